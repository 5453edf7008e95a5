/*
 * Plays one photo-wall video entry in a video player, with its cover as the poster and the praise
 * view shown once data loads. Playback pauses with the fragment and restarts when it resumes.
 */
package com.eltaria.discovery.fragment;

import android.os.Bundle;
import android.view.View;

import cn.jzvd.JZMediaExo;
import cn.jzvd.Jzvd;

import com.eltaria.R;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.common.widget.DiscoveryVideosJzvdStd;
import com.eltaria.common.widget.NicePhotoPraiseView;
import com.eltaria.discovery.entity.DiscoveryPhotoWallEntity;
import com.eltaria.net.glide.GlideUtil;

public class NiceVideoPreviewFragment extends BaseFragment {
    DiscoveryPhotoWallEntity.Listbean listbean;
    private DiscoveryVideosJzvdStd jzvdStd;
    private NicePhotoPraiseView photoWallPraiseView;

    public static NiceVideoPreviewFragment newInstance(DiscoveryPhotoWallEntity.Listbean listbean) {
        Bundle args = new Bundle();
        NiceVideoPreviewFragment fragment = new NiceVideoPreviewFragment();
        args.putParcelable("data",listbean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initParams() {
        super.initParams();
        listbean = (DiscoveryPhotoWallEntity.Listbean) getArguments().get("data");
    }

    @Override
    public void initViews(View view) {
        getTitleBarHelper().hideTitleBar();
        jzvdStd = (DiscoveryVideosJzvdStd) view.findViewById(R.id.jz_video);
        photoWallPraiseView = view.findViewById(R.id.photoWallPraiseView);
        // The cover fills the player's poster, with the default image used for both placeholder
        // and error.
        GlideUtil.loadImageFitCenter(getContext(), listbean.coverUrl, jzvdStd.posterImageView, R.mipmap.default_img, R.mipmap.default_img);
        // Sets up the entry's URL with an empty title, using the ExoPlayer-backed media engine.
        jzvdStd.setUp(listbean.url, "", 0, JZMediaExo.class);
    }

    public @Override Object layout() {
        return R.layout.fragment_nice_preview_video;
    }

    @Override
    public void loadData() {
        // Shows the praise view and initializes it with page source 0; the null check skips this
        // until the views are bound.
        if (photoWallPraiseView != null){
            photoWallPraiseView.setVisibility(View.VISIBLE);
            photoWallPraiseView.init(listbean,false,0);
        }
    }

    @Override public void onPause() {
        super.onPause();
        Jzvd.goOnPlayOnPause();
    }

    @Override public void onResume() {
        super.onResume();
        // jzvdStd is null before initViews, so playback restarts only once the player exists.
        if (jzvdStd != null) {
            jzvdStd.start(true);
        }
    }
}
