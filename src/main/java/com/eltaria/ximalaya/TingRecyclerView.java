package com.eltaria.ximalaya;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.github.jdsjlzx.recyclerview.LRecyclerView;

/**
 * The album's track list. It lets a touch listener see every touch before the list handles it, so
 * the album screen can drag its bottom sheet while the list sits at its top.
 */
public class TingRecyclerView extends LRecyclerView {
    private View.OnTouchListener touchListener;

    public TingRecyclerView(Context context) {
        super(context);
    }

    public TingRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TingRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setTouchListener(View.OnTouchListener listener) {
        this.touchListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A listener that returns true takes the touch away from the list.
        if (touchListener != null && touchListener.onTouch(this, ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }
}
