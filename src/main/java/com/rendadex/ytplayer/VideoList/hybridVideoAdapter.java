/*
 * Binds an ArrayList of VideoItem entries to rows inflated from hybrid_video_list_design, showing
 * title, size, duration and a Glide thumbnail. Tapping a row records its path under "lastPlayed"
 * and hands the position to the host through HybridVideoListClickPlay, so the adapter's context
 * must implement that interface. The popup menu offers delete, properties and share, and delete is
 * refused for the row whose position equals PublicUse.hCurrentTrackIndex.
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.rendadex.ytplayer.PublicUse;
import com.rendadex.ytplayer.R;
import com.rendadex.ytplayer.setting.confirmationDialog;
import com.rendadex.ytplayer.setting.setting;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class hybridVideoAdapter extends RecyclerView.Adapter<hybridVideoAdapter.hybridViewHolder> {
    private Context context;
    private ArrayList<VideoItem> hVideoList;
    private SharedPreferences last;
    public static Glide glid;

    /**
     * The given list object itself is kept and later handed to the delete dialog, so the dialog
     * and this adapter work on one list.
     */
    public hybridVideoAdapter(Context context,ArrayList<VideoItem> hVideoList){
        this.context = context;
        this.hVideoList = hVideoList;
    }

    @Override
    public hybridViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.hybrid_video_list_design,parent,false);
        return new hybridViewHolder(view);
    }

    @Override
    public void onBindViewHolder(hybridViewHolder holder, final int position) {
       // The adapter's context is passed down because the row listeners cast it to the host's
       // interfaces.
       holder.setDataToUi(hVideoList.get(position).getTITLE(),hVideoList.get(position).getSIZE(),hVideoList.get(position).getDATA(),hVideoList.get(position).getDURATION(),position,context);
    }

    @Override
    public int getItemCount() {
        // Returns the list size; the branch returns 0 only when the size is already 0.
        if (hVideoList.size() > 0) {
            return hVideoList.size();
        }
        else {
            return 0;
        }
    }

    /**
     * Views are looked up once per inflated row and reused as RecyclerView rebinds the holder to
     * other positions.
     */
    public class hybridViewHolder extends RecyclerView.ViewHolder{
        private ImageView vThumb;
        private TextView vName,vSize,vDuration;
        private ImageButton dotMenu;
        private RelativeLayout videoRow;
        private LinearLayout layout2;
        private HybridVideoListClickPlay clickPlay;
        private ProgressBar progressBar;
        public hybridViewHolder(View itemView) {
            super(itemView);
            vThumb = itemView.findViewById(R.id.hybrid_video_thumb);
            vName = itemView.findViewById(R.id.hybrid_video_name);
            vSize = itemView.findViewById(R.id.hybrid_video_size);
            vDuration = itemView.findViewById(R.id.hybrid_video_duration);

            videoRow = itemView.findViewById(R.id.video_item_listener);
            progressBar = itemView.findViewById(R.id.click_loading);
            layout2 = itemView.findViewById(R.id.layout2);

            dotMenu = itemView.findViewById(R.id.h_dot_menu);
        }
        
        /**
         * Runs on every bind, so it must replace all text, the thumbnail and both listeners from
         * the item this holder showed before.
         */
        public void setDataToUi(String name,String size, final String filePath,String duration,final int position,final Context context){
            vName.setText(name);

            Glide.with(context)
                    .load(filePath)
                    .centerCrop()
                    .placeholder(R.color.cardview_dark_background)
                    .into(vThumb);
            // MediaStore gives size in bytes and duration in milliseconds as strings; the
            // PublicUse helpers turn them into display text.
            vSize.setText(PublicUse.byteToMb(size));
            vDuration.setText(PublicUse.miliTohms(duration));

            // The whole row, not only the thumbnail, starts playback; position is captured at bind
            // time.
            videoRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // apply() updates the in-memory preferences at once and writes to disk in the
                    // background.
                    last = context.getSharedPreferences("lastPlayed",Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = last.edit();
                    editor.putString("lastPlayed",hVideoList.get(position).getDATA());
                    editor.apply();
                    // The cast throws ClassCastException unless the context given to the adapter
                    // implements HybridVideoListClickPlay.
                    clickPlay = (HybridVideoListClickPlay) context;
                    clickPlay.videoClickListener(position);
                }
            });

            dotMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A new popup is built on each tap, anchored to the end side of the overflow
                    // button.
                    PopupMenu popup = new PopupMenu(context, dotMenu, Gravity.END);
                    popup.getMenuInflater().inflate(R.menu.hom_popup_menu, popup.getMenu());

                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem menuItem) {
                            int id = menuItem.getItemId();

                            switch (id){
                                case R.id.delete_video:
                                    // With track 2 playing, deleting row 2 shows the toast while
                                    // row 3 opens the confirmation dialog.
                                    if(position == PublicUse.hCurrentTrackIndex){
                                        Toast.makeText(context, "file currently in use", Toast.LENGTH_SHORT).show();
                                    }else {
                                        confirmationDialog confirmationdialog = new confirmationDialog(position, context, hybridVideoAdapter.this, hVideoList);
                                        confirmationdialog.setStyle(DialogFragment.STYLE_NO_FRAME, R.style.setting_dialog);
                                        confirmationdialog.show(((FragmentActivity) context).getSupportFragmentManager(), "ConfirmDelete");
                                    }
                                    // Delete returns true in both branches, so the menu click is
                                    // consumed even when deletion is refused.
                                    return true;
                                case R.id.v_property:
                                    // Properties and share read PublicUse.allVideoList at this
                                    // position, not hVideoList; properties also needs context to
                                    // be an Activity.
                                    setting.homeVideoProperties((Activity) context, PublicUse.allVideoList.get(position).getDATA());
                                    return true;
                                case R.id.share_video:
                                    // The chooser offers the item's content URI to other apps with
                                    // read permission granted, typed as any video.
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
