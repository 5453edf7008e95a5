/*
 * Plays a fixed introduction video and closes the screen when playback completes. loadData routes
 * the remote address through the cache manager's proxy and starts the player that initViews set
 * up. onDestroy uses the same proxied address to clear the saved playback position before all
 * videos are released.
 */
package com.eltaria.familybook.ui;

import android.view.View;
import android.view.WindowManager;

import cn.jzvd.JZUtils;
import cn.jzvd.Jzvd;

import com.bytedance.applog.tracker.Tracker;
import com.cyteno.media.widget.CustomJzvdStd1;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.familybook.R;
import com.eltaria.gallery.utils.HttpProxyCacheManager;

//家书介绍界面
public class FamilyBookIntroduceActivity extends BaseActivity {
    /**
     * Remote source; the player only ever receives its proxied form from loadData.
     */
    private static final String VIDEO_URL = "http://cdn.videohost.example/book/commemorative_advertising_video.mp4";// 视频地址
    private CustomJzvdStd1 jzvdStd;
    private String proxyUrl;

    @Override
    public void initViews(View view) {
        // Lets the layout extend behind a translucent navigation bar.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        setStatusBar(true, 0);
        getTitleBarHelper().hideTitleBar();

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                onBackPressed();
            }
        });
        jzvdStd = findViewById(R.id.jz_video);
        // When the video completes, the screen finishes.
        jzvdStd.setPlayProgressListener(new CustomJzvdStd1.PlayProgressListener() {
            @Override
            public void onCompleted() {
                finish();
            }
        });
    }

    @Override
    public Object layout() {
        return R.layout.acitivity_introduce;
    }

    @Override
    public void loadData() {
        proxyUrl = HttpProxyCacheManager.getInstance().getProxy(mContext).getProxyUrl(VIDEO_URL);
        jzvdStd.setUp(proxyUrl, "");
        jzvdStd.startVideo();
    }

    @Override
    public void onDestroy() {
        // Clears the progress saved for the proxied address, so the next visit starts from the
        // beginning.
        JZUtils.clearSavedProgress(this, proxyUrl);
        Jzvd.releaseAllVideos();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pause and resume go through the player library in pairs, so playback stops while the
        // screen is hidden and continues on return.
        Jzvd.goOnPlayOnPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        Jzvd.goOnPlayOnResume();
    }
}
