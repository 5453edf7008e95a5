/*
 * Shows a guide screen for old-photo repair. It plays an intro video through a local caching proxy
 * and offers back, repair and learn buttons, plus a "never tips" toggle saved in shared
 * preferences. Repair runs an asynchronous check: result code 0 opens the crop screen and code 3
 * shares a link to WeChat. After the crop or web screen is reached, this activity finishes itself
 * only when the toggle is set. The player is paused, resumed and released along with the activity
 * lifecycle.
 */
package com.eltaria.gallery.ui;

import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import cn.jzvd.JZUtils;
import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.bytedance.applog.tracker.Tracker;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.gallery.R;
import com.eltaria.gallery.utils.HttpProxyCacheManager;
import com.eltaria.login.util.ShareUtils;
import com.eltaria.net.NetContants;
import com.eltaria.util.OldPhotoChecker;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * ARouter opens this screen by this path string.
 */
@Route(path = "/gallery/OldPhotoMainActivity")
public class OldPhotoMainActivity extends BaseActivity implements View.OnClickListener {

    private JzvdStd jzvdStd;

    private static final String VIDEO_URL = "https://media.example/videos/2019/12/25/video-2019-12-26-19%3A40%3A20-537.mp4";

    /**
     * Set in loadData and read again in onDestroy, so saved progress is cleared under the same key
     * that playback used.
     */
    private String proxyUrl;

    @Override
    public Object layout() {
        return R.layout.activity_old_photo_main;
    }

    @Override
    public void initParams() {
        super.initParams();
    }

    @Override
    public void initViews(View rootView) {
        setStatusBar(false, 0);
        getTitleBarHelper().hideTitleBar();

        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_to_repair).setOnClickListener(this);
        findViewById(R.id.tv_to_learn).setOnClickListener(this);
        // Declared final because the anonymous listener below reads and changes it.
        final TextView checkTv = findViewById(R.id.checkTv);
        checkTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                // Tapping flips the selected state, and the stored flag always mirrors it:
                // unselected, then a tap, stores true; a second tap stores false.
                checkTv.setSelected(!checkTv.isSelected());
                SpManager.getCommonInstance().putBoolean("OLD_PHOTO_GUIDE_NEVER_TIPS", checkTv.isSelected());
            }
        });

        jzvdStd = findViewById(R.id.jz_video);
    }

    @Override
    public void loadData() {

        // play the intro video through the local caching proxy
        proxyUrl = HttpProxyCacheManager.getInstance().getProxy(mContext).getProxyUrl(VIDEO_URL);
        // The player gets the proxied URL, not VIDEO_URL, so playback goes through the cache; the
        // title is empty.
        jzvdStd.setUp(proxyUrl, "");
        jzvdStd.startVideo();
    }

    @Override
    public void onClick(View v) {
        Tracker.onClick(v);
        int vId = v.getId();
        if (vId == R.id.iv_back) {
            onBackPressed();
        } else if (vId == R.id.tv_to_repair) {
            MobAgentUtils.addAgent(mContext, "xqd_oldphoto_start_btn");
            OldPhotoChecker.check(mContext, new OldPhotoChecker.Callback() {
                @Override
                public void callback(int errCode, String postCardHref) {
                    switch (errCode) {
                        case 0:
                            ARouter.getInstance().build("/gallery/IntelliCropActivity")
                                    .navigation(mContext, new NavCallback() {
                                        @Override
                                        public void onArrival(Postcard postcard) {
                                            // Without the flag the guide stays in the back stack,
                                            // so pressing back on the crop screen returns to it.
                                            if (SpManager.getCommonInstance().getBoolean("OLD_PHOTO_GUIDE_NEVER_TIPS")) {
                                                finish();
                                            }
                                        }
                                    });
                            break;
                        // Only codes 0 and 3 are handled; any other code does nothing here.
                        case 3:
                            try {
                                // Adds a timestmp parameter holding the current millis, so each
                                // shared link differs from the last. If parsing throws, the
                                // finally block still shares the unmodified href.
                                postCardHref = Uri.parse(postCardHref).buildUpon().appendQueryParameter("timestmp", String.valueOf(System.currentTimeMillis())).build().toString();
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                ShareUtils.shareUrlToWechat(mContext, postCardHref, R.drawable.old_photo_share_icon_default, "点一下帮我解锁老照片张数", "我正在修复美化老照片，免费修复张数用完了，点一下帮我解锁更多修复张数", null);
                            }
                            break;
                    }
                }
            });
        } else if (vId == R.id.tv_to_learn) {
            ARouter.getInstance().build("/app/WebActivity")
                    .withString("Web", NetContants.getH5URL() + "/album/pages/island/album")
                    .navigation(mContext, new NavCallback() {
                        @Override
                        public void onArrival(Postcard postcard) {
                            // Same rule as the repair path: finish only when the user chose never
                            // to see the guide again.
                            if (SpManager.getCommonInstance().getBoolean("OLD_PHOTO_GUIDE_NEVER_TIPS")) {
                                finish();
                            }
                        }
                    });
        }

    }

    @Override
    public void onDestroy() {
        // Clearing the progress saved under proxyUrl means the next visit starts the video from
        // the beginning.
        JZUtils.clearSavedProgress(this, proxyUrl);
        Jzvd.releaseAllVideos();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Pauses the player before the activity pauses; onResume restores playback only after
        // super.onResume has run.
        Jzvd.goOnPlayOnPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        Jzvd.goOnPlayOnResume();
    }
}
