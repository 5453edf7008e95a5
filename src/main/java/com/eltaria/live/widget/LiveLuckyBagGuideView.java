/*
 * Covers the activity window with a dimmed overlay that leaves a rounded hole around a target view
 * and places an arrow image just below it, and removes itself on any tap. Callers set the target
 * and an optional dismiss listener, then call show. show adds the overlay to the decor view and
 * posts updatePosition, so the target's screen position and size are read after layout. dismiss
 * detaches the overlay and then notifies the listener.
 */
package com.eltaria.live.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.eltaria.R;
import com.eltaria.widget.TaskGuideBackView;

/**
 * 直播间福袋引导提示视图
 * 功能：
 * 1. 显示福袋位置高亮提示（带圆角矩形）
 * 2. 显示箭头提示图（位于高亮区域下方）
 * 3. 点击任意位置或背景后消失
 */
public class LiveLuckyBagGuideView extends FrameLayout {

    private static final String TAG = "LiveLuckyBagGuideView";

    // 视图组件
    private TaskGuideBackView guideBackView;  // 遮罩背景
    private ImageView tipsImageView;          // 三角形箭头提示图
    private View targetView;                  // 福袋目标view

    // 尺寸配置（单位：dp）
    private static final int HIGHLIGHT_PADDING_DP = 10;      // 高亮区域留白
    private static final int LUCKY_BAG_ROUND_RADIUS_DP = 5; // 圆角矩形圆角
    private static final int TIPS_MARGIN_TOP_DP = 8;         // 提示图距离高亮区域的距离
    /**
     * The arrow image's left edge sits this far to the left of the target's horizontal center.
     */
    private static final int ARROW_OFFSET_DP = 20;  // 提示图相对目标中心的向左偏移量

    /**
     * dp转px工具方法
     *
     * @param dp 密度单位
     * @return 像素值
     */
    private int dp2px(float dp) {
        // Converts using the display density and truncates toward zero: 10 dp at density 2.75
        // gives 27 pixels.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getContext().getResources().getDisplayMetrics());
    }

    public interface OnDismissListener {
        void onDismiss();
    }

    private OnDismissListener onDismissListener;

    public LiveLuckyBagGuideView(@NonNull Context context) {
        super(context);
        initView();
    }

