/*
 * Renders a forwarded article card. setData binds the works title and text, the nickname and an
 * annex image, then installs a click handler that chooses a screen by forwardId. Child views are
 * looked up inside setData, not the constructor, so setData must run after the layout's children
 * exist. Each call overwrites the previous text, visibility, image and listener.
 */
package com.eltaria.common.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltaria.R;
import com.eltaria.common.entity.AnnexEntity;
import com.eltaria.discovery.entity.ForwardEntity;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.widget.round.RoundRectImageView;

/**
 * @Description: 文章
 */
public class ForwardArticleView extends RelativeLayout {
    private RoundRectImageView articleIv;
    private RelativeLayout articleRl;
    private TextView atNameTv;
    private TextView titleTv;
    private TextView contentTv;

    /**
     * Only the XML-inflation constructor exists, and children declared in the layout are added
     * after it returns, which is why the lookups wait for setData.
     */
    public ForwardArticleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(String nickname, final ForwardEntity forwardEntity) {
        final AnnexEntity annexEntity = forwardEntity.annex;
        final ForwardEntity.WorksBean worksEntity = forwardEntity.works;

        articleIv = findViewById(R.id.articleIv);
        articleRl = findViewById(R.id.articleRl);
        atNameTv = findViewById(R.id.atNameTv);
        titleTv = findViewById(R.id.titleTv);
        contentTv = findViewById(R.id.contentTv);

        // TextUtils.isEmpty treats both null and "" as empty. Both branches set visibility, so a
        // later call with an empty title hides a title that an earlier call showed.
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

        // Without an annex, the text icon is used. With an annex, the cover URL wins. When there
        // is no cover, only annex type 2 falls back to its base URL, and every other type gets an
        // empty URL with the gallery default image.
        if (null != annexEntity) {
            if (!TextUtils.isEmpty(annexEntity.getCoverUrl())) {
                GlideUtil.loadIcon(getContext(), annexEntity.getCoverUrl(), articleIv, R.mipmap.gallery_default_img);
            } else {
                if (annexEntity.getAnnexType() == 2) {
                    GlideUtil.loadIcon(getContext(), annexEntity.getBaseUrl(), articleIv, R.mipmap.gallery_default_img);
                } else {
                    GlideUtil.loadIcon(getContext(), "", articleIv, R.mipmap.gallery_default_img);
                }
            }
        } else {
            GlideUtil.loadIcon(getContext(), "", articleIv, R.mipmap.icon_text);
        }

        setOnClickListener(v -> {
            // A positive forwardId opens the dynamic detail screen with the id as a string extra.
            // Zero or less opens the web screen on forwardUrl, with 0 for both transition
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
        });
    }
}
