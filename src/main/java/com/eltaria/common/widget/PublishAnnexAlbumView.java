/*
 * Shows an album card with a cover image and a prefixed title, and opens the album's web page on
 * tap. Both the card height and the opened URL depend on isShowBtn, and the three-argument init
 * passes true. Like the other annex cards, init looks up child views and edits existing layout
 * params, so it needs an inflated view that already has params from its parent.
 */
package com.eltaria.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltaria.R;
import com.eltaria.net.glide.GlideUtil;

/**
 * 发布引用 - 相册
 */
public class PublishAnnexAlbumView extends RelativeLayout {

    private ImageView albumCoverIv;
    private FrameLayout albumNameFl;
    private TextView photoAlbumTitleTv;

    public PublishAnnexAlbumView(Context context) {
        super(context);
    }

    public PublishAnnexAlbumView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(String coverUrl, String webUrl, String title) {
        init(coverUrl,webUrl, title,true);
    }

    public void init(String coverUrl,String webUrl,String title,boolean isShowBtn) {
        albumCoverIv = findViewById(R.id.albumCoverIv);
        albumNameFl = findViewById(R.id.albumNameFl);
        photoAlbumTitleTv = findViewById(R.id.photoAlbumTitleTv);

        ViewGroup.LayoutParams params = getLayoutParams();
        DisplayMetrics util = getContext().getResources().getDisplayMetrics();

        // Only the height differs between the branches: with scaledDensity 3.0 the true branch
        // gives 540 by 972 pixels and the false branch gives 540 by 720.
        if(isShowBtn)
        {
            params.width = (int) (180 * util.scaledDensity);
            params.height = (int) (324 * util.scaledDensity);
        }
        else {
            params.width = (int) (180 * util.scaledDensity);
            params.height = (int) (240 * util.scaledDensity);
        }


        albumNameFl.setVisibility(VISIBLE);
        photoAlbumTitleTv.setText("影集: " + title);
        setLayoutParams(params);

        GlideUtil.loadImage(getContext(), coverUrl, albumCoverIv, R.mipmap.default_icon);
        // When isShowBtn is true the show_btn=0 parameter is joined with an ampersand, so webUrl
        // is expected to already carry a query string; a URL ending in ?id=7 becomes
        // ?id=7&show_btn=0. When it is false, webUrl is opened unchanged.
        if(isShowBtn)
        {
            setOnClickListener(view -> {
                ARouter.
                        getInstance().
                        build("/app/WebActivity").
                        withTransition(0, 0).
                        withString("Web", webUrl+"&show_btn=0").
                        navigation(getContext());
            });
        }else
        {
            setOnClickListener(view -> {
                ARouter.
                        getInstance().
                        build("/app/WebActivity").
                        withTransition(0, 0).
                        withString("Web", webUrl).
                        navigation(getContext());
            });
        }


    }
}
