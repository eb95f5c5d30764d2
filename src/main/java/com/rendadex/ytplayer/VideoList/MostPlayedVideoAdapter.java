/*
 * Binds a list of VideoItem entries to RecyclerView rows inflated from video_list_design, showing
 * the title, a Glide thumbnail loaded from the file path, and the formatted duration and size. The
 * row's overflow menu button is hidden in this adapter. Tapping a thumbnail saves that video's
 * path under the "lastPlayed" key of the "lastPlayed" preferences, then starts hybridVideoList
 * with the path and position as extras. videoList is the caller's own list object, so changes made
 * to it show after a notify call.
 */
package com.rendadex.ytplayer.VideoList;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rendadex.ytplayer.PublicUse;
import com.rendadex.ytplayer.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class MostPlayedVideoAdapter extends RecyclerView.Adapter<MostPlayedVideoAdapter.VideoViewHolder> {
    private static final int FADE_DURATION = 500;
    private List<VideoItem> videoList;
    private List<VideoItem> fullList;
    private List<VideoItem> filteredList;
    private Context context;
    public static Glide glid;
    private SharedPreferences last;

    /**
     * videoList keeps the caller's list object, while fullList is a separate copy taken at
     * construction.
     */
    public MostPlayedVideoAdapter(List<VideoItem> videoList, Context context){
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
    /**
     * Rows are inflated without attaching to the parent, since RecyclerView attaches them itself.
     */
    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_list_design,parent,false);
        return new VideoViewHolder(v);
    }

    /**
     * Reads the item at position and passes its file path both as the thumbnail source and as the
     * path used on click.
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
        if(videoList.size() > 0){
            return videoList.size();
        }
        return 0;
    }

    /**
     * Views are looked up once per inflated row and reused as RecyclerView rebinds the holder to
     * other positions.
     */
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
         * Runs on every bind, so it must overwrite each view and listener left over from the item
         * this holder showed before.
         */
        private void setDataToView(String name,String imgPath,String duration,String size,final int index){
            position = index;

            // This list offers no popup menu, so the button is hidden on every bind.
            dotMenu.setVisibility(View.GONE);

            // Glide loads the thumbnail from the video file path and shows the dark card colour
            // until it is ready.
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
            // The listener captures index from bind time and reads videoList when clicked, so the
            // list must still hold that index then.
            vThumb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // apply() updates the in-memory preferences at once and writes to disk in the
                    // background, so the started activity can already read the value.
                    last = context.getSharedPreferences("lastPlayed",Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = last.edit();
                    editor.putString("lastPlayed",videoList.get(index).getDATA());
                    editor.apply();

                        // hybridVideoList receives the file path and this adapter's position as
                        // intent extras.
                        Intent intent = new Intent(context, hybridVideoList.class);
                        intent.putExtra("path", videoList.get(index).getDATA()); //using it for path in hybridVideoList
                        intent.putExtra("position", index);
                        context.startActivity(intent);
                    }
            });
        }
    }
}
