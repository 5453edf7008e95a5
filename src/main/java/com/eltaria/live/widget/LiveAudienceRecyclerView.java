/*
 * A list that decides, on each move of a drag, whether its parent may intercept the gesture. At
 * the bottom of the list while dragging up, or when no item is fully visible while dragging down,
 * it lets the parent take over. Otherwise it blocks the parent. downY, isUp and isParentScroll
 * hold the per-gesture state and are reset on ACTION_DOWN. The check runs only with a
 * LinearLayoutManager; with other managers, parent interception is left untouched.
 */
package com.eltaria.live.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class LiveAudienceRecyclerView extends RecyclerView {
    String TAG = LiveAudienceRecyclerView.class.getSimpleName();
    /**
     * True when the finger is above downY, for example down at y=500 and moved to y=480.
     */
    boolean isUp;
    float downY;
    /**
     * Set once a move has kept the gesture in the list; from then on every move blocks the parent.
     */
    boolean isParentScroll;
    public LiveAudienceRecyclerView(@NonNull Context context) {
        super(context);
    }

    public LiveAudienceRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveAudienceRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        Log.d(TAG,"dispatchTouchEvent");
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Log.d(TAG, "dispatchTouchEvent ACTION_DOWN");
                // Reset at the start of each gesture so that the first move decides afresh.
                downY = ev.getY();
                isParentScroll = false;
                break;
            case MotionEvent.ACTION_UP:
                Log.d(TAG, "requestDisallowInterceptTouchEvent ACTION_UP");
                break;
            case MotionEvent.ACTION_MOVE:
                Log.d(TAG, "dispatchTouchEvent ACTION_MOVE");
                isUp = ev.getY() < downY;
                if (getLayoutManager() instanceof LinearLayoutManager) {
                    // Both calls return -1 when no item is fully visible, which is what the first
                    // < 0 test below relies on.
                    int first = ((LinearLayoutManager) getLayoutManager()).findFirstCompletelyVisibleItemPosition();
                    int last = ((LinearLayoutManager) getLayoutManager()).findLastCompletelyVisibleItemPosition();

                    // Release to the parent when the last adapter item is fully visible while
                    // moving up, or when no item is fully visible while moving down. Once the list
                    // keeps a move, it keeps the rest of the gesture.
                    if (!isParentScroll && ((last == getLayoutManager().getItemCount() - 1 && isUp) || (first < 0 && !isUp))) {
                        // Moving downY to the current y measures the next move's direction from
                        // this point. With 10 items and item 9 fully visible while dragging up,
                        // the parent may intercept.
                        downY = ev.getY();
                        getParent().requestDisallowInterceptTouchEvent(false);
                        Log.d(TAG, "requestDisallowInterceptTouchEvent false");
                    } else{
                        getParent().requestDisallowInterceptTouchEvent(true);
                        isParentScroll = true;

                        Log.d(TAG, "requestDisallowInterceptTouchEvent true");
                    }
                }
                Log.d(TAG, "requestDisallowInterceptTouchEvent ACTION_UP");
                break;
        }

        // The event still reaches the list itself; only the parent's right to intercept changes.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public float getTopFadingEdgeStrength() {
        return super.getTopFadingEdgeStrength();
    }

    @Override
    public float getBottomFadingEdgeStrength() {
        // Returning 0 turns off the bottom fading edge, while the top keeps its default strength.
        return 0f;
    }
}
