/*
 * Callback contract a capture page uses to finish a shot, toggle its bottom bar or close.
 */
package com.eltaria.gallery.veltatix;

/**
 * Describe : Activity控制
 */
public interface PageControlListener {
    void complete(ShootBean shootBean);
    //底部导航栏是否展示
    void showBottomBar(boolean flag);
    void close();
}
