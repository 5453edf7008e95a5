/*
 * Full-screen guide overlay: a TaskGuideBackView background that draws a highlighted round rect or
 * gradient circle, with an image bubble placed beside the highlight. show adds the overlay over
 * the activity's decor view, and any tap runs the optional dismiss listener and then removes it.
 * setBubble sets the image and posts placement until after layout. positionBubble then reads the
 * measured bubble size and computes its margins from the highlight rect, direction, offset and
 * spacing.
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

import com.eltaria.widget.TaskGuideBackView;

public class MainGuideView extends FrameLayout {

    /**
     * Bubble side relative to the highlight; positionBubble sets margins only for these four
     * values and leaves them unchanged for any other value.
     */
    public static final int DIRECTION_TOP = 1;
    public static final int DIRECTION_BOTTOM = 2;
    public static final int DIRECTION_LEFT = 3;
    public static final int DIRECTION_RIGHT = 4;

    private TaskGuideBackView backView;
    private ImageView bubbleImageView;
    /**
     * Optional; it is called before dismiss, so the listener runs while the view is still
     * attached.
     */
    private OnClickListener dismissListener;


    public MainGuideView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public MainGuideView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MainGuideView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        backView = new TaskGuideBackView(context);
        // Added first so it sits beneath the bubble in FrameLayout's drawing order.
        backView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(backView);

        bubbleImageView = new ImageView(context);
        bubbleImageView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        bubbleImageView.setScaleType(ImageView.ScaleType.CENTER);
        addView(bubbleImageView);

        // 设置全屏可点击，点击消失
        setOnClickListener(v -> {
            if (dismissListener != null) {
                dismissListener.onClick(v);
            }
            dismiss();
        });
        // Clickable, so taps are consumed by the overlay and do not reach the views beneath it.
        setClickable(true);
        setFocusable(true);
    }

    public void dismiss() {
        // Hidden first so it disappears even when it has no parent. Removal happens only while
        // attached, so a second dismiss call does nothing more.
        setVisibility(GONE);
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
    }

    /**
     * Overloads default horizontalOffset and spacing to 0.
     */
    public void setBubble(int resId, Rect highlightRect, int direction) {
        setBubble(resId, highlightRect, direction, 0, 0);
    }

    public void setBubble(int resId, Rect highlightRect, int direction, int horizontalOffset) {
        setBubble(resId, highlightRect, direction, horizontalOffset, 0);
    }

    public void setBubble(int resId, Rect highlightRect, int direction, int horizontalOffset, int spacing) {
        if (bubbleImageView != null) {
            bubbleImageView.setImageResource(resId);
            // 先隐藏，直到布局完成
            bubbleImageView.setVisibility(View.INVISIBLE);
            // Placement is posted because the bubble's width and height are still 0 before this
            // layout pass; the captured arguments are used when the post runs.
            post(() -> positionBubble(highlightRect, direction, horizontalOffset, spacing));
        }
    }

    private void positionBubble(Rect highlightRect, int direction, int horizontalOffset, int spacing) {
        // A null rect leaves the bubble hidden, because the return comes before the bubble is made
        // visible.
        if (bubbleImageView == null || highlightRect == null) return;

        bubbleImageView.setVisibility(View.VISIBLE);

        // 获取实际宽高
        int bubbleWidth = bubbleImageView.getWidth();
        int bubbleHeight = bubbleImageView.getHeight();

        // The bubble is already visible at this point, so an unmeasured bubble shows at its
        // current position.
        if (bubbleWidth <= 0 || bubbleHeight <= 0) {
            return; // 未测量，不调整位置
        }

        // Centre of the highlight; for example, left 100 and right 300 give 100 + 200/2 = 200.
        int highlightCenterX = highlightRect.left + (highlightRect.right - highlightRect.left) / 2;
        int highlightCenterY = highlightRect.top + (highlightRect.bottom - highlightRect.top) / 2;

        LayoutParams params = (LayoutParams) bubbleImageView.getLayoutParams();

        // Example for TOP: centre x 200, bubble 120×60, offset 0, spacing 10 and highlight top 500
        // give leftMargin 200 − 60 = 140 and topMargin 500 − 60 − 10 = 430.
        switch (direction) {
            case DIRECTION_TOP:
                // 气泡在高亮区域上方
                params.leftMargin = highlightCenterX - bubbleWidth / 2 + horizontalOffset;
                params.topMargin = highlightRect.top - bubbleHeight - spacing;
                // With NO_GRAVITY the margins are measured from the container's top-left corner.
                params.gravity = Gravity.NO_GRAVITY;
                break;
            case DIRECTION_BOTTOM:
                // 气泡在高亮区域下方
                params.leftMargin = highlightCenterX - bubbleWidth / 2 + horizontalOffset;
                params.topMargin = highlightRect.bottom + spacing;
                params.gravity = Gravity.NO_GRAVITY;
                break;
            case DIRECTION_LEFT:
                // 气泡在高亮区域左侧
                params.leftMargin = highlightRect.left - bubbleWidth - spacing + horizontalOffset;
                // For LEFT and RIGHT the bubble is centred vertically on the highlight, and
                // horizontalOffset is the only shift that applies on both axes' cases.
                params.topMargin = highlightCenterY - bubbleHeight / 2;
                params.gravity = Gravity.NO_GRAVITY;
                break;
            case DIRECTION_RIGHT:
                // 气泡在高亮区域右侧
                params.leftMargin = highlightRect.right + spacing + horizontalOffset;
                params.topMargin = highlightCenterY - bubbleHeight / 2;
                params.gravity = Gravity.NO_GRAVITY;
                break;
        }

        // Reapplying the params requests a new layout so the new margins take effect.
        bubbleImageView.setLayoutParams(params);
    }

    public void setGradientCircle(float centerX, float centerY, float radius) {
        if (backView != null) {
            // Only half the given radius reaches the background; for example, 200 draws with
            // radius 100.
            backView.setGradientCircle(centerX, centerY, (radius / 2f));
        }
    }

    /**
     * Sets only the background's cut-out; positionBubble uses its own rect argument, so pass the
     * same rect to both.
     */
    public void setHighlightRect(Rect rect, int cornerRadius) {
        if (backView != null) {
            backView.setRoundRect(rect, cornerRadius);
        }
    }

    public void setOnDismissListener(OnClickListener listener) {
        this.dismissListener = listener;
    }

    public void show(Activity activity) {
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        // Added over the window's decor view at match-parent size; dismiss removes it again.
        decorView.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