    public LiveLuckyBagGuideView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LiveLuckyBagGuideView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // 创建并添加遮罩视图（背景）
        guideBackView = new TaskGuideBackView(getContext());
        guideBackView.setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        guideBackView.setBackgroudColor("#b2000000");  // 半透明黑色
        // 创建并添加三角形箭头（添加到guideBackView之后，确保在上层）
        tipsImageView = new ImageView(getContext());
        tipsImageView.setImageResource(R.mipmap.icon_lucky_bag_tips);
        LayoutParams tipsParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tipsParams.gravity = android.view.Gravity.TOP | android.view.Gravity.LEFT;
        tipsImageView.setLayoutParams(tipsParams);
        addView(guideBackView);
        addView(tipsImageView);
        // Both the overlay and the mask dismiss on tap, so a tap anywhere on the overlay closes
        // the guide.
        this.setOnClickListener(v -> dismiss());
        guideBackView.setOnClickListener(v -> dismiss());
    }

    /**
     * 更新高亮区域和三角形箭头位置
     * 在View测量完成后调用，获取福袋位置信息
     */
    private void updatePosition() {
        // If setTargetView was not called before show, nothing is positioned and the arrow stays
        // at its top-left gravity.
        if (targetView == null) {
            Log.d(TAG, "updatePosition: targetView is null");
            return;
        }

        // 获取福袋view在屏幕中的位置和尺寸
        int[] location = new int[2];
        targetView.getLocationOnScreen(location);
        int targetWidth = targetView.getWidth();
        int targetHeight = targetView.getHeight();

        Log.d(TAG, "updatePosition: location=[" + location[0] + ", " + location[1] +
                "], targetWidth=" + targetWidth + ", targetHeight=" + targetHeight);

        // 计算高亮区域矩形（在目标view基础上加额外padding）
        int paddingPx = dp2px(HIGHLIGHT_PADDING_DP);
        int roundRadiusPx = dp2px(LUCKY_BAG_ROUND_RADIUS_DP);
        // Example at density 3: a 90 by 90 target at (600, 100) with 30 pixels of padding gives
        // the rectangle from (570, 70) to (720, 220).
        Rect highlightRect = new Rect(
                location[0] - paddingPx,  // 左边
                location[1] - paddingPx,  // 上边
                location[0] + targetWidth + paddingPx,  // 右边
                location[1] + targetHeight + paddingPx  // 下边
        );

        Log.d(TAG, "updatePosition: highlightRect=" + highlightRect.toShortString() +
                ", paddingPx=" + paddingPx + ", roundRadiusPx=" + roundRadiusPx);

        // 设置遮罩的高亮区域和圆角
        guideBackView.setRoundRect(highlightRect, roundRadiusPx);

        // 计算三角形箭头位置
        int tipsMarginTopPx = dp2px(TIPS_MARGIN_TOP_DP);

        int tipsLeftMargin;
        // 计算目标View中心点X坐标
        int targetCenterX = location[0] + targetWidth / 2;

        // 提示图左边距为目标中心X减去偏移量
        tipsLeftMargin = targetCenterX - dp2px(ARROW_OFFSET_DP);

        // Continuing the example, the center X is 645 and the 20 dp offset is 60 pixels, so the
        // left margin is 585; the top margin is 220 plus 24, which is 244.
        int tipsTopMargin = highlightRect.bottom + tipsMarginTopPx;

        Log.d(TAG, "updatePosition: tipsCenterX=" + targetCenterX +
                ", arrowOffsetPx=" + dp2px(ARROW_OFFSET_DP) +
                ", tipsMarginTopPx=" + tipsMarginTopPx +
                ", tipsTopMargin=" + highlightRect.bottom + " + " + tipsMarginTopPx + " = " + tipsTopMargin +
                ", tipsLeftMargin=" + targetCenterX + " - " + dp2px(ARROW_OFFSET_DP) + " = " + tipsLeftMargin);

        // 设置三角形箭头位置
        LayoutParams tipsParams = (LayoutParams) tipsImageView.getLayoutParams();
        tipsParams.topMargin = tipsTopMargin;
        tipsParams.leftMargin = tipsLeftMargin;
        // Setting the layout params again requests a new layout, so the arrow moves to the new
        // margins.
        tipsImageView.setLayoutParams(tipsParams);
    }

    /**
     * 关闭引导提示，从父容器中移除视图
     */
    public void dismiss() {
        // The overlay is removed before the listener runs, so the listener sees it already
        // detached; a second call finds no parent but still notifies again.
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
        if (onDismissListener != null) {
            onDismissListener.onDismiss();
        }
    }

    public LiveLuckyBagGuideView setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
        return this;
    }

    /**
     * 设置目标view（福袋按钮）
     *
     * @param targetView 福袋按钮view
     * @return this（链式调用）
     */
    public LiveLuckyBagGuideView setTargetView(View targetView) {
        this.targetView = targetView;
        return this;
    }

    /**
     * 显示引导提示
     * 将视图添加到Activity的decorView末尾，确保显示在最上层
     * 通过post延迟执行位置更新，确保View已完成布局
     *
     * @param activity 当前Activity
     */
    public void show(Activity activity) {
        if (activity == null) {
            return;
        }
        // 添加到Activity的decorView（总是添加到末尾，确保在最上层）
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        // Added as the last child, the overlay draws above the decor view's existing content and
        // covers the whole window.
        decorView.addView(this, new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // 设置为可点击，确保接收事件
        setClickable(true);

        // 延迟更新位置，确保View已完成测量和布局
        post(this::updatePosition);
    }
}
