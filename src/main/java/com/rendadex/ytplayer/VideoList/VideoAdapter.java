/*
 * Binds VideoItem entries to RecyclerView rows and adds title search and a per-row popup menu.
 * videoList is what is shown and is the caller's own list object; fullList is a copy taken at
 * construction and is the source every search filters from. The Filter builds a new match list in
 * performFiltering, then publishResults clears videoList in place, refills it and refreshes every
 * row, so the caller's list changes too. Tapping a thumbnail records its path in the "lastPlayed"
 * preferences and opens hybridVideoList; the menu offers delete, properties and share.
 */
package com.rendadex.ytplayer.VideoList;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.rendadex.ytplayer.PublicUse;
import com.rendadex.ytplayer.R;
import com.rendadex.ytplayer.setting.confirmationDialog;
import com.rendadex.ytplayer.setting.setting;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoViewHolder> implements Filterable {
        private static final int FADE_DURATION = 500;
        private List<VideoItem> videoList;
        private List<VideoItem> fullList;
        private List<VideoItem> filteredList;
        private Context context;
        public static Glide glid;
        private SharedPreferences last;

        /**
         * fullList is copied here, so items added to the caller's list later never appear in
         * search results.
         */
        public VideoAdapter(List<VideoItem> videoList, Context context){
            this.videoList = videoList;
            this.context = context;

            fullList = new ArrayList<>(videoList);
        }

        private void setScaleAnimation(View view){
            ScaleAnimation anim = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            anim.setDuration(FADE_DURATION);
            view.startAnimation(anim);
        }

        private void setFadeAnimation(View view){
            AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
            anim.setDuration(FADE_DURATION);
            view.startAnimation(anim);
        }

        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);

        }
        @Override
        public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Rows are inflated without attaching to the parent, since RecyclerView attaches them
            // itself.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_list_design,parent,false);
            return new VideoViewHolder(v);
        }

        /**
         * Positions refer to the current, possibly filtered, videoList, so the same item can have
         * a different position after a search.
         */
        @Override
        public void onBindViewHolder(VideoViewHolder holder, final int position) {
            String name = videoList.get(position).getTITLE();
            String duration = videoList.get(position).getDURATION();
            String size = videoList.get(position).getSIZE();
            holder.setDataToView(name,videoList.get(position).getDATA(),duration,size,position);
        }

        @Override
        public int getItemCount() {
            // Returns the list size; the branch returns 0 only when the size is already 0.
            if(videoList.size() > 0){
                return videoList.size();
            }
            return 0;
        }

        /**
         * The same Filter instance is returned on every call.
         */
        @Override
        public Filter getFilter() {
            return videoFilter;
        }

        /**
         * Search filter: it reads only fullList and writes videoList only when results are
         * published.
         */
        private Filter videoFilter = new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Android runs performFiltering on a worker thread, so it builds a fresh list and
                // leaves the displayed videoList untouched.
                filteredList = new ArrayList<>();
                // A null or empty query restores every item from fullList.
                if (constraint == null || constraint.length() == 0) {
                    filteredList.addAll(fullList);
                } else {
                    // Matching is a case-insensitive substring test on the title: the query " Cat"
                    // becomes "cat" and matches "My Cat Video".
                    String filterPattern = constraint.toString().toLowerCase().trim();

                    for (VideoItem item : fullList) {
                        if (item.getTITLE().toLowerCase().contains(filterPattern)) {
                            filteredList.add(item);
                        }
                    }
                }

                FilterResults results = new FilterResults();
                results.values = filteredList;

                return results;
            }

            @Override

            //clear already present list and add the latest on
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Clearing in place keeps videoList the same object, so the caller holding that
                // list sees the filtered contents as well.
                videoList.clear();
                videoList.addAll((List) results.values);
                // No per-item changes are computed, so every visible row is rebound.
                notifyDataSetChanged();
            }
        };

        public class VideoViewHolder extends RecyclerView.ViewHolder{
            protected TextView vName,vDuration,vSize;
            protected ImageView vThumb;
            protected String vFilePath;
            protected int position;
            protected ImageButton dotMenu;

            public VideoViewHolder(View itemView) {
                super(itemView);
                vName = itemView.findViewById(R.id.txt_video_name);
                vThumb = itemView.findViewById(R.id.thumbnail);
                vDuration = itemView.findViewById(R.id.duration);
                vSize = itemView.findViewById(R.id.video_size);

                dotMenu = itemView.findViewById(R.id.hom_dot_menu);

            }

            /**
             * Runs on every bind, so it must replace all text, the thumbnail and both listeners
             * from the item this holder showed before.
             */
            private void setDataToView(String name,String imgPath,String duration,String size,final int index){
                position = index;

                // Glide loads the thumbnail from the video file path and shows the dark card
                // colour until it is ready.
                Glide.with(context)
                        .load(imgPath)
                        .centerCrop()
                        .placeholder(R.color.cardview_dark_background)
                        .into(vThumb);
                vName.setText(name);
                // MediaStore gives duration in milliseconds and size in bytes as strings; the
                // PublicUse helpers turn them into display text.
                vDuration.setText(PublicUse.miliTohms(duration));
                vSize.setText(PublicUse.byteToMb(size));
                vFilePath = imgPath;
                // The listener captures index from bind time and reads videoList when clicked, so
                // after a search it opens the item at that filtered position.
                vThumb.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // apply() updates the in-memory preferences at once and writes to disk in
                        // the background, so hybridVideoList can already read the value.
                        last = context.getSharedPreferences("lastPlayed",Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = last.edit();
                        editor.putString("lastPlayed",videoList.get(index).getDATA());
                        editor.apply();

                            // hybridVideoList receives the file path and this adapter's position
                            // as intent extras.
                            Intent intent = new Intent(context, hybridVideoList.class);
                            intent.putExtra("path", videoList.get(index).getDATA()); //using it for path in hybridVideoList
                            intent.putExtra("position", index);
                            context.startActivity(intent);

                    }
                });

                // A new popup is built on each tap, anchored to the end side of the overflow
                // button.
                dotMenu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PopupMenu popup = new PopupMenu(context, dotMenu, Gravity.END);
                        popup.getMenuInflater().inflate(R.menu.hom_popup_menu, popup.getMenu());

                        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem menuItem) {
                                int id = menuItem.getItemId();

                                switch (id){
                                    case R.id.delete_video:
                                        // The dialog gets this adapter and videoList and is shown
                                        // through the host's fragment manager; the cast throws
                                        // ClassCastException unless context is a FragmentActivity.
                                        confirmationDialog confirmationdialog = new confirmationDialog(position,context,VideoAdapter.this,videoList);
                                        confirmationdialog.setStyle(DialogFragment.STYLE_NO_FRAME,R.style.setting_dialog);
                                        confirmationdialog.show(((FragmentActivity)context).getSupportFragmentManager(),"ConfirmDelete");

                                        return true;
                                    case R.id.v_property:
                                        // Properties and share read PublicUse.allVideoList at the
                                        // bound index, not videoList; properties also needs
                                        // context to be an Activity.
                                        setting.homeVideoProperties((Activity) context, PublicUse.allVideoList.get(index).getDATA());
                                        return true;
                                    case R.id.share_video:
                                        // The chooser offers the item's content URI to other apps
                                        // with read permission granted, typed as any video.
                                        Intent mShareIntent = new Intent(Intent.ACTION_SEND);
                                        mShareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        mShareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                        mShareIntent.putExtra(Intent.EXTRA_STREAM, PublicUse.allVideoList.get(position).getContentUri());
                                        mShareIntent.setType("video/*");
                                        context.startActivity(Intent.createChooser(mShareIntent, "Share video using"));
                                        return true;
                                    // Unknown menu ids return false, so the click is not consumed.
                                    default:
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
