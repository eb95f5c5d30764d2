/*
 * Covers the write-settings permission prompt on MainActivity and each control on the settings
 * screen. openSettings reaches that screen through MainActivity's menu. Each test starts from
 * Device.sampleVideos and an empty PublicUse.allVideoList. Several tests rely on settings taking
 * effect only when an activity is started again. tearDown puts night mode back, so a dark-theme
 * change cannot reach later tests.
 */
package com.rendadex.ytplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.widget.Switch;

import androidx.appcompat.app.AppCompatDelegate;

import com.rendadex.ytplayer.setting.setting;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * The same application context is used both to set the app-op and to read the default shared
     * preferences.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        Device.sampleVideos();
        // allVideoList is static, so it is emptied to stop videos from one test showing up in the
        // next.
        PublicUse.allVideoList = new ArrayList<>();
    }

    @After
    public void tearDown() {
        // setDefaultNightMode is process-wide, so the dark-theme test would otherwise change the
        // theme of every later test.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
    }

    /**
     * Sets this app's WRITE_SETTINGS app-op for its own uid and package, which decides whether
     * MainActivity shows the permission prompt.
     */
    private void canWriteSettings(int mode) {
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE))
                .setMode(AppOpsManager.OP_WRITE_SETTINGS, android.os.Process.myUid(), app.getPackageName(), mode);
    }

    /** Opens the settings screen from MainActivity's menu. */
    private setting openSettings() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.setting_menu);
        // The activity started from the menu is opened and cast to the settings screen.
        return Device.open(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void writeSettingsPromptShowsWithoutThePermission() {
        canWriteSettings(AppOpsManager.MODE_ERRORED);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Device.dialog(main, "permissionRequired").findViewById(R.id.btn_allow).performClick();
        Intent allow = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, allow.getAction());
        // Allow must open the system screen for this app's own package, then close the prompt.
        assertEquals("package:com.rendadex.ytplayer", allow.getDataString());
        assertNull(Device.dialog(main, "permissionRequired"));

        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A fresh MainActivity is needed because the one above already dismissed its prompt.
        Device.dialog(main, "permissionRequired").findViewById(R.id.btn_cancel).performClick();
        assertTrue(main.isFinishing());
        assertEquals("please allow the permission to start the app", ShadowToast.getTextOfLatestToast());

        canWriteSettings(AppOpsManager.MODE_ALLOWED);
        // Once the op is allowed, a new MainActivity shows no prompt.
        assertNull(Device.dialog(Robolectric.buildActivity(MainActivity.class).setup().get(), "permissionRequired"));
    }

    @Test
    public void removeWhatsAppVideosAppliesFromTheNextStart() throws Exception {
        openSettings().findViewById(R.id.remove_whatsAppVideos).performClick();
        Activity main = Device.start();
        // While the switch is on, a new start lists one fewer of the three sample rows. Turning it
        // off again brings back all three.
        assertEquals(2, Device.rowCount(main));
        openSettings().findViewById(R.id.remove_whatsAppVideos).performClick();
        assertEquals(3, Device.rowCount(Device.start()));
    }

    @Test
    public void resetRestoresTheDefaultSettings() {
        setting settings = openSettings();
        settings.findViewById(R.id.remove_whatsAppVideos).performClick();
        settings.findViewById(R.id.background_playback_switch).performClick();
        settings.findViewById(R.id.reset_settings).performClick();
        // The reset confirmation also uses the clear_cache_dialog tag.
        Device.dialog(settings, "clear_cache_dialog").findViewById(R.id.btn_ok).performClick();
        assertFalse(((Switch) settings.findViewById(R.id.remove_whatsAppVideos)).isChecked());
        assertTrue(((Switch) settings.findViewById(R.id.background_playback_switch)).isChecked());
        SharedPreferences sets = PreferenceManager.getDefaultSharedPreferences(app);
        // The fallback values 1 and false are the opposite of the expected ones, so a key missing
        // from the preferences fails these checks.
        assertEquals(0, sets.getInt("rState", 1));
        assertTrue(sets.getBoolean("backPlay", false));
    }

    @Test
    public void clearCacheEmptiesTheCacheFolderOnlyWhenConfirmed() throws Exception {
        File cached = new File(app.getCacheDir(), "thumbs/one.jpg");
        cached.getParentFile().mkdirs();
        assertTrue(cached.createNewFile());
        setting settings = openSettings();
        settings.findViewById(R.id.clear_cache).performClick();
        // Cancel must leave the cached file in place.
        Device.dialog(settings, "clear_cache_dialog").findViewById(R.id.btn_cancel).performClick();
        assertTrue(cached.exists());
        settings.findViewById(R.id.clear_cache).performClick();
        Device.dialog(settings, "clear_cache_dialog").findViewById(R.id.btn_ok).performClick();
        // OK must remove the thumbs folder itself, not just the file inside it.
        assertFalse(cached.getParentFile().exists());
    }

    @Test
    public void darkThemeAppliesWhenSettingsOpenAgain() {
        openSettings().findViewById(R.id.theme_changing_switch).performClick();
        // The theme is applied only when settings are opened again, so the check runs on a second
        // instance.
        setting settings = openSettings();
        assertTrue(((Switch) settings.findViewById(R.id.theme_changing_switch)).isChecked());
        assertEquals(0xFF212121, ((ColorDrawable) settings.findViewById(R.id.toolbar).getBackground()).getColor());
    }

    @Test
    public void feedbackGoProAndUpdateStartTheirIntents() {
        setting settings = openSettings();
        settings.findViewById(R.id.feedback).performClick();
        // Feedback starts a chooser, and the mail intent is inside its EXTRA_INTENT.
        Intent mail = shadowOf(settings).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        settings.findViewById(R.id.go_pro).performClick();
        // Go Pro and Update each open a store page, and each is read from the next started
        // activity.
        assertEquals("market://details?id=com.example.ytplayerpro", shadowOf(settings).getNextStartedActivity().getDataString());
        settings.findViewById(R.id.update).performClick();
        assertEquals("market://details?id=com.example.ytplayer", shadowOf(settings).getNextStartedActivity().getDataString());
    }
}
