/*
 * Checks playback from the home list, which opens hybridVideoList, and from the folder tab, which
 * opens the full VideoPlayer. Every test starts from the activity that Device.start returns after
 * Device.sampleVideos. The player under test is always read through Device.lastPlayer, and time is
 * advanced with Device.idle in milliseconds. Because PlayerShadow is configured as the MediaPlayer
 * shadow, the speed and audio-track dialogs can be checked by reading back what they set on the
 * player.
 */
package com.rendadex.ytplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TimePicker;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.rendadex.ytplayer.VideoList.hybridVideoList;
import com.rendadex.ytplayer.videoPlayer.VideoPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * PlayerShadow must be listed here, or Shadow.extract would not return a PlayerShadow and the
 * speed and track casts would fail.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayerShadow.class)
public class PlayerTest {

    private FragmentActivity main;

    @Before
    public void setUp() throws Exception {
        Device.sampleVideos();
        main = (FragmentActivity) Device.start();
    }

    /**
     * Passes only if the newest player was given this exact path and is already playing.
     */
    private static void assertPlays(String path) {
        MediaPlayer player = Device.lastPlayer();
        assertEquals(DataSource.toDataSource(path), shadowOf(player).getDataSource());
        assertTrue(player.isPlaying());
    }

    /** Opens the Movies folder and starts the full player on its video at index i. */
    private ActivityController<VideoPlayer> openFolderVideo(int i) {
        // The tab is switched only when it is not already selected. So a second call in the same
        // test, as in the background-playback test, goes straight to the video rows of the open
        // folder.
        BottomNavigationView nav = main.findViewById(R.id.bottomNavigationView);
        if (nav.getSelectedItemId() != R.id.folder) {
            nav.setSelectedItemId(R.id.folder);
            Device.idle(1000);
            // The folder order is not fixed, so Movies is found by name and may be row 0 or row 1.
            int f = Device.text(Device.row(main, 0), R.id.folder_name).equals("Movies") ? 0 : 1;
            Device.row(main, f).performClick();
        }
        Device.row(main, i).findViewById(R.id.thumbnail).performClick();
        // setup() takes the new VideoPlayer through create, start and resume, so its player exists
        // before the test acts.
        return Robolectric.buildActivity(VideoPlayer.class, shadowOf(main).getNextStartedActivity()).setup();
    }

    @Test
    public void homeRowOpensTheListPlayerAndAnotherRowPlaysThatOne() {
        Device.row(main, 1).findViewById(R.id.thumbnail).performClick();
        hybridVideoList list = (hybridVideoList) Device.open(shadowOf(main).getNextStartedActivity());
        assertPlays(Device.vid);
        Device.row(list, 0).findViewById(R.id.video_item_listener).performClick();
        assertPlays(Device.cat);

        // The list's row 0 is the file now playing, so deleting it must be refused with a toast
        // and no confirmation dialog.
        Device.pick(Device.row(list, 0).findViewById(R.id.h_dot_menu), R.id.delete_video);
        assertEquals("file currently in use", ShadowToast.getTextOfLatestToast());
        assertEquals(null, Device.dialog(list, "ConfirmDelete"));
        Device.pick(Device.row(list, 1).findViewById(R.id.h_dot_menu), R.id.share_video);
        assertEquals(Device.media(2), Device.shared(list));
    }

