/*
 * Plays one video on a SurfaceView above a list of every scanned video, reusing a single
 * MediaPlayer for each choice. onCreate builds the player and the list, then plays the "path"
 * extra. A row tap reaches videoClickListener, which sends that row's file through the same play
 * method. The surface callbacks attach and detach the display, onStop may pause, and onDestroy
 * releases the player.
 */
package com.rendadex.ytplayer.VideoList;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendadex.ytplayer.PublicUse;
import com.rendadex.ytplayer.R;

import java.io.IOException;

/**
 * Plays the "path" extra above the list of all videos; a tap on a row plays that one.
 */
public class hybridVideoList extends AppCompatActivity implements HybridVideoListClickPlay, SurfaceHolder.Callback {

    /**
     * One player for the activity's whole life: play reuses it after reset instead of making a new
     * one, and only onDestroy releases it.
     */
    private MediaPlayer mediaPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hybrid_video_list);
        mediaPlayer = new MediaPlayer();
        ((SurfaceView) findViewById(R.id.video_surface)).getHolder().addCallback(this);
        RecyclerView videoList = findViewById(R.id.video_list);
        videoList.setLayoutManager(new LinearLayoutManager(this));
        // Row positions index PublicUse.allVideoList, which videoClickListener reads back, so the
        // adapter must show that same list in the same order.
        videoList.setAdapter(new hybridVideoAdapter(this, PublicUse.allVideoList));
        play(getIntent().getStringExtra("path"));
    }

    /**
     * If no row's DATA equals path, hCurrentTrackIndex keeps its old value. Because the loop never
     * stops early, the last of several equal paths wins.
     */
    private void play(String path) {
        // The row playing now is found by path, since the most played tab passes its own index.
        for (int i = 0; i < PublicUse.allVideoList.size(); i++) {
            if (PublicUse.allVideoList.get(i).getDATA().equals(path)) PublicUse.hCurrentTrackIndex = i;
        }
        try {
            // reset returns the player to idle so setDataSource may be called again after an
            // earlier video. prepare is synchronous, so the UI thread waits until the file is
            // ready.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepare();
            mediaPlayer.start();
            // Counted only after start returns, so a file that fails with IOException is never
            // counted.
            PublicUse.countPlay(this, path);
        } catch (IOException e) {
            Toast.makeText(this, "can't play this video", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void videoClickListener(int position) {
        play(PublicUse.allVideoList.get(position).getDATA());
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
        mediaPlayer.setDisplay(null);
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
        mediaPlayer.release();
    }
}
