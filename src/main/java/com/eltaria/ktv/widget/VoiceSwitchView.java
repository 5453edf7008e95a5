/*
 * A custom view with one switch between two labels, for original vocals and accompaniment. The
 * label for the side not selected is drawn dimmed. Changes the user makes on the switch go to an
 * optional outside listener and then recolor the labels. setChecked sets the switch from code and
 * recolors the labels. The inner listener ignores changes made while the switch is not pressed, so
 * setChecked calls never reach the outside listener.
 */
package com.eltaria.ktv.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.eltaria.R;

public class VoiceSwitchView extends FrameLayout {

    @SuppressLint("UseSwitchCompatOrMaterialCode")
    private Switch mSongSwitch;
    private TextView mSongOriginal;
    private TextView mSongAccompany;
    private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener;

    private boolean mHasOriginal, mHasAccompany;

    public VoiceSwitchView(@NonNull Context context) {
        this(context, null);
    }

    public VoiceSwitchView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoiceSwitchView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this as the root attaches the layout's children to this FrameLayout, so
        // the returned view is this view and the lookups search its children.
        View view = View.inflate(context, R.layout.ktv_view_voices_switch, this);
        mSongSwitch = view.findViewById(R.id.view_song_switch);
        mSongOriginal = view.findViewById(R.id.view_song_original);
        mSongAccompany = view.findViewById(R.id.view_song_accompany);

        setEnabled(true);

        mSongSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only changes made while the switch is pressed go further. Changes from
                // setChecked stop here, so the outside listener hears only real user toggles.
                if (!buttonView.isPressed()) {
                    return;
                }
                if (mOnCheckedChangeListener != null) {
                    mOnCheckedChangeListener.onCheckedChanged(buttonView, isChecked);
                }
                // The labels are recolored after the outside listener runs, so the colors follow
                // the switch's final state.
                refreshState();
            }
        });
    }

    private boolean isChecked() {
        return mSongSwitch.isChecked();
    }

    /**
     * When checked, the original label is about 70% opaque white and the accompaniment label is
     * full white. When unchecked, the two colors swap.
     */
    private void refreshState() {
        if (isChecked()) {
            mSongOriginal.setTextColor(Color.parseColor("#b2ffffff"));
            mSongAccompany.setTextColor(Color.parseColor("#FFFFFFFF"));
        } else {
            mSongOriginal.setTextColor(Color.parseColor("#FFFFFFFF"));
            mSongAccompany.setTextColor(Color.parseColor("#b2ffffff"));
        }
    }

    /**
     * This recolors the labels directly, because the inner listener returns early for changes not
     * made by a press.
     */
    public void setChecked(boolean isChecked) {
        mSongSwitch.setChecked(isChecked);
        refreshState();
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        mOnCheckedChangeListener = listener;
    }
}
