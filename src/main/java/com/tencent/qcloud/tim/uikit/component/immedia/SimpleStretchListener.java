package com.tencent.qcloud.tim.uikit.component.immedia;

/**
 * Implements every OnStretchListener method as a no-op, so a listener can override only the
 * callbacks it needs. MediaActivity overrides only onRefresh.
 */
public class SimpleStretchListener implements OnStretchListener {
    @Override
    public void onScrolled(int dRight, int dBottom) {
    }

    @Override
    public void onRelease(int type) {

    }

    @Override
    public void onRefresh(int trigger, int type) {

    }
}
