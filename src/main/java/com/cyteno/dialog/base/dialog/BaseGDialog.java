/*
 * Shows the builder's layout as an application overlay window, and resizing and dismissal go
 * through GlobalDialogManager under globalDialogId. The constructor does all setup at once. It
 * rejects a builder without a layout, inflates the root view, adds an optional shadow, builds the
 * WindowManager params, runs the hooks and pushes the first size to the manager. show checks the
 * overlay permission and then either calls the subclass's childShow or opens the system settings
 * screen to request the permission.
 */
package com.cyteno.dialog.base.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.cyteno.dialog.base.CommonUtil;
import com.cyteno.dialog.base.GlobalDialogManager;
import com.cyteno.dialog.base.UIUpdateController;
import com.cyteno.dialog.base.builder.BaseBuilder;

/**
 * 全局Dialog
 */
public abstract class BaseGDialog<D, B extends BaseBuilder> implements UIUpdateController {

    /**
     * The value is one dp, converted to pixels with the builder's display metrics before use.
     */
    private static final int SHADOW_VALUE = 1;//阴影大小
    private B builder;
    protected WindowManager.LayoutParams layoutParams;
    private String globalDialogId;//Dialog的Id

    protected View rootView;

    private int[] screenSize;//屏幕的宽和高
    private int[] defaultSize;

    public BaseGDialog(B builder, String globalDialogId) {
        this.builder = builder;
        this.globalDialogId = globalDialogId;

        // A layout id of 0 is rejected before anything is inflated.
        if (builder.getLayoutId() == 0)
            throw new IllegalArgumentException("请为Dialog设置布局文件 \".layoutId(int layoutId)\"");

        // builder must already be assigned, because getContext() reads that field. A detached
        // FrameLayout serves as the parent since no window exists yet.
        rootView = CommonUtil.getRootView(builder, new FrameLayout(getContext()));

        if (builder.isWithShadow()) {
            // With density 2.0, the 1 dp value becomes 2 px of elevation and 5 × 2 = 10 px of
            // translationZ.
            float shadowVale = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, SHADOW_VALUE, builder.getContext().getResources().getDisplayMetrics());
            rootView.setElevation(shadowVale);
            rootView.setTranslationZ(5 * shadowVale);
        }

        // This must be filled before createLayoutParams, which reads defaultSize whenever a screen
        // size is known.
        defaultSize = new int[]{rootView.getLayoutParams().width, rootView.getLayoutParams().height};
        layoutParams = createLayoutParams(builder);

        //设置recyclerView的布局管理器
        recyclerViewLayout(this.builder, rootView);

        //额外添加的逻辑
        extraDeal(this.builder, rootView);

        builder.viewsLayout(this, rootView);
        updateContentView();
    }

    private WindowManager.LayoutParams createLayoutParams(B builder) {
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();

        // The screen size is known only for an Activity context. Otherwise screenSize stays null,
        // both axes fall back to WRAP_CONTENT, and later updateContentView calls keep the size
        // unchanged.
        if (builder.getContext() instanceof Activity) {
            screenSize = CommonUtil.getScreenSize(((Activity) builder.getContext()).getWindow());
        }

        if (screenSize == null) {
            layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        } else {
            int contentWidth = CommonUtil.getContentLayoutValue(screenSize[0], defaultSize[0], this.builder.getWidth());
            int contentHeight = CommonUtil.getContentLayoutValue(screenSize[1], defaultSize[1], this.builder.getHeight());

            layoutParams.width = contentWidth;
            layoutParams.height = contentHeight;
        }

        // The window never takes key focus, so keys go to whatever is below it.
        // FLAG_WATCH_OUTSIDE_TOUCH asks for ACTION_OUTSIDE events when touches land elsewhere.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;

        // A translucent format lets the transparent parts of the layout show what lies underneath.
        layoutParams.format = PixelFormat.TRANSLUCENT;

        // From API 26 onward, overlay windows must use TYPE_APPLICATION_OVERLAY. Older releases
        // use TYPE_SYSTEM_ALERT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        layoutParams.gravity = builder.getGravity();

        return layoutParams;
    }

    /**
     * 每一个dialog的自定义显示方式
     */
    public abstract void childShow();

    @Override
    public void dismissDialog() {
        // The keyboard is hidden before the manager removes the entry for this id. With no manager
        // instance, nothing happens.
        if (GlobalDialogManager.getInstance() != null) {
            CommonUtil.hideSoftInput(builder.getContext(), rootView);
            GlobalDialogManager.getInstance().dismissDialog(globalDialogId);
        }
    }

    public abstract void extraDeal(B builder, View viewGroup);

    public Context getContext() {
        // Returns the application context. show uses it for the permission check, the toast and
        // the settings intent.
        return builder == null ? null : builder.getContext().getApplicationContext();
    }

    public String getGlobalDialogId() {
        return globalDialogId;
    }

    public WindowManager.LayoutParams getLayoutParams() {
        return layoutParams;
    }

    public View getRootView() {
        return rootView;
    }

    public abstract void recyclerViewLayout(B builder, View viewGroup);

    public void setLayoutParams(WindowManager.LayoutParams layoutParams) {
        this.layoutParams = layoutParams;
    }

    public void show() {
        int version = Build.VERSION.SDK_INT;

        //没有悬浮窗权限时跳转到设置页申请
        if (Settings.canDrawOverlays(getContext())) {
            childShow();
        } else {
            // From API 26, a toast explains the request and the general overlay settings screen
            // opens. Below that, the intent carries this package's URI to target this app.
            if (version >= Build.VERSION_CODES.O) {//8.0及以上
                Toast.makeText(getContext(), "需要取得权限以使用悬浮窗", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                // NEW_TASK is required because startActivity is called on the application context,
                // not on an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);

            } else {   //8.0以下
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                intent.setData(Uri.parse("package:" + getContext().getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
            }
        }
    }

    @Override
    public void showDialog(Context context) {
        // As in BaseDialog, a second show() of a dialog already in the window is skipped.
        if (rootView.getParent() == null) {
            show();
        }
    }

    /**
     * 更新Dialog的显示
     */
    @Override
    public void updateContentView() {
        // Nothing is sent while the manager has no window manager. When screenSize is null, the
        // current layoutParams go out unchanged.
        if (GlobalDialogManager.getInstance().getWindowManager() != null) {
            if (screenSize != null) {
                int contentWidth = CommonUtil.getContentLayoutValue(screenSize[0], defaultSize[0], builder.getWidth());
                int contentHeight = CommonUtil.getContentLayoutValue(screenSize[1], defaultSize[1], builder.getHeight());
                layoutParams.width = contentWidth;
                layoutParams.height = contentHeight;
            }
            // This also runs from the constructor, before childShow has shown anything.
            GlobalDialogManager.getInstance().updateDialog(globalDialogId, layoutParams);
        }
    }
}
