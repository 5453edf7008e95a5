/*
 * A full-screen dimmed overlay that spotlights one target view and shows a tip image just above
 * it. The caller configures the image, the target, the alignment and the dismiss callback through
 * the chained setters, then calls show, which attaches the overlay to the activity's decor view.
 * show posts updatePosition, which reads the target's on-screen bounds, hands a padded rounded
 * rectangle to TaskGuideBackView and moves the tip image with margins. Any tap on the overlay
 * calls dismiss, which detaches it and notifies the listener.
 */
package com.eltaria.live.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.eltaria.R;
import com.eltaria.widget.TaskGuideBackView;

/**
 * PK 入口引导蒙层（直播间 PK 按钮引导）
 *
 * 特点：
 * 1. 全屏半透明蒙层（复用 TaskGuideBackView）
 * 2. 高亮目标按钮位置
 * 3. 引导提示图片可自定义，默认显示在按钮上方，与按钮水平居中对齐
 */
public class LivePkGuideView extends FrameLayout {

    private static final String TAG = "LivePkGuideView";

    /** 高亮区域向四周扩展的距离 */
    private static final int HIGHLIGHT_PADDING_DP = 8;
    /** 高亮圆角 */
    private static final int PK_ROUND_RADIUS_DP = 20;
    /** 引导图片距离高亮区域顶部的距离 */
    private static final int TIPS_MARGIN_BOTTOM_DP = 8;
    /** 引导图片相对于按钮中心向左的偏移量 */
    private static final int TIPS_CENTER_OFFSET_DP = 0;

    /**
     * Added as the first child so the tip image is drawn over it; it fills the overlay and
     * receives the highlight rectangle.
     */
    private TaskGuideBackView guideBackView;
    private ImageView tipsImageView;
    /**
     * Read only by updatePosition; when it is null the backdrop gets no highlight and the tip
     * image stays at its initial top-left spot.
     */
    private View targetView;

    /** 是否将提示图片靠父容器左侧显示（左边距为 0） */
    private boolean tipsAlignLeft = false;

    private OnDismissListener onDismissListener;

    public interface OnDismissListener {
        void onDismiss();
    }

    /** 引导图片资源，默认提供通用 PK 引导图 */
    private int guideImageResId = R.mipmap.icon_live_pk_guide;

    public LivePkGuideView(@NonNull Context context) {
        super(context);
        initView();
    }

