package com.rendadex.ytplayer.VideoList;

import android.content.ContentUris;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * One video row of the MediaStore scan. Every column is kept as the string the cursor gave.
 */
public class VideoItem {
    private String _ID, ARTIST, TITLE, DATA, DISPLAY_NAME, DURATION, SIZE;

    // The video's MediaStore address, which the app that a share hands it to can open.
    public Uri getContentUri() {
        return ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, Long.parseLong(_ID));
    }

    public void set_ID(String _ID) {
        this._ID = _ID;
    }

    public void setARTIST(String ARTIST) {
        this.ARTIST = ARTIST;
    }

    public String getTITLE() {
        return TITLE;
    }

    public void setTITLE(String TITLE) {
        this.TITLE = TITLE;
    }

    public String getDATA() {
        return DATA;
    }

    public void setDATA(String DATA) {
        this.DATA = DATA;
    }

    public void setDISPLAY_NAME(String DISPLAY_NAME) {
        this.DISPLAY_NAME = DISPLAY_NAME;
    }

    public String getDURATION() {
        return DURATION;
    }

    public void setDURATION(String DURATION) {
        this.DURATION = DURATION;
    }

    public String getSIZE() {
        return SIZE;
    }

    public void setSIZE(String SIZE) {
        this.SIZE = SIZE;
    }
}
