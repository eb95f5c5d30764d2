/*
 * Shows a dialog of five radio buttons that change the playback speed of the MediaPlayer handed to
 * its constructor. The chosen option is kept as 1 to 5 in the static PublicUse.playbackSpeed,
 * which preselects the matching button the next time the dialog opens. A click on any button
 * toasts the checked button's label, applies the matching speed, records the option and closes the
 * dialog.
 */
package com.rendadex.ytplayer.setting;

import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.rendadex.ytplayer.PublicUse;
import com.rendadex.ytplayer.R;

import java.util.Objects;

/**
 * A simple {@link DialogFragment} subclass.
 * Use the {@link videoSpeed#newInstance} factory method to
 * create an instance of this fragment.
 */
public class videoSpeed extends DialogFragment implements View.OnClickListener {
    private String mParam1;
    private String mParam2;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Option number 1 to 5, copied from PublicUse.playbackSpeed to decide which button starts
     * checked.
     */
    private int playbackSpeed;

    private RadioGroup selectSpeed;
    private RadioButton radioButton,one,two,three,four,five;
    /**
     * Player whose speed is changed; only the one-argument constructor sets it, so the no-argument
     * and newInstance paths leave it null and onCreateView closes the dialog.
     */
    private MediaPlayer mp;


    public videoSpeed(MediaPlayer mp) {
        this.mp=mp;
        }

    public videoSpeed() {

    }
    public static videoSpeed newInstance(String param1, String param2) {
        videoSpeed fragment = new videoSpeed();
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The system rebuilds a shown dialog after a rotation with the empty constructor, without
        // the player that this one acts on, so the rebuilt one closes.
        if (mp == null) {
            dismiss();
            return null;
        }
        View view=inflater.inflate(R.layout.setting_video_speed, container, false);
        selectSpeed=view.findViewById(R.id.select_speed);
        one=view.findViewById(R.id.one);
        two=view.findViewById(R.id.two);
        three=view.findViewById(R.id.three);
        four=view.findViewById(R.id.four);
        five=view.findViewById(R.id.five);

        // All five buttons share this fragment's onClick, which reads the checked id from the
        // group rather than from the clicked view.
        one.setOnClickListener(this);
        two.setOnClickListener(this);
        three.setOnClickListener(this);
        four.setOnClickListener(this);
        five.setOnClickListener(this);

        playbackSpeed= PublicUse.playbackSpeed;

        // Values outside 1 to 5 match no case and leave every button unchecked.
        switch(playbackSpeed){
            case 1:
                one.setChecked(true);
                break;
            case 2:
                two.setChecked(true);
                break;
            case 3:
                three.setChecked(true);
                break;
            case 4:
                four.setChecked(true);
                break;
            case 5:
                five.setChecked(true);
                break;
        }
        Objects.requireNonNull(getDialog()).setCanceledOnTouchOutside(true);
        return view;
    }

    @Override
    public void onClick(View v) {
        int radio=selectSpeed.getCheckedRadioButtonId();
        // v is the clicked button, so the lookup searches that button and its children for the
        // checked id.
        radioButton=v.findViewById(radio);
        Toast.makeText(getContext(),radioButton.getText(),Toast.LENGTH_SHORT).show();

        // Option n maps to speed 1 + 0.25 × (n − 1): option 2 calls functionVideoSpeed(mp, 1.25f)
        // and stores 2, up to option 5 at 2x.
        switch(radio){
            case R.id.one:
                functionVideoSpeed(mp,1f);
                PublicUse.playbackSpeed=1;
                break;
            case R.id.two:
                functionVideoSpeed(mp,1.25f);
                PublicUse.playbackSpeed=2;
                break;
            case R.id.three:
                functionVideoSpeed(mp,1.5f);
                PublicUse.playbackSpeed=3;
                break;
            case R.id.four:
                functionVideoSpeed(mp,1.75f);
                PublicUse.playbackSpeed=4;
                break;
            case R.id.five:
                functionVideoSpeed(mp,2f);
                PublicUse.playbackSpeed=5;
                break;
        }
        dismiss();
    }

    public void functionVideoSpeed(MediaPlayer mp, float playbackSpeed) {
        // PlaybackParams and setPlaybackParams exist only from API 23; on older devices the speed
        // stays as it was, though onClick still stores the new option.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M) {
            PlaybackParams params = new PlaybackParams();
            params.setSpeed(playbackSpeed);
            mp.setPlaybackParams(params);
        }
    }

}
