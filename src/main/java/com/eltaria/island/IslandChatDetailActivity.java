/*
 * Shows the chat screen for one group, whose id comes from the launching intent, and hosts a
 * single ChatSelectFragment inside a ViewPager. initParams reads the intent extras and subscribes
 * to a group-info-change broadcast. initViews wires the title bar, and loadData creates the
 * IslandViewModel, requests the group detail and observes it. Each detail update either closes the
 * screen or refreshes the title and the blocked overlay; the first accepted update also builds the
 * fragment. Afterwards the fragment is reached only through
 * fragmentAdapter.getAttachedFragment(0), so callbacks check the adapter and the cast before
 * touching it.
 */
package com.eltaria.island;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import cn.jzvd.Jzvd;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bytedance.sdk.commonsdk.biz.proguard.ra.CompletionListener;
import com.bytedance.sdk.commonsdk.biz.proguard.ra.PermissionRequest;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.base.OnDismissListener;
import com.cyteno.dialog.common.ADialog;
import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.tencent.imsdk.v2.V2TIMGroupInfoResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationDressUtil;
import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.base.component.StatusBarUtil;
import com.eltaria.bean.IslandBean;
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.broadcast.XReceiver;
import com.eltaria.island.datasource.IslandViewModel;
import com.eltaria.island.util.RedFlagDescDialogUtil;
import com.eltaria.tim.ChatSelectFragment;
import com.eltaria.util.AppToast;
import com.eltaria.util.LocalManager;
import com.eltaria.widget.viewpager.VpFactory;
import com.eltaria.widget.viewpager.VpStateFragmentAdapter;

import java.util.Arrays;
import java.util.List;

/**
 * 群聊界面
 */
@Route(path = "/app/IslandChatDetailActivity")
public class IslandChatDetailActivity extends BaseActivity {
    private static final String TAG = "IslandChatDetailActivity";
    private static final int REQUEST_CODE_SELECT_CONVERSATION = 100;

    /**
     * Group id from the "GID" extra. It is used for every view-model call, to filter incoming
     * detail updates and as the chat's id in GroupInfo.
     */
    private String gid;

    /**
     * Taken from the "UNREAD_COUNT" extra, defaulting to 0, and passed unchanged into the
     * fragment's GroupInfo.
     */
    private int unreadCount;

    /**
     * Set from the "SPECIAL_GROUP" extra, or forced true when ConversationDressUtil reports the id
     * as special. It selects GroupInfo type 1 and suppresses the join prompt.
     */
    private boolean specialGroup;

    /**
     * Inviter uid from "INVITED_UID". It is emptied for special groups or self-invites, so a
     * non-empty value means the join dialog opens once the tab is built; it is also passed to
     * joinIsland.
     */
    private String invitedUid;
    private LinearLayout titleLl;

    private TextView tvTitle;

    private IslandViewModel viewModel;

    /**
     * Latest accepted group detail, null until the first matching update arrives; click, page and
     * focus callbacks check it for null before reading it.
     */
    private IslandBean mIslandBean;
    private ViewPager viewPager;

    /**
     * Stays null until initTabView runs on an accepted detail. Being non-null marks that the
     * fragment already exists, so later detail updates don't rebuild it.
     */
    private VpStateFragmentAdapter fragmentAdapter;
    private ImageView titleLeftIv;
    private View moreTv;
    private View flMore;
    /**
     * Overlay that is visible only when the user is not a member and has been kicked.
     */
    private View flDonotAccessable;

