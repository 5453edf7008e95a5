package com.eltaria.widget.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

/**
 * The dots under a banner: one image per page, the current page's drawn with the selected
 * drawable and the others with the unselected one. setViewPager first, then initData.
 */
public class BannerPageIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {
    private ViewPager viewPager;
    private int count;
    private int selectRes;
    private int unSelectRes;

    public BannerPageIndicator(Context context) {
        super(context);
        init();
    }

    public BannerPageIndicator(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BannerPageIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public BannerPageIndicator setViewPager(ViewPager viewPager) {
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(this);
        }
        this.viewPager = viewPager;
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(this);
        }
        return this;
    }

    /**
     * @param count       the number of pages
     * @param selectRes   the current page's dot
     * @param unSelectRes the other pages' dot
     * @param marginLeft  dp left of each dot
     * @param marginRight dp right of each dot
     */
    public BannerPageIndicator initData(int count, int selectRes, int unSelectRes, float marginLeft, float marginRight) {
        this.count = count;
        this.selectRes = selectRes;
        this.unSelectRes = unSelectRes;
        removeAllViews();
        // a single page needs no dots
        if (count <= 1) {
            setVisibility(GONE);
            return this;
        }
        setVisibility(VISIBLE);
        for (int i = 0; i < count; i++) {
            ImageView dot = new ImageView(getContext());
            LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = dp2px(marginLeft);
            params.rightMargin = dp2px(marginRight);
            addView(dot, params);
        }
        select(viewPager == null ? 0 : viewPager.getCurrentItem());
        return this;
    }

    private void select(int position) {
        if (count <= 0) {
            return;
        }
        int current = position % count;
        for (int i = 0; i < getChildCount(); i++) {
            ((ImageView) getChildAt(i)).setImageResource(i == current ? selectRes : unSelectRes);
        }
    }

    private int dp2px(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        select(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
