/*
 * Queues SVGA animation requests and plays them one after another in a single centered dialog.
 * displaySvg appends to a shared synchronized list and opens the dialog only when none is showing;
 * the dialog's view fetcher takes the first entry, and playSvgQueue plays it. A finished
 * animation, a parse error or a bad URL pulls the next entry, and an empty queue dismisses the
 * dialog. On dismissal the queue is cleared, the parser dropped, isShowing reset and the one-shot
 * dismiss callback fired.
 */
package com.eltaria.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.cyteno.dialog.base.DismissController;
import com.cyteno.dialog.base.OnDismissListener;
import com.cyteno.dialog.base.OnViewFetcher;
import com.cyteno.dialog.common.ADialog;
import com.opensource.svgaplayer.SVGAImageView;
import com.eltaria.base.bean.SvgaBean;
import com.eltaria.base.common.APPConfigs;
import com.eltaria.net.NetContants;

import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SvgaUtil {
    /**
     * Created eagerly; the static methods act on this single instance, so its queue, flag, parser
     * and callback are shared by every caller.
     */
    private static SvgaUtil SINGLETON = new SvgaUtil();
    private SvgaUtil() {}

    public static SvgaUtil getInstance() {
        return SINGLETON;
    }

    /** Called once when the animation dialog closes, then dropped. */
    public interface OnSvgDialogDismissCallback {
        void onDismiss();
    }

    /**
     * One-shot: onDismiss reads and nulls it before calling it.
     */
    private OnSvgDialogDismissCallback onSvgDialogDismissCallback;

    public void setOnSvgDialogDismissCallback(OnSvgDialogDismissCallback callback) {
        this.onSvgDialogDismissCallback = callback;
    }

    /**
     * 播放svga聊天显示动画
     */
    public static void displaySvg(Context context, SvgaBean bean) {
        if (bean == null) {
            return;
        }
        // The bean is queued before the isShowing check, so a request made during playback plays
        // after the beans already waiting.
        SINGLETON.list.add(bean);
        if (SINGLETON.isShowing) {
            return;
        }
        // If showAnim returns early for a null or closing context, isShowing stays false and the
        // bean stays queued, so it plays when a later call opens the dialog.
        SINGLETON.showAnim(context);
    }

    /**
     * Drops the queued animations; the one playing finishes and then closes its dialog.
     */
    public static void clearAnimationList() {
        SINGLETON.list.clear();
    }

    /**
     * True from showAnim until the dialog's onDismiss; while true, displaySvg only queues.
     */
    private boolean isShowing;
    /**
     * Created in the view fetcher and dropped on dismiss, so each dialog builds its own parser
     * with its own context.
     */
    private SVGAParser svgaParser;
    /**
     * Synchronized so each add, remove and clear is atomic across threads; the head is consumed
     * with remove(0).
     */
    private List<SvgaBean> list = Collections.synchronizedList(new ArrayList<>());

    /**
     * 顺序播放
     */
    private void playSvgQueue(Context context, View view, DismissController dismissController, SVGAParser svgaParser,
                              SvgaBean svgaBean) {
        // Plays one bean in the dialog view and, through its finish and error handlers, chains to
        // the next queued bean. A null bean or empty path is passed over the same way: the next
        // bean plays, or with the queue empty the dialog is dismissed unless the context is a
        // finishing or destroyed Activity.
        if (svgaBean == null || TextUtils.isEmpty(svgaBean.getSvga())) {
            if (list.isEmpty()) {
                if (context != null && context instanceof Activity) {
                    if (((Activity) context).isFinishing() || ((Activity) context).isDestroyed()) {
                        //页面关闭
                        return;
                    }
                }
                dismissController.dismissDialog();
            } else {
                // Recurses, so a run of empty entries is passed over one call each.
                playSvgQueue(context, view, dismissController, svgaParser, list.remove(0));
            }
            return;
        }
        //聊天欢迎语和送花的svga不显示跳过按钮
        view.findViewById(com.eltaria.base.R.id.tvSkip).setVisibility(!TextUtils.equals(NetContants.getRemoteFileUrl() + APPConfigs.getInstance().
                getAppContext().getResources().getString(com.eltaria.base.R.string.remote_file_url_chat_welcome),
                svgaBean.getSvga())
                && !TextUtils.equals("send_flower.svga",svgaBean.getSvga())? View.VISIBLE : View.GONE);
        final SVGAImageView svgaIv = view.findViewById(com.eltaria.base.R.id.svga);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) svgaIv.getLayoutParams();
        // Pixels per dp, used to scale the requested size.
        final float applyDimension = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, view.getResources().getDisplayMetrics());
        // Positive sizes are dp scaled to pixels (200 at density 2.75 gives 550 px), zero means
        // WRAP_CONTENT, and negative values are used as given, so -1 and -2 act as MATCH_PARENT
        // and WRAP_CONTENT.
        layoutParams.width = (svgaBean.getSvgaWidth() > 0 ? (int) (svgaBean.getSvgaWidth() * applyDimension) : svgaBean.getSvgaWidth() == 0 ? FrameLayout.LayoutParams.WRAP_CONTENT : svgaBean.getSvgaWidth());
        layoutParams.height = (svgaBean.getSvgaHeight() > 0 ? (int) (svgaBean.getSvgaHeight() * applyDimension) : svgaBean.getSvgaHeight() == 0 ? FrameLayout.LayoutParams.WRAP_CONTENT : svgaBean.getSvgaHeight());
        svgaIv.setLayoutParams(layoutParams);
        // One completion handler serves both URL and asset decoding.
        SVGAParser.ParseCompletion dataCallBack = new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                // On a successful parse the finish callback is registered before the animation
                // starts.
                SVGADrawable drawable = new SVGADrawable(videoItem);
                svgaIv.setImageDrawable(drawable);
                svgaIv.setCallback(new SVGACallback() {
                    public void onPause() {

                    }

                    @Override
                    public void onFinished() {
                        // When this animation ends, the next queued bean plays in the same view,
                        // or the dialog closes if the queue is empty.
                        if (list.isEmpty()) {
                            if (context != null && context instanceof Activity) {
                                if (((Activity) context).isFinishing() || ((Activity) context).isDestroyed()) {
                                    //页面关闭
                                    return;
                                }
                            }
                            dismissController.dismissDialog();
                        } else {
                            playSvgQueue(context, view, dismissController, svgaParser, list.remove(0));
                        }
                    }

                    @Override
                    public void onRepeat() {

                    }

                    @Override
                    public void onStep(int i, double v) {

                    }
                });
                svgaIv.startAnimation();
            }

            @Override
            public void onError() {
                // A parse failure advances the queue just like a finished animation.
                if (list.isEmpty()) {
                    if (context != null && context instanceof Activity) {
                        if (((Activity) context).isFinishing() || ((Activity) context).isDestroyed()) {
                            //页面关闭
                            return;
                        }
                    }
                    dismissController.dismissDialog();
                } else {
                    playSvgQueue(context, view, dismissController, svgaParser, list.remove(0));
                }
            }
        };
        // Paths starting with http are fetched as URLs; anything else is read as an asset file
        // name.
        if (svgaBean.getSvga().startsWith("http")) {
            try {
                svgaParser.decodeFromURL(new URL(svgaBean.getSvga()), dataCallBack);
            } catch (MalformedURLException e) {
                // A malformed URL is handled like a failed parse.
                e.printStackTrace();
                if (list.isEmpty()) {
                    if (context != null&& context instanceof Activity) {
                        if (((Activity)context).isFinishing() || ((Activity)context).isDestroyed()) {
                            //页面关闭
                            return;
                        }
                    }
                    dismissController.dismissDialog();
                } else {
                    playSvgQueue(context, view, dismissController, svgaParser, list.remove(0));
                }
            }
        } else {
            svgaParser.decodeFromAssets(svgaBean.getSvga(), dataCallBack);
        }
    }

    /**
     * 显示聊天房svg动画
     */
    private void showAnim(Context context) {
        if (context == null) {
            return;
        }
        // A finishing or destroyed Activity gets no dialog.
        if (context != null && context instanceof Activity) {
            if (((Activity) context).isFinishing() || ((Activity) context).isDestroyed()) {
                //页面关闭
                return;
            }
        }
        // Set before the dialog is built so requests arriving meanwhile are only queued.
        isShowing = true;
        ADialog.newBuilder().with(context)
                .gravity(Gravity.CENTER)
                //layout
                .layoutId(com.eltaria.base.R.layout.dialog_svga)
                //点击关闭
                .viewOnClickDismissListener(com.eltaria.base.R.id.v_board, null)
                .onDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(View dialog) {

                        // However the dialog closes, everything still queued is dropped.
                        if (!list.isEmpty()) list.clear();
                        svgaParser = null;
                        isShowing = false;
                        // Read and cleared before the call, so the callback fires once and one
                        // registered from inside it is kept for the next dialog.
                        OnSvgDialogDismissCallback callback = onSvgDialogDismissCallback;
                        onSvgDialogDismissCallback = null;
                        if (callback != null) {
                            callback.onDismiss();
                        }
                    }
                })
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View view, DismissController dismissController) {
                        // Created lazily with the context passed to showAnim.
                        if (svgaParser == null) {
                            svgaParser = new SVGAParser(context);
                        }
                        // Playback starts with the head of the queue once the dialog's view is
                        // available.
                        playSvgQueue(context, view, dismissController, svgaParser, list.remove(0));

                    }
                })
                .withShadow(false)
                .show();
    }
}
