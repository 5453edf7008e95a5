package com.eltaria.discovery.adapter;

/**
 * Callbacks for a paging list: setup finished, a page leaving view, and a page becoming current.
 */
public interface OnViewPagerListener {
    /**
     * 初始化完成
     */
    void onInitComplete();

    /**
     * 释放布局
     *
     * @param position 位置
     */
    void onPageRelease(boolean isNext, int position);

    /**
     * 选中布局
     *
     * @param position 位置
     */
    void onPageSelected(int position, boolean isBottom);
}
