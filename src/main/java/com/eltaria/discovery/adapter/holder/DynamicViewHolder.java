/*
 * Binds one post entity from the discovery feed onto a recycled row. bindData runs in one of two
 * modes: a partial refresh that applies a single named payload and returns, or a full bind. A full
 * bind looks up the child views, fills the header, text, follow button, red-packet badge and one
 * attachment view inflated into dynamicContainerFl, then installs the click handlers. Each handler
 * reports to the ItemBtnClickListener with an action code and an index. That index is the
 * adapter's home-bizarre click index when it is not -1, and otherwise the entity's current indexOf
 * in the adapter list. The context, adapter, listener, showType and view fields are only assigned
 * by a full bind, so a payload refresh depends on an earlier full bind of the same holder.
 */
package com.eltaria.discovery.adapter.holder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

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
import com.eltaria.base.common.V2RecAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.bean.IslandBean;
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.common.entity.AnnexEntity;
import com.eltaria.common.widget.AnnexArticleView;
import com.eltaria.common.widget.AnnexGalleryView;
import com.eltaria.common.widget.DiscoveryCommentInputView;
import com.eltaria.common.widget.DiscoveryCourseInfoView;
import com.eltaria.common.widget.DiscoveryDynamicCommentView;
import com.eltaria.common.widget.DiscoveryDynamicContentContainer;
import com.eltaria.common.widget.DiscoveryDynamicGoodsView;
import com.eltaria.common.widget.DynamicEditorView;
import com.eltaria.common.widget.PublishAnnexActivityView;
import com.eltaria.common.widget.PublishAnnexAlbumView;
import com.eltaria.common.widget.PublishAnnexArticleAlbumView;
import com.eltaria.common.widget.PublishAnnexKtvView;
import com.eltaria.common.widget.PublishAnnexLinkInfoView;
import com.eltaria.common.widget.PublishAnnexLiveView;
import com.eltaria.common.widget.PublishAnnexMusicView;
import com.eltaria.common.widget.PublishAnnexTingInfoView;
import com.eltaria.common.widget.PublishAnnexTopicInfoView;
import com.eltaria.common.widget.PublishAnnexVoiceView;
import com.eltaria.common.widget.PublishMedalView;
import com.eltaria.common.widget.PublishOfflineEventView;
import com.eltaria.common.widget.PublishUserCardView;
import com.eltaria.common.widget.SpannableAllTextView;
import com.eltaria.common.widget.TopicSpannableTextView;
import com.eltaria.discovery.activity.TopicDetailActivity;
import com.eltaria.discovery.adapter.DiscoveryDynamicAdapter;
import com.eltaria.discovery.adapter.container.DynamicForwardContainer;
import com.eltaria.discovery.entity.DiscoveryDynamicEntity;
import com.eltaria.discovery.entity.DiscoveryDynamicTopic;
import com.eltaria.discovery.entity.OperationEntity;
import com.eltaria.discovery.fragment.DiscoveryCommonListFragment;
import com.eltaria.discovery.fragment.DiscoveryUserCommentFragment;
import com.eltaria.discovery.listener.ItemBtnClickListener;
import com.eltaria.discovery.upload.DynamicParamsHelper;
import com.eltaria.discovery.util.DynamicBonusUtil;
import com.eltaria.discovery.util.DynamicEditUtil;
import com.eltaria.home.bean.CourseBean;
import com.eltaria.island.dynamic.GroupStickTopBtnView;
import com.eltaria.mobagent.V9100Agent;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.util.AppToast;
import com.eltaria.util.DensityUtil;
import com.eltaria.util.FontUtil;
import com.eltaria.util.NonAgeManage;
import com.eltaria.util.ToolsUtils;
import com.eltaria.util.log.LogUtil;
import com.eltaria.widget.UserHeaderView;
import com.eltaria.widget.VipNickTextView;
import com.eltaria.widget.gallary.ImageLayout;
import com.eltaria.widget.gallary.ImageLoader;
import com.eltaria.widget.praise.ArticleRl;
import com.eltaria.widget.recyclerview.SuperViewHolder;
import com.eltaria.widget.round.RoundRectImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DynamicViewHolder extends SuperViewHolder {
    private LinearLayout dynamicContentLl;
    private TextView dynamicTitleTv;
    private SpannableAllTextView contentTv;
    private TextView topicJoinTv;
    private TopicSpannableTextView topicSpannableTv;
    private TextView rightMenuTv;
    private ImageView stickIv;
    private FrameLayout dynamicContainerFl;
    private TextView tvPraise;
    private SVGAImageView praiseSiv;
    private TextView tvComment;
    private TextView browseTv;
    private TextView helloCardTv;
    private DiscoveryCommentInputView commentInputView;
    private TextView locationTv;
    private DiscoveryDynamicCommentView dynamicCommenView;
    private ImageView levelIv;
    private LinearLayout userHeaderView;
    private LinearLayout praiseLl;
    private LinearLayout praiseHeaderLl;
    private View ll_sendGif;
    private View moreLl;
    private ImageView islandTitleTag;
    private ConstraintLayout freshGroupRootCl;
    private RoundRectImageView groupCoverIv;
    private TextView groupTitleTv;
    private TextView groupPeopleNumTv;
    private TextView checkGroupTv;
    private DiscoveryDynamicGoodsView dynamicGoodsView;
    private GroupStickTopBtnView groupTopBtnView;
    private View topTimelineView;
    private TextView bottomDateTv;
    private TextView homeBizarreSourceTv;
    private View homeBizarreView;
    private TextView propagandaRewardTv;
    private View redPocketFl;
    private TextView overTv;
    private TextView qaTitleTv;
    private LinearLayout propagandaRewardLl;
    private View dynamicActionFl;
    private DynamicEditorView dynamicEditorFl;
    private TextView articleAddTv;
    private DiscoveryDynamicContentContainer dynamicContentContainer;
    private FrameLayout removeDynamicFl;

    /**
     * Time in milliseconds of the last praise click that was acted on. The praise handler drops
     * any click that comes 500 ms or less after it.
     */
    private long clickTime;
    private DiscoveryDynamicAdapter mAdapter;
    private Context mContext;
    private ItemBtnClickListener mListener;
    /**
     * Feed variant passed in by the adapter. It is compared against plain numbers (96, 99, 100,
     * 106, 107, 108, 109, 112, 115) and adapter constants to switch layout and click behaviour,
     * and it is read again later by click handlers and by refreshRightBtnView during payload
     * refreshes.
     */
    private int showType;

    /**
     * Used as the collapsed line limit passed to contentTv.setContent. This class only ever writes
     * 2 to it.
     */
    int CONTENT_LINES = 2;// 内容展示行数

    /**
     * True when the row is bound as a pickable item. That mode hides the action bar and shows the
     * add/added toggle.
     */
    private boolean isSelectDynamic;

    private FrameLayout islandTitleViewLl;
    private TextView islandCountTv;
    private TextView islandTitleTv;

    /**
     * Child views are not looked up here. bindData fetches them again on every full bind.
     */
    public DynamicViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Convenience overload that binds with selection mode off.
     */
    public void bindData(Context context, DiscoveryDynamicAdapter adapter, ItemBtnClickListener listener, int showType, DiscoveryDynamicEntity entity, List<Object> payloads) {
        bindData(context, adapter, listener, showType, entity, payloads, false);
    }

    /**
     * A non-empty payload list means only part of the row changes. Otherwise the whole row is
     * rebuilt from the entity, and the listener and adapter passed in are stored for later clicks.
     */
    public void bindData(Context context, DiscoveryDynamicAdapter adapter, ItemBtnClickListener listener, int showType, DiscoveryDynamicEntity entity, List<Object> payloads, boolean isSelectDynamic) {
        // Only the first payload is inspected, and it is matched by its toString() value. Any
        // further payloads in the list are ignored, and an unknown string still returns without a
        // full bind.
        if (payloads != null && payloads.size() > 0) {
            String payload = payloads.get(0).toString();
            if (payload.equals("ACTION_FOLLOW")) {
                refreshRightBtnView(entity);
            } else if (payload.equals("ACTION_DELETE_COMMENT")) {
                // Refreshes the comment count text, then calls showCommenList. That call uses
                // mAdapter from the previous full bind to find the index.
                tvComment.setText(entity.getCommentText());
                showCommenList(entity, mAdapter.getDataList().indexOf(entity));
            } else if (payload.equals("ACTION_STORE")) {

            } else if (payload.equals("ACTION_PRAISE")) {
                // Swaps only the static icon and count. No animation is played, unlike the
                // full-bind path through initPraiseAnim.
                praiseSiv.setImageResource(entity.getPraise() ? R.mipmap.discovery_card_praise_select : R.mipmap.discovery_card_praise);
                tvPraise.setText(entity.getPraiseText());
            } else if (payload.equals("ACTION_COMMENT_INPUT")) {
                // A deleted post never opens the comment input.
                if (!entity.isShowDelImg()) {
                    commentInputView.showInputView();
                }
            } else if (payload.equals("ACTION_BONUS")) {
                refreshBonusView(entity);
            } else if (payload.equals("ACTION_EDITOR_CHOOSE")) {
                // Only switches toward the action bar. A value other than 1 leaves the editor
                // panel as the last full bind set it.
                if (entity.getIsEditorChoose() == 1) {
                    dynamicActionFl.setVisibility(View.VISIBLE);
                    dynamicEditorFl.setVisibility(View.GONE);
                }
            }
            // Payload handling must not fall through. The full bind below would rebuild every view
            // and reinstall every listener.
            return;
        }
        // Stored so that listeners created in this bind, and later payload refreshes, use the same
        // context, adapter and listener.
        mContext = context;
        mAdapter = adapter;
        mListener = listener;
        this.showType = showType;

        this.isSelectDynamic = isSelectDynamic;

        // Views are fetched again on each full bind. The payload path above therefore only works
        // after at least one full bind has filled these fields.
        islandTitleViewLl = (FrameLayout) getView(R.id.islandTitleViewLl);
        islandTitleTv = (TextView) getView(R.id.islandTitleTv);
        islandTitleTag = (ImageView) getView(R.id.islandTitleTag);
        islandCountTv = (TextView) getView(R.id.islandCountTv);
        dynamicContentContainer = (DiscoveryDynamicContentContainer) getView(R.id.dynamicContentContainer);
        dynamicActionFl = getView(R.id.dynamicActionFl);
        dynamicEditorFl = getView(R.id.dynamicEditorFl);
        articleAddTv = getView(R.id.articleAddTv);
        removeDynamicFl = (FrameLayout) getView(R.id.removeDynamicFl);
        dynamicContentLl = (LinearLayout) getView(R.id.dynamicContentLl);
        dynamicTitleTv = (TextView) getView(R.id.dynamicTitleTv);
        contentTv = (SpannableAllTextView) getView(R.id.contentTv);
        topicSpannableTv = (TopicSpannableTextView) getView(R.id.topicSpannableTv);
        topicJoinTv = (TextView) getView(R.id.topicJoinTv);
        rightMenuTv = (TextView) getView(R.id.rightMenuTv);
        stickIv = (ImageView) getView(R.id.stickIv);
        dynamicContainerFl = (FrameLayout) getView(R.id.dynamicContainerFl);
        tvPraise = (TextView) getView(R.id.tv_praise);
        praiseSiv = (SVGAImageView) getView(R.id.siv_praise);
        tvComment = (TextView) getView(R.id.tv_comment);
        browseTv = (TextView) getView(R.id.browseTv);
        helloCardTv = (TextView) getView(R.id.helloCardTv);
        commentInputView = (DiscoveryCommentInputView) getView(R.id.commentInputView);
        locationTv = (TextView) getView(R.id.locationTv);
        dynamicCommenView = (DiscoveryDynamicCommentView) getView(R.id.dynamicCommenView);
        levelIv = (ImageView) getView(R.id.levelIv);
        praiseLl = (LinearLayout) getView(R.id.praiseLl);
        praiseHeaderLl = (LinearLayout) getView(R.id.praiseHeaderLl);
        ll_sendGif = getView(R.id.ll_sendGif);
        moreLl = getView(R.id.moreLl);
        redPocketFl = getView(R.id.redPocketFl);
        overTv = (TextView) getView(R.id.overTv);
        qaTitleTv = (TextView) getView(R.id.qaTitleTv);
        propagandaRewardLl = (LinearLayout) getView(R.id.propagandaRewardLl);
        propagandaRewardTv = (TextView) getView(R.id.propagandaRewardTv);
        dynamicGoodsView = (DiscoveryDynamicGoodsView) getView(R.id.dynamicGoodsView);

        homeBizarreView = getView(R.id.homeBizarreView);
        homeBizarreSourceTv = (TextView) getView(R.id.homeBizarreSourceTv);
        freshGroupRootCl = (ConstraintLayout) getView(R.id.freshGroupRootCl);
        groupCoverIv = (RoundRectImageView) getView(R.id.groupCoverIv);
        groupTitleTv = (TextView) getView(R.id.groupTitleTv);
        groupPeopleNumTv = (TextView) getView(R.id.groupPeopleNumTv);
        checkGroupTv = (TextView) getView(R.id.checkGroupTv);
        groupTopBtnView = (GroupStickTopBtnView) getView(R.id.groupTopBtnView);
        topTimelineView = getView(R.id.topTimelineView);
        // Reset to hidden because rows are recycled. The timeline is shown again further down for
        // page types 123 and 124.
        groupTopBtnView.setVisibility(View.GONE);
        topTimelineView.setVisibility(View.GONE);
        bottomDateTv = (TextView) getView(R.id.bottomDateTv);


        // A value other than -1 marks home-bizarre mode. That mode shows the source line and an
        // optional group card, and makes every click handler report this index instead of the
        // item's list position.
        if (adapter.getHomeBizarreClickIndex() != -1) {
            homeBizarreView.setVisibility(View.VISIBLE);
            if (entity != null && !TextUtils.isEmpty(entity.getBizarreSourceText())) {
                homeBizarreSourceTv.setVisibility(View.VISIBLE);
                homeBizarreSourceTv.setText(entity.getBizarreSourceText());
            } else {
                homeBizarreSourceTv.setVisibility(View.GONE);
            }

            if (entity != null && entity.getGroupInfo() != null) {
                // The group card appears only when gid is a numeric string above zero. For
                // example, "0" or an empty gid hides freshGroupRootCl.
                if (!TextUtils.isEmpty(entity.getGroupInfo().getGid()) && Integer.parseInt(entity.getGroupInfo().getGid()) > 0) {
                    initFreshGroupInfoView(entity.getGroupInfo());
                } else {
                    freshGroupRootCl.setVisibility(View.GONE);
                }
            } else {
                freshGroupRootCl.setVisibility(View.GONE);
            }
        } else {
            homeBizarreView.setVisibility(View.GONE);
        }

        // After a comment is sent through the inline input, the count is bumped locally and the
        // text is refreshed. No list reload is needed.
        commentInputView.init(entity, adapter.getPageType(), new DiscoveryCommentInputView.OnCommentListener() {
            @Override
            public void onComment() {
                entity.setCommentNum(entity.getCommentNum() + 1);
                tvComment.setText(entity.getCommentText());
            }
        });
        DiscoveryCourseInfoView courseInfoView = (DiscoveryCourseInfoView) getView(R.id.courseInfoView);
        userHeaderView = (LinearLayout) getView(R.id.userHeaderView);

        // Forces full width and wrap-content height on the root each bind, replacing whatever
        // layout params the inflated row had.
        getView(R.id.rootLl).setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // The friends row is hidden only when both the title is empty and the avatar list is
        // empty. Either one alone keeps it visible.
        if (TextUtils.isEmpty(entity.getFriends().title) && entity.getFriends().avatar.isEmpty()) {
            getView(R.id.weakFriendLl).setVisibility(View.GONE);
        } else {
            getView(R.id.weakFriendLl).setVisibility(View.VISIBLE);
            TextView weakFriendTv = (TextView) getView(R.id.weakFriendTv);
            ImageLayout weakFriendHeaders = (ImageLayout) getView(R.id.weakFriendHeaders);
            TextView findAllTv = (TextView) getView(R.id.findAllTv);

            weakFriendTv.setText(entity.getFriends().title);
            if (!entity.getFriends().avatar.isEmpty()) {
                weakFriendHeaders.setVisibility(View.VISIBLE);
                weakFriendHeaders.setDatas(entity.getFriends().avatar, new ImageLoader() {
                    @Override
                    public void load(String url, ImageView iv) {
                        // The avatar list may carry the literal "END" as an entry. It is drawn as
                        // the "more" icon instead of being loaded as a URL.
                        if ("END".equals(url)) {
                            iv.setImageResource(R.mipmap.icon_header_more);
                        } else {
                            GlideMediaUtil.loadIcon(mContext, url, R.mipmap.default_header_icon, iv);
                        }
                    }
                });
            } else {
                weakFriendHeaders.setVisibility(View.GONE);
            }

            // The "see all" link is hidden when friends.type is 0 or below and detailType is 1 or
            // below. Any positive type, or a detailType of 2 or more, shows it.
            if (entity.getFriends().type <= 0 && entity.getFriends().detailType <= 1) {
                findAllTv.setVisibility(View.GONE);
            } else {
                findAllTv.setVisibility(View.VISIBLE);
                findAllTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The analytics event is picked by type first (1 or 2), and only then by
                        // detailType (3 or 2). So type 1 with detailType 3 logs the type-1 event.
                        if (entity.getFriends().type == 1) {
                            MobAgentUtils.addAgent(mContext, "xqd_community_article_commonfriends");
                        } else if (entity.getFriends().type == 2) {
                            MobAgentUtils.addAgent(mContext, "xqd_community_article_followlist_checkuser");
                        } else if (entity.getFriends().detailType == 3) {
                            MobAgentUtils.addAgent(mContext, "xqd_community_article_commonfollow_like");
                        } else if (entity.getFriends().detailType == 2) {
                            MobAgentUtils.addAgent(mContext, "xqd_community_article_commonfollow_comment");
                        }

                        // With no positive type, detailType 2 opens the user-comment sheet and
                        // other detailTypes below 3 do nothing. In every other case the common
                        // list opens. Example: type 0 and detailType 3 gives a list for
                        // friends.uid with list type 3, while type 2 gives a list for the post
                        // author with list type 2. Both sheets need mContext to be an
                        // AppCompatActivity.
                        if (entity.getFriends().type <= 0 && entity.getFriends().detailType != 3) {
                            if (entity.getFriends().detailType == 2) {
                                DiscoveryUserCommentFragment.newInstance(String.valueOf(entity.getId()), entity.getFriends().uid)
                                        .show(((AppCompatActivity) mContext).getSupportFragmentManager(), "userComment");
                            }
                        } else {
                            DiscoveryCommonListFragment.newInstance(entity.getFriends().detailType == 3 ? entity.getFriends().uid : entity.getUid(), entity.getFriends().type > 0 ? entity.getFriends().type : entity.getFriends().detailType, entity.getId())
                                    .show(((AppCompatActivity) mContext).getSupportFragmentManager(), "common");
                        }
                    }
                });
            }
        }

        // Sets the follow, more or edit label before initGroupTopBtnView, which may hide the same
        // view later in this bind.
        refreshRightBtnView(entity);

        // unType 19 posts never show the title row. showType 99 renders getDisplayTitle as HTML
        // instead of the plain title.
        if (!TextUtils.isEmpty(entity.getTitle()) && entity.getUnType() != 19) {
            dynamicTitleTv.setVisibility(View.VISIBLE);
            if (showType == 99) {
                dynamicTitleTv.setText(Html.fromHtml(entity.getDisplayTitle()));
            } else {
                dynamicTitleTv.setText(entity.getTitle());
            }

            dynamicTitleTv.setTextSize(FontUtil.getDynamicContentFontSize());
        } else {
            dynamicTitleTv.setVisibility(View.GONE);
        }

        // Runs on every full bind, so the red-packet badge and its exposure event come before the
        // early return on an empty uid.
        refreshBonusView(entity);

        // The more button is shown only for the viewer's own posts in TYPE_USER_DYNAMIC or
        // showType 115. The gift entry is hidden on every branch of this block.
        if (showType == DiscoveryDynamicAdapter.TYPE_USER_DYNAMIC || showType == 115) {
            if (UserConfig.getInstance().getUid().equals(entity.getUid())) {
                moreLl.setVisibility(View.VISIBLE);
                ll_sendGif.setVisibility(View.GONE);
            } else {
                moreLl.setVisibility(View.GONE);
                ll_sendGif.setVisibility(View.GONE);
            }
        } else {
            moreLl.setVisibility(View.GONE);
            ll_sendGif.setVisibility(View.GONE);
        }

        // Viewers cannot send a hello card to themselves.
        if (UserConfig.getInstance().getUid().equals(entity.getUid())) {
            helloCardTv.setVisibility(View.GONE);
        } else {
            helloCardTv.setVisibility(View.VISIBLE);
        }

        if (entity.isTop()) {
            stickIv.setVisibility(View.VISIBLE);
        } else {
            stickIv.setVisibility(View.GONE);
        }

        // An entity with no uid stops the bind here. The header, listeners, text and attachment
        // keep whatever the previous bind of this recycled row left in them.
        if (TextUtils.isEmpty(entity.getUid())) {
            return;
        }

        browseTv.setVisibility(View.GONE);
        locationTv.setVisibility(View.GONE);

        // 用户信息头像
        refreshHeaderView(entity);

        //问答标题
        initQAView(entity);

        //圈子标题
        initIslandTitleView(entity);
        // Computed once for divider logic and passed to addListener. The click handlers themselves
        // call indexOf again when they fire.
        int position = mAdapter.getDataList().indexOf(entity);

        // Page types 123 and 124 swap the divider for the timeline. Elsewhere the divider is
        // hidden for the first row, after a view type 80008, or at position 2 after a view type
        // 102. Example: position 2 after 102 hides it, while position 3 after 102 shows it.
        if (mAdapter.getPageType() == 123
                || mAdapter.getPageType() == 124) {
            getView(R.id.lineView).setVisibility(View.GONE);
            topTimelineView.setVisibility(View.VISIBLE);
        } else {
            if (position == 0) {
                getView(R.id.lineView).setVisibility(View.GONE);
            } else {
                int preItemViewType = mAdapter.getItemViewType(position - 1);
                if (preItemViewType == 80008
                        || (position == 2 && preItemViewType == 102)) {
                    getView(R.id.lineView).setVisibility(View.GONE);
                } else {
                    getView(R.id.lineView).setVisibility(View.VISIBLE);
                }
            }
        }

        // 添加监听
        addListener(entity, position);

        // Cleared first so a recycled row never briefly shows the previous post's text.
        contentTv.setText("");
        topicSpannableTv.setTextSize(FontUtil.getFontSize(7));
        topicJoinTv.setTextSize(FontUtil.getFontSize(7));
        showTextContentView(contentTv, topicSpannableTv, entity, position);
        // Every attachment branch below adds its own child and sets visibility again. Clearing
        // here stops views from piling up across recycles, and leaves the area hidden when no
        // branch matches.
        dynamicContainerFl.removeAllViews();
        dynamicContainerFl.setVisibility(View.GONE);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Branch order decides the layout. A forward (forwardId > 0) wins over everything, then
        // type 8 articles, then unType 11, 14, 15, 16 and 17, and only then the first annex's
        // type. Example: a forwarded article with type 8 shows the forward container, not the
        // article card.
        if (entity.getForwardId() > 0) {
            // 转链类型
            DynamicForwardContainer fc = (DynamicForwardContainer) LayoutInflater.from(mContext)
                    .inflate(R.layout.layout_publish_forward, null);
            dynamicContainerFl.setVisibility(View.VISIBLE);
            dynamicContainerFl.addView(fc, lp);
            fc.init(entity);
        } else if (entity.getType() == 8) {
            // 仅文章
            showArticleView(entity);
        } else if (entity.getUnType() == 11) {
            showOperationActivity(entity);
        } else if (entity.getUnType() == 14) {
            showMedalView(entity);
        } else if (entity.getUnType() == 15) {
            showUserCardView(entity);
        } else if (entity.getUnType() == 16) {
            showOfflineEventView(entity);
        } else if (entity.getUnType() == 17) {
            showTopicInfoView(entity);
        } else {
            // Only the first annex chooses the view. Annex types 1, 2 and 7 all use the gallery,
            // and an annex type not listed here leaves the container hidden.
            List<AnnexEntity> pics = entity.getPics();
            if (pics != null && pics.size() > 0) {
                AnnexEntity annex = pics.get(0);
                if (annex.getAnnexType() == 1) {
                    showVideoOrImgView(entity);
                } else if (annex.getAnnexType() == 2) {
                    showVideoOrImgView(entity);
                } else if (annex.getAnnexType() == 7) {
                    showVideoOrImgView(entity);
                } else if (annex.getAnnexType() == 3) {
                    // 音频
                    showVoiceView(entity);
                } else if (annex.getAnnexType() == 5) {
                    // 外链
                    showLinkInfoView(entity);
                } else if (annex.getAnnexType() == 6) {
                    // 音乐
                    showMusicView(entity);
                } else if (annex.getAnnexType() == 4) {
                    // 图集
                    showAlbumView(entity);
                } else if (annex.getAnnexType() == 8) {
                    // 听书
                    showTingView(entity);
                } else if (annex.getAnnexType() == 10) {
                    showArticleAlbumView(entity);
                } else if (annex.getAnnexType() == 11) {
                    // 直播
                    if (entity.getUnType() == 13 ||
                            entity.getUnType() == 18) {
                        showKtvView(entity);
                    } else {
                        showLiveView(entity);
                    }

                }
            }
        }

        // Count labels come from the entity's formatted text getters, so both the payload and full
        // paths render counts the same way.
        tvComment.setText(entity.getCommentText());
        tvPraise.setText(entity.getPraiseText());
        // May play the praise overlay once, when the entity was flagged by a praise click.
        initPraiseAnim(praiseSiv, entity);
        showCommenList(entity, position);
        // 课程
        courseInfoView.setVisibility(View.GONE);
        // 粉丝头像
        praiseLl.setVisibility(View.GONE);

        // Goods view is set up on every bind, with this post's id and the fixed source value 3.
        dynamicGoodsView.init(entity.getGoodsList(), entity.getId(), 3);

        // Must come after refreshRightBtnView and the stick icon check. For qualifying group page
        // types it hides both of those views.
        initGroupTopBtnView(entity);

        //显示已删除图片
        if (entity.isShowDelImg()) {
            dynamicContentLl.setVisibility(View.GONE);
            getView(R.id.headerInfoView).setVisibility(View.GONE);
            dynamicActionFl.setVisibility(View.GONE);
            praiseLl.setVisibility(View.GONE);
            removeDynamicFl.setVisibility(View.VISIBLE);
        } else {
            dynamicContentLl.setVisibility(View.VISIBLE);
            getView(R.id.headerInfoView).setVisibility(View.VISIBLE);
            dynamicActionFl.setVisibility(View.VISIBLE);
            removeDynamicFl.setVisibility(View.GONE);
        }

        // Selection mode takes priority over showType 106 and 112 handling. Taps on the content
        // are intercepted, and the add button flips isAddToAlbum. Each flip, and each bind,
        // re-broadcasts the selection state.
        if (isSelectDynamic) {
            dynamicContentContainer.setIntercept(true);
            dynamicActionFl.setVisibility(View.GONE);
            praiseLl.setVisibility(View.GONE);
            articleAddTv.setVisibility(View.VISIBLE);
            refreshArticleSelectView(entity, articleAddTv);
            articleAddTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    entity.setAddToAlbum(!entity.isAddToAlbum());
                    refreshArticleSelectView(entity, articleAddTv);
                }
            });
        } else if (showType == 106) {
            if (entity.getIsEditorChoose() == 1) {
                dynamicActionFl.setVisibility(View.VISIBLE);
                dynamicEditorFl.setVisibility(View.GONE);
            } else {
                dynamicActionFl.setVisibility(View.GONE);
                dynamicEditorFl.setVisibility(View.VISIBLE);
                dynamicEditorFl.setListener(new DynamicEditorView.OnEditorListener() {
                    @Override
                    public void onSuccess() {
                        dynamicActionFl.setVisibility(View.VISIBLE);
                        dynamicEditorFl.setVisibility(View.GONE);
                        // Marks the entity as chosen so a later bind or ACTION_EDITOR_CHOOSE
                        // payload keeps the action bar visible.
                        entity.setIsEditorChoose(1);
                        if (mListener != null) {
                            mListener.onBtnClick(dynamicContentContainer, 22,
                                    mAdapter.getDataList().indexOf(entity), entity.getUrl());
                        }
                    }

                    @Override
                    public void onIgnore() {
                        // Broadcasts the ignored post id before telling the listener, so receivers
                        // see it even if the listener changes the list.
                        BroadcastManager.newBuilder(mContext, ".dynamic.edit.ignore.refurbish")
                                .withString("dynamicId", String.valueOf(entity.getId()))
                                .sendBroadCast();
                        if (mListener != null) {
                            mListener.onBtnClick(dynamicContentContainer, 22,
                                    mAdapter.getDataList().indexOf(entity), entity.getUrl());
                        }
                    }
                }).setPageName("编辑部").init(entity);
            }
        } else if (showType == 112) {
            propagandaRewardLl.setVisibility(View.VISIBLE);
            // Fills the promotion line from two counts, e.g. 5 praises and 3 comments give
            // "经过您的宣传，获得5个赞 3评论".
            propagandaRewardTv.setText(String.format("经过您的宣传，获得%d个赞 %d评论", entity.getMyPraiseNum(), entity.getMyCommentNum()));
        }

        // Reports action 1 (open detail) using the adapter passed to this call. It is the same
        // object as mAdapter, so the index rules match the other handlers.
        dynamicContentContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    if (adapter.getHomeBizarreClickIndex() != -1) {
                        mListener.onBtnClick(dynamicContentContainer, 1,
                                adapter.getHomeBizarreClickIndex(), entity.getUrl());
                    } else {
                        mListener.onBtnClick(dynamicContentContainer, 1,
                                mAdapter.getDataList().indexOf(entity), entity.getUrl());
                    }
                }
            }
        });
    }

    /**
     * Always sets the selected or unselected icon. The overlay animation plays only when the post
     * is praised and needAnim is set, and the flag is then cleared so later rebinds of the same
     * entity do not replay it.
     */
    private void initPraiseAnim(SVGAImageView praiseSiv, DiscoveryDynamicEntity entity) {
        LinearLayout.LayoutParams sivParams = (LinearLayout.LayoutParams) praiseSiv.getLayoutParams();
        if (entity.getPraise() && entity.getNeedAnim()) {
            praiseSiv.setImageResource(!entity.getPraise() ?
                    R.mipmap.discovery_card_praise :
                    R.mipmap.discovery_card_praise_select);

            if (mContext != null
                    && mContext instanceof AppCompatActivity) {
                // The overlay is centred on the icon's on-screen rectangle. Example: a rect with
                // left 100, width 40, top 500 and height 40 starts the effect at (120, 520).
                final Rect rect = new Rect();
                praiseSiv.getGlobalVisibleRect(rect);
                // The overlay is added to the activity's decor view so it can draw outside the
                // row. Without the removal in onAnimEnd, each praise would leave another
                // full-screen layer on the window.
                ViewGroup decor = (ViewGroup) ((AppCompatActivity) mContext).getWindow().getDecorView();
                final ArticleRl articleRl = new ArticleRl(mContext);
                decor.addView(articleRl, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                articleRl.setListener(new ArticleRl.OnArticleRlListener() {
                    @Override
                    public void onAnimEnd() {
                        decor.removeView(articleRl);
                    }
                })
                        .setThumb(rect.left + rect.width() / 2f, rect.top + rect.height() / 2f, articleRl);
            }

            if (entity.getNeedAnim()) {
                entity.setNeedAnim(false);
            }
        } else {
            praiseSiv.setImageResource(!entity.getPraise() ?
                    R.mipmap.discovery_card_praise :
                    R.mipmap.discovery_card_praise_select);
        }
    }

    /**
     * Shows the question title with a leading icon, or hides the view when the entity has no QA
     * topic, no inner topic or an empty title.
     */
    private void initQAView(DiscoveryDynamicEntity discoveryDynamicEntity) {
        final DiscoveryDynamicTopic topic = discoveryDynamicEntity.getQATopic();
        if (topic == null || topic.topic == null) {
            qaTitleTv.setVisibility(View.GONE);
            return;
        }

        String title = topic.topic.getTitle();
        if (TextUtils.isEmpty(title)) {
            qaTitleTv.setVisibility(View.GONE);
            return;
        }

        qaTitleTv.setVisibility(View.VISIBLE);
        // Cleared first because the text is built with append calls, which would otherwise add to
        // a recycled row's old title.
        qaTitleTv.setText("");
        SpannableString spannableString = new SpannableString(" ");
        int length = spannableString.length();
        spannableString.setSpan(new ImageSpan(mContext, R.mipmap.icon_dynamic_qa, 1) {
            @Override
            public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
                try {
                    Drawable b = getDrawable();
                    canvas.save();
                    Paint.FontMetrics fontMetrics = paint.getFontMetrics();
                    int dy = (int) ((fontMetrics.ascent + y + y + fontMetrics.descent) / 2 - (b.getBounds().bottom + b.getBounds().top) / 2);//计算y方向的位移
                    canvas.translate(x, dy);
                    b.draw(canvas);
                    canvas.restore();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        qaTitleTv.append(spannableString);
        qaTitleTv.append(" ");
        qaTitleTv.append(title);
        // Opens the question detail screen with the topic's relation id. The null check repeats
        // the guard above because the listener runs later.
        qaTitleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (topic != null && topic.topic != null) {
                    ARouter.getInstance()
                            .build("/app/QADetailActivity")
                            .withInt("id", topic.topic.getRelationId())
                            .navigation(mContext);
                }
            }
        });
    }

    /**
     * Hides the island title frame on every bind, whatever the entity holds.
     */
    private void initIslandTitleView(DiscoveryDynamicEntity discoveryDynamicEntity) {
        islandTitleViewLl.setVisibility(View.GONE);
    }

    /**
     * Called on each full bind, after the early uid return. It replaces every row listener so each
     * one captures this bind's entity, and each handler looks up the list index when it runs.
     */
    private void addListener(final DiscoveryDynamicEntity entity, final int position) {
        //item点击 1
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    if (mAdapter.getHomeBizarreClickIndex() != -1) {
                        mListener.onBtnClick(null, 1,
                                mAdapter.getHomeBizarreClickIndex(), entity.getUrl());
                    } else {
                        mListener.onBtnClick(null, 1,
                                mAdapter.getDataList().indexOf(entity), entity.getUrl());
                    }
                }
            }
        });

        // The title tap behaves exactly like a row tap: action 1 with the same index rules.
        dynamicTitleTv.setOnClickListener(view -> {
            LogUtil.d("jumpTopicDetail");
            if (mListener != null) {
                if (mAdapter.getHomeBizarreClickIndex() != -1) {
                    mListener.onBtnClick(null, 1,
                            mAdapter.getHomeBizarreClickIndex(), entity.getUrl());
                } else {
                    mListener.onBtnClick(null, 1,
                            mAdapter.getDataList().indexOf(entity), entity.getUrl());
                }
            }
        });


        //你好卡的点击2
        helloCardTv.setOnClickListener(new View.OnClickListener() {
            // The hello-card tap reports action 35 with the post id, author uid and follow state.
            // showType 100 also logs an extra analytics event.
            @Override
            public void onClick(View v) {
                if (showType == 100) {
                    MobAgentUtils.addAgent(mContext, "xqd_community_selectedsl_click");
                }

                MobAgentUtils.addAgent(mContext, "xqd_sqlist_hello_click");

                HashMap<String, String> param = new HashMap<>();
                param.put("CONTENT_ID", entity.getId() + "");
                param.put("FOLLOW_UID", entity.getUid());
                param.put("FOLLOW_STATUS", Boolean.toString(entity.isFollow()));
                mListener.onBtnClick(v, 35, mAdapter.getDataList().indexOf(entity), param);
            }
        });

        //关注、更多、编辑
        rightMenuTv.setOnClickListener(v -> {
            if (UserConfig.getInstance().getUid().equals(entity.getUid())) {
                MobAgentUtils.addAgent(mContext, "xqd_community_content_edit",
                        new Pair<>("pagename", "我的_动态"),
                        new Pair<>("type", entity.getType() == 8 ? "文章" : "动态"));
                DynamicEditUtil.toEdit(mContext, entity);
            } else {
                if (showType == 100) {
                    MobAgentUtils.addAgent(mContext, "xqd_community_selectedgz_click");
                }

                Map<String, String> param;
                if (showType == 106
                        || showType == 107
                        || showType == 109) {
                    param = DynamicParamsHelper.getDynamicShareParams(entity);
                } else {
                    param = new HashMap<>();
                    param.put("CONTENT_ID", entity.getId() + "");
                    param.put("FOLLOW_UID", entity.getUid());
                    param.put("FOLLOW_STATUS", Boolean.toString(entity.isFollow()));
                }

                if (mListener != null) {
                    if (showType == 106
                            || showType == 107
                            || showType == 109) {
                        MobAgentUtils.addAgent(mContext, "xqd_community_editorial_office_selectiontab_more");
                        mListener.onBtnClick(v, 26, mAdapter.getDataList().indexOf(entity), param);
                    } else {
                        if (mAdapter.getHomeBizarreClickIndex() != -1) {
                            mListener.onBtnClick(v, 8, mAdapter.getHomeBizarreClickIndex(), param);
                        } else {
                            mListener.onBtnClick(v, 8, mAdapter.getDataList().indexOf(entity), param);
                        }

                    }
                }
            }
        });

        //点赞
        getView(R.id.ll_praise).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-reads the entity from the adapter list at click time before checking the
                // deleted flag.
                DiscoveryDynamicEntity entityPraise = mAdapter.getDataList().get(mAdapter.getDataList().indexOf(entity));
                if (entityPraise.isShowDelImg()) {
                    AppToast.showCustomText1(mContext, "该内容已被删除，无法操作");
                    return;
                }

                long ct = System.currentTimeMillis();
                // Debounce: with a previous accepted click at 1000 ms, a click at 1300 ms is
                // ignored (300 ≤ 500) while one at 1600 ms is handled.
                if (ct - clickTime > 500) {
                    clickTime = ct;
                    if (mListener != null) {
                        // Once the viewer has claimed this post's red packet, an existing praise
                        // cannot be withdrawn.
                        if (entity.getBonus() != null && entity.getBonus().isReceived && entity.getPraise()) {
                            AppToast.showCustomText1(mContext, "已经领取红包，不能取消点赞");
                            return;
                        }

                        LogUtil.d("onClickPosition: " + mAdapter.getDataList().indexOf(entity));

                        // PRARISE_STATUS holds the state before the toggle below. Example: a
                        // praised post sends "true", then becomes unpraised with its count reduced
                        // by one.
                        HashMap<String, String> param = new HashMap<>();
                        param.put("PRARISE_STATUS", "" + entity.getPraise());
                        param.put("CONTENT_ID", "" + entity.getId());
                        entityPraise.setPraise(!entityPraise.getPraise());
                        if (entityPraise.getPraise()) {
                            entityPraise.setNeedAnim(true);
                        }
                        // Count follows the new state: +1 on praise, -1 on withdrawal.
                        entityPraise.setPraiseNum(entityPraise.getPraise() ? entityPraise.getPraiseNum() + 1 : entityPraise.getPraiseNum() - 1);

                        //点赞设置头像
                        initPraiseAnim(praiseSiv, entity);
                        tvPraise.setText(entity.getPraiseText());
                        if (entity.getPraises() == null) {
                            entity.setPraises(new ArrayList<>());
                        }
                        // Withdrawing removes only the first entry with the viewer's uid from the
                        // praise list. Praising inserts the viewer at the head so it shows first.
                        if (!entityPraise.getPraise()) {
                            int index = -1;
                            for (DiscoveryDynamicEntity.PrasiseUser p : entity.getPraises()) {
                                if (UserConfig.getInstance().getUid().equals(p.uid)) {
                                    index = entity.getPraises().indexOf(p);
                                    break;
                                }
                            }
                            if (index >= 0) {
                                entity.getPraises().remove(index);
                            }

                        } else {
                            DiscoveryDynamicEntity.PrasiseUser my = new DiscoveryDynamicEntity.PrasiseUser();
                            my.uid = UserConfig.getInstance().getUid();
                            my.avatar = UserConfig.getInstance().getAvatar();
                            my.nickname = UserConfig.getInstance().getNickName();
                            my.avatarDecoration = UserConfig.getInstance().getAvatarDecoration();
                            entity.getPraises().add(0, my);
                        }
                        showPraiseUser(entity);
                        // The listener gets action 2 after the local state and labels are already
                        // updated, so the UI does not wait on it.
                        if (mAdapter.getHomeBizarreClickIndex() != -1) {
                            mListener.onBtnClick(v, 2,
                                    mAdapter.getHomeBizarreClickIndex(), param);
                        } else {
                            mListener.onBtnClick(v, 2,
                                    mAdapter.getDataList().indexOf(entity), param);
                        }
                    }
                }
            }
        });

        //评论
        getView(R.id.ll_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //拦截未成年评论
                if (ToolsUtils.checkOpenNonAgeStatus()) {
                    new NonAgeManage.Builder()
                            .addContext(mContext)
                            .showNonAgeInterceptTipDialog("无法在社区评论");
                    return;
                }

                DiscoveryDynamicEntity entityComment = mAdapter.getDataList().get(mAdapter.getDataList().indexOf(entity));
                if (entityComment.isShowDelImg()) {
                    AppToast.showCustomText1(mContext, "该内容已被删除，无法操作");
                    return;
                }

                // An empty post URL means the upload has not finished, so commenting is refused
                // with a toast.
                if (TextUtils.isEmpty(entity.getUrl())) {
                    AppToast.showShortText(mContext, "图片上传中，请稍后再试！");
                    return;
                }
                if (mListener != null) {
                    // Logs the comment event to both analytics and the recommendation tracker,
                    // then reports action 3 with the post URL.
                    MobAgentUtils.addAgent(mContext, V9100Agent.XQD_COMMUNITY_CONTENT_COMMENT);
                    V2RecAgentUtils.trackComment(entity.getRequest_id(), entity.getId(), "feed", "", "community");
                    HashMap<String, String> param = new HashMap<>();
                    param.put("CONTENT_ID", entity.getId() + "");
                    if (mAdapter.getHomeBizarreClickIndex() != -1) {
                        mListener.onBtnClick(null, 3,
                                mAdapter.getHomeBizarreClickIndex(), entity.getUrl());
                    } else {
                        mListener.onBtnClick(null, 3,
                                mAdapter.getDataList().indexOf(entity), entity.getUrl());
                    }
                }
            }
        });

        //送礼物
        getView(R.id.ll_sendGif).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Gifting to a deleted post is refused before any tracking happens.
                DiscoveryDynamicEntity entityTips = mAdapter.getDataList().get(mAdapter.getDataList().indexOf(entity));
                if (entityTips.isShowDelImg()) {
                    AppToast.showCustomText1(mContext, "该内容已被删除，无法操作");
                    return;
                }

                if (mAdapter.getHomeBizarreClickIndex() != -1) {
                    MobAgentUtils.addAgent(mContext, "xqd_click_homepage_newstab_reward");
                }

                // Sets a static flag on the adapter class, so the value is shared by every adapter
                // instance.
                DiscoveryDynamicAdapter.isScanAction = true;

                // Operated posts with an author send the gift to the operation's author and label
                // it with the operation title, then content, then a default. Other posts go to the
                // poster, labelled with their title or content.
                if (entity.getIsOperate() == 1 && entity.getOperation() != null && entity.getOperation().author != null) {
                    OperationEntity.AuthorBean sendGiftTo = entity.getOperation().author;
                    MobAgentUtils.addAgent(mContext, "xqd_community_comments_gift", new Pair<>("uid", String.valueOf(sendGiftTo.uid)));

                    String giftContent = "社区动态";
                    if (!TextUtils.isEmpty(entity.getOperation().title)) {
                        giftContent = entity.getOperation().title;
                    } else if (!TextUtils.isEmpty(entity.getOperation().content)) {
                        giftContent = entity.getOperation().content;
                    }

                    MessageDynamic message = DynamicParamsHelper.createMessageDynamic(entity);

                    new GiftManager.Builder()
                            .with(mContext)
                            .setUid(String.valueOf(sendGiftTo.uid))
                            .setNickName(sendGiftTo.nickName)
                            .setMessageDynamic(message)
                            .setSource(message != null ? 2 : 0, message != null ? message.getDynamicId() : "0", giftContent)
                            .setV2Scene("community")
                            .setV2RequestId(entity.getRequest_id())
                            .setDiscoveryBonusSendListener(new OnSendGiftMsgListener() {
                                @Override
                                public void onSendGiftFromDiscovery(String entityId) {
                                    DynamicBonusUtil.showDynamicBonusInfoDialog(mContext, entityId);
                                }

                                @Override
                                public void onSendGiftToDetailFromDiscovery(String dynamicId) {
                                    // In home-bizarre mode the listener handles the jump as action
                                    // 1. Otherwise the detail screen opens scrolled to comments.
                                    if (mAdapter.getHomeBizarreClickIndex() != -1) {
                                        mListener.onBtnClick(view, 1,
                                                mAdapter.getHomeBizarreClickIndex(), "动态送礼");
                                    } else {
                                        ARouter.getInstance()
                                                .build("/app/DiscoveryDynamicDetailActivity")
                                                .withString("dynamic_id", dynamicId)
                                                .withBoolean("jumpToComment", true)
                                                .navigation(mContext);
                                    }
                                }
                            })
                            .showGiftDialog();
                } else {
                    // Pushes a heat behaviour with code 12 for this post id before opening the
                    // dialog.
                    RecAgentUtils.pushHeatBhv("" + entity.getId(), 12);

                    String giftContent = "社区动态";

                    if (!TextUtils.isEmpty(entity.getTitle())) {
                        giftContent = entity.getTitle();
                    } else if (!TextUtils.isEmpty(entity.getContent())) {
                        giftContent = entity.getContent();
                    }
                    MobAgentUtils.addAgent(mContext, "xqd_community_comments_gift", new Pair<>("uid", entity.getUid()));
                    MessageDynamic message = DynamicParamsHelper.createMessageDynamic(entity);
                    String sendGiftUid = entity.getUid();
                    new GiftManager.Builder()
                            .with(mContext)
                            .setUid(sendGiftUid)
                            .setNickName(entity.getNickName())
                            .setMessageDynamic(message)
                            .setSource(message != null ? 2 : 0, message != null ? message.getDynamicId() : "0", giftContent)
                            .setV2Scene("community")
                            .setV2RequestId(entity.getRequest_id())
                            .setDiscoveryBonusSendListener(new OnSendGiftMsgListener() {
                                @Override
                                public void onSendGiftFromDiscovery(String entityId) {
                                    DynamicBonusUtil.showDynamicBonusInfoDialog(mContext, entityId);
                                }

                                @Override
                                public void onSendGiftToDetailFromDiscovery(String dmc) {
                                    // The recommendation feed also reports behaviour 7 with the
                                    // datagrand id before opening the detail screen.
                                    if (showType == DiscoveryDynamicAdapter.TYPE_DISCOVER_RECOMMEND_SHOW) {
                                        RecAgentUtils.pushDatagrandBhv(7, entity.getDatagrandId());
                                    }

                                    ARouter.getInstance()
                                            .build("/app/DiscoveryDynamicDetailActivity")
                                            .withString("dynamic_id", dmc)
                                            .withBoolean("jumpToComment", true)
                                            .navigation(mContext);

                                }
                            })
                            .showGiftDialog();
                }

            }
        });

        //更多
        getView(R.id.moreLl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The deleted check is repeated inside showShareOrMore, so a deleted post shows
                // the toast here and returns before the analytics event.
                DiscoveryDynamicEntity entityTips = mAdapter.getDataList().get(mAdapter.getDataList().indexOf(entity));
                if (entityTips.isShowDelImg()) {
                    AppToast.showCustomText1(mContext, "该内容已被删除，无法操作");
                    return;
                }

                MobAgentUtils.addAgent(mContext, "xqd_mine_content_more");

                // Action 19 opens the more menu through the shared share path.
                showShareOrMore(v, entity, 19);
            }
        });

        //分享
        getView(R.id.ll_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Action 4 is the share action. It goes through the same checks as the more menu.
                showShareOrMore(v, entity, 4);
            }
        });
    }

    /**
     * The int parameter is passed to the listener as the action code (19 or 4), not used as a list
     * position. An empty post URL only shows the uploading toast and then carries on. A set URL
     * with no listener returns, and an empty shareUrl always returns before the listener is
     * called.
     */
    private void showShareOrMore(View v, DiscoveryDynamicEntity entity, int position) {
        DiscoveryDynamicEntity entityTips = mAdapter.getDataList().get(mAdapter.getDataList().indexOf(entity));
        if (entityTips.isShowDelImg()) {
            AppToast.showCustomText1(mContext, "该内容已被删除，无法操作");
            return;
        }
        if (TextUtils.isEmpty(entity.getUrl())) {
            AppToast.showShortText(mContext, "图片上传中，请稍后再试！");
        } else if (mListener == null) {
            return;
        }

        if (TextUtils.isEmpty(entity.getShareUrl())) {
            return;
        }

        Map<String, String> param = DynamicParamsHelper.getDynamicShareParams(entity);
        if (mAdapter.getHomeBizarreClickIndex() != -1) {
            mListener.onBtnClick(v, position, mAdapter.getHomeBizarreClickIndex(), param);
        } else {
            mListener.onBtnClick(v, position, mAdapter.getDataList().indexOf(entity), param);
        }
    }

    /**
     * The local userHeaderView is the avatar widget and hides the LinearLayout field of the same
     * name. The field is reached through this.userHeaderView for the name row and its click.
     */
    private void refreshHeaderView(DiscoveryDynamicEntity entity) {

        UserHeaderView userHeaderView = getView(R.id.rriv_header);
        ConstraintLayout privacySpaceHeadCl = getView(R.id.privacySpaceHeadCl);
        RoundRectImageView leftAvatarIv = getView(R.id.leftAvatarIv);
        RoundRectImageView rightAvatarIv = getView(R.id.rightAvatarIv);

        VipNickTextView nameTv = this.userHeaderView.findViewById(R.id.tv_name);
        nameTv.setShowVipColor(entity.getUser().vipNicknameColor).build().setText(entity.getUser().nickname);

        TextView ageGenderTv = this.userHeaderView.findViewById(R.id.ageGenderTv);
        // gender 1 gets the male icon and blue background, and any other positive value the female
        // ones. 0 or below hides the badge.
        if (entity.getUser().gender > 0) {
            ageGenderTv.setVisibility(View.VISIBLE);
            ageGenderTv.setText("");
            ageGenderTv.setCompoundDrawablesWithIntrinsicBounds(entity.getUser().gender == 1 ? R.mipmap.icon_dynamic_male : R.mipmap.icon_dynamic_female, 0, 0, 0);
            ageGenderTv.setBackgroundResource(entity.getUser().gender == 1 ? R.drawable.shape_638ffb_r : R.drawable.shape_ff79b8_r);
        } else {
            ageGenderTv.setVisibility(View.GONE);
        }

        //移除usercard的额外信息
        getView(R.id.extraInfoLl).setVisibility(View.GONE);

        ImageView expertIv = (ImageView) getView(R.id.expertIv);
        if (entity.isExpert()) {
            expertIv.setVisibility(View.VISIBLE);
        } else {
            expertIv.setVisibility(View.GONE);
        }

        // The mystery header is used when the post is anonymous and either belongs to someone
        // else, or is the viewer's own but shown outside the viewer's own list types. Example: the
        // viewer's anonymous post shows its real header in TYPE_USER_DYNAMIC, but the mystery
        // header in any other feed.
        if (entity.isUnnamed() && (!UserConfig.getInstance().getUid().equals(entity.getUid())
                || (showType != DiscoveryDynamicAdapter.TYPE_USER_DYNAMIC
                && showType != 115
                && showType != DiscoveryDynamicAdapter.TYPE_USER_PRAISE_DYNAMIC
                && showType != DiscoveryDynamicAdapter.TYPE_USER_COMMENT_DYNAMIC
                && showType != 97))) {
            ageGenderTv.setVisibility(View.GONE);

            // Page types 111 and 114 use a 28-unit avatar with a 3-unit left margin. Other pages
            // use 32, with each size multiplied by the scaled density.
            if (mAdapter.getPageType() == 111
                    || mAdapter.getPageType() == 114) {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) userHeaderView.getLayoutParams();
                layoutParams.leftMargin = (int) (3.0f * DensityUtil.getScaledDensity(mContext));
                userHeaderView.setLayoutParams(layoutParams);
                userHeaderView.setAvatar(mContext.getResources().getDrawable(R.mipmap.icon_mystery_avatar))
                        .setType(0)
                        .setDecoration(null)
                        .setAvatarStatus(null)
                        .setShowDefaultDecoration(true)
                        .setHeaderWH((int) (28f * DensityUtil.getScaledDensity(mContext)))
                        .build();
            } else {
                userHeaderView.setAvatar(mContext.getResources().getDrawable(R.mipmap.icon_mystery_avatar))
                        .setType(0)
                        .setDecoration(null)
                        .setAvatarStatus(null)
                        .setShowDefaultDecoration(true)
                        .setHeaderWH((int) (32f * DensityUtil.getScaledDensity(mContext)))
                        .build();
            }
            // Name, avatar and name row each answer a tap with the anonymous toast instead of
            // opening a profile.
            nameTv.setText("匿名回答");
            nameTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppToast.showCustomText1(mContext, "对方已匿名");
                }
            });
            userHeaderView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppToast.showCustomText1(mContext, "对方已匿名");
                }
            });
            this.userHeaderView.setOnClickListener(v -> AppToast.showCustomText1(mContext, "对方已匿名"));
            levelIv.setVisibility(View.GONE);
        } else {
            // unType 19 posts on page types 111 and 114 use the compact 28-unit real avatar and
            // skip the extra-info line.
            if (entity.getUnType() == 19 &&
                    (mAdapter.getPageType() == 111
                            || mAdapter.getPageType() == 114)) {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) userHeaderView.getLayoutParams();
                layoutParams.leftMargin = (int) (3.0f * DensityUtil.getScaledDensity(mContext));
                userHeaderView.setLayoutParams(layoutParams);
                userHeaderView.with()
                        .setAvatar(entity.getAvatar())
                        .setUid(entity.getUid())
                        .setShowVip(entity.getUser().showVip)
                        .setDecoration(entity.getUser().avatarDecoration)
                        .setAvatarStatus(entity.getUser().avatarStatus)
                        .setShowDefaultDecoration(true)
                        .setHeaderWH((int) (28f * DensityUtil.getScaledDensity(mContext)))
                        .build();

            } else {
                // Posts with relation users swap the single avatar for the paired layout: the
                // poster on the left and the first relation user on the right.
                if (entity.getRelationUsers() != null && !entity.getRelationUsers().isEmpty()) {
                    userHeaderView.setVisibility(View.GONE);
                    privacySpaceHeadCl.setVisibility(View.VISIBLE);

                    GlideMediaUtil.loadIcon(mContext, entity.getAvatar(), leftAvatarIv);

                    if (entity.getRelationUsers().get(0) != null) {
                        GlideMediaUtil.loadIcon(mContext, entity.getRelationUsers().get(0).getAvatar(), rightAvatarIv);
                    }

                } else {
                    userHeaderView.setVisibility(View.VISIBLE);
                    privacySpaceHeadCl.setVisibility(View.GONE);
                    userHeaderView.with()
                            .setType(entity.getMemberType())
                            .setAvatar(entity.getAvatar())
                            .setIsLive(entity.getIsLive())
                            .setLiveUrl(entity.getLiveUrl())
                            .setUid(entity.getUid())
                            .setShowVip(entity.getUser().showVip)
                            .setDecoration(entity.getUser().avatarDecoration)
                            .setAvatarStatus(entity.getUser().avatarStatus)
                            .setShowDefaultDecoration(true)
                            .setHeaderWH((int) (40f * DensityUtil.getScaledDensity(mContext)))
                            .build();
                }

                // Called only on these non-compact paths, so release time and showStr appear there
                // and not for unType 19 on pages 111 and 114.
                initExtraInfoView(entity);
            }
            // Avatar and name-row taps both log the profile event and open the poster's profile.
            userHeaderView.setOnHeaderListener(new UserHeaderView.OnHeaderListener() {
                @Override
                public void onClickAvatar() {
                    MobAgentUtils.addAgent(mContext, "xqd_community_content_profile",
                            new Pair<>("pagename", mAdapter.getPageFromType()),
                            new Pair<>("content_id", String.valueOf(entity.getId())));
                    ActivityConTroller.toUserDetail(mContext, entity.getUid(),
                            new Pair<>("uid", entity.getUid()),
                            new Pair<>("pagename", "社区"),
                            new Pair<>("wid", String.valueOf(entity.getId())));
                }
            });
            this.userHeaderView.setOnClickListener(v -> {
                MobAgentUtils.addAgent(mContext, "xqd_community_content_profile",
                        new Pair<>("pagename", mAdapter.getPageFromType()),
                        new Pair<>("content_id", String.valueOf(entity.getId())));
                ActivityConTroller.toUserDetail(mContext, entity.getUid(),
                        new Pair<>("uid", entity.getUid()),
                        new Pair<>("pagename", "社区"),
                        new Pair<>("wid", String.valueOf(entity.getId())));
            });
        }
        // Page type 115 hides the age-gender badge. Every other page hides the level icon.
        if (mAdapter.getPageType() == 115) {
            ageGenderTv.setVisibility(View.GONE);
        } else {
            levelIv.setVisibility(View.GONE);
        }

        // Shows the accepted badge when this post's id equals the adapter's answer id.
        if (mAdapter.getAnswerId() == entity.getId()) {
            getView(R.id.qaAcceptTv).setVisibility(View.VISIBLE);
        } else {
            getView(R.id.qaAcceptTv).setVisibility(View.GONE);
        }
    }

    /**
     * Also run for the ACTION_FOLLOW payload, so it depends only on the entity, showType and
     * mContext from the last full bind. It starts visible so each branch only has to hide it when
     * needed.
     */
    private void refreshRightBtnView(DiscoveryDynamicEntity entity) {
        rightMenuTv.setVisibility(View.VISIBLE);
        if (!UserConfig.getInstance().getUid().equals(entity.getUid())) {
            if (entity.isUnnamed()) {
                rightMenuTv.setVisibility(View.GONE);
            } else if (showType == 106
                    || showType == 107
                    || showType == 109) {
                rightMenuTv.setTextColor(Color.parseColor("#FFFF7011"));
                rightMenuTv.setBackgroundResource(R.drawable.shape_stroke_ff7011_r);
                rightMenuTv.setText("更多");
            } else {
                // Follow status 2 shows mutual follow and 1 shows followed, both on a grey
                // background. Any other value shows the outlined follow button.
                if (entity.getFollowStatus() == 2) {
                    rightMenuTv.setTextColor(Color.parseColor("#FFFF7011"));
                    rightMenuTv.setTypeface(Typeface.DEFAULT);
                    rightMenuTv.setBackgroundResource(R.drawable.shape_f0f0f0_r_);
                    rightMenuTv.setText("相互关注");
                } else if (entity.getFollowStatus() == 1) {
                    rightMenuTv.setTextColor(Color.parseColor("#FFFF7011"));
                    rightMenuTv.setTypeface(Typeface.DEFAULT);
                    rightMenuTv.setBackgroundResource(R.drawable.shape_f0f0f0_r_);
                    rightMenuTv.setText("已关注");
                } else {
                    rightMenuTv.setTextColor(Color.parseColor("#FFFF7011"));
                    rightMenuTv.setBackgroundResource(R.drawable.shape_stroke_ff7011_r);
                    rightMenuTv.setText("关注");
                }
            }
        } else {
            if ((showType == DiscoveryDynamicAdapter.TYPE_USER_DYNAMIC ||
                    showType == 115)
                    && UserConfig.getInstance().getUid().equals(entity.getUid())) {
                // Edit status 2 or 3 gives the grey style, with 3 labelled as already edited. Any
                // other status shows the orange edit button.
                if (entity.getEditStatus() == 2 || entity.getEditStatus() == 3) {
                    rightMenuTv.setTextColor(mContext.getResources().getColor(R.color.color_707070));
                    rightMenuTv.setBackgroundResource(R.drawable.shape_e2e2e2_r30);

                    if (entity.getEditStatus() == 3) {
                        rightMenuTv.setText("已编辑");
                    } else {
                        rightMenuTv.setText("编辑");
                    }
                } else {
                    rightMenuTv.setTextColor(Color.parseColor("#ff7011"));
                    rightMenuTv.setBackgroundResource(R.drawable.shape_ffffff_stroke_7c64fb_r);
                    rightMenuTv.setText("编辑");
                }
            } else {
                // The viewer's own post shows no right button outside TYPE_USER_DYNAMIC and
                // showType 115.
                rightMenuTv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Hides the praiser row on every call. The praise handler calls it after changing the praise
     * list.
     */
    private void showPraiseUser(@NonNull DiscoveryDynamicEntity entity) {
        praiseLl.setVisibility(View.GONE);
    }

    /**
     * Builds the small line under the name. Page type 115 shows the release time there and hides
     * the bottom date. Other pages show the user's showStr there and move the release time to
     * bottomDateTv.
     */
    private void initExtraInfoView(DiscoveryDynamicEntity entity) {
        LinearLayout extraInfoLl = getView(R.id.extraInfoLl);
        TextView extraInfoTv = getView(R.id.extraInfoTv);

        StringBuffer extraInfoTxtBuilder = new StringBuffer();
        if (mAdapter.getPageType() == 115) {
            // On page 115 the time is left out for showType 108 and for QA posts.
            if (showType != 108
                    && entity.getQATopic() == null
                    && !TextUtils.isEmpty(entity.getReleaseTime())) {
                if (extraInfoTxtBuilder.length() > 0) {
                    extraInfoTxtBuilder.append(" | ");
                }
                extraInfoTxtBuilder.append(entity.getReleaseTime());
            }

            bottomDateTv.setVisibility(View.GONE);

        } else {
            if (entity.getUser() != null
                    && !TextUtils.isEmpty(entity.getUser().showStr)) {
                extraInfoTxtBuilder.append(entity.getUser().showStr);
            }

            bottomDateTv.setText(entity.getReleaseTime());
            bottomDateTv.setVisibility(View.VISIBLE);
        }

        // The line is hidden when nothing was appended, e.g. a non-115 page whose user has an
        // empty showStr.
        if (TextUtils.isEmpty(extraInfoTxtBuilder.toString())) {
            extraInfoLl.setVisibility(View.GONE);
        } else {
            extraInfoLl.setVisibility(View.VISIBLE);
            extraInfoTv.setText(extraInfoTxtBuilder.toString());
        }
    }

    /**
     * Hides the comment preview on every call. The payload and full bind paths both use it.
     */
    private void showCommenList(@NonNull DiscoveryDynamicEntity entity, int position) {
        dynamicCommenView.setVisibility(View.GONE);
    }

    /**
     * 视频或图片
     */
    private void showVideoOrImgView(@NonNull DiscoveryDynamicEntity entity) {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_item_dynamic_gallery, null);
        AnnexGalleryView galleryView = (AnnexGalleryView) view;
        dynamicContainerFl.addView(galleryView, lp);

        if (entity.getPics() == null || entity.getPics().size() == 0) {
            dynamicContainerFl.setVisibility(View.GONE);
        } else {
            dynamicContainerFl.setVisibility(View.VISIBLE);
            galleryView.setData(0, entity, mAdapter);
        }
    }

    /**
     * 音频
     */
    private void showVoiceView(@NonNull DiscoveryDynamicEntity entity) {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        PublishAnnexVoiceView voiceView = (PublishAnnexVoiceView) LayoutInflater.from(mContext).inflate(R.layout.layout_publish_voice, null);
        dynamicContainerFl.setVisibility(View.VISIBLE);
        dynamicContainerFl.addView(voiceView, lp);
        AnnexEntity annexEntities = entity.getPics().get(0);
        voiceView.setData(1, annexEntities.getCheckType(), annexEntities.getBaseUrl(), annexEntities.getDuration(), new PublishAnnexVoiceView.OnAnnexVoiceListener() {
            @Override
            public void onPlayVoice() {
                MobAgentUtils.addAgent(mContext, "xqd_community_content_voice",
                        new Pair<>("pagename", mAdapter.getPageFromType()),
                        new Pair<>("content_id", String.valueOf(entity.getId())));
            }

            @Override
            public void onDelete() {

            }
        });
    }

    /**
     * 外链
     */
    private void showLinkInfoView(DiscoveryDynamicEntity entity) {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        PublishAnnexLinkInfoView linkView = (PublishAnnexLinkInfoView) LayoutInflater.from(mContext).inflate(R.layout.layout_publish_link_info, null);
        dynamicContainerFl.setVisibility(View.VISIBLE);
        dynamicContainerFl.addView(linkView, lp);
        linkView.init(mContext, entity);
    }

    /**
     * 声音气泡
     */
    private void showTingView(DiscoveryDynamicEntity entity) {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (mContext.getResources().getDisplayMetrics().scaledDensity * 90));
        PublishAnnexTingInfoView tingView = (PublishAnnexTingInfoView) LayoutInflater.from(mContext).inflate(R.layout.layout_publish_ting_info, null);
        dynamicContainerFl.setVisibility(View.VISIBLE);
        dynamicContainerFl.addView(tingView, lp);
        AnnexEntity entity1 = entity.getPics().get(0);
        String filterType = "";
        // filterType stays empty unless the base URL contains "single". It then takes that query
        // parameter's value, e.g. "…?single=abc" gives "abc", and is null when the text appears
        // but the parameter does not.
        if (!TextUtils.isEmpty(entity1.getBaseUrl()) && entity1.getBaseUrl().contains("single")) {
            Uri uri = Uri.parse(entity1.getBaseUrl());
            filterType = uri.getQueryParameter("single");
        }
        tingView.setData(entity1.getCoverUrl(), entity1.getAnnexTitle(), entity1.getAnnexContent(), entity1.getAnnexId(), filterType);
    }

    /**
     * 音乐气泡
     */
    private void showMusicView(DiscoveryDynamicEntity entity) {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (mContext.getResources().getDisplayMetrics().scaledDensity * 110));
        PublishAnnexMusicView musicView = (PublishAnnexMusicView) LayoutInflater.from(mContext).inflate(R.layout.layout_publish_music, null);
        dynamicContainerFl.setVisibility(View.VISIBLE);
        dynamicContainerFl.addView(musicView, lp);
        AnnexEntity entity1 = entity.getPics().get(0);
        musicView.setData(1, String.valueOf(entity1.getId()), entity1.getBaseUrl(), entity1.getCoverUrl(), entity1.getAnnexTitle(), entity1.getAuthor(), entity1.getDuration(), null);
    }

    /**
     * 社群推荐逻辑
     */
    private void showTopicInfoView(DiscoveryDynamicEntity entity) {
        if (entity.getPics() == null || entity.getPics().size() == 0) {
            dynamicContainerFl.setVisibility(View.GONE);
        } else {
            dynamicContainerFl.setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            PublishAnnexTopicInfoView topicInfoView = (PublishAnnexTopicInfoView) LayoutInflater.from(mContext).inflate(R.layout.layout_publish_topic_info, null);
            dynamicContainerFl.addView(topicInfoView, lp);
            topicInfoView.init(mContext, entity);
        }
    }

    /**
     * 用户名片逻辑
     */
    private void showUserCardView(@NonNull DiscoveryDynamicEntity entity) {
        if (entity.getPics() == null || entity.getPics().size() == 0) {
            dynamicContainerFl.setVisibility(View.GONE);
        } else {
            dynamicContainerFl.setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = (int) (mContext.getResources().getDisplayMetrics().scaledDensity * 10);
            PublishUserCardView cardView = (PublishUserCardView) LayoutInflater.from(mContext).inflate(R.layout.layout_publish_user_card, null);
            dynamicContainerFl.addView(cardView, lp);
            AnnexEntity entity1 = entity.getPics().get(0);
            cardView.init(entity1.getJumpAddress(), entity1.getCoverUrl(), false);
        }
    }

    /**
     * 专辑逻辑
     */
    private void showAlbumView(DiscoveryDynamicEntity entity) {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = (int) (mContext.getResources().getDisplayMetrics().scaledDensity * 10);
        PublishAnnexAlbumView albumView = (PublishAnnexAlbumView) LayoutInflater.from(mContext).inflate(R.layout.layout_publish_album, null);
        dynamicContainerFl.setVisibility(View.VISIBLE);
        dynamicContainerFl.addView(albumView, lp);
        AnnexEntity entity1 = entity.getPics().get(0);
        albumView.init(entity1.getCoverUrl(), entity1.getBaseUrl(), entity1.getAnnexTitle(), false);
    }

    /**
     * 文章逻辑
     */
    private void showArticleView(DiscoveryDynamicEntity entity) {
        if (entity.getPics() == null || entity.getPics().size() == 0) {
            dynamicContainerFl.setVisibility(View.GONE);
        } else {
            dynamicContainerFl.setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            AnnexArticleView articleView = (AnnexArticleView) LayoutInflater.from(mContext).inflate(R.layout.layout_item_dynamic_article, null);
            dynamicContainerFl.addView(articleView, lp);
            articleView.setData(entity, mAdapter);
            articleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        if (mAdapter.getHomeBizarreClickIndex() != -1) {
                            mListener.onBtnClick(null, 1,
                                    mAdapter.getHomeBizarreClickIndex(), entity.getUrl());
                        } else {
                            mListener.onBtnClick(null, 1,
                                    mAdapter.getDataList().indexOf(entity), entity.getUrl());
                        }
                    }
                }
            });
        }

    }

    /**
     * 勋章逻辑
     */
    private void showMedalView(DiscoveryDynamicEntity entity) {
        if (entity.getPics() == null || entity.getPics().size() == 0) {
            dynamicContainerFl.setVisibility(View.GONE);
        } else {
            dynamicContainerFl.setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = (int) (mContext.getResources().getDisplayMetrics().scaledDensity * 10);
            PublishMedalView medal = (PublishMedalView) LayoutInflater.from(mContext).inflate(R.layout.layout_publish_medal, null);
            dynamicContainerFl.addView(medal, lp);
            AnnexEntity entity1 = entity.getPics().get(0);
            medal.initMedalShow(mContext, entity1);
        }
    }

    /**
     * 线下活动逻辑
     */
    private void showOfflineEventView(DiscoveryDynamicEntity entity) {
        if (entity.getPics() == null || entity.getPics().size() == 0) {
            dynamicContainerFl.setVisibility(View.GONE);
        } else {
            dynamicContainerFl.setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = (int) (mContext.getResources().getDisplayMetrics().scaledDensity * 10);
            PublishOfflineEventView eventView = (PublishOfflineEventView) LayoutInflater.from(mContext).inflate(R.layout.layout_publish_offline_event, null);
            dynamicContainerFl.addView(eventView, lp);
            AnnexEntity entity1 = entity.getPics().get(0);
            eventView.init(entity1.getJumpAddress(), entity1.getCoverUrl(), false);
        }
    }

    /**
     * 运营活动逻辑
     */
    private void showOperationActivity(@NonNull DiscoveryDynamicEntity entity) {
        if (entity.getPics() == null || entity.getPics().size() == 0) {
            dynamicContainerFl.setVisibility(View.GONE);
        } else {
            dynamicContainerFl.setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = (int) (mContext.getResources().getDisplayMetrics().scaledDensity * 10);
            PublishAnnexActivityView activity = (PublishAnnexActivityView) LayoutInflater.from(mContext).inflate(R.layout.layout_publish_operation_activity, null);
            dynamicContainerFl.addView(activity, lp);
            AnnexEntity entity1 = entity.getPics().get(0);
            activity.init(entity1.getCoverUrl(), entity1.getJumpAddress(), false);
        }
    }

    /**
     * 直播逻辑
     */
    private void showLiveView(DiscoveryDynamicEntity entity) {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = (int) (mContext.getResources().getDisplayMetrics().scaledDensity * 10);
        PublishAnnexLiveView liveView = (PublishAnnexLiveView) LayoutInflater.from(mContext).inflate(R.layout.layout_publish_live, null);
        dynamicContainerFl.setVisibility(View.VISIBLE);
        dynamicContainerFl.addView(liveView, lp);

        AnnexEntity entity1 = entity.getPics().get(0);
        if (!TextUtils.isEmpty(entity1.getAnnexContent())) {
            //课程
            CourseBean courseBean = new Gson().fromJson(entity1.getAnnexContent(), CourseBean.class);
            liveView.init(courseBean.getImg_url(), courseBean.getLive_url(),
                    courseBean.getLive_status(), courseBean.getXiaoe_resource_id(),
                    courseBean.getAuthor_uid(), false, mAdapter);
        } else {
            liveView.init(entity1.getCoverUrl(), "", 0, entity1.getAnnexId(), "", false, mAdapter);
        }
    }

    /**
     * ktv直播逻辑
     */
    private void showKtvView(DiscoveryDynamicEntity entity) {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = (int) (mContext.getResources().getDisplayMetrics().scaledDensity * 10);
        PublishAnnexKtvView ktvView = (PublishAnnexKtvView) LayoutInflater.from(mContext).inflate(R.layout.layout_publish_ktv, null);
        dynamicContainerFl.setVisibility(View.VISIBLE);
        dynamicContainerFl.addView(ktvView, lp);
        AnnexEntity entity1 = entity.getPics().get(0);
        // unType 18 passes 1 as the mode flag and unType 13 passes 0.
        ktvView.init(entity1.getCoverUrl(), "", entity1.getAnnexId(), "", entity.getUnType() == 18 ? 1 : 0, false, mAdapter);
    }

    /**
     * article group逻辑
     */
    private void showArticleAlbumView(DiscoveryDynamicEntity entity) {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (mContext.getResources().getDisplayMetrics().scaledDensity * 110));
        PublishAnnexArticleAlbumView groupView = (PublishAnnexArticleAlbumView) LayoutInflater.from(mContext).inflate(R.layout.layout_publish_article_album_info, null);
        dynamicContainerFl.setVisibility(View.VISIBLE);
        dynamicContainerFl.addView(groupView, lp);
        AnnexEntity entity1 = entity.getPics().get(0);
        // annexId must be a decimal integer string for this card.
        groupView.setData(entity1.getCoverUrl(), entity1.getAnnexTitle(), entity1.getAnnexContent(), entity1.getAuthor(), Integer.parseInt(entity1.getAnnexId()));
    }

    /**
     * && binds tighter than ||: pages 121, 122 and 123 need canTop == 1, while pages 124 and 125
     * qualify whatever canTop is. Example: page 124 with canTop 0 still hides the right button and
     * stick icon and sets up the top button.
     */
    private void initGroupTopBtnView(DiscoveryDynamicEntity entity) {
        if ((mAdapter.getPageType() == 121
                || mAdapter.getPageType() == 122
                || mAdapter.getPageType() == 123) && entity.getCanTop() == 1
                || mAdapter.getPageType() == 124
                || mAdapter.getPageType() == 125) {
            rightMenuTv.setVisibility(View.GONE);
            stickIv.setVisibility(View.GONE);
            groupTopBtnView.init(entity, mAdapter.getPageType(), new GroupStickTopBtnView.OnWorkTopListener() {


                @Override
                public void onTopWork(DiscoveryDynamicEntity workEntity, int pageType) {
                    // On page 125 a handled item is removed from the list. When that empties the
                    // list, a refresh broadcast is sent.
                    if (pageType == 125) {
                        mAdapter.remove(mAdapter.getDataList().indexOf(entity));
                        if (mAdapter.getDataList().isEmpty()) {
                            BroadcastManager.newBuilder(mContext,
                                    ".work.top.pending.refresh").sendBroadCast();
                        }
                    }
                }

                @Override
                public void onRefuseTopWork(DiscoveryDynamicEntity workEntity, int pageType) {
                    if (pageType == 125) {
                        mAdapter.remove(mAdapter.getDataList().indexOf(entity));
                        if (mAdapter.getDataList().isEmpty()) {
                            BroadcastManager.newBuilder(mContext,
                                    ".work.top.pending.refresh").sendBroadCast();
                        }
                    }
                }

                @Override
                public void onCancelTopWork(DiscoveryDynamicEntity workEntity, int pageType) {

                }
            });
        }
    }

    /**
     * Logs the group exposure event on each call, fills cover, "来自群 <name>" and the member count,
     * and opens the group cover screen when the check button is tapped.
     */
    private void initFreshGroupInfoView(IslandBean entity) {
        if (entity == null) {
            return;
        }
        MobAgentUtils.addAgent(mContext, "xqd_show_homepage_newstab_entergroup");
        freshGroupRootCl.setVisibility(View.VISIBLE);
        GlideMediaUtil.loadIcon(mContext, entity.getAvatar(), groupCoverIv);
        groupTitleTv.setText(String.format("来自群 %s", entity.getName()));
        groupPeopleNumTv.setText(String.format("%d人加入", entity.getPeopleNumber()));
        checkGroupTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobAgentUtils.addAgent(mContext, "xqd_click_homepage_newstab_entergroup");
                ActivityConTroller.toGroupCover(mContext, entity.getGid());
            }
        });
    }

    /**
     * The badge shows only when a bonus with a non-empty id exists. The owner sees "领完" when all
     * is claimed and "已领" when they claimed it. Other viewers see "已领" only for their own claim.
     */
    private void refreshBonusView(DiscoveryDynamicEntity entity) {
        if (entity.getBonus() != null && !TextUtils.isEmpty(entity.getBonus().bonusId)) {
            redPocketFl.setVisibility(View.VISIBLE);
            if (UserConfig.getInstance().getUid().equals(entity.getUid())) {
                if (entity.getBonus().allReceived) {
                    overTv.setVisibility(View.VISIBLE);
                    overTv.setText("领完");
                } else if (entity.getBonus().isReceived) {
                    overTv.setVisibility(View.VISIBLE);
                    overTv.setText("已领");
                } else {
                    overTv.setVisibility(View.GONE);
                }
            } else if (entity.getBonus().isReceived) {
                overTv.setVisibility(View.VISIBLE);
                overTv.setText("已领");
            } else {
                overTv.setVisibility(View.GONE);
            }

            // isShown is true only when the view and every ancestor are visible and attached to a
            // window. A freshly bound row that is not yet attached logs no exposure, while a
            // payload refresh on a visible row does.
            if (redPocketFl.isShown()) {
                MobAgentUtils.addAgent(mContext, "xqd_community_random_redpacket_exposure", new Pair<>("pagename", mAdapter.getPageFromType()));
            }
        } else {
            redPocketFl.setVisibility(View.GONE);
        }

        // Installed even when the badge is hidden. A claimed or fully claimed bonus opens the info
        // dialog, and an unclaimed one opens the description dialog.
        redPocketFl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (entity.getBonus().isReceived || entity.getBonus().allReceived) {
                    if (entity.getBonus().allReceived) {
                        MobAgentUtils.addAgent(mContext, "xqd_community_random_redpacket_over_check", new Pair<>("pagename", mAdapter.getPageFromType()));
                    } else {
                        MobAgentUtils.addAgent(mContext, "xqd_community_random_redpacket_get_check", new Pair<>("pagename", mAdapter.getPageFromType()));
                    }
                    DynamicBonusUtil.showDynamicBonusInfoDialog(mContext, String.valueOf(entity.getId()), false);
                } else {
                    MobAgentUtils.addAgent(mContext, "xqd_community_random_redpacket_check", new Pair<>("pagename", mAdapter.getPageFromType()));
                    DynamicBonusUtil.showBonusDescDialog(mContext, entity, mAdapter.getPageFromType());
                }
            }
        });
    }

    /**
     * Restyles the toggle and sends a local broadcast, under the package name plus a fixed suffix,
     * with the post id and current selection. It runs on every bind in selection mode as well as
     * on every tap.
     */
    private void refreshArticleSelectView(DiscoveryDynamicEntity entity, TextView articleAddTv) {
        if (entity.isAddToAlbum()) {
            articleAddTv.setBackgroundResource(R.drawable.radius_f5f6fa_r5);
            articleAddTv.setText("已添加");
            articleAddTv.setTextColor(mContext.getResources().getColor(R.color.color_4D4D4D));
        } else {
            articleAddTv.setBackgroundResource(R.drawable.radius_1896ff_r5);
            articleAddTv.setText("添加");
            articleAddTv.setTextColor(mContext.getResources().getColor(R.color.colorWhite));
        }

        Intent intent = new Intent(mContext.getPackageName() + ".discovery.article.dynamic.select");
        intent.putExtra("dynamicId", String.valueOf(entity.getId()));
        intent.putExtra("isSelect", entity.isAddToAlbum());
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

    private void showTextContentView(SpannableAllTextView contentTv, TopicSpannableTextView topicSpannableTv, DiscoveryDynamicEntity entity, int position) {
        // Long presses on the content are consumed and nothing happens.
        contentTv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        // showType 99 renders getDisplayContent instead of the raw content, matching the HTML
        // title rule in bindData.
        String contentSpanStr =
                showType == 99
                        ? entity.getDisplayContent() : entity.getContent();
        if (entity.getType() == 8) {
            CONTENT_LINES = 2;
        }
        // Topic chips are set on topicSpannableTv only when the entity has a topic list and
        // showType is not 96. Both branches then fill contentTv with the same arguments.
        if (entity.getIsTopic() == null || showType == 96) {
            contentTv.setContent(entity.getTag() == 1, entity.getOriginal() == 1, new ArrayList<>(), entity.getForwardContent(), contentSpanStr, CONTENT_LINES);
        } else {
            List<DiscoveryDynamicTopic> isTopic = entity.getIsTopic();
            if (isTopic == null) {
                isTopic = new ArrayList<>();
            }
            topicSpannableTv.setContent(isTopic, new TopicSpannableTextView.OnTopicSpannableListener() {
                @Override
                public void onClickTopic(DiscoveryDynamicTopic topic) {
                    if (topic != null) {
                        // Topic ids are strings parsed to int before opening the topic screen.
                        TopicDetailActivity.startSelf(mContext, Integer.parseInt(topic.topic.getId()));
                    }
                }
            });

            contentTv.setContent(entity.getTag() == 1, entity.getOriginal() == 1, new ArrayList<>(), entity.getForwardContent(), contentSpanStr, CONTENT_LINES);

        }
        contentTv.addListener(new SpannableAllTextView.SpannableAllListener() {
            @Override
            public void onClickContent() {
                if (mListener != null) {
                    if (mAdapter.getHomeBizarreClickIndex() != -1) {
                        mListener.onBtnClick(null, 1,
                                mAdapter.getHomeBizarreClickIndex(), entity.getUrl());
                    } else {
                        // Looks up the index at click time, so it stays correct after the list
                        // changes.
                        mListener.onBtnClick(null, 1,
                                mAdapter.getDataList().indexOf(entity), entity.getUrl());
                    }
                }
            }

            @Override
            public void onClickUser(String uid) {
                // A tapped mention opens that user's profile.
                ActivityConTroller.toUserDetail(mContext, uid);
            }

            @Override
            public void onClickTopic(int topicPosition) {
                // The position reported by the text view indexes the entity's topic list directly.
                DiscoveryDynamicTopic topic = entity.getIsTopic().get(topicPosition);
                TopicDetailActivity.startSelf(mContext, Integer.parseInt(topic.topic.getId()));
            }


            @Override
            public void onClickOriginTopic() {
                //原创话题
                TopicDetailActivity.startSelf(mContext, 197);
            }

            @Override
            public void onClickEssenceTopic() {
                // Passes the entity's tag value to the tag-based topic screen.
                TopicDetailActivity.startSelfFromTag(mContext, entity.getTag());
            }
        });
        // Font size is applied last so it overrides any size set inside setContent.
        contentTv.setTextSize(FontUtil.getDynamicContentFontSize());
    }
}
