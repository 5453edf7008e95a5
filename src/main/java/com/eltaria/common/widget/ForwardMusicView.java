/*
 * Renders a forwarded music card. setData shows the works title and text when present, the
 * nickname, and the annex's cover, title and content as the track image, name and author line,
 * then sets a click handler routed by forwardId. Child views are resolved on each call, so setData
 * needs the layout's children already added. Repeated calls replace earlier content and the
 * listener.
 */
package com.eltaria.common.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltaria.R;
import com.eltaria.common.entity.AnnexEntity;
import com.eltaria.discovery.entity.ForwardEntity;
import com.eltaria.net.glide.GlideUtil;

/**
 * @Description: 音乐
 */
public class ForwardMusicView extends LinearLayout {
    private TextView atNameTv;
    private TextView contentTv;
    private TextView musicTitleTv;
    private TextView musicAuthorTv;
    private TextView titleTv;
    private ImageView musicIv;

    public ForwardMusicView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(String nickname, final ForwardEntity forwardEntity) {
        final AnnexEntity annexEntity = forwardEntity.annex;
        final ForwardEntity.WorksBean worksEntity = forwardEntity.works;

        atNameTv = findViewById(R.id.atNameTv);
        titleTv = findViewById(R.id.titleTv);
        contentTv = findViewById(R.id.contentTv);

        musicIv = findViewById(R.id.musicIv);
        musicTitleTv = findViewById(R.id.musicTitleTv);
        musicAuthorTv = findViewById(R.id.musicAuthorTv);

        // Both null and "" hide the view. Each branch sets visibility, so state from an earlier
        // call does not linger.
        if (!TextUtils.isEmpty(worksEntity.title)) {
            titleTv.setVisibility(View.VISIBLE);
            titleTv.setText(worksEntity.title);
        } else {
            titleTv.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(worksEntity.content)) {
            contentTv.setVisibility(View.VISIBLE);
            contentTv.setText(worksEntity.content);
        } else {
            contentTv.setVisibility(View.GONE);
        }

        atNameTv.setText(nickname);
        // The cover loads with the music default image as placeholder. The annex content is shown
        // in the author view, not a general description line.
        GlideUtil.loadIcon(getContext(), annexEntity.getCoverUrl(), musicIv, R.mipmap.music_default_img);
        musicTitleTv.setText(annexEntity.getAnnexTitle());
        musicAuthorTv.setText(annexEntity.getAnnexContent());

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A positive forwardId leads to dynamic detail by id. Any other value opens
                // forwardUrl in the web screen with 0 for both transition animations.
                if (forwardEntity.forwardId > 0) {
                    ARouter.getInstance().build("/app/DiscoveryDynamicDetailActivity")
                            .withString("dynamic_id", String.valueOf(forwardEntity.forwardId))
                            .navigation(getContext());
                }else {
                    ARouter.getInstance().build("/app/WebActivity")
                            .withTransition(0, 0)
                            .withString("Web", forwardEntity.forwardUrl)
                            .navigation(getContext());
                }

            }
        });

    }
}
