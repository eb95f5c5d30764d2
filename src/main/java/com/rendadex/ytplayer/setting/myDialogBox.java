/*
 * Shows a confirm dialog whose OK button acts on the action string given to the constructor.
 * "reset" writes rState 0 and backPlay true into the default preferences, then calls the host
 * through resetAllSetting. "clear" deletes everything under the cache directory, and any other
 * action only dismisses. onAttach casts the host context to resetAllSetting, so the host must
 * implement it.
 */
package com.rendadex.ytplayer.setting;

import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.rendadex.ytplayer.R;

import java.io.File;
import java.util.Objects;

/**
 * Confirms a settings action: "reset" restores the stored settings and tells the activity, "clear"
 * empties the app's cache folder.
 */
public class myDialogBox extends DialogFragment {

    private String message, action;
    private resetAllSetting mListener;

    public interface resetAllSetting {
        void resetSettingListener();
    }

    public myDialogBox(String message, String action) {
        this.message = message;
        this.action = action;
    }

    /**
     * With this constructor, message and action stay null: the text view shows nothing and OK only
     * dismisses.
     */
    public myDialogBox() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.setting_my_dialog_box, container, false);
        ((TextView) view.findViewById(R.id.dialog_message)).setText(message);
        view.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context context = requireContext();
                // With the constant first, a null action compares false instead of throwing.
                if ("reset".equals(action)) {
                    PreferenceManager.getDefaultSharedPreferences(context).edit()
                            .putInt("rState", 0).putBoolean("backPlay", true).apply();
                    mListener.resetSettingListener();
                } else if ("clear".equals(action)) {
                    // Only the contents go; the cache directory itself is kept.
                    deleteContents(context.getCacheDir());
                    Toast.makeText(context, "Cache cleared", Toast.LENGTH_SHORT).show();
                }
                dismiss();
            }
        });
        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        Objects.requireNonNull(getDialog()).setCanceledOnTouchOutside(true);
        return view;
    }

    /**
     * Depth first: a directory's children are removed before the directory itself, because delete
     * fails on a non-empty directory. listFiles returns null for a plain file or an unreadable
     * directory, which ends the recursion there.
     */
    private static void deleteContents(File dir) {
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File f : files) {
            deleteContents(f);
            f.delete();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mListener = (resetAllSetting) context;
    }
}
