/*
 * Plays a queue of gift animations one at a time inside a root view supplied by the caller. For
 * each entry it picks one format: an MP4 through AnimView, an SVGA through SVGAParser and
 * SVGAImageView, or a GIF through Glide. It also fills the nameplate, value and experience labels
 * around the animation. The caller sets up the instance with setList, setCallBack and
 * setHideDialogBackground, then passes the first entry to playSvgQueue. Every finish, failure or
 * skip removes the head of the shared list and calls playSvgQueue again, and onAnimFinishAll fires
 * when the list is empty or the hosting Activity is finishing or destroyed.
 */
package com.eltaria.util;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.vectordrawable.graphics.drawable.Animatable2Compat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.tencent.qgame.animplayer.AnimConfig;
import com.tencent.qgame.animplayer.AnimView;
import com.tencent.qgame.animplayer.inter.IAnimListener;
import com.tencent.qgame.animplayer.util.ScaleType;
import com.eltaria.base.R;
import com.eltaria.base.bean.SvgaBean;
import com.eltaria.base.common.APPConfigs;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.SpContants;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.bean.SpecialNumEffectBean;
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.net.NetContants;
import com.eltaria.net.RetrofitManagerUD;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.net.progress.OnProgressListener;
import com.eltaria.util.log.LogUtil;
import com.eltaria.widget.MediumTextView;
import com.eltaria.widget.TrumpetGiftView;
import com.eltaria.widget.round.RoundRectImageView;
import com.eltaria.widget.shadow.ShadowDrawable;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;

/**
 * Keeps the views, the parser and the MediaPlayer in fields between entries, so that the next
 * playSvgQueue call can stop what the previous entry started before it binds new views.
 */
public class GiftAnimPlayImpl extends GiftAnimPlayParent {
    public static final String TAG = "GiftAnimPlayImpl";
    /**
     * Holds the context from the latest playSvgQueue call. The MP4 path's posted runnables read it
     * through GiftAnimPlayImpl.this.context and never take a parameter.
     */
    Context context;
    /**
     * Shared queue of pending entries, drained with remove(0). It is dereferenced without a null
     * check on every advance, so setList must run before playSvgQueue. The list must also be
     * mutable, because an unmodifiable list would throw on remove(0).
     */
    List<SvgaBean> list;
    /**
     * Holds the AnimView found in the latest root view. destroyResource detaches its listener and
     * stops it before the next entry starts.
     */
    AnimView playerView;
    /**
     * Created lazily on the first playSvgQueue call and reused afterwards, so it stays bound to
     * the context of that first call.
     */
    SVGAParser svgaParser;
    ImageView giftIv;
    TextView giftCharmTv;
    TextView sendGiftTv;
    /**
     * The one player shared by single-file and sequential audio playback. Each new file releases
     * the previous instance stored here before it creates another.
     */
    MediaPlayer mediaPlayer;
    /**
     * The SVGA view from the latest root view. destroyResource clears its callback first, so
     * stopping it cannot advance the queue again.
     */
    SVGAImageView svgaIv;
    private TextView thanksCharmTv;
    private ImageView sendThanksMsgIv;
    private ConstraintLayout thanksCharmCl;
    MediumTextView blindBoxGiftCharmTv;
    /**
     * When true, playSvgQueue makes both the root view and routineSvgCl transparent for every
     * entry.
     */
    private boolean hideDialogBackground;
    /**
     * Receives onAnimFinishAll. It may be null, and every call site checks for that before
     * notifying.
     */
    OnGiftAnimCallBack callBack;
    TextView giftExpTv;

    /**
     * Returns a fresh instance with every field unset. The setters below must supply the list and
     * callback before playback.
     */
    public static GiftAnimPlayImpl newInstance() {
        return new GiftAnimPlayImpl();
    }

    /**
     * 播放音频文件列表（支持多个文件）
     *
     * @param fileList 音频文件列表
     */
    private void playAudioFiles(@NonNull List<? extends File> fileList) {
        // Still checks for null despite the annotation, because the value comes from the SVGA
        // library's play callback.
        if (fileList == null || fileList.isEmpty()) {
            Log.w(TAG, "playAudioFiles: fileList is null or empty");
            return;
        }

        Log.d(TAG, "playAudioFiles: file count = " + fileList.size());

        // A single file gets a player that releases itself on completion. Two or more files go
        // through the index-driven chain that starts at 0.
        if (fileList.size() == 1) {
            playSingleAudioFile(fileList.get(0));
        } else {
            playAudioFilesSequentially(fileList, 0);
        }
    }

