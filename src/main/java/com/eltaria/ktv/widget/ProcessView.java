package com.eltaria.ktv.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * 加载中：盖在给定的根布局上的一个转圈，可选半透明遮罩；加载完成后 dismiss
 */
public class ProcessView extends FrameLayout {

    private boolean isShowShade = true;
    private boolean cancelable = true;

    public ProcessView(Context context) {
        super(context);
        ProgressBar progressBar = new ProgressBar(context);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /**
     * 是否显示半透明遮罩
     */
    public ProcessView setIsShowShade(boolean isShowShade) {
        this.isShowShade = isShowShade;
        return this;
    }

    /**
     * 能否点一下（遮罩处）取消；不能取消时遮罩吃掉触摸，下面的内容点不到
     */
    public ProcessView setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public void show(ViewGroup root) {
        if (root == null) {
            return;
        }
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        setBackgroundColor(isShowShade ? Color.parseColor("#66000000") : Color.TRANSPARENT);
        root.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void dismiss() {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (cancelable && event.getAction() == MotionEvent.ACTION_UP) {
            dismiss();
        }
        return true;
    }
}
