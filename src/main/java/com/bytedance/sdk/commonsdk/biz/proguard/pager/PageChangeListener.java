/*
 * Callback contract for pager scrolling: position and offset updates, page selection, scroll-state
 * changes, and dragging, idle and settled notifications. Implementers must supply all six methods.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.pager;

public interface PageChangeListener {
    void onPageScrolled(int position, float positionOffset,
                        int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    void onPageDragging();

    void onPageIdle();

    void onPageSettled();
}
