/*
 * Lays out the first attachment of a discovery feed item as an article preview. Video and picture
 * attachments get a sized cover image, and music attachments get an embedded music player. setData
 * looks up the child views, reads the image size from the width and height query parameters of the
 * attachment's base URL, picks a branch by attachment type and then shows the picture count from
 * the item's extra info. updateCoverView turns that size into one of three fixed cover sizes.
 */
package com.eltaria.common.widget;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.eltaria.R;
import com.eltaria.common.entity.AnnexEntity;
import com.eltaria.discovery.adapter.DiscoveryDynamicAdapter;
import com.eltaria.discovery.entity.DiscoveryDynamicEntity;
import com.eltaria.net.glide.GlideMediaUtil;

public class AnnexArticleView extends FrameLayout {

    private ImageView coverIv;
    private ImageView playIv;
    private TextView articleNumTv;
    private DiscoveryDynamicAdapter mAdapter;
    private FrameLayout articleMusicFl;

    public AnnexArticleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Chooses the cover size only from whether width equals, exceeds or is below height, not the
     * exact ratio. Square gives 180x180, landscape 240x180 and portrait 180x240, each times
     * scaledDensity. For example, 1080x1920 with scaledDensity 2 is portrait, so the result is
     * 360x480 px. It edits the cover's existing RelativeLayout params in place.
     */
    private void updateCoverView(int[] sizes) {
        RelativeLayout.LayoutParams coverIvLayoutParams = (RelativeLayout.LayoutParams) coverIv.getLayoutParams();
        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        int imgWidth;
        int imgHeight;
        // Anything other than exactly two nonzero values leaves the cover params as they were.
        if (sizes.length != 2 || sizes[0] == 0 || sizes[1] == 0) {
            return;
        }
        if (sizes[0] == sizes[1]) {//1：1
            imgWidth = (int) (displayMetrics.scaledDensity * 180);//宽
            imgHeight = (int) (displayMetrics.scaledDensity * 180);//高
        } else if (sizes[0] > sizes[1]) {//图片宽>图片高，横图
            imgWidth = (int) (displayMetrics.scaledDensity * 240);
            imgHeight = (int) (displayMetrics.scaledDensity * 180);
        } else {//竖图
            imgWidth = (int) (displayMetrics.scaledDensity * 180);
            imgHeight = (int) (displayMetrics.scaledDensity * 240);
        }
        coverIvLayoutParams.width = imgWidth;
        coverIvLayoutParams.height = imgHeight;
    }

    public void setData(DiscoveryDynamicEntity bean, DiscoveryDynamicAdapter mAdapter) {
        this.mAdapter = mAdapter;
        coverIv = findViewById(R.id.coverIv);
        playIv = findViewById(R.id.playIv);
        articleNumTv = findViewById(R.id.articleNumTv);
        articleMusicFl = findViewById(R.id.articleMusicFl);
        // With no attachments the method returns before changing any visibility, size or the
        // picture-count text.
        if (bean.getPics() == null || bean.getPics().size() == 0)
            return;
        AnnexEntity annexEntity = bean.getPics().get(0);
        Uri uri = Uri.parse(annexEntity.getBaseUrl());
        String widthStr = uri.getQueryParameter("width");
        String heightStr = uri.getQueryParameter("height");
        // Missing dimensions fall back to 360x480, which updateCoverView treats as portrait.
        if (TextUtils.isEmpty(widthStr)) {
            widthStr = "360";
        }
        if (TextUtils.isEmpty(heightStr)) {
            heightStr = "480";
        }
        coverIv.setVisibility(VISIBLE);
        playIv.setVisibility(GONE);
        articleMusicFl.setVisibility(GONE);
        RelativeLayout annexArticleRl = findViewById(R.id.dynamicArticleRl);
        FrameLayout.LayoutParams rllp = (LayoutParams) annexArticleRl.getLayoutParams();
        // Height is reset to wrap content on every call because the music branch below fixes it at
        // 100 scaled units.
        rllp.height = LayoutParams.WRAP_CONTENT;
        if (annexEntity.getAnnexType() == 1) {//视频
            // Integer.parseInt throws NumberFormatException if a query value is not a plain
            // integer.
            updateCoverView(new int[]{Integer.parseInt(widthStr), Integer.parseInt(heightStr)});
            playIv.setVisibility(VISIBLE);
            // Video shows its separate cover URL under a play icon, while pictures load the base
            // URL itself.
            GlideMediaUtil.loadIcon(getContext(), annexEntity.getCoverUrl(), R.mipmap.icon_default_article, coverIv);
        } else if (annexEntity.getAnnexType() == 2) { //图片
            updateCoverView(new int[]{Integer.parseInt(widthStr), Integer.parseInt(heightStr)});
            GlideMediaUtil.loadIcon(getContext(), annexEntity.getBaseUrl(), R.mipmap.icon_default_article, coverIv);
        } else if (annexEntity.getAnnexType() == 6) { //音乐
            articleMusicFl.setVisibility(VISIBLE);
            coverIv.setVisibility(GONE);
            // The music player replaces the cover image, so the container gets a fixed height, for
            // example 300 px at scaledDensity 3.
            rllp.height = (int) (100 * getContext().getResources().getDisplayMetrics().scaledDensity);
            PublishAnnexMusicView publishAnnexMusicView = articleMusicFl.findViewById(R.id.annexMusicView);
            publishAnnexMusicView.setData(1, String.valueOf(annexEntity.getId()), annexEntity.getBaseUrl(), annexEntity.getCoverUrl(),
                    annexEntity.getAnnexTitle(), annexEntity.getAuthor(), annexEntity.getDuration(), null);
        } else {
            updateCoverView(new int[]{Integer.parseInt(widthStr), Integer.parseInt(heightStr)});
            // Other types still size the cover from the URL but pass an empty address to the
            // loader along with the default article icon.
            GlideMediaUtil.loadIcon(getContext(), "", R.mipmap.icon_default_article, coverIv);
        }
        // The count text is set only when extra info exists, so otherwise the view keeps whatever
        // text it already had.
        if (bean.getExtraInfo() != null) {
            articleNumTv.setText(String.format("文章 | %d图", bean.getExtraInfo().picNum));
        }
    }
}
