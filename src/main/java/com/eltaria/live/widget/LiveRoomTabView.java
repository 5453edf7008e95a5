/*
 * Three text tabs, videoLiveTv, audioLiveTv and pcLiveTv, with at most one highlighted, chosen by
 * selectIndex. initTab binds the tabs from child views and installs click handlers. Each handler
 * changes selectIndex, restyles all tabs through setCheck and reports the new index to the
 * OnCheckListener. refreshLiveStatus shows the whole bar only for statuses 0 and 2.
 */
package com.eltaria.live.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.eltaria.R;

public class LiveRoomTabView extends LinearLayout {

    TextView videoLiveTv,audioLiveTv,pcLiveTv;
    /**
     * Starts at 0 and initTab does not call setCheck. The initial look therefore comes from the
     * layout, and tapping tab 0 first fires no callback.
     */
    private int selectIndex = 0;
    private OnCheckListener listener;
    public LiveRoomTabView(Context context) {
        super(context);
    }

    public LiveRoomTabView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
    /**
     * Resets every tab to white 16sp text with the unselected bottom drawable, then restyles only
     * the selected one with orange 18sp text and the selected drawable. An index outside 0 to 2
     * leaves all three unselected.
     */
    private void setCheck(){
        videoLiveTv.setTextColor(Color.parseColor("#FFFFFF"));
        videoLiveTv.setTextSize(16);
        videoLiveTv.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,0,R.drawable.tab_bottom_live_no_bg);
        audioLiveTv.setTextColor(Color.parseColor("#FFFFFF"));
        audioLiveTv.setTextSize(16);
        audioLiveTv.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,0,R.drawable.tab_bottom_live_no_bg);
        pcLiveTv.setTextColor(Color.parseColor("#FFFFFF"));
        pcLiveTv.setTextSize(16);
        pcLiveTv.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,0,R.drawable.tab_bottom_live_no_bg);
        if (selectIndex == 0){
            videoLiveTv.setTextColor(Color.parseColor("#ffff7011"));
            videoLiveTv.setTextSize(18);
            videoLiveTv.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,0,R.drawable.tab_bottom_live_bg);
        }else if (selectIndex == 1){
            audioLiveTv.setTextColor(Color.parseColor("#ffff7011"));
            audioLiveTv.setTextSize(18);
            audioLiveTv.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,0,R.drawable.tab_bottom_live_bg);
        }else if (selectIndex == 2 ){
            pcLiveTv.setTextColor(Color.parseColor("#ffff7011"));
            pcLiveTv.setTextSize(18);
            pcLiveTv.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,0,R.drawable.tab_bottom_live_bg);
        }

    }
    /**
     * Receives the new tab index (0, 1 or 2) only when the selection actually changes.
     */
    public interface OnCheckListener{
        void onCheck(int index);
    }
    /**
     * Must run after the child tabs exist. The listener may be null, in which case taps still
     * restyle the tabs.
     */
    public void initTab(OnCheckListener listener1){
        listener = listener1;
        videoLiveTv =  findViewById(R.id.videoLiveTv);
        audioLiveTv =  findViewById(R.id.audioLiveTv);
        pcLiveTv =  findViewById(R.id.pcLiveTv);
        videoLiveTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the already selected tab is ignored, so neither restyling nor the
                // callback happens.
                if (selectIndex != 0 ){
                    selectIndex = 0;
                    LiveRoomTabView.this.setCheck();
                    if (null != listener) {
                        listener.onCheck(selectIndex);
                    }
                }
            }
        });
        audioLiveTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectIndex != 1 ){
                    selectIndex = 1;
                    LiveRoomTabView.this.setCheck();
                    if (null != listener) {
                        listener.onCheck(selectIndex);
                    }
                }
            }
        });
        pcLiveTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectIndex != 2){
                    selectIndex = 2;
                    LiveRoomTabView.this.setCheck();
                    if (null != listener) {
                        listener.onCheck(selectIndex);
                    }
                }
            }
        });
    }

    /**
     * Any status other than 0 or 2 hides the whole tab bar.
     */
    public void refreshLiveStatus(int liveStatus){
        if (liveStatus == 0 || liveStatus == 2){
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
        }
    }
}
