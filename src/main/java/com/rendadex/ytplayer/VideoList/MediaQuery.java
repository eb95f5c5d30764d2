/*
 * Reads every video row from the device's external MediaStore into VideoItem objects and keeps
 * only files larger than 1000 bytes on disk. getAllVideo builds the column projection, queries the
 * content resolver, copies each column by its index in that projection, then filters. The result
 * is also stored in the videoItems field, which each call replaces.
 */
package com.rendadex.ytplayer.VideoList;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;

public class MediaQuery {
    private Context context;
    private int count = 0;
    private ArrayList<VideoItem> videoItems;

    public MediaQuery(Context context){
        this.context = context;
    }

    public ArrayList<VideoItem> getAllVideo(int mode){
        // Column order here fixes the getString indexes below: 0 is _ID and 6 is SIZE, so
        // reordering one means reordering the other.
        String[] projection = {
                MediaStore.Video.Media._ID,
                MediaStore.Video.Media.ARTIST,
                MediaStore.Video.Media.TITLE,
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.DURATION,
                MediaStore.Video.Media.SIZE
        };
         // No selection or sort order is passed, so all rows come back.
         Cursor cursor = context.getContentResolver().query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                projection,
                null,
                null,
                null);

        videoItems = new ArrayList<VideoItem>();
        while (cursor.moveToNext()){
            VideoItem video = new VideoItem();

            video.set_ID(cursor.getString(0));
            video.setARTIST(cursor.getString(1));
            video.setTITLE(cursor.getString(2));
            video.setDATA(cursor.getString(3)); // For video file path
            video.setDISPLAY_NAME(cursor.getString(4)); // For video file name
            video.setDURATION(cursor.getString(5));
            video.setSIZE(cursor.getString(6));

            // skip tiny files, and in mode 1 also skip titles starting with "VID"
            if(new File(video.getDATA()).length()  > 1000 && (!(video.getTITLE().trim().startsWith("VID")) || mode != 1) ){
                // File.length returns 0 for a path that does not exist, so rows whose file is
                // missing are skipped as well.
                videoItems.add(video);

            }
        }
        // The cursor is closed before the list is returned.
        cursor.close();
        return videoItems;
    }
}
