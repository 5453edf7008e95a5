package com.eltaria.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.eltaria.base.bean.SvgaBean;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * SVGA helper of the blind box: picks the opening animation for a box, plays blind-box animations
 * through the shared SvgaUtil dialog queue, and reports once when that dialog closes.
 */
public class BlindBoxSvgaUtil {

    /** Box type of the cheaper (or only) blind box. */
    public static final int TYPE_LOW = 0;
    /** Box type of the dearer of two blind boxes. */
    public static final int TYPE_HIGH = 1;

    private static final BlindBoxSvgaUtil SINGLETON = new BlindBoxSvgaUtil();

    private BlindBoxSvgaUtil() {}

    public static BlindBoxSvgaUtil getInstance() {
        return SINGLETON;
    }

    /** Called once when the animation dialog closes, then dropped. */
    public interface onSvgDialogDismissListener {
        void onDismiss();
    }

    private onSvgDialogDismissListener onSvgDialogDismissCallback;

    /**
     * Sets (or with null clears) the callback for the next close of the animation dialog. A newer
     * callback replaces one that has not fired yet.
     */
    public void setOnSvgDialogDismissCallback(onSvgDialogDismissListener callback) {
        this.onSvgDialogDismissCallback = callback;
        if (callback != null) {
            SvgaUtil.getInstance().setOnSvgDialogDismissCallback(this::fireDismiss);
        }
    }

    private void fireDismiss() {
        onSvgDialogDismissListener callback = onSvgDialogDismissCallback;
        onSvgDialogDismissCallback = null;
        if (callback != null) {
            callback.onDismiss();
        }
    }

    /**
     * 播放盲盒svga动画
     * A bean without an animation plays nothing; the dismiss callback still runs, posted to the
     * main thread so a callback set right after this call is the one that fires.
     */
    public static void displaySvg(Context context, SvgaBean bean) {
        if (bean == null) {
            return;
        }
        if (TextUtils.isEmpty(bean.getSvga())) {
            new Handler(Looper.getMainLooper()).post(SINGLETON::fireDismiss);
            return;
        }
        SvgaUtil.displaySvg(context, bean);
    }

    /** Box type when only one box is on sale. */
    public static int getBlindBoxTypeByPrice(long onePrice) {
        return TYPE_LOW;
    }

    /**
     * Box type of the selected box, judged against the single-draw price of the other box: the
     * dearer box is TYPE_HIGH, otherwise TYPE_LOW.
     */
    public static int getBlindBoxTypeByPrice(long onePrice, long otherOnePrice) {
        return onePrice > otherOnePrice ? TYPE_HIGH : TYPE_LOW;
    }

    /**
     * Address of the opening animation of a box type, or null when none is known. The code holds
     * no opening animation address and the box data (BlindBoxHomeBean) carries none, so there is
     * nothing to return yet; displaySvg then skips the animation and goes straight to the reward.
     */
    public static String getOpeningAnimationUrl(Context context, int blindBoxType) {
        return null;
    }

    /**
     * 预加载盲盒开启的svga动画资源
     * Decodes each type's opening animation once so the parser's cache holds it. Types without an
     * address are skipped.
     */
    public void preloadOpeningAnimations(Context context) {
        if (context == null) {
            return;
        }
        SVGAParser parser = null;
        for (int type = TYPE_LOW; type <= TYPE_HIGH; type++) {
            String url = getOpeningAnimationUrl(context, type);
            if (TextUtils.isEmpty(url) || !url.startsWith("http")) {
                continue;
            }
            if (parser == null) {
                parser = new SVGAParser(context.getApplicationContext());
            }
            try {
                parser.decodeFromURL(new URL(url), new SVGAParser.ParseCompletion() {
                    @Override
                    public void onComplete(SVGAVideoEntity videoItem) {
                    }

                    @Override
                    public void onError() {
                    }
                });
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        }
    }
}
