/*
 * Chooses which preview of a reposted item to show inside a post. init hides all ten preview
 * views, then shows at most one of them. It shows a removed notice when the forwarded item's
 * status is false. Otherwise it shows an article, plain content, or one of the attachment previews
 * selected by the annex type. The layout holding this container must define all ten view ids
 * before init is called.
 */
package com.eltaria.discovery.adapter.container;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.eltaria.R;
import com.eltaria.common.entity.AnnexEntity;
import com.eltaria.common.widget.ForwardArticleAlbumView;
import com.eltaria.common.widget.ForwardArticleView;
import com.eltaria.common.widget.ForwardContentView;
import com.eltaria.common.widget.ForwardGalleryView;
import com.eltaria.common.widget.ForwardLinkView;
import com.eltaria.common.widget.ForwardMusicView;
import com.eltaria.common.widget.ForwardRemoveView;
import com.eltaria.common.widget.ForwardTingView;
import com.eltaria.common.widget.ForwardTopicView;
import com.eltaria.common.widget.ForwardVoiceView;
import com.eltaria.discovery.entity.DiscoveryDynamicEntity;
import com.eltaria.discovery.entity.ForwardEntity;

public class DynamicForwardContainer extends RelativeLayout {
    public DynamicForwardContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Can be called again on rebind, because every view is hidden first and so a view shown for an
     * earlier item never stays visible.
     */
    public void init(DiscoveryDynamicEntity sociality) {
        ForwardContentView forwardContentView = findViewById(R.id.forwardContentView);        //动态
        ForwardGalleryView forwardGalleryView = findViewById(R.id.forwardGalleryView);        //画廊
        ForwardMusicView forwardMusicView = findViewById(R.id.forwardMusicView);              //音乐
        ForwardVoiceView forwardVoiceView = findViewById(R.id.forwardVoiceView);              //语音
        ForwardLinkView forwardLinkView = findViewById(R.id.forwardLinkView);                 //链接
        ForwardTingView forwardTingView = findViewById(R.id.forwardTingView);                 //听单
        ForwardArticleView forwardArticleView = findViewById(R.id.forwardArticleView);        //文章
        ForwardArticleAlbumView forwardArticleAlbumView = findViewById(R.id.forwardArticleAlbumView);     //文章集
        ForwardTopicView forwardTopicView = findViewById(R.id.forwardTopicView);              //话题
        ForwardRemoveView forwardRemoveView = findViewById(R.id.forwardRemoveView);           //删除

        forwardContentView.setVisibility(GONE);
        forwardGalleryView.setVisibility(GONE);
        forwardMusicView.setVisibility(GONE);
        forwardVoiceView.setVisibility(GONE);
        forwardLinkView.setVisibility(GONE);
        forwardTingView.setVisibility(GONE);
        forwardArticleView.setVisibility(GONE);
        forwardArticleAlbumView.setVisibility(GONE);
        forwardTopicView.setVisibility(GONE);
        forwardRemoveView.setVisibility(GONE);

        ForwardEntity forward = sociality.getForward();
        // With no forward data, or no works data below, every preview stays hidden.
        if (forward == null) return;
        // The post's forward URL and id are written onto the forward entity itself, mutating it,
        // before any view receives it.
        forward.forwardUrl = sociality.getForwardUrl();
        forward.forwardId = sociality.getForwardId();
        if (forward.works == null) return;
        AnnexEntity annex = forward.annex;
        // A null nickname yields just "@".
        String nickname = "@" + (forward.works.nickname == null ? "" : forward.works.nickname);

        if (forward.status) {
            // Works type 8 is tested before the annex, so it shows the article view even when an
            // annex is present.
            if (forward.works.type == 8) {
                forwardArticleView.setVisibility(VISIBLE);
                forwardArticleView.setData(nickname, forward);
            } else if (annex == null) {
                forwardContentView.setVisibility(VISIBLE);
                forwardContentView.setData(sociality.getForwardUrl(), sociality.getForwardId(), nickname, forward.works.title, forward.works.content);
            } else if (annex.getAnnexType() == 1 || annex.getAnnexType() == 2 || annex.getAnnexType() == 7 || annex.getAnnexType() == 4 || annex.getAnnexType() == 11) {//画廊
                forwardGalleryView.setVisibility(VISIBLE);
                forwardGalleryView.setData(nickname, forward);
            } else if (annex.getAnnexType() == 3) {//语音
                forwardVoiceView.setVisibility(VISIBLE);
                forwardVoiceView.setData(nickname, forward);
            } else if (annex.getAnnexType() == 5) {//链接
                forwardLinkView.setVisibility(VISIBLE);
                forwardLinkView.setData(nickname, forward);
            } else if (annex.getAnnexType() == 6) {//音乐
                forwardMusicView.setVisibility(VISIBLE);
                forwardMusicView.setData(nickname, forward);
            } else if (annex.getAnnexType() == 8) {//听单
                forwardTingView.setVisibility(VISIBLE);
                forwardTingView.setData(nickname, forward);
            } else if (annex.getAnnexType() == 10) {//文章集
                forwardArticleAlbumView.setVisibility(VISIBLE);
                forwardArticleAlbumView.setData(nickname, forward);
            } else if (annex.getAnnexType() == 12) {//话题
                forwardTopicView.setVisibility(VISIBLE);
                forwardTopicView.setData(nickname, forward);
            }
        } else {
            // Shown for any item whose status is false, whatever its type or annex. The text is a
            // fixed message saying the content has been deleted.
            forwardRemoveView.setVisibility(VISIBLE);
            forwardRemoveView.setData(nickname, "该内容已被删除");
        }
    }
}
