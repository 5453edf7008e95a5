/*
 * Extends ViewPager with timed auto-advance and, for a looping VpLoop adapter, a start position in
 * the middle of the large page range. One Handler message, SWITCH_PAGE, drives the timer:
 * startAutoLoop posts it, and handleMessage moves one page and reposts it after duration. The
 * touch, attach/detach and visibility callbacks remove or repost it, so advancing pauses while the
 * pager is touched, hidden or detached. stopAutoLoop clears autoLoop, so the handler stops
 * reposting. setScrollTime replaces ViewPager's private scroller through reflection to control how
 * long each page animation takes.
 */
package com.eltaria.widget.viewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.AccelerateInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

public class VpViewPager extends ViewPager {
    private static final int SWITCH_PAGE = 1001;
    /**
     * Set only by setAdapter when the adapter implements VpLoop; while null, getVpCurrentItem and
     * the handler use plain adapter counts.
     */
    private VpLoop vpLoop;
    private boolean autoLoop;
    private FixedSpeedScroller mScroller;
    /**
     * Direction of auto-advance: true steps to the next item, false to the previous one.
     */
    private boolean toRight;
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            if (msg.what == SWITCH_PAGE) {
                if (autoLoop) {
                    int currentItem = getCurrentItem();
                    if (vpLoop != null && vpLoop.loopInfinitly()) {
                        int maxCount = vpLoop.maxCount();
                        // Adding maxCount before the modulo keeps the result non-negative when
                        // stepping left. For example, maxCount 1000000, item 0 and toRight false
                        // give (0 + 1000000 - 1) % 1000000 = 999999. The 1L literal makes the sum
                        // a long.
                        long i = (currentItem + maxCount + (toRight ? 1L : -1L)) % maxCount;
                        setCurrentItem((int) i, true);
                    } else if (getAdapter() != null) {
                        int count = getAdapter().getCount();
                        // The same wrap for a finite adapter: with 4 pages, right from 3 gives 0
                        // and left from 0 gives 3. A count of 0 makes the modulo throw
                        // ArithmeticException.
                        setCurrentItem((currentItem + count + (toRight ? 1 : -1)) % count, true);
                    }
                    // Reposts itself, so only one pending SWITCH_PAGE message drives the loop;
                    // callers check for it or remove it before posting to avoid doubling the speed.
                    handler.sendEmptyMessageDelayed(SWITCH_PAGE, duration);
                }
                return true;
            } else {
                return false;
            }
        }
    });
    /**
     * Delay in milliseconds between automatic page changes and after touch release; it defaults to
     * 3000 and startAutoLoop replaces it.
     */
    private long duration = 3000L;

    public VpViewPager(@NonNull Context context) {
        super(context);
    }

    public VpViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns the real page index, e.g. pager item 500002 with 5 views gives 2; without a looping
     * VpLoop it is the raw item.
     */
    public int getVpCurrentItem() {
        if (vpLoop != null && vpLoop.loopInfinitly()) {
            return super.getCurrentItem() % vpLoop.viewCount();
        }
        return super.getCurrentItem();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoLoop) {
            // Posts only when no message is pending, since a second message would double the
            // advance rate.
            if (!handler.hasMessages(SWITCH_PAGE)) {
                handler.sendEmptyMessageDelayed(SWITCH_PAGE, duration);
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        if (autoLoop) {
            if (handler.hasMessages(SWITCH_PAGE)) {
                handler.removeMessages(SWITCH_PAGE);
            }
        }
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            // An IllegalArgumentException from ViewPager's intercept logic is logged, and the
            // event is then treated as not intercepted.
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Pause auto-looping while touched; swallow IllegalArgumentException from ViewPager's touch handling
        try {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (autoLoop) {
                        // Removing the pending message stops advancing while a finger is down.
                        handler.removeMessages(SWITCH_PAGE);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (autoLoop) {
                        // Removing before reposting restarts a full delay from the release,
                        // instead of letting an older message fire early.
                        handler.removeMessages(SWITCH_PAGE);
                        handler.sendEmptyMessageDelayed(SWITCH_PAGE, duration);
                    }
                    break;
            }
            return super.onTouchEvent(ev);
        } catch(IllegalArgumentException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onVisibilityAggregated(boolean isVisible) {
        super.onVisibilityAggregated(isVisible);
        if (autoLoop) {
            // Resumes when the view becomes visible and pauses when it is hidden, keeping at most
            // one message pending.
            if (isVisible && !handler.hasMessages(SWITCH_PAGE)) {
                handler.sendEmptyMessageDelayed(SWITCH_PAGE, duration);
            } else if (!isVisible && handler.hasMessages(SWITCH_PAGE)) {
                handler.removeMessages(SWITCH_PAGE);
            }
        }
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (autoLoop) {
            if (visibility == VISIBLE && !handler.hasMessages(SWITCH_PAGE)) {
                handler.sendEmptyMessageDelayed(SWITCH_PAGE, duration);
            } else if (visibility != VISIBLE && handler.hasMessages(SWITCH_PAGE)) {
                handler.removeMessages(SWITCH_PAGE);
            }
        }
    }

    @Override
    public void setAdapter(@Nullable PagerAdapter adapter) {
        // The adapter is installed first so that the setCurrentItem below applies to it.
        super.setAdapter(adapter);
        if (adapter instanceof VpLoop) {
            vpLoop = (VpLoop) adapter;
            if (vpLoop.loopInfinitly()) {
                int maxCount = vpLoop.maxCount();
                // Starts near the middle, rounded down to a multiple of viewCount, so the first
                // page shown is index 0 and there is room to swipe either way. For example,
                // 1000000 and 3 views give 500000 - 2 = 499998.
                int initPos = maxCount / 2;
                setCurrentItem(initPos - (initPos % vpLoop.viewCount()), false);
            }
        }
    }

    public void setScrollTime(int scrollTime) {
        try {
            // Reads ViewPager's private mScroller field by name; any failure is caught and logged,
            // leaving the existing scroller in place.
            Field mField = ViewPager.class.getDeclaredField("mScroller");
            mField.setAccessible(true);
            mScroller = new FixedSpeedScroller(getContext(), new AccelerateInterpolator());
            mField.set(VpViewPager.this, mScroller);
            mScroller.setScrollTime(scrollTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * duration is in milliseconds; toRight picks the step direction used by handleMessage.
     */
    public void startAutoLoop(long duration, boolean toRight) {
        autoLoop = true;
        this.duration = duration;
        this.toRight = toRight;
        // Clears any pending message before posting, so repeated calls keep a single message
        // driving the loop at the given duration.
        handler.removeMessages(SWITCH_PAGE);
        handler.sendEmptyMessageDelayed(SWITCH_PAGE, duration);
    }

    public void stopAutoLoop() {
        if (autoLoop && handler.hasMessages(SWITCH_PAGE)) {
            handler.removeMessages(SWITCH_PAGE);
        }
        // autoLoop is cleared even when no message was pending, so later attach or visibility
        // events do not restart the timer.
        autoLoop = false;
    }
}
