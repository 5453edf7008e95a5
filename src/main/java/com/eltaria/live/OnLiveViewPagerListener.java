package com.eltaria.live;

import android.view.View;

/**
 * 直播界面滑动监听
 *
 */
public interface OnLiveViewPagerListener {
    /**
     * 初始化完成
     */
    void onInitComplete(View view);

    /**
     * 释放页面
     *
     * @param isNext   是否是下一页
     * @param position 当前页的位置
     */
    void onPageRelease(boolean isNext, int position);

    /**
     * 选中页
     *
     * @param position 当前页的位置
     * @param isBottom 是否滑到底部
     */
    void onPageSelected(View view, int position, boolean isBottom);
}
