package com.eltaria.live.util;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

/**
 * describe:开福袋动画
 * <p>
 * 在页面最上层铺满播放一次开福袋动画，播完（或动画加载失败）后移除并回调 onEnd。
 */
public class LuckyBagOpenAnimUtil {

    private static final String OPEN_ANIM_SVGA = "lucky_bag_open.svga";

    public static void playOpenAnim(Context context, Runnable onEnd) {
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            finish(null, onEnd);
            return;
        }
        final ViewGroup decorView = (ViewGroup) ((Activity) context).getWindow().getDecorView();
        final SVGAImageView animView = new SVGAImageView(context);
        animView.setLoops(1);
        animView.setClearsAfterStop(true);
        decorView.addView(animView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        animView.setCallback(new SVGACallback() {
            @Override
            public void onPause() {
            }

            @Override
            public void onFinished() {
                finish(animView, onEnd);
            }

            @Override
            public void onRepeat() {
            }

            @Override
            public void onStep(int frame, double percentage) {
            }
        });
        new SVGAParser(context).decodeFromAssets(OPEN_ANIM_SVGA, new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                animView.setVideoItem(videoItem);
                animView.startAnimation();
            }

            @Override
            public void onError() {
                finish(animView, onEnd);
            }
        });
    }

    /**
     * 移除动画 View 并回调，一次动画只回调一次
     */
    private static void finish(SVGAImageView animView, Runnable onEnd) {
        if (animView != null) {
            if (animView.getTag() != null) {
                return;
            }
            animView.setTag(Boolean.TRUE);
            if (animView.getParent() instanceof ViewGroup) {
                ((ViewGroup) animView.getParent()).removeView(animView);
            }
        }
        if (onEnd != null) {
            onEnd.run();
        }
    }
}