    @Override
    public void initParams() {
        Intent intent = getIntent();
        gid = intent.getStringExtra("GID");
        unreadCount = intent.getIntExtra("UNREAD_COUNT", 0);
        specialGroup = intent.getBooleanExtra("SPECIAL_GROUP", false);
        invitedUid = intent.getStringExtra("INVITED_UID");
        //校验特殊群组
        if (ConversationDressUtil.INSTANCE.isSpecialGroup(gid)) {
            specialGroup = true;
        }
        //特殊群组或自己邀请自己时,不提示加入
        if (specialGroup || TextUtils.equals(invitedUid, UserConfig.getInstance().getUid())) {
            invitedUid = "";
        }

        // Refetches the detail for the same gid whenever the group-info change broadcast arrives.
        // The result goes through the detail observer set up in loadData, so the title and overlay
        // refresh without rebuilding the fragment.
        broadcastManager.register(new XReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                viewModel.getIslandDetail(mContext, gid, false);
            }
        }, ".change.group.info");
    }

    @Override
    public void initViews(View rootView) {
        getTitleBarHelper().hideTitleBar();
        // The root layout gets a negative top margin equal to the status bar height, pulling
        // content to the very top of the window; with a 24px status bar the margin becomes -24.
        setStatusBar(false, 0);
        View rootLl = findViewById(R.id.ll_root);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) rootLl.getLayoutParams();
        params.topMargin = -StatusBarUtil.getHeight(mContext);
        rootLl.setLayoutParams(params);

        titleLl = (LinearLayout) findViewById(R.id.titleLl);
        titleLeftIv = (ImageView) findViewById(R.id.titleLeftIv);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        flDonotAccessable = findViewById(R.id.flInaccessable);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        flMore = findViewById(R.id.flMore);
        moreTv = findViewById(R.id.moreTv);
        // The more button counts the selected messages and, when the count is valid, reports them
        // and closes the screen.
        flMore.setOnClickListener(v -> {
            getSelectCount();
        });
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        // Clearing listeners and nulling the adapter matter when onNewIntent reruns initViews: the
        // next accepted detail then builds a fresh adapter through initTabView.
        viewPager.clearOnPageChangeListeners();
        fragmentAdapter = null;

        titleLeftIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flag type is treated as 1-based here: type 1 opens the dialog with index 0. A
                // value of 0 or less means no flag, so the tap does nothing.
                if (mIslandBean != null && mIslandBean.getFlag_type() > 0) {
                    MobAgentUtils.addAgent(mContext, "xqd_group_redflaglist_explain", new Pair<>("pagename", "群顶部"));
                    RedFlagDescDialogUtil.showDialog(mContext, mIslandBean.getFlag_logo(), mIslandBean.getFlag_type() - 1);
                }
            }
        });

        tvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public void loadData() {
        viewModel = new ViewModelProvider(this, new IslandViewModel.Factory(getApplication())).get(IslandViewModel.class);
        // Focus-mode changes are written into the bean and pushed to the fragment as status > 0.
        // They are ignored until the first detail has been accepted.
        viewModel.getFocuseInObservable().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer status) {
                if (mIslandBean != null && status != null) {
                    mIslandBean.setAbsorbed_status(status);
                    if (fragmentAdapter != null) {
                        Fragment fragment = fragmentAdapter.getAttachedFragment(0);
                        if (fragment instanceof ChatSelectFragment) {
                            ChatSelectFragment templeChatFragment = (ChatSelectFragment) fragment;
                            templeChatFragment.updateFocuseInState(status > 0);
                        }
                    }
                }
            }
        });
        // Starts the first detail fetch; its result is handled by the detail observer registered
        // just below.
        viewModel.getIslandDetail(mContext, gid, true);
        viewModel.getIslandDetailObservable().observe(this, new Observer<IslandBean>() {
            @Override
            public void onChanged(IslandBean islandBean) {
                // Updates for a different gid are ignored, while a null update closes the screen
                // in the else branch.
                if (islandBean != null && TextUtils.equals(gid, islandBean.getGid())) {
                    // A forbidden group simply closes. An unregistered group first broadcasts
                    // ".delete.conversation" with its id so the conversation entry is removed,
                    // then closes.
                    if (islandBean.isForbidden()) {
                        finish();
                    } else if (islandBean.isUnregister()) {
                        //删除聊天框
                        BroadcastManager.newBuilder(mContext, ".delete.conversation")
                                .withString("ISLAND_ID", islandBean.getGid())
                                .sendBroadCast();
                        finish();
                    } else {
                        mIslandBean = islandBean;
                        // Reached only when the bean's gid already equals gid, so this backfills
                        // only when both are empty or null.
                        if (TextUtils.isEmpty(mIslandBean.getGid())) {
                            mIslandBean.setGid(gid);
                        }
                        tvTitle.setText(islandBean.getName());
                        updateTitleFocuseIn();

                        // A member never sees the overlay. For a non-member, the kick flag alone
                        // decides its visibility.
                        int isJoin = islandBean.getIsJoin();
                        if(isJoin > 0) {
                            flDonotAccessable.setVisibility(View.GONE);
                        }else {
                            int isKick = islandBean.getIs_kick();
                            flDonotAccessable.setVisibility(isKick > 0 ? View.VISIBLE : View.GONE);
                        }

                        // A group with canChat <= 0 closes with a dissolved toast. A kicked
                        // non-member closes with a kicked toast.
                        if (mIslandBean.getCanChat() <= 0) {
                            finish();
                            AppToast.showShortText(mContext, "群组已解散");
                        } else if (islandBean.getIsJoin() <= 0 && islandBean.getIs_kick() > 0) {
                            finish();
                            AppToast.showShortText(mContext, "您已经被踢出");
                        }

                        // The fragment is built once, on the first accepted detail; later updates
                        // only touch the title and overlay.
                        if (fragmentAdapter == null) {
                            initTabView();
                        }

                        // A positive adcode triggers a request for both location permissions. Only
                        // after they are granted and a location fix arrives does the fragment get
                        // notifyList; the coordinates themselves are not forwarded.
                        if (mIslandBean.getAdcode() > 0) {
                            //权限申请
                            PermissionRequest.requestPermissions(new CompletionListener() {
                                @Override
                                public void onComplete(boolean success, String description) {
                                    if (!success) {
                                        return;
                                    }
                                    LocalManager.getInstance().getCurrentLocation(new LocalManager.LocationListener() {
                                        @Override
                                        public void onResult(double lat, double lon, String[] addresses) {
                                            if (fragmentAdapter != null) {
                                                Fragment fragment = fragmentAdapter.getAttachedFragment(0);
                                                if (fragment instanceof ChatSelectFragment) {
                                                    ChatSelectFragment templeChatFragment = (ChatSelectFragment) fragment;
                                                    templeChatFragment.notifyList();
                                                }
                                            }
                                        }
                                    });
                                }
                            }, IslandChatDetailActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
                        }
                    }
                } else if (islandBean == null) {
                    finish();
                }
            }
        });

        // Asks the IM SDK about this single group to decorate the title. A receive option of 2
        // adds the right-hand do-not-disturb icon. If the detail hasn't arrived yet, mIslandBean
        // is null and no left focus icon is drawn; updateTitleFocuseIn redraws it later.
        V2TIMManager.getGroupManager().getGroupsInfo(Arrays.asList(new String[]{gid}), new V2TIMSendCallback<List<V2TIMGroupInfoResult>>() {
            @Override
            public void onSuccess(List<V2TIMGroupInfoResult> v2TIMGroupInfoResults) {
                if (v2TIMGroupInfoResults != null && !v2TIMGroupInfoResults.isEmpty()) {
                    V2TIMGroupInfoResult result = v2TIMGroupInfoResults.get(0);
                    V2TIMGroupInfo groupInfo = result.getGroupInfo();
                    int msgReceiveOpt = groupInfo.getRecvOpt();

                    int drawable0 = 0;
                    if (mIslandBean != null && mIslandBean.getAbsorbed_status() > 0) {
                        drawable0 = R.mipmap.icon_title_focus_in;
                    }
                    //更新flag
                    int drawable2 = msgReceiveOpt == 2 ? R.mipmap.icon_chat_donot_distrupt_flag : 0;
                    // This replaces all four compound drawables, so any top or bottom drawable is
                    // cleared.
                    tvTitle.setCompoundDrawablesWithIntrinsicBounds(drawable0, 0, drawable2, 0);
                    updateRedFlatView();
                }
            }

            @Override
            public void onError(int code, String desc) {

            }

            @Override
            public void onProgress(int progress) {

            }
        });
    }

    private void addListener() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // A non-member selecting a page only gets the join dialog; scrolling and the
                // refresh are skipped.
                if (mIslandBean != null && mIslandBean.getIsJoin() <= 0) {
                    showJoinInTips();
                    return;
                }
                // A member's chat is scrolled to the newest message whenever the page is selected.
                Fragment fragment = fragmentAdapter.getAttachedFragment(0);
                if (fragment instanceof ChatSelectFragment) {
                    ChatSelectFragment chatFragment = (ChatSelectFragment) fragment;
                    chatFragment.scrollToEnd();
                }
                refreshGroupActivity();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 初始化tab视图
     */
    private void initTabView() {
        // Guard so the adapter is built only from a loaded bean; fragmentAdapter then stays null
        // and the next update retries.
        if (mIslandBean == null) {
            return;
        }
        fragmentAdapter = new VpStateFragmentAdapter(getSupportFragmentManager(), new VpFactory<Fragment>() {
            @Override
            public int totalCount() {
                return 1;
            }

            @Override
            public Fragment createView(int position) {
                GroupInfo groupInfo = null;
                // Chooses the GroupInfo type in priority order. A special group gets 1 even if its
                // adcode is positive; otherwise a positive adcode gives 2, and anything else gives
                // 0.
                if (specialGroup) {
                    groupInfo = new GroupInfo(1);
                } else if (mIslandBean != null && mIslandBean.getAdcode() > 0) {
                    groupInfo = new GroupInfo(2);
                } else {
                    groupInfo = new GroupInfo(0);
                }
                groupInfo.setId(gid);
                groupInfo.setChatName(mIslandBean.getName());
                groupInfo.setWithTitleBar(false);
                //已加入才显示输入框
                groupInfo.setShowInput(mIslandBean.getIsJoin() > 0);
                //判断是否解散群聊
                groupInfo.setDissolved(mIslandBean.getCanChat() <= 0);

                groupInfo.setFrom("群组-聊天");
                groupInfo.setWelcomeMessage(mIslandBean.getWelcomeMessage());
                groupInfo.setUnreadCount(unreadCount);
                groupInfo.setLeftCoinCount(mIslandBean.getGroupPoints());
                //聚焦模式
                groupInfo.setFocuseIn(mIslandBean.getAbsorbed_status() > 0);
                groupInfo.setKtv(mIslandBean.getKtv());

                ChatSelectFragment chatFragment = ChatSelectFragment.newInstance(groupInfo);
                //判断我的权限
                chatFragment.setiAmOwner(parseMyRole() == 1 ? true : false);
                return chatFragment;
            }

        });
        viewPager.setAdapter(fragmentAdapter);

        //未加入且有邀请人时提示加入
        if (mIslandBean.getIsJoin() <= 0 && !TextUtils.isEmpty(invitedUid)) {
            showJoinInTips();
        }
    }

    /**
     * Checks ownership first and returns 1 immediately, then scans the manager list for 2. An
     * owner is therefore never reported as a manager.
     */
    private int getRoleValue() {
        if (UserConfig.getInstance().getUid().equals(mIslandBean.getOwnerUid())) {
            return 1;
        }
        for (IslandBean.Manager manager : mIslandBean.getManagers()) {
            if (UserConfig.getInstance().getUid().equals(manager.getUid())) {
                return 2;
            }
        }
        return 0;
    }

    /**
     * 获取我的权限
     */
    private int parseMyRole() {
        String uid = UserConfig.getInstance().getUid();
        // Managers arrive as a comma-separated string of uids.
        String maners = mIslandBean.getManagerSplits();

        int roleValue = 0;
        if (mIslandBean.getOwnerUid().equals(uid)) {
            roleValue = 1;
        }

        // This check runs after the owner check and overrides it. With owner "c", managers "a,c"
        // and uid "c", the result is 2, so iAmOwner becomes false.
        if (Arrays.asList(maners.split(",")).contains(uid)) {
            roleValue = 2;
        }
        return roleValue;
    }

    private void getSelectCount() {
        // A value of 0 means unset, so the first selected message sets both bounds. For selected
        // times 300, 100 and 200, minTime ends at 100 and maxTime at 300.
        long minTime = 0L, maxTime = 0L;
        int selectCount = 0;
        if (fragmentAdapter != null) {
            Fragment fragment = fragmentAdapter.getAttachedFragment(0);
            if (fragment instanceof ChatSelectFragment) {
                ChatSelectFragment templeChatFragment = (ChatSelectFragment) fragment;
                List<MessageInfo> dataSource = templeChatFragment.getmChatLayout().getAdapter().getDataSource();
                for (MessageInfo messageInfo : dataSource) {
                    if (messageInfo.isSelect()) {
                        selectCount++;
                        if (messageInfo.getMsgTime() < minTime || minTime == 0) {
                            minTime = messageInfo.getMsgTime();
                        }
                        if (messageInfo.getMsgTime() > maxTime || maxTime == 0) {
                            maxTime = messageInfo.getMsgTime();
                        }
                    }
                }
            }
        }

        // Between 1 and 50 selected messages inclusive are required; zero or 51 or more shows the
        // hint toast instead.
        if (selectCount <= 0 || selectCount > 50) {
            AppToast.showShortText(mContext, "请选择聊天记录,最多选择50条");
        } else {
            //发送广播
            BroadcastManager.newBuilder(mContext, ".report.group")
                    .withLong("startTime", minTime)
                    .withLong("endTime", maxTime)
                    .withInt("count", selectCount)
                    .sendBroadCast();
            finish();
        }

    }

    @Override
    public Object layout() {
        return R.layout.acitivity_island_chat_detail;
    }

    private void refreshGroupActivity() {

    }

    /**
     * 显示加群弹框
     */
    private void showJoinInTips() {
        // Shows the join dialog. Cancel only dismisses it; confirm calls joinIsland with gid and
        // the inviter uid. Every dismissal, whichever button caused it, logs the close event.
        MobAgentUtils.addAgent(mContext, "xqd_island_join_windows");
        ADialog.newBuilder()
                .with(mContext)
                .layoutId(R.layout.dialog_select)
                .width(0.8f)
                .viewText(R.id.tv_title, "加入群组后才能聊天哦\n还可以一起抢红包哦")
                .viewText(R.id.tv_confirm, "我要加入")
                .onDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(View view) {
                        MobAgentUtils.addAgent(mContext, "xqd_island_windows_close");
                    }
                })
                .viewOnClickDismissListener(R.id.tv_cancel, null)
                .viewOnClickDismissListener(R.id.tv_confirm, new OnClickDismissListener() {
                    @Override
                    public void onClick(View view, View dismissView) {
                        MobAgentUtils.addAgent(mContext, "xqd_island_windows_join");
                        viewModel.joinIsland(mContext, gid, invitedUid,true, true);
                    }
                })
                .show();


    }

    private void updateTitleFocuseIn() {
        // Existing top, right and bottom drawables are kept, so a do-not-disturb icon set in
        // loadData survives a focus change.
        Drawable[] cp = tvTitle.getCompoundDrawables();
        Drawable drawable0 = null;
        if (mIslandBean != null && mIslandBean.getAbsorbed_status() > 0) {
            drawable0 = getResources().getDrawable(R.mipmap.icon_title_focus_in);
        }
        // The left drawable is null when focus mode is off, removing the focus icon.
        tvTitle.setCompoundDrawablesWithIntrinsicBounds(drawable0, cp[1], cp[2], cp[3]);
        updateRedFlatView();
    }

    @Override
    public void finish() {
        // Resources are released before the activity finishes, so the refresh broadcast and
        // destroyChat also run for the internal finish() calls made by the detail observer.
        destroyRes();
        super.finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Lets the Jzvd player resume video playback that was paused in onStop.
        Jzvd.goOnPlayOnResume();
    }

    @Override
    public void onBackPressed() {
        destroyRes();
        super.onBackPressed();
    }

    /**
     * Tells the main island screen to refresh, then lets the chat fragment tear down its chat, if
     * the adapter and fragment exist.
     */
    private void destroyRes() {
        BroadcastManager.newBuilder(mContext, ".refresh.island.main")
                .sendBroadCast();
        if (fragmentAdapter != null) {
            Fragment fragment = fragmentAdapter.getAttachedFragment(0);
            if (fragment instanceof ChatSelectFragment) {
                ChatSelectFragment chatFragment = (ChatSelectFragment) fragment;
                chatFragment.destroyChat();
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        initParams();
        // Reruns the setup steps in their original order: parameters, then views (which resets the
        // adapter), then data.
        initViews(getTitleBarHelper().getRootView());
        loadData();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pauses Jzvd playback while the activity is not visible.
        Jzvd.goOnPlayOnPause();
    }

    private void updateRedFlatView() {
    }
}
