/*
 * A ConstraintLayout used as the root container of a live room. Its measure override only
 * delegates to the superclass, so it lays out exactly like a plain ConstraintLayout.
 */
package com.eltaria.live.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

public class  LiveRoomRootView extends ConstraintLayout {

    private String TAG = LiveRoomRootView.class.getSimpleName();

    public LiveRoomRootView(@NonNull Context context) {
        super(context);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public LiveRoomRootView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }


}
