/*
 * Shared base for the music and note-paper pickers. It supplies setUserType so both lists show the
 * same access label on a TextView.
 */
package com.eltaria.discovery.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.eltaria.R;
import com.eltaria.widget.recyclerview.ListBaseAdapter;

public abstract class DiscoveryMusicNotePageAdapter <T>extends ListBaseAdapter<T> {

    public DiscoveryMusicNotePageAdapter(Context context) {
        super(context);
    }

    /**
     * Type 0 hides the label. Types 1 and 2 share one background drawable, and types 3 and 4 share
     * another. Any other non-zero type makes the label visible but leaves its text and background
     * as they were, which on a recycled view is the previous row's label.
     */
    public void setUserType(TextView typeTv, int type){
        if(type == 0){
            typeTv.setVisibility(View.GONE);
        }else{
            typeTv.setVisibility(View.VISIBLE);
            switch (type) {
                case 1:
                    typeTv.setBackgroundResource(R.drawable.shape_ff7a00_r);
                    typeTv.setText("会员专属");
                    break;
                case 2:
                    typeTv.setBackgroundResource(R.drawable.shape_ff7a00_r);
                    typeTv.setText("会员免费");
                    break;
                case 3:
                    typeTv.setBackgroundResource(R.drawable.shape_7c63fb_r);
                    typeTv.setText("编辑部");
                    break;
                case 4:
                    typeTv.setBackgroundResource(R.drawable.shape_7c63fb_r);
                    typeTv.setText("特邀评审");
                    break;
                default:
                    break;
            }
        }
    }
}
