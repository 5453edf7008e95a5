/*
 * Fragment that plays one video in a CustomJzvdStd, from a local path when one is given and
 * otherwise from a remote URL routed through the shared caching proxy. The poster comes from the
 * local file or the thumbnail. Taps on the video area are forwarded to an OnClickBlankListener
 * from the host activity or parent fragment instead of toggling the controls. One key, the path or
 * else the proxied URL, is used to set up playback, to check saved progress on resume and to clear
 * it when the view is destroyed.
 */
package com.cyteno.media.preview.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.jzvd.JZUtils;
import cn.jzvd.Jzvd;
import cn.jzvd.OnBlankClickListener;

import com.cyteno.media.R;
import com.cyteno.media.base.BaseFragment;
import com.eltaria.net.glide.GlideMediaUtil;

import java.io.File;


public class VideoPreviewFragment extends BaseFragment {

    /**
     * 使用路径或Uri
     * 本地的视频Uri 从MediaStore获取
     */
    private String videoPath;
    private String videoUrl;
    private String thumbnail;
    private CustomJzvdStd cjs;
    private OnClickBlankListener onClickBlankListener;

    public static Fragment newInstance(String videoPath, String videoUrl, String thumbnail) {
        Bundle bundle = new Bundle();
        bundle.putString("PATH", videoPath);
        bundle.putString("URL", videoUrl);
        bundle.putString("THUMBNAIL", thumbnail);

        Fragment videoPreviewFragment = new VideoPreviewFragment();
        videoPreviewFragment.setArguments(bundle);
        return videoPreviewFragment;
    }

    @Override
    public int layoutId() {
        return R.layout.fragment_gallery_preview_video;
    }

    @Override
    public boolean initParams() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            videoPath = arguments.getString("PATH");
            videoUrl = arguments.getString("URL");
            if (!TextUtils.isEmpty(videoUrl)) {
                // The URL is replaced here by the proxy's local URL, so setUp and the
                // saved-progress keys all use the proxied form.
                videoUrl = HttpProxyCacheManager.getInstance().getProxy(mContext).getProxyUrl(videoUrl);
            }
            thumbnail = arguments.getString("THUMBNAIL");
        }
        return false;
    }

    @Override
    public void initViews(View mRootView) {
        cjs = mRootView.findViewById(R.id.cjs);
    }

    @Override
    public void loadData() {
        Object uriOrFile = !TextUtils.isEmpty(videoPath) ? new File(videoPath) : thumbnail;
        GlideMediaUtil.loadIcon(mContext, uriOrFile, cjs.posterImageView);
        if (TextUtils.isEmpty(videoPath)) {
            cjs.setUp(videoUrl, "");
        } else {
            cjs.setUp(videoPath, "");
        }

        cjs.setOnBlankClickListener(new OnBlankClickListener() {
            @Override
            public boolean onClick(View v) {
                if (onClickBlankListener != null) {
                    onClickBlankListener.onClick();
                }
                // Returning true consumes every tap, so CustomJzvdStd.onClickUiToggle never
                // reaches the default toggle, even when no listener is set.
                return true;
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() instanceof OnClickBlankListener) {
            onClickBlankListener = (OnClickBlankListener) getActivity();
        } else if (getParentFragment() instanceof OnClickBlankListener) {
            onClickBlankListener = (OnClickBlankListener) getParentFragment();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        JZUtils.clearSavedProgress(mContext, TextUtils.isEmpty(videoPath) ? videoUrl : videoPath);
    }

    @Override
    public void onProxyPause() {
        Jzvd.goOnPlayOnPause();
    }

    @Override
    public void onProxyResume() {
        // A zero saved position starts playback from the beginning; any other value resumes the
        // paused player instead.
        if (JZUtils.getSavedProgress(mContext, TextUtils.isEmpty(videoPath) ? videoUrl : videoPath) == 0L) {
            cjs.startVideo();
        } else {
            Jzvd.goOnPlayOnResume();
        }
    }
}
