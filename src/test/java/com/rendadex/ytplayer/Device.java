package com.rendadex.ytplayer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The device's side for the tests: MediaStore rows with their files on external storage, the
 * players' media, and the user's answer to the storage permission.
 */
public class Device {

    static final List<Object[]> rows = new ArrayList<>();
    static final List<MediaPlayer> players = new ArrayList<>();
    static String cat, vid, dog;

    /** A new device: three videos in two folders, and a record of the players the app makes. */
    static void sampleVideos() throws IOException {
        rows.clear();
        players.clear();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        cat = addVideo("Movies", "Cat video", 3725000, 5242880, 2000);
        vid = addVideo("Movies", "VID_20200101", 65000, 1048576, 2000);
        dog = addVideo("Download", "Dog video", 90000, 2097152, 2000);
    }

    static MediaPlayer lastPlayer() {
        return players.get(players.size() - 1);
    }

    static void idle(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    /** The row at index i of the list that the screen shows now. */
    static View row(Activity activity, int i) {
        idle(0);
        return ((RecyclerView) activity.findViewById(R.id.video_list)).getChildAt(i);
    }

    static int rowCount(Activity activity) {
        idle(0);
        return ((RecyclerView) activity.findViewById(R.id.video_list)).getAdapter().getItemCount();
    }

    /** Opens a row's menu and picks an item. */
    static void pick(View dotMenu, int itemId) {
        dotMenu.performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
        idle(0);
    }

    /** The view of the dialog shown under tag, or null. */
    static View dialog(FragmentActivity activity, String tag) {
        idle(0);
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        return dialog == null ? null : dialog.getView();
    }

    /** Gives the device a video file of the given size with its MediaStore row; returns its path. */
    static String addVideo(String folder, String title, long duration, long size, int fileBytes) throws IOException {
        File dir = new File(Environment.getExternalStorageDirectory(), folder);
        dir.mkdirs();
        File file = new File(dir, title + ".mp4");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[fileBytes]);
        }
        rows.add(new Object[]{rows.size() + 1, "artist", title, file.getPath(), file.getName(), "" + duration, "" + size});
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo((int) duration, 0));
        return file.getPath();
    }

    /** Starts the app from its launcher activity, grants storage if asked and returns where it lands. */
    static Activity start() throws InterruptedException {
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        ActivityController<splashScreen> splash = Robolectric.buildActivity(splashScreen.class).setup();
        idle(500);
        if (shadowOf(splash.get()).getLastRequestedPermission() != null) grantStorage(splash.get());
        splashScreen.scanThread.join();
        idle(2500);
        assertTrue(splash.get().isFinishing());
        return open(shadowOf(splash.get()).getNextStartedActivity());
    }

    /** The user answers the storage question with allow. */
    static void grantStorage(splashScreen splash) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        splash.onRequestPermissionsResult(100, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
    }

    /** The stream that the share chooser last started from activity hands on. */
    static Uri shared(Activity activity) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
    }

    /** The MediaStore address of the video in row id. */
    static Uri media(long id) {
        return ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id);
    }

    /** The text of the TextView id inside view. */
    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Opens the activity that an intent names, as the system would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Intent intent) {
        try {
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    public static class MediaProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Object[] row : rows) cursor.addRow(row);
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
