/*
 * PopupWindow form of the builder dialog. The layout becomes the content of a popup, placed by
 * gravity on the activity's decor view or beside the builder's anchor view. The constructor reads
 * the activity window and screen size, applies the builder's touch, focus, background, animation
 * and shadow settings, runs the hooks and sets the size. showHorizontal and showVertical first
 * measure the content so they can turn a side and a gravity into drop-down offsets from the
 * anchor. After each four-argument drop-down, a view tagged iv_up is shifted to line up with the
 * anchor's centre.
 */
package com.cyteno.dialog.base.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import androidx.annotation.CallSuper;

import com.cyteno.dialog.base.CommonUtil;
import com.cyteno.dialog.base.UIUpdateController;
import com.cyteno.dialog.base.builder.BaseBuilder;

public abstract class BasePopupWin<D,
        B extends BaseBuilder> extends PopupWindow implements UIUpdateController {

    protected B builder;

    private static final int SHADOW_VALUE = 1;//阴影大小
    /**
     * The cast of builder.getContext() to Activity in the constructor means the builder must hold
     * an Activity context.
     */
    private final Window window;
    private int[] screenSize;//屏幕的宽和高
    private int[] defaultSize;

    public BasePopupWin(Activity context, B builder) {
        // A null style becomes 0, so no default style is applied.
        super(context, null, builder.getDialogStyle() == null ? 0 : builder.getDialogStyle());

        this.builder = builder;

        window = ((Activity) builder.getContext()).getWindow();
        this.screenSize = CommonUtil.getScreenSize(window);

        // With clipping off, the popup may extend past the screen edges instead of being pulled
        // back inside.
        setClippingEnabled(false);
        //控制窗口是否可触摸
        setTouchable(this.builder.isCancelable());
        // When outside touches are allowed, the popup is also made focusable. Otherwise
        // focusability keeps its default.
        setOutsideTouchable(this.builder.isOutsideTouchable());
        if (this.builder.isOutsideTouchable())
            setFocusable(true);

        // A transparent drawable replaces the default background, so only the layout's own
        // background shows.
        ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
        setBackgroundDrawable(colorDrawable);

        // A value of 0 or below keeps the style's animation.
        if (builder.getWindowAnimations() > 0) {
            setAnimationStyle(builder.getWindowAnimations());
        }

        if (builder.getLayoutId() == 0)
            throw new IllegalArgumentException("请为Dialog设置布局文件 \".layoutId(int layoutId)\"");

        // The decor view is used as the parent, or a detached FrameLayout when the activity has no
        // window, so the root's layout params can be read on the next line.
        View rootView = CommonUtil.getRootView(builder, window == null ? new FrameLayout(builder.getContext()) : (ViewGroup) window.getDecorView());
        defaultSize = new int[]{rootView.getLayoutParams().width, rootView.getLayoutParams().height};

        setContentView(rootView);

        // With density 3.0 this gives 3 px of view elevation, 4 × 3 = 12 px of translationZ and 5
        // × 3 = 15 px of popup elevation.
        if (builder.isWithShadow()) {
            float shadowVale = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, SHADOW_VALUE, builder.getContext().getResources().getDisplayMetrics());
            rootView.setElevation(shadowVale);
            rootView.setTranslationZ(4 * shadowVale);
            setElevation(5f * shadowVale);
        }

        //设置recyclerView的布局管理器
        recyclerViewLayout(builder, rootView);

        //额外添加的逻辑
        extraDeal(builder, rootView);

        builder.viewsLayout(this, rootView);

        // Sizing here means a popup shown without any later update already has the builder's size.
        updateContentView();
    }

    /**
     * 测量content内容
     *
     * @param contentView
     */
    private void measureContentView(View contentView) {
        // Callers use the measured width and height to compute offsets before the popup is on
        // screen.
        if (contentView == null) {
            return;
        }

        //两个参数：宽和高,每个参数都由MeasureSpec类封装过后的int值，MeasureSpec抽象出的一个对测量要求的说明，它告诉了控件的尺寸应该是多少
        //由MeasureSpec类可以构造由大小和模式组成的规格(Android SDK中通过MeasureSpec类来对View说明布局要求)

        int contentWidth = CommonUtil.getContentLayoutValue(screenSize[0], defaultSize[0], builder.getWidth());
        //wrap_content时最大不超过屏幕宽度
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(screenSize[0], View.MeasureSpec.AT_MOST);
        //wrap_content对应的模式是AT_MOST，其他固定尺寸使用EXACTLY
        if (contentWidth != ViewGroup.LayoutParams.WRAP_CONTENT)
            widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(contentWidth, View.MeasureSpec.EXACTLY);


        // Example: on a 1080×1920 screen where contentHeight comes out as WRAP_CONTENT, the spec
        // is AT_MOST 1920, so the content may be shorter than the screen but never taller.
        int contentHeight = CommonUtil.getContentLayoutValue(screenSize[1], defaultSize[1], builder.getHeight());
        //wrap_content时最大不超过屏幕高度
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(screenSize[1], View.MeasureSpec.AT_MOST);
        //wrap_content对应的模式是AT_MOST，其他固定尺寸使用EXACTLY
        if (contentHeight != ViewGroup.LayoutParams.WRAP_CONTENT)
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(contentHeight, View.MeasureSpec.EXACTLY);

        //测量两个轴方向对应的模式的大小
        contentView.measure(widthMeasureSpec, heightMeasureSpec);
    }

    @CallSuper
    @Override
    public void dismiss() {
        // getContentView() is the root view set in the constructor. The listener gets it before
        // the platform dismissal.
        CommonUtil.hideSoftInput(builder.getContext(), getContentView());
        if (builder.getOnDismissListener() != null) {
            builder.getOnDismissListener().onDismiss(getContentView());
        }
        super.dismiss();
    }

    @Override
    public void dismissDialog() {
        // This guard makes dismissDialog do nothing when the popup is not showing.
        if (isShowing()) {
            dismiss();
        }
    }

    public abstract void extraDeal(B builder, View viewGroup);

    /**
     * setContentView() 调用后调用
     */
    public abstract void recyclerViewLayout(B builder, View viewGroup);

    /**
     * 根据位置参数显示到屏幕上
     */
    public void show() {
        // The popup is placed on the activity's decor view using the builder's gravity, with no
        // offset.
        showAtLocation(((Activity) builder.getContext()).getWindow().getDecorView(), builder.getGravity(), 0, 0);
    }

    public void showAsDropDown() {
        showAsDropDown(builder.getAnchorView());
    }

    /**
     * The four side methods only pick the axis and the side. Bottom and top pass true and false to
     * showVertical, and right and left pass true and false to showHorizontal.
     */
    public void showAtBottom(int gravity, int offsetX, int offsetY) {
        showVertical(gravity, offsetX, offsetY, true);
    }

    public void showAtLeft(int gravity, int offsetX, int offsetY) {
        showHorizontal(gravity, offsetX, offsetY, false);
    }

    /**
     * 根据位置参数显示到屏幕上
     */
    public void showAtLocation(int gravity, int x, int y) {
        showAtLocation(((Activity) builder.getContext()).getWindow().getDecorView(), gravity, x, y);
    }

    public void showAtRight(int gravity, int offsetX, int offsetY) {
        showHorizontal(gravity, offsetX, offsetY, true);
    }

    public void showAtTop(int gravity, int offsetX, int offsetY) {
        showVertical(gravity, offsetX, offsetY, false);
    }

    @Override
    public void showDialog(Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                show();
            }
        }
    }

    /**
     * 展示水平位置上的弹窗
     */
    public void showHorizontal(int gravity, int offsetX, int offsetY, boolean right) {
        // Example: anchor 100×40, content measured 60 high, offsetX 10, offsetY 0,
        // CENTER_VERTICAL, right. yOffset = (−40 − 60) / 2 = −50, which centres the popup on the
        // anchor, and xOffset = (10 + 100) × 1 = 110, which starts it 10 px past the anchor's end.
        int xOffset;
        int yOffset = 0;
        View view = getContentView();
        measureContentView(view);

        // Any other gravity leaves yOffset at 0, so the popup's top sits at the anchor's bottom
        // edge.
        switch (gravity) {
            case Gravity.CENTER_VERTICAL:
                yOffset += offsetY + (-builder.getAnchorView().getHeight() - view.getMeasuredHeight()) / 2;
                break;
            case Gravity.TOP:
                yOffset += -offsetY - builder.getAnchorView().getHeight() - view.getMeasuredHeight();
                break;
            case Gravity.BOTTOM:
                yOffset += offsetY;
                break;
        }

        // For the left side the offset is negated and END gravity is used, so the popup's end edge
        // lands offsetX px before the anchor's start.
        xOffset = (offsetX + builder.getAnchorView().getWidth()) * (right ? 1 : -1);
        super.showAsDropDown(builder.getAnchorView(), xOffset, yOffset, right ? Gravity.START : Gravity.END);
    }

    /**
     * 展示垂直位置上的弹窗
     */
    public void showVertical(int gravity, int offsetX, int offsetY, boolean bottom) {
        // Example: anchor 200×40, content 120×60, offsetX 0, offsetY 8, CENTER_HORIZONTAL, bottom
        // false. xOffset = (200 − 120) / 2 = 40 centres it, and yOffset = −40 − 60 − 8 = −108 puts
        // its bottom 8 px above the anchor.
        int xOffset = 0;
        int yOffset;
        View view = getContentView();
        measureContentView(view);

        switch (gravity) {
            case Gravity.CENTER_HORIZONTAL:
                xOffset += offsetX + (builder.getAnchorView().getWidth() - view.getMeasuredWidth()) / 2;
                break;
            // For right or end alignment, offsetX is subtracted, so a positive offset moves the
            // popup inward from the anchor's end edge.
            case Gravity.RIGHT:
            case Gravity.END:
                xOffset -= offsetX;
                break;
            default:
                xOffset += offsetX;
                break;
        }
        yOffset = bottom ? offsetY : -builder.getAnchorView().getHeight() - view.getMeasuredHeight() - offsetY;
        // TOP is always combined with the caller's gravity in the drop-down call.
        super.showAsDropDown(builder.getAnchorView(), xOffset, yOffset, Gravity.TOP | gravity);
    }

    /**
     * 更新Dialog的显示
     */
    @Override
    public void updateContentView() {
        // A builder width or height of 0 leaves that content layout param as it was, but the
        // popup's own size is set either way. update() then applies the size to a popup that is
        // already showing.
        int contentWidth = CommonUtil.getContentLayoutValue(screenSize[0], defaultSize[0], builder.getWidth());
        int contentHeight = CommonUtil.getContentLayoutValue(screenSize[1], defaultSize[1], builder.getHeight());
        ViewGroup.LayoutParams layoutParams = getContentView().getLayoutParams();
        if (builder.getWidth() != 0)
            layoutParams.width = contentWidth;
        if (builder.getHeight() != 0)
            layoutParams.height = contentHeight;

        setWidth(contentWidth);
        setHeight(contentHeight);
        update();
    }

    public void showAsDropDown(int offsetX, int offsetY) {
        showAsDropDown(builder.getAnchorView(), offsetX, offsetY);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
    }

    public void showAsDropDown(int offsetX, int offsetY, int gravity) {
        showAsDropDown(builder.getAnchorView(), offsetX, offsetY, gravity);
    }

    @Override

    public void showAsDropDown(View anchor, int offsetX, int offsetY, int gravity) {
        // The arrow is placed in a posted task so that the popup and the arrow have screen
        // positions after layout. Without an iv_up view, nothing more happens.
        super.showAsDropDown(anchor, offsetX, offsetY, gravity);
        //显示之后更新上箭头的位置
        View ivUp = getContentView().findViewWithTag("iv_up");
        if (ivUp != null) {
            ivUp.post(new Runnable() {
                @Override
                public void run() {
                    //上箭头居中
                    int xOffset = (builder.getAnchorView().getWidth() - ivUp.getWidth()) / 2;
                    // Example: anchor at screen x 300 with width 100, arrow width 20, content at x
                    // 250. The shift is (100 − 20) / 2 + 300 − 250 = 90, which puts the arrow's
                    // centre at 350, the anchor's centre. A negative result is clamped to 0.
                    int[] location = new int[2];
                    //anchor的位置
                    builder.getAnchorView().getLocationOnScreen(location);
                    xOffset += location[0];
                    //content的位置
                    getContentView().getLocationOnScreen(location);
                    xOffset -= location[0];

                    ivUp.setTranslationX(xOffset < 0 ? 0 : xOffset);
                }
            });
        }
    }
}
