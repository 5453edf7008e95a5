/*
 * Toggles between the original and accompaniment track styles; the switch state decides which
 * label gets the rounded highlight and bold text. Checked highlights the accompaniment label and
 * unchecked highlights the original. User taps are forwarded to the outside listener, while
 * setChecked and setSongType update the labels without notifying it.
 */
package com.eltaria.ktv.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.eltaria.R;

public class SongSwitchView extends FrameLayout {

    private Switch              mSongSwitch;
    private TextView            mSongOriginal;
    private TextView            mSongAccompany;
    private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener;
    private boolean mHasAccompany;
    private boolean mHasOriginal;
    public SongSwitchView(@NonNull Context context) {
        this(context, null);
    }

    public SongSwitchView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SongSwitchView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        View view = View.inflate(context, R.layout.ktv_view_song_switch, this);
        mSongSwitch = (Switch) view.findViewById(R.id.view_song_switch);
        mSongOriginal = (TextView) view.findViewById(R.id.view_song_original);
        mSongAccompany = (TextView) view.findViewById(R.id.view_song_accompany);
        // Starts checked before the internal listener exists, so construction only sets the label
        // styles.
        setChecked(true);

        mSongSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Forwards only changes made by pressing the switch. Programmatic setChecked calls
                // restyle through refreshState themselves and are not reported.
                if(!buttonView.isPressed()) return;

                if (mOnCheckedChangeListener != null) {
                    mOnCheckedChangeListener.onCheckedChanged(buttonView, isChecked);
                }
                refreshState();
            }
        });
    }

    private boolean isChecked(){
        return mSongSwitch.isChecked();
    }

    /**
     * Checked: the accompaniment label gets the right-rounded background and bold text. Unchecked:
     * the original label gets the left-rounded background and bold text. In both cases the other
     * label has its background cleared (resource 0) and regular text.
     */
    private void refreshState(){
        if (isChecked()){
            mSongOriginal.setBackgroundResource(0);
            mSongAccompany.setBackgroundResource(R.drawable.shape_4e80fe_r_right);

            mSongOriginal.setTypeface(Typeface.DEFAULT);
            mSongAccompany.setTypeface(Typeface.DEFAULT_BOLD);
        }else {
            mSongOriginal.setBackgroundResource(R.drawable.shape_4e80fe_r_left);
            mSongAccompany.setBackgroundResource(0);

            mSongOriginal.setTypeface(Typeface.DEFAULT_BOLD);
            mSongAccompany.setTypeface(Typeface.DEFAULT);
        }
    }

    public void setChecked(boolean mChecked) {
        mSongSwitch.setChecked(mChecked);
        refreshState();
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
        mOnCheckedChangeListener = onCheckedChangeListener;
    }

    /**
     * Selects the accompaniment side when one is available and the original side otherwise; like
     * setChecked, this does not notify the outside listener.
     */
    public void setSongType(boolean mHasAccompany, boolean mHasOriginal) {
        this.mHasAccompany = mHasAccompany;
        this.mHasOriginal = mHasOriginal;
        if (mHasAccompany) {
            setChecked(true);
        }else {
            setChecked(false);
        }
    }
}
