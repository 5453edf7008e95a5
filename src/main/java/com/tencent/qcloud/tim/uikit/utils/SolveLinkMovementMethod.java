package com.tencent.qcloud.tim.uikit.utils;

import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

public class SolveLinkMovementMethod extends LinkMovementMethod {
    /**
     * Lazily created without synchronization, and meant for use from the UI thread.
     */
    private static SolveLinkMovementMethod sInstance;

    public static SolveLinkMovementMethod getInstance() {
        if (sInstance == null) {
            sInstance = new SolveLinkMovementMethod();
        }
        return sInstance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        boolean result = super.onTouchEvent(widget, buffer, event);

        // If let's say you have a ListView or RecyclerView with an OnItemClickListener
        // Or anything that registers onClickListener on it's parent view
        // And if you have click-able spans in a TextView
        // When you click on a span and also register onItemClickListener for
        // the parent (listView/recyclerView/etc..) then they will both
        // perform their actions

        // So when you click on textView's span
        // 1. widget.onTouchEvent(event) returns true,
        // 2. parent.performClick() gets triggered

        if (result) {
            // A span handled the touch, so the parent must not also click.
            return true;
        } else {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // Unlike MyLinkedMovementMethod, this uses the direct parent.
                ViewParent parent = widget.getParent();
                if (parent instanceof ViewGroup) {
                    ViewGroup group = (ViewGroup) parent;
                    // 按住超过800毫秒视为长按
                    if (event.getEventTime() - event.getDownTime() >= 800) {
                        // Only the UP event reaches here, so this fires once per gesture.
                        return group.performLongClick(event.getX(), event.getY());
                    } else {
                        return group.performClick();
                    }

                }
            }
        }
        // Also reached when the parent is not a ViewGroup.
        return false;
    }

}
