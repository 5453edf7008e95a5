/*
 * A HorizontalScrollView that lets the superclass handle each scroll-offset change first, then
 * passes the new and old coordinates to one optional listener.
 */
package com.eltaria.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class VipHorizontalScrollView extends HorizontalScrollView {

    public VipHorizontalScrollView(Context context) {
        super(context);
    }

    public VipHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        super.onScrollChanged(scrollX, scrollY, oldScrollX, oldScrollY);
        //滚动变化的监听接口，当x,y坐标发生变化的时候调用
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(scrollX, scrollY, oldScrollX, oldScrollY);
        }
    }

    /**
     * Holds only one listener: setting another replaces it, and null stops forwarding.
     */
    private ScrollViewListener scrollViewListener;
    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    public interface ScrollViewListener {
        void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY);
    }
}
