/*
 * Binds a forwarded article-album card from a ForwardEntity: optional title and content lines, an
 * @-name, a cover image, and the album's title, summary and author. setData looks up its views on
 * each call and must run after inflation. A tap opens the forwarded post's detail screen when it
 * has a positive id, or otherwise a web page for its URL.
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

public class ForwardArticleAlbumView extends LinearLayout {
    private TextView atNameTv;
    private TextView articleAlbumTitleTv;
    private TextView articleAlbumContentTv;
    private TextView articleAlbumAuthorTv;
    private ImageView articleAlbumIv;
    private TextView titleTv;
    private TextView contentTv;

    public ForwardArticleAlbumView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * works must be non-null; annex may be null.
     */
    public void setData(String atName, final ForwardEntity forwardEntity) {
        AnnexEntity annexEntity = forwardEntity.annex;
        ForwardEntity.WorksBean worksBean = forwardEntity.works;
        atNameTv = findViewById(R.id.atNameTv);
        titleTv = findViewById(R.id.titleTv);
        contentTv = findViewById(R.id.contentTv);
        articleAlbumIv = findViewById(R.id.articleAlbumIv);
        articleAlbumAuthorTv = findViewById(R.id.articleAlbumAuthorTv);
        articleAlbumTitleTv = findViewById(R.id.articleAlbumTitleTv);
        articleAlbumContentTv = findViewById(R.id.articleAlbumContentTv);
        // The title and the content are each hidden when empty, so either can be absent
        // independently.
        if (!TextUtils.isEmpty(worksBean.title)) {
            titleTv.setVisibility(VISIBLE);
            titleTv.setText(worksBean.title);
        } else {
            titleTv.setVisibility(GONE);
        }

        if (!TextUtils.isEmpty(worksBean.content)) {
            contentTv.setVisibility(VISIBLE);
            contentTv.setText(worksBean.content);
        } else {
            contentTv.setVisibility(GONE);
        }
        atNameTv.setText(atName);
        // Cover choice: an attachment with a cover URL loads that URL, an attachment without one
        // gets the article placeholder, and no attachment gets the text icon.
        if (annexEntity != null) {
            if (!TextUtils.isEmpty(annexEntity.getCoverUrl())) {
                GlideUtil.loadIcon(getContext(), annexEntity.getCoverUrl(), articleAlbumIv,R.mipmap.icon_default_publish_article);
            } else {
                GlideUtil.loadIcon(getContext(), "", articleAlbumIv, R.mipmap.icon_default_publish_article);
            }
        }else {
            GlideUtil.loadIcon(getContext(), "", articleAlbumIv, R.mipmap.icon_text);
        }
        // Album text is set only when an attachment exists. Otherwise the previous text stays in
        // place.
        if (annexEntity != null) {
            articleAlbumTitleTv.setText(annexEntity.getAnnexTitle());
            articleAlbumContentTv.setText(annexEntity.getAnnexContent());
            articleAlbumAuthorTv.setText("作者: " + annexEntity.getAuthor());
        }
        setOnClickListener(view -> {
            // A forwardId of 0 or less falls back to the web screen with forwardUrl, opened with
            // both transition animations set to 0.
            if(forwardEntity.forwardId>0){
                ARouter.getInstance().build("/app/DiscoveryDynamicDetailActivity").withString("dynamic_id", String.valueOf(forwardEntity.forwardId)).navigation(getContext());
            }else {
                ARouter.getInstance().build("/app/WebActivity").withTransition(0, 0).withString("Web", forwardEntity.forwardUrl).navigation(getContext());
            }
        });
    }

}
