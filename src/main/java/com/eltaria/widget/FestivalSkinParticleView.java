package com.eltaria.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.eltaria.net.glide.GlideUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 节日皮肤飘落: over the home page, the festival skin's mask image and its icons falling from the
 * top of the screen for a few seconds. Then the view fades out, goes away and tells the listener.
 */
public class FestivalSkinParticleView extends FrameLayout {
    private static final int PARTICLE_COUNT = 24;
    //图标陆续落下的时间
    private static final long SPAWN_DURATION = 2500;
    private static final long FALL_DURATION = 2500;

    public interface OnParticleEndListener {
        void onParticleEnd();
    }

    private OnParticleEndListener onParticleEndListener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Random random = new Random();
    private final int iconSize;
    private boolean ended;

    public FestivalSkinParticleView(@NonNull Context context) {
        this(context, null);
    }

    public FestivalSkinParticleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FestivalSkinParticleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        iconSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 36, getResources().getDisplayMetrics());
    }

    public void setOnParticleEndListener(OnParticleEndListener onParticleEndListener) {
        this.onParticleEndListener = onParticleEndListener;
    }

    /**
     * @param icons   the icons that fall
     * @param maskImg the image laid over the page meanwhile
     */
    public void startParticleView(Context context, List<String> icons, String maskImg) {
        removeAllViews();
        ended = false;
        setAlpha(1f);
        setVisibility(VISIBLE);
        ImageView maskIv = new ImageView(context);
        maskIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(maskIv, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        GlideUtil.loadImage(context, maskImg, maskIv);

        final List<String> iconList = icons == null ? new ArrayList<String>() : new ArrayList<>(icons);
        for (int i = 0; i < PARTICLE_COUNT && !iconList.isEmpty(); i++) {
            final String icon = iconList.get(i % iconList.size());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dropIcon(icon);
                }
            }, SPAWN_DURATION * i / PARTICLE_COUNT);
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                end();
            }
        }, SPAWN_DURATION + FALL_DURATION);
    }

    private void dropIcon(String icon) {
        if (ended || getWidth() <= iconSize) {
            return;
        }
        final ImageView iconIv = new ImageView(getContext());
        LayoutParams params = new LayoutParams(iconSize, iconSize);
        params.leftMargin = random.nextInt(getWidth() - iconSize);
        addView(iconIv, params);
        GlideUtil.loadImage(getContext(), icon, iconIv);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(iconIv, View.TRANSLATION_Y, -iconSize, getHeight()),
                ObjectAnimator.ofFloat(iconIv, View.ROTATION, 0f, random.nextBoolean() ? 180f : -180f));
        set.setDuration(FALL_DURATION);
        set.setInterpolator(new LinearInterpolator());
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                removeView(iconIv);
            }
        });
        set.start();
    }

    private void end() {
        if (ended) {
            return;
        }
        ended = true;
        animate().alpha(0f).setDuration(300).withEndAction(new Runnable() {
            @Override
            public void run() {
                removeAllViews();
                setVisibility(GONE);
                if (onParticleEndListener != null) {
                    onParticleEndListener.onParticleEnd();
                }
            }
        }).start();
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }
}
