/*
 * Builds the top part of a shared post card from a DiscoveryDynamicEntity: init inflates a fixed
 * layout once and stores its child views, and bindData fills them. bindData sizes and loads an
 * optional background image, sets the avatar, nickname, release time and text, then hides every
 * attachment view and shows only the one picked by the type of the first entry in getPics(). The
 * view fields set in init are the state shared by every method, and each show method reads that
 * first entry again from the entity.
 */
package com.eltaria.common.widget;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.gson.Gson;
import com.eltaria.R;
import com.eltaria.common.entity.AnnexEntity;
import com.eltaria.discovery.entity.DiscoveryDynamicEntity;
import com.eltaria.discovery.entity.DiscoveryNotePageMainEntity;
import com.eltaria.discovery.entity.OperationEntity;
import com.eltaria.discovery.util.DiscoveryUtils;
import com.eltaria.home.bean.CourseBean;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.util.DensityUtil;
import com.eltaria.widget.CustomRatioImageView;
import com.eltaria.widget.UserHeaderView;
import com.eltaria.widget.VipNickTextView;

import java.util.List;

/**
 * 动态分享卡片头部视图
 */
public class DiscoveryDynamicShareTopView extends ConstraintLayout {

    /**
     * Background image. It is hidden when there is no template, when headVal is empty or when
     * headType is 1; otherwise its height comes from the width and height query parameters of the
     * image URL.
     */
    private ImageView topBgIv;
    /**
     * Cover image used only when the first annex is of type 1, 2 or 7.
     */
    private CustomRatioImageView attachmentIv;
    /**
     * Picture counter, shown only when more than one annex has type 2.
     */
    private TextView picNumTv;
    //头部文案
    private VipNickTextView tvName;
    private TextView contentTv, timeTv;
    private ImageView videoPlayIv;
    private AnnexGalleryView annexGalleryView;
    //用户头像
    private LinearLayout headerLl;
    private UserHeaderView rriv_header;
    private PublishAnnexVoiceView annexVoiceView;
    private PublishAnnexLinkInfoView linkInfoView;
    private PublishAnnexMusicView annexMusicView;
    //附件付费专辑
    private PublishAnnexAlbumView albumAnnexView;
    //附件付费电台
    private PublishAnnexTingInfoView tingAnnexView;
    //专栏文章专辑
    private PublishAnnexArticleAlbumView articleAlbumView;
    private PublishAnnexLiveView liveAnnexView;
    private OldPhotoGalleryView oldPhotoGalleryView;
    private PublishAnnexKtvView ktvAnnexView;
    private PublishAnnexTopicInfoView topicInfoView;


