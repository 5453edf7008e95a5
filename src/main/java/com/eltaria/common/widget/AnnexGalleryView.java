/*
 * Renders the attachments of one feed post: a lone video (annex type 1) becomes an inline, muted,
 * looping player sized from width and height query parameters in its cover URL, and any other set
 * of attachments goes into a grid of one, two or three columns. setData must run after the layout
 * holding rv_gallery and jzVideo is inflated, since each call looks up both children and shows
 * exactly one of them. Taps then route elsewhere: pageType 2 opens the gallery preview, and other
 * page types open the discovery video pager or the photo preview, copying the post's data into the
 * extras those screens read.
 */
package com.eltaria.common.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Outline;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.JZMediaExo;
import cn.jzvd.OnBlankClickListener;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.RecAgentUtils;
import com.eltaria.bean.UserInfoBean;
import com.eltaria.common.entity.AnnexEntity;
import com.eltaria.discovery.adapter.DiscoverGalleryAdapter;
import com.eltaria.discovery.adapter.DiscoveryDynamicAdapter;
import com.eltaria.discovery.entity.DiscoveryDynamicEntity;
import com.eltaria.discovery.entity.DiscoveryPhotoWallEntity;
import com.eltaria.gallery.api.photopreview.preview1.PreviewBean;
import com.eltaria.gallery.ui.widget.CustomJzvdStd;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.util.DensityUtil;
import com.eltaria.util.DialogLiveWindowIntercept;
import com.eltaria.util.DiscoveryDragTouchHelper;
import com.eltaria.util.ThumbnailUtil;
import com.eltaria.widget.listener.OnItemClickListener;
import com.eltaria.widget.recyclerview.ListBaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class AnnexGalleryView extends FrameLayout {
    private RecyclerView rvGallery;
    private DiscoveryVideosJzvdStd jzVideo;
    /**
     * Decides click routing: 2 sends taps to the gallery preview, 0 also pushes a recommendation
     * behavior before navigating, and other values only take the discovery screens.
     */
    private int pageType;//页面来源类型
    /**
     * Non-null when this view sits inside a feed list; then the grid holds at most three items,
     * and clicks log analytics and set the drag helper's target uid.
     */
    private DiscoveryDynamicAdapter mAdapter;//适配器
    private Context mContext;

    public AnnexGalleryView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    /**
     * Precondition: getPics() is not null. Element 0 is read only when the size is exactly 1, so
     * an empty list falls through to an empty three-column grid.
     */
    public void setData(int pageType, final DiscoveryDynamicEntity discoveryDynamicEntity, DiscoveryDynamicAdapter adapter) {
        mAdapter = adapter;
        this.pageType = pageType;
        rvGallery = (RecyclerView) findViewById(R.id.rv_gallery);
        jzVideo = findViewById(R.id.jzVideo);
        if (discoveryDynamicEntity.getPics().size() == 1 && discoveryDynamicEntity.getPics().get(0).getAnnexType() == 1) {
            showSingleVideo(discoveryDynamicEntity);
        } else {
            rvGallery.setHasFixedSize(true);
            rvGallery.setVisibility(View.VISIBLE);
            jzVideo.setVisibility(GONE);
            // Column count follows item count: 1 item gives 1 column, 2 give 2, and 3 or more (or
            // none) give 3.
            if (discoveryDynamicEntity.getPics().size() == 1) {
                rvGallery.setLayoutManager(new GridLayoutManager(getContext(), 1));
            } else if (discoveryDynamicEntity.getPics().size() == 2) {
                rvGallery.setLayoutManager(new GridLayoutManager(getContext(), 2));
            } else {
                rvGallery.setLayoutManager(new GridLayoutManager(getContext(), 3));
            }

            final ListBaseAdapter<AnnexEntity> galleryAdapter;
            if (adapter != null) {
                // In list mode the grid shows only the first three items, and the adapter gets the
                // count beyond them, e.g. 5 pictures give subList(0, 3) and 2; the last argument
                // differs between this mode (1) and the full mode below (2).
                galleryAdapter = new DiscoverGalleryAdapter(getContext(), discoveryDynamicEntity.getUid(), discoveryDynamicEntity.getPics().size() - 3, 1);
                rvGallery.setAdapter(galleryAdapter);
                // subList returns a view backed by the post's list, not a copy.
                List<AnnexEntity> tempPics = discoveryDynamicEntity.getPics().size() <= 3 ? discoveryDynamicEntity.getPics() : discoveryDynamicEntity.getPics().subList(0, 3);
                galleryAdapter.setDataList(tempPics);
            } else {
                // Without a host adapter every attachment is shown and the extra count is 0.
                galleryAdapter = new DiscoverGalleryAdapter(getContext(), discoveryDynamicEntity.getUid(), 0, 2);
                rvGallery.setAdapter(galleryAdapter);
                galleryAdapter.setDataList(discoveryDynamicEntity.getPics());
            }

            // Both listeners read getPics() at click time with the adapter position; that position
            // always falls within getPics(), because the grid is filled from that same list.
            if (pageType == 2) {
                galleryAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, final int position) {
                        // Only annexType 2 items go into the preview, so the clicked grid position
                        // is mapped to the clicked item's index in this filtered list.
                        ArrayList<PreviewBean> previewList = new ArrayList<>();
                        // The clicked item is matched by reference, so equal URLs still give the
                        // right index; e.g. pics [video, imgA, imgB] with position 2 skips the
                        // video and yields previewPos 1. A clicked video leaves previewPos at 0.
                        AnnexEntity clickedEntity = discoveryDynamicEntity.getPics().get(position);
                        int previewPos = 0;
                        for (AnnexEntity annexEntity : discoveryDynamicEntity.getPics()) {
                            if (annexEntity.getAnnexType() == 2) {
                                if (annexEntity == clickedEntity) {
                                    previewPos = previewList.size();
                                }
                                PreviewBean previewBean = new PreviewBean(null, annexEntity.baseUrl, "");
                                previewList.add(previewBean);
                            }
                        }
                        // POS is the clicked item's index in previewList.
                        ARouter.getInstance().build("/gallery/PreviewActivity").withSerializable("photo_datas", previewList).withInt("POS", previewPos)
                                .withBoolean("showMoreMenu", false)
                                .navigation(getContext());
                    }
                });
            } else {
                galleryAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, final int position) {
                        // Analytics only in list mode, where mAdapter supplies the page name.
                        if (mAdapter != null) {
                            MobAgentUtils.addAgent(getContext(), "xqd_community_content_pic",
                                new Pair<>("pagename", mAdapter.getPageFromType()),
                                new Pair<>("content_id", String.valueOf(discoveryDynamicEntity.getId()))
                            );
                        }
                        // Branches on the clicked item's type: a video opens the video pager, and
                        // anything else opens the photo preview.
                        if (discoveryDynamicEntity.getPics().get(position).getAnnexType() == 1) {//点击的是视频
                            try {
                                // Each video attachment becomes its own clone of the post holding
                                // only that video, e.g. [img, vidA, vidB] gives two clones. The
                                // pager always opens at position 0, the first video, whichever one
                                // was tapped.
                                ArrayList<DiscoveryDynamicEntity> videoList = new ArrayList<>();
                                for (AnnexEntity annexEntity : discoveryDynamicEntity.getPics()) {
                                    if (annexEntity.getAnnexType() == 1) {
                                        List<AnnexEntity> videos = new ArrayList<>();
                                        // clone() may throw CloneNotSupportedException; the catch
                                        // below then prints it and no screen opens.
                                        DiscoveryDynamicEntity cloneEntity = discoveryDynamicEntity.clone();
                                        videos.add(annexEntity);
                                        cloneEntity.setPics(videos);
                                        videoList.add(cloneEntity);
                                    }
                                }
                                // The drag helper's target uid is set only in list mode.
                                if (mAdapter != null) {
                                    DiscoveryDragTouchHelper.setToUid(discoveryDynamicEntity.getUid());
                                }
                                ARouter.getInstance().build("/app/discovery/DiscoveryVideosActivity").withSerializable("dynamic_data", videoList).withInt("position", 0).withInt("page", 1).navigation();
                            } catch (CloneNotSupportedException e) {
                                e.printStackTrace();
                            }
                        } else {//点击的是图片
                            // One Listbean per attachment, not per image, so list indices line up
                            // with grid positions and initPos can be the raw position. Types other
                            // than 1, 2 and 7 are still added, only without a url.
                            ArrayList<DiscoveryPhotoWallEntity.Listbean> photoList = new ArrayList<>();
                            for (AnnexEntity annexEntity : discoveryDynamicEntity.getPics()) {
                                DiscoveryPhotoWallEntity.Listbean listbean = new DiscoveryPhotoWallEntity.Listbean();
                                listbean.isFollow = discoveryDynamicEntity.isFollow();
                                listbean.objId = discoveryDynamicEntity.getId();
                                // Author fields are copied one by one into a fresh UserInfoBean
                                // for every item.
                                UserInfoBean userInfoBean = new UserInfoBean();
                                userInfoBean.setUid(discoveryDynamicEntity.getUser().uid);
                                userInfoBean.setNickname(discoveryDynamicEntity.getUser().nickname);
                                userInfoBean.setAvatar(discoveryDynamicEntity.getUser().avatar);
                                userInfoBean.setAvatarDecoration(discoveryDynamicEntity.getUser().avatarDecoration);
                                userInfoBean.setAvatarStatus(discoveryDynamicEntity.getUser().avatarStatus);
                                listbean.user = userInfoBean;
                                if (annexEntity.getAnnexType() == 1) {
                                    //视频
                                    listbean.url = annexEntity.getBaseUrl();
                                    listbean.coverUrl = annexEntity.getCoverUrl();
                                    listbean.objType = 1;
                                    listbean.annexType = 1;
                                } else if (annexEntity.getAnnexType() == 2 || annexEntity.getAnnexType() == 7) {
                                    //图文
                                    listbean.url = annexEntity.getBaseUrl();
                                    listbean.objType = 1;
                                    listbean.annexType = 2;
                                }
                                photoList.add(listbean);
                            }
                            if (mAdapter != null) {
                                DiscoveryDragTouchHelper.setToUid(discoveryDynamicEntity.getUid());
                            }
                            // Only pageType 0 pushes the recommendation behavior before the
                            // preview opens.
                            if (pageType == 0) {
                                RecAgentUtils.pushDatagrandBhv(9, discoveryDynamicEntity.getDatagrandId());
                            }
                            ARouter.getInstance().build("/app/DynamicPhotoPreviewActivity").withSerializable("datalist", photoList).withInt("initPos", position).withInt("pageFrom", 1).withSerializable("dynamicEntity", discoveryDynamicEntity).navigation(view.getContext());
                        }
                    }
                });
            }
        }
    }

    /**
     * Shows the player in place of the grid and sizes it from the cover URL's query parameters. It
     * falls back to 540 by 960 when they are missing, unparsable or zero.
     */
    private void showSingleVideo(final DiscoveryDynamicEntity discoveryDynamicEntity) {
        jzVideo.setVisibility(VISIBLE);
        rvGallery.setVisibility(GONE);
        // Only the first attachment is read; setData calls this only when it is the sole
        // attachment and a video.
        final String coverUrl = discoveryDynamicEntity.getPics().get(0).getCoverUrl();
        final String videoUrl = discoveryDynamicEntity.getPics().get(0).getBaseUrl();
        String videoW = "0";
        String videoH = "0";
        float viewW = 0;
        float viewH = 0;
        // With no cover URL both strings stay "0", which parse to 0 and trigger the 540 by 960
        // default below; an absent query key gives null, which TextUtils.isEmpty skips, keeping
        // that dimension's default.
        if (!TextUtils.isEmpty(coverUrl)) {
            try {
                Uri uri = Uri.parse(coverUrl);
                videoW = uri.getQueryParameter("width");
                videoH = uri.getQueryParameter("height");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        jzVideo.setUp(videoUrl, "", 0, JZMediaExo.class);
        jzVideo.setHaveVoice(false);
        final float scaledDensity = getContext().getResources().getDisplayMetrics().scaledDensity;
        float width = 540;
        float height = 960;
        // parseInt rejects decimals such as "1080.5"; the catch then restores both defaults.
        try {
            if (!TextUtils.isEmpty(videoW)) {
                width = Integer.parseInt(videoW);
            }
            if (!TextUtils.isEmpty(videoH)) {
                height = Integer.parseInt(videoH);
            }
            if (width == 0 || height == 0) {//如果视频的宽高为0，则给默认值
                width = 540;
                height = 960;
            }
        } catch (Exception e) {
            width = 540;
            height = 960;
        }
        ViewGroup.LayoutParams layoutParams = jzVideo.getLayoutParams();
        FrameLayout.LayoutParams videoParams = ((FrameLayout.LayoutParams) layoutParams);
        // Bounds in pixels: 343 and 176 times the density, e.g. 1029 and 528 at density 3.
        float maxWidth = 343 * DensityUtil.getScaledDensity(mContext);
        float maxHeight = 176 * DensityUtil.getScaledDensity(mContext);

        float videoRatio = width / height;//w:h

        // Very wide, ratio 5 or more: width is capped at maxWidth and height is width / 5, e.g.
        // 3000 by 500 at density 3 gives 1029 by 205.
        if (videoRatio >= (5.0f / 1.0f)) {
            //图片很宽，根据宽度计算高度
            viewW = Math.min(width, maxWidth);
            viewH = viewW / (5.0f / 1.0f);
        } else if (videoRatio >= (9.0f / 16.0f) && videoRatio < (5.0f / 1.0f)) {
            //图片处于正常的高度和宽度区间
            if (videoRatio >= 1) {
                //宽不小于高，保持原有宽高比不变
                viewH = Math.min(height, maxHeight);
                // Landscape within range: height is capped at maxHeight and width follows the
                // ratio, e.g. 1920 by 1080 at density 3 gives 528 high and 938 wide.
                viewW = viewH * videoRatio;
            } else {
                // Portrait within range, e.g. the 540 by 960 default at density 3: width min(540,
                // 528) = 528, height 528 × 960 / 540 ≈ 938.
                viewW = Math.min(width, maxHeight);//高大于宽
                viewH = viewW * (height / width);
            }
        } else {
            //图片过于瘦长，根据高度计算宽度
            viewH = Math.min(height, maxHeight);
            // Thinner than 9:16: height is capped and width is 9/16 of it, e.g. 300 by 1000 at
            // density 3 gives 528 high and 297 wide.
            viewW = viewH * (9f / 16f);//9:16   0.5625
        }
        // The int casts truncate, so 938.67 becomes 938.
        videoParams.width = (int) viewW;
        videoParams.height = (int) viewH;
        Log.d("showSingleVideo", "showSingleVideo videoW: " + videoW + " videoH: " + videoH + "  viewW: " + videoParams.width + "  viewH: " + videoParams.height);

        jzVideo.setLayoutParams(videoParams);
        // A frame is taken from the video off the main thread only when there is no cover URL.
        // Glide then gets null (default image) at once and the Bitmap once it arrives, if this
        // view still shows the same post.
        jzVideo.posterImageView.setTag(discoveryDynamicEntity);
        if (TextUtils.isEmpty(coverUrl)) {
            ThumbnailUtil.getThumbnailForVideoAsync(videoUrl, bitmap -> {
                if (jzVideo.posterImageView.getTag() != discoveryDynamicEntity) return;
                GlideUtil.loadImageFitCenter(getContext(), bitmap, jzVideo.posterImageView, R.mipmap.default_img, R.mipmap.default_img);
            });
        }

        // The poster corner radius (5 × density) is separate from the 8 × density outline that
        // clips the whole player below.
        jzVideo.setPosterRadius((int) (scaledDensity * 5));
        GlideUtil.loadImageFitCenter(getContext(), TextUtils.isEmpty(coverUrl) ? null : coverUrl, jzVideo.posterImageView, R.mipmap.default_img, R.mipmap.default_img);
        //视频封面图和开始按钮的点击事件
        if (jzVideo.startButton != null) {
            // The start button forwards to the poster's own click handling rather than starting
            // playback here.
            jzVideo.startButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (jzVideo.posterImageView != null) {
                        jzVideo.posterImageView.performClick();
                    }
                }
            });
        }
        // Taps on blank player area open a full-screen view; every path returns true, marking the
        // tap handled, even after a caught clone failure.
        jzVideo.setOnBlankClickListener(new OnBlankClickListener() {
            @Override
            public boolean onClick(View v) {
                try {
                    // When the intercept reports a blocking window, only its check is shown and
                    // nothing is opened.
                    if (DialogLiveWindowIntercept.isDialogLiveWindow()) {
                        DialogLiveWindowIntercept.checkDialogLiveWindow(mContext, "看视频");//在群组/房间中，有弹窗拦截直播间
                        return true;
                    }

                    // pageType 2 previews every video attachment; a baseUrl starting with "http"
                    // goes in the first PreviewBean slot, and any other value in the second.
                    if (pageType == 2) {
                        ArrayList<PreviewBean> previewList = new ArrayList<>();
                        for (AnnexEntity annexEntity : discoveryDynamicEntity.getPics()) {
                            if (annexEntity.getAnnexType() == 1) {
                                if (annexEntity.baseUrl != null && annexEntity.baseUrl.startsWith("http")) {
                                    previewList.add(new PreviewBean(annexEntity.baseUrl, "", annexEntity.coverUrl, "", ""));
                                } else {
                                    previewList.add(new PreviewBean("", annexEntity.baseUrl, annexEntity.coverUrl, "", ""));
                                }
                            }
                        }
                        ARouter.getInstance().build("/gallery/PreviewActivity").withSerializable("photo_datas", previewList)
                                .withBoolean("showMoreMenu", false)
                                .navigation(getContext());
                    } else {
                        // Other page types open the discovery pager on a clone of the post; here
                        // the drag target uid is set even without a host adapter, unlike the grid
                        // path.
                        DiscoveryDynamicEntity cloneEntity = discoveryDynamicEntity.clone();
                        ArrayList<DiscoveryDynamicEntity> videoList = new ArrayList<>();
                        videoList.add(cloneEntity);
                        DiscoveryDragTouchHelper.setToUid(discoveryDynamicEntity.getUid());
                        if (pageType == 0) {
                            RecAgentUtils.pushDatagrandBhv(9, discoveryDynamicEntity.getDatagrandId());
                        }
                        ARouter.getInstance().build("/app/discovery/DiscoveryVideosActivity").withSerializable("dynamic_data", videoList).withInt("position", 0).withInt("page", 1).navigation();
                    }
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
                return true;
            }
        });

        // Only completion is handled: it restarts playback, so the muted inline video loops.
        jzVideo.setPlayProgressListener(new CustomJzvdStd.PlayProgressListener() {
            @Override
            public void onStartPlay() {

            }

            @Override
            public void onPausePlay() {

            }

            @Override
            public void onProgress(int percent, long estimatedTime, long nowTime) {

            }

            @Override
            public void onCompleted() {
                //循环播放
                jzVideo.start(false);
            }
        });

        //设置圆角
        jzVideo.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // The outline is read from the view's current size, so it follows the width and
                // height set above; setClipToOutline(true) below makes it clip the drawn content.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), 8f * scaledDensity);
            }
        });
        jzVideo.setClipToOutline(true);
    }
}
