/*
 * Replaces Robolectric's MediaPlayer shadow in any test whose config lists this class. Tests drive
 * the player's dialogs, then read speed and selectedTrack back through Shadow.extract, while
 * getTrackInfo always reports the same three tracks.
 */
package com.rendadex.ytplayer;

import android.media.MediaFormat;
import android.media.MediaPlayer;
import android.media.PlaybackParams;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * The device's media player for the tests: Robolectric's, plus one video track and two audio
 * tracks, and the speed and track it was last given.
 */
@Implements(MediaPlayer.class)
public class PlayerShadow extends ShadowMediaPlayer {
    /**
     * Starts at 1, normal speed, until setPlaybackParams records a new value.
     */
    float speed = 1f;
    /**
     * Stays -1 until selectTrack runs, so a test can tell that no track was picked.
     */
    int selectedTrack = -1;

    @Implementation
    protected void setPlaybackParams(PlaybackParams params) {
        speed = params.getSpeed();
    }

    @Implementation
    protected MediaPlayer.TrackInfo[] getTrackInfo() {
        // The video track is index 0, so the two audio tracks are indexes 1 and 2, and the second
        // audio choice records 2.
        int[] types = {MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_VIDEO, MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO,
                MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO};
        MediaPlayer.TrackInfo[] tracks = new MediaPlayer.TrackInfo[types.length];
        // Each call builds new TrackInfo objects through ReflectionHelpers, each with its own
        // empty MediaFormat.
        for (int i = 0; i < types.length; i++)
            tracks[i] = ReflectionHelpers.callConstructor(MediaPlayer.TrackInfo.class,
                    ClassParameter.from(int.class, types[i]), ClassParameter.from(MediaFormat.class, new MediaFormat()));
        return tracks;
    }

    @Implementation
    protected void selectTrack(int index) {
        selectedTrack = index;
    }
}
