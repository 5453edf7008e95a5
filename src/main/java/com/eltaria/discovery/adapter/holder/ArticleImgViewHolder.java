/*
 * Binds an image block in the article editor. After the base class sets up the shared edit
 * controls, the cover is sized with updateCoverView. It is then loaded either from a local media
 * record or from the remote URL, whose query string supplies the pixel size. Editable page types
 * also show a cover toggle that reports action 103, and every page type reports row taps as action
 * 105.
 */
package com.eltaria.discovery.adapter.holder;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyteno.media.scan.parser.ImageParser;
import com.eltaria.R;
import com.eltaria.bean.AlbumFile;
import com.eltaria.common.entity.AnnexEntity;
import com.eltaria.discovery.adapter.DiscoveryArticleEditAdapter;
import com.eltaria.discovery.listener.ItemBtnClickListener;
import com.eltaria.net.glide.GlideMediaUtil;

import java.io.File;
import java.util.HashMap;

public class ArticleImgViewHolder extends ArticleAbsViewHolder {
    FrameLayout rootFl;
    private ImageView coverIv;
    private TextView coverTextTv;

    public ArticleImgViewHolder(View itemView, int pageType) {
        super(itemView, pageType);
    }

    @Override
    public void bindData(final Context context, final DiscoveryArticleEditAdapter mAdapter, final ItemBtnClickListener listener, final AnnexEntity entity) {
        super.bindData(context, mAdapter, listener, entity);

        rootFl = (FrameLayout) getView(R.id.rootFl);
        coverIv = (ImageView) getView(R.id.coverIv);
        coverTextTv = (TextView) getView(R.id.coverTextTv);

        // Local images are looked up through ImageParser using the stored local path. If no record
        // comes back, the cover keeps its previous size and image.
        if (entity.isLocalFile()) {
            AlbumFile albumFile = ImageParser.getMediaFileById(context, entity.getLocalPath());
            if (albumFile != null) {
                updateCoverView(context, albumFile.getPxSize(), coverIv);
                GlideMediaUtil.loadIcon(context, new File(albumFile.getPath()), R.mipmap.default_icon, coverIv);
            }
        } else {
            Uri uri = Uri.parse(entity.getBaseUrl());
            String width = uri.getQueryParameter("width");
            String height = uri.getQueryParameter("height");
            // A missing width or height falls back to 360x480. For example, a URL with width=720
            // and height=1280 gives {720, 1280}, while one with neither gives {360, 480}.
            width = TextUtils.isEmpty(width) ? "360" : width;
            height = TextUtils.isEmpty(height) ? "480" : height;

            int[] pixSize = new int[]{Integer.parseInt(width), Integer.parseInt(height)};
            updateCoverView(context, pixSize, coverIv);
            GlideMediaUtil.loadIcon(context, entity.getBaseUrl(), R.mipmap.default_icon, coverIv);
        }

        if (pageType == 2 || pageType == 3) {
            coverTextTv.setVisibility(View.GONE);
            // Both vertical margins are set to 0 on the cover's existing params, alongside hiding
            // the label.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) coverIv.getLayoutParams();
            params.bottomMargin = 0;
            params.topMargin = 0;
        } else {
            // An isCover value of 1 marks this block as the article's cover; any other value
            // offers the option to make it one.
            if (entity.isCover == 1) {
                coverTextTv.setText("封面");
            } else {
                coverTextTv.setText("设为封面");
            }

            // set cover: 103
            coverTextTv.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onBtnClick(coverTextTv, 103, mAdapter.getDataList().indexOf(entity), new HashMap<>());
                }
            });
        }

        // item click: 105
        rootFl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onBtnClick(rootFl, 105, mAdapter.getDataList().indexOf(entity), new HashMap<>());
                }
            }
        });
    }
}
