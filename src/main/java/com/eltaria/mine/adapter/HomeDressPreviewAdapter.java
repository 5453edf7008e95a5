/*
 * Shows a list of preview URLs, one per row, and picks the renderer from the URL text. A URL
 * containing "svga" is downloaded and played in the SVGA view; any other URL is loaded as a still
 * image. Both views sit in every row, and each branch shows one and hides the other.
 */
package com.eltaria.mine.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.utils.TextUtils;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.eltaria.R;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.util.log.LogUtil;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import java.net.MalformedURLException;
import java.net.URL;

public class HomeDressPreviewAdapter extends ListBaseAdapter<String> {
    public HomeDressPreviewAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_home_dress_preview;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        ImageView previewIv = holder.getView(R.id.previewIv);
        SVGAImageView previewSvg = holder.getView(R.id.previewSvg);

        // An empty or null entry skips both branches, so neither view's visibility or content is
        // set for that row.
        if (!TextUtils.isEmpty(getDataList().get(position))) {
            // This is a plain substring test, so "svga" anywhere in the path or query picks the
            // animated branch.
            if (getDataList().get(position).contains("svga")) {
                previewSvg.setVisibility(View.VISIBLE);
                previewIv.setVisibility(View.GONE);
                // A new parser is created on every bind; the view is tagged with its URL so a parse
                // that finishes after the holder is recycled does not draw into its reused view.
                SVGAParser svgaParser = new SVGAParser(mContext);
                final String url = getDataList().get(position);
                previewSvg.setTag(R.id.previewSvg, url);
                try {

                    // new URL throws MalformedURLException for text without a known protocol. That
                    // is caught and printed, leaving the SVGA view visible but with nothing new
                    // drawn.
                    svgaParser.decodeFromURL(new URL(getDataList().get(position)), new SVGAParser.ParseCompletion() {
                        @Override
                        public void onComplete(@NonNull SVGAVideoEntity videoItem) {
                            if (!url.equals(previewSvg.getTag(R.id.previewSvg))) {
                                return;
                            }
                            previewSvg.setImageDrawable(new SVGADrawable(videoItem));
                            previewSvg.startAnimation();
                        }

                        @Override
                        public void onError() {
                            // A parse failure is only logged, and no drawable is set on the view.
                            LogUtil.d("-----svgErr");
                        }
                    });
                } catch (MalformedURLException exception) {
                    exception.printStackTrace();
                }
            } else {
                // Still-image path: hides the SVGA view before the image loads into the plain
                // ImageView.
                previewSvg.setVisibility(View.GONE);
                previewIv.setVisibility(View.VISIBLE);
                GlideMediaUtil.loadIcon(mContext, getDataList().get(position), previewIv);
            }

        }

    }
}
