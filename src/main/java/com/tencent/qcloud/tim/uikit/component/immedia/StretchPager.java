package com.tencent.qcloud.tim.uikit.component.immedia;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager that tells its OnStretchListener when it is dragged past its first or last page:
 * onScrolled while dragging, onRelease when let go, and onRefresh when it was pulled far enough.
 */
public class StretchPager extends ViewPager {

    public static final int STRETCH_NONE = 0;
    public static final int STRETCH_LEFT = 1;
    public static final int STRETCH_RIGHT = 2;

    /**
     * A pull this far past the edge, in pixels, counts as a refresh.
     */
    private static final int REFRESH_DISTANCE = 150;

    private OnStretchListener mListener;
    private float mDownX;
    private int mStretchType = STRETCH_NONE;
    private int mDistance;

    public StretchPager(Context context) {
        super(context);
    }

    public StretchPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnStretchListener(OnStretchListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int count = getAdapter() == null ? 0 : getAdapter().getCount();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mStretchType = STRETCH_NONE;
                mDistance = 0;
                break;
            case MotionEvent.ACTION_MOVE: {
                int dx = (int) (ev.getX() - mDownX);
                if (getCurrentItem() == 0 && dx > 0) {
                    mStretchType = STRETCH_LEFT;
                } else if (getCurrentItem() == count - 1 && dx < 0) {
                    mStretchType = STRETCH_RIGHT;
                } else {
                    mStretchType = STRETCH_NONE;
                }
                if (mStretchType != STRETCH_NONE) {
                    mDistance = Math.abs(dx);
                    if (mListener != null) {
                        mListener.onScrolled(dx, 0);
                    }
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mStretchType != STRETCH_NONE && mListener != null) {
                    mListener.onRelease(mStretchType);
                    if (mDistance >= REFRESH_DISTANCE) {
                        mListener.onRefresh(getCurrentItem(), mStretchType);
                    }
                }
                mStretchType = STRETCH_NONE;
                mDistance = 0;
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }
}
