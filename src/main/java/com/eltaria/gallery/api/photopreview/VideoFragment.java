/*
 * Plays one video in a preview page with a poster image and an optional like panel. onProxyResume
 * sets the player source and schedules playback 800 ms later through mHandler; onProxyPause and
 * onDestroyView clear that handler so a pending start cannot fire on a paused or destroyed page.
 * onResume picks the poster and shows or hides the like panel, and taps on blank player areas go
 * to the host's OnClickBlankListener found in onActivityCreated.
 */
package com.eltaria.gallery.api.photopreview;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.jzvd.JZMediaExo;
import cn.jzvd.OnBlankClickListener;

import com.cyteno.media.base.BaseFragment;
import com.cyteno.media.preview.base.OnClickBlankListener;
import com.eltaria.gallery.R;
import com.eltaria.gallery.api.photopreview.preview1.PreviewBean;
import com.eltaria.gallery.ui.widget.CustomJzvdStd;
import com.eltaria.gallery.ui.widget.PhotoWallPraiseView;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.util.ThumbnailUtil;

import java.io.File;

/**
 * 视频预览
 */

public class VideoFragment extends BaseFragment {

    private CustomJzvdStd jzvdStd;
    private String mFileUrl;
    private String mFilePath;
    private String mImgPath;
    private String mImgUrl;

    private OnClickBlankListener onClickBlankListener;
    private PhotoWallPraiseView photoWallPraiseView;
    /**
     * Bound to the Looper of the thread that creates the fragment and used only for the delayed
     * start, so removeCallbacksAndMessages(null) cancels exactly that.
     */
    private final Handler mHandler = new Handler();

    @Override
    public boolean initParams() {
        // The data bean is not read here; onResume fetches it from the arguments each time.
        mFileUrl = getArguments().getString("fileUrl");
        mFilePath = getArguments().getString("filePath");
        mImgUrl = getArguments().getString("imgUrl");
        mImgPath = getArguments().getString("imgPath");
        return false;
    }

    @Override
    public int layoutId() {
        return R.layout.fragment_preview_video;
    }

    @Override
    public void initViews(View view) {
        jzvdStd = view.findViewById(R.id.jz_video);
        photoWallPraiseView = view.findViewById(R.id.photoWallPraiseView);
        jzvdStd.setOnBlankClickListener(new OnBlankClickListener() {
            @Override
            public boolean onClick(View view) {
                // Returns true even when no listener is attached.
                if (onClickBlankListener != null)
                    onClickBlankListener.onClick();
                return true;
            }
        });
    }

    @Override
    public void loadData() {

    }


    /**
     * Writes every key initParams reads, plus the data bean onResume needs for the like panel.
     */
    public static Fragment newInstance(PreviewBean bean) {
        Fragment fragment = new VideoFragment();
        Bundle arguments = new Bundle();
        arguments.putString("fileUrl", bean.getFileUrl());
        arguments.putString("filePath", bean.getFilePath());
        arguments.putString("imgUrl", bean.getImgUrl());
        arguments.putString("imgPath", bean.getImgPath());
        arguments.putParcelable("data", bean);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The activity takes priority over the parent fragment; with neither implementing the
        // listener, blank taps do nothing.
        if (getActivity() instanceof OnClickBlankListener) {
            onClickBlankListener = (OnClickBlankListener) getActivity();
        } else if (getParentFragment() instanceof OnClickBlankListener) {
            onClickBlankListener = (OnClickBlankListener) getParentFragment();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onProxyPause() {
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onProxyResume() {
        // A non-empty local path is played in preference to the URL.
        jzvdStd.setUp(TextUtils.isEmpty(mFilePath) ? mFileUrl : mFilePath, "", 0, JZMediaExo.class);
        // Playback starts 800 ms after setup. The pending start is cancelled when the page pauses
        // or its view is destroyed.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                jzvdStd.startVideoAfterPreloading();
            }
        }, 800);
    }

    @Override
    public void onResume() {
        super.onResume();
        Object poster;
        // Poster priority: local image file, then image URL, then a thumbnail taken from the local
        // video path.
        if (!TextUtils.isEmpty(mImgPath)) {
            poster = new File(mImgPath);
        } else if (!TextUtils.isEmpty(mImgUrl)) {
            poster = mImgUrl;
        } else {
            poster = ThumbnailUtil.getThumbnailForVideo(mFilePath);
        }
        GlideUtil.loadImageFitCenter(VideoFragment.this, poster, jzvdStd.posterImageView, R.mipmap.default_img, R.mipmap.default_img);


        // Dereferenced without a null check, so the fragment has to be created through
        // newInstance.
        PreviewBean previewBean = getArguments().getParcelable("data");
        if (previewBean.showPhotoWallPraise==1) {
            photoWallPraiseView.setVisibility(View.VISIBLE);
            photoWallPraiseView.init(previewBean,false);
        } else {
            photoWallPraiseView.setVisibility(View.GONE);
        }

    }
}
