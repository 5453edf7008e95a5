package com.eltaria.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 话题详情头部背景容器. Keeps the header's resting height (getHeaderHeight): the page stretches the
 * container past it while the user pulls down and animates it back on release. Until
 * setFirstLoad(false), the height the container is first laid out with is taken as the resting
 * height when none has been set.
 */
public class TopicDetailHeadContainerView extends FrameLayout {

    private int headerHeight;
    private boolean firstLoad = true;

    public TopicDetailHeadContainerView(Context context) {
        this(context, null);
    }

    public TopicDetailHeadContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getHeaderHeight() {
        return headerHeight;
    }

    public void setHeaderHeight(int headerHeight) {
        this.headerHeight = headerHeight;
    }

    public void setFirstLoad(boolean firstLoad) {
        this.firstLoad = firstLoad;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (firstLoad && headerHeight <= 0 && h > 0) {
            headerHeight = h;
        }
    }
}
