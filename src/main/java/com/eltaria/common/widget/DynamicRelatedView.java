/*
 * Fills a compact card for a related post from a ForwardEntity: a title line, the author's avatar,
 * an @-name label, and a thumbnail chosen by the post type and attachment type. setData looks up
 * its child views and binds everything in one pass, so it must run after the layout is inflated.
 * Tapping the avatar opens the author's profile. Tapping the card records a behaviour event and
 * opens the post's detail screen.
 */
package com.eltaria.common.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.RecAgentUtils;
import com.eltaria.base.component.ActivityManager;
import com.eltaria.common.entity.AnnexEntity;
import com.eltaria.discovery.entity.ForwardEntity;
import com.eltaria.discovery.upload.DynamicParamsHelper;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.widget.UserHeaderView;
import com.eltaria.widget.round.RoundRectImageView;

public class DynamicRelatedView extends RelativeLayout {
    private TextView atNameTv;
    private RoundRectImageView galleryIv;
    private RelativeLayout galleryRl;
    private TextView titleTv;
    private UserHeaderView headerView;

    /**
     * Only the attribute constructor exists, so the view is built by XML inflation.
     */
    public DynamicRelatedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * forwardEntity.works must be non-null because its fields are read directly; annex may be
     * null.
     */
    public void setData(String atName, final ForwardEntity forwardEntity) {
        AnnexEntity annexEntity = forwardEntity.annex;
        ForwardEntity.WorksBean worksBean = forwardEntity.works;
        headerView = findViewById(R.id.headerView);
        galleryIv = findViewById(R.id.galleryIv);
        galleryRl = findViewById(R.id.galleryRl);
        atNameTv = findViewById(R.id.atNameTv);
        titleTv = findViewById(R.id.titleTv);
        // The title falls back in order: the title, then the content, then a default text built
        // from the nickname and attachment type. It is hidden only when all of these are empty and
        // there is no attachment.
        titleTv.setVisibility(VISIBLE);
        if (!TextUtils.isEmpty(worksBean.title)) {
            titleTv.setText(worksBean.title);
        } else {
            if (!TextUtils.isEmpty(worksBean.content)) {
                titleTv.setText(worksBean.content);
            } else {
                if (annexEntity != null) {
                    titleTv.setText(DynamicParamsHelper.getDefaultContentWithAnnex(worksBean.nickname, annexEntity.annexType));
                }else {
                    titleTv.setVisibility(GONE);
                }
            }

        }
        headerView.with().setAvatar(worksBean.avatar).build();
        headerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityConTroller.toUserDetail(getContext(), forwardEntity.works.uid);
            }
        });
        atNameTv.setText(atName);
        if (annexEntity != null) {
            // For works type 8, the cover URL wins. Otherwise the base URL is used only for
            // attachment type 2, and any other type loads an empty URL that shows the gallery
            // placeholder.
            if (worksBean.type == 8) {
                if (!TextUtils.isEmpty(annexEntity.getCoverUrl())) {
                    GlideUtil.loadIcon(getContext(), annexEntity.getCoverUrl(), galleryIv, R.mipmap.gallery_default_img);
                } else {
                    if (annexEntity.getAnnexType() == 2) {
                        GlideUtil.loadIcon(getContext(), annexEntity.getBaseUrl(), galleryIv, R.mipmap.gallery_default_img);
                    } else {
                        GlideUtil.loadIcon(getContext(), "", galleryIv, R.mipmap.gallery_default_img);
                    }
                }
            } else {
                // Attachment types 1, 2, 4 and 7 use the cover URL and fall back to the base URL.
                // Types 3, 5, 6 and 8 get their own placeholders, and any other type loads
                // nothing.
                if (annexEntity.getAnnexType() == 1 || annexEntity.getAnnexType() == 2||annexEntity.getAnnexType()==7||annexEntity.getAnnexType()==4) {
                    if (!TextUtils.isEmpty(annexEntity.getCoverUrl())) {
                        GlideUtil.loadIcon(getContext(), annexEntity.getCoverUrl(), galleryIv, R.mipmap.gallery_default_img);
                    } else {
                        GlideUtil.loadIcon(getContext(), annexEntity.getBaseUrl(), galleryIv, R.mipmap.gallery_default_img);
                    }
                } else if (annexEntity.getAnnexType() == 3) {
                    GlideUtil.loadIcon(getContext(), "", galleryIv, R.mipmap.voice_default_img);
                } else if (annexEntity.getAnnexType() == 5) {
                    GlideUtil.loadIcon(getContext(), annexEntity.getCoverUrl(), galleryIv, R.mipmap.link_default_img);
                } else if (annexEntity.getAnnexType() == 6) {
                    GlideUtil.loadIcon(getContext(), annexEntity.getCoverUrl(), galleryIv, R.mipmap.music_default_img);
                }else if (annexEntity.getAnnexType() == 8) {
                    GlideUtil.loadIcon(getContext(), annexEntity.getCoverUrl(), galleryIv, R.mipmap.link_default_img);
                }
            }
        } else {
            // With no attachment, an empty URL is loaded so the gallery placeholder shows.
            GlideUtil.loadIcon(getContext(), "", galleryIv, R.mipmap.gallery_default_img);
        }

        // On tap, reports behaviour code 2 with the datagrand id and asks for the detail activity
        // to be finished by its class name. It then routes to the detail screen with the works id
        // as a string, type 0 and isRelatedInto set.
        setOnClickListener(view -> {
            RecAgentUtils.pushDatagrandBhv(2, forwardEntity.datagrandId);
            ActivityManager.getInstance().finish("com.eltaria.discovery.activity.DiscoveryDynamicDetailActivity");
            ARouter.getInstance().build("/app/DiscoveryDynamicDetailActivity").withString("dynamic_id", String.valueOf(forwardEntity.works.id)).
                    withInt("type", 0).withBoolean("isRelatedInto", true).navigation(getContext());
        });
    }
}
