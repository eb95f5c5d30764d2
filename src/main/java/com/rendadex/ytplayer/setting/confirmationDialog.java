/*
 * Asks the user to confirm deleting one video. On OK it hands the position, list and adapter to
 * setting.deleteVideo and then closes. Each of the three argument constructors stores its adapter
 * in a separate field and sets sender to 1, 2 or 3. The OK handler picks the matching adapter by
 * that number and passes sender on, so deleteVideo and updateVideoList know which list to remove
 * the entry from. The empty constructor and newInstance leave list null, so such an instance
 * closes before any view is built.
 */
package com.rendadex.ytplayer.setting;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.DialogFragment;

import com.rendadex.ytplayer.R;
import com.rendadex.ytplayer.VideoList.VideoAdapter;
import com.rendadex.ytplayer.VideoList.hybridVideoAdapter;
import com.rendadex.ytplayer.folderView.FolderVideoAdapter;

import java.util.List;
import java.util.Objects;

public class confirmationDialog extends DialogFragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    private Button btnOk,btnCancel;
    private VideoAdapter adapter;
    private hybridVideoAdapter hAdapter;
    private FolderVideoAdapter fAdapter;
    private List list;
    private int position;
    private Context context;
    /**
     * Records which constructor built the dialog: 1 for a VideoAdapter, 2 for a hybridVideoAdapter
     * and 3 for a FolderVideoAdapter. It stays 0 for an instance built empty.
     */
    private int sender;

    public confirmationDialog(int position, Context context, VideoAdapter adapter, List list) {
        this.position = position;
        this.context = context;
        this.adapter = adapter;
        this.list  = list;
        sender = 1;
    }

    public confirmationDialog(int position, Context context, hybridVideoAdapter hAdapter, List list) {
        this.position = position;
        this.context = context;
        this.hAdapter = hAdapter;
        this.list  = list;
        sender = 2;
    }

    public confirmationDialog(int position, Context context, FolderVideoAdapter fAdapter, List list) {
        this.position = position;
        this.context = context;
        this.fAdapter = fAdapter;
        this.list = list;
        sender = 3;
    }

    public confirmationDialog() {
    }

    /**
     * Stores only the two strings in the arguments and sets no list, so a dialog made here
     * dismisses itself in onCreateView.
     */
    public static confirmationDialog newInstance(String param1, String param2) {
        confirmationDialog fragment = new confirmationDialog();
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
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The system rebuilds a shown dialog after a rotation with the empty constructor, without
        // the list and adapter that this one acts on, so the rebuilt one closes.
        if (list == null) {
            dismiss();
            return null;
        }
        View view = inflater.inflate(R.layout.setting_confirmation_dialog, container, false);
        btnOk = view.findViewById(R.id.btn_ok);
        btnCancel = view.findViewById(R.id.btn_cancel);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any sender other than 1 or 2 takes the FolderVideoAdapter branch. With sender 3,
                // updateVideoList removes the entry from the list passed in here rather than from
                // the shared list.
                if(sender==1)
                    setting.deleteVideo(position,context,adapter,list,sender);
                else if(sender==2)
                    setting.deleteVideo(position,context,hAdapter,list,sender);
                else
                    setting.deleteVideo(position,context,fAdapter,list,sender);
                // Closes whether or not the file was deleted, because deleteVideo reports the
                // outcome itself with a toast.
                dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // requireNonNull throws if the fragment has no dialog, for example when it is added as a
        // plain fragment. Otherwise a tap outside the box closes it the same way Cancel does.
        Objects.requireNonNull(getDialog()).setCanceledOnTouchOutside(true);
        return view;
    }

    @Override
    public void onAttach(Context context){
        super.onAttach(context);
    }

}
