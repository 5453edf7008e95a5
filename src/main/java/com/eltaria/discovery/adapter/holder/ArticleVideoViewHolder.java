/*
 * Shows one video attachment of an article as a card with a poster, a player and an optional cover
 * label. bindData loads the poster and its size in one of two ways: for a local file it looks the
 * media up on an IO thread, and for a remote file it reads the width and height query parameters
 * from the URL. It then sets up the player to use JZMediaExo. The root frame's tag holds the
 * entity that was bound last, so a late async result for a recycled holder is dropped. Double taps
 * and the fullscreen button send action 106, and the cover label sends action 103, to the shared
 * ItemBtnClickListener.
 */
package com.eltaria.discovery.adapter.holder;

import android.content.Context;
import android.graphics.Outline;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jzvd.JZMediaExo;
import cn.jzvd.Jzvd;

import com.cyteno.media.audio.record.SoundPlayerManager;
import com.cyteno.media.scan.parser.VideoParser;
import com.eltaria.R;
import com.eltaria.bean.AlbumFile;
import com.eltaria.common.entity.AnnexEntity;
import com.eltaria.common.widget.DiscoveryArticleVideoJzvdStd;
import com.eltaria.discovery.adapter.DiscoveryArticleEditAdapter;
import com.eltaria.discovery.listener.ItemBtnClickListener;
import com.eltaria.gallery.ui.widget.CustomJzvdStd;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.util.ThumbnailUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;

public class ArticleVideoViewHolder extends ArticleAbsViewHolder {
    FrameLayout rootFl;
    DiscoveryArticleVideoJzvdStd jzVideo;
    TextView coverTextTv;

    public ArticleVideoViewHolder(View itemView, int pageType) {
        super(itemView, pageType);
    }

