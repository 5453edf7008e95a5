package com.eltaria.widget;

import android.app.Activity;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 任务引导: a guide layer over an activity's window. It darkens the screen except the target rect
 * and shows a tips bubble (a layout whose first TextView gets the text) next to the target:
 * direction 1 left of it, 2 above, 3 right of it, 4 below; index 1 aligns the bubble with the
 * target's start (left or top), 2 centres it, 3 aligns it with the end (right or bottom). The
 * offset, in dp as {left, top, right, bottom}, moves the bubble right by left - right and down by
 * top - bottom. A tap on the target reports onClickRect, a tap anywhere else onDismiss; the layer
 * stays until dismiss().
 */
public class TaskGuideView {
    private static final int DIRECTION_LEFT = 1;
    private static final int DIRECTION_TOP = 2;
    private static final int DIRECTION_RIGHT = 3;
    private static final int DIRECTION_BOTTOM = 4;
    private static final float HOLE_CORNER_DP = 4;

    public interface OnTaskGuideListener {
        //点击了高亮区域
        void onClickRect();

        //点击了其他区域
        void onDismiss();
    }

    private Rect targetRect = new Rect();
    private int[] offset = new int[4];
    private int tipsLayout;
    private int direction = DIRECTION_BOTTOM;
    private int index = 2;
    private String text;
    private OnTaskGuideListener onTaskGuideListener;

    private ViewGroup decorView;
    private TaskGuideParentView parentView;
    private TextView tipsTv;

    private TaskGuideView() {
    }

    public static TaskGuideView newInstance() {
        return new TaskGuideView();
    }

    /**
     * @param rect the target in screen coordinates
     */
    public TaskGuideView setTargetRect(Rect rect) {
        if (rect != null) {
            this.targetRect = new Rect(rect);
        }
        return this;
    }

    public TaskGuideView setOffset(int[] offset) {
        this.offset = new int[4];
        if (offset != null) {
            System.arraycopy(offset, 0, this.offset, 0, Math.min(4, offset.length));
        }
        return this;
    }

    public TaskGuideView setOnTaskGuideListener(OnTaskGuideListener listener) {
        this.onTaskGuideListener = listener;
        return this;
    }

    public TaskGuideView setTipsLayout(int layout, int direction, int index, String text) {
        this.tipsLayout = layout;
        this.direction = direction;
        this.index = index;
        this.text = text;
        return this;
    }

    public TaskGuideView show(Activity activity) {
        if (activity == null || activity.isFinishing() || parentView != null) {
            return this;
        }
        decorView = (ViewGroup) activity.getWindow().getDecorView();
        int[] decorLocation = new int[2];
        decorView.getLocationOnScreen(decorLocation);
        Rect localRect = new Rect(targetRect);
        localRect.offset(-decorLocation[0], -decorLocation[1]);

        parentView = new TaskGuideParentView(activity);
        parentView.setRect(targetRect);
        parentView.setOnTaskGuideListener(new OnTaskGuideListener() {
            @Override
            public void onClickRect() {
                if (onTaskGuideListener != null) {
                    onTaskGuideListener.onClickRect();
                }
            }

            @Override
            public void onDismiss() {
                if (onTaskGuideListener != null) {
                    onTaskGuideListener.onDismiss();
                }
            }
        });

        TaskGuideBackView backView = new TaskGuideBackView(activity);
        backView.setRoundRect(localRect, dp2px(activity, HOLE_CORNER_DP));
        parentView.addView(backView, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        if (tipsLayout != 0) {
            View tipsView = LayoutInflater.from(activity).inflate(tipsLayout, parentView, false);
            tipsTv = findTextView(tipsView);
            if (tipsTv != null && !TextUtils.isEmpty(text)) {
                tipsTv.setText(text);
            }
            tipsView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            int width = tipsView.getMeasuredWidth();
            int height = tipsView.getMeasuredHeight();
            int x;
            int y;
            if (direction == DIRECTION_LEFT || direction == DIRECTION_RIGHT) {
                x = direction == DIRECTION_LEFT ? localRect.left - width : localRect.right;
                y = align(localRect.top, localRect.bottom, height);
            } else {
                y = direction == DIRECTION_TOP ? localRect.top - height : localRect.bottom;
                x = align(localRect.left, localRect.right, width);
            }
            x += Math.round(dp2px(activity, offset[0] - offset[2]));
            y += Math.round(dp2px(activity, offset[1] - offset[3]));
            x = Math.max(0, Math.min(x, decorView.getWidth() - width));
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = x;
            params.topMargin = Math.max(0, y);
            parentView.addView(tipsView, params);
        }

        decorView.addView(parentView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return this;
    }

    /**
     * The start of a bubble of the given size along one side of the target.
     */
    private int align(int start, int end, int size) {
        if (index == 1) {
            return start;
        } else if (index == 3) {
            return end - size;
        }
        return (start + end - size) / 2;
    }

    public void dismiss() {
        if (decorView != null && parentView != null) {
            decorView.removeView(parentView);
        }
        parentView = null;
        decorView = null;
        tipsTv = null;
    }

    /**
     * Changes the bubble's text while the guide shows.
     */
    public void updateText(String text) {
        this.text = text;
        if (tipsTv != null) {
            tipsTv.setText(text);
        }
    }

    private static TextView findTextView(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findTextView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static float dp2px(Activity activity, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, activity.getResources().getDisplayMetrics());
    }
}
