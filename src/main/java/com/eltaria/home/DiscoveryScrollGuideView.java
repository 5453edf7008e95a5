/*
 * Full-screen overlay that dims the activity around a highlighted area drawn by TaskGuideBackView
 * and places a bubble image and an animated image just below that area. Callers set the highlight
 * through setHighlightRect, setGradientCircle or setGradientRoundRect, then call setGuideImages,
 * then show(activity) to add the overlay to the window's decor view. Positioning waits for the
 * bubble to have a measured size, retrying every 50 ms until it does. Any tap on the overlay calls
 * the dismiss listener and then removes the overlay.
 */
package com.eltaria.home;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.util.DensityUtil;
import com.eltaria.widget.TaskGuideBackView;

/**
 * 引导自定义View
 */
public class DiscoveryScrollGuideView extends FrameLayout {

    /**
     * Added first, so it draws beneath the guide container and fills the whole overlay.
     */
    private TaskGuideBackView backView;
    private FrameLayout guideContainer;
    private ImageView bubbleImageView; // 文字气泡图片
    private ImageView animImageView; // 动效图
    private OnClickListener dismissListener; // 消失监听

    public DiscoveryScrollGuideView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public DiscoveryScrollGuideView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DiscoveryScrollGuideView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // 创建背景View
        backView = new TaskGuideBackView(context);
        backView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(backView);

        // 创建引导容器
        guideContainer = new FrameLayout(context);
        guideContainer.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Stays invisible until positionGuideContainer has set its margins, so it never shows at
        // the overlay's top-left corner.
        guideContainer.setVisibility(View.INVISIBLE);
        addView(guideContainer);

        // 创建文字气泡ImageView
        bubbleImageView = new ImageView(context);
        bubbleImageView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        bubbleImageView.setScaleType(ImageView.ScaleType.CENTER);
        guideContainer.addView(bubbleImageView);

        // 创建动效ImageView
        animImageView = new ImageView(context);
        animImageView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        animImageView.setScaleType(ImageView.ScaleType.CENTER);
        // Added after the bubble, so it draws on top of it; its margins are set later in
        // positionGuideContainer.
        guideContainer.addView(animImageView);

        // 设置点击监听（点击任意位置消失）
        setOnClickListener(v -> {
            if (dismissListener != null) {
                dismissListener.onClick(v);
            }
            // The listener runs before the overlay is removed, so it still sees the view attached.
            dismiss();
        });

