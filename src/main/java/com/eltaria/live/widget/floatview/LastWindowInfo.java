/*
 * Process-wide holder for the floating window's last layout parameters, created lazily through the
 * holder-class idiom; the params start null, and clear() sets them back to null.
 */
package com.eltaria.live.widget.floatview;

/**
 * 窗口位置信息
 */
public class LastWindowInfo {
    private FloatViewParams mLastParams = null;

    private LastWindowInfo() {
    }

    public static LastWindowInfo getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private void resetPosition() {
        setLastParams(null);
    }

    /**
     * Fixed size: getWidth and getHeight return 640 and 960 whatever params are stored.
     */
    public int getWidth() {
        return 640;
    }

    public int getHeight() {
        return 960;
    }

    public FloatViewParams getLastParams() {
        return mLastParams;
    }

    public void setLastParams(FloatViewParams lastParams) {
        mLastParams = lastParams;
    }

    public static class SingletonHolder {
        private final static LastWindowInfo INSTANCE = new LastWindowInfo();

        private SingletonHolder() {
        }
    }

    public synchronized void clear() {
        resetPosition();
    }
}
