/*
 * Renders a forwarded card with a link-style preview. setData shows the works title and text, the
 * nickname, and the annex cover, title and content in the preview slots, then installs a click
 * handler routed by forwardId. Lookups happen in setData on every call, so it must follow creation
 * of the layout's children. Each call overwrites the previous bindings and listener.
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

public class ForwardTingView extends LinearLayout {
    private TextView atNameTv;
    private TextView contentTv;
    private TextView linkContentTv;
    private TextView titleTv;
    private TextView linkTitleTv;
    private ImageView linkIv;

    public ForwardTingView(Context context, AttributeSet attrs) {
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

        // A null or empty title or content hides that view. Both branches set visibility, so a
        // repeat call can hide what a prior one showed.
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
        // The cover loads with the link default image as placeholder. The annex title and content
        // go to the preview lines unchanged.
        GlideUtil.loadIcon(getContext(), annexEntity.getCoverUrl(), linkIv, R.mipmap.link_default_img);
        linkTitleTv.setText(annexEntity.getAnnexTitle());
        linkContentTv.setText(annexEntity.getAnnexContent());

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A positive forwardId opens the dynamic detail screen with the id as a string
                // extra. Zero or less opens forwardUrl in the web screen without transition
                // animations.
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
