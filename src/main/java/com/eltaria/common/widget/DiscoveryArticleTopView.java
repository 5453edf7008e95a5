/*
 * Fills the detail header for an article-style dynamic: its title, a list of annex items, the
 * author block, tags, goods, topics and a bottom bar of praise, comment, gift and share buttons.
 * bindData must be called first, because it looks up the child views, stores the listener and
 * creates the adapter that later refreshes depend on. After that, refreshData, refreshContentColor
 * and refreshRelated update single areas in place. Most button clicks do no work here; they pass
 * an integer action code and a payload to ItemBtnClickListener. When the entity is null, the
 * header instead shows the signed-in user's own profile from UserConfig, as a preview.
 */
package com.eltaria.common.widget;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.opensource.svgaplayer.SVGAImageView;
import com.tencent.qcloud.tim.uikit.component.face.GiftManager;
import com.tencent.qcloud.tim.uikit.component.face.OnSendGiftMsgListener;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageDynamic;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.RecAgentUtils;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.bean.UserInfoBean;
import com.eltaria.common.entity.AnnexEntity;
import com.eltaria.discovery.activity.TopicDetailActivity;
import com.eltaria.discovery.adapter.DiscoveryArticleEditAdapter;
import com.eltaria.discovery.adapter.DiscoveryDynamicAdapter;
import com.eltaria.discovery.adapter.DynamicRelatedAdapter;
import com.eltaria.discovery.entity.DiscoveryDynamicEntity;
import com.eltaria.discovery.entity.DiscoveryDynamicTopic;
import com.eltaria.discovery.entity.DiscoveryNotePageMainEntity;
import com.eltaria.discovery.entity.DiscoveryPhotoWallEntity;
import com.eltaria.discovery.entity.ForwardEntity;
import com.eltaria.discovery.entity.TopicGoodsInfo;
import com.eltaria.discovery.listener.ItemBtnClickListener;
import com.eltaria.discovery.upload.DynamicParamsHelper;
import com.eltaria.discovery.util.DynamicEditUtil;
import com.eltaria.gallery.api.photopreview.preview1.PreviewBean;
import com.eltaria.util.AppToast;
import com.eltaria.util.ColorUtil;
import com.eltaria.util.DiscoveryDragTouchHelper;
import com.eltaria.util.FontUtil;
import com.eltaria.util.log.LogUtil;
import com.eltaria.widget.praise.ArticleRl;
import com.eltaria.widget.recyclerview.ListBaseAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DiscoveryArticleTopView extends DiscoveryDetailParentView {
    WorkDetailTagView workDetailTagView;
    TopicSpannableTextView topicSpannableTv;
    /**
     * Set on each bindData call; the handlers check it for null before forwarding a click, and
     * some skip the call silently when it is null.
     */
    ItemBtnClickListener listener;
    TextView topicJoinTv;
    TextView locationTv;
    LinearLayout bottomLl;
    /**
     * Looked up in initView; refreshRelated looks it up again if it is still null, so it can run
     * even before initView.
     */
    View relatedLl;
    TextView tvPraise;
    private SVGAImageView praiseSiv;
    TextView tvComment;
    RecyclerView recyclerView;
    /**
     * Replaced on every bindData call. refreshContentColor dereferences it without a check, so
     * calling that method before bindData throws.
     */
    DiscoveryArticleEditAdapter adapter;
    private QATopicView qaTopicView;
    private DiscoveryTopicGoodsView topicGoodsView;
    DiscoveryCourseInfoView courseInfoView;
    private DiscoveryDynamicGoodsView dynamicGoodsView;

    public DiscoveryArticleTopView(Context context) {
        super(context);
    }

    public DiscoveryArticleTopView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Attaches the bottom-bar and right-menu click handlers. Each lambda keeps the entity passed
     * here, so the handlers must be attached again whenever a different entity is bound.
     */
    private void addListener(DiscoveryDynamicEntity entity) {
        rightMenuTv.setOnClickListener(v -> {
            // There are three cases. If the signed-in uid equals the author's uid, the edit screen
            // opens. If the author is already followed, action 35 is sent. Otherwise action 8 is
            // sent with a parameter map.
            if (UserConfig.getInstance().getUid().equals(entity.getUid())) {
                MobAgentUtils.addAgent(getContext(), "xqd_community_content_edit",
                        new Pair<>("pagename", "动态详情页"),
                        new Pair<>("type", "动态"));
                DynamicEditUtil.toEdit(getContext(), entity);
            } else if (entity.isFollow()) {
                MobAgentUtils.addAgent(getContext(), "xqd_sqdetails_hello_click");
                if (listener != null) {
                    listener.onBtnClick(v, 35, 0, null);
                } else {
                    LogUtil.e("DiscoveryDynamicDetailTopView: listener is null in rightMenuTv click");
                }
            } else {
                Map<String, String> params = new HashMap<>();
                params.put("CONTENT_ID", entity.getId() + "");
                params.put("FOLLOW_UID", entity.getUid());
                // This branch is reached only when isFollow() is false, so FOLLOW_STATUS is always
                // "false" here.
                params.put("FOLLOW_STATUS", Boolean.toString(entity.isFollow()));
                if (listener != null) {
                    listener.onBtnClick(v, 8, 0, params);
                }
            }
        });
        findViewById(R.id.ll_praise).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deleted content blocks the action: a toast is shown and the method returns
                // before the listener is reached.
                if (entity.isShowDelImg()) {
                    AppToast.showCustomText1(getContext(), "该内容已被删除，无法操作");
                    return;
                }
                if (listener != null) {
                    listener.onBtnClick(v, 2, 0, null);
                }
            }
        });
        findViewById(R.id.ll_comment).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (entity.isShowDelImg()) {
                    AppToast.showCustomText1(getContext(), "该内容已被删除，无法操作");
                    return;
                }
                // Sends action 3 with a null view and the entity's URL as the payload object, not
                // a map.
                if (listener != null) {
                    Map<String, String> param = new HashMap<>();
                    param.put("CONTENT_ID", entity.getId() + "");
                    listener.onBtnClick(null, 3, 0, entity.getUrl());
                }
            }
        });

        findViewById(R.id.ll_sendGif).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // This handler reads the dynamicEntity field, which this class never assigns,
                // instead of the entity parameter. Its values therefore come from whatever the
                // parent view stored.
                MobAgentUtils.addAgent(getContext(), "xqd_gift_btn",
                        new Pair<>("giftuid", dynamicEntity.getUid()),
                        new Pair<>("pagename", "文章详情页"),
                        new Pair<>("uid", dynamicEntity.getUid())
                );
                // The gift title falls back in order: the title, then the content, then a default
                // label. For example, an empty title with content "hi" gives "hi".
                String title = "社区动态";
                if (!TextUtils.isEmpty(dynamicEntity.getTitle())) {
                    title = dynamicEntity.getTitle();
                } else if (!TextUtils.isEmpty(dynamicEntity.getContent())) {
                    title = dynamicEntity.getContent();
                }
                MessageDynamic messageDynamic = DynamicParamsHelper.createMessageDynamic(dynamicEntity);

                new GiftManager.Builder()
                        .with(getContext())
                        .setUid(dynamicEntity.getUid())
                        .setNickName(dynamicEntity.getNickName())
                        .setMessageDynamic(messageDynamic)
                        .setSource(messageDynamic != null ? 2 : 0, messageDynamic != null ? messageDynamic.getDynamicId() : "0", title)
                        .setV2Scene("community")
                        .setV2RequestId(dynamicEntity.getRequest_id())
                        .setOnSendDiscoverGiftSuccess(new OnSendGiftMsgListener() {
                            @Override
                            public void onSendDiscoverGiftSuccess() {
                                // The behaviour event is pushed only when pageFrom matches the
                                // recommend-feed label. super.bindData sets that label when type
                                // is TYPE_DISCOVER_RECOMMEND_SHOW.
                                if ("社区_推荐".equals(pageFrom)) {
                                    RecAgentUtils.pushDatagrandBhv(7, dynamicEntity.getDatagrandId());
                                }
                            }
                        })
                        .showGiftDialog();
            }
        });

        findViewById(R.id.ll_share).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (entity.isShowDelImg()) {
                    AppToast.showCustomText1(getContext(), "该内容已被删除，无法操作");
                    return;
                }
                // Sharing needs both a non-empty share URL and a listener. If either is missing,
                // the same toast is shown and nothing is sent.
                if (TextUtils.isEmpty(entity.getShareUrl()) || listener == null) {
                    AppToast.showCustomText1(getContext(), "链接不存在，无法分享");
                    return;
                }
                Map<String, String> params = DynamicParamsHelper.getDynamicShareParams(entity);
                listener.onBtnClick(v, 4, 0, params);
            }
        });
    }

    /**
     * Shows the praised or unpraised icon based on getPraise(). When getNeedAnim() is set and the
     * context is an AppCompatActivity, a full-window ArticleRl overlay is added to the decor view
     * and plays from the centre of the icon; the overlay removes itself when its animation ends.
     */
    private void initPraiseAnim(SVGAImageView siv_praise, DiscoveryDynamicEntity entity) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) siv_praise.getLayoutParams();
        siv_praise.setImageResource(entity.getPraise() ? R.mipmap.discovery_card_praise_select : R.mipmap.discovery_card_praise);
        if (entity.getNeedAnim()) {
            if (getContext() != null && getContext() instanceof AppCompatActivity) {
                Rect rect = new Rect();
                // Takes the icon's visible bounds in screen coordinates, so the overlay can place
                // its start point on the icon. For bounds (100,200)-(140,240), the thumb starts at
                // (120,220).
                siv_praise.getGlobalVisibleRect(rect);
                ViewGroup decorView = (ViewGroup) ((AppCompatActivity) getContext()).getWindow().getDecorView();
                ArticleRl articleRl = new ArticleRl(getContext());
                decorView.addView(articleRl, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                articleRl.setListener(new ArticleRl.OnArticleRlListener() {
                    @Override
                    public void onAnimEnd() {
                        decorView.removeView(articleRl);
                    }
                }).setThumb(rect.left + rect.width() / 2.f, rect.top + rect.height() / 2.f, articleRl);
            }
            // Clears the flag after one run, so a later bind or refresh of the same entity shows
            // only the static icon. The flag is cleared even when the context was not an activity
            // and no animation played.
            if (entity.getNeedAnim()) {
                entity.setNeedAnim(false);
            }
        }
    }

    /**
     * Looks up child views and assigns both this class's fields and inherited ones such as
     * islandTitleViewLl, articleTitleTv and praiseLl. bindData calls it before super.bindData. It
     * does not set the header fields (rriv_header, tvName and others); the null-entity branch of
     * bindData looks those up itself.
     */
    private void initView() {
        workDetailTagView = findViewById(R.id.workDetailTagView);
        islandTitleViewLl = (FrameLayout) findViewById(R.id.islandTitleViewLl);
        islandTitleTv = (TextView) findViewById(R.id.islandTitleTv);
        islandTitleTag = (ImageView) findViewById(R.id.islandTitleTag);
        islandCountTv = (TextView) findViewById(R.id.islandCountTv);
        articleTitleTv = (TextView) findViewById(R.id.articleTitleTv);
        recyclerView = findViewById(R.id.recyclerView);
        topicSpannableTv = findViewById(R.id.topicSpannableTv);
        topicJoinTv=findViewById(R.id.topicJoinTv);
        locationTv = findViewById(R.id.locationTv);
        bottomLl = findViewById(R.id.bottomLl);
        courseInfoView = findViewById(R.id.courseInfoView);
        rightMenuTv = findViewById(R.id.rightMenuTv);
        relatedLl = findViewById(R.id.relatedLl);
        praiseLl = findViewById(R.id.praiseLl);
        praiseHeaderLl = findViewById(R.id.praiseHeaderLl);
        allPraiseTv = findViewById(R.id.allPraiseTv);
        tvPraise = findViewById(R.id.tv_praise);
        praiseSiv = findViewById(R.id.siv_praise);
        tvComment = findViewById(R.id.tv_comment);
        redPocketFl = findViewById(R.id.redPocketFl);
        overTv = findViewById(R.id.overTv);
        qaTopicView = findViewById(R.id.qaTopicView);
        dynamicGoodsView = findViewById(R.id.dynamicGoodsView);
        extraInfoTv = findViewById(R.id.extraInfoTv);
        bottomDateTv = findViewById(R.id.bottomDateTv);
        sendGiftHeaderView = findViewById(R.id.sendGiftHeaderView);
        sendGiftAndUrgeView = findViewById(R.id.sendGiftAndUrgeView);
    }

    @Override
    public void initExtraInfoView(DiscoveryDynamicEntity entity) {
        LinearLayout extraInfoLl = findViewById(R.id.extraInfoLl);
        // Only the user's showStr is ever appended, so the row is hidden whenever there is no user
        // or that string is empty.
        StringBuffer sb = new StringBuffer();
        if (entity.getUser() != null && !TextUtils.isEmpty(entity.getUser().showStr)) {
            sb.append(entity.getUser().showStr);
        }
        if (TextUtils.isEmpty(sb.toString())) {
            extraInfoLl.setVisibility(GONE);
        } else {
            extraInfoLl.setVisibility(VISIBLE);
            extraInfoTv.setText(sb.toString());
        }
    }

    @Override
    public void refreshContentColor(DiscoveryNotePageMainEntity.ListEntity entity) {
        // Passes the colour on only when ColorUtil.isColor accepts it. A null entity or an invalid
        // value sends an empty string, which the adapter receives as the reset value.
        if (entity != null && ColorUtil.isColor(entity.contentColor)) {
            adapter.setContentColor(entity.contentColor);
        } else {
            adapter.setContentColor("");
        }
    }

    /**
     * Binds everything in order. It looks up views, runs the shared parent setup, builds a new
     * adapter and fills it, then branches on whether an entity exists. dataList is dereferenced at
     * the end without a check, so it must not be null; entity may be null.
     */
    public void bindData(DiscoveryDynamicEntity entity, String articleTitle, List<AnnexEntity> dataList, int type, ItemBtnClickListener listener) {
        initView();
        // Picks the page-from label from type: the recommend-feed label for
        // TYPE_DISCOVER_RECOMMEND_SHOW, and the article-detail label otherwise.
        super.bindData(entity, type, type == DiscoveryDynamicAdapter.TYPE_DISCOVER_RECOMMEND_SHOW ? "社区_推荐" : "文章-详情", listener);
        this.listener = listener;
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // With a null entity, the adapter receives an empty uid and false for editorFrom.
        DiscoveryArticleEditAdapter adapter = new DiscoveryArticleEditAdapter(getContext(), type, entity == null ? "" : entity.getUid(), entity == null ? false : entity.isEditorFrom());
        this.adapter = adapter;
        recyclerView.setAdapter(adapter);
        refreshGiftUrgeView();

        //加载岛屿
        initIslandTitleView(entity);

        // The title is set only when it is non-empty; otherwise the text view keeps its previous
        // text.
        if (!TextUtils.isEmpty(articleTitle)) {
            articleTitleTv.setText(articleTitle);
        }

        refreshTitleColor(null);
        articleTitleTv.setTextSize(FontUtil.getDetailArticleTitleFontSize());
        adapter.setDataList(dataList);
        adapter.setListener((view, action, pos, object) -> {
            // Finds the clicked annex by position before checking the action, so pos must be a
            // valid index for every action the adapter reports.
            AnnexEntity url = adapter.getDataList().get(pos);
            if (action == 105) {
                // For type 2, the gallery preview gets only annexType 2 items from the adapter
                // list, and initPos is the clicked item's index in that filtered list. For
                // example, with [text, imageA, text, imageB] and imageB clicked, the list is [A,
                // B] and initPos is 1.
                if (type == 2) {
                    List<PreviewBean> list = new ArrayList<>();
                    int initPos = 0;
                    for (AnnexEntity data : adapter.getDataList()) {
                        if (data.getAnnexType() == 2) {
                            list.add(new PreviewBean(data.getBaseUrl(), "", ""));
                            // Matches by reference, so initPos stays 0 unless the clicked object
                            // is itself in the list.
                            if (data == url) {
                                initPos = list.size() - 1;
                            }
                        }
                    }
                    ARouter.getInstance().build("/gallery/PreviewActivity")
                            .withSerializable("photo_datas", (Serializable) list)
                            .withInt("POS", initPos)
                            .withBoolean("MORE", true)
                            .withBoolean("showMoreMenu", type == 2 ? false : true)
                            .navigation(getContext());
                } else {
                    // For other types, the list is built from entity.getPics() rather than the
                    // adapter's data. initPos moves only if the clicked adapter item is the same
                    // object as one of those pics; otherwise the preview opens at index 0.
                    List<DiscoveryPhotoWallEntity.Listbean> list = new ArrayList<>();
                    int initPos = 0;
                    for (AnnexEntity data : entity.getPics()) {
                        if (data.getAnnexType() == 2) {
                            DiscoveryPhotoWallEntity.Listbean pic = new DiscoveryPhotoWallEntity.Listbean();
                            pic.isFollow = entity.isFollow();
                            pic.objId = entity.getId();
                            pic.user = new UserInfoBean();
                            // Copies the author's details into each picture entry; this needs
                            // entity.getUser() to be non-null.
                            pic.user.setUid(entity.getUser().uid);
                            pic.user.setNickname(entity.getUser().nickname);
                            pic.user.setAvatar(entity.getUser().avatar);
                            pic.user.setAvatarDecoration(entity.getUser().avatarDecoration);
                            pic.user.setAvatarStatus(entity.getUser().avatarStatus);
                            pic.url = data.getBaseUrl();
                            pic.objType = 1;
                            pic.annexType = 2;
                            list.add(pic);
                            if (data == url) {
                                initPos = list.size() - 1;
                            }
                        }
                    }
                    // Stores the author uid in DiscoveryDragTouchHelper before the photo preview
                    // screen is opened.
                    DiscoveryDragTouchHelper.setToUid(entity.getUid());
                    ARouter.getInstance().build("/app/DynamicPhotoPreviewActivity")
                            .withSerializable("datalist", (Serializable) list)
                            .withInt("initPos", initPos)
                            .withInt("pageFrom", 1)
                            .withSerializable("dynamicEntity", entity).navigation(view.getContext());
                }
            } else if (action == 106) {
                // Action 106 opens a preview of a single item, built from this annex's base URL
                // and cover URL.
                List<PreviewBean> list = new ArrayList<>();
                list.add(new PreviewBean(url.getBaseUrl(), "", url.getCoverUrl(), "", ""));
                ARouter.getInstance().build("/gallery/PreviewActivity")
                        .withSerializable("photo_datas", (Serializable) list)
                        .withBoolean("showMoreMenu", type == 2 ? false : true)
                        .navigation(getContext());
            }
        });
        if (entity != null) {
            bottomLl.setVisibility(View.VISIBLE);
            tvComment.setText(entity.getCommentText());
            tvPraise.setText(entity.getPraiseText());
            initPraiseAnim(praiseSiv, entity);

            showPraiseUser(entity);

            showSendGifUser(entity);

            // Runs after initIslandTitleView, so a course with a positive id overrides the island
            // title by hiding it and shows the course view instead.
            if (entity.getCourseInfo() != null && entity.getCourseInfo().id > 0) {
                islandTitleViewLl.setVisibility(GONE);
                courseInfoView.setVisibility(VISIBLE);
                courseInfoView.init(null, entity,true);
            } else {
                courseInfoView.setVisibility(GONE);
            }

            workDetailTagView.addListener(new WorkDetailTagView.SpannableAllListener() {
                @Override
                public void onClickEssenceTopic(int topicId) {
                    TopicDetailActivity.startSelfFromTag(getContext(),topicId);
                }
            });
            /**编辑推荐  精华  等各种标签**/
            workDetailTagView.setEditorTag(entity.getEditorTag()==1);
            workDetailTagView.setRankTagBean(entity.getRankTag());
            workDetailTagView.setContent(1, entity.getTag(), "");

            refreshRightBtnView(entity);


            if (!TextUtils.isEmpty(entity.getLocation())) {
                locationTv.setVisibility(VISIBLE);
                locationTv.setText(entity.getLocation());
            } else {
                locationTv.setVisibility(GONE);
            }

            addListener(entity);

            initUrgeView(entity);

            //添加动态关联商品
            if (entity.getIsTopic() != null && entity.getIsTopic().size() > 0) {
                topicGoodsView = findViewById(R.id.topicGoodsView);
                ArrayList<TopicGoodsInfo> goodsInfoList = new ArrayList<>();
                for (DiscoveryDynamicTopic discoveryDynamicTopic : entity.getIsTopic()) {
                    List<TopicGoodsInfo> goodsInfo = discoveryDynamicTopic.goodsInfo;
                    if (goodsInfo != null && goodsInfo.size() > 0) {
                        goodsInfoList.addAll(discoveryDynamicTopic.goodsInfo);
                    }
                }
                topicGoodsView.init(goodsInfoList);
            }
            // Called for every non-null entity, whatever getGoodsList() returns.
            dynamicGoodsView.init(entity.getGoodsList(),entity.getId(),4);
        } else {
            bottomLl.setVisibility(View.GONE);
            locationTv.setVisibility(View.GONE);
        }
        // This second check on the entity runs the parent view's shared refreshes and the topic
        // and QA setup, after the bottom bar has been handled.
        if (entity != null) {
            loadCommonView(entity,0);
            refreshBonusView(entity);
            refreshHeaderView(entity);
            refreshQAView(entity);

            /**文章详情各种样式纸张**/
            refreshNotePageAndMusic(entity.getBgTpl(), entity.getBgMusic(), 0);

            // Both topic text views use font size level 7 from FontUtil.
            topicSpannableTv.setTextSize(FontUtil.getFontSize(7));
            topicJoinTv.setTextSize(FontUtil.getFontSize(7));
            if (entity.getIsTopic() != null) {
                List<DiscoveryDynamicTopic> isTopic = entity.getIsTopic();
                if (isTopic == null) isTopic = new ArrayList<>();
                topicSpannableTv.setContent(isTopic, topic -> {
                    // Topic taps open the topic page except when type is 2. The topic id string is
                    // parsed to an int, so a non-numeric id throws NumberFormatException.
                    if (topic != null && type != 2) {
                        TopicDetailActivity.startSelf(getContext(), Integer.parseInt(topic.topic.getId()));
                    }
                });
            }

            //问答的相关信息
            qaTopicView.initData(entity);

            MobAgentUtils.addAgent(getContext(), "xqd_community_article_detail_style",
                    new Pair<>("papername", entity.getBgTpl() != null ? entity.getBgTpl().title : ""),
                    new Pair<>("musicname", entity.getBgMusic() != null ? entity.getBgMusic().title : ""));
        } else {

            // With no entity, the header views are looked up here because initView does not assign
            // them. The header is then filled from the signed-in user's UserConfig values.
            rriv_header = findViewById(R.id.rriv_header);
            tvName = findViewById(R.id.tv_name);
            levelIv = findViewById(R.id.levelIv);
            ageGenderTv = findViewById(R.id.ageGenderTv);
            sendGiftAndUrgeView.setVisibility(View.GONE);

            tvName.setShowVipColor(UserConfig.getInstance().getShowVipNick()).build().setText(UserConfig.getInstance().getNickName());
            ageGenderTv.setVisibility(View.VISIBLE);
            ageGenderTv.setText("");
            // A gender value of 1 selects the male icon and background; any other value selects
            // the female ones.
            ageGenderTv.setCompoundDrawablesWithIntrinsicBounds(UserConfig.getInstance().getGender() == 1 ? R.mipmap.icon_dynamic_male : R.mipmap.icon_dynamic_female, 0, 0, 0);
            ageGenderTv.setBackgroundResource(UserConfig.getInstance().getGender() == 1 ? R.drawable.shape_638ffb_r : R.drawable.shape_ff79b8_r);

            rriv_header.with().setType(UserConfig.getInstance().getInt("MEMBER_TYPE"))
                    .setAvatar(UserConfig.getInstance().getAvatar())
                    .setShowVip(UserConfig.getInstance().getShowVip())
                    .setDecoration(UserConfig.getInstance().getAvatarDecoration())
                    .setAvatarStatus(UserConfig.getInstance().getAvatarStatus())
                    .setShowDefaultDecoration(true)
                    .build();

            rriv_header.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityConTroller.toUserDetail(getContext(), UserConfig.getInstance().getUid(),
                            new Pair<>("uid", UserConfig.getInstance().getUid()),
                            new Pair<>("pagename", "社区"));
                }
            });
            levelIv.setVisibility(View.GONE);

            // Placeholder text for the preview, since there is no entity to take real values from.
            extraInfoTv.setText("刚刚 阅读数 0");
            findViewById(R.id.relatedScrollView).setVisibility(GONE);
        }

        // The hint about long-pressing to copy appears only for type 3, only when some annex has
        // type 9, and only while the stored flag is unset. Setting the flag stops it from showing
        // on later binds.
        if (dataList.size() > 0) {
            boolean hasTextAnex = false;
            for (AnnexEntity annexEntity : dataList) {
                if (annexEntity.getAnnexType() == 9) {
                    hasTextAnex = true;
                }
            }
            //存在文字附件，长按提示
            if (hasTextAnex && !SpManager.getCommonInstance().getBoolean("show_dynamic_copy_text_dialog")
                    && type == 3) {
                AppToast.showCustomText1(getContext(), "长按文字可复制哦~");
                SpManager.getCommonInstance().putBoolean("show_dynamic_copy_text_dialog", true);
            }
        }
    }

    /**
     * 根据动作刷新对应的显示
     *
     * @param entity
     * @param action1
     */
    public void refreshData(DiscoveryDynamicEntity entity, String action1) {
        // Updates only the area tied to the action string. Empty or unknown actions are ignored,
        // and the delete-comment and store actions do nothing.
        if (!TextUtils.isEmpty(action1)) {
            if (action1.equals("ACTION_SEND_GIFT")) {
                showSendGifUser(entity);
            } else if (action1.equals("ACTION_FOLLOW")) {
                refreshRightBtnView(entity);
            } else if (action1.equals("ACTION_DELETE_COMMENT")) {

            } else if (action1.equals("ACTION_STORE")) {

            } else if (action1.equals("ACTION_PRAISE")) {
                tvPraise.setText(entity.getPraiseText());
                // The animation flag is set only when the entity is now praised, so un-praising
                // just swaps the icon with no animation.
                if (entity.getPraise()) {
                    entity.setNeedAnim(true);
                }
                initPraiseAnim(praiseSiv, entity);

                showPraiseUser(entity);

            } else if (action1.equals("ACTION_BONUS")) {
                refreshBonusView(entity);
            }
        }
    }

    /**
     * Shows the related list when related is non-empty, creating a new adapter and layout manager
     * on each call. A null or empty list hides the container, the list and its divider.
     */
    public void refreshRelated(List<ForwardEntity> related) {
        if(relatedLl==null) {
            relatedLl = findViewById(R.id.relatedLl);
        }
        RecyclerView relatedRv = findViewById(R.id.relatedRv);
        View relatedRvLineView = findViewById(R.id.relatedRvLineView);
        if (related != null && !related.isEmpty()) {
            relatedLl.setVisibility(VISIBLE);
            relatedRv.setVisibility(VISIBLE);
            relatedRvLineView.setVisibility(VISIBLE);
            ListBaseAdapter<ForwardEntity> adapter = new DynamicRelatedAdapter(getContext());
            relatedRv.setLayoutManager(new LinearLayoutManager(getContext()));
            relatedRv.setAdapter(adapter);
            adapter.setDataList(related);
        } else {
            relatedLl.setVisibility(GONE);
            relatedRv.setVisibility(GONE);
            relatedRvLineView.setVisibility(GONE);
        }
    }
}
