/*
 * Lists the scanned folders with their video counts and turns a tap into that folder's video list.
 * Each tap rebuilds PublicUse.folderVideo by comparing every scanned video's parent directory with
 * the folder's path. It then swaps the RecyclerView's adapter to a FolderVideoAdapter over that
 * list, so the folder rows are replaced in the same view.
 */
package com.rendadex.ytplayer.folderView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rendadex.ytplayer.PublicUse;
import com.rendadex.ytplayer.R;
import com.rendadex.ytplayer.VideoList.VideoItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the folders tab. A tap fills PublicUse.folderVideo with the scanned videos of that
 * folder and shows them in the same RecyclerView.
 */
public class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.FolderViewHolder> {
    private List<FolderInfo> folderList;
    /**
     * The list these rows sit in. A tap replaces its adapter, so after the first tap this adapter
     * is no longer the one shown.
     */
    private RecyclerView recyclerView;

    public FolderAdapter(List<FolderInfo> folderList, RecyclerView recyclerView) {
        this.folderList = folderList;
        this.recyclerView = recyclerView;
    }

    @Override
    public FolderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.folder_list_design, parent, false);
        return new FolderViewHolder(v);
    }

    @Override
    public void onBindViewHolder(FolderViewHolder holder, final int position) {
        final FolderInfo folder = folderList.get(position);
        holder.fName.setText(folder.getName());
        holder.fCount.setText(folder.getVideoCount() + " videos");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new list is made for each tap rather than clearing the old one, so an adapter
                // still holding the previous list keeps its rows.
                PublicUse.folderVideo = new ArrayList<>();
                for (VideoItem item : PublicUse.allVideoList) {
                    // Only direct children match: a file in Movies/Sub has parent Movies/Sub,
                    // which is not equal to Movies. The test is exact string equality, so the
                    // folder path must be written the way File.getParent writes it.
                    if (folder.getPath().equals(new File(item.getDATA()).getParent()))
                        PublicUse.folderVideo.add(item);
                }
                recyclerView.setAdapter(new FolderVideoAdapter(recyclerView.getContext(), PublicUse.folderVideo));
            }
        });
    }

    @Override
    public int getItemCount() {
        return folderList.size();
    }

    public class FolderViewHolder extends RecyclerView.ViewHolder {
        private TextView fName, fCount;

        public FolderViewHolder(View itemView) {
            super(itemView);
            fName = itemView.findViewById(R.id.folder_name);
            fCount = itemView.findViewById(R.id.folder_video_count);
        }
    }
}
