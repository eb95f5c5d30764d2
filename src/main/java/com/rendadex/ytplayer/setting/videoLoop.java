package com.rendadex.ytplayer.setting;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;

import androidx.fragment.app.DialogFragment;

import com.rendadex.ytplayer.R;

import java.util.Objects;

/**
 * Turns looping of the playing video on or off. The choice is kept in the player activity's own
 * preferences under "loop", which the player reads when a video ends.
 */
public class videoLoop extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.setting_video_loop, container, false);
        Switch loopSwitch = view.findViewById(R.id.loop_switch);
        final SharedPreferences sets = requireActivity().getPreferences(Context.MODE_PRIVATE);
        loopSwitch.setChecked(sets.getBoolean("loop", false));
        loopSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                sets.edit().putBoolean("loop", isChecked).apply();
            }
        });
        Objects.requireNonNull(getDialog()).setCanceledOnTouchOutside(true);
        return view;
    }
}
