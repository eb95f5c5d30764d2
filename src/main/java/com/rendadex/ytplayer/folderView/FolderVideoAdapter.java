/*
 * Shows one folder's videos as rows, each with a Glide thumbnail, title, duration and size, from
 * the list the folder tap passed in. A thumbnail tap starts VideoPlayer with the file path and the
 * row's adapter position. The dot menu opens a popup with three handled items. Delete hands the
 * position, this adapter and the list to confirmationDialog. Properties calls
 * setting.homeVideoProperties, and share sends the video's content URI through a chooser.
 */
package com.rendadex.ytplayer.folderView;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.rendadex.ytplayer.PublicUse;
import com.rendadex.ytplayer.R;
import com.rendadex.ytplayer.VideoList.VideoItem;
import com.rendadex.ytplayer.setting.confirmationDialog;
import com.rendadex.ytplayer.setting.setting;
import com.rendadex.ytplayer.videoPlayer.VideoPlayer;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * The videos of one folder (PublicUse.folderVideo). A tap opens the full player; the menu deletes
 * from this list, shows properties and shares. Rows read their index at click time, since a
 * delete moves the rows below it.
 */
public class FolderVideoAdapter extends RecyclerView.Adapter<FolderVideoAdapter.VideoViewHolder> {
    /**
     * Used for Glide, the popup and starting activities. The delete and properties items cast it
     * to FragmentActivity and Activity, so it must be an activity.
     */
    private Context context;
    /**
     * Held by reference: the delete dialog gets this same list, so any change it makes is what
     * getItemCount and the rows report.
     */
    private ArrayList<VideoItem> folderVideo;

    public FolderVideoAdapter(Context context, ArrayList<VideoItem> folderVideo) {
        this.context = context;
        this.folderVideo = folderVideo;
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_list_design, parent, false);
        return new VideoViewHolder(v);
    }

    @Override
    public void onBindViewHolder(VideoViewHolder holder, int position) {
        holder.setDataToView(folderVideo.get(position));
    }

    @Override
    public int getItemCount() {
        return folderVideo.size();
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {
        private TextView vName, vDuration, vSize;
        private ImageView vThumb;
        private ImageButton dotMenu;

        public VideoViewHolder(View itemView) {
            super(itemView);
            vName = itemView.findViewById(R.id.txt_video_name);
            vThumb = itemView.findViewById(R.id.thumbnail);
            vDuration = itemView.findViewById(R.id.duration);
            vSize = itemView.findViewById(R.id.video_size);
            dotMenu = itemView.findViewById(R.id.hom_dot_menu);
        }

        /**
         * Runs on every bind, so both click listeners are replaced each time and capture the video
         * now bound to this holder.
         */
        private void setDataToView(final VideoItem video) {
            Glide.with(context)
                    .load(video.getDATA())
                    .centerCrop()
                    .placeholder(R.color.cardview_dark_background)
                    .into(vThumb);
            vName.setText(video.getTITLE());
            // DURATION and SIZE stay strings as read from MediaStore; PublicUse turns milliseconds
            // and bytes into display text.
            vDuration.setText(PublicUse.miliTohms(video.getDURATION()));
            vSize.setText(PublicUse.byteToMb(video.getSIZE()));
            vThumb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, VideoPlayer.class);
                    intent.putExtra("path", video.getDATA());
                    // VideoPlayer looks up the title with this index in PublicUse.folderVideo,
                    // while the path travels separately. The two agree only while folderVideo is
                    // the list this adapter shows.
                    intent.putExtra("position", getAdapterPosition());
                    context.startActivity(intent);
                }
            });
            dotMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PopupMenu popup = new PopupMenu(context, dotMenu, Gravity.END);
                    popup.getMenuInflater().inflate(R.menu.hom_popup_menu, popup.getMenu());
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem menuItem) {
                            switch (menuItem.getItemId()) {
                                case R.id.delete_video:
                                    // The position, adapter and list go to the dialog so it can
                                    // act on this row once the user confirms.
                                    confirmationDialog confirmationdialog = new confirmationDialog(getAdapterPosition(), context, FolderVideoAdapter.this, folderVideo);
                                    confirmationdialog.setStyle(DialogFragment.STYLE_NO_FRAME, R.style.setting_dialog);
                                    confirmationdialog.show(((FragmentActivity) context).getSupportFragmentManager(), "ConfirmDelete");
                                    return true;
                                case R.id.v_property:
                                    setting.homeVideoProperties((Activity) context, video.getDATA());
                                    return true;
                                case R.id.share_video:
                                    Intent mShareIntent = new Intent(Intent.ACTION_SEND);
                                    // The read grant lets the receiving app open the content URI.
                                    // getContentUri parses _ID as a long, so a non-numeric _ID
                                    // throws NumberFormatException before the chooser opens.
                                    mShareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    mShareIntent.putExtra(Intent.EXTRA_STREAM, video.getContentUri());
                                    mShareIntent.setType("video/*");
                                    context.startActivity(Intent.createChooser(mShareIntent, "Share video using"));
                                    return true;
                                default:
                                    // Items not matched above are reported as unhandled.
                                    return false;
                            }
                        }
                    });
                    popup.show();
                }
            });
        }
    }
}
