/*
 * Callback for stretch (overscroll) events from the pager: scroll, release and refresh.
 */
package com.tencent.qcloud.tim.uikit.component.immedia;

public interface OnStretchListener {
    void onScrolled(int dRight, int dBottom);

    void onRelease(int type);

    void onRefresh(int trigger, int type);
}
