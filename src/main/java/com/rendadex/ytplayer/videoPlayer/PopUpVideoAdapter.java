/*
 * Adapter for a RecyclerView side list of videos, where each row shows a title, size, duration and
 * a Glide thumbnail taken from the video's file path. A row is drawn in blue when its path equals
 * the path saved under "lastPlayed" in shared preferences. Tapping a row starts VideoPlayer with
 * the row's path and position. A saved resume point is added when one exists, read from a
 * preferences file named after the video title.
 */
package com.rendadex.ytplayer.videoPlayer;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rendadex.ytplayer.PublicUse;
import com.rendadex.ytplayer.R;
import com.rendadex.ytplayer.VideoList.VideoItem;

import java.util.ArrayList;

public class PopUpVideoAdapter extends RecyclerView.Adapter<PopUpVideoAdapter.VideoViewHolder> {

    private ArrayList<VideoItem> folderVideo;
    public com.bumptech.glide.Glide glide;
    private Context context;

    public PopUpVideoAdapter(Context context, ArrayList<VideoItem> folderItems) {

        this.context = context;
        this.folderVideo = folderItems;
    }


    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_player_side_list_design, parent, false);

        return new VideoViewHolder(view);
    }


    @Override
    public void onBindViewHolder(VideoViewHolder holder, final int position) {


        holder.setDataToUi(folderVideo.get(position).getTITLE(), folderVideo.get(position).getDATA(), folderVideo.get(position).getSIZE(), folderVideo.get(position).getDURATION(),position);

    }


    @Override
    public int getItemCount() {
        // Yields the list size, which is 0 for an empty list.
        if (folderVideo.size() > 0) {
            return folderVideo.size();
        }
        return 0;

    }

    //for getting last played video fetch the last video played
    public String getLastVideo() {

        // Returns null when no last-played path has been saved, so callers must check for null
        // before comparing.
        return context.getSharedPreferences("lastPlayed", Context.MODE_PRIVATE).getString("lastPlayed", null);
    }


    public class VideoViewHolder extends RecyclerView.ViewHolder {
        private int resumePos;
        private ImageView vThumb;
        private TextView vName, vSize, vDuration;
        private RelativeLayout videoRow;
        private SharedPreferences sets;

        public VideoViewHolder(View itemView) {
            super(itemView);

            vThumb = itemView.findViewById(R.id.hybrid_video_thumb);
            vName = itemView.findViewById(R.id.hybrid_video_name);
            vSize = itemView.findViewById(R.id.hybrid_video_size);
            vDuration = itemView.findViewById(R.id.hybrid_video_duration);
            videoRow = itemView.findViewById(R.id.video_item_listener);


        }


        public void setDataToUi(String name, String filePath, String size, String duration, final int position) {
            // White is set first so a recycled holder that was highlighted for an earlier video
            // loses the blue when bound to another one.
            vName.setTextColor(Color.WHITE);



            if (getLastVideo() != null && filePath.equals(getLastVideo())) {
                vName.setTextColor(Color.parseColor("#05ACF8"));

            } //for setting active playing vName color



            // Glide loads a frame from the file path into the thumbnail, center-cropped, and shows
            // a dark placeholder until the frame is ready.
            com.bumptech.glide.Glide.with(context)
                    .load(filePath)
                    .centerCrop()
                    .placeholder(R.color.cardview_dark_background)
                    .into(vThumb);

            vName.setText(name);

            vSize.setText(PublicUse.byteToMb(size));
            vDuration.setText(PublicUse.miliTohms(duration));

            videoRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The resume lookup is keyed by the title, not the path, so two videos with
                    // the same title share one saved position.
                    resumePos = isResume(name);
                    Intent intent = new Intent(context, VideoPlayer.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // The path is read again from the list at click time, using the position
                    // captured when the row was bound.
                    intent.putExtra("path", folderVideo.get(position).getDATA());
                    intent.putExtra("position", position);
                    // An absent entry reads as 0, so the extra is only added when a positive
                    // position was stored.
                    if (resumePos > 0) {
                        intent.putExtra("resume", resumePos);
                    }
                    context.startActivity(intent);
                }
            });
        }

        /**
         * The title is used both as the preferences file name and as the key, and 0 is returned
         * when nothing is stored.
         */
        public int isResume(String name) {
            sets = context.getSharedPreferences(name, Context.MODE_PRIVATE);
            return sets.getInt(name, 0);
        }
    }
}