    /**
     * All three constructors run the same init, so the view behaves the same whether built in code
     * or inflated from XML.
     */
    public DiscoveryDynamicShareTopView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public DiscoveryDynamicShareTopView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DiscoveryDynamicShareTopView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // attachToRoot is true, so the layout's children are added directly to this
        // ConstraintLayout and the findViewById calls below find them; any field left null is
        // skipped by the null checks in the later methods.
        LayoutInflater.from(context).inflate(R.layout.layout_dynamic_share_top, this, true);
        topBgIv = findViewById(R.id.topBgIv);
        attachmentIv = findViewById(R.id.attachmentIv);
        picNumTv = findViewById(R.id.picNumTv);
        videoPlayIv = findViewById(R.id.videoPlayIv);
        rriv_header = findViewById(R.id.rriv_header);
        tvName = findViewById(R.id.tv_name);
        contentTv = findViewById(R.id.contentTv);
        timeTv = findViewById(R.id.timeTv);
        headerLl = findViewById(R.id.userHeaderView);
        annexGalleryView = findViewById(R.id.annexGalleryView);
        annexVoiceView = findViewById(R.id.annexVoiceView);
        linkInfoView = findViewById(R.id.linkInfoView);
        annexMusicView = findViewById(R.id.annexMusicView);
        albumAnnexView = findViewById(R.id.albumAnnexView);
        tingAnnexView = findViewById(R.id.tingAnnexView);
        articleAlbumView = findViewById(R.id.articleAlbumView);
        liveAnnexView = findViewById(R.id.liveAnnexView);
        oldPhotoGalleryView = findViewById(R.id.oldPhotoGalleryView);
        ktvAnnexView = findViewById(R.id.ktvAnnexView);
        topicInfoView = findViewById(R.id.topicInfoView);
    }

    /**
     * 绑定动态数据
     *
     * @param entity
     */
    public void bindData(DiscoveryDynamicEntity entity) {
        // A null entity returns at once and leaves whatever an earlier bind displayed.
        if (entity == null) return;
        DiscoveryNotePageMainEntity.ListEntity bgTpl = entity.getBgTpl();
        // The background appears only when the template exists and headVal is not empty; headType
        // 1 hides it even then.
        if (bgTpl != null && !TextUtils.isEmpty(bgTpl.headVal)) {
            if (bgTpl.headType == 1) {
                topBgIv.setVisibility(View.GONE);
            } else {
                topBgIv.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams bgLayoutParams = topBgIv.getLayoutParams();

                // The width is always the full screen width; only the height is derived from the
                // image's aspect ratio below.
                bgLayoutParams.width = DensityUtil.getScreenWidth(getContext());

                if (!TextUtils.isEmpty(bgTpl.headVal)) {
                    try {
                        Uri uri = Uri.parse(bgTpl.headVal);
                        // Example: a URL ending in ?width=750&height=300 on a 1080 px screen gives
                        // 300 / 750 * 1080 = 432 px. A missing or zero width or height falls back
                        // to 450 by 450, so the height equals the screen width. A non-numeric
                        // value throws, and the catch leaves the earlier height in place.
                        String width = uri.getQueryParameter("width");
                        String height = uri.getQueryParameter("height");
                        if (TextUtils.isEmpty(width)
                                || TextUtils.isEmpty(height)
                                || Integer.parseInt(width) == 0
                                || Integer.parseInt(height) == 0) {
                            width = "450";
                            height = "450";
                        }

                        // Multiplying by 1.0f forces float division, so ratios below 1 do not
                        // collapse to 0; the cast to int then drops the fraction.
                        bgLayoutParams.height = (int) (((Integer.parseInt(height) * 1.0f)
                                / (Integer.parseInt(width))) * bgLayoutParams.width);

                        topBgIv.setLayoutParams(bgLayoutParams);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // The image is loaded even when the sizing above failed.
                GlideMediaUtil.loadIcon(getContext(), bgTpl.headVal, topBgIv);
            }
        } else {
            topBgIv.setVisibility(View.GONE);
        }

        // A nested user object wins: its avatar and its nickname drawn with the VIP colour.
        // Without it, the entity's own avatar and nickname are used, and the name gets plain
        // setText with no VIP colour.
        if (entity.getUser() != null) {
            OperationEntity.AuthorBean author = entity.getUser();

            if (rriv_header != null) rriv_header.with()
                    .setAvatar(author.avatar)
                    .setShowDefaultDecoration(true)
                    .setType(0).build();

            if (tvName!=null) tvName
                    .setShowVipColor(author.vipNicknameColor)
                    .build()
                    .setText(author.nickname);
        } else {
            if (rriv_header != null) rriv_header.with()
                    .setAvatar(entity.getAvatar())
                    .setShowDefaultDecoration(true)
                    .setType(0).build();

            if (tvName!=null) tvName.setText(entity.getNickName());
        }

        if (timeTv != null) {
            // A positive timestamp is formatted by DiscoveryUtils; zero or a negative value falls
            // back to the preformatted release time string.
            long time = entity.getReleaseTimestamp();
            if (time > 0) {
                timeTv.setText(DiscoveryUtils.formatReleaseTime(time));
            } else timeTv.setText(entity.getReleaseTime());
        }
        if (contentTv != null) {
            //冒泡文字内容
            if (!TextUtils.isEmpty(entity.getContent())) {
                contentTv.setVisibility(View.VISIBLE);
                contentTv.setText(entity.getContent());
            } else contentTv.setVisibility(View.GONE);
        }

        // Hiding everything first matters because the same view can be bound again with a post of
        // another type; without it, the previous attachment view would stay visible next to the
        // new one.
        hideAllAttachmentViews();
        showAttachments(entity);
    }

    /**
     * 隐藏所有附件视图
     */
    private void hideAllAttachmentViews() {
        if (attachmentIv != null) attachmentIv.setVisibility(View.GONE);
        if (picNumTv != null) picNumTv.setVisibility(View.GONE);
        if (videoPlayIv != null) videoPlayIv.setVisibility(View.GONE);
        if (annexGalleryView != null) annexGalleryView.setVisibility(View.GONE);
        if (annexVoiceView != null) annexVoiceView.setVisibility(View.GONE);
        if (linkInfoView != null) linkInfoView.setVisibility(View.GONE);
        if (annexMusicView != null) annexMusicView.setVisibility(View.GONE);
        if (albumAnnexView != null) albumAnnexView.setVisibility(View.GONE);
        if (tingAnnexView != null) tingAnnexView.setVisibility(View.GONE);
        if (articleAlbumView != null) articleAlbumView.setVisibility(View.GONE);
        if (liveAnnexView != null) liveAnnexView.setVisibility(View.GONE);
        if (oldPhotoGalleryView != null) oldPhotoGalleryView.setVisibility(View.GONE);
        if (ktvAnnexView != null) ktvAnnexView.setVisibility(View.GONE);
        if (topicInfoView != null) topicInfoView.setVisibility(View.GONE);
    }


    /**
     * 展示附件
     *
     * @param entity
     */
    private void showAttachments(DiscoveryDynamicEntity entity) {
        // Only the first annex decides what is shown. An empty or missing list, or a null first
        // entry, leaves every attachment view hidden.
        List<AnnexEntity> annexEntities = entity.getPics();
        if (annexEntities == null || annexEntities.isEmpty()) return;
        AnnexEntity annexEntity = annexEntities.get(0);
        if (annexEntity == null) return;
        int type = annexEntity.getAnnexType();
        // This check stands apart from the chain below; types 1, 2 and 7 match none of its
        // branches. Any other type not listed, such as 9, shows no attachment.
        if (type == 1 || type == 2 || type == 7) {//图片视频 遮罩
            showTopAttachmentImage(annexEntity, annexEntities);
        }
        if (type == 3) { //音频
            showVoiceView(entity);
        } else if (type == 5) {//link
            showLinkInfoView(entity);
        } else if (type == 6) { //音乐
            showMusicView(entity);
        } else if (type == 4 ) {//附件付费专辑
            showAlbumView(entity);
        } else if (type == 8) { //附件付费电台
            showTingView(entity);
        } else if (type == 10) { //专栏文章专辑
            showArticleAlbumView(entity);
        } else if (type == 11) {//视频直播相关
            // Type 11 is split by getUnType: 13 or 18 goes to the KTV view, any other value to the
            // live view.
            if (entity.getUnType() == 13 || entity.getUnType() == 18) {//ktv
                showKtvView(entity);
            } else {
                showLiveView(entity);
            }
        } else if (type == 12) {
            showTopicInfoView(entity);
        }
    }

    /**
     * 展示顶部图片或视频封面，多图时显示图片数量
     */
    private void showTopAttachmentImage(AnnexEntity annexEntity, List<AnnexEntity> annexEntities) {
        if (attachmentIv == null) return;
        // An empty base URL leaves the cover and its overlays hidden.
        if (TextUtils.isEmpty(annexEntity.getBaseUrl())) return;
        attachmentIv.setVisibility(View.VISIBLE);
        // The target width is the screen width minus 20 dp.
        attachmentIv.setData(annexEntity.getBaseUrl(),
                DensityUtil.getScreenWidth(getContext()) - DensityUtil.dip2px(getContext(), 20.0f), 2);
        // The play icon appears only when the first annex is of type 1.
        if (videoPlayIv != null && annexEntity.getAnnexType() == 1) {
            videoPlayIv.setVisibility(View.VISIBLE);
        }
        if (picNumTv != null && annexEntities != null) {
            // Counts type-2 entries across the whole list, not just the first. Three images give
            // "共3张"; a single image shows no counter.
            int picCount = 0;
            for (AnnexEntity item : annexEntities) {
                if (item.getAnnexType() == 2) picCount++;
            }
            if (picCount > 1) {
                picNumTv.setVisibility(View.VISIBLE);
                picNumTv.setText("共" + picCount + "张");
            }
        }
    }

    private void showTopicInfoView(DiscoveryDynamicEntity entity) {
        if (topicInfoView == null) return;
        topicInfoView.setVisibility(VISIBLE);
        topicInfoView.init(getContext(), entity);
    }

    private void showKtvView(DiscoveryDynamicEntity entity) {
        if (ktvAnnexView == null) return;
        ktvAnnexView.setVisibility(VISIBLE);
        List<AnnexEntity> annexEntities = entity.getPics();
        AnnexEntity annexEntity = annexEntities.get(0);
        // Passes the first annex's cover URL and id, plus 1 when getUnType is 18 and 0 otherwise
        // (that is, for 13).
        ktvAnnexView.init(annexEntity.getCoverUrl(), "", annexEntity.getAnnexId(), "", entity.getUnType() == 18 ? 1 : 0, false
                , null);
    }

    /**
     * 展示图片或者视频
     */
    private void showVideoOrImgView(DiscoveryDynamicEntity entity) {
        if (annexGalleryView == null) return;
        // A missing or empty list hides the gallery; otherwise the whole entity is handed over
        // with 0 as the first argument.
        if (entity.getPics() == null || entity.getPics().isEmpty()) {
            annexGalleryView.setVisibility(View.GONE);
            return;
        }
        annexGalleryView.setVisibility(View.VISIBLE);
        annexGalleryView.setData(0, entity, null);
    }

    /**
     * 展示语音
     *
     * @param entity
     */
    private void showVoiceView(DiscoveryDynamicEntity entity) {
        if (annexVoiceView == null) return;
        annexVoiceView.setVisibility(VISIBLE);
        // showAttachments has already checked that the list is non-empty and that its first entry
        // is not null before it calls this method.
        AnnexEntity annexEntity = entity.getPics().get(0);
        annexVoiceView.setData(1, annexEntity.getCheckType(), annexEntity.getBaseUrl(), annexEntity.getDuration(), null);
    }

    /**
     * 展示link
     *
     * @param entity
     */
    private void showLinkInfoView(DiscoveryDynamicEntity entity) {
        if (linkInfoView == null) return;
        linkInfoView.setVisibility(VISIBLE);
        AnnexEntity annexEntity = entity.getPics().get(0);
        // An empty title or content is replaced by "未知", so the link card never shows blank text.
        linkInfoView.setData(annexEntity.getCoverUrl(),
                TextUtils.isEmpty(annexEntity.getAnnexTitle()) ?
                        "未知" : annexEntity.getAnnexTitle(),
                TextUtils.isEmpty(annexEntity.getAnnexContent()) ?
                        "未知" : annexEntity.getAnnexContent(),
                annexEntity.getExtraData());
    }

    /**
     * 展示音乐
     *
     * @param entity
     */
    private void showMusicView(DiscoveryDynamicEntity entity) {
        if (annexMusicView == null) return;
        annexMusicView.setVisibility(VISIBLE);
        AnnexEntity annexEntity = entity.getPics().get(0);
        annexMusicView.setData(1,
                String.valueOf(annexEntity.getId()),
                annexEntity.getBaseUrl(),
                annexEntity.getCoverUrl(),
                annexEntity.getAnnexTitle(),
                annexEntity.getAuthor(),
                annexEntity.getDuration()
                , null);
    }

    /**
     * 展示老照片
     */
    private void showOldPhotoView(DiscoveryDynamicEntity entity) {
        if (oldPhotoGalleryView == null) return;
        // Same pattern as the gallery: no pictures hides the view, otherwise the whole entity is
        // passed on.
        if (entity.getPics() == null || entity.getPics().isEmpty()) {
            oldPhotoGalleryView.setVisibility(View.GONE);
        } else {
            oldPhotoGalleryView.setVisibility(View.VISIBLE);
            oldPhotoGalleryView.setData(entity);
        }
    }

    /**
     * 添加专辑数据
     *
     * @param entity
     */
    private void showAlbumView(DiscoveryDynamicEntity entity) {
        if (albumAnnexView == null) return;
        albumAnnexView.setVisibility(VISIBLE);
        AnnexEntity annexEntity = entity.getPics().get(0);
        // Shows the first annex's cover URL, base URL and title, with false as the last argument.
        albumAnnexView.init(annexEntity.getCoverUrl(), annexEntity.getBaseUrl(), annexEntity.getAnnexTitle(), false);
    }

    /**
     * 添加电台数据
     *
     * @param entity
     */
    private void showTingView(DiscoveryDynamicEntity entity) {
        if (tingAnnexView == null) return;
        tingAnnexView.setVisibility(VISIBLE);
        AnnexEntity annexEntity = entity.getPics().get(0);
        String audioId = "";
        // The id is looked up only when the base URL contains "single". If that text appears
        // somewhere other than as a query parameter, getQueryParameter returns null, so audioId
        // can be null as well as empty.
        if (!TextUtils.isEmpty(annexEntity.getBaseUrl()) && annexEntity.getBaseUrl().contains("single")) {
            Uri uri = Uri.parse(annexEntity.getBaseUrl());
            String single = uri.getQueryParameter("single");
            audioId = single;
        }
        tingAnnexView.setData(annexEntity.getCoverUrl(), annexEntity.getAnnexTitle(), annexEntity.getAnnexContent(), annexEntity.getAnnexId(), audioId);
    }

    /**
     * 添加专栏文章专辑
     *
     * @param entity
     */
    private void showArticleAlbumView(DiscoveryDynamicEntity entity) {
        if (articleAlbumView == null) return;
        articleAlbumView.setVisibility(VISIBLE);
        AnnexEntity annexEntity = entity.getPics().get(0);
        // The annex id is a string and is parsed to an int for this view.
        articleAlbumView.setData(annexEntity.getCoverUrl(), annexEntity.getAnnexTitle(), annexEntity.getAnnexContent(), annexEntity.getAuthor(), Integer.parseInt(annexEntity.getAnnexId()));
    }

    /**
     * 展示直播数据
     */
    private void showLiveView(DiscoveryDynamicEntity entity) {
        if (liveAnnexView == null) return;
        liveAnnexView.setVisibility(View.VISIBLE);
        AnnexEntity annexEntity = entity.getPics().get(0);
        // The annex content holds JSON that Gson turns into a CourseBean, which supplies the
        // image, the live URL and the status. Empty content leaves the live view visible but not
        // initialised.
        if (!TextUtils.isEmpty(annexEntity.getAnnexContent())) {
            CourseBean courseBean = new Gson().fromJson(annexEntity.getAnnexContent(), CourseBean.class);
            liveAnnexView.init(courseBean.getImg_url(), courseBean.getLive_url(), (courseBean.getLive_status()), annexEntity.getAnnexId(), "", false, null);
        }
    }
}
