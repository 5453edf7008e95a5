/*
 * Renders a forwarded image or video card. setData binds the works title and text, the nickname, a
 * play overlay and a thumbnail taken from the annex, then sets a click handler routed by
 * forwardId. The annex type drives three choices: the fallback text, whether the play icon shows,
 * and where the thumbnail URL comes from. Child views are looked up on each call, so setData runs
 * only after the layout's children exist. Each call replaces the previous content and listener.
 */
package com.eltaria.common.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.eltaria.R;
import com.eltaria.common.entity.AnnexEntity;
import com.eltaria.discovery.entity.ForwardEntity;
import com.eltaria.discovery.upload.DynamicParamsHelper;
import com.eltaria.home.bean.CourseBean;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.widget.MediumTextView;
import com.eltaria.widget.round.RoundRectImageView;

/**
 * @Description: 图片、视频
 */
public class ForwardGalleryView extends RelativeLayout {
    private RoundRectImageView galleryIv;
    private RelativeLayout galleryRl;
    private ImageView galleryPlayIv;
    private MediumTextView atNameTv;
    private MediumTextView titleTv;
    private TextView contentTv;

    public ForwardGalleryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(String nickname, final ForwardEntity forwardEntity) {
        final AnnexEntity annexEntity = forwardEntity.annex;
        final ForwardEntity.WorksBean worksEntity = forwardEntity.works;

        galleryIv = findViewById(R.id.galleryIv);
        galleryRl = findViewById(R.id.galleryRl);
        galleryPlayIv = findViewById(R.id.galleryPlayIv);
        atNameTv = findViewById(R.id.atNameTv);
        titleTv = findViewById(R.id.titleTv);
        contentTv = findViewById(R.id.contentTv);

        // 更新作品标题、内容详情
        if (!TextUtils.isEmpty(worksEntity.title)) {
            titleTv.setVisibility(View.VISIBLE);
            titleTv.setText(worksEntity.title);
        } else {
            titleTv.setVisibility(View.GONE);
        }

        // Unlike the title, the content line is always shown. When the works text is null or
        // empty, DynamicParamsHelper supplies text keyed by the annex type.
        contentTv.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(worksEntity.content)) {
            contentTv.setText(worksEntity.content);
        } else {
            // 根据附件类型设置默认内容
            contentTv.setText(DynamicParamsHelper.getDefaultContentWithAnnex(annexEntity.getAnnexType()));
        }

        atNameTv.setText(nickname);
        // Only annex types 1 and 4 get the play overlay. Other types hide it, so a later call does
        // not keep an icon from an earlier one.
        if (forwardEntity.annex.getAnnexType() == 1 || forwardEntity.annex.getAnnexType() == 4) {
            galleryPlayIv.setVisibility(View.VISIBLE);
        } else {
            galleryPlayIv.setVisibility(View.GONE);
        }

        // For type 11, annexContent carries JSON that Gson maps to CourseBean, and its img_url
        // becomes the thumbnail. With no such JSON, or for any other type, the cover URL is used,
        // and the base URL only when the cover is empty. For example, type 3 with an empty cover
        // loads the base URL.
        if (annexEntity.getAnnexType() == 11) {
            if (!TextUtils.isEmpty(annexEntity.getAnnexContent())) {
                Gson g = new Gson();
                CourseBean bean = g.fromJson(annexEntity.getAnnexContent(), CourseBean.class);
                GlideUtil.loadIcon(getContext(), bean.getImg_url(), galleryIv, R.mipmap.gallery_default_img);
            } else {
                if (!TextUtils.isEmpty(annexEntity.getCoverUrl())) {
                    // 封面
                    GlideUtil.loadIcon(getContext(), annexEntity.getCoverUrl(), galleryIv, R.mipmap.gallery_default_img);
                } else {
                    GlideUtil.loadIcon(getContext(), annexEntity.getBaseUrl(), galleryIv, R.mipmap.gallery_default_img);
                }
            }
        } else {
            if (!TextUtils.isEmpty(annexEntity.getCoverUrl())) {
                // 封面
                GlideUtil.loadIcon(getContext(), annexEntity.getCoverUrl(), galleryIv, R.mipmap.gallery_default_img);
            } else {
                GlideUtil.loadIcon(getContext(), annexEntity.getBaseUrl(), galleryIv, R.mipmap.gallery_default_img);
            }
        }

        // A positive forwardId opens the dynamic detail screen with the id as a string extra.
        // Otherwise the web screen opens forwardUrl, with 0 for both transition animations.
        setOnClickListener(v -> {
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
