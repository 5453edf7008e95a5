/*
 * A full-screen guide overlay with two exits. As with the other guide, the constructors only keep
 * the context, and init inflates the layout and wires the clicks. The root absorbs taps so nothing
 * below reacts. The skip text reports exit type 1 and the bottom tab image reports type 2, both
 * through the listener stored by setCallback and read at click time.
 */
package com.eltaria.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.eltaria.base.R;

public class Version5100HomeGuideView extends ConstraintLayout {
    private Context mContext;
    /**
     * When this is null, both exits are silently ignored.
     */
    private OnGuideQuitListener callback;


    public Version5100HomeGuideView(@NonNull Context context) {
        super(context);
        mContext = context;

    }


    public Version5100HomeGuideView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public Version5100HomeGuideView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    public void init() {
        View view = View.inflate(mContext, R.layout.layout_version_health_home_guide, this);

        ConstraintLayout allView = view.findViewById(R.id.allView);
        TextView skipGuideTv = view.findViewById(R.id.skipGuideTv);
        ImageView bottomTagGuideIv = view.findViewById(R.id.bottomTagGuideIv);
        // Swallow clicks so they do not reach views beneath the guide
        allView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        skipGuideTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 1 means the user skipped the guide.
                if (callback != null) callback.onGuideQuit(1);
            }
        });
        bottomTagGuideIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 2 means the user tapped the highlighted bottom tab image, which lets the
                // listener carry on to that tab rather than just close.
                if (callback != null) callback.onGuideQuit(2);
            }
        });
    }

    public void setCallback(OnGuideQuitListener callback) {
        this.callback = callback;
    }


    /**
     * The int says which exit was used: 1 for skip, 2 for the bottom tab. The view never dismisses
     * itself.
     */
    public interface OnGuideQuitListener {
        void onGuideQuit(int type);
    }


}
