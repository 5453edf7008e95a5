package com.eltaria.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.eltaria.widget.imageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 匹配中的头像: avatars popping up one after another at random places in the view, growing in,
 * floating a little and fading away, until recycleView.
 */
public class RandomAvatarView extends FrameLayout {
    private static final long INTERVAL = 600;
    private static final long LIFE = 2400;

    private final List<Bitmap> avatars = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Random random = new Random();
    private final int avatarSize;
    private int next;
    private final Runnable showNext = new Runnable() {
        @Override
        public void run() {
            showAvatar();
            handler.postDelayed(this, INTERVAL);
        }
    };

    public RandomAvatarView(@NonNull Context context) {
        this(context, null);
    }

    public RandomAvatarView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RandomAvatarView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        avatarSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44, getResources().getDisplayMetrics());
    }

    /**
     * Starts showing these avatars (the view keeps its own list of them).
     */
    public void setData(List<Bitmap> bitmaps) {
        handler.removeCallbacks(showNext);
        avatars.clear();
        if (bitmaps != null) {
            avatars.addAll(bitmaps);
        }
        next = 0;
        if (!avatars.isEmpty()) {
            handler.post(showNext);
        }
    }

    /**
     * Stops the avatars and frees their bitmaps; setData starts again.
     */
    public void recycleView() {
        handler.removeCallbacks(showNext);
        removeAllViews();
        for (Bitmap bitmap : avatars) {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        avatars.clear();
    }

    private void showAvatar() {
        if (avatars.isEmpty() || getWidth() <= avatarSize || getHeight() <= avatarSize) {
            return;
        }
        Bitmap bitmap = avatars.get(next++ % avatars.size());
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        final CircleImageView imageView = new CircleImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageBitmap(bitmap);
        LayoutParams params = new LayoutParams(avatarSize, avatarSize);
        params.leftMargin = random.nextInt(getWidth() - avatarSize);
        params.topMargin = random.nextInt(getHeight() - avatarSize);
        addView(imageView, params);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(imageView, View.SCALE_X, 0f, 1f, 1f),
                ObjectAnimator.ofFloat(imageView, View.SCALE_Y, 0f, 1f, 1f),
                ObjectAnimator.ofFloat(imageView, View.TRANSLATION_Y, 0f, -avatarSize / 2f),
                ObjectAnimator.ofFloat(imageView, View.ALPHA, 1f, 1f, 0f));
        set.setDuration(LIFE);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                removeView(imageView);
            }
        });
        set.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(showNext);
        super.onDetachedFromWindow();
    }
}
