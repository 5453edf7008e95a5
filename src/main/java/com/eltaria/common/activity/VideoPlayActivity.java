/*
 * Full-screen or titled video player built on a Jzvd-based view, opened through startSelf with
 * URL, poster, layout and skip options carried as extras. The BaseActivity hooks run initParams to
 * read the extras, initViews to style the bars and the skip label, and loadData to set the poster
 * and start playback. Lifecycle callbacks pause, resume and release the shared Jzvd player.
 */
package com.eltaria.common.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.jzvd.JZUtils;
import cn.jzvd.Jzvd;

import com.eltaria.R;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.gallery.ui.widget.CustomJzvdStd;
import com.eltaria.gallery.utils.HttpProxyCacheManager;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.util.ThumbnailUtil;

/**
 * desc   : 视频播放器
 */
public class VideoPlayActivity extends BaseActivity {
    
    /**
     * Fallback for the "SECONDS" extra, used both by the shorter startSelf overloads and when the
     * extra is missing.
     */
    private static final int DEFAULT_SECONDS = 90;  //默认秒数

    private String videoUrl;
    private String imgUrl;
    private boolean fullScreen;
    private boolean jump;
    private int seconds;

    private CustomJzvdStd jzVideo;
    private TextView jumpTV;

    /**
     * The overloads fill in defaults: not full-screen, no skip label, DEFAULT_SECONDS.
     */
    public static void startSelf(Context mContext, String videoUrl, String imgUrl) {
        startSelf(mContext, videoUrl, imgUrl, false, false, DEFAULT_SECONDS);
    }

    public static void startSelf(Context mContext, String videoUrl, String imgUrl, boolean fullScreen) {
        startSelf(mContext, videoUrl, imgUrl, fullScreen, false, DEFAULT_SECONDS);
    }

    public static void startSelf(Context mContext, String videoUrl, String imgUrl, boolean fullScreen, boolean jump, int seconds) {
        Intent intent = new Intent(mContext, VideoPlayActivity.class);
        intent.putExtra("VIDEO_URL", videoUrl);
        intent.putExtra("IMG_URL", imgUrl);
        intent.putExtra("FULLSCREEN", fullScreen);
        intent.putExtra("JUMP", jump);
        intent.putExtra("SECONDS", seconds);
        mContext.startActivity(intent);
    }

    @Override
    public void initParams() {
        super.initParams();
        videoUrl = getIntent().getStringExtra("VIDEO_URL");
        imgUrl = getIntent().getStringExtra("IMG_URL");
        fullScreen = getIntent().getBooleanExtra("FULLSCREEN", false);
        jump = getIntent().getBooleanExtra("JUMP", false);
        seconds = getIntent().getIntExtra("SECONDS", DEFAULT_SECONDS);
    }

    @Override
    public void initViews(View view) {
        // Full-screen hides the title bar under a transparent status bar; otherwise the bars get a
        // dark style.
        if (fullScreen) {
            setStatusBar(false, Color.TRANSPARENT);
            getTitleBarHelper().hideTitleBar();
        }else {
            setStatusBar(false, Color.parseColor("#1E1E1E"));
            getTitleBarHelper().setDarkStyle();
        }
        jzVideo = findViewById(R.id.jz_video);
        jumpTV = findViewById(R.id.jumpTV);
        // The skip label shows only when jump was requested, and tapping it closes the player.
        jumpTV.setVisibility(jump ? View.VISIBLE : View.GONE);
        jumpTV.setOnClickListener(v->finish());
    }

    @Override
    public Object layout() {
        return R.layout.video_play_activity;
    }

    @Override
    public void loadData() {
        // Without a poster URL, a thumbnail derived from the video URL off the main thread is used
        // as the poster once it is ready.
        if (!TextUtils.isEmpty(imgUrl)) {
            GlideUtil.loadImageFitCenter(this, imgUrl, jzVideo.posterImageView, R.mipmap.default_img, R.mipmap.default_img);
        }else {
            ThumbnailUtil.getThumbnailForVideoAsync(videoUrl, bitmap -> GlideUtil.loadImageFitCenter(this, bitmap, jzVideo.posterImageView, R.mipmap.default_img, R.mipmap.default_img));
        }
        // videoUrl must not be null here. Any URL beginning with "http", https included, is played
        // through the caching proxy URL; other values, such as local paths, are played directly.
        if (videoUrl.startsWith("http")) {
            String proxyUrl = HttpProxyCacheManager.getInstance().getProxy(mContext).getProxyUrl(videoUrl);
            jzVideo.setUp(proxyUrl, "");
        }else {
            jzVideo.setUp(videoUrl, "");
        }
        jzVideo.startVideo();
        if (fullScreen) {
            // The progress callbacks are attached only in full-screen mode, so only there does the
            // label count down and the activity close itself when playback ends.
            jzVideo.setPlayProgressListener(new CustomJzvdStd.PlayProgressListener() {
                @Override
                public void onStartPlay() {
                }

                @Override
                public void onProgress(int curPercent, long curTime, long curDuration) {
                    // Each value is cut to whole seconds before subtracting: a duration of 30000
                    // ms at 12500 ms gives 30 - 12 = 18, shown as "18秒 跳过".
                    jumpTV.setText(curDuration/1000 - curTime/1000 + "秒 跳过");
                }

                @Override
                public void onCompleted() {
                    finish();
                }

                @Override
                public void onPausePlay() {

                }
            });
        }
    }

    @Override
    public void onDestroy() {
        // Saved progress is cleared and every video released before super.onDestroy().
        JZUtils.clearSavedProgress(this, null);
        Jzvd.releaseAllVideos();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the current player when the activity leaves the foreground; onResume resumes it.
        Jzvd.goOnPlayOnPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        Jzvd.goOnPlayOnResume();
    }
}