    public LivePkGuideView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LivePkGuideView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Casting truncates toward zero, so at density 2.75 a value of 8dp becomes 22px.
     */
    private int dp2px(float dp) {
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dp,
                getContext().getResources().getDisplayMetrics()
        );
    }

    /**
     * Every constructor calls this, so the children exist before any setter runs. The tip image
     * starts at the top-left corner with zero margins until updatePosition moves it.
     */
    private void initView() {
        // 半透明蒙层
        guideBackView = new TaskGuideBackView(getContext());
        LayoutParams backParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
        );
        guideBackView.setLayoutParams(backParams);
        guideBackView.setBackgroudColor("#b2000000");

        // 引导图片
        tipsImageView = new ImageView(getContext());
        // At this point guideImageResId still holds its default; setGuideImage swaps the image
        // later.
        tipsImageView.setImageResource(guideImageResId);

        LayoutParams tipsParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
        );
        // TOP|LEFT gravity makes the margins offsets from the overlay's top-left corner, which is
        // how updatePosition uses screen coordinates as margins.
        tipsParams.gravity = Gravity.TOP | Gravity.LEFT;
        tipsImageView.setLayoutParams(tipsParams);

        addView(guideBackView);
        addView(tipsImageView);

        // 点击任意位置关闭引导
        setOnClickListener(v -> dismiss());
        // Both the overlay and its full-size backdrop dismiss, so a tap reaches a dismiss handler
        // whichever of the two consumes it.
        guideBackView.setOnClickListener(v -> dismiss());
    }

    /**
     * 根据 targetView 的位置，更新高亮区域与提示图片位置
     */
    private void updatePosition() {
        if (targetView == null) {
            Log.d(TAG, "updatePosition: targetView is null");
            return;
        }

        // 获取目标按钮在屏幕中的位置
        int[] location = new int[2];
        // These are screen coordinates, and they are used directly as margins inside the overlay
        // because the overlay fills the decor view.
        targetView.getLocationOnScreen(location);
        int targetWidth = targetView.getWidth();
        int targetHeight = targetView.getHeight();

        Log.d(TAG, "updatePosition: location=[" + location[0] + ", " + location[1] + "], " +
                "targetWidth=" + targetWidth + ", targetHeight=" + targetHeight);

        // 根据按钮位置创建高亮区域
        int paddingPx = dp2px(HIGHLIGHT_PADDING_DP);
        int roundRadiusPx = dp2px(PK_ROUND_RADIUS_DP);
        // Example: a target at (100, 500) sized 60x40 with a 22px padding gives the rect (78, 478,
        // 182, 562).
        Rect highlightRect = new Rect(
                location[0] - paddingPx,
                location[1] - paddingPx,
                location[0] + targetWidth + paddingPx,
                location[1] + targetHeight + paddingPx
        );

        Log.d(TAG, "updatePosition: highlightRect=" + highlightRect.toShortString() +
                ", paddingPx=" + paddingPx + ", roundRadiusPx=" + roundRadiusPx);

        // 设置圆角高亮
        guideBackView.setRoundRect(highlightRect, roundRadiusPx);

        // 提示图片放在高亮区域上方，并与高亮区域上沿保持一定间距
        int marginBottomPx = dp2px(TIPS_MARGIN_BOTTOM_DP);
        int tipsTopMargin = highlightRect.top - marginBottomPx;

        // 测量提示图片尺寸
        tipsImageView.measure(0, 0);
        int tipsW = tipsImageView.getMeasuredWidth();
        int tipsH = tipsImageView.getMeasuredHeight();

        int tipsLeftMargin;
        if (tipsAlignLeft) {
            // 提示图靠父容器左侧显示
            tipsLeftMargin = 0;
        } else {
            // 提示图水平方向相对按钮整体左移一点距离，并与按钮中心对齐
            int centerOffsetPx = dp2px(TIPS_CENTER_OFFSET_DP);
            // The tip's centre goes on the target's centre. Example: x 100, width 60, offset 0 and
            // tip width 200 give 100 + 30 - 0 - 100 = 30. The result can be negative near the left
            // edge.
            tipsLeftMargin = location[0] + targetWidth / 2 - centerOffsetPx - tipsW / 2;
        }

        // 注意：FrameLayout 的 topMargin 可能为负值，此处保持按原始计算结果显示
        // 设置提示图位置
        tipsTopMargin = tipsTopMargin - tipsH;
        Log.d(TAG, "updatePosition: tipsWidth=" + tipsW + ", tipsHeight=" + tipsH +
                ", tipsAlignLeft=" + tipsAlignLeft +
                ", tipsLeftMargin=" + tipsLeftMargin + ", tipsTopMargin=" + tipsTopMargin);

        // The later subtraction of tipsH puts the tip's bottom edge marginBottomPx above the
        // highlight. With a top of 478, a margin of 22 and a tip height of 120, the top margin
        // becomes 336.
        LayoutParams tipsParams = (LayoutParams) tipsImageView.getLayoutParams();
        tipsParams.leftMargin = tipsLeftMargin;
        tipsParams.topMargin = tipsTopMargin;
        tipsImageView.setLayoutParams(tipsParams);
    }

    /**
     * 关闭引导
     */
    public void dismiss() {
        // 从父容器移除
        ViewGroup parent = (ViewGroup) getParent();
        // When the overlay is already detached, removal is skipped but the listener still runs, so
        // it fires on every call.
        if (parent != null) {
            parent.removeView(this);
        }
        if (onDismissListener != null) {
            onDismissListener.onDismiss();
        }
    }

    /**
     * 设置引导图片资源
     */
    public LivePkGuideView setGuideImage(int resId) {
        // The image changes at once. Call this before show so that updatePosition measures the new
        // image.
        this.guideImageResId = resId;
        if (tipsImageView != null) {
            tipsImageView.setImageResource(resId);
        }
        return this;
    }

    /**
     * 设置关闭回调
     */
    public LivePkGuideView setOnDismissListener(OnDismissListener listener) {
        this.onDismissListener = listener;
        return this;
    }

    /**
     * 设置要高亮的目标按钮
     */
    public LivePkGuideView setTargetView(View target) {
        // Only the one updatePosition run posted by show reads this, so set it before show; a
        // later change does not move the highlight.
        this.targetView = target;
        return this;
    }

    /**
     * 设置提示图是否靠左显示
     * @param alignLeft 为true时，提示图左边距为 0，不再与按钮居中对齐
     */
    public LivePkGuideView setTipsAlignLeft(boolean alignLeft) {
        this.tipsAlignLeft = alignLeft;
        return this;
    }

    /**
     * 显示引导蒙层
     */
    public void show(Activity activity) {
        // A null activity leaves the overlay unattached and does nothing else.
        if (activity == null) {
            return;
        }
        // 添加到 Activity 的根视图
        ViewGroup rootView = (ViewGroup) activity.getWindow().getDecorView();
        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
        );
        // Added last to the decor view, so it draws above the existing window content.
        rootView.addView(this, params);
        setClickable(true);

        // Posting defers the measurement until after the overlay is attached. It runs once, so the
        // highlight does not follow later moves of the target.
        post(this::updatePosition);
    }
}
