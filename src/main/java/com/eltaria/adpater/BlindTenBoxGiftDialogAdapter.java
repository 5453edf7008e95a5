/*
 * Shows a batch of blind-box results as cards that start covered by an overlay and flip open one
 * after another, with an SVGA border animation on gifts whose power is above 0. Binding a row
 * fills its content and appends a flip task to animationRunnables. startFlipAnimation posts the
 * first task, and each finished flip calls playNext to post the following one. Every step runs
 * through one main-looper Handler, and the border animation is parsed from assets once and cached.
 * clearHandler cancels pending posts and resets the queue, cache, index and running border views.
 */
package com.eltaria.adpater;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.eltaria.base.R;
import com.eltaria.bean.BlindBoxGiftBean;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.util.ToolNumberFormatBigNum;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;
import com.eltaria.widget.round.RoundRectImageView;

import java.util.ArrayList;
import java.util.List;

public class BlindTenBoxGiftDialogAdapter extends ListBaseAdapter<BlindBoxGiftBean> {

    /**
     * Main-looper handler so flip steps and border starts run on the UI thread. It also lets
     * clearHandler cancel every pending step in one call.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Gets one task per bind call, appended in the order rows are bound. The sequence plays the
     * tasks in that order.
     */
    private final List<Runnable> animationRunnables = new ArrayList<>();
    /**
     * Index of the task most recently posted. playNext advances it and stops posting once it
     * reaches the queue size.
     */
    private int currentIndex = 0;
    // 缓存解析后的边框 SVGA，并追踪正在播放边框动画的 View
    private SVGAVideoEntity cachedBorderEntity;
    /**
     * Border views that have started and have not been released yet, kept so clearHandler can stop
     * them.
     */
    private final List<SVGAImageView> activeBorderViews = new ArrayList<>();

    /**
     * Background per power tier, indexed by power 0 to 3. Power values outside that range skip the
     * background load.
     */
    private static final int[] POWER_BG_RES = {
            R.mipmap.bg_lottery_normal,
            R.mipmap.bg_lottery_advanced,
            R.mipmap.bg_lottery_luxury,
            R.mipmap.bg_lottery_ultimate
    };

    public BlindTenBoxGiftDialogAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_ten_blind_box_gift;
    }

    @Override
    public void onBindItemHolder(@NonNull SuperViewHolder holder, int position) {
        BlindBoxGiftBean gift = getDataList().get(position);
        ConstraintLayout cameraItemView = holder.getView(R.id.itemViewCl);
        RelativeLayout overlayRl = holder.getView(R.id.blindOverlayRl);
        RoundRectImageView blindBoxGiftIv = holder.getView(R.id.blindBoxGiftIv);
        TextView blindBoxValueTv = holder.getView(R.id.blindBoxValueTv);
        ImageView giftBgIv = holder.getView(R.id.giftBgIv);
        SVGAImageView svgBorderGiftIv = holder.getView(R.id.svgBorderGiftIv);

        // 加载礼物图标
        GlideMediaUtil.loadIcon(mContext, gift.getIcon(), blindBoxGiftIv);

        // Every bind restores the cover, since only the flip animation hides it.
        overlayRl.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the border view's layout space for tier 0 gifts.
        svgBorderGiftIv.setVisibility(gift.getPower() > 0 ? View.VISIBLE : View.INVISIBLE);
        blindBoxValueTv.setText(String.format("价值%s金币",
                ToolNumberFormatBigNum.getTenThousandOfANumber(gift.getMoney())));
        if (gift.getPower() >= 0 && gift.getPower() < POWER_BG_RES.length) {
            GlideMediaUtil.loadIcon(mContext, POWER_BG_RES[gift.getPower()], giftBgIv);
        }

        // 准备动画切换逻辑
        Runnable animateTask = () -> flipAnimation(cameraItemView, overlayRl, gift, svgBorderGiftIv, () -> playNext());
        animationRunnables.add(animateTask);
    }

    /**
     * Posts only the first task, and the rest follow through playNext. Each flip lasts 400 ms (200
     * out plus 200 in). With ten cards, card 0 starts at 600 ms and ends at 1000 ms, card 1 starts
     * at 1200 ms, and each later card starts 600 ms after the one before.
     */
    public void startFlipAnimation() {
        currentIndex = 0;
        if (!animationRunnables.isEmpty()) {
            mainHandler.postDelayed(animationRunnables.get(0), 600);
        }
    }

    private void playNext() {
        currentIndex++;
        if (currentIndex < animationRunnables.size()) {
            mainHandler.postDelayed(animationRunnables.get(currentIndex), 200);
        }
    }

    private void flipAnimation(ConstraintLayout targetView,
                               RelativeLayout targetRl,
                               BlindBoxGiftBean gift,
                               SVGAImageView svgBorderGiftIv,
                               Runnable onEnd) {
        // Places the card edge-on before the animators run. rotateOut turns it from 0 to 90
        // degrees, then rotateIn brings it from -90 back to 0 with the content showing.
        targetView.setRotationY(-90f);
        // A hardware layer is used only for the rotation. Both the end and cancel listeners reset
        // it to none.
        targetView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        ObjectAnimator rotateOut = ObjectAnimator.ofFloat(targetView, "rotationY", 0f, 90f);
        rotateOut.setDuration(200);
        rotateOut.setInterpolator(new AccelerateInterpolator());

        ObjectAnimator rotateIn = ObjectAnimator.ofFloat(targetView, "rotationY", -90f, 0f);
        rotateIn.setDuration(200);
        rotateIn.setInterpolator(new DecelerateInterpolator());

        rotateOut.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The overlay is hidden while the card is edge-on at 90 degrees, so the swap from
                // cover to content is not seen.
                targetRl.setVisibility(View.GONE);
                rotateIn.start();
            }
        });

        rotateIn.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                targetView.setLayerType(View.LAYER_TYPE_NONE, null);
                // The next card is scheduled before the border starts, so a border plays while
                // later cards are still flipping.
                if (onEnd != null) onEnd.run();

                if (gift != null && gift.getPower() > 0 && svgBorderGiftIv != null) {
                    playBorderGiftSvg(svgBorderGiftIv);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                targetView.setLayerType(View.LAYER_TYPE_NONE, null);
            }
        });

        rotateOut.start();
    }

    private void playBorderGiftSvg(SVGAImageView svgBorderGiftIv) {
        // Reuses the parsed entity, so the asset is decoded once until clearHandler drops the
        // cache.
        if (cachedBorderEntity != null) {
            startBorderSvgAnimation(svgBorderGiftIv, cachedBorderEntity);
            return;
        }


        SVGAParser parser = new SVGAParser(svgBorderGiftIv.getContext());
        // Parsing reports back through a callback. The result is cached and the start is posted
        // through the main handler. On error nothing plays, and a later call parses again.
        parser.decodeFromAssets("blind_box_advanced_border.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(@NonNull SVGAVideoEntity videoEntity) {
                cachedBorderEntity = videoEntity;
                mainHandler.post(() -> startBorderSvgAnimation(svgBorderGiftIv, videoEntity));
            }

            @Override
            public void onError() {
            }
        });
    }

    private void startBorderSvgAnimation(SVGAImageView svgBorderGiftIv, SVGAVideoEntity videoEntity) {
        try {
            // Tracked before starting, so a failure in the steps below can untrack the view in the
            // catch.
            activeBorderViews.add(svgBorderGiftIv);
            svgBorderGiftIv.setImageDrawable(new SVGADrawable(videoEntity));
            svgBorderGiftIv.startAnimation();
            svgBorderGiftIv.setCallback(new SVGACallback() {
                @Override
                public void onPause() {
                }

                @Override
                public void onFinished() {
                    releaseBorderSvg(svgBorderGiftIv);
                }

                @Override
                public void onRepeat() {
                }

                @Override
                public void onStep(int frame, double percent) {
                }
            });
        } catch (Exception ignored) {
            activeBorderViews.remove(svgBorderGiftIv);
        }
    }

    /**
     * Stops and clears the drawable, then hides the view with GONE. It stays hidden until a rebind
     * sets its visibility again.
     */
    private void releaseBorderSvg(SVGAImageView view) {
        activeBorderViews.remove(view);
        view.stopAnimation();
        view.clear();
        view.setVisibility(View.GONE);
    }

    private void releaseAllBorderSvg() {
        // Iterates a copy after clearing the shared list, so any removal from activeBorderViews
        // made while stopping cannot disturb the loop.
        List<SVGAImageView> copy = new ArrayList<>(activeBorderViews);
        activeBorderViews.clear();
        for (SVGAImageView view : copy) {
            try {
                if (view != null) {
                    view.stopAnimation();
                    view.clear();
                }
            } catch (Exception ignored) {
            }
        }
    }

    public void clearHandler() {
        // A null token removes every pending flip task and posted border start on this handler.
        mainHandler.removeCallbacksAndMessages(null);
        animationRunnables.clear();
        cachedBorderEntity = null;
        currentIndex = 0;
        releaseAllBorderSvg();
    }
}
