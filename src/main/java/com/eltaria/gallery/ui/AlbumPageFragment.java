/*
 * Shows one template card in the carousel, with the cover shown at first and replaced by the
 * template's SVGA animation while the page is resumed. The animation is downloaded and parsed on
 * the first resume, then the parsed entity is kept so later resumes reuse it. On pause the
 * animation stops and the cover comes back after a short delay. Background music goes through a
 * static Handler shared by all pages. playBgAudio queues a play message carrying the template's
 * music URL, and the handler plays it with the static sContext, which the latest resumed page
 * sets.
 */
package com.eltaria.gallery.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.cyteno.media.base.BaseFragment;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import com.opensource.svgaplayer.SVGAImageView;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.gallery.R;
import com.eltaria.gallery.api.audio.record.SoundPlayerManager;
import com.eltaria.gallery.bean.TemplateBean;
import com.eltaria.net.glide.GlideMediaUtil;

import java.net.MalformedURLException;
import java.net.URL;

public class AlbumPageFragment extends BaseFragment {
    public SVGAImageView svg;
    public SVGAVideoEntity svgaEntity;
    public TemplateBean template;
    public ImageView ivFolder;

    /**
     * The template is stored in the arguments Bundle under TEMPLATE, so it is restored with the
     * fragment when the FragmentManager recreates it.
     */
    public static AlbumPageFragment newInstance(TemplateBean templateBean) {
        AlbumPageFragment fragment = new AlbumPageFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("TEMPLATE", templateBean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public boolean initParams() {
        // When the key is missing, template stays null.
        if (getArguments() != null && getArguments().containsKey("TEMPLATE")) {
            template = (TemplateBean) getArguments().getSerializable("TEMPLATE");
        }
        return true;
    }

    @Override
    public void initViews(View view) {
        ivFolder = view.findViewById(R.id.iv_folder);
        svg = view.findViewById(R.id.svg);
        // The cover stays visible as a placeholder until an animation starts playing.
        GlideMediaUtil.loadIcon(mContext, template.getCover_size_big(), 0, ivFolder);
    }

    @Override
    public int layoutId() {
        return R.layout.fragment_album_page;
    }

    @Override
    public void onProxyPause() {
        super.onProxyPause();
        // Stopping waits 100 ms before the animation ends and the cover returns.
        svg.postDelayed(new Runnable() {
            @Override
            public void run() {
                svg.stopAnimation();
                ivFolder.setVisibility(View.VISIBLE);
            }
        }, 100);
    }

    @Override
    public void onProxyResume() {
        super.onProxyResume();
        // Refreshed on every resume, so the shared handler always plays with the context of the
        // page resumed most recently.
        sContext = mContext;
        MobAgentUtils.addAgent(sContext , 3, "gallery_view", new Pair<>("galleryid", template.getId()));
        AlbumActivity.CURRENT_AUDIO_URL = template.getBgm_url();
        try {
            // Only the first resume downloads and parses the animation; afterwards the cached
            // entity is shown again with no network access.
            if (svgaEntity == null) {
                SVGAParser parser = new SVGAParser(mContext);
                // new URL throws MalformedURLException for an invalid address; the catch below
                // then keeps the cover visible.
                parser.decodeFromURL(new URL(template.getSvga()), new SVGAParser.ParseCompletion() {
                    @Override
                    public void onComplete(@NonNull SVGAVideoEntity videoItem) {
                        svgaEntity = videoItem;
                        SVGADrawable drawable = new SVGADrawable(svgaEntity);
                        svg.setImageDrawable(drawable);
                        svg.startAnimation();
                        ivFolder.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError() {
                        ivFolder.setVisibility(View.VISIBLE);
                    }
                });
            }else{
                svg.setImageDrawable(new SVGADrawable(svgaEntity));
                svg.startAnimation();
                ivFolder.setVisibility(View.GONE);
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
            ivFolder.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Static and shared by every page, so removing message 1001 from any page also cancels a play
     * request queued by another page.
     */
    public static Handler sHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1001) {
                String audioUrl = msg.getData().getString("audio_url");
                SoundPlayerManager.getInstance().playRemoteRecorder(sContext, audioUrl, null);
            }
        }
    };
    public static Context sContext;

    public void playBgAudio() {
        // Drops any request that is still queued, so of two quick calls only the later URL reaches
        // the player.
        sHandler.removeMessages(1001);
        Message message = new Message();
        Bundle bundle = new Bundle();
        bundle.putString("audio_url", template.getBgm_url());
        message.what = 1001;
        message.setData(bundle);
        sHandler.sendMessage(message);
    }

    public void stopBgAudio() {
        // Stops the current sound and also removes a queued request, so a pending play cannot
        // start right after the stop.
        SoundPlayerManager.getInstance().stopCurrentPlay();
        sHandler.removeMessages(1001);
    }
}
