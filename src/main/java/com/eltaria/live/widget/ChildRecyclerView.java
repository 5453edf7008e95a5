/*
 * Decides, during each touch gesture, whether the parent may intercept it or this list keeps it.
 * ACTION_DOWN stores the start Y and clears the latch. Each ACTION_MOVE compares the current Y
 * with the stored Y to get a direction. With a LinearLayoutManager, it then checks which items are
 * fully visible to choose between letting the parent intercept and blocking it. Every event still
 * goes on to RecyclerView's own dispatch, so this list scrolls whenever the parent does not take
 * over.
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

public class ChildRecyclerView extends RecyclerView {

    String TAG = ChildRecyclerView.class.getSimpleName();

    public ChildRecyclerView(@NonNull Context context) {
        super(context);
    }

    public ChildRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ChildRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Reference Y for the direction test. It is set on down and moved to the current Y each time
     * the parent is let through.
     */
    float downY;
    boolean isUp;

    /**
     * Per-gesture latch. Once true, the edge test fails on every later move, so the parent stays
     * blocked until the next ACTION_DOWN.
     */
    boolean isParentScroll;

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        Log.d(TAG, "dispatchTouchEvent");
        // getAction() is compared unmasked, so a second finger's pointer down or up events match
        // no case and fall to default.
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Log.d(TAG, "dispatchTouchEvent ACTION_DOWN");
                downY = e.getY();
                isParentScroll = false;
                break;
            case MotionEvent.ACTION_MOVE:
                Log.d(TAG, "dispatchTouchEvent ACTION_MOVE");
                // A move with no change in Y counts as downward, so isUp stays false.
                if (e.getY() >= downY) {//down
                    isUp = false;
                } else {
                    isUp = true;
                }

                if (getLayoutManager() instanceof LinearLayoutManager) {
                    int pos = ((LinearLayoutManager) getLayoutManager()).findFirstCompletelyVisibleItemPosition();
                    int endPos = ((LinearLayoutManager) getLayoutManager()).findLastCompletelyVisibleItemPosition();
                    // The parent may take over only before the latch is set, and only at an edge.
                    // That is a swipe up with the last fully visible item at itemCount - 1, or a
                    // swipe down with no item fully visible (pos -1). With 6 items the bottom test
                    // is endPos == 5.
                    if (!isParentScroll && ((endPos == getLayoutManager().getItemCount() - 1 && isUp) || (pos < 0 && !isUp))) {
                        // Re-anchoring makes the next move's direction relative to this event
                        // rather than to the original touch point.
                        downY = e.getY();
                        getParent().requestDisallowInterceptTouchEvent(false);
                        Log.d(TAG, "requestDisallowInterceptTouchEvent false");
                    } else {
                        // Any move away from an edge, or any move after the latch is set, makes
                        // the parent leave the gesture to this list.
                        getParent().requestDisallowInterceptTouchEvent(true);
                        isParentScroll = true;
                        Log.d(TAG, "requestDisallowInterceptTouchEvent true");
                    }
                }
                Log.d(TAG, "requestDisallowInterceptTouchEvent ACTION_UP");
                break;
            case MotionEvent.ACTION_UP:
                Log.d(TAG, "requestDisallowInterceptTouchEvent ACTION_UP");
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(e);
    }


}
