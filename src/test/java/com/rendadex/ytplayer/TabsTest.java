/*
 * Exercises the bottom-navigation tabs of the activity that Device.start returns: the Home rows,
 * search, the per-row menu (delete, properties, share), folders and Most Played. Each test begins
 * with the three sample videos in the order Cat, VID, Dog. Menu actions go through Device.pick,
 * and their dialogs are found by the tags TAG and ConfirmDelete. The tab helper idles 1000 ms
 * after each switch so the new list can fill.
 */
package com.rendadex.ytplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.SearchView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.rendadex.ytplayer.VideoList.hybridVideoList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class TabsTest {

    private FragmentActivity main;

    @Before
    public void setUp() throws Exception {
        Device.sampleVideos();
        main = (FragmentActivity) Device.start();
    }

    private void tab(int id) {
        ((BottomNavigationView) main.findViewById(R.id.bottomNavigationView)).setSelectedItemId(id);
        Device.idle(1000);
    }

    @Test
    public void homeShowsTitleDurationAndSize() {
        // Row 0 is Cat. Its duration and size match the formats checked in StartTest.
        View first = Device.row(main, 0);
        assertEquals("Cat video", Device.text(first, R.id.txt_video_name));
        assertEquals("1:02:05", Device.text(first, R.id.duration));
        assertEquals("5 MB", Device.text(first, R.id.video_size));
    }

    @Test
    public void searchFiltersHomeByTitleAndClearingBringsAllBack() throws Exception {
        SearchView search = (SearchView) ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.search_menu).getActionView();
        search.setQuery("dog", false);
        // The row count does not change at once after the query is set, so this polls up to 200
        // times at 10 ms each, about 2 s.
        for (int i = 0; i < 200 && Device.rowCount(main) != 1; i++) Thread.sleep(10);
        assertEquals("Dog video", Device.text(Device.row(main, 0), R.id.txt_video_name));
        search.setQuery("", false);
        for (int i = 0; i < 200 && Device.rowCount(main) != 3; i++) Thread.sleep(10);
        assertEquals(3, Device.rowCount(main));
    }

    @Test
    public void deleteRemovesTheFileAndRowOrKeepsTheRowWhenItFails() {
        Device.pick(Device.row(main, 0).findViewById(R.id.hom_dot_menu), R.id.delete_video);
        Device.dialog(main, "ConfirmDelete").findViewById(R.id.btn_ok).performClick();
        assertEquals("Video deleted", ShadowToast.getTextOfLatestToast());
        // A confirmed delete removes the file from disk and drops the row from three to two.
        assertFalse(new File(Device.cat).exists());
        assertEquals(2, Device.rowCount(main));

        // After the first delete, row 1 is Dog. Its file is removed first, so the app's delete
        // fails and the row count stays at 2.
        new File(Device.dog).delete();
        Device.pick(Device.row(main, 1).findViewById(R.id.hom_dot_menu), R.id.delete_video);
        Device.dialog(main, "ConfirmDelete").findViewById(R.id.btn_ok).performClick();
        assertEquals("Video not deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(2, Device.rowCount(main));
    }

    @Test
    public void propertiesShowNameSizeAndPathAndNoResolutionForAFileTheRetrieverCannotOpen() {
        Device.pick(Device.row(main, 2).findViewById(R.id.hom_dot_menu), R.id.v_property);
        View properties = Device.dialog(main, "TAG");
        assertEquals("Dog video.mp4", Device.text(properties, R.id.video_name));
        assertEquals("1 KB", Device.text(properties, R.id.video_size));
        assertEquals(Device.dog, Device.text(properties, R.id.video_path));

        // Once the retriever throws for Cat's path, the resolution field must show its placeholder
        // instead of crashing.
        ShadowMediaMetadataRetriever.addException(DataSource.toDataSource(Device.cat), new IllegalArgumentException());
        Device.pick(Device.row(main, 0).findViewById(R.id.hom_dot_menu), R.id.v_property);
        assertEquals("- - -", Device.text(Device.dialog(main, "TAG"), R.id.h_video_resolution));
    }

    @Test
    public void aRotationKeepsThePropertiesAndClosesTheDeleteConfirmation() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Device.pick(Device.row(controller.get(), 2).findViewById(R.id.hom_dot_menu), R.id.v_property);
        // Both dialogs are open before recreate. Only the properties dialog may survive the
        // rotation.
        Device.pick(Device.row(controller.get(), 0).findViewById(R.id.hom_dot_menu), R.id.delete_video);
        controller.recreate();
        assertEquals(Device.dog, Device.text(Device.dialog(controller.get(), "TAG"), R.id.video_path));
        assertNull(Device.dialog(controller.get(), "ConfirmDelete"));
    }

    @Test
    public void shareStartsTheChooserWithTheVideosMediaStoreAddress() {
        Device.pick(Device.row(main, 1).findViewById(R.id.hom_dot_menu), R.id.share_video);
        // Uses peek instead of get, so Device.shared can still read the started chooser.
        Intent chooser = shadowOf(main).peekNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share video using", chooser.getStringExtra(Intent.EXTRA_TITLE));
        assertEquals(Device.media(2), Device.shared(main));
    }

    @Test
    public void foldersShowTheirCountsAndATapShowsThatFoldersVideos() {
        tab(R.id.folder);
        int movies = -1;
        for (int i = 0; i < Device.rowCount(main); i++) {
            String name = Device.text(Device.row(main, i), R.id.folder_name);
            // The count label is "N videos" even when N is 1.
            assertEquals(name.equals("Movies") ? "2 videos" : "1 videos", Device.text(Device.row(main, i), R.id.folder_video_count));
            if (name.equals("Movies")) movies = i;
        }
        assertEquals(2, Device.rowCount(main));
        Device.row(main, movies).performClick();
        // Tapping Movies replaces the folder rows with its two videos, and VID is the second.
        assertEquals(2, Device.rowCount(main));
        assertEquals("VID_20200101", Device.text(Device.row(main, 1), R.id.txt_video_name));

        Device.pick(Device.row(main, 0).findViewById(R.id.hom_dot_menu), R.id.delete_video);
        Device.dialog(main, "ConfirmDelete").findViewById(R.id.btn_ok).performClick();
        assertEquals(1, Device.rowCount(main));
        assertEquals("VID_20200101", Device.text(Device.row(main, 0), R.id.txt_video_name));
        // The delete must also shrink PublicUse.folderVideo, not just the rows on screen.
        assertEquals(1, PublicUse.folderVideo.size());
        Device.pick(Device.row(main, 0).findViewById(R.id.hom_dot_menu), R.id.share_video);
        // After the delete, sharing row 0 must send VID's address, which shows that share uses the
        // video in the row now shown there.
        assertEquals(Device.media(2), Device.shared(main));
    }

    @Test
    public void mostPlayedListsPlayedVideosMostPlayedFirst() {
        // Dog is played twice, once from Home row 2 and once more after that, and the side list's
        // row 1 is played once. So Dog leads the Most Played tab and VID comes second.
        Device.row(main, 2).findViewById(R.id.thumbnail).performClick();
        Activity player = Device.open(shadowOf(main).getNextStartedActivity());
        assertTrue(player instanceof hybridVideoList);
        Device.row(player, 1).findViewById(R.id.video_item_listener).performClick();
        Device.row(main, 2).findViewById(R.id.thumbnail).performClick();
        Device.open(shadowOf(main).getNextStartedActivity());
        tab(R.id.most_played);
        assertEquals(2, Device.rowCount(main));
        assertEquals("Dog video", Device.text(Device.row(main, 0), R.id.txt_video_name));
        assertEquals("VID_20200101", Device.text(Device.row(main, 1), R.id.txt_video_name));
    }
}
