/*
 * Fragment that shows one image in a zoomable PhotoView, loaded from a local path when one is
 * given and otherwise from a URL. Its arguments are read into fields and the views are looked up.
 * loadData then hands the source to GlideMediaUtil, so it relies on initViews having set
 * photoView. Taps on the image or its container are forwarded to an OnClickBlankListener taken
 * from the host activity or parent fragment.
 */
package com.cyteno.media.preview.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.cyteno.media.R;
import com.cyteno.media.base.BaseFragment;
import com.cyteno.media.widget.preview.OnPhotoTapListener;
import com.cyteno.media.widget.preview.PhotoView;
import com.eltaria.net.glide.GlideMediaUtil;

import java.io.File;


public class ImagePreviewFragment extends BaseFragment {

    /**
     * 使用路径或Url
     * 本地的图片Uri 从MediaStore获取
     */
    private PhotoView photoView;
    private String imgPath;
    private String imgUrl;
    private OnClickBlankListener onClickBlankListener;

    /**
     * Both values travel in the arguments under the keys PATH and URL, which initParams reads
     * back; either may be null.
     */
    public static ImagePreviewFragment newInstance(String imgPath, String imgUrl) {
        Bundle bundle = new Bundle();
        bundle.putString("PATH", imgPath);
        bundle.putString("URL", imgUrl);

        ImagePreviewFragment previewFragment = new ImagePreviewFragment();
        previewFragment.setArguments(bundle);
        return previewFragment;
    }

    @Override
    public int layoutId() {
        return R.layout.fragment_gallery_preview_image;
    }

    @Override
    public boolean initParams() {
        Bundle arguments = getArguments();
        // Without arguments both fields stay null, and loadData passes a null URL on.
        if (arguments != null) {
            imgPath = arguments.getString("PATH");
            imgUrl = arguments.getString("URL");
        }
        return false;
    }

    @Override
    public void initViews(View mRootView) {
        photoView = mRootView.findViewById(R.id.pv);
        // Taps on the picture and on the surrounding container reach the same listener; the null
        // check covers hosts that implement neither.
        photoView.setOnPhotoTapListener(new OnPhotoTapListener() {
            @Override
            public void onPhotoTap(ImageView view, float x, float y) {
                if (onClickBlankListener != null) {
                    onClickBlankListener.onClick();
                }
            }
        });
        mRootView.findViewById(R.id.fl_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickBlankListener != null) {
                    onClickBlankListener.onClick();
                }
            }
        });

        super.initViews(mRootView);
    }

    @Override
    public void loadData() {
        // A non-empty path wins: path a.jpg with any URL loads the File, while an empty or null
        // path loads the URL string.
        Object uriOrFile = !TextUtils.isEmpty(imgPath) ? new File(imgPath) : imgUrl;
        GlideMediaUtil.loadIcon(mContext, uriOrFile, photoView);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The activity is checked before the parent fragment, so an activity that implements the
        // interface takes precedence.
        if (getActivity() instanceof OnClickBlankListener) {
            onClickBlankListener = (OnClickBlankListener) getActivity();
        } else if (getParentFragment() instanceof OnClickBlankListener) {
            onClickBlankListener = (OnClickBlankListener) getParentFragment();
        }
    }


}