    @Override
    public void bindData(Context context, DiscoveryArticleEditAdapter adapter, ItemBtnClickListener listener, AnnexEntity entity) {
        super.bindData(context, adapter, listener,entity);
        rootFl = (FrameLayout) getView(R.id.rootFl);
        jzVideo = (DiscoveryArticleVideoJzvdStd) getView(R.id.jzVideo);
        coverTextTv = (TextView) getView(R.id.coverTextTv);
        // Records which entity this holder is currently showing. The async poster callback
        // compares against this tag before it touches the views.
        rootFl.setTag(R.id.rootFl, entity);
        jzVideo.setVisibility(View.VISIBLE);
        coverTextTv.setVisibility(View.VISIBLE);

        // The position is looked up with indexOf when the tap happens, not when the holder is
        // bound, so it follows any reordering of the adapter's list. It is -1 if the entity is no
        // longer in the list.
        jzVideo.setDoubleClickListener(new DiscoveryArticleVideoJzvdStd.OnDoubleClickCallback() {
            @Override
            public void onDoubleClick() {
                if (listener != null) {
                    listener.onBtnClick(rootFl, 106, adapter.getDataList().indexOf(entity), new HashMap<String, String>());
                }
            }
        });
        jzVideo.posterImageView.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // The corner radius is 5 scaled pixels, truncated to int. For example, a
                // scaledDensity of 3 gives a radius of 15 px.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), (int) (5 * context.getResources().getDisplayMetrics().scaledDensity));
            }
        });
        jzVideo.posterImageView.setClipToOutline(true);
        jzVideo.posterImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        if (entity.isLocalFile()) {
            //预览本地视频
            Observable.create(new ObservableOnSubscribe<ViewData>() {
                        @Override
                        public void subscribe(@io.reactivex.annotations.NonNull ObservableEmitter<ViewData> e) throws Exception {
                            // Runs on the IO scheduler, with the local path used as the media id.
                            // If no file is found, nothing is emitted and the stream never
                            // completes, so the poster keeps whatever it showed before.
                            AlbumFile file = VideoParser.getMediaFileById(context, entity.getLocalPath());
                            if (file != null) {
                                ViewData data = new ViewData();
                                data.filePath = file.getPath();
                                data.pixSize = file.getPxSize();
                                data.thumbBitmap = ThumbnailUtil.getThumbnailForVideo(data.filePath);
                                e.onNext(data);
                                e.onComplete();
                            }
                        }
                    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<ViewData>() {
                        @Override
                        public void accept(ViewData viewData) throws Exception {
                            // A reference check: if this recycled holder was bound to another
                            // entity while the lookup ran, the stale result is ignored.
                            if (rootFl.getTag(R.id.rootFl) != entity) {
                                return;
                            }
                            updateCoverView(context, viewData.pixSize, jzVideo);
                            GlideUtil.loadIcon(context, viewData.thumbBitmap, jzVideo.posterImageView, R.mipmap.default_img);
                        }
                    });
        } else {
            // Remote videos take their size from the query string. If a parameter is missing or
            // empty it defaults to 360 wide and 480 high. For example, "?width=720" alone gives
            // [720, 480].
            Uri uri = Uri.parse(entity.getBaseUrl());
            String width = uri.getQueryParameter("width");
            String height = uri.getQueryParameter("height");
            if (TextUtils.isEmpty(width)) {
                width = "360";
            }
            if (TextUtils.isEmpty(height)) {
                height = "480";
            }
            updateCoverView(context, new int[]{Integer.parseInt(width), Integer.parseInt(height)}, jzVideo);
            GlideUtil.loadIcon(context, entity.getCoverUrl(), jzVideo.posterImageView, R.mipmap.default_img);
        }

        // Page types 2 and 3 never show the cover label. All other page types show it as either
        // the current cover or the option to set it as cover.
        if (pageType != 2 && pageType != 3) {
            if (entity.isCover == 1) {
                coverTextTv.setText("封面");
            } else {
                coverTextTv.setText("设为封面");
            }
            coverTextTv.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onBtnClick(coverTextTv, 103, adapter.getDataList().indexOf(entity), new HashMap<String, String>());
                }
            });
        } else {
            // Without the label, the player's top and bottom margins are zeroed so it fills the
            // frame.
            coverTextTv.setVisibility(View.GONE);
            ((FrameLayout.LayoutParams) jzVideo.getLayoutParams()).bottomMargin = 0;
            ((FrameLayout.LayoutParams) jzVideo.getLayoutParams()).topMargin = 0;
        }

        if(entity.isLocalFile()){
            AlbumFile file = VideoParser.getMediaFileById(context, entity.getLocalPath());
            if (file != null) {
                jzVideo.setUp(Uri.fromFile(new File(file.getPath())).toString(), "",
                        Jzvd.SCREEN_NORMAL, JZMediaExo.class);
            }
        }else {
            jzVideo.setUp(entity.getBaseUrl(),
                    "", Jzvd.SCREEN_NORMAL, JZMediaExo.class);
        }
        jzVideo.fullscreenButton.setVisibility(View.VISIBLE);
        jzVideo.fullscreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onBtnClick(rootFl, 106, adapter.getDataList().indexOf(entity), new HashMap<String, String>());
                }
            }
        });
        // When playback resumes, the shared sound player is paused so audio and video don't play
        // at once.
        jzVideo.setOnPlayResumeListener(new CustomJzvdStd.OnPlayResumeListener() {
            @Override
            public void onResumePlay() {
                SoundPlayerManager.getInstance().pausePlay();
            }
        });
        jzVideo.setPlayProgressListener(new CustomJzvdStd.PlayProgressListener() {
            @Override
            public void onStartPlay() {
                // The label is hidden during playback and restored in onCompleted according to the
                // same page-type rule used at bind time.
                coverTextTv.setVisibility(View.GONE);
            }

            @Override
            public void onPausePlay() {

            }

            @Override
            public void onProgress(int progress, long position, long duration) {

            }

            @Override
            public void onCompleted() {
                // Releases every Jzvd player, not only this one, before the label is restored.
                Jzvd.releaseAllVideos();
                if (pageType != 2 && pageType != 3) {
                    coverTextTv.setVisibility(View.VISIBLE);
                } else {
                    coverTextTv.setVisibility(View.GONE);
                }
            }
        });

        // Clips the whole player to the same 5-scaled-pixel rounded rectangle as the poster. Here
        // the radius is passed as a float without truncation.
        jzVideo.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), (5
                        * context.getResources().getDisplayMetrics().scaledDensity));
            }
        });
        jzVideo.setClipToOutline(true);
    }
}
