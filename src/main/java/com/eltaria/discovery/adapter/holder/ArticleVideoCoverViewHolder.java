/*
 * Shows the cover of a video attachment and sizes it before the image loads. For a local video, an
 * RxJava chain looks up the media file by id on the io scheduler, reads its pixel size and makes a
 * thumbnail, then sets the size and image on the main thread. For a remote video, the size comes
 * from the width and height query parameters of the base URL, with defaults when they are missing.
 * The Disposable is kept so the next bind can cancel a load that is still running.
 */
package com.eltaria.discovery.adapter.holder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.cyteno.media.scan.parser.VideoParser;
import com.eltaria.R;
import com.eltaria.bean.AlbumFile;
import com.eltaria.common.entity.AnnexEntity;
import com.eltaria.discovery.adapter.DiscoveryArticleEditAdapter;
import com.eltaria.discovery.listener.ItemBtnClickListener;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.util.ThumbnailUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class ArticleVideoCoverViewHolder extends ArticleAbsViewHolder {
    private ImageView coverIv, playIv;
    FrameLayout rootFl;
    /**
     * Subscription of the pending local cover load; non-null only while a load started by bindData
     * may still deliver a result.
     */
    private Disposable coverDisposable;

    public ArticleVideoCoverViewHolder(View view, int pageType) {
        super(view, pageType);
    }

    @SuppressLint("CheckResult")
    @Override
    public void bindData(Context context, DiscoveryArticleEditAdapter adapter, ItemBtnClickListener listener, AnnexEntity model) {
        super.bindData(context, adapter, listener, model);
        // Holders are recycled, so a late result from an earlier bind would otherwise draw the
        // wrong cover into the reused coverIv.
        if (coverDisposable != null) {
            coverDisposable.dispose();
            coverDisposable = null;
        }
        rootFl = getView(R.id.rootFl);
        coverIv = getView(R.id.coverIv);
        playIv = getView(R.id.playIv);
        playIv.setVisibility(View.VISIBLE);
        if (model.isLocalFile()) {
            coverDisposable = Observable.create(new ObservableOnSubscribe<ArticleAbsViewHolder.ViewData>() {
                @Override
                public void subscribe(ObservableEmitter<ViewData> emitter) throws Exception {
                    // Runs on the io scheduler; it emits only when the media lookup finds a file.
                    AlbumFile albumFile = VideoParser.getMediaFileById(context, model.getLocalPath());
                    if (albumFile != null) {
                        ViewData data = new ViewData();
                        data.pixSize = albumFile.getPxSize();
                        data.filePath = albumFile.getPath();
                        // The thumbnail is decoded from the file path here, off the main thread.
                        data.thumbBitmap = ThumbnailUtil.getThumbnailForVideo(data.filePath);
                        emitter.onNext(data);
                        emitter.onComplete();
                    }
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ArticleAbsViewHolder.ViewData>() {
                @Override
                public void accept(ArticleAbsViewHolder.ViewData data) throws Exception {
                    // The cover size is set first, then the thumbnail bitmap is loaded into it.
                    updateCoverView(context, data.pixSize, coverIv);
                    GlideMediaUtil.loadIcon(context, data.thumbBitmap, coverIv);
                }
            });
        } else {
            // For a base URL ending in "?width=720&height=1280" the size is {720, 1280}; if a
            // parameter is missing or empty, 360 or 480 is used instead.
            Uri uri = Uri.parse(model.getBaseUrl());
            String width = uri.getQueryParameter("width");
            String height = uri.getQueryParameter("height");
            if (TextUtils.isEmpty(width)) {
                width = "360";
            }
            if (TextUtils.isEmpty(height)) {
                height = "480";
            }
            updateCoverView(context, new int[]{Integer.parseInt(width), Integer.parseInt(height)}, coverIv);
            GlideMediaUtil.loadIcon(context, model.getCoverUrl(), coverIv);
        }
    }
}
