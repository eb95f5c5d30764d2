/*
 * Shows a write-settings permission dialog that ends only through its two buttons. Allow starts
 * the system ACTION_MANAGE_WRITE_SETTINGS screen for this package and closes the dialog. Cancel
 * closes it and then calls the host through permissionSettingInterface. onAttach casts the context
 * to that interface, so the host activity must implement it.
 */
package com.rendadex.ytplayer.setting;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.rendadex.ytplayer.R;

/**
 * Asks for the write-settings permission. Allow opens the system screen for this package; cancel
 * hands over to the activity, which closes the app.
 */
public class permissionDialog extends DialogFragment {

    private permissionSettingInterface mListener;

    public interface permissionSettingInterface {
        void permissionSettingCancelButton();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.setting_permission_dialog, container, false);
        view.findViewById(R.id.btn_allow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                // The "package:" data URI opens the system screen on this app's own entry instead
                // of a list of apps.
                intent.setData(Uri.parse("package:" + requireActivity().getPackageName()));
                startActivity(intent);
                dismiss();
            }
        });
        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the host is told, so it is already closing when
                // the activity reacts.
                dismiss();
                mListener.permissionSettingCancelButton();
            }
        });
        // Only the two buttons close it.
        setCancelable(false);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mListener = (permissionSettingInterface) context;
    }
}
