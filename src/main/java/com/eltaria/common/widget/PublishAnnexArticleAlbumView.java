/*
 * Fills an article-album card with a cover, title, description and author line, and on tap routes
 * to the album article page with the given album id and an album type of 0. setData both binds the
 * child views and installs the click handler, so it must be called after inflation, and called
 * again whenever the card is reused for different data.
 */
package com.eltaria.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltaria.R;
import com.eltaria.net.glide.GlideUtil;

/**
 * 发布引用 - 文章专辑
 */
public class PublishAnnexArticleAlbumView extends RelativeLayout {


    TextView articleAlbumAuthorTv;
    ImageView articleAlbumIv;
    TextView articleAlbumTitleTv;
    TextView articleAlbumContentTv;

    public PublishAnnexArticleAlbumView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(String albumCoverUrl, String albumTitle, String albumContent, String albumAuthor,
                        int articleAlumId) {
        articleAlbumAuthorTv = findViewById(R.id.articleAlbumAuthorTv);
        articleAlbumIv = findViewById(R.id.articleAlbumIv);
        articleAlbumTitleTv = findViewById(R.id.articleAlbumTitleTv);
        articleAlbumContentTv = findViewById(R.id.articleAlbumContentTv);

        // The cover goes through loadIcon, with the shared default icon shown when the image
        // cannot be loaded.
        GlideUtil.loadIcon(getContext(), albumCoverUrl, articleAlbumIv, R.mipmap.default_icon);
        articleAlbumTitleTv.setText(albumTitle);
        articleAlbumContentTv.setText(albumContent);
        articleAlbumAuthorTv.setText("作者: " + albumAuthor);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception thrown while building the route or navigating is printed and
                // swallowed, so a failed tap leaves the user on the current screen.
                try {
                    ARouter.
                            getInstance().
                            build("/app/DiscoveryAlbumArticleActivity").
                            withInt("albumId", articleAlumId).
                            withInt("albumType", 0).
                            navigation(getContext());

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

    }
}