    @Test
    public void leavingTheFullPlayerKeepsThePositionThatTheSideListResumesFrom() {
        ActivityController<VideoPlayer> controller = openFolderVideo(0);
        assertPlays(Device.cat);
        // After 5000 ms of playback, the resume extra should be about 5000, within 100 ms.
        Device.idle(5000);
        controller.pause().stop();
        // The side list of the stopped player is used. The new intent must carry the same path
        // plus the saved position.
        Device.row(controller.get(), 0).findViewById(R.id.video_item_listener).performClick();
        Intent again = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Device.cat, again.getStringExtra("path"));
        int resume = again.getIntExtra("resume", 0);
        assertEquals(5000, resume, 100);
        Device.open(again);
        // The reopened player must seek to the position passed in the resume extra.
        assertEquals(resume, Device.lastPlayer().getCurrentPosition(), 100);
    }

    @Test
    public void speedDialogSetsThePlayersSpeedAndShowsItWhenOpenedAgain() {
        VideoPlayer player = openFolderVideo(0).get();
        player.findViewById(R.id.btn_speed).performClick();
        Device.dialog(player, "TAG").findViewById(R.id.three).performClick();
        // The button with id three is the 1.5x choice, as the assertion shows.
        assertEquals(1.5f, ((PlayerShadow) Shadow.extract(Device.lastPlayer())).speed, 0f);
        player.findViewById(R.id.btn_speed).performClick();
        // Reopening the dialog must mark the speed that is currently set.
        assertTrue(((RadioButton) Device.dialog(player, "TAG").findViewById(R.id.three)).isChecked());
    }

    @Test
    public void pickingTheSecondAudioTrackSelectsIt() {
        VideoPlayer player = openFolderVideo(0).get();
        player.findViewById(R.id.btn_track).performClick();
        ListView tracks = Device.dialog(player, "TAG").findViewById(R.id.audio_track_list);
        // The dialog lists only the two audio tracks, not the video track.
        assertEquals(2, tracks.getCount());
        // List position 1 maps to track index 2, because the shadow puts the video track at index
        // 0.
        tracks.performItemClick(null, 1, 1);
        assertEquals(2, ((PlayerShadow) Shadow.extract(Device.lastPlayer())).selectedTrack);
    }

    /**
     * Opens the sleep-timer dialog, sets its minutes and confirms with OK.
     */
    private void sleepTimer(VideoPlayer player, int minutes) {
        player.findViewById(R.id.btn_sleep_timer).performClick();
        View dialog = Device.dialog(player, "TAG");
        ((TimePicker) dialog.findViewById(R.id.time_selector)).setCurrentMinute(minutes);
        dialog.findViewById(R.id.btn_ok).performClick();
    }

    @Test
    public void sleepTimerStopsPlaybackWhenDueAndRefusesZero() {
        VideoPlayer player = openFolderVideo(0).get();
        sleepTimer(player, 0);
        assertEquals("time is too short", ShadowToast.getTextOfLatestToast());
        // One minute is 60000 ms. Playback must still run at 59000 ms and must stop once the last
        // 1000 ms pass.
        sleepTimer(player, 1);
        Device.idle(59000);
        assertTrue(Device.lastPlayer().isPlaying());
        Device.idle(1000);
        assertFalse(Device.lastPlayer().isPlaying());
    }

    @Test
    public void loopOnRestartsTheVideoAtItsEndAndLoopOffDoesNot() {
        VideoPlayer player = openFolderVideo(1).get();
        player.findViewById(R.id.btn_loop).performClick();
        ((Switch) Device.dialog(player, "TAG").findViewById(R.id.loop_switch)).setChecked(true);
        // 66 s of idle time with looping on must leave this video playing.
        Device.idle(66000);
        assertTrue(Device.lastPlayer().isPlaying());
        player.findViewById(R.id.btn_loop).performClick();
        ((Switch) Device.dialog(player, "TAG").findViewById(R.id.loop_switch)).setChecked(false);
        // With looping off, the same span must leave the player stopped.
        Device.idle(66000);
        assertFalse(Device.lastPlayer().isPlaying());
    }

    @Test
    public void propertiesShowTheFile() {
        VideoPlayer player = openFolderVideo(1).get();
        player.findViewById(R.id.btn_properties).performClick();
        View properties = Device.dialog(player, "TAG");
        assertEquals("VID_20200101.mp4", Device.text(properties, R.id.video_name));
        // Size, name and path come from the VID_20200101 file at folder row 1.
        assertEquals("1 KB", Device.text(properties, R.id.video_size));
        assertEquals(Device.vid, Device.text(properties, R.id.video_path));
    }

    @Test
    public void aRotationKeepsThePropertiesAndClosesTheDialogsThatActOnTheOldPlayer() {
        ActivityController<VideoPlayer> controller = openFolderVideo(1);
        // Each of these dialogs acts on the player that a rotation replaces, so after recreate
        // neither may be shown.
        for (int id : new int[]{R.id.btn_speed, R.id.btn_track}) {
            controller.get().findViewById(id).performClick();
            controller.recreate();
            assertNull(Device.dialog(controller.get(), "TAG"));
        }
        controller.get().findViewById(R.id.btn_properties).performClick();
        controller.recreate();
        // The properties dialog only shows data, so it must survive the rotation with its path
        // intact.
        assertEquals(Device.vid, Device.text(Device.dialog(controller.get(), "TAG"), R.id.video_path));
    }

    @Test
    public void leavingThePlayerPausesItOnlyWithBackgroundPlaybackOff() {
        ActivityController<VideoPlayer> controller = openFolderVideo(0);
        controller.pause().stop();
        // Background playback is on by default, so stopping the activity keeps the player running.
        assertTrue(Device.lastPlayer().isPlaying());
        PreferenceManager.getDefaultSharedPreferences(main).edit().putBoolean("backPlay", false).apply();
        // The second player is opened after backPlay is saved as false, so its pause and stop must
        // halt playback.
        controller = openFolderVideo(0);
        controller.pause().stop();
        assertFalse(Device.lastPlayer().isPlaying());
    }
}
