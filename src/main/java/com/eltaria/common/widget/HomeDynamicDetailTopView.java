/*
 * Fills the top of a post's detail page: title, author header, time and place, text with topics,
 * media gallery, AI entry and island title. bindData is the single entry point. It looks up the
 * views, passes the post and a page label to the parent class, then runs the sub-steps in a fixed
 * order. Many fields it sets and reads, such as rightMenuTv, contentTv and listener, are inherited
 * from HomeDetailParentView. refreshData later updates only the gift or praise users for a given
 * action string.
 */
package com.eltaria.common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.discovery.activity.TopicDetailActivity;
import com.eltaria.discovery.adapter.DiscoveryDynamicAdapter;
import com.eltaria.discovery.entity.DiscoveryDynamicEntity;
import com.eltaria.discovery.entity.DiscoveryDynamicTopic;
import com.eltaria.discovery.listener.ItemBtnClickListener;
import com.eltaria.discovery.util.DynamicEditUtil;
import com.eltaria.mobagent.V9000Agent;
import com.eltaria.util.AppToast;
import com.eltaria.util.DensityUtil;
import com.eltaria.widget.NoTouchLinearLayout;

import java.util.ArrayList;
import java.util.List;

public class HomeDynamicDetailTopView extends HomeDetailParentView {
    private HomeDynamicGalleryView galleryView;
    private FrameLayout removeDynamicFl;
    private NoTouchLinearLayout dynamicContentLl;
    private ViewGroup topicSpanLl;
    private TopicSpannableTextView topicSpannableTv;
    private TextView locationTv;
    public ViewGroup aiGenerateCl;
    /**
     * Context passed into bindData; the click handlers in this class start screens with it.
     */
    private Context mContext;

    public HomeDynamicDetailTopView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Line limit passed as the last argument of both setContent calls.
     */
    final int CONTENT_LINES = 1000;


    /**
     * On the author's own post, the right menu logs an edit event and opens the editor. On any
     * other post, it logs a greeting event and forwards action 35 to the listener if one was set.
     */
    private void addListener(DiscoveryDynamicEntity dynamicData) {
        rightMenuTv.setOnClickListener(v -> {
            if (UserConfig.getInstance().getUid().equals(dynamicData.getUid())){
                MobAgentUtils.addAgent(getContext(), "xqd_community_content_edit",
                        new Pair<>("pagename", "动态详情页"),
                        new Pair<>("type", "动态"));//编辑埋点
                DynamicEditUtil.toEdit(getContext(), dynamicData);
            }else {
                MobAgentUtils.addAgent(getContext(), "xqd_sqdetails_hello_click");
                if (listener != null) {
                    listener.onBtnClick(v, 35, 0, null);
                }
            }
        });
    }

    private void initView() {
        aiGenerateCl = findViewById(R.id.aiGenerateCl);
        galleryView = findViewById(R.id.galleryView);
        removeDynamicFl = findViewById(R.id.removeDynamicFl);
        dynamicContentLl = findViewById(R.id.dynamicContentLl);
        dynamicTitleTv = findViewById(R.id.dynamicTitleTv);
        contentTv = findViewById(R.id.contentTv);
        topicSpanLl = findViewById(R.id.topicSpanLl);
        topicSpannableTv = findViewById(R.id.topicSpannableTv);
        locationTv = findViewById(R.id.locationTv);
        sendGiftHeaderView = findViewById(R.id.sendGiftHeaderView);
        rriv_header = findViewById(R.id.rriv_header);
        tvName = findViewById(R.id.tvName);
        extraInfoTv = findViewById(R.id.extraInfoTv);
        rightMenuTv = findViewById(R.id.rightMenuTv);
        levelIv = findViewById(R.id.levelIv);
        ageGenderTv = findViewById(R.id.ageGenderTv);
        islandTitleViewLl = findViewById(R.id.islandTitleViewLl);
        islandTitleTv = findViewById(R.id.islandTitleTv);
        islandTitleTag = findViewById(R.id.islandTitleTag);
        islandCountTv = findViewById(R.id.islandCountTv);
    }

