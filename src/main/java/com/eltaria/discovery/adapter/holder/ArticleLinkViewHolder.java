/*
 * Binds a link block in the article editor. Once the base class sets up the shared controls, the
 * row shows either the parsed-link preview or the link input view. It shows the preview when the
 * page type is 2 or 3, or when the entity already has a base URL, and the input otherwise. A
 * successful parse in the input view writes the link's image, URL, description and title back into
 * the entity, so a later bind of that entity takes the preview branch.
 */
package com.eltaria.discovery.adapter.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.common.entity.AnnexEntity;
import com.eltaria.common.widget.PublishAnnexLinkInfoView;
import com.eltaria.common.widget.PublishAnnexLinkView;
import com.eltaria.discovery.adapter.DiscoveryArticleEditAdapter;
import com.eltaria.discovery.listener.ItemBtnClickListener;

public class ArticleLinkViewHolder extends ArticleAbsViewHolder {
    PublishAnnexLinkInfoView linkInfoView;
    View linkInputRl;
    PublishAnnexLinkView annexLinkView;

    public ArticleLinkViewHolder(View itemView, int pageType) {
        super(itemView, pageType);
    }

    @Override
    public void bindData(final Context context, final DiscoveryArticleEditAdapter mAdapter, final ItemBtnClickListener listener, final AnnexEntity entity) {
        super.bindData(context, mAdapter, listener, entity);

        linkInputRl = getView(R.id.linkInputRl);
        annexLinkView = (PublishAnnexLinkView) getView(R.id.annexLinkView);
        linkInfoView = (PublishAnnexLinkInfoView) getView(R.id.linkInfoView);
        // Both remove icons inside the link widgets are hidden, leaving removal to the base
        // class's close control.
        getView(R.id.removeIv).setVisibility(View.GONE);
        getView(R.id.editRemoveIv).setVisibility(View.GONE);
        FrameLayout rootFl = (FrameLayout) getView(R.id.rootFl);
        rootFl.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        if (pageType == 2 || pageType == 3 || !TextUtils.isEmpty(entity.baseUrl)) {
            linkInputRl.setVisibility(View.GONE);
            linkInfoView.setVisibility(View.VISIBLE);
            linkInfoView.init(context, entity);
            linkInfoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // On page types 2 and 3 the URL may still be empty, in which case the tap
                    // opens nothing.
                    if (!TextUtils.isEmpty(entity.getBaseUrl())) {
                        ActivityConTroller.toPage(context, entity.getBaseUrl());
                    }
                }
            });
        } else {
            annexLinkView.init(new PublishAnnexLinkView.OnAnnexLinkListener() {
                @Override
                public void onHidden() {
                }

                @Override
                public void parseSuccess() {
                    // Only the entity changes here; the visible views keep showing the input until
                    // the row is bound again.
                    entity.setCoverUrl(annexLinkView.img);
                    entity.setBaseUrl(annexLinkView.url);
                    entity.setAnnexContent(annexLinkView.desc);
                    entity.setAnnexTitle(annexLinkView.title);
                }
            });
        }
    }

}
