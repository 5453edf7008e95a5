/*
 * Wraps a platform Dialog whose content, window setup, cancel rules and size all come from a
 * builder of type B. The constructor only stores the builder and its style. onCreate sets up the
 * window, inflates the root view through the builder, records the layout's own size and the screen
 * size, runs the subclass hooks and builder.viewsLayout, and then sizes the window.
 * updateContentView reads the two size arrays filled in onCreate, so it needs onCreate to have run
 * first. dismiss hides the soft keyboard and calls the builder's dismiss listener before the
 * platform dismissal.
 */
package com.cyteno.dialog.base.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;

import com.cyteno.dialog.base.CommonUtil;
import com.cyteno.dialog.base.UIUpdateController;
import com.cyteno.dialog.base.builder.BaseBuilder;

public abstract class BaseDialog<D,
        B extends BaseBuilder> extends Dialog implements UIUpdateController {

    private B builder;
    private View rootView;

    private int[] screenSize;//屏幕的宽和高
    private int[] defaultSize;

    public BaseDialog(Context context, B baseBuilder) {
        // A null style from the builder becomes 0, which makes the platform use its default dialog
        // theme.
        super(context, baseBuilder.getDialogStyle() == null ? 0 : baseBuilder.getDialogStyle());
        this.builder = baseBuilder;
    }

    @CallSuper
    @Override
    public void dismiss() {

        // The keyboard is hidden and the listener is called before super.dismiss(), while the
        // dialog is still on screen.
        CommonUtil.hideSoftInput(builder.getContext(), rootView);
        if (builder.getOnDismissListener() != null) {
            builder.getOnDismissListener().onDismiss(rootView);
        }
        super.dismiss();
    }

    @Override
    public void dismissDialog() {
        // This guard makes dismissDialog do nothing for a dialog that is not showing.
        if (isShowing()) {
            dismiss();
        }
    }

    public B getBuilder() {
        return builder;
    }

    /**
     * Dialog调用onCreate方法后调用
     */
    public abstract void extraDeal(B builder, View viewGroup);

    /**
     * setContentView() 调用后调用
     */
    public abstract void recyclerViewLayout(B builder, View viewGroup);

    @CallSuper
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonUtil.initWindow(getWindow(), builder);

        setCancelable(builder.isCancelable());
        //设置返回键起效
        setOnKeyListener(new OnKeyListener() {
            // Other keys return false and keep their normal handling. Back is consumed only when
            // builder.isBackCancelable() is false.
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                //返回值为true屏蔽返回键
                return keyCode == KeyEvent.KEYCODE_BACK && !builder.isBackCancelable();
            }
        });
        //设置屏幕外部是否可取消
        setCanceledOnTouchOutside(builder.isOutsideTouchable());


        // getRootView must return a view with non-null layout params, because the next line reads
        // them.
        rootView = CommonUtil.getRootView(builder, getWindow() == null ? null : (ViewGroup) getWindow().getDecorView());
        // These are raw layout values, so each may be a MATCH_PARENT or WRAP_CONTENT constant
        // rather than a pixel count.
        defaultSize = new int[]{rootView.getLayoutParams().width, rootView.getLayoutParams().height};    //获得对应xml设计的固定尺寸的长和宽
        screenSize = CommonUtil.getScreenSize(getWindow());     //获得屏幕的长和宽


        // The listener is wrapped so that the builder's listener gets the root view and this
        // dialog, not the bare DialogInterface.
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (builder.getOnShowListener() != null) {
                    builder.getOnShowListener().onShow(rootView, BaseDialog.this);
                }
            }
        });
        // Content is set before the hooks run, so extraDeal, recyclerViewLayout and viewsLayout
        // all work on a view that is already in the dialog.
        setContentView(rootView);

        //额外添加的逻辑
        extraDeal(builder, rootView);

        //对recyclerView的适配
        recyclerViewLayout(builder, rootView);

        //修改view的一些属性
        builder.viewsLayout(this, rootView);

        // Sizing runs last, after every hook has had its chance to change the builder's width or
        // height.
        updateContentView();
    }

    /**
     * 展示dialog
     */
    @Override
    public void showDialog(Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // A finishing or destroyed activity is skipped, and so is a dialog that is already
            // showing. A non-Activity context shows nothing.
            if (!activity.isFinishing() && !activity.isDestroyed() && !isShowing()) {
                show();
            }
        }
    }

    /**
     * 更新dialog的显示情况
     */
    @Override
    public void updateContentView() {
        if (getWindow() == null)
            return;

        // Each axis is derived from the screen extent, the layout's own value and the builder's
        // value, and the result is applied to the window.
        int contentWidth = CommonUtil.getContentLayoutValue(screenSize[0], defaultSize[0], builder.getWidth());
        int contentHeight = CommonUtil.getContentLayoutValue(screenSize[1], defaultSize[1], builder.getHeight());

        getWindow().setLayout(contentWidth, contentHeight);
    }
}
