package com.eltaria.widget.praise;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 点赞冒泡: a full-screen overlay that shows a "+1" rising and fading from the liked icon. The
 * caller adds it over the window, calls setThumb with the icon's centre in screen coordinates,
 * and removes it again in onAnimEnd.
 */
public class ArticleRl extends RelativeLayout {
    private static final long ANIM_DURATION = 800;

    public interface OnArticleRlListener {
        void onAnimEnd();
    }

    private OnArticleRlListener listener;

    public ArticleRl(@NonNull Context context) {
        super(context);
    }

    public ArticleRl(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ArticleRl setListener(OnArticleRlListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Starts the bubble at (x, y), screen coordinates, inside container (this overlay).
     */
    public void setThumb(float x, float y, ViewGroup container) {
        final TextView bubble = new TextView(getContext());
        bubble.setText("+1");
        bubble.setTextColor(Color.parseColor("#FF4D6A"));
        bubble.setTypeface(Typeface.DEFAULT_BOLD);
        bubble.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        bubble.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int[] location = new int[2];
        container.getLocationOnScreen(location);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = Math.max(0, (int) (x - location[0] - bubble.getMeasuredWidth() / 2f));
        params.topMargin = Math.max(0, (int) (y - location[1] - bubble.getMeasuredHeight()));
        container.addView(bubble, params);

        float rise = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(bubble, View.TRANSLATION_Y, 0f, -rise),
                ObjectAnimator.ofFloat(bubble, View.ALPHA, 1f, 0f),
                ObjectAnimator.ofFloat(bubble, View.SCALE_X, 0.6f, 1.2f),
                ObjectAnimator.ofFloat(bubble, View.SCALE_Y, 0.6f, 1.2f));
        set.setDuration(ANIM_DURATION);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                container.removeView(bubble);
                if (listener != null) {
                    listener.onAnimEnd();
                }
            }
        });
        set.start();
    }
}
