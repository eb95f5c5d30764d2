/*
 * Shows a dialog listing the audio tracks of the MediaPlayer handed to its constructor as
 * single-choice rows, and reports the tapped row to the host activity through trackChangeListener.
 * The row checked on open comes from the static PublicUse.currentTrackIndex, a 1-based position
 * among the audio tracks that onItemClick also updates. findTrackIndexFor fills trackList and the
 * index count before the adapter is built. onItemClick uses that count to ignore taps when there
 * is only one track.
 */
package com.rendadex.ytplayer.setting;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.rendadex.ytplayer.PublicUse;
import com.rendadex.ytplayer.R;

import java.util.ArrayList;
import java.util.Objects;

/**
 * A simple {@link DialogFragment} subclass.
 * Use the {@link videoTrack#newInstance} factory method to
 * create an instance of this fragment.
 */
public class videoTrack extends DialogFragment implements AdapterView.OnItemClickListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String vPath;
    private MediaPlayer mp;

    private String mParam1;
    private String mParam2;
    /**
     * 1 tints the card with toolbar_color; any other value, including the 0 set by the
     * two-argument constructor, keeps the layout's colour.
     */
    private int type;
    /**
     * Number of audio tracks found by findTrackIndexFor; onItemClick acts only when it is above 1.
     */
    private int index;

    private ListView aTrackList;

    private CardView parentCardView;
    private ArrayList<String> trackList;

    // interface for changing the media player track
    private trackChangeListener tListener;

    public interface trackChangeListener{
        void changeTrackToPosition(int position);
    }

    public videoTrack(String vPath, MediaPlayer mp) {
        this.vPath=vPath;
        this.mp=mp;
        type=0;
    }
    public videoTrack(String vPath,MediaPlayer mp,int type){
        this.vPath=vPath;
        this.mp=mp;
        this.type=type;
    }
    public videoTrack() {
    }
    public static videoTrack newInstance(String param1, String param2) {
        videoTrack fragment = new videoTrack();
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
        View view= inflater.inflate(R.layout.setting_video_track, container, false);
        aTrackList=view.findViewById(R.id.audio_track_list);
        parentCardView=view.findViewById(R.id.audio_track_card_view);
        trackList=new ArrayList<>();

        // Must run before the adapter is built, since it fills trackList and sets index; its
        // return value is not used here.
        findTrackIndexFor(MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO,mp.getTrackInfo());

        ArrayAdapter<String> arrayAdapter=new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_single_choice,trackList);

        aTrackList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        aTrackList.setAdapter(arrayAdapter);
        aTrackList.setOnItemClickListener(this);
        // currentTrackIndex is 1-based and list positions are 0-based, so a stored 2 checks the
        // second row.
        aTrackList.setItemChecked(PublicUse.currentTrackIndex-1,true);

        Objects.requireNonNull(getDialog()).setCanceledOnTouchOutside(true);

        if(type==1) parentCardView.setCardBackgroundColor(ContextCompat.getColor(getContext(),R.color.toolbar_color));
        return view;
    }

    /**
     * The parameter type hides the field of the same name. Labels use the position in the full
     * TrackInfo array, so tracks [video, audio, audio] give rows "Audio track 1" and "Audio track
     * 2" and an index of 2.
     */
    private int findTrackIndexFor(int type,MediaPlayer.TrackInfo[] input){

        index=0;

        for(int i=0;i<input.length;i++){
            if(input[i].getTrackType()==type){
                trackList.add("Audio track "+i);
                index++;
            }
        }

        return index;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        // With one or no audio tracks a tap changes nothing; otherwise the 0-based row becomes the
        // 1-based currentTrackIndex passed to the listener, so row 1 gives 2.
        if(index>1){
            PublicUse.currentTrackIndex=position+1;
            tListener.changeTrackToPosition(PublicUse.currentTrackIndex);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must implement trackChangeListener, or this cast throws a
        // ClassCastException on attach.
        tListener=(trackChangeListener) context;
    }
}