    /**
     * Resets the text view and collapses it before each fill, so a reused view keeps no earlier
     * content. The original flag is passed only when the post has a topic list; otherwise false is
     * sent.
     */
    private void showTextContentView(SpannableAllTextView allTextView, TopicSpannableTextView topicSpannableTv, DiscoveryDynamicEntity entity) {
        allTextView.setText("");
        allTextView.setExpandAllView(false);
        String textContent = entity.getContent();
        allTextView.setEditorTag(entity.getEditorTag() == 1);
        allTextView.setRankTagBean(entity.getRankTag());
        if (entity.getIsTopic() != null) {
            MobAgentUtils.addAgent(getContext(), "xqd_contentflow_topic_exposure");
            topicSpanLl.setVisibility(VISIBLE);
            List<DiscoveryDynamicTopic> isTopics = entity.getIsTopic();
            if (isTopics == null) {
                isTopics = new ArrayList<>();
            }
            // Topic ids are read with Integer.parseInt, so a click needs a decimal id string.
            topicSpannableTv.setContent(isTopics, topic -> {
                if (topic != null) {
                    MobAgentUtils.addAgent(getContext(), "xqd_click_contentflow_topic");
                    TopicDetailActivity.startSelf(mContext, Integer.parseInt(topic.topic.getId()));
                }
            });
            allTextView.setContent(1, entity.getTag(), entity.getOriginal() == 1, new ArrayList<>(), entity.getForwardContent(), textContent, CONTENT_LINES);
        } else {
            topicSpanLl.setVisibility(GONE);
            allTextView.setContent(1, entity.getTag(), false, new ArrayList<>(), entity.getForwardContent(), textContent, CONTENT_LINES);
        }
        allTextView.addListener(new SpannableAllTextView.SpannableAllListener() {
            @Override
            public void onClickContent() {
            }

            @Override
            public void onClickTopic(int pos) {
                DiscoveryDynamicTopic topic = entity.getIsTopic().get(pos);
                TopicDetailActivity.startSelf(mContext, Integer.parseInt(topic.topic.getId()));
            }

            @Override
            public void onClickEssenceTopic(int tagId) {
                TopicDetailActivity.startSelfFromTag(getContext(), tagId);
            }

            @Override
            public void onClickOriginTopic() {
                TopicDetailActivity.startSelf(mContext, 197);
            }

            @Override
            public void onClickUser(String uid) {
                ActivityConTroller.toUserDetail(mContext, uid);
            }
        });
        // The copy hint is shown at most once per install. The stored flag is set right after the
        // first toast, so later posts with text skip it.
        if (!TextUtils.isEmpty(textContent) && !SpManager.getCommonInstance().getBoolean("show_dynamic_copy_text_dialog")) {
            AppToast.showCustomText1(getContext(), "长按文字可复制哦~");
            SpManager.getCommonInstance().putBoolean("show_dynamic_copy_text_dialog", true);
        }
        // Text can be selected only on the viewer's own post or an editor-sourced one, and the
        // long-press check below uses the same condition.
        if (UserConfig.getInstance().getUid().equals(entity.getUid()) || entity.isEditorFrom()) {
            allTextView.setTextIsSelectable(true);
        } else {
            allTextView.setTextIsSelectable(false);
        }
        allTextView.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (!(UserConfig.getInstance().getUid().equals(entity.getUid()) || entity.isEditorFrom())) {
                    AppToast.showCustomText1(mContext, "只能复制自己的作品哦~");
                }
                // Returning false leaves the long press unconsumed, so text selection still works
                // where it is enabled.
                return false;
            }
        });
        // Adds six scaled-density units between lines and keeps the multiplier at 1.
        allTextView.setLineSpacing(DensityUtil.getScaledDensity(mContext) * 6, 1f);
    }

    private void showVideoOrImgView(DiscoveryDynamicEntity dynamicEntity){
        galleryView.init(dynamicEntity);
    }
    @SuppressLint("WrongViewCast")
    public void bindData(Context mContext, ItemBtnClickListener listener, DiscoveryDynamicEntity dynamicData, boolean isOver, int pageType) {
        // Runs first so that dynamicTitleTv, locationTv and the other view fields used below point
        // at this layout before they are read.
        initView();
        // The recommend-show page type gets its own label; every other page type uses the detail
        // label.
        super.bindData(dynamicData, pageType, pageType == DiscoveryDynamicAdapter.TYPE_DISCOVER_RECOMMEND_SHOW? "社区_推荐" : "动态-详情", listener);
        this.mContext = mContext;
        // The mContext parameter is stored only after super.bindData, and the handlers set up
        // below read this stored field.
        this.pageType = pageType;
        if (!TextUtils.isEmpty(dynamicData.getTitle())) {
            dynamicTitleTv.setVisibility(VISIBLE);
            dynamicTitleTv.setText(dynamicData.getTitle());
        } else {
            dynamicTitleTv.setVisibility(GONE);
        }
        refreshHeaderView(dynamicData);
        refreshRightBtnView(dynamicData);
        // Joins release time and location with " · " when both are present, for example T and L
        // give "T · L". If only one is present, it is shown alone. If both are empty, the row is
        // hidden.
        if (TextUtils.isEmpty(dynamicData.getLocation()) && TextUtils.isEmpty(dynamicData.getReleaseTime())) {
            locationTv.setVisibility(GONE);
        } else {
            locationTv.setVisibility(VISIBLE);
            StringBuilder text = new StringBuilder();
            if (!TextUtils.isEmpty(dynamicData.getReleaseTime())) {
                text.append(dynamicData.getReleaseTime());
                if (!TextUtils.isEmpty(dynamicData.getLocation())) {
                    text.append(" · ");
                }
            }
            if (!TextUtils.isEmpty(dynamicData.getLocation())) {
                text.append(dynamicData.getLocation());
            }
            locationTv.setText(text.toString());
        }

        // A post flagged for the delete image swaps its whole content block for the removal frame.
        if (dynamicData.isShowDelImg()){
            dynamicContentLl.setVisibility(GONE);
            removeDynamicFl.setVisibility(VISIBLE);
        }else {
            dynamicContentLl.setVisibility(VISIBLE);
            removeDynamicFl.setVisibility(GONE);
        }
        showSendGifUser(dynamicData);
        showTextContentView(contentTv,topicSpannableTv,dynamicData);
        showVideoOrImgView(dynamicData);
        aiGenerateCl.setOnClickListener(v -> {
            MobAgentUtils.addAgent(getContext(), V9000Agent.XQD_DYNAMICXQ_POETRYRK_CLICK);
            ARouter.getInstance().build("/app/DiscoveryVerseWeaverActivity").navigation(this.mContext);
        });
        // The exposure event and the visible entry both depend on isAi being exactly 1.
        if (dynamicData.getIsAi() == 1){
            MobAgentUtils.addAgent(getContext(), V9000Agent.XQD_DYNAMICXQ_POETRYRK_EXPOSURE);
        }
        aiGenerateCl.setVisibility(dynamicData.getIsAi() == 1? VISIBLE : GONE);
        initIslandTitleView(dynamicData);
        initUrgeView(dynamicData);
        addListener(dynamicData);
    }

    /**
     * An empty action does nothing. ACTION_SEND_GIFT redraws the gift users, ACTION_PRAISE redraws
     * the praise users, and any other action changes nothing.
     */
    public void refreshData(DiscoveryDynamicEntity dynamicData, String act) {
        if (TextUtils.isEmpty(act)) {
            return;
        }
        if (act.equals("ACTION_SEND_GIFT")) {
            showSendGifUser(dynamicData);
        } else if (act.equals("ACTION_STORE")) {
            // nothing to refresh for a store action
        } else if (act.equals("ACTION_PRAISE")) {
            showPraiseUser(dynamicData);
        }
    }


}
