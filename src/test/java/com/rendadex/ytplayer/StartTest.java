/*
 * Covers the path from the splash screen to MainActivity, the rules the media scan uses, the
 * update check, and the duration and size formatters. Tests that need precise timing register
 * their own MediaStore provider and drive splashScreen.scanThread directly. Idle time is advanced
 * with Device.idle, so the splash delays pass without real waiting, except for the provider's
 * sleep.
 */
package com.rendadex.ytplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.rendadex.ytplayer.folderView.FolderInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() throws Exception {
        Device.sampleVideos();
    }

    @Test
    public void startsOnHomeListingTheScannedVideos() throws Exception {
        // Home must be the checked tab, and its rows must come in this order: Cat, VID, Dog.
        Activity main = Device.start();
        assertTrue(main instanceof MainActivity);
        BottomNavigationView nav = main.findViewById(R.id.bottomNavigationView);
        assertTrue(nav.getMenu().findItem(R.id.home).isChecked());
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < Device.rowCount(main); i++)
            shown.append(((TextView) Device.row(main, i).findViewById(R.id.txt_video_name)).getText()).append("; ");
        // Prints what was on screen so that a failed order check can be read from the test log.
        System.out.println("Landed on " + main.getClass().getSimpleName() + ", Home lists: " + shown);
        assertEquals("Cat video; VID_20200101; Dog video; ", shown.toString());
    }

    @Test
    public void opensHomeOnlyOnceASlowScanHasFinished() throws Exception {
        // From here on, each MediaStore query sleeps 1 s on whichever thread makes it, which here
        // is the scan thread.
        Robolectric.setupContentProvider(SlowMediaProvider.class, MediaStore.AUTHORITY);
        splashScreen splash = Robolectric.buildActivity(splashScreen.class).setup().get();
        Device.idle(2900);
        // Clears any activity started before permission is granted, so only the start after the
        // scan is checked.
        shadowOf(splash).clearNextStartedActivities();
        Device.grantStorage(splash);
        Device.idle(100);
        // 100 ms into a 1 s query, the scan is still running and no activity may have been started
        // yet.
        assertTrue(splashScreen.scanThread.isAlive());
        assertNull(shadowOf(splash).getNextStartedActivity());
        // Waits for the scan to finish, then idles 3000 ms so that Home can be opened.
        splashScreen.scanThread.join();
        Device.idle(3000);
        Activity main = Device.open(shadowOf(splash).getNextStartedActivity());
        assertTrue(main instanceof MainActivity);
        assertEquals(3, Device.rowCount(main));
    }

    @Test
    public void backOnTheSplashScreenOpensNothingLater() throws Exception {
        Robolectric.setupContentProvider(Device.MediaProvider.class, MediaStore.AUTHORITY);
        // Permission is granted up front so the scan starts without a prompt, and join waits for
        // it to finish.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<splashScreen> splash = Robolectric.buildActivity(splashScreen.class).setup();
        Device.idle(500);
        splashScreen.scanThread.join();
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        // After back is pressed and the splash is destroyed, 2500 ms of idle time must start no
        // activity.
        Device.idle(2500);
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    /** A MediaStore whose query takes 1 s. */
    public static class SlowMediaProvider extends Device.MediaProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // An interrupt turns into an AssertionError, so the test fails instead of getting a
            // query that ended early.
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            return super.query(uri, projection, selection, args, sortOrder);
        }
    }

    @Test
    public void deniedStorageShowsTheDialogWhoseOkClosesTheApp() {
        splashScreen splash = Robolectric.buildActivity(splashScreen.class).setup().get();
        assertEquals("version 1.7.8", ((TextView) splash.findViewById(R.id.version_name)).getText().toString());
        Device.idle(500);
        // After 500 ms the splash asks for storage access. The denial below is sent with request
        // code 100.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(splash).getLastRequestedPermission().requestedPermissions[0]);
        splash.onRequestPermissionsResult(100, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("please allow the permissions", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles with zero delay so the tasks posted by the OK click run before the finishing
        // check.
        Device.idle(0);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void scanKeepsFilesOver1000BytesAndVisibleFoldersHoldingVideos() throws Exception {
        Device.addVideo("Movies", "Tiny", 1000, 1000, 1000);
        Device.addVideo(".hidden", "Secret", 1000, 2000, 2000);
        Device.addVideo("Android", "Cache", 1000, 2000, 2000);
        Device.addVideo("Download/Clips", "Clip", 1000, 2000, 2000);
        Device.start();
        // Seven files exist, three samples plus the four added here, but only six end up in the
        // list.
        assertEquals(6, PublicUse.allVideoList.size());
        ArrayList<String> folders = new ArrayList<>();
        for (FolderInfo f : PublicUse.folderList) folders.add(f.getName() + " " + f.getVideoCount());
        // Sorting makes the check independent of scan order. The .hidden and Android folders must
        // not appear in the folder list.
        folders.sort(null);
        assertEquals("[Clips 1, Download 1, Movies 3]", folders.toString());
        // The scan only filters, so the Tiny file must still be on disk.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Movies/Tiny.mp4").exists());
    }

    @Test
    public void asksTheStoreForTheFlexibleUpdateOnlyWhenOneIsAvailable() {
        PublicUse.allVideoList = new ArrayList<>();
        Robolectric.buildActivity(MainActivity.class).setup();
        // -1 means no update type was requested while none is available.
        assertEquals(-1, AppUpdateManager.getRequestedUpdateType());
        AppUpdateManager.setAvailableUpdate(new AppUpdateInfo(UpdateAvailability.UPDATE_AVAILABLE, AppUpdateType.FLEXIBLE));
        try {
            Robolectric.buildActivity(MainActivity.class).setup();
            assertEquals(AppUpdateType.FLEXIBLE, AppUpdateManager.getRequestedUpdateType());
        } finally {
            // Puts back the not-available state so that later MainActivity starts do not ask for
            // an update.
            AppUpdateManager.setAvailableUpdate(new AppUpdateInfo(UpdateAvailability.UPDATE_NOT_AVAILABLE, -1));
        }
    }

    @Test
    public void formatsDurationsAndSizes() {
        // 3725000 ms is 3725 s, which is 1 h 2 min 5 s, so "1:02:05". Under an hour the form is
        // mm:ss, and text that is not a number gives "00:00".
        assertEquals("00:05", PublicUse.miliTohms("5000"));
        assertEquals("01:05", PublicUse.miliTohms("65000"));
        assertEquals("1:02:05", PublicUse.miliTohms("3725000"));
        assertEquals("00:00", PublicUse.miliTohms("abc"));
        // 524288 is 512 × 1024, giving "512 KB". 5242880 is 5 × 1024², giving "5 MB".
        assertEquals("512 KB", PublicUse.byteToMb("524288"));
        assertEquals("5 MB", PublicUse.byteToMb("5242880"));
        // Gigabytes keep one decimal. 3 GB plus 7 MB is about 3.007, shown as "3.0".
        assertEquals("3.0 GB", PublicUse.byteToMb("" + (3L * 1024 * 1024 * 1024 + 7 * 1024 * 1024)));
        assertEquals("2.5 GB", PublicUse.byteToMb("" + (2L * 1024 * 1024 * 1024 + 512 * 1024 * 1024)));
        // 1 GB plus 1000 MB is about 1.977, and the expected "1.9" means the decimal is cut off
        // rather than rounded.
        assertEquals("1.9 GB", PublicUse.byteToMb("" + (1L * 1024 * 1024 * 1024 + 1000 * 1024 * 1024)));
    }
}
