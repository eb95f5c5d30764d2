package com.rendadex.ytplayer.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendadex.ytplayer.PublicUse;
import com.rendadex.ytplayer.R;
import com.rendadex.ytplayer.VideoList.VideoAdapter;

/**
 * Home tab: every scanned video. The adapter is static so MainActivity's search can filter it.
 */
public class home extends Fragment {

    public static VideoAdapter videoAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView videoList = (RecyclerView) inflater.inflate(R.layout.fragment_video_list, container, false);
        videoList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter gets PublicUse.allVideoList itself, since its menu and deleteVideo read that list by row index.
        videoAdapter = new VideoAdapter(PublicUse.allVideoList, getActivity());
        videoList.setAdapter(videoAdapter);
        return videoList;
    }
}
