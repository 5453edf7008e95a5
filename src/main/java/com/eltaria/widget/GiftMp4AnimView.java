package com.eltaria.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.eltaria.net.RetrofitManagerUD;
import com.eltaria.net.progress.OnProgressListener;
import com.eltaria.util.FileUtil;
import com.eltaria.util.StringUtil;
import com.tencent.qgame.animplayer.AnimView;
import com.tencent.qgame.animplayer.util.ScaleType;

import java.io.File;

/**
 * Plays a gift's mp4 animation (an alpha video) over and over, e.g. in a gift preview. The file
 * is downloaded once into the same cache the gift player uses (named by the url's MD5).
 */
public class GiftMp4AnimView extends FrameLayout {
    private final AnimView animView;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    //当前播放的地址, so a late download of an older url is not played
    private String currentUrl;

    public GiftMp4AnimView(Context context) {
        this(context, null);
    }

    public GiftMp4AnimView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GiftMp4AnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        animView = new AnimView(context);
        animView.setScaleType(ScaleType.FIT_CENTER);
        animView.setLoop(Integer.MAX_VALUE);
        addView(animView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Shows the view and plays the animation at mp4Url (http only).
     */
    public void init(Context context, String mp4Url) {
        setVisibility(VISIBLE);
        animView.stopPlay();
        currentUrl = mp4Url;
        if (TextUtils.isEmpty(mp4Url) || !mp4Url.startsWith("http")) {
            return;
        }
        File dir = FileUtil.getFileDir(context, "video");
        final File file = FileUtil.getNewFile(dir, "giftVideo", StringUtil.getMD5String(mp4Url), ".mp4");
        if (file.exists()) {
            animView.startPlay(file);
            return;
        }
        RetrofitManagerUD.getInstance().donwloadFile(mp4Url, file, new OnProgressListener() {
            @Override
            public void onProgress(int progress, long fileSize, long networkSpeed) {
            }

            @Override
            public void onCompleted(Object obj) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (TextUtils.equals(currentUrl, mp4Url) && isAttachedToWindow()) {
                            animView.startPlay(file);
                        }
                    }
                });
            }

            @Override
            public void onError(Throwable throwable) {
            }
        });
    }

    public void stopAnimView() {
        currentUrl = null;
        animView.stopPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnimView();
        super.onDetachedFromWindow();
    }
}
