/*
 * Decides, on each move of a gesture, whether this list may intercept it from its children. With
 * isDownScroll false, an upward move returns false at once, so the children keep the event.
 * Otherwise, and for down, up and all other actions, RecyclerView's own interception logic
 * decides.
 */
package com.eltaria.live.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class DownScrollRecyclerView extends RecyclerView {

    String TAG = DownScrollRecyclerView.class.getSimpleName();

    public DownScrollRecyclerView(@NonNull Context context) {
        super(context);
    }

    public DownScrollRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DownScrollRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    float downY;
    boolean isUp;

    boolean isParentScroll;

    /**
     * Defaults to true, in which case the class intercepts exactly like a plain RecyclerView.
     */
    public boolean isDownScroll = true;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        Log.d(TAG, "dispatchTouchEvent");
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Log.d(TAG, "dispatchTouchEvent ACTION_DOWN");
                downY = e.getY();
                isParentScroll = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Direction is measured only from the down point. A move with equal Y counts as
                // downward, so it never takes the early return.
                if (e.getY() >= downY) {//down
                    isUp = false;
                } else {
                    isUp = true;
                }

                Log.d(TAG, "dispatchTouchEvent ACTION_MOVE isUp: " + isUp + "  isDownScroll: " + isDownScroll);
                // Returning false only declines interception for this event. A later move in the
                // other direction can still reach RecyclerView's own check.
                if (isUp && !isDownScroll) {
                    return false;
                }
                Log.d(TAG, "requestDisallowInterceptTouchEvent ACTION_UP");
                break;
            case MotionEvent.ACTION_UP:
                Log.d(TAG, "requestDisallowInterceptTouchEvent ACTION_UP");
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(e);
    }

    public void setDownScroll(boolean downScroll) {
        isDownScroll = downScroll;
    }
}
