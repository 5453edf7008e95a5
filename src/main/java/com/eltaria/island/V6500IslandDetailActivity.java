/*
 * Shows one group, chosen by the GID extra, as a header plus five tabs, and keeps that screen in
 * step with app broadcasts. Startup runs initParams for the extras and the receiver, then
 * initViews for the header, then loadData, which observes and requests the group detail. A
 * matching detail that passes the forbidden, banned and dissolved checks becomes mIslandBean,
 * fills the header and starts getGroupRelevant. That chain of two requests ends in initTabView and
 * a delayed pass that feeds notices, skin and dialogs to the chat fragment. The receiver, the tab
 * listeners and these callbacks share mIslandBean, relevantBean, fragmentAdapter and currentTab,
 * and onNewIntent replays the three startup steps.
 */
package com.eltaria.island;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.base.OnDismissListener;
import com.cyteno.dialog.common.ADialog;
import com.tencent.api.ChatViewModel;
import com.tencent.bean.GroupRelevantBean;
import com.tencent.bean.GroupTopicBean;
import com.tencent.qcloud.tim.uikit.base.IGroupAnnounceListener;
import com.tencent.qcloud.tim.uikit.component.face.CharmBoldTransitionPagerTitleView;
import com.tencent.qcloud.tim.uikit.modules.chat.GroupChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationDressUtil;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;
import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageGiftWall;
import com.tencent.qcloud.tim.uikit.utils.GroupAnnounceDialogUtil;
import com.tencent.qcloud.tim.uikit.utils.GroupAnnounceHelper;
import com.tencent.qcloud.tim.uikit.utils.GroupDressDialogUtil;
import com.tencent.qcloud.tim.uikit.utils.KuakuaUserDialogUtil;
import com.eltaria.R;
import com.eltaria.base.bean.SvgaBean;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.SpContants;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.base.component.StatusBarUtil;
import com.eltaria.bean.GiftWallShareBean;
import com.eltaria.bean.IslandBean;
import com.eltaria.bean.UserSimple;
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.broadcast.XReceiver;
import com.eltaria.home.MainGuideView;
import com.eltaria.island.datasource.IIslandApi;
import com.eltaria.island.datasource.IslandViewModel;
import com.eltaria.island.fragment.GroupDynamicEmptyFragment;
import com.eltaria.island.fragment.GroupInfoEmptyFragment;
import com.eltaria.island.fragment.GroupPlayEmptyFragment;
import com.eltaria.island.fragment.GroupTaskEmptyFragment;
import com.eltaria.island.util.GroupDialogUtil;
import com.eltaria.island.util.JoinGroupIntentionDialog;
import com.eltaria.island.util.V9200GroupInfoDialogManage;
import com.eltaria.ktv.utils.MiscUtils;
import com.eltaria.net.NetContants;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.tim.AtListActivity;
import com.eltaria.tim.ChatFragment;
import com.eltaria.tim.GroupDrawDialog;
import com.eltaria.tim.GroupOperationManager;
import com.eltaria.tim.TransmitGroupOM;
import com.eltaria.trumpet.V2TrumpetManager;
import com.eltaria.util.AppSkinUtils;
import com.eltaria.util.AppToast;
import com.eltaria.util.DensityUtil;
import com.eltaria.util.DialogV6420Manage;
import com.eltaria.util.DisplayUtil;
import com.eltaria.util.GiftWallShareManager;
import com.eltaria.util.KtvRoomDialogUtils;
import com.eltaria.util.PhotoDestroyUtil;
import com.eltaria.utlis.DialogManage;
import com.eltaria.widget.SvgaUtil;
import com.eltaria.widget.viewpager.VpFactory;
import com.eltaria.widget.viewpager.VpStateFragmentAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

/**
 * Opened through ARouter by this path. Callers pass GID and may also pass tabIndex, UNREAD_COUNT,
 * AT_MSG_SEQ, SPECIAL_GROUP, INVITED_UID, PAGENAME and START_GAME, which are read in initParams
 * and createView. TransmitGroupOM is served by getGroupOM, which reaches into the chat tab.
 */
@Route(path = "/app/V6500IslandDetailActivity")
public class V6500IslandDetailActivity extends BaseActivity implements TransmitGroupOM {


    /**
     * Tab indexes. They must match the order of the five titles built in initTabView and the
     * branches of createView, where any index not matched earlier falls through to the more-tab
     * fragment.
     */
    public static final int CHAT_TAB = 0;

    public static final int DYNAMIC_TAB = 1;

    public static final int PLAY_TAB = 2;

    public static final int TASK_TAB = 3;

    public static final int MORE_TAB = 4;

    private ViewGroup avatarBgCl;

    private TextView groupRankTv;

    private TextView editGroupTv;

    private TextView adviceExploraTv;

    private ViewGroup flInaccessable;

    private MagicIndicator magicIndicator;

    private IslandViewModel viewModel;

    private TextView tvTitle;

    private TextView tvNumber;

    private ImageView ivGroupDress; // 群头像上面的装饰

    private VpStateFragmentAdapter fragmentAdapter;

    private CommonNavigator commonNavigator;

    private ViewPager viewPager;

    /**
     * Tab to select whenever the tabs are bound. It is seeded from the tabIndex extra, updated by
     * onPageSelected and by every receiver branch that switches tabs, and clamped at zero in
     * initTabView.
     */
    private int currentTab;

    /**
     * Page count returned by the fragment factory and used as the off-screen page limit. It equals
     * the number of titles, so the indicator and the pager agree on five pages.
     */
    private final int tabCount = 5;

    /**
     * Copied into the chat tab's GroupInfo only when that fragment is created, together with
     * atMsgSeq. A later change reaches the chat only through a freshly built adapter.
     */
    private int unreadCount;

    /**
     * Latest group detail accepted by the observer in loadData. It stays null until a detail
     * passes the forbidden, banned and dissolved checks, so the header clicks and initTabView,
     * which test it for null, do nothing before then.
     */
    private IslandBean mIslandBean;

    private long atMsgSeq;

    /**
     * True from the SPECIAL_GROUP extra or when ConversationDressUtil reports the gid as special.
     * It selects chat type 1, clears invitedUid, and turns off dynamic-tab click logging and the
     * dynamic refresh on rebuild.
     */
    private boolean specialGroup;

    /**
     * Inviter passed to joinIsland when the join broadcast arrives. It is emptied for special
     * groups and when it equals the current user's own uid.
     */
    private String invitedUid;

    private String gid;

    private String pagename;

    /**
     * Set by the inner success callback of getGroupRelevant. The receiver branches for topic and
     * day-star updates read and modify this same object, and most of them return early while it is
     * null.
     */
    private GroupRelevantBean relevantBean;

    /**
     * Registered once from onCreate and launched by toSelectGroupPraiseUser. Its result either
     * opens the praise dialog or refreshes the one already showing.
     */
    private ActivityResultLauncher<Intent> kuakuaUserChooseResultLanucher;

    /**
     * Last member selection returned by the picker. It is sent back to the picker under USERS and
     * cleared when the praise dialog is dismissed, so the next picker opens with no preselection.
     */
    private ArrayList<UserSimple> kuakuaUsers;

    /**
     * Lets the new-member dialog show only for the first relevant-info response with joinChatPop 1
     * in this instance. Later responses skip the dialog, including those after detail refreshes or
     * onNewIntent.
     */
    public boolean isFirstShowChatPop = true;


    /**
     * Guide overlay created by showIslandGuide. It is dismissed and nulled either by its own
     * dismiss listener or by destroyRes.
     */
    private MainGuideView mainGuideView;


    /**
     * Title view of the more tab, captured in getTitleView. showIslandGuide returns early while it
     * is null and centres its highlight on this view.
     */
    private CharmBoldTransitionPagerTitleView mMoreTabTitleView;
    /**
     * Red dot beside the more tab. Its visibility is changed only through updateMoreTabRedDot,
     * which checks it for null.
     */
    private View mMoreTabRedDot;

