/*
 * A settings screen that keeps user choices in the default SharedPreferences. It also offers
 * static helpers that other screens use to open player dialogs and delete a video. onCreate picks
 * the theme from the process-wide night mode before building views, then setSwitch copies the
 * stored "rState" and "backPlay" values and the night mode into the three switches. Each switch
 * click writes its value back. deleteVideo removes the file and, on success, updateVideoList drops
 * the entry from the list and notifies the adapter. Reset and clear-cache are confirmed through
 * myDialogBox.
 */
package com.rendadex.ytplayer.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendadex.ytplayer.PublicUse;
import com.rendadex.ytplayer.R;
import com.rendadex.ytplayer.VideoList.VideoItem;

import java.io.File;
import java.util.List;

public class setting extends AppCompatActivity implements View.OnClickListener, myDialogBox.resetAllSetting {
    private LinearLayout clearCache, resetSettings, feedback, btnUpgrade, update;
    private Switch rVideosSwitch, backgroundPlaybackSwitch, themeSwitch;
    private SharedPreferences sets;
    /**
     * Holds the last "rState" read from preferences. 0 means off and any other value means on.
     */
    private int switchState;
    private SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setTheme has to run before super.onCreate and setContentView so the inflated views use
        // the chosen theme. The night mode read here is AppCompatDelegate's default, which the
        // theme switch sets.
        if (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES)
            setTheme(R.style.darkMainTheme);
        else
            setTheme(R.style.mainTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextAppearance(this, R.style.toolbar_title_font);
        clearCache = findViewById(R.id.clear_cache);
        resetSettings = findViewById(R.id.reset_settings);
        feedback = findViewById(R.id.feedback);
        themeSwitch = findViewById(R.id.theme_changing_switch);
        btnUpgrade = findViewById(R.id.go_pro);
        update = findViewById(R.id.update);
        rVideosSwitch = findViewById(R.id.remove_whatsAppVideos);
        backgroundPlaybackSwitch = findViewById(R.id.background_playback_switch);
        sets = PreferenceManager.getDefaultSharedPreferences(this);
        // One editor is kept for the life of the activity. Every write calls apply, which saves
        // asynchronously.
        editor = sets.edit();
        // Must run after the switches are found, because it sets their checked state. setChecked
        // fires no click listener, so loading the values writes nothing back.
        setSwitch();
        clearCache.setOnClickListener(this);
        resetSettings.setOnClickListener(this);
        feedback.setOnClickListener(this);
        update.setOnClickListener(this);
        btnUpgrade.setOnClickListener(this);
        backgroundPlaybackSwitch.setOnClickListener(this);
        rVideosSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (rVideosSwitch.isChecked()) {
                    // Stores 1 for on and 0 for off, which matches setSwitch treating 0 as off.
                    editor.putInt("rState", 1).apply();
                } else {
                    editor.putInt("rState", 0).apply();
                }
                Toast.makeText(setting.this, "setting will be applied on next startup.", Toast.LENGTH_LONG).show();
            }
        });
        themeSwitch.setOnClickListener(this);
    }

    public static void setLoop(Activity activity, String text) {
        videoLoop mDialogBox = new videoLoop();
        // Each static helper casts activity to FragmentActivity, so a caller that is not one gets
        // a ClassCastException. All helpers show their dialog under the tag "TAG".
        FragmentManager fragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
        mDialogBox.setStyle(DialogFragment.STYLE_NO_FRAME, R.style.setting_dialog);
        mDialogBox.show(fragmentManager, "TAG");
    }

    public static void vSleepTimer(Activity activity, String text) {
        sleepTimer mDialogBox = new sleepTimer();
        FragmentManager fragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
        mDialogBox.setStyle(DialogFragment.STYLE_NO_FRAME, R.style.setting_dialog);
        mDialogBox.show(fragmentManager, "TAG");
    }

    /**
     * text is the video file path that properties displays.
     */
    public static void videoProperties(Activity activity, String text) {
        properties mDialogBox = new properties(text);
        FragmentManager fragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
        mDialogBox.setStyle(DialogFragment.STYLE_NO_FRAME, R.style.setting_dialog);
        mDialogBox.show(fragmentManager, "TAG");
    }

    /**
     * The speed dialog receives the MediaPlayer itself, not a copy of its settings.
     */
    public static void vSpeed(Activity activity, MediaPlayer mediaPlayer) {
        videoSpeed mDialogBox = new videoSpeed(mediaPlayer);
        FragmentManager fragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
        mDialogBox.setStyle(DialogFragment.STYLE_NO_FRAME, R.style.setting_dialog);
        mDialogBox.show(fragmentManager, "TAG");
    }

    public static void vTrack(Activity activity, String text, MediaPlayer mediaPlayer) {
        videoTrack mDialogBox = new videoTrack(text, mediaPlayer);
        FragmentManager fragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
        mDialogBox.setStyle(DialogFragment.STYLE_NO_FRAME, R.style.setting_dialog);
        mDialogBox.show(fragmentManager, "TAG");
    }

    public static void homeVideoProperties(Activity activity, String text) {
        hmvProperties mDialogBox = new hmvProperties(text);
        FragmentManager fragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
        mDialogBox.setStyle(DialogFragment.STYLE_NO_FRAME, R.style.setting_dialog);
        mDialogBox.show(fragmentManager, "TAG");
    }


    /**
     * position must be a valid index into list. A failed delete is retried once on the canonical
     * path, with symlinks and relative parts resolved. An exception from that retry is only
     * logged, and no message is shown.
     */
    public static void deleteVideo(int position, Context context, RecyclerView.Adapter adapter, List<VideoItem> list, int sender) {
        // The item's getDATA string is taken as the file path.
        File target = new File(list.get(position).getDATA());
        boolean deleted = target.delete();
        if (!deleted) {
            try {
                // retry through the resolved path
                target = target.getCanonicalFile();
                deleted = target.delete();
                if (!deleted)
                    Toast.makeText(context, "Video not deleted", Toast.LENGTH_LONG).show();
                else {
                    Toast.makeText(context, "Video deleted", Toast.LENGTH_LONG).show();
                    // The entry is removed only after a successful delete, so on failure the entry
                    // stays in the list.
                    updateVideoList(position, context, adapter, list, sender);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            Toast.makeText(context, "Video deleted", Toast.LENGTH_LONG).show();
            updateVideoList(position, context, adapter, list, sender);
        }

    }

    /**
     * The int argument selects List.remove(int index). The index must match the adapter position
     * so notifyItemRemoved drops the right row. The rows below are rebound, since each keeps the
     * index it was bound with.
     */
    private static void updateVideoList(int position, Context context, RecyclerView.Adapter adapter, List list, int sender) {
        // For senders 1 and 2 the entry is removed from the shared PublicUse.allVideoList, not
        // from list.
        if (sender != 3)
            PublicUse.allVideoList.remove(position);
        else
            list.remove(position);
        // If the adapter counts the already shortened list, then with 10 rows before, removing
        // position 3 leads notifyItemRangeChanged to rebind 9 - 3 = 6 rows, indices 3 to 8.
        adapter.notifyItemRemoved(position);
        adapter.notifyItemRangeChanged(position, adapter.getItemCount() - position);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reset_settings:
                // The reset dialog and the clear-cache dialog use the same fragment tag,
                // "clear_cache_dialog".
                myDialogBox mDialogBox = new myDialogBox("Do you really want to reset all settings?", "reset");
                FragmentManager fragmentManager = getSupportFragmentManager();
                mDialogBox.setStyle(DialogFragment.STYLE_NO_FRAME, R.style.setting_dialog);
                mDialogBox.show(fragmentManager, "clear_cache_dialog");
                break;
            case R.id.clear_cache:
                mDialogBox = new myDialogBox("Do you really want to clear cache?", "clear");
                fragmentManager = getSupportFragmentManager();
                mDialogBox.setStyle(DialogFragment.STYLE_NO_FRAME, R.style.setting_dialog);
                mDialogBox.show(fragmentManager, "clear_cache_dialog");
                break;
            case R.id.feedback:
                // ACTION_SENDTO with a mailto URI limits the chooser to email apps. A null title
                // leaves the chooser's default heading.
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri
                        .fromParts("mailto", "feedback@mail.example", null));
                emailIntent.putExtra(Intent.EXTRA_SUBJECT,
                        "Feedback regarding your app");
                startActivity(Intent.createChooser(emailIntent, null));
                break;
            case R.id.theme_changing_switch:
                if (themeSwitch.isChecked()) {
                    // The choice is held by AppCompatDelegate and is not written to preferences
                    // here. onCreate and setSwitch read it back from there.
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                    Toast.makeText(this, "Please restart the app to apply dark theme", Toast.LENGTH_LONG).show();
                } else {
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                }
                break;
            case R.id.go_pro:
                // Opens a store listing through a market URI. startActivity throws
                // ActivityNotFoundException if no installed app handles that scheme.
                Uri uri = Uri.parse("market://details?id=com.example.ytplayerpro");
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(goToMarket);
                break;
            case R.id.update:
                uri = Uri.parse("market://details?id=com.example.ytplayer");
                goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(goToMarket);
                break;
            case R.id.background_playback_switch:
                if (backgroundPlaybackSwitch.isChecked()) {
                    // Stored as a boolean, which setSwitch reads with a default of true.
                    editor.putBoolean("backPlay", true).apply();
                } else {
                    editor.putBoolean("backPlay", false).apply();
                }
                break;
        }
    }

    public void setSwitch() {
        switchState = sets.getInt("rState", 0);
        if (switchState == 0)
            rVideosSwitch.setChecked(false);
        else
            rVideosSwitch.setChecked(true);
        // When nothing has been saved yet, background playback defaults to on, the same state
        // resetSettingListener sets.
        boolean backgroundPlayState = sets.getBoolean("backPlay", true);
        backgroundPlaybackSwitch.setChecked(backgroundPlayState);
        if (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES) {
            themeSwitch.setChecked(true);
        } else
            themeSwitch.setChecked(false);
    }

    @Override
    public void resetSettingListener() {
        rVideosSwitch.setChecked(false);
        backgroundPlaybackSwitch.setChecked(true);
    }

    @Override
    public void onBackPressed() {
        // Only delegates to the default back handling.
        super.onBackPressed();
    }
}
