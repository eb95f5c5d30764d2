/*
 * Shows the path, name, size and resolution of a video in a dialog opened by
 * setting.videoProperties. It fills the setting_properties layout the same way hmvProperties fills
 * its own. The path travels in the arguments, so a rebuilt dialog still has it. Size comes from
 * PublicUse.byteToMb applied to the file length, and resolution comes from MediaMetadataRetriever.
 */
package com.rendadex.ytplayer.setting;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.rendadex.ytplayer.PublicUse;
import com.rendadex.ytplayer.R;

import java.io.File;
import java.io.IOException;
import java.util.Objects;

public class properties extends DialogFragment {

    private static final String ARG_PARAM1 = "param1", ARG_PARAM2 = "param2", ARG_PATH = "path";
    private String mParam1;
    private String mParam2;
    private TextView resolutionView, videoPath, vName, vSize;
    private Context context;
    private String vPath;

    /**
     * onCreateView needs a non-null vPath, so only instances built here can be shown. The path is
     * kept in the arguments too, so the dialog that the system rebuilds after a rotation has it.
     */
    public properties(String vPath) {
        this.vPath = vPath;
        Bundle args = new Bundle();
        args.putString(ARG_PATH, vPath);
        setArguments(args);
    }
    public properties() {
    }

    /**
     * Sets only the two param strings and no ARG_PATH, so vPath stays null for a fragment made
     * here.
     */
    public static properties newInstance(String param1, String param2) {
        properties fragment = new properties();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
            // This is the only place a dialog rebuilt with the empty constructor gets its path
            // back.
            vPath = getArguments().getString(ARG_PATH);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.setting_properties, container, false);
        vName = view.findViewById(R.id.video_name);
        vSize = view.findViewById(R.id.video_size);
        videoPath = view.findViewById(R.id.video_path);
        resolutionView = view.findViewById(R.id.video_resolution);
        videoPath.setText(vPath);
        File f = new File(vPath);
        // A missing file has length 0, so its size reads as zero instead of throwing. The length
        // is passed as a decimal string.
        vSize.setText(PublicUse.byteToMb(f.length()+""));
        vName.setText(f.getName());
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        // setDataSource throws IllegalArgumentException for a path it cannot open. The resolution
        // then reads "- - -", while the name and size already set stay shown.
        try {
            mediaMetadataRetriever.setDataSource(vPath);
            String height = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            String width = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            // Height is printed before width, so a 1280 by 720 landscape video reads "720 X 1280".
            resolutionView.setText(height+" X "+width);
        }catch (IllegalArgumentException e){
            e.printStackTrace();
            resolutionView.setText("- - -");
        }
        try {
            // Placed after the try so it runs on both paths. An IOException from release is only
            // logged.
            mediaMetadataRetriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // requireNonNull throws if the fragment has no dialog. Otherwise a tap outside the box
        // dismisses it.
        Objects.requireNonNull(getDialog()).setCanceledOnTouchOutside(true);
        return view;
    }

    /**
     * Hides the host activity's status bar and navigation bar. IMMERSIVE keeps them hidden until
     * the user swipes in from an edge, and the LAYOUT flags let content lay out as if the bars
     * were gone, so it does not shift when they appear.
     */
    private void hideSystemUI() {
        // requireNonNull throws when the fragment is not attached to an activity.
        View decorView = Objects.requireNonNull(getActivity()).getWindow().getDecorView();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


}
