/*
 * Builds the most played tab from PublicUse.allVideoList and the PLAY_COUNT preferences, read with
 * each video's DATA path as the key. Videos without a stored count are left out. The rest are
 * sorted by count, highest first, and shown through MostPlayedVideoAdapter.
 */
package com.rendadex.ytplayer.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendadex.ytplayer.PublicUse;
import com.rendadex.ytplayer.R;
import com.rendadex.ytplayer.VideoList.MostPlayedVideoAdapter;
import com.rendadex.ytplayer.VideoList.VideoItem;

import java.util.ArrayList;

/**
 * Most played tab: the scanned videos that the players have counted, most played first.
 */
public class mostPlayed extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView videoList = (RecyclerView) inflater.inflate(R.layout.fragment_video_list, container, false);
        videoList.setLayoutManager(new LinearLayoutManager(getActivity()));
        final SharedPreferences counts = getActivity().getSharedPreferences(PublicUse.PLAY_COUNT, Context.MODE_PRIVATE);
        ArrayList<VideoItem> played = new ArrayList<>();
        for (VideoItem item : PublicUse.allVideoList) {
            // A missing key reads as 0, so videos that were never counted drop out here.
            if (counts.getInt(item.getDATA(), 0) > 0) played.add(item);
        }
        // b minus a sorts in descending order. If a has 2 plays and b has 5, the result is 5 - 2 =
        // 3, which is positive, so b comes first. List.sort is stable, so equal counts keep scan
        // order.
        played.sort((a, b) -> counts.getInt(b.getDATA(), 0) - counts.getInt(a.getDATA(), 0));
        videoList.setAdapter(new MostPlayedVideoAdapter(played, getActivity()));
        return videoList;
    }
}
