/*
 * Shows one group's chat screen. It reads the group id and launch extras, fetches group detail
 * through IslandViewModel and fills the header from that detail. It then requests extra group
 * data, and the reply or error creates the embedded ChatFragment. The fetched IslandBean is kept
 * in mIslandBean and shared by click handlers, broadcast handlers and dialogs, which read it only
 * after a valid detail has arrived or return early when it is null. Broadcasts registered in
 * initParams update that bean, refetch the detail or pass work to the chat fragment. Leaving
 * through back or finish sends a refresh broadcast and tears down the chat.
 */
package com.eltaria.island;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.cyteno.dialog.base.DismissController;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.base.OnDismissListener;
import com.cyteno.dialog.base.OnViewFetcher;
import com.cyteno.dialog.common.ADialog;
import com.tencent.imsdk.v2.V2TIMGroupInfoResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.tencent.qcloud.tim.uikit.modules.chat.GroupChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationDressUtil;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;
import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageGiftWall;
import com.tencent.qcloud.tim.uikit.utils.GroupDressDialogUtil;
import com.eltaria.ActivityConTroller;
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
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.broadcast.XReceiver;
import com.eltaria.island.datasource.IIslandApi;
import com.eltaria.island.datasource.IslandViewModel;
import com.eltaria.net.NetContants;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.tim.ChatFragment;
import com.eltaria.tim.GroupDrawDialog;
import com.eltaria.tim.GroupOperationManager;
import com.eltaria.tim.TransmitGroupOM;
import com.eltaria.trumpet.V2TrumpetManager;
import com.eltaria.util.AppSkinUtils;
import com.eltaria.util.AppToast;
import com.eltaria.util.DensityUtil;
import com.eltaria.util.GiftWallShareManager;
import com.eltaria.util.KtvRoomDialogUtils;
import com.eltaria.util.PhotoDestroyUtil;
import com.eltaria.widget.SvgaUtil;
import com.eltaria.widget.UserHeaderView;
import com.eltaria.widget.round.RoundRectImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

/**
 * Implements TransmitGroupOM by handing out the chat fragment's group operation manager. The
 * header views below are looked up in initViews and filled once the group detail arrives.
 */
@Route(path = "/app/V6220IslandDetailActivity")
public class V6220IslandDetailActivity extends BaseActivity implements TransmitGroupOM {

    private FrameLayout containerFl;
    private ViewGroup avatarBgCl;
    private ImageView ivGroupDress;
    private TextView tvTitle;
    private TextView tvNumber;
    private TextView groupRankTv;
    private ViewGroup flInaccessable;
    private ImageView adviceExploraIv;

    /**
     * Created in addFragment only after the group-relevant request finishes, so it is null before
     * that. Callers that use it without a check, such as getGroupOM and several broadcast
     * branches, rely on that request having completed.
     */
    private ChatFragment chatFragment;

    /**
     * Group id from the GID extra. It is also parsed as an int for preferences and for the group
     * task route, so those paths need a numeric id.
     */
    private String gid;
    /**
     * Passed unchanged into GroupInfo together with atMsgSeq. Both default to zero when the extra
     * is absent.
     */
    private int unreadCount;
    private long atMsgSeq;
    /**
     * True when the SPECIAL_GROUP extra is set or ConversationDressUtil lists the id. It gives
     * GroupInfo type 1 and clears invitedUid.
     */
    private boolean specialGroup;
    /**
     * Sent along with join requests from the join broadcast. It is emptied for special groups or
     * when it equals the current uid.
     */
    private String invitedUid;
    /**
     * Forwarded to the group task and group info pages.
     */
    private String pagename;
    private IslandViewModel viewModel;
    /**
     * Holds the latest detail whose gid matched this screen and stays null until then. Broadcast
     * branches that dereference it assume a detail has already been loaded.
     */
    private IslandBean mIslandBean;

    @Override
    public void finish() {
        // Releases resources before the normal finish, so the refresh broadcast goes out and the
        // chat is destroyed on every finish path, including the ones the detail observer takes.
        destroyRes();
        super.finish();
    }

    /**
     * Also called from onBackPressed. The null check covers leaving before the chat fragment
     * exists.
     */
    private void destroyRes() {
        BroadcastManager.newBuilder(mContext, ".refresh.island.main")
                .sendBroadCast();
        if (chatFragment != null) {
            chatFragment.destroyChat();
        }
    }

    @Override
    public GroupOperationManager getGroupOM() {
        // Only valid once addFragment has run; before that chatFragment is null.
        return chatFragment.initGroupOM();
    }

