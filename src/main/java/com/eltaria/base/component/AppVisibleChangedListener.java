package com.eltaria.base.component;

/**
 * Callback for the whole app moving between foreground and background.
 */
public interface AppVisibleChangedListener {
    /**
     * App 可见状态改变回调
     *
     * @param isVisible App 是否可见. true：可见，false：不可见
     */
    void change(final boolean isVisible);
}
