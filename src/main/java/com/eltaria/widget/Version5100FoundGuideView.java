/*
 * A full-screen guide overlay with one exit. The constructors only store the context, so init must
 * be called to inflate the guide layout into this ConstraintLayout. init then makes the root
 * absorb taps and wires the cancel text to the listener given to setCallback. The listener may be
 * set before or after init, because the click handler reads the field only when the tap happens.
 */
package com.eltaria.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.eltaria.base.R;

public class Version5100FoundGuideView extends ConstraintLayout {

    private Context mContext;
    /**
     * When this is null, tapping cancel does nothing.
     */
    private OnGuideQuitListener callback;


    public Version5100FoundGuideView(@NonNull Context context) {
        super(context);
        mContext = context;

    }


    public Version5100FoundGuideView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public Version5100FoundGuideView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    public void init() {
        View view = View.inflate(mContext, R.layout.layout_version_health_home_found, this);
        ConstraintLayout allView = view.findViewById(R.id.allView);
        TextView cancelTv = view.findViewById(R.id.cancelTv);
        // Swallow clicks so they do not reach views beneath the guide
        allView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        cancelTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) callback.onGuideQuit();
            }
        });
    }

    public void setCallback(OnGuideQuitListener callback) {
        this.callback = callback;
    }


    /**
     * Notified when cancel is tapped. The view does not hide or remove itself, so dismissing it is
     * the listener's job.
     */
    public interface OnGuideQuitListener {
        void onGuideQuit();
    }


}