        // 确保可以拦截点击事件
        setClickable(true);
        setFocusable(true);
    }

    /**
     * 设置渐变圆形区域（基于View坐标）
     *
     * @param centerX 圆心X坐标
     * @param centerY 圆心Y坐标
     * @param radius  半径
     */
    public void setGradientCircle(float centerX, float centerY, float radius) {
        if (backView != null) {
            // Only half the passed radius reaches the background: a radius of 100 draws a circle
            // of radius 50, so callers effectively pass a diameter.
            backView.setGradientCircle(centerX, centerY, radius / 2);
        }
    }

    /**
     * 设置渐变圆角矩形区域（基于View坐标，带渐变效果）
     *
     * @param rect         矩形区域（相对于View的坐标）
     * @param cornerRadius 圆角半径
     */
    public void setGradientRoundRect(Rect rect, int radius, float cornerRadius) {
        if (backView != null) {
            backView.setGradientRoundRect(rect, radius, cornerRadius);
        }
    }

    /**
     * 设置引导图片和位置的便捷方法
     *
     * @param animResId    动效图资源ID
     * @param bubbleResId  气泡图资源ID
     * @param highlightRect 高亮区域
     */
    public void setGuideImages(int animResId, int bubbleResId, Rect highlightRect) {
        // Passes an offset of 0, so the container's top sits exactly on highlightRect.bottom.
        setGuideImages(animResId, bubbleResId, highlightRect, 0);
    }

    /**
     * 设置高亮区域
     *
     * @param rect         矩形区域（相对于View的坐标）
     * @param cornerRadius 圆角半径
     */
    public void setHighlightRect(Rect rect, int cornerRadius) {
        if (backView != null) {
            backView.setRoundRect(rect, cornerRadius);
        }
    }

    /**
     * 设置消失监听
     */
    public void setOnDismissListener(OnClickListener listener) {
        this.dismissListener = listener;
    }

    /**
     * 显示引导View
     *
     * @param activity Activity
     */
    public void show(Activity activity) {
        ViewGroup rootView = (ViewGroup) activity.getWindow().getDecorView();
        LayoutParams lp = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
        );
        // Matches the decor view's full size, so the overlay covers everything in the activity
        // window.
        rootView.addView(this, lp);
    }

    /**
     * 消失引导View
     */
    public void dismiss() {
        // Hidden before removal; if the view has no parent, removal is skipped, so calling dismiss
        // twice does nothing more.
        setVisibility(View.GONE);
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
    }

    /**
     * 设置引导图片和位置
     *
     * @param animResId    动效图资源ID
     * @param bubbleResId  气泡图资源ID
     * @param highlightRect 高亮区域
     * @param offsetY      Y轴偏移量（正数向下，负数向上）
     */
    public void setGuideImages(int animResId, int bubbleResId, Rect highlightRect, int offsetY) {
        // 设置文字气泡
        if (bubbleImageView != null) {
            bubbleImageView.setImageResource(bubbleResId);
        }

        // 设置动效图
        if (animImageView != null && animResId != 0) {
            // A resource id of 0 skips loading, which leaves the animated image empty.
            GlideMediaUtil.loadIcon(getContext(), animResId, animImageView);
        }

        // 延迟计算位置，确保View已经测量完成
        post(() -> positionGuideContainer(highlightRect, offsetY));
    }

    /**
     * 设置引导容器位置
     * 容器与对应的高亮区域左右居中，位于高亮区域下方
     *
     * @param highlightRect 高亮区域（相对于View的坐标）
     * @param offsetY       Y轴偏移量（正数向下，负数向上）
     */
    private void positionGuideContainer(Rect highlightRect, int offsetY) {
        if (bubbleImageView == null || animImageView == null || highlightRect == null) {
            return;
        }

        // 获取引导图片尺寸
        int guideImageWidth = bubbleImageView.getWidth();
        int guideImageHeight = bubbleImageView.getHeight();

        // A zero size means the bubble hasn't been laid out yet; the retry repeats every 50 ms
        // until both sides are positive.
        if (guideImageWidth <= 0 || guideImageHeight <= 0) {
            // 如果图片还没加载或测量，延迟处理
            postDelayed(() -> positionGuideContainer(highlightRect, offsetY), 50);
            return;
        }

        // 计算高亮区域的中心X坐标
        int highlightCenterX = highlightRect.left + (highlightRect.right - highlightRect.left) / 2;

        // 容器X坐标：使容器与高亮区域左右居中
        int containerX = highlightCenterX - guideImageWidth / 2;

        // 容器Y坐标：高亮区域底部加上偏移量
        int containerY = highlightRect.bottom + offsetY; // 放在高亮区域下方

        // 更新容器位置
        FrameLayout.LayoutParams containerLp = (FrameLayout.LayoutParams) guideContainer.getLayoutParams();
        containerLp.leftMargin = containerX;
        containerLp.topMargin = containerY;
        // No gravity, so the margins are measured from the overlay's top-left corner.
        containerLp.gravity = Gravity.NO_GRAVITY;
        guideContainer.setLayoutParams(containerLp);

        // 计算动效图子View在容器内的偏移量（距离左边10dp，距离顶部16dp）
        int animLeftOffset = DensityUtil.dip2px(getContext(), 10); // 距离左边10dp
        int animTopOffset = DensityUtil.dip2px(getContext(), 16);   // 距离顶部16dp

        // 更新动效图位置（相对于容器的偏移）
        FrameLayout.LayoutParams animLp = (FrameLayout.LayoutParams) animImageView.getLayoutParams();
        // Places the animated image 10 dp from the left and 16 dp from the top of the container,
        // over the bubble.
        animLp.gravity = Gravity.TOP | Gravity.LEFT; // 左上角定位
        animLp.leftMargin = animLeftOffset;
        animLp.topMargin = animTopOffset;
        animImageView.setLayoutParams(animLp);

        // 显示引导容器
        guideContainer.setVisibility(View.VISIBLE);
    }
}
