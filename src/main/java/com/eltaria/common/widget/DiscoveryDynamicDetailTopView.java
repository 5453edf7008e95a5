/*
 * Fills the top part of a community post detail screen from a DiscoveryDynamicEntity: the author
 * header, title, text with topics, tags, one attachment or forwarded-post preview, and the praise,
 * comment, gift and share action row. bindData is the entry point. It first looks up the child
 * views through initView, then passes the entity to the parent's bindData, then fills one of two
 * layouts. When pageType is 2, the header comes from the signed-in user's own profile and most
 * controls are hidden; otherwise counters, listeners and side panels come from the entity.
 * refreshData and refreshRelated later redraw single parts, and the praise click changes the bound
 * entity in place, so that entity is state shared with later refreshes.
 */
package com.eltaria.common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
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
import com.eltaria.common.entity.AnnexEntity;
import com.eltaria.discovery.activity.TopicDetailActivity;
import com.eltaria.discovery.adapter.DiscoveryDynamicAdapter;
import com.eltaria.discovery.adapter.DynamicRelatedAdapter;
import com.eltaria.discovery.entity.DiscoveryDynamicEntity;
import com.eltaria.discovery.entity.DiscoveryDynamicTopic;
import com.eltaria.discovery.entity.DiscoveryNotePageMainEntity;
import com.eltaria.discovery.entity.ForwardEntity;
import com.eltaria.discovery.entity.OperationEntity;
import com.eltaria.discovery.entity.TopicGoodsInfo;
import com.eltaria.discovery.listener.ItemBtnClickListener;
import com.eltaria.discovery.upload.DynamicParamsHelper;
import com.eltaria.discovery.util.DynamicEditUtil;
import com.eltaria.home.bean.CourseBean;
import com.eltaria.mobagent.V9000Agent;
import com.eltaria.util.AppToast;
import com.eltaria.util.ColorUtil;
import com.eltaria.util.DensityUtil;
import com.eltaria.util.FontUtil;
import com.eltaria.util.NonAgeManage;
import com.eltaria.util.ToolsUtils;
import com.eltaria.util.log.LogUtil;
import com.eltaria.widget.NoTouchLinearLayout;
import com.eltaria.widget.praise.ArticleRl;
import com.eltaria.widget.recyclerview.ListBaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DiscoveryDynamicDetailTopView extends DiscoveryDetailParentView {
    /**
     * Passed as the last argument of both setContent calls in showTextContentView, so the body
     * text gets this large line limit instead of a small collapsed one.
     */
    final int CONTENT_LINES = 1000;//不设文本框的最大行数

    /**
     * Holds the underlined activity entry text. bindData hides it when the entity has no activity
     * info or the info's text is empty.
     */
    public TextView v7300ActivityTv;
    //标签内容
    WorkDetailTagView workDetailTagView;
    /**
     * Shown only when the entity carries course info with an id above zero; in that case bindData
     * also hides the island title row.
     */
    DiscoveryCourseInfoView courseInfoView;
    private TopicSpannableTextView topicSpannableTv;
    /**
     * Entry area shown only when the entity's isAi value is 1; clicking it logs an event and
     * routes to another screen.
     */
    public ViewGroup aiGenerateCl;
    /**
     * Placeholder shown instead of dynamicContentLl when the entity reports isShowDelImg; bindData
     * always sets the two to opposite visibility.
     */
    private FrameLayout removeDynamicFl;
    private TextView tvComment, locationTv, browseTv;
    private TextView tvPraise;
    private SVGAImageView praiseSiv;
    private ImageView stickIv;//置顶
    private LinearLayout relatedLl;//相关推荐
    /**
     * Main content container. Only in the pageType 2 layout is its touch interception switched on.
     */
    private NoTouchLinearLayout dynamicContentLl;
    /**
     * Action row holder, hidden in the pageType 2 layout.
     */
    private ViewGroup actionFl;
    /**
     * Container of the forwarded-post child views; refreshForwardView finds those children inside
     * it on every call.
     */
    private RelativeLayout forwardRl;
    private QATopicView qaTopicView;
    private DiscoveryTopicGoodsView topicGoodsView;
    private DiscoveryDynamicGoodsView dynamicGoodsView;

    /**
     * Assigned in bindData after initView and super.bindData. The click listeners, initPraiseAnim
     * and refreshForwardView read it, and refreshForwardView needs it non-null for display
     * metrics.
     */
    private Context mContext;
    /**
     * Chooses which pin flag drives stickIv: the group-top flag when true, the general top flag
     * when false. The same rule is applied in bindData and in the ACTION_STICK refresh.
     */
    private boolean showGroupStick;
    /**
     * Time in milliseconds of the last praise click that was accepted; a click less than 500 ms
     * after it is ignored.
     */
    private long clickTime;

    /**
     * Attachment views for the post's own annex. refreshForwardView shows at most one of them,
     * chosen by unType and the first annex's type.
     */
    private V9200DynamicGalleryView annexGalleryView;
    private OldPhotoGalleryView oldPhotoGalleryView;
    private PublishAnnexLinkInfoView linkInfoView;
    private PublishAnnexVoiceView annexVoiceView;
    private PublishAnnexMusicView annexMusicView;
    private PublishAnnexAlbumView albumAnnexView;
    private PublishAnnexTingInfoView tingAnnexView;
    private PublishAnnexArticleAlbumView articleAlbumView;
    private PublishAnnexLiveView liveAnnexView;
    private PublishAnnexKtvView ktvAnnexView;
    private PublishAnnexActivityView operationActivityAnnexView;
    private PublishMedalView medalView;
    private PublishUserCardView publishUserCardView;
    private PublishOfflineEventView offlineEventView;
    private PublishAnnexTopicInfoView topicInfoView;
    /**
     * Only its text size is set here, from the same font size index as the topic text.
     */
    private TextView topicJoinTv;
    /**
     * Child views are not looked up here; every field stays null until bindData runs initView.
     */
    public DiscoveryDynamicDetailTopView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Binds one entity. The order is: look up views, hand the entity and a page label to the
     * parent, store context, flags and pageType, then fill the activity entry, title and one of
     * two layouts. It finishes with the island title, answer view, tags, body text and attachment
     * or forward preview. If pageType is not 2 and the entity's uid is empty, the method returns
     * early, so everything after the pin icon is left as it was.
     */
    @SuppressLint("WrongViewCast")
    public void bindData(Context mContext, ItemBtnClickListener listener, DiscoveryDynamicEntity discoveryDynamicEntity, boolean showGroupStick, int pageType) {
        initView();
        // The parent receives the label "社区_推荐" when pageType equals the adapter's
        // TYPE_DISCOVER_RECOMMEND_SHOW, and "动态-详情" for any other page type.
        super.bindData(discoveryDynamicEntity, pageType, pageType == DiscoveryDynamicAdapter.TYPE_DISCOVER_RECOMMEND_SHOW ? "社区_推荐" : "动态-详情", listener);
        this.mContext = mContext;
        this.showGroupStick = showGroupStick;
        this.pageType = pageType;
        refreshGiftUrgeView();
        loadCommonView(discoveryDynamicEntity, pageType);
        //活动入口
        if (discoveryDynamicEntity.getActivityInfo() != null && !TextUtils.isEmpty(discoveryDynamicEntity.getActivityInfo().text)) {
            String activityInfo = discoveryDynamicEntity.getActivityInfo().text;
            v7300ActivityTv.setVisibility(View.VISIBLE);
            SpannableString spannableString = new SpannableString(activityInfo);
            UnderlineSpan underlineSpan = new UnderlineSpan();
            // The span runs from 0 to the full length, so the whole activity text is underlined; a
            // 6-character text gets the underline on characters 0 to 5.
            spannableString.setSpan(underlineSpan, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            v7300ActivityTv.setText(spannableString);

            v7300ActivityTv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The outer-class qualifier is needed because bindData's parameter mContext
                    // hides the field inside this method. The link is read from the entity when
                    // the click happens, not when the view is bound.
                    ActivityConTroller.toPage(DiscoveryDynamicDetailTopView.this.mContext, discoveryDynamicEntity.getActivityInfo().link);
                }
            });

        } else {
            v7300ActivityTv.setVisibility(View.GONE);
        }

        // An empty or null title hides the title view entirely instead of leaving an empty line.
        if (!TextUtils.isEmpty(discoveryDynamicEntity.getTitle())) {
            dynamicTitleTv.setVisibility(VISIBLE);
            dynamicTitleTv.setText(discoveryDynamicEntity.getTitle());
        } else {
            dynamicTitleTv.setVisibility(GONE);
        }
        refreshTitleColor(null);
        dynamicTitleTv.setTextSize(FontUtil.getDetailContentFontSize());
        // Layout for pageType 2. The header is built from UserConfig, the signed-in user's stored
        // profile, and not from the entity. Menu, pin, view count, location, action row, level
        // icon, gift row and related list are all hidden.
        if (pageType == 2) {
            rightMenuTv.setVisibility(View.GONE);
            stickIv.setVisibility(View.GONE);
            browseTv.setVisibility(View.GONE);
            locationTv.setVisibility(View.GONE);
            actionFl.setVisibility(View.GONE);
            levelIv.setVisibility(GONE);
            // initView does not look up these three views, so this branch finds them itself before
            // using them.
            rriv_header = findViewById(R.id.rriv_header);
            tvName = findViewById(R.id.tv_name);
            ageGenderTv = findViewById(R.id.ageGenderTv);
            sendGiftAndUrgeView.setVisibility(View.GONE);
            tvName.setShowVipColor(UserConfig.getInstance().getShowVipNick())
                    .build().setText(UserConfig.getInstance().getNickName());
            ageGenderTv.setVisibility(View.VISIBLE);
            // The text is cleared so that only the compound gender icon shows. A gender value of 1
            // picks the male icon and background; any other value picks the female ones.
            ageGenderTv.setText("");
            ageGenderTv.setCompoundDrawablesWithIntrinsicBounds(UserConfig.getInstance().getGender() == 1 ? R.mipmap.icon_dynamic_male : R.mipmap.icon_dynamic_female, 0, 0, 0);
            ageGenderTv.setBackgroundResource(UserConfig.getInstance().getGender() == 1 ? R.drawable.shape_638ffb_r : R.drawable.shape_ff79b8_r);
            // The avatar builder is fed the member type, avatar, VIP flag, decoration and avatar
            // status from UserConfig, with the default decoration turned on.
            rriv_header.with().setType(UserConfig.getInstance().getInt("MEMBER_TYPE"))
                    .setAvatar(UserConfig.getInstance().getAvatar()).setShowVip(UserConfig.getInstance().getShowVip())
                    .setDecoration(UserConfig.getInstance().getAvatarDecoration())
                    .setAvatarStatus(UserConfig.getInstance().getAvatarStatus())
                    .setShowDefaultDecoration(true).build();
            extraInfoTv = findViewById(R.id.extraInfoTv);
            // A fixed "just now" text replaces the time line, since this layout does not read the
            // post's own time.
            extraInfoTv.setText("刚刚");
            findViewById(R.id.relatedScrollView).setVisibility(View.GONE);
            dynamicContentLl.setInterceptTouch(true);
        } else {
            // Layout for every other pageType. This branch fills the menu button, gift row, pin,
            // counters, listeners and side panels from the entity.
            refreshRightBtnView(discoveryDynamicEntity);
            findViewById(R.id.ll_sendGif).setVisibility(VISIBLE);
            // Picks the group pin flag or the general pin flag according to showGroupStick, so a
            // post pinned in a group but not globally shows the icon only when showGroupStick is
            // true.
            boolean stickVisible = showGroupStick ? discoveryDynamicEntity.isGroupTop() : discoveryDynamicEntity.isTop();
            stickIv.setVisibility(stickVisible ? View.VISIBLE : GONE);
            // An empty uid returns from bindData itself. The island title, answer view, tags, body
            // text and forward preview below are then not refreshed for this entity.
            if (TextUtils.isEmpty(discoveryDynamicEntity.getUid())) {
                return;
            }
            // The view count is shown only to the post's author and only when it is above zero; an
            // exposure number of 120 displays as "浏览量120".
            if (discoveryDynamicEntity.getExposureNum() > 0 && discoveryDynamicEntity.getUid().equals(UserConfig.getInstance().getUid())) {
                browseTv.setVisibility(View.VISIBLE);
                browseTv.setText(String.format("浏览量%s", discoveryDynamicEntity.getExposureNum()));
            } else {
                browseTv.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(discoveryDynamicEntity.getLocation())) {
                locationTv.setVisibility(View.VISIBLE);
                locationTv.setText(discoveryDynamicEntity.getLocation());
            } else {
                locationTv.setVisibility(View.GONE);
            }
            // A deleted post swaps the content block for the removal placeholder. The action
            // listeners added below also check the same flag and show a toast instead of acting.
            if (discoveryDynamicEntity.isShowDelImg()) {
                dynamicContentLl.setVisibility(View.GONE);
                removeDynamicFl.setVisibility(VISIBLE);
            } else {
                dynamicContentLl.setVisibility(VISIBLE);
                removeDynamicFl.setVisibility(GONE);
            }

            //奖金领取
            refreshBonusView(discoveryDynamicEntity);
            refreshHeaderView(discoveryDynamicEntity);
            refreshQAView(discoveryDynamicEntity);
            refreshNotePageAndMusic(discoveryDynamicEntity.getBgTpl(), discoveryDynamicEntity.getBgMusic(), 0);
            // Wires the menu, praise, comment, gift and share clicks for this entity.
            // setOnClickListener keeps one listener per view, so each bind replaces the previous
            // entity's handlers.
            addListener(discoveryDynamicEntity);
            tvComment.setText(discoveryDynamicEntity.getCommentText());
            tvPraise.setText(discoveryDynamicEntity.getPraiseText());
            // Sets the praise icon from the entity's praise flag; the burst animation plays only
            // if the entity's needAnim flag is set.
            initPraiseAnim(praiseSiv, discoveryDynamicEntity);

            if (discoveryDynamicEntity.getCourseInfo() != null && discoveryDynamicEntity.getCourseInfo().id > 0) {
                islandTitleViewLl.setVisibility(View.GONE);
                courseInfoView.setVisibility(View.VISIBLE);
                courseInfoView.init(null, discoveryDynamicEntity, true);
            } else {
                courseInfoView.setVisibility(View.GONE);
            }

            //点击AI入口
            aiGenerateCl.setOnClickListener(view -> {
                MobAgentUtils.addAgent(DiscoveryDynamicDetailTopView.this.mContext, V9000Agent.XQD_DYNAMICXQ_POETRYRK_CLICK);
                ARouter.getInstance().build("/app/DiscoveryVerseWeaverActivity").navigation(DiscoveryDynamicDetailTopView.this.mContext);
            });
            //AI入口曝光
            if (discoveryDynamicEntity.getIsAi() == 1) {
                MobAgentUtils.addAgent(mContext, V9000Agent.XQD_DYNAMICXQ_POETRYRK_EXPOSURE);
            }
            aiGenerateCl.setVisibility(discoveryDynamicEntity.getIsAi() == 1 ? View.VISIBLE : View.GONE);

            //点赞用户
            showPraiseUser(discoveryDynamicEntity);
            //送礼物用户
            showSendGifUser(discoveryDynamicEntity);
            //送礼一键催更
            initUrgeView(discoveryDynamicEntity);

            //显示话题关联的产品
            if (discoveryDynamicEntity.getIsTopic() != null && discoveryDynamicEntity.getIsTopic().size() > 0) {
                ArrayList<TopicGoodsInfo> topicGoodsInfoList = new ArrayList<>();
                for (DiscoveryDynamicTopic discoveryDynamicTopic : discoveryDynamicEntity.getIsTopic()) {
                    if (discoveryDynamicTopic.goodsInfo != null && discoveryDynamicTopic.goodsInfo.size() > 0) {
                        topicGoodsInfoList.addAll(discoveryDynamicTopic.goodsInfo);
                    }
                }
                topicGoodsView.init(topicGoodsInfoList);
            }

            //商品信息
            dynamicGoodsView.init(discoveryDynamicEntity.getGoodsList(), discoveryDynamicEntity.getId(), 4);

        }
        // Runs for both layouts, after the branch above, unless the early return for an empty uid
        // was taken.
        initIslandTitleView(discoveryDynamicEntity);
        //回答内容区域
        qaTopicView.initData(discoveryDynamicEntity, pageType);

        // Tapping an essence topic inside the tag view opens that topic's detail page through
        // startSelfFromTag.
        workDetailTagView.addListener(new WorkDetailTagView.SpannableAllListener() {
            @Override
            public void onClickEssenceTopic(int topicId) {
                TopicDetailActivity.startSelfFromTag(getContext(), topicId);
            }
        });
        //是否是编辑推荐
        workDetailTagView.setEditorTag(discoveryDynamicEntity.getEditorTag() == 1);
        //排行榜tag
        workDetailTagView.setRankTagBean(discoveryDynamicEntity.getRankTag());
        //作品标签
        workDetailTagView.setContent(1, discoveryDynamicEntity.getTag(), "");

        topicSpannableTv.setTextSize(FontUtil.getFontSize(7));
        topicJoinTv.setTextSize(FontUtil.getFontSize(7));
        // Fills the body text and topic line; this must come after the font sizes above are set,
        // because showTextContentView sets the body size again itself.
        showTextContentView(contentTv, topicSpannableTv,  discoveryDynamicEntity);
        // Runs last because it lays out the attachment area below the body text and reads
        // mContext, which must already be assigned.
        refreshForwardView(discoveryDynamicEntity);
    }

    @Override
    public void initExtraInfoView(DiscoveryDynamicEntity discoveryDynamicEntity) {
        LinearLayout extraInfoLl = findViewById(R.id.extraInfoLl);
        StringBuffer stringBuffer = new StringBuffer();
        if (discoveryDynamicEntity.getUser() != null && !TextUtils.isEmpty(discoveryDynamicEntity.getUser().showStr)) {
            stringBuffer.append(discoveryDynamicEntity.getUser().showStr);
        }
        if (TextUtils.isEmpty(stringBuffer.toString())) {
            extraInfoLl.setVisibility(GONE);
        } else {
            extraInfoLl.setVisibility(VISIBLE);
            extraInfoTv.setText(stringBuffer.toString());
        }
    }

    @Override
    public void refreshContentColor(DiscoveryNotePageMainEntity.ListEntity discoveryPageBean) {
        if (discoveryPageBean != null && ColorUtil.isColor(discoveryPageBean.contentColor)) {
            contentTv.setTextColor(Color.parseColor(discoveryPageBean.contentColor));
        } else {
            contentTv.setTextColor(Color.parseColor("#4D4D4D"));
        }
    }

    /**
     * Redraws one part of the header after an action, using the entity passed in. A null or empty
     * action, or an action name not listed here, changes nothing.
     */
    public void refreshData(DiscoveryDynamicEntity discoveryDynamicEntity, String action) {
        if (!TextUtils.isEmpty(action)) {
            if (action.equals("ACTION_SEND_GIFT")) {
                showSendGifUser(discoveryDynamicEntity);
            } else if (action.equals("ACTION_FOLLOW")) {
                refreshRightBtnView(discoveryDynamicEntity);
            } else if (action.equals("ACTION_DELETE_COMMENT")) {
                tvComment.setText(discoveryDynamicEntity.getCommentText());
            } else if (action.equals("ACTION_STORE")) {
            } else if (action.equals("ACTION_PRAISE")) {
                // Sets the praise icon directly, without initPraiseAnim, so this refresh never
                // plays the burst animation.
                praiseSiv.setImageResource(discoveryDynamicEntity.getPraise() ? R.mipmap.discovery_card_praise_select
                        : R.mipmap.discovery_card_praise);
                tvPraise.setText(discoveryDynamicEntity.getPraiseText());
                showPraiseUser(discoveryDynamicEntity);
            } else if (action.equals("ACTION_STICK")) {
                // Uses the same pin rule as bindData, so showGroupStick from the last bind still
                // decides which flag counts.
                boolean stickVisible = showGroupStick ? discoveryDynamicEntity.isGroupTop() : discoveryDynamicEntity.isTop();
                stickIv.setVisibility(stickVisible ? View.VISIBLE : GONE);
            } else if (action.equals("ACTION_BONUS")) {
                refreshBonusView(discoveryDynamicEntity);
            }
        }
    }

    private void addListener(final DiscoveryDynamicEntity entity) {
        // A missing menu view returns before any listener is set, so the praise, comment, gift and
        // share clicks are left unwired as well.
        if (rightMenuTv == null) {
            LogUtil.e("DiscoveryDynamicDetailTopView: rightMenuTv is null in addListener");
            return;
        }
        // On the author's own post the button opens the editor. Otherwise it either forwards code
        // 35 to the listener when the author is already followed, or code 8 with follow tracking
        // data when not.
        rightMenuTv.setOnClickListener(v -> {
            if (UserConfig.getInstance().getUid().equals(entity.getUid())) {
                MobAgentUtils.addAgent(getContext(), "xqd_community_content_edit",
                        new Pair<>("pagename", "动态详情页"),
                        new Pair<>("type", "动态"));
                DynamicEditUtil.toEdit(getContext(), entity);
            } else {
                if (entity.isFollow()) {//已经关注，提示去发私信
                    MobAgentUtils.addAgent(getContext(), "xqd_sqdetails_hello_click");
                    if (listener != null) {
                        listener.onBtnClick(v,
                                35, 0, null);
                    } else {
                        LogUtil.e("DiscoveryDynamicDetailTopView: listener is null in rightMenuTv click");
                    }
                } else {//未关注，提示关注
                    // Tracking map for the follow request: post id, author uid and the current
                    // follow flag as a string, read while the post is not followed.
                    Map<String, String> agentMap = new HashMap<>();
                    agentMap.put("CONTENT_ID", entity.getId() + "");
                    agentMap.put("FOLLOW_UID", entity.getUid());
                    agentMap.put("FOLLOW_STATUS", Boolean.toString(entity.isFollow()));
                    if (listener != null) {
                        listener.onBtnClick(v,
                                8, 0, agentMap);
                    }
                }
            }
        });
        // A praise tap does nothing on a deleted post, within 500 ms of the last accepted tap, or
        // when there is no listener. Otherwise it toggles the praise locally and redraws before it
        // notifies the listener.
        findViewById(R.id.ll_praise).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (entity.isShowDelImg()) {
                    AppToast.showCustomText1(mContext, "该内容已被删除，无法操作");
                } else {
                    long currentTimeMillis = System.currentTimeMillis();
                    // Example: taps at 1000 ms and 1300 ms leave clickTime at 1000, so the second
                    // is dropped; a tap at 1600 ms passes because 600 is above 500.
                    if (currentTimeMillis - clickTime > 500) {
                        clickTime = currentTimeMillis;
                        if (listener != null) {
                            Map<String, String> agentMap = new HashMap<>();
                            // The map records the state before the toggle, so tapping an unpraised
                            // post sends "false".
                            agentMap.put("PRARISE_STATUS", entity.getPraise() + "");
                            agentMap.put("CONTENT_ID", entity.getId() + "");
                            entity.setPraise(!entity.getPraise());
                            if (entity.getPraise()) {
                                entity.setNeedAnim(true);
                            }
                            // The count follows the new flag: praising moves 10 to 11, and
                            // un-praising moves 11 back to 10.
                            entity.setPraiseNum(entity.getPraise() ? entity.getPraiseNum() + 1 : entity.getPraiseNum() - 1);
                            initPraiseAnim(praiseSiv, entity);
                            tvPraise.setText(entity.getPraiseText());
                            if (!entity.getPraise()) {
                                // Only the index is found inside the loop and removed after it,
                                // because removing from a list while a for-each runs over it
                                // throws ConcurrentModificationException. Only the first entry
                                // with the user's uid is removed; if none matches, nothing is
                                // removed.
                                int removeId = -1;
                                for (DiscoveryDynamicEntity.PrasiseUser prasiseUser : entity.getPraises()) {
                                    if (UserConfig.getInstance().getUid().equals(prasiseUser.uid)) {
                                        removeId = entity.getPraises().indexOf(prasiseUser);
                                        break;
                                    }
                                }

                                if (removeId >= 0) {
                                    entity.getPraises().remove(removeId);
                                }
                            } else {
                                // Builds an entry from the signed-in user's profile and puts it at
                                // index 0, so the user's avatar comes first in the praise row. A
                                // null list is replaced by a new one first.
                                DiscoveryDynamicEntity.PrasiseUser praiseUser = new DiscoveryDynamicEntity.PrasiseUser();
                                praiseUser.uid = UserConfig.getInstance().getUid();
                                praiseUser.avatar = UserConfig.getInstance().getAvatar();
                                praiseUser.nickname = UserConfig.getInstance().getNickName();
                                praiseUser.avatarDecoration = UserConfig.getInstance().getAvatarDecoration();
                                if (entity.getPraises() == null) {
                                    entity.setPraises(new ArrayList<DiscoveryDynamicEntity.PrasiseUser>());
                                }
                                entity.getPraises().add(0, praiseUser);
                            }
                            // The praise row is redrawn from the changed list before the listener
                            // gets code 2, so the screen updates without waiting for the listener.
                            showPraiseUser(entity);
                            listener.onBtnClick(v, 2, 0, agentMap);
                        }
                    }
                }
            }
        });
        findViewById(R.id.ll_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The age-restriction check runs before the deleted check; while that mode is on,
                // the dialog is shown and the comment action stops here.
                if (ToolsUtils.checkOpenNonAgeStatus()) {
                    new NonAgeManage.Builder()
                            .addContext(mContext)
                            .showNonAgeInterceptTipDialog("无法在社区评论");
                    return;
                }
                if (entity.isShowDelImg()) {
                    AppToast.showCustomText1(mContext, "该内容已被删除，无法操作");
                } else {
                    if (listener != null) {
                        Map<String, String> agentMap = new HashMap<>();
                        agentMap.put("CONTENT_ID", entity.getId() + "");
                        listener.onBtnClick(null, 3, 0, entity.getUrl());
                    }
                }
            }
        });
        findViewById(R.id.ll_sendGif).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (entity.isShowDelImg()) {
                    AppToast.showCustomText1(mContext, "该内容已被删除，无法操作");
                } else {
                    // When the entity has an operation author, the gift goes to that author and
                    // the title comes from the operation's title or content. Otherwise it goes to
                    // the entity's own uid and nickname.
                    if (entity.getOperation() != null && entity.getOperation().author != null) {
                        OperationEntity.AuthorBean authorBean = entity.getOperation().author;
                        MobAgentUtils.addAgent(mContext, "xqd_community_comments_gift", new Pair<>("uid", String.valueOf(authorBean.uid)));
                        String title = "社区动态";
                        // Title fallback: a non-empty title wins, then the content, then "社区动态".
                        // An empty title with content "abc" gives "abc".
                        if (!TextUtils.isEmpty(entity.getOperation().title)) {
                            title = entity.getOperation().title;
                        } else if (!TextUtils.isEmpty(entity.getOperation().content)) {
                            title = entity.getOperation().content;
                        }
                        MessageDynamic messageDynamic = DynamicParamsHelper.createMessageDynamic(entity);
                        new GiftManager.Builder().with(mContext)
                                .setUid(String.valueOf(authorBean.uid))
                                .setNickName(authorBean.nickName)
                                .setMessageDynamic(messageDynamic)
                                .setSource(messageDynamic == null ? 0 : 2, messageDynamic == null ? "0" : messageDynamic.getDynamicId(), title)
                                .setV2Scene("community")
                                .setV2RequestId(entity.getRequest_id())
                                .showGiftDialog();
                    } else {
                        // Same title fallback as above, applied to the entity's own title and
                        // content.
                        String title = "社区动态";
                        if (!TextUtils.isEmpty(entity.getTitle())) {
                            title = entity.getTitle();
                        } else if (!TextUtils.isEmpty(entity.getContent())) {
                            title = entity.getContent();
                        }
                        MobAgentUtils.addAgent(mContext, "xqd_community_comments_gift",
                                new Pair<>("uid", entity.getUid()));
                        MessageDynamic messageDynamic = DynamicParamsHelper.createMessageDynamic(entity);
                        new GiftManager.Builder()
                                .with(mContext)
                                .setUid(entity.getUid())
                                .setNickName(entity.getNickName())
                                .setMessageDynamic(messageDynamic)
                                .setSource(messageDynamic == null ? 0 : 2, messageDynamic == null ? "0" : messageDynamic.getDynamicId(), title)
                                .setV2Scene("community")
                                .setV2RequestId(entity.getRequest_id())
                                .setOnSendDiscoverGiftSuccess(new OnSendGiftMsgListener() {
                                    @Override
                                    public void onSendDiscoverGiftSuccess() {
                                        // Only this path registers a success callback, and it
                                        // pushes behaviour 7 only when the entity's showType is
                                        // the recommend show type.
                                        if (entity.getShowType() == DiscoveryDynamicAdapter.TYPE_DISCOVER_RECOMMEND_SHOW) {
                                            RecAgentUtils.pushDatagrandBhv(7, entity.getDatagrandId());
                                        }
                                    }
                                })
                                .showGiftDialog();
                    }
                }
            }
        });
        findViewById(R.id.ll_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (entity.isShowDelImg()) {
                    AppToast.showCustomText1(mContext, "该内容已被删除，无法操作");
                } else {
                    // Sharing needs both a non-empty share URL and a listener. If either is
                    // missing, the "link missing" toast is shown.
                    if (!TextUtils.isEmpty(entity.getShareUrl()) && listener != null) {
                        Map<String, String> agentMap = DynamicParamsHelper.getDynamicShareParams(entity);
                        listener.onBtnClick(v, 4, 0, agentMap);
                    } else {
                        AppToast.showCustomText1(mContext, "链接不存在，无法分享");
                    }
                }
            }
        });
    }

    /**
     * Finds the related block itself if no bind has done so yet. A null or empty list hides it;
     * otherwise it builds a new adapter and layout manager on each call and hands them the list.
     */
    public void refreshRelated(List<ForwardEntity> forwardEntities) {
        if (relatedLl == null)
            relatedLl = findViewById(R.id.relatedLl);
        if (forwardEntities != null && !forwardEntities.isEmpty()) {
            relatedLl.setVisibility(View.VISIBLE);
            ListBaseAdapter<ForwardEntity> adapter = new DynamicRelatedAdapter(getContext());
            RecyclerView relatedRv = findViewById(R.id.relatedRv);
            relatedRv.setLayoutManager(new LinearLayoutManager(getContext()));
            relatedRv.setAdapter(adapter);
            adapter.setDataList(forwardEntities);
        } else {
            relatedLl.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the praise icon from the entity. When the post is praised and needAnim is set, it also
     * adds a full-screen overlay to the activity's decor view that plays a burst centred on the
     * icon and removes itself when the animation ends.
     */
    private void initPraiseAnim(SVGAImageView praiseSiv, DiscoveryDynamicEntity entity) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) praiseSiv.getLayoutParams();
        boolean hasThumbs = entity.getPraise();
        if (hasThumbs && entity.getNeedAnim()) {
            praiseSiv.setImageResource(entity.getPraise() ? R.mipmap.discovery_card_praise_select
                    : R.mipmap.discovery_card_praise);
            // The overlay needs an activity window, so with a non-activity context only the icon
            // changes and no burst is shown.
            if (mContext != null && mContext instanceof AppCompatActivity) {
                Rect r = new Rect();
                praiseSiv.getGlobalVisibleRect(r);
                ViewGroup rootView = (ViewGroup) ((AppCompatActivity) mContext).getWindow().getDecorView();//获取到根布局
                ArticleRl articleRl = new ArticleRl(mContext);
                rootView.addView(articleRl, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                articleRl.setListener(new ArticleRl.OnArticleRlListener() {
                    @Override
                    public void onAnimEnd() {
                        rootView.removeView(articleRl);
                    }
                }).setThumb(r.left + r.width() / (float) 2, r.top + r.height() / 2f, articleRl);
            }
            // Cleared even when no overlay could be added, so a rebind of the same entity does not
            // try to play the burst again.
            if (entity.getNeedAnim())
                entity.setNeedAnim(false);
        } else {
            praiseSiv.setImageResource(entity.getPraise() ? R.mipmap.discovery_card_praise_select
                    : R.mipmap.discovery_card_praise);
        }
    }

    /**
     * Looks up the child views, including several fields declared by the parent view. It runs on
     * every bindData, and all later steps assume these fields are set; ids missing from the layout
     * leave the field null.
     */
    private void initView() {
        workDetailTagView = findViewById(R.id.workDetailTagView);
        aiGenerateCl = findViewById(R.id.aiGenerateCl);
        v7300ActivityTv = findViewById(R.id.v7300ActivityTv);

        islandTitleViewLl = findViewById(R.id.islandTitleViewLl);
        islandTitleTv = findViewById(R.id.islandTitleTv);
        islandTitleTag = findViewById(R.id.islandTitleTag);
        islandCountTv = findViewById(R.id.islandCountTv);
        removeDynamicFl = findViewById(R.id.removeDynamicFl);
        dynamicContentLl = findViewById(R.id.dynamicContentLl);
        dynamicTitleTv = findViewById(R.id.dynamicTitleTv);
        contentTv = findViewById(R.id.contentTv);
        topicSpannableTv = findViewById(R.id.topicSpannableTv);
        topicJoinTv = findViewById(R.id.topicJoinTv);
        rightMenuTv = findViewById(R.id.rightMenuTv);
        stickIv = findViewById(R.id.stickIv);
        annexVoiceView = findViewById(R.id.annexVoiceView);
        linkInfoView = findViewById(R.id.linkInfoView);
        annexMusicView = findViewById(R.id.annexMusicView);
        albumAnnexView = findViewById(R.id.albumAnnexView);
        tingAnnexView = findViewById(R.id.tingAnnexView);
        articleAlbumView = findViewById(R.id.articleAlbumView);
        liveAnnexView = findViewById(R.id.liveAnnexView);
        ktvAnnexView = findViewById(R.id.ktvAnnexView);
        operationActivityAnnexView = findViewById(R.id.operationActivityAnnexView);
        medalView = findViewById(R.id.medalAnnexView);
        publishUserCardView = findViewById(R.id.usercardAnnexView);
        offlineEventView = findViewById(R.id.offlineEventView);
        topicInfoView = findViewById(R.id.topicInfoAnnexView);
        forwardRl = findViewById(R.id.forwardRl);
        annexGalleryView = findViewById(R.id.annexGalleryView);
        oldPhotoGalleryView = findViewById(R.id.oldPhotoGalleryView);
        actionFl = findViewById(R.id.actionFl);
        tvPraise = findViewById(R.id.tv_praise);
        praiseSiv = findViewById(R.id.siv_praise);
        tvComment = findViewById(R.id.tv_comment);
        browseTv = findViewById(R.id.browseTv);
        locationTv = findViewById(R.id.locationTv);
        levelIv = findViewById(R.id.levelIv);
        relatedLl = findViewById(R.id.relatedLl);
        praiseLl = findViewById(R.id.praiseLl);
        praiseHeaderLl = findViewById(R.id.praiseHeaderLl);

        allPraiseTv = findViewById(R.id.allPraiseTv);
        redPocketFl = findViewById(R.id.redPocketFl);
        overTv = findViewById(R.id.overTv);
        courseInfoView = findViewById(R.id.courseInfoView);
        //问答和试题
        qaTopicView = findViewById(R.id.qaTopicView);
        topicGoodsView = findViewById(R.id.topicGoodsView);
        dynamicGoodsView = findViewById(R.id.dynamicGoodsView);


        extraInfoTv = findViewById(R.id.extraInfoTv);
        bottomDateTv = findViewById(R.id.bottomDateTv);
        sendGiftHeaderView = findViewById(R.id.sendGiftHeaderView);
        sendGiftAndUrgeView = findViewById(R.id.sendGiftAndUrgeView);
    }

    /**
     * Lays out the attachment area below the body text. The text keeps a 15 sp bottom margin,
     * computed as 15 times scaledDensity, so 45 px at a scale of 3.0. The margin is reset to 0
     * when the post has no attachments. A forwarded post shows one preview inside forwardRl;
     * otherwise the first annex picks one of the post's own annex views.
     */
    private void refreshForwardView(DiscoveryDynamicEntity entity) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) contentTv.getLayoutParams();
        layoutParams.bottomMargin = (int) (15 * mContext.getResources().getDisplayMetrics().scaledDensity);
        // A forward id above zero selects the forward preview and hides the listed annex views of
        // the post itself.
        if (entity.getForwardId() > 0) {
            forwardRl.setVisibility(View.VISIBLE);
            linkInfoView.setVisibility(View.GONE);
            annexMusicView.setVisibility(View.GONE);
            annexVoiceView.setVisibility(GONE);
            annexGalleryView.setVisibility(GONE);
            oldPhotoGalleryView.setVisibility(GONE);
            albumAnnexView.setVisibility(GONE);
            tingAnnexView.setVisibility(GONE);
            articleAlbumView.setVisibility(GONE);
            liveAnnexView.setVisibility(GONE);
            medalView.setVisibility(GONE);
            publishUserCardView.setVisibility(GONE);
            operationActivityAnnexView.setVisibility(GONE);
            ForwardContentView forwardContentView = forwardRl.findViewById(R.id.forwardContentView);
            ForwardGalleryView forwardGalleryView = forwardRl.findViewById(R.id.forwardGalleryView);
            ForwardMusicView forwardMusicView = forwardRl.findViewById(R.id.forwardMusicView);
            ForwardVoiceView forwardVoiceView = forwardRl.findViewById(R.id.forwardVoiceView);
            ForwardLinkView forwardLinkView = forwardRl.findViewById(R.id.forwardLinkView);
            ForwardTingView forwardTingView = forwardRl.findViewById(R.id.forwardTingView);
            ForwardArticleView forwardArticleView = forwardRl.findViewById(R.id.forwardArticleView);
            ForwardArticleAlbumView forwardArticleAlbumView = forwardRl.findViewById(R.id.forwardArticleAlbumView);
            ForwardTopicView forwardTopicView = forwardRl.findViewById(R.id.forwardTopicView);
            ForwardRemoveView forwardRemoveView = forwardRl.findViewById(R.id.forwardRemoveView);
            //隐藏
            forwardContentView.setVisibility(GONE);
            forwardGalleryView.setVisibility(GONE);
            forwardMusicView.setVisibility(GONE);
            forwardVoiceView.setVisibility(GONE);
            forwardLinkView.setVisibility(GONE);
            forwardTingView.setVisibility(GONE);
            forwardRemoveView.setVisibility(GONE);
            forwardArticleView.setVisibility(GONE);
            forwardArticleAlbumView.setVisibility(GONE);
            forwardTopicView.setVisibility(GONE);
            ForwardEntity forwardBean = entity.getForward();
            if (forwardBean != null) {
                // The forward URL and id are copied from the outer entity into the forward bean,
                // where the child views' setData can read them.
                forwardBean.forwardUrl = entity.getForwardUrl();
                forwardBean.forwardId = entity.getForwardId();
                ForwardEntity.WorksBean worksBean = forwardBean.works;
                if (worksBean != null) {
                    AnnexEntity annexBean = forwardBean.annex;
                    // A null nickname gives the author text "@".
                    String author = "@" + (worksBean.nickname == null ? "" : worksBean.nickname);
                    // A false status shows the removed placeholder with the author name, and none
                    // of the content previews.
                    if (forwardBean.status) {
                        // Works type 8 is checked before the annex and returns at once, so the
                        // article preview takes priority over any annex.
                        if (worksBean.type == 8) {//长文章
                            forwardArticleView.setVisibility(View.VISIBLE);
                            forwardArticleView.setData(author, forwardBean);
                            return;
                        }
                        if (annexBean == null) {//文字
                            forwardContentView.setVisibility(View.VISIBLE);
                            String url = entity.getForwardUrl();
                            long forwardId = entity.getForwardId();
                            // The text-only preview receives the forward id cast from long to int.
                            forwardContentView.setData(url, (int) forwardId, author, worksBean.title, worksBean.content);
                        } else {
                            // Annex types 1, 2, 7, 4 and 11 all share the gallery preview. A type
                            // not listed in this chain leaves every forward child hidden.
                            if (annexBean.getAnnexType() == 1 || annexBean.getAnnexType() == 2
                                    || annexBean.getAnnexType() == 7 || annexBean.getAnnexType() == 4
                                    || annexBean.getAnnexType() == 11) {
                                forwardGalleryView.setVisibility(View.VISIBLE);
                                forwardGalleryView.setData(author, forwardBean);
                            } else if (annexBean.getAnnexType() == 3) {//音频
                                forwardVoiceView.setVisibility(View.VISIBLE);
                                forwardVoiceView.setData(author, forwardBean);
                            } else if (annexBean.getAnnexType() == 5) {//链接
                                forwardLinkView.setVisibility(View.VISIBLE);
                                forwardLinkView.setData(author, forwardBean);
                            } else if (annexBean.getAnnexType() == 6) {//音乐
                                forwardMusicView.setVisibility(View.VISIBLE);
                                forwardMusicView.setData(author, forwardBean);
                            } else if (annexBean.getAnnexType() == 8) {//听书
                                forwardTingView.setVisibility(View.VISIBLE);
                                forwardTingView.setData(author, forwardBean);
                            } else if (annexBean.getAnnexType() == 10) {//专辑
                                forwardArticleAlbumView.setVisibility(View.VISIBLE);
                                forwardArticleAlbumView.setData(author, forwardBean);
                            }else if (annexBean.getAnnexType() == 12) {//话题
                                forwardTopicView.setVisibility(View.VISIBLE);
                                forwardTopicView.setData(author, forwardBean);
                            }
                        }
                    } else {
                        forwardRemoveView.setVisibility(View.VISIBLE);
                        forwardRemoveView.setData(author, "该内容已被删除");
                    }
                }
            }
        } else {
            forwardRl.setVisibility(View.GONE);
            linkInfoView.setVisibility(View.GONE);
            annexMusicView.setVisibility(View.GONE);
            annexVoiceView.setVisibility(GONE);
            annexGalleryView.setVisibility(GONE);
            oldPhotoGalleryView.setVisibility(GONE);
            albumAnnexView.setVisibility(GONE);
            tingAnnexView.setVisibility(GONE);
            articleAlbumView.setVisibility(GONE);
            liveAnnexView.setVisibility(GONE);
            medalView.setVisibility(GONE);
            publishUserCardView.setVisibility(GONE);
            operationActivityAnnexView.setVisibility(GONE);
            List<AnnexEntity> picList = entity.getPics();
            // unType is tested before the first annex's type, so unType 17, 16, 15, 14 or 11 picks
            // its view whatever that annex's type is. Only the first annex decides the view.
            if (picList.size() > 0) {
                AnnexEntity annexBean = picList.get(0);
                if (entity.getUnType() == 17) {
                    showTopicInfoView(entity);
                } else if (entity.getUnType() == 16) {
                    showOfflineEventView(entity);
                } else if (entity.getUnType() == 15) {
                    showUserCardView(entity);
                } else if (entity.getUnType() == 14) {
                    showMedalView(entity);
                } else if (entity.getUnType() == 11) {
                    showOperationActivity(entity);
                } else if (annexBean.getAnnexType() == 1) {
                    showVideoOrImgView(entity);
                } else if (annexBean.getAnnexType() == 2) {
                    showVideoOrImgView(entity);
                } else if (annexBean.getAnnexType() == 7) {//旧图
                    showOldPhotoView(entity);
                } else if (annexBean.getAnnexType() == 3) {//音频
                    showVoiceView(entity);
                } else if (annexBean.getAnnexType() == 5) {//链接
                    showLinkInfoView(entity);
                } else if (annexBean.getAnnexType() == 6) {//音乐
                    showMusicView(annexMusicView, entity);
                } else if (annexBean.getAnnexType() == 4) {//相册
                    showAlbumView(entity);
                } else if (annexBean.getAnnexType() == 8) {//听书
                    showTingView(entity);
                } else if (annexBean.getAnnexType() == 10) {//专辑
                    showArticleAlbumView(entity);
                } else if (annexBean.getAnnexType() == 11) {//直播
                    // For annex type 11, unType 13 or 18 picks the KTV view and any other unType
                    // the live view.
                    if (entity.getUnType() == 13 || entity.getUnType() == 18) {
                        showKtvView(entity);
                    } else {
                        showLiveView(entity);
                    }
                }
            } else {
                // With no attachments, the body text needs no gap below it.
                layoutParams.bottomMargin = 0;
            }
        }
    }

    /**
     * Uses only the first annex; the last argument passed to init is false.
     */
    private void showAlbumView(DiscoveryDynamicEntity entity) {
        albumAnnexView.setVisibility(VISIBLE);
        AnnexEntity annexBean = entity.getPics().get(0);
        albumAnnexView.init(annexBean.getCoverUrl(), annexBean.getBaseUrl(), annexBean.getAnnexTitle(), false);
    }

    /**
     * Expects the first annex id to be a decimal integer string, because Integer.parseInt throws
     * NumberFormatException otherwise.
     */
    private void showArticleAlbumView(DiscoveryDynamicEntity entity) {
        articleAlbumView.setVisibility(VISIBLE);
        AnnexEntity annexBean = entity.getPics().get(0);
        articleAlbumView.setData(annexBean.getCoverUrl(), annexBean.getAnnexTitle(),
                annexBean.getAnnexContent(), annexBean.getAuthor(), Integer.parseInt(annexBean.getAnnexId()));
    }

    /**
     * unType 18 passes 1 as the mode flag and any other unType passes 0; title and author are
     * passed as empty strings.
     */
    private void showKtvView(DiscoveryDynamicEntity entity) {
        ktvAnnexView.setVisibility(VISIBLE);
        AnnexEntity annexBean = entity.getPics().get(0);
        ktvAnnexView.init(annexBean.getCoverUrl(), "",
                annexBean.getAnnexId(), "", entity.getUnType() == 18 ? 1 : 0, false, null);
    }

    /**
     * The "single" value is read only when the base URL contains that word anywhere. A query with
     * single=1 gives "1"; if the word appears only outside the query, getQueryParameter returns
     * null.
     */
    private void showTingView(DiscoveryDynamicEntity entity) {
        tingAnnexView.setVisibility(VISIBLE);
        AnnexEntity annexBean = entity.getPics().get(0);
        String single = "";
        if (!TextUtils.isEmpty(annexBean.getBaseUrl()) && annexBean.getBaseUrl().contains("single")) {
            single = Uri.parse(annexBean.getBaseUrl()).getQueryParameter("single");
        }
        tingAnnexView.setData(annexBean.getCoverUrl(), annexBean.getAnnexTitle(),
                annexBean.getAnnexContent(), annexBean.getAnnexId(), single);
    }

    /**
     * An empty title or content is shown as "未知". A click opens the web page route with the annex
     * base URL and no transition animation.
     */
    private void showLinkInfoView(final DiscoveryDynamicEntity entity) {
        linkInfoView.setVisibility(VISIBLE);
        AnnexEntity annexBean = entity.getPics().get(0);
        String coverUrl = annexBean.getCoverUrl();
        String annexTitle = TextUtils.isEmpty(annexBean.getAnnexTitle()) ? "未知" : annexBean.getAnnexTitle();
        String annexContent = TextUtils.isEmpty(annexBean.getAnnexContent()) ? "未知" : annexBean.getAnnexContent();
        linkInfoView.setData(coverUrl, annexTitle, annexContent, annexBean.getExtraData());
        linkInfoView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/app/WebActivity")
                        .withTransition(0, 0)
                        .withString("Web", annexBean.getBaseUrl()).navigation(mContext);
            }
        });
    }

    /**
     * Non-empty annex content is parsed as JSON into a CourseBean, and Gson throws
     * JsonSyntaxException if it is malformed. Empty content falls back to the cover and annex id,
     * with live status 0.
     */
    private void showLiveView(DiscoveryDynamicEntity entity) {
        liveAnnexView.setVisibility(VISIBLE);
        AnnexEntity annexBean = entity.getPics().get(0);
        if (!TextUtils.isEmpty(annexBean.getAnnexContent())) {//正常直播间
            CourseBean bean = new Gson().fromJson(annexBean.getAnnexContent(), CourseBean.class);
            liveAnnexView.init(bean.getImg_url(), bean.getLive_url(),
                    bean.getLive_status(), bean.getXiaoe_resource_id(),
                    bean.getAuthor_uid(), false, null);
        } else {//直播轮播 annexContent为空时也统一算直播轮播
            liveAnnexView.init(annexBean.getCoverUrl(), "", 0, annexBean.getAnnexId(), "", false, null);
        }
    }

    private void showMedalView(DiscoveryDynamicEntity entity) {
        medalView.setVisibility(VISIBLE);
        AnnexEntity annexBean = entity.getPics().get(0);
        medalView.initMedalShow(mContext, annexBean);
    }

    /**
     * Takes the music view as a parameter instead of using the field. The annex id is passed as a
     * string, together with URL, cover, title, author and duration.
     */
    private void showMusicView(PublishAnnexMusicView annexMusicView, DiscoveryDynamicEntity entity) {
        annexMusicView.setVisibility(VISIBLE);
        AnnexEntity annexBean = entity.getPics().get(0);
        annexMusicView.setData(1,
                String.valueOf(annexBean.getId()),
                annexBean.getBaseUrl(),
                annexBean.getCoverUrl(),
                annexBean.getAnnexTitle(),
                annexBean.getAuthor(),
                annexBean.getDuration(),
                null);
    }

    /**
     * Needs only the jump address and cover of the first annex; the last argument passed to init
     * is false.
     */
    private void showOfflineEventView(DiscoveryDynamicEntity entity) {
        offlineEventView.setVisibility(VISIBLE);
        AnnexEntity annexBean = entity.getPics().get(0);
        offlineEventView.init(annexBean.getJumpAddress(), annexBean.getCoverUrl(), false);
    }

    /**
     * Hides the old-photo gallery when there is no picture list and otherwise hands the whole
     * entity over.
     */
    private void showOldPhotoView(DiscoveryDynamicEntity entity) {
        if (entity.getPics() == null || entity.getPics().size() == 0) {
            oldPhotoGalleryView.setVisibility(GONE);
        } else {
            oldPhotoGalleryView.setVisibility(View.VISIBLE);
            oldPhotoGalleryView.setData(entity);
        }
    }


    /**
     * Same pattern as the user card and offline event views: jump address, cover, and false.
     */
    private void showOperationActivity(DiscoveryDynamicEntity entity) {
        operationActivityAnnexView.setVisibility(VISIBLE);
        AnnexEntity annexBean = entity.getPics().get(0);
        operationActivityAnnexView.init(annexBean.getCoverUrl(), annexBean.getJumpAddress(), false);
    }

    /**
     * Clears and collapses the body text first, so a rebind starts from empty. A null topic list
     * fills only the body, with the third setContent argument false. Otherwise the topic line is
     * filled and that argument follows original == 1. Both paths pass the forward content and the
     * body with CONTENT_LINES.
     */
    private void showTextContentView(SpannableAllTextView textView, TopicSpannableTextView topicTextView, final DiscoveryDynamicEntity discoveryDynamicEntity) {
        textView.setText("");
        textView.setExpandAllView(false);
        String content = "";
        content = discoveryDynamicEntity.getContent();
        if (discoveryDynamicEntity.getIsTopic() == null) {
            textView.setContent(1, 0, false, new ArrayList<>(), discoveryDynamicEntity.getForwardContent(), content, CONTENT_LINES);
        } else {
            List<DiscoveryDynamicTopic> topicBeans = discoveryDynamicEntity.getIsTopic();
            if (topicBeans == null) {
                topicBeans = new ArrayList<>();
            }
            // The topic id is parsed with Integer.parseInt, so it must be a decimal string. Taps
            // do nothing when pageType is 2 or the topic is null.
            topicTextView.setContent(topicBeans, topicBean -> {
                if (topicBean != null && pageType != 2)
                    TopicDetailActivity.startSelf(mContext, Integer.parseInt(topicBean.topic.getId()));
            });
            textView.setContent(1, 0, discoveryDynamicEntity.getOriginal() == 1, new ArrayList<>(), discoveryDynamicEntity.getForwardContent(), content, CONTENT_LINES);
        }

        // User, topic and tag taps inside the body are wired only when pageType is not 2. In that
        // layout the text gets no span listener from this method.
        if (pageType != 2) {
            textView.addListener(new SpannableAllTextView.SpannableAllListener() {
                @Override
                public void onClickUser(String userId) {
                    ActivityConTroller.toUserDetail(mContext, userId);
                }

                @Override
                public void onClickTopic(int topicId) {
                }

                @Override
                public void onClickOriginTopic() {
                    TopicDetailActivity.startSelf(mContext, 197);
                }

                @Override
                public void onClickEssenceTopic(int topicId) {
                    TopicDetailActivity.startSelfFromTag(getContext(), topicId);
                }

                @Override
                public void onClickContent() {

                }
            });
        }

        // The copy hint toast appears only for non-empty text, and only once, because the stored
        // flag is set right after the first showing.
        if (!TextUtils.isEmpty(content)) {
            if (!SpManager.getCommonInstance().getBoolean("show_dynamic_copy_text_dialog")) {
                AppToast.showCustomText1(getContext(), "长按文字可复制哦~");
                SpManager.getCommonInstance().putBoolean("show_dynamic_copy_text_dialog", true);
            }
        }
        // Text is selectable only on the signed-in user's own post or on a post marked editorFrom.
        // Everyone else's text cannot be selected.
        if (!UserConfig.getInstance().getUid().equals(discoveryDynamicEntity.getUid()) && !discoveryDynamicEntity.isEditorFrom()) {
            textView.setTextIsSelectable(false);
        } else {
            textView.setTextIsSelectable(true);
        }
        textView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Own or editorFrom posts return at once; other posts show the "can only copy your
                // own work" toast. Both cases return false, so the long press is not consumed.
                if (!(!UserConfig.getInstance().getUid().equals(discoveryDynamicEntity.getUid()) && !discoveryDynamicEntity.isEditorFrom())) {
                    return false;
                }
                AppToast.showCustomText1(mContext, "只能复制自己的作品哦~");
                return false;
            }
        });
        textView.setTextSize(FontUtil.getDetailContentFontSize());
        // Extra spacing is 6 times the scaled density with a multiplier of 1, so a density of 3.0
        // adds 18 px between lines.
        textView.setLineSpacing(6 * DensityUtil.getScaledDensity(mContext), 1);
    }

    /**
     * The gallery receives pageType with the entity and is hidden when the picture list is null or
     * empty.
     */
    private void showVideoOrImgView(DiscoveryDynamicEntity entity) {
        if (entity.getPics() == null || entity.getPics().size() == 0) {
            annexGalleryView.setVisibility(GONE);
        } else {
            annexGalleryView.setVisibility(View.VISIBLE);
            annexGalleryView.setData(pageType, entity);
        }
    }


    /**
     * Uses the first annex's jump address and cover; the last argument passed to init is false.
     */
    private void showUserCardView(DiscoveryDynamicEntity entity) {
        publishUserCardView.setVisibility(VISIBLE);
        AnnexEntity annexBean = entity.getPics().get(0);
        publishUserCardView.init(annexBean.getJumpAddress(), annexBean.getCoverUrl(), false);
    }

    /**
     * Passes the first annex's check type, base URL and duration. The delete and play callbacks
     * are empty, so this header reacts to neither.
     */
    private void showVoiceView(DiscoveryDynamicEntity entity) {
        annexVoiceView.setVisibility(VISIBLE);
        AnnexEntity annexBean = entity.getPics().get(0);
        annexVoiceView.setData(1,
                annexBean.getCheckType(), annexBean.getBaseUrl(),
                annexBean.getDuration(), new PublishAnnexVoiceView.OnAnnexVoiceListener() {
                    @Override
                    public void onDelete() {
                    }

                    @Override
                    public void onPlayVoice() {
                    }
                });
    }

    /**
     * The topic info view reads what it needs from the whole entity, with the stored context.
     */
    private void showTopicInfoView(DiscoveryDynamicEntity entity) {
        topicInfoView.setVisibility(VISIBLE);
        topicInfoView.init(mContext, entity);
    }


}
