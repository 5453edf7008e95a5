// Stand-in for LRecyclerView (jdsjlzx, not served by any registry here): only the members this app calls.
package com.github.jdsjlzx.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.github.jdsjlzx.interfaces.IRefreshHeader;

/**
 * The default pull-to-refresh header: an arrow while pulling, a spinner while refreshing. Its
 * visible height follows the pull and springs back when released or done.
 */
public class ArrowRefreshHeader extends LinearLayout implements IRefreshHeader {
    private final FrameLayout mContainer;
    private final ImageView mArrowImageView;
    private final ProgressBar mProgressBar;
    private final int mMeasuredHeight;
    private int mState = STATE_NORMAL;

    public ArrowRefreshHeader(Context context) {
        super(context);
        mMeasuredHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
        mContainer = new FrameLayout(context);
        mArrowImageView = new ImageView(context);
        mProgressBar = new ProgressBar(context);
        mProgressBar.setIndeterminate(true);
        mProgressBar.setVisibility(GONE);
        int size = mMeasuredHeight / 2;
        mContainer.addView(mArrowImageView, new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
        mContainer.addView(mProgressBar, new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
        addView(mContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setGravity(Gravity.BOTTOM);
    }

    public void setProgressStyle(int style) {
        // The stand-in has one spinner for every style.
    }

    public void setArrowImageView(int resId) {
        mArrowImageView.setImageResource(resId);
    }

    public void setIndicatorColor(int color) {
        mProgressBar.setIndeterminateTintList(ColorStateList.valueOf(color));
    }

    public void setHintTextColor(int colorRes) {
        mArrowImageView.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(getContext(), colorRes)));
    }

    public void setViewBackgroundColor(int colorRes) {
        setBackgroundColor(ContextCompat.getColor(getContext(), colorRes));
    }

    private void setState(int state) {
        if (state == mState) {
            return;
        }
        boolean refreshing = state == STATE_REFRESHING;
        mProgressBar.setVisibility(refreshing ? VISIBLE : GONE);
        mArrowImageView.setVisibility(refreshing || state == STATE_DONE ? GONE : VISIBLE);
        mArrowImageView.animate().rotation(state == STATE_RELEASE_TO_REFRESH ? 180f : 0f).setDuration(180).start();
        mState = state;
    }

    public int getState() {
        return mState;
    }

    @Override
    public void onReset() {
        setState(STATE_NORMAL);
    }

    @Override
    public void onPrepare() {
        setState(STATE_RELEASE_TO_REFRESH);
    }

    @Override
    public void onRefreshing() {
        setState(STATE_REFRESHING);
        if (getVisibleHeight() < mMeasuredHeight) {
            setVisibleHeight(mMeasuredHeight);
        }
    }

    @Override
    public void onMove(float offSet, float sumOffSet) {
        if (getVisibleHeight() > 0 || offSet > 0) {
            setVisibleHeight((int) offSet + getVisibleHeight());
            if (mState <= STATE_RELEASE_TO_REFRESH) {
                if (getVisibleHeight() > mMeasuredHeight) {
                    onPrepare();
                } else {
                    onReset();
                }
            }
        }
    }

    @Override
    public boolean onRelease() {
        boolean refresh = false;
        int height = getVisibleHeight();
        if (height > mMeasuredHeight && mState < STATE_REFRESHING) {
            setState(STATE_REFRESHING);
            refresh = true;
        }
        smoothScrollTo(mState == STATE_REFRESHING ? mMeasuredHeight : 0);
        return refresh;
    }

    @Override
    public void refreshComplete() {
        setState(STATE_DONE);
        smoothScrollTo(0);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                setState(STATE_NORMAL);
            }
        }, 500);
    }

    private void smoothScrollTo(int destHeight) {
        ValueAnimator animator = ValueAnimator.ofInt(getVisibleHeight(), destHeight);
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setVisibleHeight((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    private void setVisibleHeight(int height) {
        LayoutParams lp = (LayoutParams) mContainer.getLayoutParams();
        lp.height = Math.max(0, height);
        mContainer.setLayoutParams(lp);
    }

    @Override
    public View getHeaderView() {
        return this;
    }

    @Override
    public int getVisibleHeight() {
        return mContainer.getLayoutParams().height;
    }

    @Override
    public int getVisibleWidth() {
        return getWidth();
    }

    @Override
    public int getType() {
        return TYPE_HEADER_NORMAL;
    }
}
