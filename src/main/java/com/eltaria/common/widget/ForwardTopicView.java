/*
 * Renders a forwarded topic card. setData binds the works title and text, the nickname, and the
 * annex's cover, title and content as a preview, then sets a click handler. Unlike the other
 * forward cards in this package, the click target depends on the annex rather than forwardId: a
 * topic detail screen keyed by the annex id, or the web screen. Child views are found on every
 * setData call, so the layout's children must already exist.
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
 * @Description: 话题
 */
public class ForwardTopicView  extends LinearLayout {
    private TextView atNameTv;
    private TextView contentTv;
    private TextView linkContentTv;
    private TextView titleTv;
    private TextView linkTitleTv;
    private ImageView linkIv;

    public ForwardTopicView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(String nickname, final ForwardEntity forwardEntity) {
        final AnnexEntity annexEntity = forwardEntity.annex;
        final ForwardEntity.WorksBean worksEntity = forwardEntity.works;

        atNameTv = findViewById(R.id.atNameTv);
        titleTv = findViewById(R.id.titleTv);
        contentTv = findViewById(R.id.contentTv);

        linkIv = findViewById(R.id.linkIv);
        linkTitleTv = findViewById(R.id.linkTitleTv);
        linkContentTv = findViewById(R.id.linkContentTv);

        // VISIBLE and GONE resolve through the inherited View constants. Both branches set
        // visibility, so a later call can hide what an earlier one showed.
        if (!TextUtils.isEmpty(worksEntity.title)) {
            titleTv.setVisibility(VISIBLE);
            titleTv.setText(worksEntity.title);
        } else {
            titleTv.setVisibility(GONE);
        }
        if (!TextUtils.isEmpty(worksEntity.content)) {
            contentTv.setVisibility(VISIBLE);
            contentTv.setText(worksEntity.content);
        } else {
            contentTv.setVisibility(GONE);
        }

        atNameTv.setText(nickname);
        GlideUtil.loadIcon(getContext(), annexEntity.getCoverUrl(), linkIv, R.mipmap.link_default_img);
        linkTitleTv.setText(annexEntity.getAnnexTitle());
        linkContentTv.setText(annexEntity.getAnnexContent());

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // With an annex, annexId is parsed into the int THEME_ID extra, so it must hold a
                // decimal integer string. Without one, forwardUrl opens in the web screen with 0
                // for both transition animations.
                if (null != forwardEntity.annex) {
                    ARouter.getInstance().build("/app/TopicDetailActivity")
                            .withInt("THEME_ID", Integer.parseInt(forwardEntity.annex.annexId))
                            .navigation(getContext());
                } else {
                    ARouter.getInstance().build("/app/WebActivity")
                            .withTransition(0, 0)
                            .withString("Web", forwardEntity.forwardUrl)
                            .navigation(getContext());
                }
            }
        });

    }
}