    @Override
    public void initParams() {
        gid = getIntent().getStringExtra("GID");

        // The request id is uid, gid and current millis joined by underscores; uid 42 and gid 1001
        // give 42_1001_<millis>. The step1 and step3 analytics events both carry it, so the two
        // events can be matched.
        PhotoDestroyUtil.INSTANCE.setIslandReqId(UserConfig.getInstance().getUid()+"_"+gid+"_"+System.currentTimeMillis());

        MobAgentUtils.addAgent(mContext, "xqd_group_in_step1",
                new Pair<String, String>("timestamp", System.currentTimeMillis()+""),
                new Pair<String, String>("reqid", PhotoDestroyUtil.INSTANCE.getIslandReqId()),
                new Pair<String, String>("gid", gid));

        // Missing extras fall back to 0, 0 and false respectively.
        unreadCount = getIntent().getIntExtra("UNREAD_COUNT", 0);
        atMsgSeq = getIntent().getLongExtra("AT_MSG_SEQ", 0);
        specialGroup = getIntent().getBooleanExtra("SPECIAL_GROUP", false);
        invitedUid = getIntent().getStringExtra("INVITED_UID");
        pagename = getIntent().getStringExtra("PAGENAME");

        // The local special-group list can turn the flag on but never off.
        if (ConversationDressUtil.INSTANCE.isSpecialGroup(gid)) {
            specialGroup = true;  //特殊群
        }

        //特殊群或自己邀请自己时不带邀请人
        if (specialGroup || TextUtils.equals(invitedUid, UserConfig.getInstance().getUid())) {
            // An empty inviter keeps self-invites and special groups from being credited to anyone
            // on join.
            invitedUid = "";
        }

        // One receiver handles all the suffixes listed after it. Each branch compares the action
        // with the package name plus a suffix, and an action that no branch matches refetches the
        // detail.
        broadcastManager.register(new XReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals(mContext.getPackageName() + ".group.announcement.click")) {
                    showNoticeOrTopicDialog(true);
                } else if (intent.getAction().equals(mContext.getPackageName() + ".change.group.activity.info")) {
                    int id = intent.getIntExtra("exerciseId", 0);
                    String content = intent.getStringExtra("exerciseContent");
                    // Changes the held bean in place, so later routes that pass the bean along see
                    // the new activity notice. This assumes a detail has loaded.
                    mIslandBean.getActivityNotice().setId(id);
                    mIslandBean.getActivityNotice().setContent(content);
                } else if (intent.getAction().equals(mContext.getPackageName() + ".change.group.spread.status")) {
                    // Defaults to 1 when the status extra is missing.
                    mIslandBean.setExtensionStatus(intent.getIntExtra("status", 1));
                } else if (intent.getAction().equals(mContext.getPackageName() + ".request.join.island")) {
                    // Both boolean flags are passed as true, and the current invitedUid goes with
                    // the request.
                    viewModel.joinIsland(mContext, gid, invitedUid, true, true);
                } else if (intent.getAction().equals(mContext.getPackageName() + ".group.sign.draw")) {
                    String luckSecret = intent.getStringExtra("luckSecret");
                    ArrayList<String> luckSecretList = intent.getStringArrayListExtra("luckSecretList");
                    // The draw dialog opens when either a single secret or a list is present.
                    if (!TextUtils.isEmpty(luckSecret) || luckSecretList != null) {
                        showGroupDrawDialog(luckSecret, luckSecretList);
                    }
                } else if (intent.getAction().equals(mContext.getPackageName() + ".buy.group.dress")) {
                    //购买群装扮成功
                    mIslandBean.setDecorationStatus(1);
                    // Visibility is recomputed from the status just set, which is always 1 here,
                    // so the dress icon becomes visible.
                    ivGroupDress.setVisibility(mIslandBean.getDecorationStatus() == 1 ? View.VISIBLE : View.GONE);
                    GlideMediaUtil.loadIcon(mContext, R.mipmap.ic_group_dress, ivGroupDress);
                } else if (intent.getAction().equals(mContext.getPackageName() + ".dynamic.publish.from.group")) {
                    ARouter.getInstance().build("/app/DiscoveryPublishActivity")
                            .withSerializable("ISLAND", mIslandBean)
                            .navigation(mContext);
                } else if (intent.getAction().equals(mContext.getPackageName() + ".group.activate.notice")) {
                    // Refetches the detail. The observer then rebinds the header and requests the
                    // group-relevant data again, which creates a new chat fragment.
                    viewModel.getIslandDetail(mContext, gid, false);
                } else if (intent.getAction().equals(mContext.getPackageName() + ".group.donot.distrub")) {
                    refreshDistruptView();
                } else if (intent.getAction().equals(mContext.getPackageName() + ".group.absorbed")) {
                    //聚焦状态
                    int status = intent.getIntExtra("status", 0);
                    mIslandBean.setAbsorbed_status(status);
                    // A status above zero switches the chat into the focused state.
                    chatFragment.updateFocuseInState(status > 0);
                } else if (intent.getAction().equals(mContext.getPackageName() + ".group.task.island.done")) {
                    int taskId = intent.getIntExtra("taskId", 0);
                    // Each task id maps to one chat or dialog action. Task ids not listed here do
                    // nothing.
                    if (taskId == 103) {
                        chatFragment.groupTaskSign();
                    } else if (taskId == 111) {
                        //玩一局
                        chatFragment.showGroupGame();
                    } else if (taskId == 107) {
                        //群装扮
                        GroupDressDialogUtil.INSTANCE.init(mContext, gid, new GroupDressDialogUtil.GroupDressListener() {
                            @Override
                            public void onBuyGroupDress() {
                                //购买群装扮成功
                                mIslandBean.setDecorationStatus(1);
                                ivGroupDress.setVisibility(mIslandBean.getDecorationStatus() == 1 ? View.VISIBLE : View.GONE);
                                GlideMediaUtil.loadIcon(mContext, R.mipmap.ic_group_dress, ivGroupDress);
                            }
                        });
                    } else if (taskId == 105
                            || taskId == 112 || taskId == 114 || taskId == 113) {
                        //送x个礼物
                        chatFragment.onGroupGiftSend();
                    } else if (taskId == 115) {
                        //送x个盲盒
                        chatFragment.onGroupBlindBoxSend();
                    } else if (taskId == 116) {
                        // Skips building the share when the screen is going away, because the
                        // ready callback sends a chat message.
                        if (!isFinishing() && !isDestroyed()) {
                            //分享礼物墙
                            new GiftWallShareManager.Builder().addContext(mContext)
                                    .addOnViewReadyListener((title, url, wallLevel, giftWallShareBean) -> {
                                        // Builds a gift-wall message from the share data and sends
                                        // it through GroupChatManagerKit to the group chat.
                                        MessageGiftWall messageGiftWall = new MessageGiftWall();
                                        messageGiftWall.setTitle(title);
                                        messageGiftWall.setUrl(url);
                                        messageGiftWall.setWallLevel(wallLevel);
                                        messageGiftWall.covertFromShareBean(giftWallShareBean);
                                        MessageInfo messageInfo = MessageInfoUtil.buildGiftWallMsg(messageGiftWall);
                                        GroupChatManagerKit.getInstance().sendMessage(messageInfo, false, null);
                                    }).loadGiftWallData();
                        }
                    }
                } else {
                    // Catch-all branch: any other registered action reloads the full detail.
                    viewModel.getIslandDetail(mContext, gid, false);
                }
            }
        }, ".change.group.info",
                ".change.group.activity.info", ".discuss.destroy",
                ".change.group.spread.status",
                ".group.announcement.click", ".request.join.island", ".group.sign.draw",
                ".buy.group.dress", ".dynamic.publish.from.group", ".group.activate.notice",
                ".group.task.island.done", ".group.donot.distrub", ".group.absorbed");
    }

    @Override
    public void initViews(View titleBarRootView) {
        // Hides the base title bar and makes the status bar transparent, because the layout draws
        // its own header.
        getTitleBarHelper().hideTitleBar();
        setStatusBar(false, Color.TRANSPARENT);

        View rootLl=findViewById(R.id.ll_root);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) rootLl.getLayoutParams();
        // Pulls the root up by the status bar height plus two scaled pixels, so content draws
        // behind the transparent status bar. A 72 px bar at scaled density 3 gives a top margin of
        // -78.
        layoutParams.topMargin=(int) (-StatusBarUtil.getHeight(mContext)-DensityUtil.getScaledDensity(mContext)*2);
        rootLl.setLayoutParams(layoutParams);

        avatarBgCl = titleBarRootView.findViewById(R.id.avatarBgCl);
        ivGroupDress = titleBarRootView.findViewById(R.id.ivGroupDress);
        containerFl = titleBarRootView.findViewById(R.id.containerFl);
        tvTitle = titleBarRootView.findViewById(R.id.tvTitle);
        tvNumber = titleBarRootView.findViewById(R.id.tvNumber);
        groupRankTv = titleBarRootView.findViewById(R.id.groupRankTv);
        flInaccessable = titleBarRootView.findViewById(R.id.flInaccessable);
        adviceExploraIv = titleBarRootView.findViewById(R.id.adviceExploraIv);

        tvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the title does exactly what tapping the group info icon does.
                titleBarRootView.findViewById(R.id.groupInfoIv).performClick();
            }
        });

        groupRankTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignored until a detail has loaded, because the route needs the province and area
                // codes.
                if(mIslandBean == null)return;

                ARouter.getInstance().build("/app/IslandRankListActivity")
                        .withString("GID", gid)
                        .withInt("SAME_CITY", mIslandBean.getProvinceCode() > 0 ? 2 : (mIslandBean.getAdcode() > 0 ? 1 : 3))
                        .withString("timeType", "day")
                        .navigation(mContext);
            }
        });

        //群任务
        titleBarRootView.findViewById(R.id.groupDynamicIv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mIslandBean == null)return;

                MobAgentUtils.addAgent(mContext, "qunzu_qunrenwu_click");
                ARouter.getInstance().build("/app/GroupTaskRootActivity")
                        .withInt("gid", Integer.parseInt(gid))
                        .withString("ownerUid", mIslandBean.getOwnerUid())
                        .withString("pagename", pagename)
                        .withSerializable("islandBean", mIslandBean)
                        .navigation(mContext);
            }
        });

        //群资料
        titleBarRootView.findViewById(R.id.groupInfoIv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobAgentUtils.addAgent(mContext, "new_qunliao_ziliao");
                ARouter.getInstance().build("/app/IslandInfoActivity")
                        .withString("gid", gid)
                        .withString("pagename", pagename)
                        .navigation(mContext);
            }
        });

        //探险加速
        titleBarRootView.findViewById(R.id.adviceExploraIv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobAgentUtils.addAgent(mContext, "new_qunliao_tanxianjiasu");
                ARouter.getInstance().build("/app/WebActivity")
                        .withString("Web", NetContants.getH5URL()+"/common/activity/exploreCard?gid="+ gid)
                        .navigation(mContext);
            }
        });

        titleBarRootView.findViewById(R.id.backIv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through onBackPressed so that destroyRes runs.
                onBackPressed();
            }
        });
    }

    @Override
    public Object layout() {
        return R.layout.activity_v6220_island_detail;
    }

    @Override
    public void loadData() {
        // ViewModelProvider scopes the model to this activity, so repeated loadData calls get the
        // same instance.
        viewModel = new ViewModelProvider(this, new IslandViewModel.Factory(getApplication())).get(IslandViewModel.class);
        viewModel.getIslandDetailObservable().observe(this, new Observer<IslandBean>() {
            @Override
            public void onChanged(IslandBean data) {
                // A null value means the load failed and closes the screen. A value for another
                // gid is ignored so that it cannot fill this header.
                if(data == null || !TextUtils.equals(gid, data.getGid())){
                    if(data == null){
                        finish();
                    }
                    return;
                }
                // Records the open group id as an int; parseInt needs a numeric gid.
                SpManager.getUserInstance().putInt(SpContants.CURRENT_OPEN_GROUP_ID, Integer.parseInt(data.getGid()));

                MobAgentUtils.addAgent(mContext, "xqd_group_in_step3",
                        new Pair<String, String>("timestamp", System.currentTimeMillis()+""),
                        new Pair<String, String>("reqid", PhotoDestroyUtil.INSTANCE.getIslandReqId()),
                        new Pair<String, String>("gid", gid));

                // Forbidden or unregistered groups close the screen before anything is bound or
                // stored in mIslandBean. Unregistered groups also ask for their conversation to be
                // removed.
                if (data.isForbidden()) {
                    finish();
                    return;
                }else if (data.isUnregister()) {
                        //删除会话列表
                        BroadcastManager.newBuilder(mContext, ".delete.conversation")
                                .withString("ISLAND_ID", data.getGid())
                                .sendBroadCast();

                        finish();
                    return;
                }

                mIslandBean = data;

                // The join exposure event fires on every bind while the user is not a member,
                // including refetches.
                if(mIslandBean.getIsJoin() == 0){
                    MobAgentUtils.addAgent(mContext, "xqd_group_joinin_exposure",
                            new Pair<String, String>("uid", UserConfig.getInstance().getUid()));
                }

                // The avatar block is hidden entirely when there is no avatar URL.
                if (!TextUtils.isEmpty(data.getAvatar())) {
                    avatarBgCl.setVisibility(View.VISIBLE);
                    GlideMediaUtil.loadIcon(mContext, data.getAvatar(), (ImageView) avatarBgCl.findViewById(R.id.avatarBgIv));
                } else {
                    avatarBgCl.setVisibility(View.GONE);
                }

                // The explore boost icon and the rank label are shown only when groupType is 1 and
                // isDiscuss is 0. Otherwise both are hidden and the title bar shrinks to 80 scaled
                // pixels, which is 240 px at scaled density 3.
                if(data.getGroupType() == 1 && data.getIsDiscuss() == 0){
                    adviceExploraIv.setVisibility(View.VISIBLE);

                    groupRankTv.setVisibility(View.VISIBLE);
                }else{
                    adviceExploraIv.setVisibility(View.GONE);

                    groupRankTv.setVisibility(View.GONE);
                    ViewGroup titleBarCl=findViewById(R.id.titleBarCl);
                    LinearLayout.LayoutParams ltp = (LinearLayout.LayoutParams) titleBarCl.getLayoutParams();
                    ltp.height=(int) (80* DensityUtil.getScaledDensity(mContext));
                    titleBarCl.setLayoutParams(ltp);
                }

                // A ranking of zero or less shows the no-rank text instead of the numbered daily
                // rank; ranking 3 shows the daily text with 3.
                groupRankTv.setText(mIslandBean.getRanking() <= 0 ? "暂无排名" : String.format("日榜排名：第%d名", mIslandBean.getRanking()));

                //如果选中了群皮肤 优先显示
                if (AppSkinUtils.getAppSkinBean() != null&&!TextUtils.isEmpty(AppSkinUtils.getAppSkinBean().getChatTopImg())) {
                    // A chat top image from the app skin, when set, takes priority over the bought
                    // dress icon.
                    ivGroupDress.setVisibility(View.VISIBLE);
                    GlideMediaUtil.loadIcon(mContext, AppSkinUtils.getAppSkinBean().getChatTopImg(), ivGroupDress);
                } else {
                    // Without a skin image, the dress icon shows only when decorationStatus is 1.
                    ivGroupDress.setVisibility(mIslandBean.getDecorationStatus() == 1 ? View.VISIBLE : View.GONE);
                    GlideMediaUtil.loadIcon(mContext, R.mipmap.ic_group_dress, ivGroupDress);
                }
                // Cleared again in onDestroy.
                PhotoDestroyUtil.INSTANCE.setCurGroupCosplayRole(data.getIdentity());

                ConversationDressUtil.INSTANCE.setAbsorbedStatus(mIslandBean.getAbsorbed_status());

                refreshDistruptView();

                // Makes sure gid is filled before it is used for conversation deletion and routes.
                if (TextUtils.isEmpty(mIslandBean.getGid())) {
                    mIslandBean.setGid(gid);
                }

                tvTitle.setText(data.getName());
                tvNumber.setText(String.format("(%d)", data.getPeopleNumber()));

                // The inaccessible overlay shows only for non-members who were kicked; members
                // never see it.
                if (data.getIsJoin() > 0) {
                    //已经加入群组
                    flInaccessable.setVisibility(View.GONE);
                } else {
                    flInaccessable.setVisibility(data.getIs_kick() > 0 ? View.VISIBLE : View.GONE);
                }

                // Both branches do the same deletion, so the local conversation is removed
                // whenever chatting is off or the user has not joined.
                if(mIslandBean.getCanChat() <= 0){
                    //删除会话列表，如果本地存在的话
                    ConversationManagerKit.getInstance().deleteConversation(mIslandBean.getGid(), true);
                }else if(data.getIsJoin() <= 0) {
                    //删除会话列表，如果本地存在的话
                    ConversationManagerKit.getInstance().deleteConversation(mIslandBean.getGid(), true);
                }

                // Shown on every detail update where both flags are positive, including refetches
                // triggered by broadcasts.
                if(mIslandBean.getCanChat() > 0 && data.getIsEnabled() > 0) {
                    showActiveTipsDialog(data.getName());
                }

                // The KTV entry dialog appears once per KTV id: the flag stored under
                // CHAT_KTV_DIALOG plus that id suppresses it afterwards. Any exception here is
                // logged and does not stop the rest of the binding.
                try {
                    if (data.getKtv() != null && !TextUtils.isEmpty(data.getKtv().getKtv_id())){
                        boolean isSelt=SpManager.getUserInstance().getBoolean(SpContants.CHAT_KTV_DIALOG+data.getKtv().getKtv_id());
                        if (!isSelt){
                            KtvRoomDialogUtils.getInstance().showEntryKtvRoomDialog(mContext,data.getKtv());
                            SpManager.getUserInstance().putBoolean(SpContants.CHAT_KTV_DIALOG+data.getKtv().getKtv_id(),true);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The top-three map is saved only when the contribute list has at least one user
                // id.
                if(data.getContributeRankListTopInfo() != null && data.getContributeRankListTopInfo().getUserIds().size() > 0) {
                    ConversationDressUtil.INSTANCE.saveGroupRankTop3Map(data.getGid(), data.getContributeRankListTopInfo().getUserIds());
                }

                ConversationDressUtil.INSTANCE.saveGroupMemberLevel(data.getGid(), data.getGroupMemberLevel());

                // Runs last, so the chat fragment is built from the bean just stored.
                getGroupRelevant();
            }
        });

        // Starts the first load. Later loads come from broadcasts and go through the same
        // observer.
        viewModel.getIslandDetail(mContext, gid, false);
    }

    @Override
    public void onBackPressed() {
        // Runs the same teardown as finish before the default back handling.
        destroyRes();
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // Clears the role set when the detail was bound, so other screens do not see this group's
        // role.
        PhotoDestroyUtil.INSTANCE.setCurGroupCosplayRole("");
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        // A new launch intent reruns parameter parsing, view binding and loading in that order, so
        // a different GID replaces gid before the new detail request goes out.
        super.onNewIntent(intent);
        initParams();
        initViews(getTitleBarHelper().getRootView());
        loadData();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops SVGA animations such as the car animation started in getGroupRelevant, and pauses
        // the trumpet manager.
        SvgaUtil.clearAnimationList();
        V2TrumpetManager.getInstance().goOnPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Trumpet handling is set up with this group as source only when the manager holds horn 6.
        if (V2TrumpetManager.getInstance().containsHorn(6)) {
            V2TrumpetManager.getInstance().setSourceId(gid).init(this);
        }
    }

    private void refreshDistruptView() {
        // Asks the IM SDK for the info of this one group. It runs after each detail bind and on
        // the do-not-disturb broadcast.
        V2TIMManager.getGroupManager().getGroupsInfo(Arrays.asList(gid), new V2TIMSendCallback<List<V2TIMGroupInfoResult>>() {
            @Override
            public void onSuccess(List<V2TIMGroupInfoResult> v2TIMGroupInfoResults) {
                // Returns on a null or empty result before reading the first entry.
                if(v2TIMGroupInfoResults == null || v2TIMGroupInfoResults.isEmpty())return;
                v2TIMGroupInfoResults.get(0).getGroupInfo().getRecvOpt();

            }

            @Override
            public void onError(int i, String s) {

            }

            @Override
            public void onProgress(int i) {

            }
        });
    }

    private void setNoticeOrTopic() {
    }

    /**
     * Builds GroupInfo from the held bean and the launch extras, then puts a new ChatFragment into
     * the container. mIslandBean must be non-null because its fields are read directly.
     */
    private void addFragment() {
        // A special group takes priority over an area group: special gives 1, otherwise a positive
        // adcode gives 2, otherwise 0.
        int groupType = 0;
        if (specialGroup) {
            //特殊群
            groupType = 1;
        } else if (mIslandBean != null && mIslandBean.getAdcode() > 0) {
            //群类型，地区群
            groupType = 2;
        }
        GroupInfo groupInfo = new GroupInfo(groupType);
        groupInfo.setId(gid);
        groupInfo.setChatName(mIslandBean.getName());
        groupInfo.setToAvatar(mIslandBean.getAvatar());
        groupInfo.setWithTitleBar(false);

        // Input is shown only to members, and the chat is marked dissolved when canChat is zero or
        // less.
        groupInfo.setShowInput(mIslandBean.getIsJoin() > 0);
        groupInfo.setDissolved(mIslandBean.getCanChat() <= 0);
        groupInfo.setFrom("群组-聊天");
        // START_GAME is read from the current intent each time a fragment is built.
        groupInfo.setStartGame(getIntent().getBooleanExtra("START_GAME", false));
        groupInfo.setWelcomeMessage(mIslandBean.getWelcomeMessage());
        groupInfo.setUnreadCount(unreadCount);
        groupInfo.setAtMsgSeq(atMsgSeq);
        groupInfo.setLeftCoinCount(mIslandBean.getGroupPoints());
        groupInfo.setFocuseIn(mIslandBean.getAbsorbed_status() > 0);
        groupInfo.setKtv(mIslandBean.getKtv());
        groupInfo.setIsNewJoin(mIslandBean.getIsNewJoin());
        //身份
        groupInfo.setGroupStatus(mIslandBean.getUser_sf());
        groupInfo.setSendNewPeopleBonusStatus(mIslandBean.getSendNewPeopleBonusStatus());
        groupInfo.setDiscuss(false);
        groupInfo.setIsjoin(mIslandBean.getIsJoin());
        // The last button state is 1 when the group has any discussions and 0 otherwise.
        groupInfo.setLastButtonState(mIslandBean.getDiscussCount() > 0 ? 1 : 0);

        groupInfo.setDecorationStatus(mIslandBean.getDecorationStatus());
        groupInfo.setTreasureIcon(mIslandBean.getTreasureIcon());
        groupInfo.setTreasurePath(mIslandBean.getTreasurePath());
        groupInfo.setIsDiscussGroup(specialGroup);
        groupInfo.setIsNew(mIslandBean.getIsNew());
        chatFragment = ChatFragment.newInstance(groupInfo);
        // The owner flag is true only when parseMyRole returns 1. A uid that is also listed among
        // the managers returns 2, so it does not count as owner here.
        chatFragment.setiAmOwner(parseMyRole() == 1);

        // This runs from network callbacks, possibly after state was saved, and
        // commitAllowingStateLoss lets the replace go ahead then. Each call replaces the previous
        // chat fragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.containerFl, chatFragment).commitAllowingStateLoss();
    }

    /**
     * 0 普通成员，1 群主，2 管理员
     */
    private int parseMyRole() {
        // Compares the current uid with the owner uid and the comma-separated manager list; both
        // strings must be non-null.
        String uid = UserConfig.getInstance().getUid();

        int groupRole;
        String managerUids = mIslandBean.getManagerSplits();
        boolean isOwner = mIslandBean.getOwnerUid().equals(uid);
        groupRole = isOwner ? 1 : 0;

        // Manager membership overrides ownership. With owner 7 and managers "3,7", uid 7 yields 2,
        // uid 3 yields 2 and uid 5 yields 0.
        List<String> arr = Arrays.asList(managerUids.split(","));
        groupRole = arr.contains(uid) ? 2 : groupRole;

        return groupRole;
    }

    /**
     * 群皮肤，群签到
     */
    private void getGroupRelevant() {
        // A missing carAnimation is read as empty, so no animation is shown and the chat fragment
        // is still created. The error callback always adds the fragment, and
        // it shows a toast only for positive codes.
        RetrofitManager.getRetrofit().create(IIslandApi.class).getGroupShowName(gid, 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String data) throws Exception {
                        // The reply is parsed as one JSON object. optString and optInt give an
                        // empty string or zero for missing keys.
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            //跑车
                            String carAnimation = jsonObject.optString("carAnimation");
                            if (!TextUtils.isEmpty(carAnimation)) {
                                SvgaUtil.displaySvg(mContext, new SvgaBean(carAnimation, ""));
                            }
                            // notSign and nowSign are stored in ConversationDressUtil for the chat
                            // code. A notSign of 1 also triggers the not-signed tip below.
                            final int notSign = jsonObject.optInt("notSign");
                            ConversationDressUtil.INSTANCE.setNotSignStatus(notSign);
                            ConversationDressUtil.INSTANCE.setNowSignStatus(jsonObject.optInt("nowSign"));
                            final String customSkin = jsonObject.optString("customSkin");
                            jsonObject.optJSONObject("dayStarInfo");
                            int isTips=jsonObject.optInt("isTips");

                            // The fragment is created before the delayed task, so chatFragment is
                            // set by the time the task reads it.
                            addFragment();
                            // After 1000 ms it shows the not-signed tip, applies the custom skin
                            // and opens the first-use instruction page, each only when its flag
                            // requires.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (notSign == 1) {
                                        chatFragment.showGroupNotSignedTip();
                                    }
                                    if (!TextUtils.isEmpty(customSkin)) {
                                        chatFragment.setChatBg(customSkin);
                                    }
                                    if (isTips ==1){
                                        ARouter.getInstance().build("/app/WebActivity")
                                                .withString("Web", NetContants.getH5URL()+"/common/rule/instruct_first")
                                                .navigation(mContext);
                                    }

                                }
                            }, 1000);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String errMes) throws Exception {
                        addFragment();

                        if (code > 0) {
                            AppToast.makeShortToast(mContext, errMes);
                        }
                        // Returns true exactly when a toast was shown.
                        return code > 0;
                    }
                });
    }

    /**
     * Fills the active-tips text with the group name. The confirm button only dismisses the
     * dialog.
     */
    private void showActiveTipsDialog(String name) {
        ADialog.newBuilder()
                .with(mContext)
                .layoutId(R.layout.dialog_show_active_tips)
                .width(0.8f)
                .viewText(R.id.tv_content, String.format("亲爱的岛友们，欢迎您加入%s群组，"
                        + "发布动态或群聊消息激活群组，让其他岛友发现您的群组，和岛友分享快乐。\n"
                        + "若您在3天内不发布动态或群聊消息，群组将会失效，请务必在3天内激活群组。\n"
                        + "群组人数少于5人时，要积极分享群组哦，不然无法被其他岛友发现呢～", name))
                .viewOnClickDismissListener(R.id.iv_confirm, null)
                .show();
    }

    private void showGroupDrawDialog(String luckSecret, ArrayList<String> luckSecretList) {
        // Skips showing the dialog once the activity is finishing or destroyed.
        if (isFinishing() || isDestroyed()) return;

        GroupDrawDialog groupDrawDialog = GroupDrawDialog.Companion.newInstance(luckSecret, luckSecretList);
        // Shown under the tag groupDraw through the activity's fragment manager.
        groupDrawDialog.show(getSupportFragmentManager(), "groupDraw");
    }

    /**
     * Opens a bottom sheet for the announcement or the topic. One layout serves both, and isNotice
     * picks the title, button and hint texts; nothing happens before a detail has loaded.
     */
    private void showNoticeOrTopicDialog(boolean isNotice) {
        if(mIslandBean == null)return;

        ADialog.newBuilder()
                .with(mContext)
                .layoutId(R.layout.dialog_group_notice)
                .width(1.0f)
                .gravity(Gravity.BOTTOM)
                .viewText(R.id.tvTitle, isNotice ? "群公告" : "群话题")
                .viewText(R.id.tvConfirm, isNotice ? "知道了" : "去参与")
                .viewText(R.id.tvTips, isNotice ? "仅群主和副群主可编辑" : "快来参与群聊话题吧！")
                .viewText(R.id.tvOwnerName, mIslandBean.getEstablish_name())
                .viewText(R.id.tvTime, mIslandBean.getCreated_at())
                .viewText(R.id.tvContent, mIslandBean.getTopic_content())
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View fetchedView, DismissController dismissController) {
                        TextView tvEdit = fetchedView.findViewById(R.id.tvEdit);
                        // Edit appears only for the announcement, and only when user_sf is 1 or 2.
                        tvEdit.setVisibility(isNotice && (mIslandBean.getUser_sf() == 1
                                || mIslandBean.getUser_sf() == 2) ? View.VISIBLE : View.GONE);
                        tvEdit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Closes the sheet first, then opens the editor with the current
                                // content for this group.
                                dismissController.dismissDialog();
                                MobAgentUtils.addAgent(mContext, "xqd_chatgroup_notice_edit");
                                ARouter.getInstance().build("/app/EditGroupNoticeActivity")
                                        .withString("notice", mIslandBean.getTopic_content())
                                        .withString("gid", mIslandBean.getGid())
                                        .withBoolean("discuss", false)
                                        .navigation(mContext);
                            }
                        });

                        TextView tvOwnerName = fetchedView.findViewById(R.id.tvOwnerName);
                        UserHeaderView avatarView = fetchedView.findViewById(R.id.headerView);
                        RoundRectImageView bannerIv = fetchedView.findViewById(R.id.bannerIv);
                        TextView bannerTitleTv = fetchedView.findViewById(R.id.bannerTitleTv);
                        // The banner title and image start hidden by the layout's default and show
                        // only when their fields are non-empty.
                        if (!TextUtils.isEmpty(mIslandBean.getTopic_jump_desc())) {
                            bannerTitleTv.setVisibility(View.VISIBLE);
                            bannerTitleTv.setText(String.format("%s >>", mIslandBean.getTopic_jump_desc()));
                        }

                        if (!TextUtils.isEmpty(mIslandBean.getTopic_banner())) {
                            bannerIv.setVisibility(View.VISIBLE);
                            GlideMediaUtil.loadIcon(mContext, mIslandBean.getTopic_banner(), bannerIv);
                        }

                        // The banner title and the banner image open the same jump URL and do
                        // nothing when it is empty.
                        bannerTitleTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (!TextUtils.isEmpty(mIslandBean.getTopic_jump_url())) {
                                    ActivityConTroller.toPage(mContext, mIslandBean.getTopic_jump_url());
                                }
                            }
                        });

                        bannerIv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (!TextUtils.isEmpty(mIslandBean.getTopic_jump_url())) {
                                    ActivityConTroller.toPage(mContext, mIslandBean.getTopic_jump_url());
                                }
                            }
                        });

                        //身份 1群主 2管理员
                        if (mIslandBean.getOwner_sf() > 0) {
                            // An owner_sf of 1 or 2 puts a badge to the right of the owner name;
                            // other values leave it without one.
                            if (mIslandBean.getOwner_sf() == 1) {
                                tvOwnerName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_admin, 0);
                            } else if (mIslandBean.getOwner_sf() == 2) {
                                tvOwnerName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_manager, 0);
                            }
                        }
                        avatarView.with()
                                .setAvatar(mIslandBean.getEstablish_avatar())
                                .setShowVip(mIslandBean.getEstablish_is_show())
                                .setDecoration(mIslandBean.getEstablish_avatar_decoration())
                                .build();

                        ImageView userTypeIv = fetchedView.findViewById(R.id.userTypeIV);
                        // owner_type values 1, 2 and 3 each pick a badge image; any other value
                        // hides the badge.
                        switch (mIslandBean.getOwner_type()) {
                            case 1:
                                userTypeIv.setImageResource(R.mipmap.icon_mvp);
                                break;
                            case 2:
                                userTypeIv.setImageResource(R.mipmap.icon_v);
                                break;
                            case 3:
                                userTypeIv.setImageResource(R.mipmap.icon_vt);
                                break;
                            default:
                                userTypeIv.setVisibility(View.GONE);
                                break;
                        }
                    }
                })
                .viewOnClickDismissListener(R.id.tvClose, null)
                .viewOnClickDismissListener(R.id.tvConfirm, isNotice ? null : new OnClickDismissListener() {
                    @Override
                    public void onClick(View v, View dialogView) {
                        // Only the topic version gets this listener; it logs the tap and pre-fills
                        // the chat input with the topic.
                        MobAgentUtils.addAgent(mContext, "xqd_groupchat_qunhuati_canyu");

                        SpannableStringBuilder stringBuilder = new SpannableStringBuilder("#");
                        stringBuilder.append(mIslandBean.getTopic_content());
                        stringBuilder.append(" ");
                        // The span covers everything but the trailing space, so "abc" gives "#abc
                        // " with the color on indexes 0 to 4, and text typed after the space stays
                        // uncolored.
                        stringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#1896FF")), 0, stringBuilder.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                        // Needs the chat fragment to exist, which the sheet's own dismiss handling
                        // does not ensure.
                        chatFragment.showInputText(stringBuilder);
                    }
                })
                .onDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(View view) {
                        // Dismissing runs getGroupRelevant again, which fetches the flags again
                        // and swaps in a new ChatFragment.
                        getGroupRelevant();
                    }
                })
                .show();
    }
}