    /**
     * 顺序播放所有音频文件
     *
     * @param fileList     文件列表
     * @param currentIndex 当前索引
     */
    private void playAudioFilesSequentially(@NonNull List<? extends File> fileList, int currentIndex) {
        // Stops the chain once the index leaves the list. For example, with 3 files index 3 ends
        // playback without touching the player.
        if (currentIndex < 0 || currentIndex >= fileList.size()) {
            Log.d(TAG, "playAudioFilesSequentially: all audio files have been played");
            return;
        }

        // Copied into a local so the anonymous listeners below can capture the index of the file
        // being played.
        int index = currentIndex;
        File file = fileList.get(index);
        Log.d(TAG, "playAudioFilesSequentially: playing file " + (index + 1) + "/" + fileList.size() + ": " + file.getAbsolutePath());

        // 释放之前的MediaPlayer
        if (mediaPlayer != null) {
            // Stops, resets and releases any earlier player before replacing it. Exceptions are
            // swallowed so that a player in a bad state cannot block the next file.
            try {
                mediaPlayer.stop();
                mediaPlayer.reset();
                mediaPlayer.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mediaPlayer = null;
        }

        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(file.getAbsolutePath());
            // prepare() runs synchronously here. Playback is started only from the prepared
            // listener registered below, not directly after this call.
            mediaPlayer.prepare();

            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mediaPlayer.start();
                }
            });

            // On completion, hands the finished index to playNextAudioFile, which releases this
            // player and moves on to index + 1.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    Log.d(TAG, "playAudioFilesSequentially: file " + (index + 1) + " playback completed");
                    // 播放下一个文件（顺序播放：0 -> 1 -> 2 -> ...）
                    playNextAudioFile(fileList, index);
                }
            });

            // Returning true marks the error as handled, so the completion listener is not called
            // and no later file in the list is started.
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    Log.e(TAG, "playAudioFilesSequentially: file " + (index + 1) + " playback error, what=" + what + ", extra=" + extra);
                    mp.reset();
                    mp.release();
                    return true;
                }
            });

        } catch (Exception e) {
            // Setting up this file failed, so the chain ends here: the player is released and no
            // later file is tried.
            Log.e(TAG, "playAudioFilesSequentially: failed to play audio file " + (index + 1), e);
            if (mediaPlayer != null) {
                try {
                    mediaPlayer.reset();
                    mediaPlayer.release();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                mediaPlayer = null;
            }
        }
    }

    /**
     * 播放下一个音频文件
     *
     * @param fileList         文件列表
     * @param currentIndex     当前索引
     */
    private void playNextAudioFile(@NonNull List<? extends File> fileList, int currentIndex) {
        // 释放当前MediaPlayer
        if (mediaPlayer != null) {
            // The finished player is released before the next one is created, so only one
            // MediaPlayer exists at any time.
            try {
                mediaPlayer.reset();
                mediaPlayer.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mediaPlayer = null;
        }

        // For example, with 3 files, finishing index 1 gives nextIndex 2 and plays the third file,
        // while finishing index 2 gives 3, which is not below 3, so playback ends.
        int nextIndex = currentIndex + 1;
        if (nextIndex < fileList.size()) {
            // 继续播放下一个文件
            playAudioFilesSequentially(fileList, nextIndex);
        } else {
            Log.d(TAG, "playNextAudioFile: all audio files playback completed");
        }
    }

    /**
     * 播放单个音频文件
     *
     * @param file 音频文件
     */
    private void playSingleAudioFile(@NonNull File file) {
        // Follows the same setup as the sequential path, except that completion releases the
        // player and does not advance.
        Log.d(TAG, "playSingleAudioFile: " + file.getAbsolutePath());

        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
                mediaPlayer.reset();
                mediaPlayer.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mediaPlayer = null;
        }

        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(file.getAbsolutePath());
            mediaPlayer.prepare();

            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mediaPlayer.start();
                }
            });

            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    Log.d(TAG, "playSingleAudioFile: audio playback completed");
                    // The completed player is released here, but the field still refers to it. A
                    // later release attempt on that object therefore lands in the surrounding
                    // try/catch blocks.
                    mp.reset();
                    mp.release();
                }
            });

            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    Log.e(TAG, "playSingleAudioFile: audio playback error, what=" + what + ", extra=" + extra);
                    mp.reset();
                    mp.release();
                    return true;
                }
            });

        } catch (Exception e) {
            Log.e(TAG, "playSingleAudioFile: failed to play audio file", e);
            if (mediaPlayer != null) {
                try {
                    // Checks isPlaying before stop, because this catch can be reached before
                    // playback has started.
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.stop();
                    }
                    mediaPlayer.reset();
                    mediaPlayer.release();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                mediaPlayer = null;
            }
        }
    }

    /**
     * Detaches the AnimView listener before stopping it, so no callback reaches the old listener
     * during or after the stop. The result is that stopping an entry cannot remove another item
     * from the queue.
     */
    public void destroyResource() {
        if (playerView != null) {
            AnimView avi = playerView;
            avi.setAnimListener(null);
            playerView.stopPlay();
        }
        try {
            // The player is only reset and released while it reports that it is playing. An idle
            // or finished player is left as it is, and any exception is logged and ignored.
            if (null != mediaPlayer && mediaPlayer.isPlaying()) {
                mediaPlayer.reset();
                mediaPlayer.stop();
                mediaPlayer.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The callback is cleared first so that stopping and clearing the SVGA view cannot fire
        // onFinished, which would advance the queue.
        if (svgaIv != null) {
            svgaIv.setCallback(null);
            svgaIv.stopAnimation();
            svgaIv.clear();
            svgaIv.clearAnimation();
        }
    }

    // 解析本地 svga 并播放，完成后回调 listener
    public void loadLocalSvg(Context context, String svgaUrl, @NonNull SVGAImageView svgaIv, SVGAParser.ParseCompletion listener) {
        // Uses a new parser for each call, separate from the svgaParser field. svgaUrl is read as
        // an asset path, not a URL.
        SVGAParser svgaParser;
        svgaParser = new SVGAParser(context);
        svgaParser.decodeFromAssets(svgaUrl, new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoEntity) {
                SVGADrawable drawable = new SVGADrawable(videoEntity);
                // Starts playback on the given view before informing the listener. The listener is
                // optional, and a decode error is not passed on to it.
                svgaIv.setImageDrawable(drawable);
                svgaIv.startAnimation();

                if (listener != null) {
                    listener.onComplete(videoEntity);
                }
            }

            @Override
            public void onError() {

            }
        });
    }


    /**
     * 播放礼物 mp4 动画，未缓存时先下载
     *
     * @param playerView anim play
     * @param rootView   root view
     * @param bean       bean
     */
    public void playGiftVap(AnimView playerView, View rootView, @NonNull SvgaBean bean) {

        // FIT_XY is set on every call, before the URL is checked, so the view keeps this scale
        // type even when the entry is skipped.
        playerView.setScaleType(ScaleType.FIT_XY);
        // Only http(s) URLs are played. Any other value is skipped and the queue advances to the
        // next item.
        if (!TextUtils.isEmpty(bean.getMp4Cartoon()) && bean.getMp4Cartoon().startsWith("http")) {
            // The cache file name is the MD5 of the MP4 URL inside the "video" directory, so the
            // same URL is downloaded once and later played straight from disk.
            File dir = FileUtil.getFileDir(context, "video");
            final File file = FileUtil.getNewFile(dir, "giftVideo", StringUtil.getMD5String(bean.getMp4Cartoon()), ".mp4");
            if (file.exists()) {
                playerView.startPlay(file);
            } else {
                // Plays the file once the download completes. A failure shows a toast and advances
                // the queue, the same way a non-http value is skipped below.
                RetrofitManagerUD.getInstance().donwloadFile(bean.getMp4Cartoon(), file, new OnProgressListener() {
                    @Override
                    public void onProgress(int progress, long total, long speed) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        AppToast.showCustomText1(context, "动画下载失败");
                        // The queue is advanced from a post to the main looper, so the views and
                        // the list are touched from the main thread whatever thread reports the
                        // error.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                // An empty queue ends playback. Otherwise a finishing or destroyed
                                // Activity also ends it; failing both checks, the next entry is
                                // removed and played.
                                if (list.isEmpty()) {
                                    if (null != callBack) {
                                        callBack.onAnimFinishAll();
                                    }

                                } else {
                                    if (null != context && context instanceof Activity && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed())) {
                                        if (null != callBack) {
                                            callBack.onAnimFinishAll();
                                        }
                                        return;
                                    }
                                    playSvgQueue(GiftAnimPlayImpl.this.context, rootView, list.remove(0));
                                }
                            }
                        });
                    }

                    @Override
                    public void onCompleted(Object result) {
                        playerView.startPlay(file);
                    }
                });
            }
        } else {
            // Skipping also goes through the main looper, so playSvgQueue is re-entered from a
            // later message rather than from inside the current call.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (list.isEmpty()) {
                        if (null != callBack) {
                            callBack.onAnimFinishAll();
                        }
                    } else {
                        if (null != context && context instanceof Activity && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed())) {
                            if (null != callBack) {
                                callBack.onAnimFinishAll();
                            }
                            return;
                        }
                        playSvgQueue(GiftAnimPlayImpl.this.context, rootView, list.remove(0));
                    }
                }
            });
        }

        // Registered on every call, replacing the previous entry's listener. Only completion and
        // failure advance the queue; the other callbacks do nothing.
        playerView.setAnimListener(new IAnimListener() {
            @Override
            public boolean onVideoConfigReady(@NonNull AnimConfig config) {
                // 配置加载完成，可以在此处检测资源大小，缓存封面等处理
                return true;
            }

            @Override
            public void onVideoStart() {

            }

            @Override
            public void onVideoRender(int frameIndex, @Nullable AnimConfig config) {

            }

            @Override
            public void onVideoComplete() {
                // Completion advances through a main-thread post using the same rule as the other
                // paths: empty queue or a dead Activity ends playback, otherwise the head entry
                // plays next.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (list.isEmpty()) {
                            if (null != callBack) {
                                callBack.onAnimFinishAll();
                            }
                        } else {
                            if (null != context && context instanceof Activity && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed())) {
                                if (null != callBack) {
                                    callBack.onAnimFinishAll();
                                }
                                return;
                            }
                            playSvgQueue(GiftAnimPlayImpl.this.context, rootView, list.remove(0));
                        }
                    }
                });
            }

            @Override
            public void onVideoDestroy() {

            }

            @Override
            public void onFailed(int errorType, @Nullable String errorMsg) {

                // A failure advances the queue exactly like completion, so a broken MP4 never
                // stalls the entries behind it.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (list.isEmpty()) {
                            if (null != callBack) {
                                callBack.onAnimFinishAll();
                            }

                        } else {
                            if (null != context && context instanceof Activity && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed())) {
                                if (null != callBack) {
                                    callBack.onAnimFinishAll();
                                }
                                return;
                            }
                            playSvgQueue(GiftAnimPlayImpl.this.context, rootView, list.remove(0));
                        }
                    }
                });

                LogUtil.d(getClass().getSimpleName() + "   vpa errorType: " + errorType + "   errorMsg: " + errorMsg);
            }
        });
    }

    public void playSvgQueue(Context context, View rootView, SvgaBean svgaBean) {

        // Runs first so the views and player stored in fields by the previous entry are stopped
        // before this call overwrites the fields with views from rootView. On the first call those
        // fields are still null, and each block is skipped.
        destroyResource();
        // Stored in the field so that playGiftVap's runnables advance the queue with the current
        // context.
        this.context = context;
        if (svgaParser == null) {
            svgaParser = new SVGAParser(context);

        }
        // A null entry is skipped by recursing at once with the next head. A run of consecutive
        // nulls therefore recurses synchronously, one stack frame per entry.
        if (svgaBean == null) {

            Log.d(TAG, "playSvgQueue svgaBean is null");
            if (list.isEmpty()) {
                if (null != callBack) {
                    callBack.onAnimFinishAll();
                }
            } else {
                playSvgQueue(context, rootView, list.remove(0));
            }
            return;
        }

        //context是否为管理life的
        if (null != context && context instanceof Activity && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed())) {
            // Reached when the hosting Activity is finishing or destroyed. The queue is abandoned
            // with its remaining entries still in the list, and the caller is told everything is
            // finished.
            Log.d(TAG, "playSvgQueue context is null");
            if (null != callBack) {
                callBack.onAnimFinishAll();
            }
            return;
        }

        // The skip button appears only when isSkipAnim is true, and even then it stays hidden for
        // the welcome file under the remote file URL and for "send_flower.svga".
        if (!svgaBean.isSkipAnim()) {
            rootView.findViewById(R.id.tvSkip).setVisibility(View.GONE);
        } else if (TextUtils.equals(NetContants.getRemoteFileUrl() +
                APPConfigs.getInstance().getAppContext().getResources()
                        .getString(R.string.remote_file_url_chat_welcome), svgaBean.getSvga())
                || TextUtils.equals("send_flower.svga", svgaBean.getSvga())
        ) {
            rootView.findViewById(R.id.tvSkip).setVisibility(View.GONE);
        } else {
            rootView.findViewById(R.id.tvSkip).setVisibility(View.VISIBLE);
        }
        if (hideDialogBackground) {
            // setBackgroundColor failures are ignored, so making the background transparent never
            // stops playback.
            try {
                rootView.setBackgroundColor(Color.TRANSPARENT);
            } catch (Exception ignored) {
            }
        }
        ConstraintLayout routineSvgCl = rootView.findViewById(R.id.routineSvgCl);
        if (hideDialogBackground) {
            if (routineSvgCl != null) {
                routineSvgCl.setBackgroundColor(Color.TRANSPARENT);
            }
        }
        // Every view is looked up again for each entry and the main ones are stored in fields, so
        // the next destroyResource acts on the views used here.
        svgaIv = rootView.findViewById(R.id.svga);
        TextView giftNameplateTv = rootView.findViewById(R.id.giftNameplateTv);
        ConstraintLayout clLimit = rootView.findViewById(R.id.clLimit);
        playerView = rootView.findViewById(R.id.playerView);
        giftIv = rootView.findViewById(R.id.giftIv);
        giftCharmTv = rootView.findViewById(R.id.giftCharmTv);
        sendGiftTv = rootView.findViewById(R.id.sendGiftTv);
        blindBoxGiftCharmTv = rootView.findViewById(R.id.blindBoxGiftCharmTv);
        giftExpTv = rootView.findViewById(R.id.giftExpTv);
        // Hidden for every entry; only the GIF branch makes it visible again.
        giftIv.setVisibility(View.INVISIBLE);

        //求婚svga
        ConstraintLayout marrySvgCl = rootView.findViewById(R.id.marrySvgCl);
        SVGAImageView marrySvgaIv = rootView.findViewById(R.id.marrySvgaIv);
        SVGAImageView petalSvgaIv = rootView.findViewById(R.id.petalSvgaIv);
        ConstraintLayout userGiftHeadCl = rootView.findViewById(R.id.userGiftHeadCl);
        RoundRectImageView maleHeadIv = rootView.findViewById(R.id.maleHeadIv);
        RoundRectImageView femaleHeadIv = rootView.findViewById(R.id.femaleHeadIv);
        ImageView wingIv = rootView.findViewById(R.id.wingIv);
        TextView marrySkipTv = rootView.findViewById(R.id.marrySkipTv);
        thanksCharmCl = rootView.findViewById(R.id.thanksCharmCl);
        thanksCharmTv = rootView.findViewById(R.id.thanksCharmTv);
        sendThanksMsgIv = rootView.findViewById(R.id.sendThanksMsgIv);
        ConstraintLayout headCl = rootView.findViewById(R.id.headCl);
        ViewGroup.MarginLayoutParams layoutParams;
        // The GIFT_MARRY_TYPE flag in user preferences switches to the proposal layout. It is
        // reset to false only when an SVGA finishes with an empty queue. layoutParams is taken
        // from whichever SVGA view will play, and the cast requires that view's parent to be a
        // ConstraintLayout.
        if (SpManager.getUserInstance().getBoolean("GIFT_MARRY_TYPE")) {
            routineSvgCl.setVisibility(View.GONE);
            marrySvgCl.setVisibility(View.VISIBLE);
            layoutParams = (ConstraintLayout.LayoutParams) marrySvgaIv.getLayoutParams();
            GlideMediaUtil.loadIcon(context, UserConfig.getInstance().getAvatar(), maleHeadIv);
            GlideMediaUtil.loadIcon(context, SpManager.getUserInstance().getString("GIFT_DRESS_TO_USER_AVATAR"), femaleHeadIv);
            GlideMediaUtil.loadIcon(context, NetContants.getRemoteFileUrl() + context.getString(R.string.gift_marry_wing), wingIv);
            // Once the petal asset starts, the heads fade in after 2000 ms over 500 ms and fade
            // out after 5700 ms. They are fully visible from 2500 ms to 5700 ms.
            loadLocalSvg(context, "gift_marry_petal.svga", petalSvgaIv, new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(@NonNull SVGAVideoEntity videoEntity) {
                    headCl.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            doHeadInAnimation(headCl, wingIv);
                        }
                    }, 2000);
                    headCl.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            doHeadOutAnimation(headCl, wingIv);
                        }
                    }, 5700);

                }

                @Override
                public void onError() {

                }
            });
        } else {
            routineSvgCl.setVisibility(View.VISIBLE);
            marrySvgCl.setVisibility(View.GONE);
            layoutParams = (ConstraintLayout.LayoutParams) svgaIv.getLayoutParams();
        }

        // The thanks button only logs an event and sends a broadcast; the receiving side is not in
        // this class.
        sendThanksMsgIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobAgentUtils.addAgent(context, "xqd_singlechat_giftthank_click");
                BroadcastManager.newBuilder(context, ".gift.preview.send.c2c.msg").sendBroadCast();
            }
        });

        Log.d(TAG, "routineSvgCl isShow: " + routineSvgCl.getVisibility());
        // A value of 0 hides the nameplate. A positive value is shown as the limited number, for
        // example 7 becomes "【限量】NO.7". It is reset to 0 only at the end of an SVGA queue.
        int showNameplate = SpManager.getUserInstance().getInt(SpContants.GIFT_SVGA_SHOW_NAMEPLATE, 0);

        if (showNameplate > 0) {
            // The shadow fill is fully transparent, so only the shadow itself is drawn around
            // clLimit.
            ShadowDrawable.setShadowDrawable(clLimit, Color.parseColor("#00FFFFFF"), DisplayUtil.dip2px(context, 20),
                    Color.parseColor("#2C000000"), DisplayUtil.dip2px(context, 2), 0, DisplayUtil.dip2px(context, 1));
            clLimit.setVisibility(View.VISIBLE);
            giftNameplateTv.setText(String.format("【限量】NO.%d", showNameplate));
        } else {
            clLimit.setVisibility(View.GONE);
        }

        // Both labels are hidden first so text from the previous entry cannot stay visible on this
        // one.
        giftExpTv.setVisibility(View.GONE);
        blindBoxGiftCharmTv.setVisibility(View.GONE);
        // While the combo status is true, no value, charm or experience text is shown for this
        // entry.
        if (!PhotoDestroyUtil.INSTANCE.getGiftComboStatus()) {
            // Both charm and money must be positive to show totals, which are formatted by
            // getTenThousandOfANumber. Otherwise a positive experience value alone shows "经验值+"
            // followed by the number.
            if (svgaBean.getGiftCharm() > 0 && svgaBean.getMoney() > 0) {
                if (svgaBean.isShowThanksButton()) {
                    blindBoxGiftCharmTv.setVisibility(View.GONE);
                    thanksCharmCl.setVisibility(View.VISIBLE);
                    thanksCharmTv.setText(String.format("价值金币+%s 魅力值+%s", ToolNumberFormatBigNum.getTenThousandOfANumber(svgaBean.getTotalGiftMoney()),
                            ToolNumberFormatBigNum.getTenThousandOfANumber(svgaBean.getTotalGiftCharm())));
                } else {
                    thanksCharmCl.setVisibility(View.GONE);
                    blindBoxGiftCharmTv.setVisibility(View.VISIBLE);
                    blindBoxGiftCharmTv.setText(String.format("价值金币+%s\n魅力值+%s",
                            ToolNumberFormatBigNum.getTenThousandOfANumber(svgaBean.getTotalGiftMoney()),
                            ToolNumberFormatBigNum.getTenThousandOfANumber(svgaBean.getTotalGiftCharm())));
                }
            } else if (svgaBean.getGiftExp() > 0) {
                giftExpTv.setVisibility(View.VISIBLE);
                giftExpTv.setText("经验值+" + svgaBean.getGiftExp());
            }
        }

        //是否显示赠送按钮
        sendGiftTv.setVisibility(svgaBean.isShowSendGift() ? View.VISIBLE : View.GONE);
        // Like the thanks button, this only logs an event and broadcasts.
        sendGiftTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobAgentUtils.addAgent(context, "xqd_gift_svga_return");
                BroadcastManager.newBuilder(context, ".preview.gift.send").sendBroadCast();
            }
        });

        // MP4 takes priority over SVGA, and SVGA over the animated GIF. Only the first non-empty
        // and recognised field for an entry is used.
        String mp4Url = svgaBean.getMp4Cartoon();
        // isMp4File only selects this branch. playGiftVap also requires an http prefix and skips
        // the entry without one.
        if (!TextUtils.isEmpty(mp4Url) && ToolsUtils.isMp4File(mp4Url)) {
            MobAgentUtils.addAgent(context, "xqd_live_load_gift_url", new Pair<>("from", mp4Url));
            Log.d(TAG, " mp4Url: " + svgaBean.getMp4Cartoon());
            playGiftVap(playerView, rootView, svgaBean);
        } else if (!TextUtils.isEmpty(svgaBean.getSvga())) {//svga 和 gif 都存在时 优先播放 svga
            Log.d(TAG, " svgaUrl: " + svgaBean.getSvga());
            MobAgentUtils.addAgent(context, "xqd_live_load_gift_url", new Pair<>("from", svgaBean.getSvga()));
            // The suffix is everything after the last dot, lowercased, so "abc.SVGA" gives "svga".
            // With no dot, lastIndexOf returns -1 and the whole string is used.
            String suffix = svgaBean.getSvga().substring(svgaBean.getSvga().lastIndexOf(".") + 1).toLowerCase();
            // startsWith rather than equals, so a suffix such as "svga?v=2" still takes this
            // branch.
            if (suffix.startsWith("svga")) {
                // The number of pixels per dp at the current display density, used to convert the
                // bean's width and height below.
                float scale = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, rootView.getResources().getDisplayMetrics());
                // Width in dp is converted to px, for example 200 dp at density 3.0 gives 600 px.
                // A width of 0 becomes WRAP_CONTENT. Negative
                // values pass through unchanged, so -1 yields MATCH_PARENT.
                layoutParams.width = svgaBean.getSvgaWidth() > 0 ? (int) (svgaBean.getSvgaWidth() * scale) : (svgaBean.getSvgaWidth() == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : svgaBean.getSvgaWidth());
                // Height follows the same rule as width: positive dp values are scaled, 0 becomes
                // WRAP_CONTENT, and negative values pass through unchanged.
                layoutParams.height = svgaBean.getSvgaHeight() > 0 ? (int) (svgaBean.getSvgaHeight() * scale) : (svgaBean.getSvgaHeight() == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : svgaBean.getSvgaHeight());
                // The sized params go back to the view that will actually play, chosen by the same
                // preference flag that chose the layout.
                if (SpManager.getUserInstance().getBoolean("GIFT_MARRY_TYPE")) {
                    marrySvgaIv.setLayoutParams(layoutParams);
                } else {
                    svgaIv.setLayoutParams(layoutParams);
                }

                // One completion listener serves both the URL and the asset decode. It reads the
                // marry flag again when decoding finishes to choose the target view.
                SVGAParser.ParseCompletion listener = new SVGAParser.ParseCompletion() {
                    @Override
                    public void onComplete(@NonNull SVGAVideoEntity videoEntity) {
                        Log.d(TAG, "SVGAParser onComplete: ");
                        if (SpManager.getUserInstance().getBoolean("GIFT_MARRY_TYPE")) {
                            playSvgaAnim(context, marrySvgaIv, videoEntity, rootView);
                        } else {
                            playSvgaAnim(context, svgaIv, videoEntity, rootView);
                        }

                        // Load telemetry is sent only for source values 3 and 5; other sources
                        // play without these events.
                        if (svgaBean.getSource() == 3 || svgaBean.getSource() == 5) {
                            MobAgentUtils.addAgent(context, "xqd_live_svga_load_success",
                                    new Pair<>("source", String.valueOf(svgaBean.getSource())),
                                    new Pair<>("sourceid", svgaBean.getSourceId()),
                                    new Pair<>("giftid", svgaBean.getGiftId()),
                                    new Pair<>("time", String.valueOf(System.currentTimeMillis()))
                            );
                        }

                    }

                    @Override
                    public void onError() {
                        // A decode error advances the queue with the usual rule, so one bad SVGA
                        // does not stop the entries behind it.
                        Log.d(TAG, "SVGAParser onError");
                        if (svgaBean.getSource() == 3 || svgaBean.getSource() == 5) {
                            MobAgentUtils.addAgent(context, "xqd_live_svga_load_failed",
                                    new Pair<>("source", String.valueOf(svgaBean.getSource())),
                                    new Pair<>("sourceid", svgaBean.getSourceId()),
                                    new Pair<>("giftid", svgaBean.getGiftId()),
                                    new Pair<>("time", String.valueOf(System.currentTimeMillis()))
                            );
                        }

                        if (list.isEmpty()) {
                            if (null != callBack) {
                                callBack.onAnimFinishAll();
                            }

                        } else {
                            //context是否为管理life的
                            if (null != context && context instanceof Activity && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed())) {
                                if (null != callBack) {
                                    callBack.onAnimFinishAll();
                                }
                                return;
                            }
                            playSvgQueue(context, rootView, list.remove(0));
                        }
                    }
                };
                Log.d(TAG, "SVGAParser svga: " + svgaBean.getSvga());
                // Values starting with "http" are decoded from a URL along with an audio callback.
                // Any other value is read as an asset path.
                if (!TextUtils.isEmpty(svgaBean.getSvga()) && svgaBean.getSvga().startsWith("http")) {
                    try {
                        // The PlayCallback passes the audio files that belong to the SVGA, and
                        // playAudioFiles plays them. An empty or null list plays nothing.
                        svgaParser.decodeFromURL(new URL(svgaBean.getSvga()), listener, new SVGAParser.PlayCallback() {
                            @Override
                            public void onPlay(@NonNull List<? extends File> fileList) {
                                if (fileList != null && fileList.size() > 0) {
                                    Log.d(TAG, "SVGAParser onPlay fileSize: " + fileList.size());
                                    for (File file : fileList) {
                                        Log.d(TAG, "SVGAParser onPlay file path: " + file.getAbsolutePath());
                                    }
                                    playAudioFiles(fileList);

                                }

                            }

                        });
                        // The start event reports "cache" or "remote" depending on whether the
                        // parser already holds this URL.
                        if (svgaBean.getSource() == 3 || svgaBean.getSource() == 5) {
                            MobAgentUtils.addAgent(context, "xqd_live_svga_load_start",
                                    new Pair<>("source", String.valueOf(svgaBean.getSource())),
                                    new Pair<>("sourceid", svgaBean.getSourceId()),
                                    new Pair<>("giftid", svgaBean.getGiftId()),
                                    new Pair<>("time", String.valueOf(System.currentTimeMillis())),
                                    new Pair<>("from", svgaParser.isCached(svgaBean.getSvga()) ? "cache" : "remote")
                            );
                        }


                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                        if (list.isEmpty()) {
                            if (null != callBack) {
                                callBack.onAnimFinishAll();
                            }

                        } else {
                            //context是否为管理life的
                            if (null != context && context instanceof Activity && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed())) {
                                if (null != callBack) {
                                    callBack.onAnimFinishAll();
                                }
                                return;
                            }
                            playSvgQueue(context, rootView, list.remove(0));
                        }
                    }
                } else {
                    svgaParser.decodeFromAssets(svgaBean.getSvga(), listener);
                }

            } else if (suffix.startsWith("gif")) {
                if (list.isEmpty()) {
                    if (null != callBack) {
                        callBack.onAnimFinishAll();
                    }

                } else {
                    //context是否为管理life的
                    if (null != context && context instanceof Activity && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed())) {
                        if (null != callBack) {
                            callBack.onAnimFinishAll();
                        }
                        return;
                    }
                    playSvgQueue(context, rootView, list.remove(0));
                }
            } else {
                // Any other suffix is skipped too, with the same advance rule.
                if (list.isEmpty()) {
                    if (null != callBack) {
                        callBack.onAnimFinishAll();
                    }
                } else {
                    //context是否为管理life的
                    if (null != context && context instanceof Activity && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed())) {
                        if (null != callBack) {
                            callBack.onAnimFinishAll();
                        }
                        return;
                    }
                    playSvgQueue(context, rootView, list.remove(0));
                }
            }
        } else if (!TextUtils.isEmpty(svgaBean.getAnimGif())) {
            Log.d(TAG, " gifUrl: " + svgaBean.getAnimGif());
            MobAgentUtils.addAgent(context, "xqd_live_load_gift_url", new Pair<>("from", svgaBean.getAnimGif()));
            // Made visible only here, undoing the INVISIBLE set earlier in this call.
            giftIv.setVisibility(View.VISIBLE);
            try {
                GlideMediaUtil.loadGiftAnimGif(context, svgaBean.getAnimGif(), giftIv, 1, new Animatable2Compat.AnimationCallback() {
                    @Override
                    public void onAnimationEnd(Drawable drawable) {
                        // When the GIF animation ends, the queue advances with the same
                        // empty-queue and Activity checks.
                        super.onAnimationEnd(drawable);
                        if (list.isEmpty()) {
                            if (null != callBack) {
                                callBack.onAnimFinishAll();
                            }

                        } else {
                            //context是否为管理life的
                            if (null != context && context instanceof Activity && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed())) {
                                if (null != callBack) {
                                    callBack.onAnimFinishAll();
                                }
                                return;
                            }
                            playSvgQueue(context, rootView, list.remove(0));
                        }
                    }
                });
            } catch (Exception e) {
                // If the Glide call throws, the entry is skipped and the queue advances instead of
                // stalling.
                e.printStackTrace();
                if (list.isEmpty()) {
                    if (null != callBack) {
                        callBack.onAnimFinishAll();
                    }
                } else {
                    //context是否为管理life的
                    if (null != context && context instanceof Activity && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed())) {
                        if (null != callBack) {
                            callBack.onAnimFinishAll();
                        }
                        return;
                    }
                    playSvgQueue(context, rootView, list.remove(0));
                }
            }
        } else {
            // The entry has no MP4, SVGA or GIF to play, so it is skipped.
            if (list.isEmpty()) {
                if (null != callBack) {
                    callBack.onAnimFinishAll();
                }

            } else {
                //context是否为管理life的
                if (null != context && context instanceof Activity && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed())) {
                    if (null != callBack) {
                        callBack.onAnimFinishAll();
                    }
                    return;
                }
                playSvgQueue(context, rootView, list.remove(0));
            }
        }
        // Runs for every non-null entry that reaches this point, whatever branch ran above. When a
        // branch advanced synchronously, the next entry's setup has already run before this
        // overlay is set up for the current one.
        TrumpetGiftView specialEffectView = rootView.findViewById(R.id.specialEffectView);
        // The cache is looked up by gift count. null means this count has no special effect, and
        // nothing is loaded.
        SpecialNumEffectBean effectBean = GiftSpecialCacheUtils.getInstance().getCache(svgaBean.getGiftNum());
        Log.d(TAG, "have effectBean: " + effectBean + " giftNum: " + svgaBean.getGiftNum());
        if (effectBean != null) {
            Log.d(TAG, "have effectBean animation: " + effectBean.animation);
            Glide.with(context).asBitmap().load(effectBean.animation).into(new CustomViewTarget<View, Bitmap>(specialEffectView) {

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                }

                @Override
                public void onResourceCleared(@Nullable Drawable placeholder) {

                }

                @Override
                public void onResourceReady(@NonNull Bitmap bmp, @Nullable com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                    Observable<Long> delay;
                    // With a message, the text is drawn onto the bitmap and a 4-second timer is
                    // used. Without one, a 1-second timer is used. The timer is handed to the view
                    // together with the bitmap.
                    if (!TextUtils.isEmpty(effectBean.message)) {
                        bmp = ToolBitmap.addTextToPicture(context, bmp, effectBean.gold, bmp.getWidth(),
                                DisplayUtil.dip2px(context, 160), effectBean.message, 48);
                        delay = Observable.timer(4L,
                                TimeUnit.SECONDS);
                    } else {
                        delay = Observable.timer(1L,
                                TimeUnit.SECONDS);

                    }

                    specialEffectView.setBitmap(bmp, delay);
                }

            });
        }

    }

    /**
     * 播放svga
     *
     * @param context     context
     * @param svgaIv      svgaIv
     * @param videoEntity videoEntity
     * @param rootView    rootView
     */
    public void playSvgaAnim(Context context, @NonNull SVGAImageView svgaIv, SVGAVideoEntity videoEntity, View rootView) {
        // Wraps the decoded entity in a drawable, installs the callback that drives the queue,
        // then starts. Because the callback is set before startAnimation, onFinished cannot be
        // missed.
        Log.d(TAG, "playSvgaAnim");
        SVGADrawable drawable = new SVGADrawable(videoEntity);
        svgaIv.setImageDrawable(drawable);
        svgaIv.setCallback(new SVGACallback() {
            @Override
            public void onFinished() {
                Log.d(TAG, "playSvgaAnim onFinished size: " + list.size());
                if (list.isEmpty()) {
                    // Preferences are reset only when the last entry finishes: the nameplate
                    // number goes back to 0 and the proposal layout flag to false, so later queues
                    // start with the routine layout.
                    SpManager.getUserInstance().putInt(SpContants.GIFT_SVGA_SHOW_NAMEPLATE, 0);
                    SpManager.getUserInstance().putBoolean("GIFT_MARRY_TYPE", false);
                    if (null != callBack) {
                        Log.d(TAG, "playSvgaAnim onAnimFinishAll");
                        callBack.onAnimFinishAll();

                    }

                } else {
                    //context是否为管理life的
                    if (null != context && context instanceof Activity && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed())) {
                        if (null != callBack) {
                            callBack.onAnimFinishAll();
                        }
                        return;
                    }
                    playSvgQueue(context, rootView, list.remove(0));
                }
            }

            @Override
            public void onPause() {
                Log.d(TAG, "playSvgaAnim onPause");

            }

            @Override
            public void onRepeat() {
                Log.d(TAG, "playSvgaAnim onRepeat");
            }

            @Override
            public void onStep(int frame, double percentage) {
            }
        });


        svgaIv.startAnimation();
    }

    /**
     * Returns this so the setters can be chained after newInstance.
     */
    public GiftAnimPlayImpl setCallBack(OnGiftAnimCallBack callBack) {
        this.callBack = callBack;
        return this;
    }

    public GiftAnimPlayImpl setHideDialogBackground(boolean hideDialogBackground) {
        this.hideDialogBackground = hideDialogBackground;
        return this;
    }

    /**
     * Stores the caller's list itself. remove(0) during playback drains it, so the caller sees its
     * entries disappear as they play.
     */
    public GiftAnimPlayImpl setList(List<SvgaBean> list) {
        this.list = list;
        return this;
    }

    /**
     * Fades the heads and wing together from transparent to opaque over 500 ms. The proposal
     * branch schedules it 2000 ms after the petal animation starts.
     */
    private void doHeadInAnimation(View headView, View wingView) {
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float alpha = (float) animation.getAnimatedValue();
                headView.setAlpha(alpha);
                wingView.setAlpha(alpha);
            }
        });
        animator.setDuration(500);
        animator.start();
    }

    /**
     * The reverse fade, from opaque to transparent over 500 ms, scheduled 5700 ms after the petal
     * animation starts.
     */
    private void doHeadOutAnimation(View headView, View wingView) {
        ValueAnimator animator = ValueAnimator.ofFloat(1, 0);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float alpha = (float) animation.getAnimatedValue();
                headView.setAlpha(alpha);
                wingView.setAlpha(alpha);
            }
        });
        animator.setDuration(500);
        animator.start();
    }


}
