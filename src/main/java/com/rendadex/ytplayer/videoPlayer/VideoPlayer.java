/*
 * Plays one video on a SurfaceView, with the folder's videos listed beside it and buttons for the
 * speed, track, sleep timer, loop and properties dialogs in setting. onCreate saves the path as
 * last played and builds the side list over PublicUse.folderVideo. It then prepares the player
 * synchronously and seeks to the resume offset before starting. The dialogs call back through
 * sleepTimerListener and trackChangeListener. onPause saves the position under the title, and
 * onDestroy drops any pending timer before releasing the player.
 */
package com.rendadex.ytplayer.videoPlayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendadex.ytplayer.PublicUse;
import com.rendadex.ytplayer.R;
import com.rendadex.ytplayer.setting.setting;
import com.rendadex.ytplayer.setting.sleepTimer;
import com.rendadex.ytplayer.setting.videoTrack;

import java.io.IOException;

/**
 * Full player for a video of PublicUse.folderVideo (extras "path", "position" and optional
 * "resume"), with the folder's videos at its side and the speed, track, timer, loop and
 * properties dialogs.
 */
public class VideoPlayer extends AppCompatActivity implements sleepTimer.sleepTimerListener,
        videoTrack.trackChangeListener, SurfaceHolder.Callback, View.OnClickListener {

    private MediaPlayer mediaPlayer;
    private String path, title;
    /**
     * Created with the activity on the main thread, so the sleep runnable runs on the thread that
     * uses the player.
     */
    private Handler handler = new Handler();
    /**
     * Pauses rather than stops, so playback can go on later. Setting timerState to 0 in this
     * activity's preferences marks the timer as done.
     */
    private Runnable sleep = new Runnable() {
        @Override
        public void run() {
            mediaPlayer.pause();
            getPreferences(Context.MODE_PRIVATE).edit().putInt("timerState", 0).apply();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        path = getIntent().getStringExtra("path");
        // Taken by index, with 0 when the extra is absent. onPause uses the title as both the
        // preferences file name and the key, so it must match the video at path.
        title = PublicUse.folderVideo.get(getIntent().getIntExtra("position", 0)).getTITLE();
        // The side list highlights the last played video.
        getSharedPreferences("lastPlayed", Context.MODE_PRIVATE).edit().putString("lastPlayed", path).apply();
        ((SurfaceView) findViewById(R.id.video_surface)).getHolder().addCallback(this);
        RecyclerView sideList = findViewById(R.id.video_list);
        sideList.setLayoutManager(new LinearLayoutManager(this));
        sideList.setAdapter(new PopUpVideoAdapter(this, PublicUse.folderVideo));
        for (int id : new int[]{R.id.btn_speed, R.id.btn_track, R.id.btn_sleep_timer, R.id.btn_loop, R.id.btn_properties})
            findViewById(id).setOnClickListener(this);

        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Loop is set through the videoLoop dialog.
                if (getPreferences(Context.MODE_PRIVATE).getBoolean("loop", false)) {
                    // Seeking to 0 and starting again replays from the beginning. With loop off,
                    // the player stays completed.
                    mp.seekTo(0);
                    mp.start();
                }
            }
        });
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepare();
            // resume is a millisecond offset with a default of 0, so a fresh open starts at the
            // beginning.
            mediaPlayer.seekTo(getIntent().getIntExtra("resume", 0));
            mediaPlayer.start();
            PublicUse.countPlay(this, path);
        } catch (IOException e) {
            Toast.makeText(this, "can't play this video", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_speed:
                setting.vSpeed(this, mediaPlayer);
                break;
            case R.id.btn_track:
                setting.vTrack(this, path, mediaPlayer);
                break;
            case R.id.btn_sleep_timer:
                setting.vSleepTimer(this, path);
                break;
            case R.id.btn_loop:
                setting.setLoop(this, path);
                break;
            case R.id.btn_properties:
                setting.videoProperties(this, path);
                break;
        }
    }

    @Override
    public void timerStarted(boolean check, long delay) {
        // check false means the delay was too short and nothing is scheduled. Removing first
        // leaves one pending pause, so a new timer replaces the old one. Minutes come from integer
        // division: 125000 ms shows "2 min".
        if (check) {
            handler.removeCallbacks(sleep);
            handler.postDelayed(sleep, delay);
            Toast.makeText(this, "Playback will stop in " + delay / 60000 + " min", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "time is too short", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void StopTimer() {
        // Cancels the pending pause; with nothing posted it does nothing.
        handler.removeCallbacks(sleep);
    }

    @Override
    public void changeTrackToPosition(int position) {
        // The position goes straight to selectTrack, so it must be an index into the player's
        // track info list.
        mediaPlayer.selectTrack(position);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mediaPlayer.setDisplay(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Detaching keeps the player from drawing into a surface that is being destroyed.
        mediaPlayer.setDisplay(null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Kept under the title, in the file and key that PopUpVideoAdapter.isResume reads.
        getSharedPreferences(title, Context.MODE_PRIVATE).edit().putInt(title, mediaPlayer.getCurrentPosition()).apply();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Background playback ("backPlay", on by default) keeps it playing once the screen is left.
        if (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean("backPlay", true) && mediaPlayer.isPlaying())
            mediaPlayer.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removed before release, so the sleep runnable cannot pause a released player.
        handler.removeCallbacks(sleep);
        mediaPlayer.release();
    }
}