    /**
     * Also called from onNewIntent. Each run therefore leaves the pager with no adapter and no
     * page listeners and sets fragmentAdapter to null, so the next initTabView builds fresh tabs
     * instead of refreshing the old ones.
     */
    @Override
    public void initViews(View rootView) {
        getTitleBarHelper().hideTitleBar();
        setStatusBar(true, 0);

        // UI 往上移动状态栏高度
        View viewById = findViewById(R.id.ll_root);
        ViewGroup.MarginLayoutParams marginLayoutParams = ( ViewGroup.MarginLayoutParams )viewById.getLayoutParams();
        // The negative top margin pulls the root up by the status-bar height plus two
        // scaled-density units. With a 72px status bar and density 3.0 the margin is -(72 + 6) =
        // -78px.
        marginLayoutParams.topMargin = -(int)(StatusBarUtil.getHeight(mContext)
                + (DensityUtil.getScaledDensity(mContext) * 2));
        viewById.setLayoutParams(marginLayoutParams);
        avatarBgCl = rootView.findViewById(R.id.avatarBgCl);
        ivGroupDress = rootView.findViewById(R.id.ivGroupDress);
        tvTitle = rootView.findViewById(R.id.tvTitle);
        tvNumber = rootView.findViewById(R.id.tvNumber);
        groupRankTv = rootView.findViewById(R.id.groupRankTv);
        flInaccessable = rootView.findViewById(R.id.flInaccessable);
        adviceExploraTv = rootView.findViewById(R.id.adviceExploraTv);
        editGroupTv = rootView.findViewById(R.id.editGroupTv);
        magicIndicator = findViewById(R.id.magicIndicator);
        mMoreTabRedDot = findViewById(R.id.moreTabRedDot);
        commonNavigator = new CommonNavigator(mContext);
        viewPager = findViewById(R.id.viewPager);
        //处理viewpager重建适配器问题
        viewPager.clearOnPageChangeListeners();
        // With listeners cleared and the adapter detached, a repeated initViews cannot leave the
        // previous page listener firing next to the one that initTabView adds.
        viewPager.setAdapter(null);
        fragmentAdapter = null;
        // Adjust mode spreads the five titles across the indicator's width instead of letting them
        // scroll.
        commonNavigator.setAdjustMode(true);
        groupRankTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIslandBean == null) return;
                MobAgentUtils.addAgent(mContext, "xqd_click_groupchat_list");
                // SAME_CITY is 2 when a province code is set, else 1 when an adcode is set, else
                // 3. For example, a bean with province code 0 and adcode 7 sends 1.
                ARouter.getInstance().build("/app/IslandRankListActivity")
                        .withString("GID", gid)
                        .withInt("SAME_CITY", mIslandBean.getProvinceCode() > 0 ? 2 : mIslandBean.getAdcode() > 0 ? 1 : 3)
                        .withString("timeType", "day")
                        .navigation(mContext);

            }
        });
        rootView.findViewById(R.id.adviceExploraTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobAgentUtils.addAgent(mContext, "xqd_click_groupchat_accelerate");
                // The explore page URL is the H5 base plus a fixed path, with this group's gid
                // appended as a query parameter. Unlike the other header clicks, this one does not
                // wait for mIslandBean.
                ARouter.getInstance().build("/app/WebActivity")
                        .withString("Web", NetContants.getH5URL() + "/common/activity/exploreCard?gid=" + gid)
                        .navigation(mContext);
            }
        });
        editGroupTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIslandBean == null) return;
                MobAgentUtils.addAgent(mContext, "xqd_click_groupchat_edit");
                // The whole detail bean is handed to the edit screen as a serializable extra.
                ARouter.getInstance().build("/app/EditIslandActivity")
                        .withSerializable("ISLAND", mIslandBean).navigation(mContext);
            }
        });
        rootView.findViewById(R.id.backIv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routed through onBackPressed so that destroyRes runs before the screen closes.
                V6500IslandDetailActivity.this.onBackPressed();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clears the SVGA animations, such as the entry animation started in getGroupRelevant, and
        // pauses the trumpet manager.
        SvgaUtil.clearAnimationList();
        V2TrumpetManager.getInstance().goOnPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-initialises the trumpet manager with this gid as its source only when it reports
        // holding horn 6. Otherwise the manager paused in onPause is left as is.
        if (V2TrumpetManager.getInstance().containsHorn(6)) {
            V2TrumpetManager.getInstance().setSourceId(gid).init(this);
        }
    }

    @Override
    public Object layout() {
        return R.layout.activity_v6500_island_detail;
    }

    @Override
    public void initParams() {
        // Called again from onNewIntent, so each field is replaced by the new intent's value. When
        // an extra is absent the field falls back to 0, false or null.
        gid = getIntent().getStringExtra("GID");
        currentTab = getIntent().getIntExtra("tabIndex", 0);
        // The request id for this visit is the uid, the gid and the current millis joined by
        // underscores. For uid 42 and gid 1001 at time T it is 42_1001_T, and both the step-1 and
        // step-3 analytics events carry it.
        PhotoDestroyUtil.INSTANCE.setIslandReqId(UserConfig.getInstance().getUid() + "_" + gid + "_" + System.currentTimeMillis());
        MobAgentUtils.addAgent(mContext, "xqd_group_in_step1"
                , new Pair<>("timestamp", (System.currentTimeMillis() + ""))
                , new Pair<>("reqid", PhotoDestroyUtil.INSTANCE.getIslandReqId())
                , new Pair<>("gid", gid));
        unreadCount = getIntent().getIntExtra("UNREAD_COUNT", 0);
        atMsgSeq = getIntent().getLongExtra("AT_MSG_SEQ", 0);
        specialGroup = getIntent().getBooleanExtra("SPECIAL_GROUP", false);
        invitedUid = getIntent().getStringExtra("INVITED_UID");
        pagename = getIntent().getStringExtra("PAGENAME");

        if (ConversationDressUtil.INSTANCE.isSpecialGroup(gid)) {
            specialGroup = true;
        }
        // The inviter is dropped for special groups and for self-invites, so a later join never
        // credits anyone in those cases.
        if (specialGroup || TextUtils.equals(invitedUid, UserConfig.getInstance().getUid())) {
            invitedUid = "";
        }
        // One receiver handles every action listed at the end of this call. Each branch compares
        // the action with the package name plus a suffix. An action without a branch of its own,
        // such as .discuss.destroy, reaches the final else and re-requests the detail.
        broadcastManager.register(new XReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals(mContext.getPackageName() + ".group.jump.earn.points.page")) {
                    // currentTab is set next to the pager, so initTabView reselects this tab even
                    // when the tabs are rebuilt before onPageSelected has run.
                    viewPager.setCurrentItem(TASK_TAB, false);
                    currentTab = TASK_TAB;
                } else if (intent.getAction().equals(mContext.getPackageName() + ".change.group.info")) {
                    // 更新话题信息
                    if (relevantBean == null) return;
                    // The stored topic is replaced even when the extra is missing. The bean's
                    // topic content and type are overwritten only for a non-empty topic.
                    relevantBean.topic = (GroupRelevantBean.Topic)intent.getSerializableExtra("topicData");
                    if (relevantBean.topic != null && !TextUtils.isEmpty(relevantBean.topic.topic_content)) {
                        mIslandBean.setTopic_content(relevantBean.topic.topic_content);
                        mIslandBean.setType(relevantBean.topic.type);
                    }
                } else if (intent.getAction().equals(mContext.getPackageName() + ".group.announcement.click")) {  // 点击群公告
                    if (mIslandBean == null) return;
                    // Passing null listeners opens the announcement dialog without the join-topic
                    // and mark-read behaviour that showNextNoticeView attaches.
                    GroupAnnounceDialogUtil.showContentDialog(mContext, mIslandBean, null, null);
                } else if (intent.getAction().equals(mContext.getPackageName() + ".group.day.star.update")) {  // 更新群星
                    if (fragmentAdapter == null || relevantBean == null) return;
                    Fragment chatFragment = fragmentAdapter.getAttachedFragment(CHAT_TAB);
                    relevantBean.dayStarInfo = (GroupRelevantBean.DayStarInfo) intent.getSerializableExtra("dayStarData");
                    if (relevantBean.dayStarInfo != null) {   // 如果有群星，则更新公告
                        // A day star is stored under notice key 2 with its creation time, and a
                        // null day star deletes that key. In both cases the chat page is asked for
                        // its next notice, so the change shows at once.
                        GroupAnnounceHelper.getInstance().addKey(2, relevantBean.dayStarInfo.created_at, relevantBean.dayStarInfo);
                        showNextNoticeView(chatFragment, relevantBean);
                    } else {
                        //删除群星公告key
                        GroupAnnounceHelper.getInstance().deleteKey(2);
                        showNextNoticeView(chatFragment, relevantBean);
                    }

                } else if (intent.getAction().equals(mContext.getPackageName() + ".group.announcement.update")) { // 更新群公告
                    if (fragmentAdapter == null || relevantBean == null) return;
                    Fragment chatFragment = fragmentAdapter.getAttachedFragment(CHAT_TAB);
                    // Both branches call showNoticeView, which still requires topic type 1. They
                    // differ only in whether the bean's topic content is updated first, which
                    // happens only for a non-empty topic.
                    relevantBean.topic = (GroupRelevantBean.Topic)intent.getSerializableExtra("topicData");
                    if (relevantBean.topic != null && !TextUtils.isEmpty(relevantBean.topic.topic_content)) {
                        mIslandBean.setTopic_content(relevantBean.topic.topic_content);
                        showNoticeView(chatFragment, relevantBean);
                    } else {
                        showNoticeView(chatFragment, relevantBean);
                    }

                }else if (intent.getAction().equals(mContext.getPackageName() + ".change.group.activity.info")) {
                    int exerciseId = intent.getIntExtra("exerciseId", 0);
                    String exerciseContent = intent.getStringExtra("exerciseContent");
                    // The id and content of the bean's activity notice are updated in place. A
                    // missing id extra becomes 0 and a missing content extra becomes null.
                    mIslandBean.getActivityNotice().setId(exerciseId);
                    mIslandBean.getActivityNotice().setContent(exerciseContent);
                } else if (intent.getAction().equals(mContext.getPackageName() + ".change.group.spread.status")) {
                    // A missing status extra defaults to 1.
                    mIslandBean.setExtensionStatus(intent.getIntExtra("status", 1));
                } else if (intent.getAction().equals(mContext.getPackageName() + ".request.join.island")) {
                    // Joins with the inviter kept by initParams, which is already empty for
                    // special groups and self-invites.
                    viewModel.joinIsland(mContext, gid, invitedUid, true, true);
                } else if (intent.getAction().equals(mContext.getPackageName() + ".group.sign.draw")) {
                    String luckSecret = intent.getStringExtra("luckSecret");
                    ArrayList<String> luckSecretList = intent.getStringArrayListExtra("luckSecretList");
                    // A draw is ignored only when there is neither a secret string nor a list. An
                    // empty list still opens the dialog.
                    if (TextUtils.isEmpty(luckSecret) && luckSecretList == null) {
                        return;
                    }
                    showGroupDrawDialog(luckSecret, luckSecretList);
                } else if (intent.getAction().equals(mContext.getPackageName() + ".buy.group.dress")) {
                    // The status is forced to 1, so the dress icon always becomes visible here and
                    // the bundled icon is loaded into it.
                    mIslandBean.setDecorationStatus(1);
                    ivGroupDress.setVisibility(mIslandBean.getDecorationStatus() == 1 ? View.VISIBLE : View.GONE);
                    GlideMediaUtil.loadIcon(mContext, R.mipmap.ic_group_dress, ivGroupDress);
                } else if (intent.getAction().equals(mContext.getPackageName() + ".dynamic.publish.from.group")) {
                    ARouter.getInstance().build("/app/DiscoveryPublishActivity")
                            .withSerializable("ISLAND", mIslandBean).navigation(mContext);
                } else if (intent.getAction().equals(mContext.getPackageName() + ".group.activate.notice")) {
                    //刷新一下gid详情，显示或隐藏公告
                    viewModel.getIslandDetail(mContext, gid, false);
                }else if (intent.getAction().equals(mContext.getPackageName() + ".group.donot.distrub")) {
                    // 免打扰无需处理
                } else if (intent.getAction().equals(mContext.getPackageName() + ".group.absorbed")) {
                    // A status above zero puts the chat fragment into focus mode. The bean is
                    // updated first, so a chat tab built later starts from the same state.
                    int status = intent.getIntExtra("status", 0);
                    mIslandBean.setAbsorbed_status(status);
                    if (fragmentAdapter != null) {
                        Fragment chatFragment = fragmentAdapter.getAttachedFragment(0);
                        if (chatFragment instanceof ChatFragment) {
                            ((ChatFragment) chatFragment).updateFocuseInState(status > 0);
                        }
                    }
                } else if (intent.getAction().equals(mContext.getPackageName() + ".group.task.island.done")) {
                    // Each task id picks a tab and a follow-up action. 102 opens the more tab and
                    // asks it to scroll. 103 triggers sign-in, 105 and 112 to 114 a gift, 107 the
                    // dress dialog, 111 the group game, 115 and 118 the blind box, and 116 the
                    // gift-wall share. 108, 109, 110, 126 and any unlisted id only return to chat.
                    int done = intent.getIntExtra("taskId", 0);
                    if (done == 102) {
                        viewPager.setCurrentItem(MORE_TAB, false);
                        currentTab = MORE_TAB;
                        if (fragmentAdapter != null) {
                            Fragment moreFragment = fragmentAdapter.getAttachedFragment(MORE_TAB);
                            if (moreFragment instanceof GroupInfoEmptyFragment) {
                                ((GroupInfoEmptyFragment) moreFragment).setScrollToPostion(true);
                            }
                        }
                    } else if (done == 107) {
                        viewPager.setCurrentItem(CHAT_TAB, false);
                        currentTab = CHAT_TAB;
                        // The purchase callback mirrors the .buy.group.dress branch: once the
                        // status is set to 1, the icon is shown.
                        GroupDressDialogUtil.INSTANCE.init(mContext, gid, new GroupDressDialogUtil.GroupDressListener() {
                            @Override
                            public void onBuyGroupDress() {
                                mIslandBean.setDecorationStatus(1);
                                ivGroupDress.setVisibility(mIslandBean.getDecorationStatus() == 1 ? View.VISIBLE : View.GONE);
                                GlideMediaUtil.loadIcon(mContext, R.mipmap.ic_group_dress, ivGroupDress);
                            }
                        });
                    } else if (done == 103) {
                        viewPager.setCurrentItem(CHAT_TAB, false);
                        currentTab = CHAT_TAB;
                        if (fragmentAdapter != null) {
                            Fragment chatFragment = fragmentAdapter.getAttachedFragment(CHAT_TAB);
                            if (chatFragment instanceof ChatFragment) {
                                ((ChatFragment) chatFragment).groupTaskSign();
                            }
                        }
                    } else if (done == 105) {
                        viewPager.setCurrentItem(CHAT_TAB, false);
                        currentTab = CHAT_TAB;
                        if (fragmentAdapter != null) {
                            Fragment chatFragment = fragmentAdapter.getAttachedFragment(CHAT_TAB);
                            if (chatFragment instanceof ChatFragment) {
                                ((ChatFragment) chatFragment).onGroupGiftSend();
                            }
                        }
                    } else if (done == 108) {
                        viewPager.setCurrentItem(CHAT_TAB, false);
                        currentTab = CHAT_TAB;
                    } else if (done == 109) {
                        viewPager.setCurrentItem(CHAT_TAB, false);
                        currentTab = CHAT_TAB;
                    } else if (done == 110) {
                        viewPager.setCurrentItem(CHAT_TAB, false);
                        currentTab = CHAT_TAB;
                    } else if (done == 126) {
                        viewPager.setCurrentItem(CHAT_TAB, false);
                        currentTab = CHAT_TAB;
                    } else if (done == 111) { // 开始游戏
                        viewPager.setCurrentItem(CHAT_TAB, false);
                        currentTab = CHAT_TAB;
                        if (fragmentAdapter != null) {
                            Fragment chatFragment = fragmentAdapter.getAttachedFragment(CHAT_TAB);
                            if (chatFragment instanceof ChatFragment) {
                                ((ChatFragment) chatFragment).showGroupGame();
                            }
                        }
                    } else if (done == 112) {
                        viewPager.setCurrentItem(CHAT_TAB, false);
                        currentTab = CHAT_TAB;
                        if (fragmentAdapter != null) {
                            Fragment chatFragment = fragmentAdapter.getAttachedFragment(CHAT_TAB);
                            if (chatFragment instanceof ChatFragment) {
                                ((ChatFragment) chatFragment).onGroupGiftSend();
                            }
                        }
                    } else if (done == 113) {
                        viewPager.setCurrentItem(CHAT_TAB, false);
                        currentTab = CHAT_TAB;
                        if (fragmentAdapter != null) {
                            Fragment chatFragment = fragmentAdapter.getAttachedFragment(CHAT_TAB);
                            if (chatFragment instanceof ChatFragment) {
                                ((ChatFragment) chatFragment).onGroupGiftSend();
                            }
                        }
                    } else if (done == 114) {
                        viewPager.setCurrentItem(CHAT_TAB, false);
                        currentTab = CHAT_TAB;
                        if (fragmentAdapter != null) {
                            Fragment chatFragment = fragmentAdapter.getAttachedFragment(CHAT_TAB);
                            if (chatFragment instanceof ChatFragment) {
                                ((ChatFragment) chatFragment).onGroupGiftSend();
                            }
                        }
                    } else if (done == 115) {
                        viewPager.setCurrentItem(CHAT_TAB, false);
                        currentTab = CHAT_TAB;
                        if (fragmentAdapter != null) {
                            Fragment chatFragment = fragmentAdapter.getAttachedFragment(CHAT_TAB);
                            if (chatFragment instanceof ChatFragment) {
                                ((ChatFragment) chatFragment).onGroupBlindBoxSend();
                            }
                        }
                    } else if (done == 118) {
                        viewPager.setCurrentItem(CHAT_TAB, false);
                        currentTab = CHAT_TAB;
                        if (fragmentAdapter != null) {
                            Fragment chatFragment = fragmentAdapter.getAttachedFragment(CHAT_TAB);
                            if (chatFragment instanceof ChatFragment) {
                                ((ChatFragment) chatFragment).onGroupBlindBoxSend();
                            }
                        }
                    } else if (done == 116) { //互刷礼物墙
                        viewPager.setCurrentItem(CHAT_TAB, false);
                        currentTab = CHAT_TAB;
                        // Skipped once the activity is finishing or destroyed. Otherwise the
                        // builder's ready callback passes title, url, level and bean to
                        // showGiftWallMessage, which sends them as a chat message.
                        if (!isFinishing() && !isDestroyed()) {
                            GiftWallShareManager.Builder builder = new GiftWallShareManager.Builder();
                            builder.addContext(mContext)
                                    .addOnViewReadyListener((title, url, wallLevel, bean) -> showGiftWallMessage(title, url, wallLevel, bean))
                                    .loadGiftWallData();
                        }
                    } else {
                        viewPager.setCurrentItem(CHAT_TAB, false);
                        currentTab = CHAT_TAB;
                    }
                } else if (intent.getAction().equals(mContext.getPackageName() + ".flux.card.to.more.tab")) {
                    viewPager.setCurrentItem(MORE_TAB, false);
                    currentTab = MORE_TAB;
                    // The traffic request takes the gid as an int, so this branch expects gid to
                    // be numeric.
                    DialogV6420Manage.getInstance().getGroupTrafficData(mContext, Integer.parseInt(gid));
                } else if (intent.getAction().equals(mContext.getPackageName() + ".group.owner.changed")) {
                    viewModel.getIslandDetail(mContext, gid, false);
                    // The dot is hidden straight away. The refreshed detail reruns
                    // getGroupRelevant, whose owner-rotate check may turn the dot back on.
                    updateMoreTabRedDot(false);
                } else {
                    viewModel.getIslandDetail(mContext, gid, false);
                }
            }

            // Turns the share callback's values into a gift-wall message and passes it to the
            // group chat manager with the flag false and no callback.
            private void showGiftWallMessage(String title, String url, int wallLevel, GiftWallShareBean bean) {
                MessageGiftWall msg = new MessageGiftWall();
                msg.setTitle(title);
                msg.setUrl(url);
                msg.setWallLevel(wallLevel);
                msg.covertFromShareBean(bean);
                MessageInfo messageInfo = MessageInfoUtil.buildGiftWallMsg(msg);
                GroupChatManagerKit.getInstance().sendMessage(messageInfo, false, null);
            }
        }, ".change.group.info", ".change.group.activity.info", ".discuss.destroy",
                ".change.group.spread.status", ".request.join.island", ".group.sign.draw",
                ".buy.group.dress", ".dynamic.publish.from.group", ".group.activate.notice",
                ".group.task.island.done", ".group.donot.distrub", ".group.absorbed",
                ".flux.card.to.more.tab", ".group.announcement.update", ".group.day.star.update",
                ".group.announcement.click",".group.owner.changed",".group.jump.earn.points.page");
    }

    // 初始化tab布局
    private void initTabView() {
        // Nothing is built before a detail has been accepted. The first call, while the adapter is
        // null, builds the navigator, the page listener and the fragment adapter. Later calls only
        // refresh the attached chat and dynamic fragments. Both paths then rebind the indicator
        // and reselect currentTab.
        if (mIslandBean == null) return;
        if (fragmentAdapter == null) {
            List<String> titleList = new ArrayList<>();
            titleList.add("聊天");
            titleList.add("动态");
            titleList.add("应用");
            titleList.add("任务");
            titleList.add("家园");

            commonNavigator.setAdapter(new CommonNavigatorAdapter() {
                @Override
                public int getCount() {
                    return titleList.size();
                }

                @Override
                public IPagerIndicator getIndicator(Context context) {
                    LinePagerIndicator indicator = new LinePagerIndicator(context);
                    // The line is a fixed 16dp by 3dp in a single colour. MODE_EXACTLY keeps that
                    // width instead of stretching it to the title.
                    indicator.setLineWidth(MiscUtils.dp2px(context,16));
                    indicator.setLineHeight(MiscUtils.dp2px(context,3));
                    indicator.setColors(Color.parseColor("#FF7011"));
                    indicator.setRoundRadius(5);
                    indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                    return indicator;
                }

                @Override
                public IPagerTitleView getTitleView(Context context, final int index) {
                    CharmBoldTransitionPagerTitleView simplePagerTitleView = new CharmBoldTransitionPagerTitleView(context);
                    // Only left padding is added, which shifts each title 10dp to the right within
                    // its slot.
                    simplePagerTitleView.setPadding(DisplayUtil.dip2px(mContext, 10), 0, 0, 0);
                    simplePagerTitleView.setText(titleList.get(index));

                    // Keeps the more tab's title view so that showIslandGuide can measure where it
                    // sits on screen.
                    if (index == MORE_TAB) {
                        mMoreTabTitleView = simplePagerTitleView;
                    }
                    simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (index == CHAT_TAB) {
                                MobAgentUtils.addAgent(mContext, "xqd_island_chat");
                            } else if (!specialGroup && index == DYNAMIC_TAB) {
                                MobAgentUtils.addAgent(mContext, "xqd_island_dynamic_state");
                                // Tapping the dynamic title while it is already selected scrolls
                                // its list to the top, in addition to reselecting it.
                                if (viewPager.getCurrentItem() == index) {
                                    Fragment fragment = fragmentAdapter.getAttachedFragment(index);
                                    if (fragment instanceof GroupDynamicEmptyFragment) {
                                        ((GroupDynamicEmptyFragment) fragment).scrollToTopWhenClickTab();
                                    }
                                }
                            } else if (index == MORE_TAB) {
                                MobAgentUtils.addAgent(mContext, specialGroup ? "xqd_makefriends_groupchat_active" : "xqd_island_friend");
                            }
                            // In every case the page is selected after logging, without smooth
                            // scrolling. onPageSelected then does the per-tab work.
                            viewPager.setCurrentItem(index, false);
                        }
                    });
                    return simplePagerTitleView;
                }
            });

            // With a limit equal to the tab count, pages already created stay alive while another
            // tab is shown. This lets the receiver and the delayed notice pass reach the chat
            // fragment from any tab.
            viewPager.setOffscreenPageLimit(tabCount);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // The header buttons are reset on every page change. Rank and explore show
                    // only for group type 1 that is not a discuss group, and edit is hidden except
                    // by the more-tab branch below.
                    if (mIslandBean.getGroupType() == 1 && mIslandBean.getIsDiscuss() == 0) {
                        adviceExploraTv.setVisibility(View.VISIBLE);
                        groupRankTv.setVisibility(View.VISIBLE);
                        editGroupTv.setVisibility(View.GONE);
                    } else {
                        adviceExploraTv.setVisibility(View.GONE);
                        groupRankTv.setVisibility(View.GONE);
                        editGroupTv.setVisibility(View.GONE);
                    }
                    if (position == CHAT_TAB) {
                        MobAgentUtils.addAgent(mContext, "xqd_click_groupchat_chat");
                        //打开群聊，滚动到底部
                        Fragment chatFragment = fragmentAdapter.getAttachedFragment(CHAT_TAB);
                        if (chatFragment instanceof ChatFragment) {
                            ((ChatFragment) chatFragment).scrollToEnd();
                        }
                    } else if (position == DYNAMIC_TAB) {
                        MobAgentUtils.addAgent(mContext, "xqd_click_groupchat_trends");
                    } else if (position == PLAY_TAB) {
                        MobAgentUtils.addAgent(mContext, "xqd_click_groupchat_fun");
                    } else if (position == TASK_TAB) {
                        MobAgentUtils.addAgent(mContext, "xqd_click_groupchat_task");
                    } else if (position == MORE_TAB) {
                        MobAgentUtils.addAgent(mContext, "xqd_click_groupchat_more");
                        // getRoleValue returns only 0, 1 or 2, so edit appears on the more tab for
                        // owners and managers and never for ordinary members.
                        if (getRoleValue(mIslandBean) > 0 && getRoleValue(mIslandBean) < 3) {
                            editGroupTv.setVisibility(View.VISIBLE);
                        } else {
                            editGroupTv.setVisibility(View.GONE);
                        }
                    }
                    // Recorded so that a rebuild or a later bind in initTabView returns to the tab
                    // the user last saw.
                    currentTab = position;
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            fragmentAdapter = new VpStateFragmentAdapter(getSupportFragmentManager(),
                    new VpFactory<Fragment>() {
                        @Override
                        public int totalCount() {
                            return tabCount;
                        }

                        @Override
                        public Fragment createView(int position) {
                            if (position == CHAT_TAB) {
                                // The initial 2 is always replaced: 1 for a special group,
                                // otherwise 2 when the bean's adcode is above 0, otherwise 0. A
                                // non-special group with adcode 0 therefore gets type 0.
                                int type = 2;
                                if (specialGroup) {
                                    type = 1;
                                } else {
                                    if (mIslandBean != null && mIslandBean.getAdcode() > 0) {
                                        type = 2;
                                    } else {
                                        type = 0;
                                    }
                                }
                                GroupInfo groupInfo = new GroupInfo(type);
                                groupInfo.setId(gid);
                                groupInfo.setChatName(mIslandBean.getName());
                                groupInfo.setWithTitleBar(false);
                                // Input shows only for a joined user, and the chat counts as
                                // dissolved when canChat is 0 or below.
                                groupInfo.setShowInput(mIslandBean.getIsJoin() > 0);
                                groupInfo.setDissolved(mIslandBean.getCanChat() <= 0);
                                groupInfo.setFrom("群组-聊天");
                                groupInfo.setStartGame(getIntent().getBooleanExtra("START_GAME", false));
                                groupInfo.setWelcomeMessage(mIslandBean.getWelcomeMessage());
                                groupInfo.setUnreadCount(unreadCount);
                                groupInfo.setAtMsgSeq(atMsgSeq);
                                groupInfo.setLeftCoinCount(mIslandBean.getGroupPoints());
                                groupInfo.setFocuseIn(mIslandBean.getAbsorbed_status() > 0);
                                groupInfo.setKtv(mIslandBean.getKtv());
                                groupInfo.setIsNewJoin(mIslandBean.getIsNewJoin());
                                groupInfo.setGroupStatus(mIslandBean.getUser_sf());
                                groupInfo.setSendNewPeopleBonusStatus(mIslandBean.getSendNewPeopleBonusStatus());
                                groupInfo.setDiscuss(false);
                                groupInfo.setIsjoin(mIslandBean.getIsJoin());
                                // The last button state is 1 when the discuss count is positive.
                                // The refresh branch of initTabView passes the same rule to
                                // ChatFragment.refresh.
                                groupInfo.setLastButtonState(mIslandBean.getDiscussCount() > 0 ? 1 : 0);
                                groupInfo.setDecorationStatus(mIslandBean.getDecorationStatus());
                                groupInfo.setTreasureIcon(mIslandBean.getTreasureIcon());
                                groupInfo.setTreasurePath(mIslandBean.getTreasurePath());
                                groupInfo.setIsDiscussGroup(specialGroup);
                                groupInfo.setIsNew(mIslandBean.getIsNew());
                                groupInfo.setOwner(mIslandBean.getOwnerUid());
                                groupInfo.setCurrentIslandBean(mIslandBean);
                                // The treasure config is copied only when it is present and
                                // non-empty. Otherwise GroupInfo keeps its own default.
                                if (mIslandBean.getTreasureConfig() != null && !mIslandBean.getTreasureConfig().isEmpty()) {
                                    groupInfo.setTreasureConfig(mIslandBean.getTreasureConfig());
                                }
                                ChatFragment chatFragment = ChatFragment.newInstance(groupInfo);
                                // The owner flag uses parseMyRole, which yields 1 only for an
                                // owner whose uid is not also in the manager string.
                                chatFragment.setiAmOwner(parseMyRole() == 1);
                                return chatFragment;
                            } else if (position == DYNAMIC_TAB) {
                                Bundle arguments = new Bundle();
                                arguments.putString("gid", gid);
                                // The owner uid and page name are added only when non-empty, so
                                // the dynamic fragment must cope with missing keys.
                                if (!TextUtils.isEmpty(mIslandBean.getOwnerUid())) {
                                    arguments.putString("ownerUid", mIslandBean.getOwnerUid());
                                }
                                if (!TextUtils.isEmpty(pagename)) {
                                    arguments.putString("pagename", pagename);
                                }
                                if (mIslandBean != null) {
                                    arguments.putSerializable("islandBean", mIslandBean);
                                }
                                return GroupDynamicEmptyFragment.newInstance(arguments);
                            } else if (position == PLAY_TAB) {
                                return GroupPlayEmptyFragment.newInstance(mIslandBean);
                            } else if (position == TASK_TAB) {
                                Bundle arguments = new Bundle();
                                // The task tab receives the gid as an int parsed from the bean, so
                                // the bean's gid has to be numeric.
                                arguments.putInt("gid", Integer.parseInt(mIslandBean.getGid()));
                                if (mIslandBean != null) {
                                    arguments.putSerializable("islandBean", mIslandBean);
                                }
                                return GroupTaskEmptyFragment.newInstance(arguments);
                            } else {
                                // The more tab and any unexpected index both get the group info
                                // fragment built from the current bean.
                                return GroupInfoEmptyFragment.newInstance(mIslandBean);
                            }
                        }
                    });
            viewPager.setOffscreenPageLimit(tabCount);
            viewPager.setAdapter(fragmentAdapter);
        } else {
            // Refresh path: the fragments keep the bean they were created with, so only the
            // discuss state is pushed to chat and the owner and user_sf values to dynamic.
            Fragment chatFragment = fragmentAdapter.getAttachedFragment(CHAT_TAB);
            if (chatFragment instanceof ChatFragment) {
                ((ChatFragment) chatFragment).refresh(mIslandBean.getDiscussCount() > 0 ? 1 : 0);
            }
            // Special groups skip the dynamic refresh, matching their skipped dynamic-tab click
            // handling.
            if (!specialGroup) {
                Fragment dynamicEmptyFragment = fragmentAdapter.getAttachedFragment(DYNAMIC_TAB);
                if (dynamicEmptyFragment instanceof GroupDynamicEmptyFragment) {
                    ((GroupDynamicEmptyFragment) dynamicEmptyFragment).refreshWhenChangeGroupAdmin(mIslandBean.getOwnerUid(), mIslandBean.getUser_sf());
                }
            }
        }
        // Runs on both paths, so the indicator is rebound to the pager after every build or
        // refresh.
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, viewPager);
        // Math.max clamps a negative tabIndex extra to the chat tab. For example, -1 becomes 0,
        // while 4 stays on the more tab.
        viewPager.setCurrentItem(Math.max(currentTab, CHAT_TAB), false);
    }

    private int parseMyRole() {
        String uid = UserConfig.getInstance().getUid();
        // Managers come from a comma-separated string. For example, "7,9" with the current uid 9
        // gives 2. A uid in that list gives 2 even when it matches the owner, so only an owner who
        // is not listed gets 1.
        final String[] messageManager = mIslandBean.getManagerSplits().split(",");
        int role = mIslandBean.getOwnerUid().equals(uid) ? 1 : 0;
        if (Arrays.asList(messageManager).contains(uid)) {
            role = 2;
        }
        return role;
    }

    /**
     * 获取权限分级：0：群员，1：群主，2：管理
     */
    public int getRoleValue(IslandBean bean) {
        // The owner is checked before the manager list, so an owner who is also listed as a
        // manager still gets 1. The loop returns at the first manager whose uid matches.
        if (UserConfig.getInstance().getUid().equals(bean.getOwnerUid())) {
            return 1;
        } else {
            for (IslandBean.Manager manager : bean.getManagers()) {
                if (UserConfig.getInstance().getUid().equals(manager.getUid())) {
                    return 2;
                }
            }
            return 0;
        }
    }


    /**
     * Loads the topic first, then the group relevant info, and only then builds the tabs. A topic
     * request failure stops the chain, but the tabs are still built on that path.
     */
    private void getGroupRelevant() {
        // Both requests run on the io scheduler and deliver on the main thread, so all view and
        // fragment work in the callbacks happens on the UI thread.
        IIslandApi api = RetrofitManager.getRetrofit().create(IIslandApi.class);
        api.fetchGroupTopicTopInfo(gid).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<GroupTopicBean>(mContext) {
                    @Override
                    public void onSuccess(GroupTopicBean groupTopicBean) throws Exception {
                        super.onSuccess(groupTopicBean);
                        //获取群相关信息
                        RetrofitManager.getRetrofit().create(IIslandApi.class)
                                .getGroupShowName(gid, 1)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new JsonConsumer<GroupRelevantBean>(mContext) {
                                    @Override
                                    public void onSuccess(GroupRelevantBean groupRelevantBean) throws Exception {
                                        // Stored first. The receiver's topic, day-star and
                                        // announcement branches later read and modify this same
                                        // object.
                                        V6500IslandDetailActivity.this.relevantBean = groupRelevantBean;
                                        int notSign = groupRelevantBean.notSign;
                                        String customSkin = groupRelevantBean.customSkin;
                                        String carAnimation = groupRelevantBean.carAnimation;
                                        // 获取到群信息就把数据给新群友弹窗用
                                        if (groupRelevantBean.joinChatPop == 1 && isFirstShowChatPop) {
                                            isFirstShowChatPop = false;
                                            new V9200GroupInfoDialogManage.Builder()
                                                    .setContext(mContext)
                                                    .setIslandBean(mIslandBean)
                                                    .setGroupRelevantBean(groupRelevantBean)
                                                    .setOnKuakuaClickListener(new V9200GroupInfoDialogManage.OnKuakuaClickListener() {
                                                        @Override
                                                        public void onKuakuaClick() {
                                                            toSelectGroupPraiseUser();
                                                        }
                                                    }).fetchGroupDialogData();
                                        }
                                        try {
                                            // A positive rotate id shows the more-tab red dot. A
                                            // missing rotate object or an id of 0 or below hides
                                            // it.
                                            if (groupRelevantBean.ownerRotate != null && groupRelevantBean.ownerRotate.rotateId > 0) {
                                                // 群主轮换展示中
                                                updateMoreTabRedDot(true);
                                            } else {
                                                // 群主轮换退场
                                                updateMoreTabRedDot(false);
                                            }
                                            // The car animation plays only when the response
                                            // carries a non-empty path, which is passed with an
                                            // empty second argument.
                                            if (!TextUtils.isEmpty(carAnimation)) {
                                                SvgaBean animationBean = new SvgaBean(carAnimation, "");
                                                SvgaUtil.displaySvg(mContext, animationBean);
                                            }
                                            //缓存未签到状态和当前是否签到状态
                                            ConversationDressUtil.INSTANCE.setNotSignStatus(notSign);
                                            // The sign, name-card and self-user values cached here
                                            // are read by code outside this class, so they are
                                            // refreshed on every response.
                                            ConversationDressUtil.INSTANCE.setNowSignStatus(groupRelevantBean.nowSign);
                                            ConversationDressUtil.INSTANCE.saveGroupCardNickName(groupRelevantBean.nameCard);
                                            int isTips = groupRelevantBean.isTips;  // 提示弹窗
                                            // With aimPop 1, the intention dialog is shown and the
                                            // red-packet broadcast waits for the dialog's
                                            // callback. Otherwise the broadcast is sent at once,
                                            // so it goes out on both paths.
                                            if (groupRelevantBean.aimPop == 1) {//自动弹出红包意向框
                                                //加群意向弹窗
                                                JoinGroupIntentionDialog.getInstance().showPacketReceiveTipDialog(mContext, gid, () ->
                                                        BroadcastManager.newBuilder(mContext, ".group.join.aim.new.user.red.packet").sendBroadCast());
                                            } else {
                                                BroadcastManager.newBuilder(mContext, ".group.join.aim.new.user.red.packet").sendBroadCast();
                                            }
                                            //缓存人气（等级）数据
                                            if (groupRelevantBean.selfUser != null) {
                                                // The three self-user levels are cached only when
                                                // selfUser is present. Otherwise the previous cached
                                                // values stay.
                                                ConversationDressUtil.INSTANCE.setHeroicStatus(groupRelevantBean.selfUser.heroic);
                                                ConversationDressUtil.INSTANCE.setPopularityStatus(groupRelevantBean.selfUser.popularity);
                                                ConversationDressUtil.INSTANCE.setGuardLevelStatus(groupRelevantBean.selfUser.guardLevel);
                                            }
                                            // Tabs are built here on success. Both error handlers
                                            // below build them too, so a failed request still
                                            // shows the screen.
                                            initTabView();
                                            // The one-second delay gives the chat fragment time to
                                            // attach before notices, skin and dialogs are applied.
                                            // If the adapter is gone or the screen is finishing
                                            // by then, everything is skipped.
                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (fragmentAdapter == null || isFinishing() || isDestroyed()) return;
                                                    showDialogAll(groupRelevantBean);
                                                    Fragment fragment = fragmentAdapter.getAttachedFragment(CHAT_TAB);
                                                    if (fragment instanceof ChatFragment) {
                                                        // A notSign of 1, captured before the delay, shows
                                                        // the not-signed tip. A non-empty custom skin
                                                        // replaces the chat background.
                                                        if (notSign == 1) {
                                                            ((ChatFragment) fragment).showGroupNotSignedTip();
                                                        }
                                                        if (!TextUtils.isEmpty(customSkin)) {
                                                            ((ChatFragment) fragment).setChatBg(customSkin);
                                                        }
                                                        // 如果有群星更新公告
                                                        if (groupRelevantBean.dayStarInfo != null && !TextUtils.isEmpty(groupRelevantBean.dayStarInfo.uid) && groupRelevantBean.dayStarInfo.isShow == 1) {
                                                            // Day-star, birthday and topic notices are
                                                            // registered under keys 2, 3 and 4 with their times
                                                            // before the next notice is requested. Day star
                                                            // needs a uid and isShow 1, birthday a non-empty
                                                            // list, and topic an id above 0.
                                                            GroupAnnounceHelper.getInstance().addKey(2, groupRelevantBean.dayStarInfo.created_at, groupRelevantBean.dayStarInfo);
                                                        }
                                                        // 如果有生日用户更新公告
                                                        if (groupRelevantBean.birthdayUser != null && groupRelevantBean.birthdayUser.list != null && groupRelevantBean.birthdayUser.list.size() > 0) {
                                                            GroupAnnounceHelper.getInstance().addKey(3, groupRelevantBean.birthdayUser.created_at, groupRelevantBean.birthdayUser);
                                                        }
                                                        if (groupTopicBean != null && groupTopicBean.info != null && groupTopicBean.info.topicId > 0) {
                                                            GroupAnnounceHelper.getInstance().addKey(4, groupTopicBean.info.startTime, groupTopicBean);
                                                        }
                                                        // The rotating notice goes first and then the pinned
                                                        // topic, which showNoticeView shows only for topic
                                                        // type 1.
                                                        showNextNoticeView(fragment, groupRelevantBean);
                                                        //公告置顶
                                                        showNoticeView(fragment, groupRelevantBean);
                                                        //显示限时珍藏宝箱
                                                        if (mIslandBean != null && mIslandBean.getBoxStatus() == 0) {
                                                            ((ChatFragment) fragment).showLimitedTimeGroupChestPendingReminder(true);
                                                        }
                                                    }
                                                    // isTips 1 opens the rules web page after the
                                                    // notices are set up and before the guide.
                                                    if (isTips == 1) {
                                                        ARouter.getInstance().build("/app/WebActivity")
                                                                .withString("Web", NetContants.getH5URL() + "/common/rule/instruct_first")
                                                                .navigation(mContext);
                                                    }
                                                    //显示新手引导
                                                    showIslandGuide();
                                                }
                                            }, 1000);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                    }
                                }, new ThrowableConsumer(mContext) {
                                    @Override
                                    public boolean onErrorAll(int code, String msg) throws Exception {
                                        // A relevant-info failure still builds the tabs. Only a
                                        // positive error code shows the server message, and the
                                        // return value reports whether a positive code was seen.
                                        initTabView();   //群相关信息获取失败也要展示界面
                                        if (code > 0)
                                            AppToast.makeShortToast(mContext, msg);
                                        return code > 0;
                                    }
                                });

                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        // A topic failure builds the tabs and then leaves the rest of the error
                        // handling to the base consumer.
                        initTabView();
                        return super.onErrorAll(code, msg);
                    }
                });
    }

    /**
     * 聊天界面公告置顶（话题）
     */
    private void showNoticeView(Fragment fragment, GroupRelevantBean groupRelevantBean) {
        // The pinned topic needs a non-empty content and type "1". The fragment is cast without a
        // check, so callers pass the chat tab's ChatFragment.
        if (groupRelevantBean.topic != null
                && !TextUtils.isEmpty(groupRelevantBean.topic.topic_content)
                && groupRelevantBean.topic.type.equals("1")) {
            ChatFragment chatFragment = (ChatFragment) fragment;
            chatFragment.setNoticeOrTopic(mIslandBean, groupRelevantBean);
        }
    }

    /**
     * 聊天页展示下一条通知
     */
    private void showNextNoticeView(Fragment fragment, GroupRelevantBean groupRelevantBean) {
        // The cast requires the chat tab's ChatFragment. The listener is rebuilt on every call, so
        // each notice shown gets its own dialog handlers.
        ChatFragment chatFragment = (ChatFragment) fragment;
        chatFragment.showNextNoticeView(mIslandBean, groupRelevantBean, new IGroupAnnounceListener() {
            @Override
            public void onClickNotice() {
                MobAgentUtils.addAgent(mContext, "xqd_groupchat_qungonggao");
                if (mIslandBean == null) return;
                GroupAnnounceDialogUtil.showContentDialog(mContext, mIslandBean, new OnClickDismissListener() {
                    @Override
                    public void onClick(View dialog, View view) {
                        MobAgentUtils.addAgent(mContext, "xqd_groupchat_qunhuati_canyu");
                        // The topic becomes # plus the content plus a space, and the colour span
                        // stops one character early so the trailing space stays uncoloured. For
                        // content ab the text is "#ab " and characters 0 to 3 exclusive are
                        // coloured.
                        SpannableStringBuilder ssb = new SpannableStringBuilder("#")
                                .append(mIslandBean.getTopic_content())
                                .append(" ");
                        ssb.setSpan(
                                new ForegroundColorSpan(Color.parseColor("#1896FF")),
                                0,
                                ssb.length() - 1,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        );
                        chatFragment.showInputText(ssb);
                    }
                }, new OnDismissListener() {
                    @Override
                    public void onDismiss(View view) {
                        // Dismissing marks the topic read for the current user, hides the small
                        // notice view if it is visible, and then calls showNextNoticeView again
                        // with the same fragment and bean so the chat page moves on.
                        ChatViewModel chatViewModel = new ChatViewModel();
                        chatViewModel.readGroupTopic(mContext, mIslandBean.getGid(), UserConfig.getInstance().getUid());
                        View noticeSmallView = chatFragment.getNoticeSmallView();
                        if (noticeSmallView != null && noticeSmallView.getVisibility() == View.VISIBLE) {
                            noticeSmallView.setVisibility(View.GONE);
                        }
                        showNextNoticeView(fragment, groupRelevantBean);
                    }
                });
            }
        });
    }

    /**
     * Sets up the detail observer and requests the detail. It runs again from onNewIntent, and
     * earlier observers on this owner are removed before observing again.
     */
    @Override
    public void loadData() {
        // The view model is scoped to this activity, so a run from onNewIntent gets the same
        // instance and its stored detail.
        viewModel = new ViewModelProvider(this,
                new IslandViewModel.Factory(V6500IslandDetailActivity.this.getApplication())).get(IslandViewModel.class);
        // Without this removal, each onNewIntent would add another observer, and every detail
        // would run the handler once per observer.
        viewModel.getIslandDetailObservable().removeObservers(this);
        viewModel.getLeaveIslandObservable().removeObservers(this);
        viewModel.getIslandDetailObservable().observe(this, new Observer<IslandBean>() {
            @Override
            public void onChanged(IslandBean islandBean) {
                // Only a detail whose gid equals this screen's gid is applied. A non-matching,
                // non-null detail is ignored, and a null one closes the screen.
                if (islandBean != null && TextUtils.equals(gid, islandBean.getGid())) {
                    // The gid is stored as an int, so it has to be numeric. The analytics step-3
                    // event reuses the request id built in initParams.
                    SpManager.getUserInstance().putInt(SpContants.CURRENT_OPEN_GROUP_ID, Integer.parseInt(islandBean.getGid()));
                    MobAgentUtils.addAgent(mContext, "xqd_group_in_step3"
                            , new Pair<>("timestamp", (System.currentTimeMillis() + ""))
                            , new Pair<>("reqid", PhotoDestroyUtil.INSTANCE.getIslandReqId())
                            , new Pair<>("gid", gid));
                    // A forbidden group closes at once, before any header state is touched.
                    if (islandBean.isForbidden()) {
                        finish();
                        return;
                    }
                    // The ban dialog shows when the user's user_sf is not 1 and isDel is 1. Back
                    // closes the screen, and quitting calls leaveIsland, whose true result
                    // finishes the screen through the observer below.
                    if (islandBean.getUser_sf() != 1 && islandBean.getIsDel() == 1) {
                        MobAgentUtils.addAgent(mContext, "xqd_show_ban_group_popup");
                        DialogManage.getInstance().showQuitGroupDialog(mContext, new DialogManage.OnQuitGroupListener() {
                            @Override
                            public void onFinishActivityCallBack() {
                                onBackPressed();
                            }

                            @Override
                            public void onQuitGroupListenerCallBack() {
                                MobAgentUtils.addAgent(mContext, "xqd_click_ban_group_popup_exit");
                                viewModel.leaveIsland(mContext, gid, true);
                            }
                        });
                        return;
                    }
                    // 群已经解散
                    if (islandBean.isUnregister()) {
                        // For a dissolved group, the conversation-delete broadcast carries this
                        // gid and the screen closes. mIslandBean keeps its previous value.
                        BroadcastManager.newBuilder(mContext, ".delete.conversation")
                                .withString("ISLAND_ID", islandBean.getGid())
                                .sendBroadCast();
                        finish();
                        return;
                    }
                    // The bean is stored only after all three exit checks, so the state shared
                    // with the receiver and the tabs always comes from an accepted detail.
                    mIslandBean = islandBean;
                    if (mIslandBean.getIsJoin() == 0) {
                        MobAgentUtils.addAgent(mContext, "xqd_group_joinin_exposure",
                                new Pair<>("uid", UserConfig.getInstance().getUid()));
                    }

                    // Rank and explore show for group type 1 that is not a discuss group. Every
                    // other group hides them and resizes the title bar.
                    if (mIslandBean.getGroupType() == 1 && mIslandBean.getIsDiscuss() == 0) {
                        adviceExploraTv.setVisibility(View.VISIBLE);
                        groupRankTv.setVisibility(View.VISIBLE);
                    } else {
                        adviceExploraTv.setVisibility(View.GONE);
                        groupRankTv.setVisibility(View.GONE);
                        ViewGroup titleBarCl = findViewById(R.id.titleBarCl);
                        ConstraintLayout.LayoutParams marginLayoutParams = (ConstraintLayout.LayoutParams) titleBarCl.getLayoutParams();
                        // The bar height is 80 scaled-density units. At density 3.0 that is 240px.
                        marginLayoutParams.height = (int) (80 * DensityUtil.getScaledDensity(mContext));
                        titleBarCl.setLayoutParams(marginLayoutParams);
                    }
                    // The label is the daily or total prefix, chosen by ranking type 1 or any
                    // other value, followed by the rank number. A rank of 0 or below shows the
                    // no-ranking text instead.
                    if (mIslandBean.getRankingTotal() > 0) {
                        String ranking = mIslandBean.getRankingTotalType() == 1 ? "日榜" : "总榜";
                        groupRankTv.setText(String.format("%s%d", ranking, mIslandBean.getRankingTotal()));
                    } else {
                        groupRankTv.setText("无排名");
                    }
                    // A skin top image takes priority and is always shown. Without one, the
                    // bundled dress icon shows only when the decoration status is 1.
                    String chatTopImg = AppSkinUtils.getAppSkinBean() != null ? AppSkinUtils.getAppSkinBean().getChatTopImg() : "";
                    if (!TextUtils.isEmpty(chatTopImg)) {
                        ivGroupDress.setVisibility(View.VISIBLE);
                        GlideMediaUtil.loadIcon(mContext, chatTopImg, ivGroupDress);
                    } else {
                        ivGroupDress.setVisibility(mIslandBean.getDecorationStatus() == 1 ? View.VISIBLE : View.GONE);
                        GlideMediaUtil.loadIcon(mContext, R.mipmap.ic_group_dress, ivGroupDress);
                    }
                    // The role set here is cleared in onDestroy.
                    PhotoDestroyUtil.INSTANCE.setCurGroupCosplayRole(islandBean.getIdentity());
                    ConversationDressUtil.INSTANCE.setAbsorbedStatus(islandBean.getAbsorbed_status());

                    if (TextUtils.isEmpty(mIslandBean.getGid())) {
                        mIslandBean.setGid(gid);
                    }
                    tvTitle.setText(islandBean.getName());
                    tvNumber.setText(String.format("(%d)", islandBean.getPeopleNumber()));
                    // A joined user never sees the inaccessible overlay. A user who has not joined
                    // sees it only when is_kick is above 0.
                    if (islandBean.getIsJoin() > 0) {
                        flInaccessable.setVisibility(View.GONE);
                    } else {
                        flInaccessable.setVisibility(islandBean.getIs_kick() > 0 ? View.VISIBLE : View.GONE);
                    }
                    // The local conversation is deleted when the group cannot chat or the user has
                    // not joined.
                    if (mIslandBean.getCanChat() <= 0) {
                        ConversationManagerKit.getInstance().deleteConversation(mIslandBean.getGid(), true);
                    } else if (islandBean.getIsJoin() <= 0) {
                        ConversationManagerKit.getInstance().deleteConversation(mIslandBean.getGid(), true);
                    }

                    // Shown on every accepted detail where canChat and isEnabled are both
                    // positive, including refreshes triggered by broadcasts.
                    if (mIslandBean.getCanChat() > 0 && islandBean.getIsEnabled() > 0) { // 群弹窗提示样式
                        showActiveTipsDialog(islandBean.getName());// 群活跃提示
                    }

                    try {
                        // The KTV dialog shows once per KTV id, tracked by a preference key built
                        // from that id. Any exception here is printed and ignored.
                        if (islandBean.getKtv() != null && !TextUtils.isEmpty(islandBean.getKtv().getKtv_id())) {
                            if (!SpManager.getUserInstance().getBoolean(SpContants.CHAT_KTV_DIALOG + islandBean.getKtv().getKtv_id())) {
                                KtvRoomDialogUtils.getInstance().showEntryKtvRoomDialog(mContext, islandBean.getKtv());
                                SpManager.getUserInstance().putBoolean(SpContants.CHAT_KTV_DIALOG + islandBean.getKtv().getKtv_id(), true);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The top-three ids are saved only when the list is present and non-empty, so
                    // an empty list keeps the old cache.
                    if (islandBean.getContributeRankListTopInfo() != null && islandBean.getContributeRankListTopInfo().getUserIds().size() > 0) {
                        ConversationDressUtil.INSTANCE.saveGroupRankTop3Map(islandBean.getGid(), islandBean.getContributeRankListTopInfo().getUserIds());
                    }

                    ConversationDressUtil.INSTANCE.saveGroupMemberLevel(islandBean.getGid(), islandBean.getGroupMemberLevel());
                    ConversationDressUtil.INSTANCE.setBonusWarnPop(islandBean.getIsBonusWarnPopStatus());
                    // Runs on every accepted detail. A refresh therefore repeats both requests,
                    // and initTabView then takes its refresh path because the adapter already
                    // exists.
                    getGroupRelevant();
                } else {
                    if (islandBean == null) {
                        finish();
                        return;
                    }
                }
            }
        });
        // The request is sent after observing, so its result reaches the observer registered just
        // above.
        viewModel.getIslandDetail(mContext, gid, false);
        viewModel.getLeaveIslandObservable().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // Only a true result closes the screen with the success toast. A false result is
                // ignored.
                if (aBoolean) {
                    AppToast.showCustomText1(mContext, "退群成功");
                    finish();
                }
            }
        });
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The receiver is unregistered before initParams registers a new one, so each broadcast is
        // handled once.
        if (broadcastManager != null) {
            broadcastManager.unregister();
        }
        // The three startup steps run again for the new intent, with the new GID and extras.
        initParams();
        initViews(getTitleBarHelper().getRootView());
        loadData();
    }

    /**
     * Called from both finish and onBackPressed. It clears the notice helper, asks the main list
     * to refresh, tears down the chat fragment if it is attached, and removes any guide overlay.
     */
    private void destroyRes() {
        GroupAnnounceHelper.getInstance().clear();
        BroadcastManager.newBuilder(mContext, ".refresh.island.main").sendBroadCast();
        if (fragmentAdapter != null) {
            Fragment fragment = fragmentAdapter.getAttachedFragment(CHAT_TAB);
            if (fragment instanceof ChatFragment) {
                ChatFragment chatFragment = (ChatFragment) fragment;
                chatFragment.destroyChat();
            }
        }
        if (mainGuideView != null) {
            mainGuideView.dismiss();
            mainGuideView = null;
        }
    }

    @Override
    public void finish() {
        // Cleanup runs before the base finish, so every path that closes through finish, such as
        // the forbidden, dissolved or null-detail cases, clears the notices and chat.
        destroyRes();
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // Cleanup runs before the base back handling.
        destroyRes();
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // Clears the role set by the detail observer.
        PhotoDestroyUtil.INSTANCE.setCurGroupCosplayRole("");
        super.onDestroy();
    }

    @Override
    public GroupOperationManager getGroupOM() {
        // Returns null while the adapter is unbuilt or the chat tab is not attached as a
        // ChatFragment, so callers must handle null.
        if (fragmentAdapter != null) {
            Fragment fragment = fragmentAdapter.getAttachedFragment(0);
            if (fragment instanceof ChatFragment) {
                ChatFragment chatFragment = (ChatFragment) fragment;
                return chatFragment.initGroupOM();
            }
        }
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate because the result API requires registration before the activity
        // is started.
        registerKuakuaUserChooseResultLanucher();
    }

    private void registerKuakuaUserChooseResultLanucher() {

        // The guard keeps the launcher from being registered twice.
        if (kuakuaUserChooseResultLanucher != null) return;

        kuakuaUserChooseResultLanucher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        // A cancelled picker or any non-OK result leaves the current selection
                        // untouched.
                        if (Activity.RESULT_OK != result.getResultCode()) {
                            return;
                        }
                        Intent data = result.getData();

                        kuakuaUsers =
                                (ArrayList<UserSimple>) data.getSerializableExtra("USERS");

                        // An empty or missing selection shows a toast and keeps any open dialog as
                        // it is.
                        if (kuakuaUsers == null || kuakuaUsers.size() == 0) {
                            AppToast.showCustomText1(mContext, "至少选择一个群成员去夸夸");
                            return;
                        }
                        // With one allowed pick, only the first user is used. An open dialog is
                        // refreshed with that user; otherwise a new dialog is shown for this
                        // group.
                        if (KuakuaUserDialogUtil.isShowing()) {
                            KuakuaUserDialogUtil.refreshUser(
                                    mContext, mIslandBean.getGid(), kuakuaUsers.get(0));
                        } else {
                            KuakuaUserDialogUtil.showDialog(mContext,
                                    mIslandBean.getGid(),
                                    mIslandBean.getName(),
                                    kuakuaUsers.get(0),
                                    new KuakuaUserDialogUtil.OnKuakuaUserCallBack() {
                                        @Override
                                        public void changeUser(UserSimple userSimple) {
                                            // Changing the user reopens the picker with the
                                            // current selection preloaded.
                                            toSelectGroupPraiseUser();
                                        }

                                        @Override
                                        public void dismiss() {
                                            // Clearing on dismiss means the next picker opens with
                                            // nothing preselected.
                                            if (kuakuaUsers != null)
                                                kuakuaUsers.clear();
                                        }
                                    }
                            );

                        }
                    }
                });
    }

    /**
     * 群活跃提示
     */
    private void showActiveTipsDialog(String name) {
        // The group name is inserted at the single %s placeholder in the tip text. The confirm
        // view dismisses the dialog without a listener.
        ADialog.newBuilder().with(mContext)
                .layoutId(R.layout.dialog_show_active_tips)
                .width(.8f)
                .viewText(R.id.tv_content, String.format("亲爱的岛友们，欢迎您加入%s群组，发布动态或群聊消息激活群组，让其他岛友发现您的群组，和岛友分享快乐。\n" +
                        "若您在3天内不发布动态或群聊消息，群组将会失效，请务必在3天内激活群组。\n" +
                        "群组人数少于5人时，要积极分享群组哦，不然无法被其他岛友发现呢～", name))
                .viewOnClickDismissListener(R.id.iv_confirm, null).show();
    }

    private boolean showDialogAll(GroupRelevantBean groupRelevantBean) {
        // The birthday dialog shows only when birthdayYear is non-zero. The method reports whether
        // it was shown.
        if (groupRelevantBean.groupBirthday != null
                && groupRelevantBean.groupBirthday.birthdayYear != 0) {
            GroupDialogUtil.showGroupBirthdayDialog(mContext, groupRelevantBean.groupBirthday, new GroupDialogUtil.OnDialogListener() {
                @Override
                public void onSendGift(UserSimple userSimple) {
                    // 给当前人赠送礼物
                    Fragment fragment = fragmentAdapter.getAttachedFragment(CHAT_TAB);
                    // The gift goes through the attached chat fragment using the chosen user's uid
                    // as a string. Nothing happens when chat is not attached.
                    if (fragment instanceof ChatFragment) {
                        ChatFragment chatFragment = (ChatFragment) fragment;
                        chatFragment.sendUserGift(String.valueOf(userSimple.getUid()));
                    }
                }

                @Override
                public void onSendBigGift(UserSimple userSimple) {
                    // Opens the big-gift page for this group only once a detail has been accepted.
                    if (mIslandBean != null) {
                        ARouter.getInstance().build("/tim/GroupBigGiftActivity")
                                .withString("GID", mIslandBean.getGid())
                                .navigation(mContext);
                    }
                }
            });
            return true;
        } else {
            return false;
        }
    }


    private void showGroupDrawDialog(String luckSecret, ArrayList<String> luckSecretList) {
        // Guards against showing a fragment dialog on an activity that is going away.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        GroupDrawDialog.Companion.newInstance(luckSecret, luckSecretList)
                .show(this.getSupportFragmentManager(), "groupDraw");
    }

    private void toSelectGroupPraiseUser() {
        Intent intent = new Intent(mContext, AtListActivity.class);
        // A single pick is requested, which matches the result handler using only the first
        // returned user.
        intent.putExtra("MAX_COUNT", 1);
        intent.putExtra("GID", mIslandBean.getGid());
        intent.putExtra("USERS", kuakuaUsers);
        intent.putExtra("scene", 1);
        intent.putExtra("title", "选择想夸夸的人");
        intent.putExtra("pageFrom", "group");
        intent.putExtra("isShowGroupBigGiftTips", false);
        kuakuaUserChooseResultLanucher.launch(intent);
    }

    /**
     * 显示岛屿引导
     */
    private void showIslandGuide() {
        // Not shown once the activity is finishing or destroyed. The delayed notice pass calls
        // this last.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // 检查是否已经显示过
        boolean hasShown = SpManager.getUserInstance().getBoolean("V9300_ISLAND_GUIDE_SHOWN", false);
        // The preference flag is set only in the dismiss listener, so a guide the user never
        // dismisses will show again on a later visit.
        if (hasShown) {
            return;
        }
        // 确保更多tab标题视图存在
        if (mMoreTabTitleView == null) {
            return;
        }



        // 显示引导
        Rect showRect = new Rect();
        // The highlight is positioned from the more title's on-screen bounds, so the title has to
        // be laid out by the time this runs.
        mMoreTabTitleView.getGlobalVisibleRect(showRect);
        mainGuideView = new MainGuideView(this);

        // The circle is centred in the title's rectangle. For left 600 and right 800, x is 700,
        // and y is found the same way from top and bottom.
        float x = showRect.left + (showRect.right - showRect.left) / 2f;
        float y = showRect.top + (showRect.bottom - showRect.top) / 2f;
        float r = DensityUtil.dip2px(this, 50);
        mainGuideView.setGradientCircle(x, y, r);

        // 计算气泡偏移
        int v9280BubbleTop = DensityUtil.dip2px(this, 8);
        // Both bubble offsets are converted from dp, so the placement scales with density. The
        // vertical offset is negative.
        int bubbleVertical =  -DensityUtil.dip2px(this, 80);
        mainGuideView.setBubble(R.mipmap.icon_v9300_font_size_guide, showRect, 2, bubbleVertical, v9280BubbleTop);

        // 设置点击事件
        mainGuideView.setOnDismissListener(v -> {
            // Dismissal removes the overlay, clears the field and records the shown flag, so the
            // guide does not appear again.
            if (mainGuideView != null) {
                mainGuideView.dismiss();
                mainGuideView = null;
            }

            SpManager.getUserInstance().putBoolean("V9300_ISLAND_GUIDE_SHOWN", true);
        });

        // 显示引导视图
        mainGuideView.show(this);
    }

    public void updateMoreTabRedDot(boolean isVisible) {
        // Does nothing before initViews has found the dot view.
        if (mMoreTabRedDot != null) {
            mMoreTabRedDot.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }
}
