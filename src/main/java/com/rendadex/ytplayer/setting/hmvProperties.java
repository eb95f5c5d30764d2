/*
 * Shows a video file's path, name, size and resolution in a dialog. The path arrives through the
 * one-argument constructor and is read back from the arguments in onCreate, and onCreateView fills
 * the views from it. Size is the file length passed through PublicUse.byteToMb, and resolution is
 * read with MediaMetadataRetriever.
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

public class hmvProperties extends DialogFragment {
    /**
     * ARG_PATH carries the video path. The other two keys are written only by newInstance.
     */
    private static final String ARG_PARAM1 = "param1",ARG_PARAM2 = "param2",ARG_PATH = "path";
    private String mParam1, mParam2;
    private TextView resolutionView, videoPath, vName, vSize;
    private Context context;
    private String vPath;

    /**
     * onCreateView needs a non-null vPath, so only instances built here can be shown. The path is
     * kept in the arguments too, so the dialog that the system rebuilds after a rotation has it.
     */
    public hmvProperties(String vPath) {
        this.vPath = vPath;
        Bundle args = new Bundle();
        args.putString(ARG_PATH, vPath);
        setArguments(args);
    }
    public hmvProperties() {
    }

    /**
     * Puts no ARG_PATH in the arguments, so onCreate leaves vPath null for a fragment made here.
     */
    public static hmvProperties newInstance(String param1, String param2) {
        hmvProperties fragment = new hmvProperties();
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
            // For a constructed dialog this reads back the same path. For a dialog the system
            // rebuilds, it is the only way vPath gets a value.
            vPath = getArguments().getString(ARG_PATH);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.setting_hmv_properties, container, false);
        resolutionView = view.findViewById(R.id.h_video_resolution);
        vName = view.findViewById(R.id.video_name);
        vSize = view.findViewById(R.id.video_size);
        videoPath = view.findViewById(R.id.video_path);
        videoPath.setText(vPath);
        File f = new File(vPath);
        // File.length returns 0 for a missing file, so a removed video shows a zero size rather
        // than failing. The length goes in as a decimal string, for example 1048576 becomes
        // "1048576".
        vSize.setText(PublicUse.byteToMb(f.length()+""));
        vName.setText(f.getName());
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        // setDataSource throws IllegalArgumentException for a path it cannot open, such as a
        // removed file; the resolution then shows "- - -".
        try {
            mediaMetadataRetriever.setDataSource(vPath);
            String height = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            String width = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            // Height comes first and width second, so a 1920 by 1080 landscape video shows "1080 X
            // 1920".
            resolutionView.setText(height+" X "+width);
        }catch (IllegalArgumentException e){
            e.printStackTrace();
            resolutionView.setText("- - -");
        }
        // This runs after the metadata try, so the retriever is released on both the success path
        // and the failure path. An IOException from release is only logged.
        try {
            mediaMetadataRetriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Objects.requireNonNull(getDialog()).setCanceledOnTouchOutside(true);
        return view;
    }
}
