/*
 * Shows a dialog where the user picks hours and minutes on a 24-hour TimePicker and starts or
 * stops a sleep timer through the host activity. The host must implement sleepTimerListener, which
 * onAttach binds: OK passes the chosen length in milliseconds to timerStarted, and Stop calls
 * StopTimer. Whether a timer is running, and its length, are kept in the activity's private
 * preferences under "timerState" and "timerDuration". Reopening the dialog therefore shows Stop
 * and the saved length instead of OK and zero.
 */
package com.rendadex.ytplayer.setting;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TimePicker;

import androidx.fragment.app.DialogFragment;

import com.rendadex.ytplayer.R;

import java.util.Objects;

/**
 * A simple {@link DialogFragment} subclass.
 * Use the {@link sleepTimer#newInstance} factory method to
 * create an instance of this fragment.
 */
public class sleepTimer extends DialogFragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    /**
     * 1 while a timer is marked as running, 0 otherwise; it is re-read from preferences each time
     * the view is built.
     */
    private int timerState;
    private long milisecond;
    private int hours,minutes;
    /**
     * Length in milliseconds of the running timer, as last saved by the OK handler.
     */
    private Long timerDuration;

    private Button btnOk,btnStop,btnCancel;

    private SharedPreferences sets;
    private TimePicker timePicker;

    //interface of timerStarted
    private sleepTimerListener mListener;

    public interface sleepTimerListener{
        void timerStarted(boolean check,long delay);
        void StopTimer();
    }
    public sleepTimer() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment sleepTimer.
     */
    public static sleepTimer newInstance(String param1, String param2) {
        sleepTimer fragment = new sleepTimer();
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

        View view=inflater.inflate(R.layout.setting_sleep_timer, container, false);
        timePicker=view.findViewById(R.id.time_selector);
        btnCancel=view.findViewById(R.id.btn_cancel_timer);

        timePicker.setIs24HourView(true);

        // getPreferences returns a preferences file private to the hosting activity, so the timer
        // keys are tied to that activity.
        sets=getActivity().getPreferences(Context.MODE_PRIVATE);

        btnOk=view.findViewById(R.id.btn_ok);
        btnStop=view.findViewById(R.id.btn_stop);

        // One editor is shared by the OK and Stop handlers; each apply() writes the edits made so
        // far in the background.
        final SharedPreferences.Editor editor=sets.edit();

        timerState=sets.getInt("timerState",0);
        if(timerState==1){
            //timer already started
            btnStop.setVisibility(View.VISIBLE);
            btnOk.setVisibility(View.GONE);
            timerDuration=sets.getLong("timerDuration",0);

            // Splits the saved milliseconds into whole hours and minutes, dropping seconds:
            // 5,430,000 ms is 5430 s, seconds 30, hour (5430-30)/3600 = 1, minute (5400-3600)/60 =
            // 30, so the picker shows 1:30.
            int seconds=(int)(timerDuration/1000)%60;
            int hour=((int)(timerDuration/1000)-seconds)/3600;
            int minute=((((int)(timerDuration/1000)-seconds)-hour*3600)/60);

            timePicker.setCurrentHour(hour);
            timePicker.setCurrentMinute(minute);
        }else{
            btnStop.setVisibility(View.GONE);
            btnOk.setVisibility(View.VISIBLE);
            timePicker.setCurrentHour(0);
            timePicker.setCurrentMinute(0);
        }

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hours=timePicker.getCurrentHour();
                minutes=timePicker.getCurrentMinute();

                // The picker is in 24-hour mode, so hours run 0 to 23; 1 h 15 min gives 3,600,000
                // + 900,000 = 4,500,000 ms, and the largest value, 23:59, still fits in an int.
                milisecond=(hours*60*60*1000)+(minutes*60*1000);

                // The picker only yields whole minutes, so any nonzero choice is at least 60,000
                // ms and starts a timer; only 0:00 reaches the else branch, calling
                // timerStarted(false, 0) and saving nothing.
                if(milisecond>30000){
                    mListener.timerStarted(true,milisecond);
                    // Saving state 1 and the duration makes the next opening of the dialog show
                    // Stop and preselect this length.
                    editor.putInt("timerState",1).apply();
                    editor.putLong("timerDuration",milisecond).apply();
                }else{
                    mListener.timerStarted(false,milisecond);
                }
                getDialog().dismiss();
            }
        });

        btnStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnStop.setVisibility(View.GONE);
                btnOk.setVisibility(View.VISIBLE);

                mListener.StopTimer();
                // Only the state flag is reset; the old duration stays stored but is read only
                // while the state is 1.
                editor.putInt("timerState",0).apply();
                timePicker.setCurrentHour(0);
                timePicker.setCurrentMinute(0);
                dismiss();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // requireNonNull throws if the fragment is not being shown as a dialog, since getDialog()
        // is then null.
        Objects.requireNonNull(getDialog()).setCanceledOnTouchOutside(true);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try{
            // The host context must implement sleepTimerListener; otherwise attaching fails with a
            // ClassCastException naming the context.
            mListener=(sleepTimerListener) context;
        }catch(ClassCastException e){
            throw new ClassCastException(context.toString()+"must Implement SleepTimerListener");
        }
    }
}
