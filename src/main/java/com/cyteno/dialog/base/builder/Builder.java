/*
 * Declares the chained builder contract for dialogs and popup windows: general window settings,
 * per-view settings keyed by view id, and create()/show() to produce and display a ShowController
 * of type W. Each setter returns B, so calls can be chained on the concrete builder type.
 */
package com.cyteno.dialog.base.builder;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.base.OnClickListener;
import com.cyteno.dialog.base.OnDismissListener;
import com.cyteno.dialog.base.OnShowListener;
import com.cyteno.dialog.base.OnViewFetcher;
import com.cyteno.dialog.base.ShowController;

/**
 * 通过建造者模式 控制Controller
 */
public interface Builder<B extends Builder, W extends ShowController> {
    /**
     * In BaseBuilder this only checks the context and returns null; a concrete builder returns the
     * controller.
     */
    W create();

    /**
     * BaseBuilder implements this as create() followed by showDialog(context), and throws if
     * create() returned null.
     */
    void show();

    //设置view属性
    B viewFetcher(OnViewFetcher fetcher);

    /**
     * 设置dialog的离View布局，不是Dialog的布局文件,popwindow使用
     */
    B contentView(View contentView);

    /**
     * 设置dialog的布局文件
     */
    B layoutId(int layout);

    /**
     * 设置dialog的样式
     */
    B dialogStyle(int dialogStyle);


    /**
     * 设置dialog的gravity，默认居中,popwindow不可使用
     */
    B gravity(int gravity);


    /**
     * 设置dialog的dismissListener事件
     */
    B onDismissListener(OnDismissListener listener);

    /**
     * 设置dialog的showListener事件
     */
    B onShowListener(OnShowListener listener);

    /**
     * 设置外围是否可以点击 popwindow使用
     */
    B outsideTouchable(boolean outsideTouchable);

    /**
     * 设置返回键是否可以取消
     */
    B backCancelable(boolean backCancelable);

    /**
     * 设置锚点View,作用是显示在控件的上方，Popwindow专用
     */
    B anchor(View anchor);

    /**
     * 外围是否可以点击取消
     */
    B cancelable(boolean cancelable);

    /**
     * BaseBuilder stores the value as given, with no unit conversion or range check; the default
     * is 0.
     */
    B width(float width);

    /**
     * Same handling as width: stored unchanged, 0 when never set.
     */
    B height(float height);

    /**
     * 是否有阴影,Popwindow可用
     */
    B withShadow(boolean withShadow);

    /**
     * 内部Window的动画
     */
    B withWindowAnimations(int windowAnimation);

    /**
     * BaseBuilder's create() throws IllegalArgumentException unless this was called with an
     * Activity.
     */
    B with(Context context);

    /**
     * 设置状态栏是否暗黑模式
     */
    B statusBarDarkMode(boolean dark);
    //////////////////// ↑↑↑↑↑↑以上是基础设置↑↑↑↑↑↑////////////////////////

    /**
     * 设置view的icon
     */
    B viewIcon(int viewId, Bitmap icon);


    /**
     * 设置view的显示动画
     */
    B viewAnimation(int viewId, int anim);

    /**
     * 设置view的显隐
     */
    B viewVisible(int viewId, int visibility);

    /**
     * 设置view的text
     *
     * @param viewId   id
     * @param text     文字
     * @param color    颜色，需要是Color.XXX或者Color.RGB(,,)
     * @param textSize 大小，传入sp值
     */
    B viewText(int viewId, CharSequence text, int color, int textSize);


    /**
     * @param viewId
     * @param text
     * @param color  颜色，需要是Color.XXX或者Color.RGB(,,)
     */
    B viewText(int viewId, CharSequence text, int color);

    /**
     * 通过viewId获得需要设置的ItemView，设置文字
     */
    B viewText(int viewId, CharSequence text);

    /**
     * 通过viewId获得需要设置的ItemView，设置onClickListener
     */
    B viewOnClickListener(int viewId, OnClickListener listener);

    /**
     * onclick 内部实现可关闭弹窗
     */
    B viewOnClickDismissListener(int viewId, OnClickDismissListener dismissListener);

    /**
     * 通过viewId获得需要设置的ItemView，设置selected
     */
    B viewSelected(int viewId, boolean selected);

}
