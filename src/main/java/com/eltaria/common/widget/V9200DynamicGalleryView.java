/*
 * Renders the media of one post in one of two modes: a single looping video sized to the clip's
 * aspect ratio, or a vertical list of attachments. The list starts with at most eight items and
 * can expand to all of them. setData picks the mode and, in list mode, installs a click handler
 * chosen by pageType. Type 2 opens a plain image preview; other types open a video player for
 * video items or a photo-wall preview for image items. showSingleVideo reads the clip's size from
 * the cover URL, sets the player's size and rounded clipping, and routes blank-area taps to a
 * preview or player screen.
 */
package com.eltaria.common.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Outline;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.JZMediaExo;
import cn.jzvd.OnBlankClickListener;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltaria.R;
import com.eltaria.base.common.RecAgentUtils;
import com.eltaria.bean.UserInfoBean;
import com.eltaria.common.entity.AnnexEntity;
import com.eltaria.discovery.adapter.V9200DynamicGalleryAdapter;
import com.eltaria.discovery.entity.DiscoveryDynamicEntity;
import com.eltaria.discovery.entity.DiscoveryPhotoWallEntity;
import com.eltaria.gallery.api.photopreview.preview1.PreviewBean;
import com.eltaria.gallery.ui.widget.CustomJzvdStd;
import com.eltaria.gallery.ui.widget.SpaceItemDecoration;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.util.DensityUtil;
import com.eltaria.util.DialogLiveWindowIntercept;
import com.eltaria.util.DiscoveryDragTouchHelper;
import com.eltaria.util.ThumbnailUtil;
import com.eltaria.widget.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class V9200DynamicGalleryView extends ConstraintLayout {
    private RecyclerView rvGallery;
    private DiscoveryVideosJzvdStd jzVideo;
    private Group expandAllView;
    private TextView expandAllTv;
    /**
     * Read later by the single-video blank-click handler, so setData must assign it before calling
     * showSingleVideo.
     */
    private int pageType;

    public V9200DynamicGalleryView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        View rootview = View.inflate(context, R.layout.layout_v9200_dynamic_gallery, this);
        rvGallery = rootview.findViewById(R.id.rv_gallery);
        jzVideo = rootview.findViewById(R.id.jzVideo);
        expandAllView = rootview.findViewById(R.id.expandAllView);
        expandAllTv = rootview.findViewById(R.id.expandAllTv);
    }

    public void setData(int pageType, DiscoveryDynamicEntity entity) {
        this.pageType = pageType;

        rvGallery = findViewById(R.id.rv_gallery);
        jzVideo = findViewById(R.id.jzVideo);

        // Only a pics list holding exactly one attachment of annexType 1 uses the player. One
        // video mixed with images, or an empty list, takes the list path. getPics() must not be
        // null here.
        if (entity.getPics().size() == 1 && entity.getPics().get(0).getAnnexType() == 1) {
            showSingleVideo(entity);
            return;
        }

        rvGallery.setHasFixedSize(true);
        rvGallery.setVisibility(View.VISIBLE);
        jzVideo.setVisibility(View.GONE);
        rvGallery.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // setData can run again on the same view, so the previous spacing decoration is removed
        // first; otherwise each call would stack another gap.
        if (rvGallery.getItemDecorationCount() > 0)
            rvGallery.removeItemDecorationAt(0);
        // The gap is 18 times the scaled density, so a scaled density of 3 gives 54 px between
        // items.
        rvGallery.addItemDecoration(new SpaceItemDecoration((int) (DensityUtil.getScaledDensity(getContext()) * 18.0F), 1));
        V9200DynamicGalleryAdapter adapter = new V9200DynamicGalleryAdapter(getContext(), entity.getUid(), 2);
        rvGallery.setAdapter(adapter);

        // maxSize is captured now, so the expand handler appends exactly the items present when
        // setData ran. With 11 pics it shows indexes 0 to 7, and a tap later adds 8 to 10.
        int maxSize = entity.getPics().size();
        if (maxSize > 8) { //超过8张默认只展示8张
            // The first eight are copied into their own ArrayList rather than handed over as a
            // subList view of the pics.
            adapter.setDataList(new ArrayList<>(entity.getPics().subList(0, 8)));
            expandAllView.setVisibility(View.VISIBLE);
            expandAllTv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Appends in place to the adapter's list and redraws it all; the expand group
                    // is hidden right after, so it cannot be tapped twice.
                    adapter.getDataList().addAll(new ArrayList<>(entity.getPics().subList(8, maxSize)));
                    adapter.notifyDataSetChanged();
                    //遍历所有父view，触发刷新
                    V9200DynamicGalleryView.this.getParent().requestLayout();
                    expandAllView.setVisibility(View.GONE);
                }
            });
        } else {
            adapter.setDataList(entity.getPics());
            expandAllView.setVisibility(View.GONE);
        }

        // With pageType 2, only annexType 2 images go to the preview. The tapped position is
        // turned into an index into the preview list by counting the images before it.
        if (pageType == 2) {
            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    ArrayList<PreviewBean> previewDatas = new ArrayList<>();
                    for (AnnexEntity annexEntity : entity.getPics()) {
                        if (annexEntity.getAnnexType() == 2) {
                            PreviewBean previewBean = new PreviewBean(null, annexEntity.baseUrl, "");
                            previewDatas.add(previewBean);
                        }
                    }
                    // With pics [image, video, image, image] and a tap at 3, the images at 0 and 2
                    // are counted, giving previewPos 2, the third entry of previewDatas.
                    int previewPos = 0;
                    for (int i = 0; i < position && i < entity.getPics().size(); i++) {
                        if (entity.getPics().get(i).getAnnexType() == 2) previewPos++;
                    }
                    ARouter.getInstance().build("/gallery/PreviewActivity").withSerializable("photo_datas", previewDatas)
                            .withInt("POS", previewPos).withBoolean("showMoreMenu", false)
                            .navigation(getContext());
                }
            });
        } else {
            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    if (entity.getPics().get(position).getAnnexType() == 1) {//点击的是视频，跳转到视频播放页
                        try {
                            // Each video becomes its own clone of the post whose pics hold only
                            // that video, so the player pages through one entry per video.
                            ArrayList<DiscoveryDynamicEntity> datas = new ArrayList<>();
                            for (AnnexEntity temp : entity.getPics()) {
                                if (temp.getAnnexType() == 1) {
                                    //只放视频
                                    List<AnnexEntity> annexEntities = new ArrayList<>();
                                    DiscoveryDynamicEntity tempDynamicEntity = entity.clone();
                                    annexEntities.add(temp);
                                    tempDynamicEntity.setPics(annexEntities);
                                    datas.add(tempDynamicEntity);
                                }
                            }
                            // Counts the videos before the tapped item: pics [video, image, video]
                            // tapped at 2 gives videoPos 1, the second entry of datas.
                            int videoPos = 0;
                            for (int i = 0; i < position; i++) {
                                if (entity.getPics().get(i).getAnnexType() == 1) videoPos++;
                            }
                            ARouter.getInstance().build("/app/discovery/DiscoveryVideosActivity").withSerializable("dynamic_data", datas)
                                    .withInt("position", videoPos).withInt("page", 1)
                                    .navigation();
                        } catch (CloneNotSupportedException e) {
                            e.printStackTrace();
                        }
                    } else {
                        //点击了图片，跳转到预览页
                        ArrayList<DiscoveryPhotoWallEntity.Listbean> photoWallListBeans = new ArrayList<>();
                        // Every attachment is mapped, videos included, so initPos can reuse the
                        // adapter position unchanged. Types other than 1, 2 and 7 are added
                        // without a url or type set here.
                        for (AnnexEntity annex : entity.getPics()) {
                            DiscoveryPhotoWallEntity.Listbean photoWall = new DiscoveryPhotoWallEntity.Listbean();
                            photoWall.isFollow = entity.isFollow();
                            photoWall.objId = entity.getId();

                            photoWall.user = new UserInfoBean();
                            photoWall.user.setUid(entity.getUser().uid);
                            photoWall.user.setNickname(entity.getUser().nickname);
                            photoWall.user.setAvatar(entity.getUser().avatar);
                            photoWall.user.setAvatarDecoration(entity.getUser().avatarDecoration);
                            photoWall.user.setAvatarStatus(entity.getUser().avatarStatus);
                            if (annex.getAnnexType() == 1) {
                                photoWall.url = annex.getBaseUrl();
                                photoWall.coverUrl = annex.getCoverUrl();
                                photoWall.objType = 1;
                                photoWall.annexType = 1;
                            } else if (annex.getAnnexType() == 2
                                    || annex.getAnnexType() == 7) {
                                photoWall.url = annex.getBaseUrl();
                                photoWall.objType = 1;
                                photoWall.annexType = 2;
                            }
                            photoWallListBeans.add(photoWall);
                        }
                        // Behavior code 9 is reported only when pageType is 0.
                        if (pageType == 0) {
                            RecAgentUtils.pushDatagrandBhv(9, entity.getDatagrandId());
                        }
                        ARouter.getInstance().build("/app/DynamicPhotoPreviewActivity").withSerializable("datalist", photoWallListBeans)
                                .withInt("initPos", position).withInt("pageFrom", 1)
                                .withSerializable("dynamicEntity", entity)
                                .navigation(view.getContext());
                    }
                }
            });
        }
    }

    /**
     * Switches to player mode and hides the list and expand controls. Size, poster, tap handling
     * and looping are all configured again on each call.
     */
    private void showSingleVideo(DiscoveryDynamicEntity entity) {
        jzVideo.setVisibility(View.VISIBLE);
        rvGallery.setVisibility(View.GONE);
        expandAllView.setVisibility(View.GONE);
        String coverUrl = entity.getPics().get(0).getCoverUrl();
        String url = entity.getPics().get(0).getBaseUrl();
        // These "0" defaults mean a missing cover URL falls through the parse below to the 540 by
        // 960 fallback.
        String videoW = "0";
        String videoH = "0";
        if (!TextUtils.isEmpty(coverUrl)) {
            try {
                Uri uri = Uri.parse(coverUrl);
                // getQueryParameter returns null when the parameter is absent, which the parse
                // below treats like an empty value and replaces with 540 or 960.
                videoW = uri.getQueryParameter("width");
                videoH = uri.getQueryParameter("height");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        jzVideo.setUp(url, "", 0, JZMediaExo.class);
        jzVideo.setHaveVoice(false);
        float videoWValue = 540;
        float videoHValue = 960;
        try {
            float parsedW = !TextUtils.isEmpty(videoW) ? Integer.parseInt(videoW) : 540;
            float parsedH = !TextUtils.isEmpty(videoH) ? Integer.parseInt(videoH) : 960;
            // A zero in either dimension, from the "0" defaults or from the URL, keeps 540 by 960
            // for both. A non-numeric value throws into the empty catch with the same result.
            if (parsedW != 0 && parsedH != 0) {
                videoWValue = parsedW;
                videoHValue = parsedH;
            }
        } catch (Exception e) {

        }

        final float scaledDensity = getContext().getResources().getDisplayMetrics().scaledDensity;
        ViewGroup.LayoutParams layoutParams = jzVideo.getLayoutParams();

        float viewW, viewH;
        // The width is always 343 times the scaled density; only the height follows the clip's
        // ratio, and a square clip gets 343 by 343.
        if (videoWValue == videoHValue) {
            //正方形，宽高均为343
            viewW = (int) (343 * DensityUtil.getScaledDensity(getContext()));
            viewH = (int) (343 * DensityUtil.getScaledDensity(getContext()));
        } else if (videoWValue > videoHValue) {
            viewW = (int) (343 * (videoWValue > videoHValue ? DensityUtil.getScaledDensity(getContext()) : DensityUtil.getScaledDensity(getContext())));
            // Landscape example: 1920 by 1080 at a scaled density of 3 gives viewW 1029 and viewH
            // 0.5625 * 1029 = 578.
            viewH = (int) ((videoHValue * 1f / videoWValue) * viewW);
        } else {
            viewW = (int) (343 * (videoWValue > videoHValue ? DensityUtil.getScaledDensity(getContext()) : DensityUtil.getScaledDensity(getContext())));
            // Portrait example: the 540 by 960 fallback at a scaled density of 2 gives viewW 686
            // and viewH 1.778 * 686 = 1219, taller than wide.
            viewH = (int) (videoHValue * 1f / videoWValue * viewW);
        }
        layoutParams.width = (int) viewW;
        layoutParams.height = (int) viewH;
        Log.d("showSingleVideo", "showSingleVideo videoW: " + videoW + " videoH: " + videoH + "  viewW: " + layoutParams.width + "  viewH: " + layoutParams.height);
        jzVideo.setLayoutParams(layoutParams);


        // The post object itself is the tag, so the asynchronous thumbnail callback can tell by
        // identity whether this view has since been bound to another post.
        jzVideo.posterImageView.setTag(entity);
        //没有封面时取视频缩略图
        if (TextUtils.isEmpty(coverUrl)) {
            // The thumbnail is generated from the video off the main thread only when there is no
            // cover URL; it replaces the default image once ready, if this view still shows the
            // same post.
            ThumbnailUtil.getThumbnailForVideoAsync(url, bitmap -> {
                if (jzVideo.posterImageView.getTag() != entity) return;
                GlideUtil.loadImageFitCenter(getContext(), bitmap, jzVideo.posterImageView, R.mipmap.default_img, R.mipmap.default_img);
            });
        }
        jzVideo.setPosterRadius((int) (5 * scaledDensity));
        // This load runs in both cases. With no cover it loads null, which shows the default image
        // until the thumbnail callback replaces it.
        GlideUtil.loadImageFitCenter(getContext(), TextUtils.isEmpty(coverUrl) ? null : coverUrl, jzVideo.posterImageView, R.mipmap.default_img, R.mipmap.default_img);
        //视频播放按钮也要监听
        final View startButton = jzVideo.startButton;
        // Taps on the play button are sent through the poster's click handling instead of the
        // button's own.
        if (startButton != null) {
            startButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (jzVideo.posterImageView != null)
                        jzVideo.posterImageView.performClick();
                }
            });
        }
        jzVideo.setOnBlankClickListener(new OnBlankClickListener() {
            @Override
            public boolean onClick(View view) {
                try {
                    // While a live dialog window is active, the tap is consumed after the check
                    // call and no screen is opened.
                    if (DialogLiveWindowIntercept.isDialogLiveWindow()) {
                        DialogLiveWindowIntercept.checkDialogLiveWindow(getContext(), "看视频");
                        return true;
                    }
                    if (pageType == 2) {
                        ArrayList<PreviewBean> previewDatas = new ArrayList<>();
                        for (AnnexEntity annexEntity : entity.getPics()) {
                            if (annexEntity.getAnnexType() == 1) {
                                //视频
                                if (annexEntity.baseUrl == null || !annexEntity.baseUrl.startsWith("http")) {
                                    previewDatas.add(new PreviewBean("", annexEntity.baseUrl, annexEntity.coverUrl, "", ""));
                                } else {
                                    previewDatas.add(new PreviewBean(annexEntity.baseUrl, "", annexEntity.coverUrl, "", ""));
                                }
                            }
                        }
                        ARouter.getInstance().build("/gallery/PreviewActivity").withSerializable("photo_datas", previewDatas)
                                .withBoolean("showMoreMenu", false)
                                .navigation(getContext());
                    } else {
                        // The player receives a one-item list holding a clone of the post and
                        // opens at position 0.
                        DiscoveryDynamicEntity temp = entity.clone();
                        ArrayList<DiscoveryDynamicEntity> list = new ArrayList<>();
                        list.add(temp);
                        DiscoveryDragTouchHelper.setToUid(entity.getUid());
                        if (pageType == 0) {
                            RecAgentUtils.pushDatagrandBhv(9, entity.getDatagrandId());
                        }
                        //跳转到视频播放页
                        ARouter.getInstance().build("/app/discovery/DiscoveryVideosActivity").withSerializable("dynamic_data", list)
                                .withInt("position", 0).withInt("page", 1)
                                .navigation();
                    }
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
                // Every path returns true, so the blank tap is always reported as handled.
                return true;
            }
        });

        jzVideo.setPlayProgressListener(new CustomJzvdStd.PlayProgressListener() {
            @Override
            public void onStartPlay() {
            }

            @Override
            public void onProgress(int progress, long seekProgress, long duration) {
            }

            @Override
            public void onCompleted() {
                // Restarting on completion makes the clip loop.
                jzVideo.start(false);//此处视频已经播放完成，重新播一遍
            }

            @Override
            public void onPausePlay() {
            }
        });
        // The outline is a rounded rectangle with corners of 8 times scaledDensity, and
        // clipToOutline below cuts the player's content to it. The poster has its own radius of 5
        // times scaledDensity, set above.
        jzVideo.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), (8 * scaledDensity));
            }
        });
        jzVideo.setClipToOutline(true);
    }
}
