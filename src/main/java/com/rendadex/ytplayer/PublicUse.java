package com.rendadex.ytplayer;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.rendadex.ytplayer.VideoList.VideoItem;
import com.rendadex.ytplayer.folderView.FolderInfo;

import java.util.ArrayList;

/**
 * Static state shared between the splash scan and the screens that show the results.
 */
public class PublicUse {

    public static String TAG="PublicUse";
    // SharedPreferences file of play counts, keyed by the video's path
    public static final String PLAY_COUNT="playCount";

    public static int hCurrentTrackIndex,currentTrackIndex,playbackSpeed
            ,hCurrentTrackTime;

    private SharedPreferences currentVideo;

    public static ArrayList<VideoItem> allVideoList, folderVideo;
    public static ArrayList<FolderInfo> folderList;

    // counts one more play of the video at path, for the most played tab
    public static void countPlay(Context context, String path) {
        SharedPreferences counts = context.getSharedPreferences(PLAY_COUNT, Context.MODE_PRIVATE);
        counts.edit().putInt(path, counts.getInt(path, 0) + 1).apply();
    }

    // return are time in (hh:mm:ss) or (mm:ss) format ( string ) ( inPut:- time in milisecond(string) )
    public static String miliTohms(String time) {
        // Unparseable input is logged and treated as 0, giving "00:00". For example, "3725000"
        // becomes 3725 s, which is 1 h 2 min 5 s and formats as "1:02:05". Hours are never
        // zero-padded.
        int sec = 0;
        try {
            sec = Integer.parseInt(time) / 1000;
        }catch (Exception e){
            Log.e(TAG,e.getMessage());
        }
        int h = sec / 3600;
        int mi = (sec % 3600) / 60;
        int s = (sec % 3600) % 60;

        return h == 0 ? mi == 0 ? s < 10 ? "00:0" + s : "00:" + s : mi < 10 ? s < 10 ? "0" + mi + ":0" + s : "0" + mi + ":" + s : mi + (s < 10 ? ":0" : ":") + s : mi < 10 ? s < 10 ? h + ":0" + mi + ":0" + s : h + ":0" + mi + ":" + s : h + ":" + mi + (s < 10 ? ":0" : ":") + s;
    }
    /**
     * The input is a byte count as a string, and non-numeric text throws NumberFormatException.
     * For example, 5242880 bytes gives "5 MB". Below 1 MB the result is in KB, and above 1 GB the
     * digit after the dot is the truncated tenths of a gigabyte.
     */
    public static String byteToMb(String bytes) {
        long totalKb = Long.parseLong(bytes.trim()) / 1024;
        int gb = (int) (totalKb / (1024 * 1024));
        long kbBelowGb = totalKb % (1024 * 1024);
        long mb = kbBelowGb / 1024;
        long kb = kbBelowGb % 1024;
        return gb == 0 ? mb == 0 ? kb + " KB" : mb + " MB" : gb + "." + kbBelowGb * 10 / (1024 * 1024) + " GB";
    }
}
