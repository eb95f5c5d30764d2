/*
 * Creates the folders tab as a bare RecyclerView filled from PublicUse.folderList. The
 * RecyclerView itself goes to FolderAdapter, because a folder tap swaps that view's adapter to the
 * folder's videos.
 */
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
import com.rendadex.ytplayer.folderView.FolderAdapter;

/**
 * Folders tab: the scanned folders; a tap shows that folder's videos in the same list.
 */
public class videoFolders extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView folders = (RecyclerView) inflater.inflate(R.layout.fragment_video_list, container, false);
        folders.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Each time the view is created, the folder rows come back, since a fresh FolderAdapter
        // replaces any video list that a folder tap had put in.
        folders.setAdapter(new FolderAdapter(PublicUse.folderList, folders));
        return folders;
    }
}
