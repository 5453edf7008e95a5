/*
 * Shows the grade page's task list in a RecyclerView and turns a click on a task row into the
 * action tied to that row's numeric task id. Depending on the id, the action is an ARouter
 * navigation, a WeChat authorization or share, a network request or an analytics event. The host
 * passes rows through initData as a mixed list of task beans and String entries. initData trims
 * that list in place, gives it to the adapter, and may scroll the app bar and the list to a task
 * from the arguments or to a guide string. Completion reports go through doneTask, which is used
 * by the notification-permission check in initData and onResume and by the WeChat official-account
 * task. A receiver registered in initParams takes a WeChat code from a wx.bind broadcast and binds
 * the account with it.
 */
package com.eltaria.grade;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.appbar.AppBarLayout;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.common.ADialog;
import com.cyteno.media.base.BaseFragment;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.SpContants;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.bean.ChangeAccountMainEntity;
import com.eltaria.bean.NewSignBean;
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.broadcast.XReceiver;
import com.eltaria.common.net.IAppApi;
import com.eltaria.common.utils.MessageUtils;
import com.eltaria.found.UserSignDialog;
import com.eltaria.grade.adapter.GradeDailyTaskAdapter;
import com.eltaria.grade.bean.ScoreTaskEntity;
import com.eltaria.home.RegisterUserGuideUtil;
import com.eltaria.home.datasource.IMainApi;
import com.eltaria.login.util.DialogShowCameraChooseManage;
import com.eltaria.login.util.ShareUtils;
import com.eltaria.login.util.WXUtil;
import com.eltaria.mine.entity.MineActivityEntity;
import com.eltaria.net.IRecAgentApi;
import com.eltaria.net.NetContants;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.AppToast;
import com.eltaria.util.NotificationUtil;
import com.eltaria.util.TaskGuideManager;
import com.eltaria.util.TaskParserHelp;
import com.eltaria.utlis.LinearTopSmoothScroller;
import com.eltaria.widget.flow.TopicEntity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * 等级页 - 任务列表
 */
public class GradeDailyTaskFragment extends BaseFragment implements View.OnClickListener, GradeDailyTaskAdapter.OnTaskClickListener {

    private static final String TAG = "GradeDailyTaskFragment";
    private RecyclerView mList;
    /**
     * Read from the arguments in initParams and opened through MessageUtils when the rule text
     * view is clicked.
     */
    private String ruleUrl;
    /**
     * Read from the arguments and shared to WeChat when task 104 is clicked.
     */
    private String invitedUrl;
    /**
     * Task id from the arguments; initData scrolls to the first task bean with this id.
     * Bundle.getInt gives 0 when the key is missing.
     */
    private int completeTaskId;
    /**
     * Created on the first initData call and kept afterwards. It stays null before that call,
     * which onResume checks.
     */
    private GradeDailyTaskAdapter adapter;
    /**
     * Holds the wx.bind receiver registered in initParams.
     */
    private BroadcastManager broadcastManager;

    @Override
    public int layoutId() {
        return R.layout.fragment_grade_task_list;
    }

    @Override
    public boolean initParams() {
        // getArguments() must be non-null here, as newInstance guarantees, or these reads throw.
        ruleUrl = getArguments().getString("ruleUrl");
        invitedUrl = getArguments().getString("invitedUrl");
        completeTaskId = getArguments().getInt("completeTaskId");
        //注册绑定微信广播
        broadcastManager = new BroadcastManager(mContext);
        // The receiver still checks the full package-prefixed action before acting, so any other
        // action that reaches it is ignored.
        broadcastManager.register(new XReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if ((mContext.getPackageName() + ".wx.bind").equals(action)) {
                    String wxCode = intent.getStringExtra("code");
                    // TextUtils.isEmpty covers both null and "", so a broadcast without a usable
                    // code never triggers a bind.
                    if (TextUtils.isEmpty(wxCode)) {
                        return;
                    }
                    Log.d("wxCode", "wxCode:" + wxCode);
                    wxLoginBusiness(wxCode);
                }
            }
        }, ".wx.bind");
        return true;
    }

    @Override
    public void initViews(View view) {
        view.findViewById(R.id.ruleTV).setOnClickListener(this);
        // initData attaches the adapter and layout manager to this view, so initViews must run
        // before the first initData call.
        mList = (RecyclerView) view.findViewById(R.id.mSearchList);
    }

    /**
     * Created together with the adapter. The smooth scroll in initData drives this layout manager
     * directly instead of going through mList.
     */
    private LinearLayoutManager linearLayoutManager;

    /**
     * Mutates the caller's list in place and then hands that same list object to the adapter.
     * Preconditions: the list is non-empty, guideTaskName is non-null, and initViews has run.
     * Repeated calls reuse the adapter and only replace its data.
     */
    public void initData(List<Object> list, AppBarLayout scrollAppbar, View appBarHeaderCl, String guideTaskName) {
        // The adapter and layout manager are built once. Later calls only reach setDataList.
        if (adapter == null) {
            adapter = new GradeDailyTaskAdapter(mContext, this);
            linearLayoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
            mList.setLayoutManager(linearLayoutManager);
            mList.setAdapter(adapter);
        }

        // 补一步操作，已开启推送消息的推送
        int notificationPosition = 0;
        // The loop breaks at the first task bean whatever its id, so only that bean is tested for
        // id 130. For example, with [String header, bean 130, bean 101], notificationPosition
        // becomes 1 and completion of task 130 is attempted at once.
        for (Object gradeTasksBean : list) {
            if (gradeTasksBean instanceof ScoreTaskEntity.GradeTasksBean) {
                if (((ScoreTaskEntity.GradeTasksBean) gradeTasksBean).getId() == 130) {
                    notificationPosition = list.indexOf(gradeTasksBean);
                    completeNotifiTask();
                }
                break;
            }
        }

        // The row is dropped only when notifications are already allowed. Index 0 is never
        // removed, because 0 is also the "not found" value. With notificationPosition 1, the list
        // shrinks by one and every later row moves up.
        if (NotificationUtil.checkNotificationPermission(mContext) && notificationPosition > 0) {
            list.remove(notificationPosition);
        }
        //移除尾部的字符串item
        if (list.get(list.size() - 1) instanceof String) {
            list.remove(list.size() - 1);
        }

        //判断是否有要引导的任务
        int completeTaskPosition = -1;
        // This search runs after both removals, so the index found matches the list the adapter
        // receives.
        for (Object gradeTasksBean : list) {
            if (gradeTasksBean instanceof ScoreTaskEntity.GradeTasksBean) {
                if (((ScoreTaskEntity.GradeTasksBean) gradeTasksBean).getId() == completeTaskId) {
                    completeTaskPosition = list.indexOf(gradeTasksBean);
                    break;
                }
            }
        }
        // The adapter gets the trimmed list itself, so later changes to row objects, such as
        // setDone in doneTask, show up in the adapter.
        adapter.setDataList(list);

        int finalCompleteTaskPosition = completeTaskPosition;
        if (finalCompleteTaskPosition >= 0) {
            // The outer post runs scrollToTop on a later message. The inner post on mList queues
            // the jump after that, so the list moves only once the app bar offset has been set.
            // This jump is immediate, not animated.
            scrollAppbar.post(new Runnable() {
                @Override
                public void run() {
                    scrollToTop(scrollAppbar, appBarHeaderCl);
                    mList.post(new Runnable() {
                        @Override
                        public void run() {
                            mList.scrollToPosition(finalCompleteTaskPosition);
                        }
                    });
                }
            });
        }

        //引导滚动位置操作
        int markerPosition = -1;
        // The guide target is the first String row equal to guideTaskName. Because equals is
        // called on guideTaskName, a null name throws here.
        for (Object str : list) {
            if (str instanceof String) {
                if (guideTaskName.equals(str)) {
                    markerPosition = list.indexOf(str);
                    break;
                }
            }
        }

        int finalMarkerPosition = markerPosition;
        // If a completeTaskId row was also found, both chains run in the order they were posted.
        // The smooth scroll to the marker then starts after the jump to the task row.
        if (finalMarkerPosition >= 0) {
            scrollAppbar.post(new Runnable() {
                @Override
                public void run() {
                    scrollToTop(scrollAppbar, appBarHeaderCl);

                    mList.post(new Runnable() {
                        @Override
                        public void run() {
                            // Animated scroll: the scroller is handed the target index and started
                            // through linearLayoutManager, so it depends on the manager created
                            // with the adapter.
                            LinearTopSmoothScroller linearSnapHelper = new LinearTopSmoothScroller(mContext, true);
                            linearSnapHelper.setTargetPosition(finalMarkerPosition);
                            linearLayoutManager.startSmoothScroll(linearSnapHelper);
                        }
                    });

                }
            });
        }
    }


    /**
     * Empty: rows arrive only through initData from the host.
     */
    @Override
    public void loadData() {

    }


    @Override
    public void onClick(View v) {
        int i = v.getId();
        // ruleTV is the only view that uses this listener. Its click opens ruleUrl through
        // MessageUtils.
        if (i == R.id.ruleTV) {
            //规则
            MessageUtils.openMessageDetail(mContext, "", ruleUrl);

        }
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();

        // Does nothing until initData has supplied at least one row. When TaskParserHelp does not
        // yet count task 130 as done, the permission is checked again. For example, a user who
        // returns from the settings screen opened by case 130 with notifications enabled gets the
        // task reported here.
        if (adapter != null && adapter.getDataList().size() > 0) {
            if (!TaskParserHelp.getInstance().isDoneTask(mContext, 130)) {
                this.completeNotifiTask();
            }
        }
    }

    /**
     * Reports task 130 only while the notification permission is granted. Position -1 means no row
     * is updated, and false means no progress dialog. Each call sends a new request.
     */
    private void completeNotifiTask() {
        if (NotificationUtil.checkNotificationPermission(mContext)) {
            doneTask(130, -1,false);
        }
    }

    @Override
    public void clickTask(int position) {
        // Rows that are not task beans, such as String entries, ignore clicks.
        if (!(adapter.getDataList().get(position) instanceof ScoreTaskEntity.GradeTasksBean)) {
            return;
        }

        // The analytics event is logged before dispatch. Every id goes through addMobEvent, even
        // ids that it does not map.
        addMobEvent(((ScoreTaskEntity.GradeTasksBean) adapter.getDataList().get(position)).getId());
        //跳转至相应功能
        switch (((ScoreTaskEntity.GradeTasksBean) adapter.getDataList().get(position)).getId()) {
            case 108:
                //绑定微信号
            {
                // The flag is set before the install check, so it stays true even when WeChat is
                // missing and the method returns after the toast.
                SpContants.getInstance().isBandWeChat = true;
                if (!WXUtil.isWXAppInstalled(mContext)) {
                    Toast.makeText(mContext, "未安装微信客户端!", Toast.LENGTH_SHORT).show();
                    return;
                }
                WXUtil.sendAuth(mContext);
            }
            break;
            case 140:  // 发布动态
            {

                // Fetches config type 2. The first entry becomes the topic passed to the article
                // edit page. A null or empty result opens the page with no topic.
                RetrofitManager.getRetrofit().create(IAppApi.class)
                        .fetchDiscoveryConfigData(2)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new JsonConsumer<MineActivityEntity>(mContext) {

                            @Override
                            public void onSuccess(List<MineActivityEntity> data) throws Exception {
                                if (data != null && data.size() > 0) {
                                    MineActivityEntity activityEntity = data.get(0);
                                    TopicEntity topicEntity = new TopicEntity();
                                    topicEntity.setId(String.valueOf(activityEntity.getId()));
                                    topicEntity.setTitle(activityEntity.getTitle());
                                    topicEntity.setUnType(activityEntity.getType());
                                    ARouter.getInstance().build("/app/DiscoveryArticleEditActivity")
                                            .withSerializable("TOPIC", topicEntity)
                                            .navigation(mContext);

                                } else {
                                    ARouter.getInstance().build("/app/DiscoveryArticleEditActivity")
                                            .navigation(mContext);
                                }

                            }

                        }, new ThrowableConsumer(mContext) {
                            @Override
                            public boolean onErrorAll(int code, String errorMessage) throws Exception {
                                // The error toast appears only for a positive code, and the
                                // handler returns that same test.
                                if (code > 0) {
                                    AppToast.showShortText(mContext, errorMessage);
                                }
                                return code > 0;
                            }
                        });
            }
            break;
            case 508:
            case 509:
            case 510:
            case 511:
                //群聊相关
            {
                // Integer.valueOf needs the stored uid to be numeric, or it throws
                // NumberFormatException. A gender of 1 maps to "男" and any other value maps to
                // "女".
                ARouter.getInstance().build("/app/UserGroupActivity")
                        .withInt("uid", Integer.valueOf(UserConfig.getInstance().getUid()))
                        .withString("nickName", UserConfig.getInstance().getNickName())
                        .withString("gender", (UserConfig.getInstance().getGender() == 1 ? "男" : "女"))
                        .navigation(mContext);
            }
            break;

            case 107:
                //绑定手机号
                ARouter.getInstance().build("/app/UpdatePhoneActivity").withString("bindType", "1").navigation(mContext);
                break;
            case 101:
            case 110:
                //发布动态
                RetrofitManager.getRetrofit().create(IAppApi.class)
                        .fetchDiscoveryConfigData(2)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new JsonConsumer<MineActivityEntity>(mContext) {

                            @Override
                            public void onSuccess(List<MineActivityEntity> data) throws Exception {
                                if (data != null && data.size() > 0) {
                                    MineActivityEntity activityEntity = data.get(0);
                                    TopicEntity topicEntity = new TopicEntity();
                                    topicEntity.setId(String.valueOf(activityEntity.getId()));
                                    topicEntity.setTitle(activityEntity.getTitle());
                                    topicEntity.setUnType(activityEntity.getType());
                                    ARouter.getInstance().build("/app/DiscoveryPublishActivity")
                                            .withSerializable("TOPIC", topicEntity)
                                            .navigation(mContext);
                                } else {
                                    ARouter.getInstance().build("/app/DiscoveryPublishActivity")
                                            .navigation(mContext);
                                }

                            }

                        }, new ThrowableConsumer(mContext) {
                            @Override
                            public boolean onErrorAll(int code, String errorMessage) throws Exception {
                                if (code > 0) {
                                    AppToast.showShortText(mContext, errorMessage);
                                }
                                return code > 0;
                            }
                        });
                break;
            case 102:
            case 103:
            case 111:
            case 112:
            case 113:
                //帖子相关操作
                TaskGuideManager.getInstance().startNewTask(((ScoreTaskEntity.GradeTasksBean) adapter.getDataList().get(position)).getId());
                ARouter.getInstance().build("/app/MainActivity").withInt("jumpTab", 0).withInt("mainChildTab", 1).withInt("discoveryChildTab", 3).withBoolean("isStartNewTask", true).navigation(getActivity());

                break;
            case 144:
            case 145:
                //               答题手
            {

                // No navigation for 144 and 145. The two events are logged only when today's
                // answer count is 0 and the ANSWER_CLOSURE flag is true; the flag defaults to
                // false when it is absent.
                boolean isOpenBetweenAgeStatus = SpManager.getUserInstance().getBoolean(SpContants.ANSWER_CLOSURE, false);
                if (UserConfig.getInstance().getToDayAnswer() == 0 && isOpenBetweenAgeStatus) { //判断今日答题是否完成
                    MobAgentUtils.addAgent(mContext, "xqd_leveltask_answer_tosignin");
                    MobAgentUtils.addAgent(mContext, "xqd_daytask_answerandsign_exposure",
                            new Pair<String, String>("pagename", "每日任务"));
                }
            }
            break;
            case 104:
                //邀请好友
            {
                MobAgentUtils.addAgent(mContext, "xqd_mine_share_wechat_friend", new Pair<String, String>("pagename", "等级任务"));
                // Shares invitedUrl to WeChat with a fixed icon, a title from ShareUtils and a
                // fixed description.
                ShareUtils.shareUrlToWechat(mContext, invitedUrl, R.mipmap.icon_login_sqrt, ShareUtils.getShareTitleOneFromAge(), "聊天交友，快乐陪伴！", null);
            }
            break;
            // Only the analytics event from addMobEvent is logged; nothing else happens.
            case 100:
                //每日签到
                break;
            case 146:
                MobAgentUtils.addAgent(mContext, "xqd_mine_level_sharegoods_tofinish");
                // Opens a WebActivity whose URL is the H5 base from NetContants plus a fixed path.
                ARouter.getInstance().build("/app/WebActivity").withString("Web", NetContants.getH5URL() + "/album/pages/shop/gatecory").navigation(mContext);
                break;
            case 148:
                // Logs the same event as case 146, then loads the sign-in data and shows the sign
                // dialog.
                MobAgentUtils.addAgent(mContext, "xqd_mine_level_sharegoods_tofinish");
                getSign();
                break;
            case 115:
                //广场发帖子
                TaskGuideManager.getInstance().startNewTask(((ScoreTaskEntity.GradeTasksBean) adapter.getDataList().get(position)).getId());
                ARouter.getInstance().build("/app/MainActivity").withInt("jumpTab", 0).withBoolean("isStartNewTask", true).navigation(getActivity());
                break;
            case 116:
                //群聊发帖
                TaskGuideManager.getInstance().startNewTask(((ScoreTaskEntity.GradeTasksBean) adapter.getDataList().get(position)).getId());
                ActivityConTroller.toIslandFindPage(getContext());
                break;
            case 117:
                //科创榜评论
                TaskGuideManager.getInstance().startNewTask(((ScoreTaskEntity.GradeTasksBean) adapter.getDataList().get(position)).getId());
                ARouter.getInstance().build("/app/MainActivity").withInt("jumpTab", 2).withBoolean("isStartNewTask", true).navigation(getActivity());
                break;
            case 118:
                //科创榜的点赞
            {
                TaskGuideManager.getInstance().startNewTask(((ScoreTaskEntity.GradeTasksBean) adapter.getDataList().get(position)).getId());
                ARouter.getInstance().build("/app/MainActivity").withInt("jumpTab", 2).withBoolean("isStartNewTask", true).navigation(getActivity());
            }
            break;
            case 119:
                //王者榜的点赞
            {
                TaskGuideManager.getInstance().startNewTask(((ScoreTaskEntity.GradeTasksBean) adapter.getDataList().get(position)).getId());
                ARouter.getInstance().build("/app/MainActivity").withInt("jumpTab", 2).withBoolean("isStartNewTask", true).navigation(getActivity());
            }
            break;
            case 114:
                // 钻影帖子
                TaskGuideManager.getInstance().startNewTask(114);
                ARouter.getInstance().build("/app/MainActivity").withInt("jumpTab", 0).withBoolean("isStartNewTask", true).navigation(getActivity());
                break;
            case 500:
            case 501:
            case 502:
            case 503:
            case 504:
                //跳转健康运动
            {
                // Each of 500–504 logs its own event first. The page is chosen below: 504, 502 and
                // 503 have their own pages, and both 500 and 501 fall to HealthyStepsActivity.
                switch (((ScoreTaskEntity.GradeTasksBean) adapter.getDataList().get(position)).getId()) {
                    case 500:
                        MobAgentUtils.addAgent(mContext, "xqd_daytask_walk3000");
                        break;
                    case 501:
                        MobAgentUtils.addAgent(mContext, "xqd_daytask_walk6000");
                        break;
                    case 502:
                        MobAgentUtils.addAgent(mContext, "xqd_daytask_drink");
                        break;
                    case 503:
                        MobAgentUtils.addAgent(mContext, "xqd_daytask_sleep");
                        break;
                    case 504:
                        MobAgentUtils.addAgent(mContext, "xqd_daytask_share");
                        break;
                }

                if (((ScoreTaskEntity.GradeTasksBean) adapter.getDataList().get(position)).getId() == 504) {
                    //分享任务
                    ARouter.getInstance().build("/app/HealthSignActivity")
                            .navigation(mContext);
                } else if (((ScoreTaskEntity.GradeTasksBean) adapter.getDataList().get(position)).getId() == 502) {
                    //饮水量

                    ARouter.getInstance().build("/app/DrinkWaterActivity")
                            .navigation(mContext);
                } else if (((ScoreTaskEntity.GradeTasksBean) adapter.getDataList().get(position)).getId() == 503) {
                    //睡眠
                    ARouter.getInstance().build("/app/SleepActivity")
                            .navigation(mContext);
                } else {
                    ARouter.getInstance().build("/app/HealthyStepsActivity")
                            .navigation(mContext);
                }
            }
            break;
            case 123:
            case 124:
                //找朋友
                ARouter.getInstance().build("/app/FindFriendActivity").navigation(mContext);
                break;
            case 121:
                MobAgentUtils.addAgent(mContext, "xqd_daytask_sharedzqg_tofinish");
                ARouter.getInstance().build("/app/MainActivity").withInt("jumpTab", 2).navigation(getActivity());
                break;
            case 149:
                ARouter.getInstance().build("/app/MainActivity").withInt("jumpTab", 3).navigation(mContext);
                break;
            case 151:
                ActivityConTroller.toVipExplainRoute(mContext);
                break;
            case 157:
                ARouter.getInstance().build("/app/MainActivity").withInt("jumpTab", 2).navigation(getActivity());
                break;
            case 152:
            case 153:
            case 154:
            {
                TaskGuideManager.getInstance().startNewTask(((ScoreTaskEntity.GradeTasksBean) adapter.getDataList().get(position)).getId());
                // Same destination and tabs as case 141, but isStartNewTask is false here.
                ARouter.getInstance().build("/app/MainActivity").withInt("jumpTab", 0).withInt("mainChildTab", 1).withInt("discoveryChildTab", 3).withBoolean("isStartNewTask", false).navigation(getActivity());
            }
            break;
            case 141:
                TaskGuideManager.getInstance().startNewTask(((ScoreTaskEntity.GradeTasksBean) adapter.getDataList().get(position)).getId());
                ARouter.getInstance().build("/app/MainActivity").withInt("jumpTab", 0).withInt("mainChildTab", 1).withInt("discoveryChildTab", 3).withBoolean("isStartNewTask", true).navigation(getActivity());
                break;
            case 143:
            {
                MobAgentUtils.addAgent(mContext, "xqd_assignment_welcome");
                ARouter.getInstance().build("/app/MainActivity").withInt("jumpTab", 0).navigation(mContext);
                // 通知首页切换到第一个tab
                Intent intent = new Intent();
                intent.setAction(mContext.getPackageName() + ".switch.main.tab.new");
                intent.putExtra("TAB", 0);
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
            }
            break;
            case 158:
            case 159:
            case 160:
            case 161:
            case 162:
            case 163:
                // Ids 158 through 163 all open MainActivity on tab 3.
                ARouter.getInstance().build("/app/MainActivity").withInt("jumpTab", 3).navigation(getActivity());
                break;
            case 155: // 跳转提现
                ARouter.getInstance().build("/app/IncomeWithdrawActivity").navigation(mContext);
                break;
            case 156:
                ARouter.getInstance().build("/app/MoreKtvActivity").navigation(requireContext());
                break;
            case 150:
                MobAgentUtils.addAgent(mContext, "xqd_level_task_newgift_tofinish");
                ARouter.getInstance().build("/app/SendNewUserGiftActivity").navigation(mContext);
                break;
            case 139:
                ARouter.getInstance().build("/app/PhotoWallActivity").navigation(mContext);
                break;
            case 105:
                ARouter.getInstance().build("/login/LoginAvatarActivity")
                        .withInt("perfectType", 1)
                        .withTransition(0, 0)
                        .navigation(mContext);
                break;
            case 120:
                //只关注微信公众号
                MobAgentUtils.addAgent(mContext, "xqd_sprcialtask_followwechat");
                // doneTask runs only when IS_SUB_WECHAT is 0, with a progress dialog and this
                // row's position. Otherwise only the event is logged. A failure of this task leads
                // to the mini program or the bind dialog inside doneTask.
                if (SpManager.getUserInstance().getInt(SpContants.IS_SUB_WECHAT) == 0) {
                    doneTask(120, position,true);
                }
                break;
            case 122: // 跳转相册
                ARouter.getInstance().build("/gallery/AlbumModelActivity").navigation(mContext);
                break;
            case 125: // 跳转推荐圈子
                ARouter.getInstance().build("/app/RecommendIslandActivity").navigation(mContext);
                break;
            case 129://科创榜发帖子
                TaskGuideManager.getInstance().startNewTask(((ScoreTaskEntity.GradeTasksBean) adapter.getDataList().get(position)).getId());
                ARouter.getInstance().build("/app/MainActivity").withInt("jumpTab", 2).withBoolean("isStartNewTask", true).navigation(getActivity());
                break;
            case 130:
                //开启推送消息
                NotificationUtil.gotoNotificationSetting(getActivity());
                break;
            case 166:
                MobAgentUtils.addAgent(mContext, "xqd_2022report_task");
                ARouter.getInstance().build("/app/WebActivity").withString("Web", NetContants.getH5URL() + "/album/pages/annual-report/index").navigation(mContext);
                break;
            case 168:
                MobAgentUtils.addAgent(mContext, "xqd_daytask_humanavatar");
                // 上传真人头像
                DialogShowCameraChooseManage.newInstance().addListener(s -> {
                }).showCameraChooseDialog(mContext, "等级任务-上传真人头像");

                break;
            case 506:
                RegisterUserGuideUtil.showGuideUserIntroDialog(mContext);
                break;
            case 512:
            {
                ScoreTaskEntity.GradeTasksBean tasksBean = (ScoreTaskEntity.GradeTasksBean) adapter.getDataList().get(position);
                // A null link becomes "". The task is then completed through TaskGuideManager
                // right after the navigation call, without waiting for anything.
                ActivityConTroller.toPage(mContext, tasksBean.getLink() == null ? "" : tasksBean.getLink());
                TaskGuideManager.getInstance().completeTask(mContext, tasksBean.getId(), false);
            }
            break;
            default:
                // Any id without its own case goes to ActivityConTroller.toMain with 1.
                ActivityConTroller.toMain(getActivity(), 1);
                break;
        }
    }

    /**
     * Reports task id to the server. position is the adapter row to mark done, and a value of 0 or
     * less skips the row update. isLoading shows a progress dialog first. The request runs on the
     * io scheduler and its callbacks run on the main thread.
     */
    private void doneTask(int id, int position,boolean isLoading) {
        if (isLoading) {
            ProgressDialog.show(mContext, true, "请求中...");
        }
        RetrofitManager.getRetrofit().create(IRecAgentApi.class).doneTask(id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new JsonConsumer<String>(mContext) {
            @Override
            public void onSuccess(String data) throws Exception {

                // Only positive positions update the UI. The host activity must be a
                // GradeActivity, or the cast throws. The row is set to done 1 and the whole list
                // is redrawn.
                if (position > 0) {
                    // 刷新当前等级界面
                    ((GradeActivity) getActivity()).refershData();
                    ((ScoreTaskEntity.GradeTasksBean) adapter.getDataList().get(position)).setDone(1);
                    adapter.notifyDataSetChanged();
                }
                // Cancelled on every success, even when no dialog was shown.
                ProgressDialog.cancel();
                // The coin lookup follows every successful report, including the silent task 130
                // reports.
                TaskGuideManager.getInstance().fetchTaskCoins(mContext, id);
            }
        }, new ThrowableConsumer(mContext) {
            @Override
            public boolean onErrorAll(int code, String errorMessage) throws Exception {

                ProgressDialog.cancel();
                // Only task 120 gets a follow-up on failure. When getIsBindWechat is 1, the mini
                // program opens at the official-account path; otherwise the user is asked to bind
                // WeChat first. Other ids only cancel the progress dialog.
                if (id == 120) {
                    //弹窗提示
                    if (UserConfig.getInstance().getIsBindWechat() == 1) {
                        launchBusinessMiniProgram(mContext, "/pages/toWXPublic/toWXPublic");
                    } else {
                        showBindWechatDialog();
                    }
                }

                return code > 0;
            }
        });
    }

    private void showBindWechatDialog() {
        // Dialog at 0.8 width that reuses an existing layout and replaces its title, content and
        // button texts.
        ADialog.ABuilder builder = ADialog.newBuilder()
                .width(0.8f)
                .with(mContext)
                .layoutId(R.layout.dialog_ambassador_save)
                .viewText(R.id.tvTitle, "绑定微信号")
                .viewText(R.id.tvContent, "请先绑定微信号后再关注微信公众账号\n才可以接收微信消息提醒。")
                .viewText(R.id.tvSure, "绑定微信号")
                .viewText(R.id.tvCancel, "取消");
        // Unlike case 108, the install check comes before the flag is set, so a missing WeChat
        // leaves isBandWeChat unchanged.
        builder.viewOnClickDismissListener(R.id.tvSure, new OnClickDismissListener() {
            @Override
            public void onClick(View view, View dialog) {
                if (!WXUtil.isWXAppInstalled(mContext)){
                    Toast.makeText(mContext, "未安装微信客户端!", Toast.LENGTH_SHORT).show();
                    return;
                }
                SpContants.getInstance().isBandWeChat = true;
                WXUtil.sendAuth(mContext);
            }
        });

        // The cancel button has no action of its own in this callback.
        builder.viewOnClickDismissListener(R.id.tvCancel, new OnClickDismissListener() {
            @Override
            public void onClick(View view, View dialog) {

            }
        });
        builder.create().show();
    }

    /**
     * Loads the sign-in list and shows the sign dialog in this fragment's child fragment manager.
     * The progress dialog is cancelled on both success and error.
     */
    private void getSign() {
        ProgressDialog.show(mContext, true, "数据加载中");
        RetrofitManager.getRetrofit().create(IMainApi.class)
                .getSignList(0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<NewSignBean>(mContext) {
                    @Override
                    public void onSuccess(NewSignBean data) throws Exception {
                        // The superclass handler runs before the progress dialog is cancelled. The
                        // sign dialog is then added to the child fragment manager with the tag
                        // "sign".
                        super.onSuccess(data);
                        ProgressDialog.cancel();
                        UserSignDialog dialog = UserSignDialog.Companion.newInstance(data, "等级");
                        dialog.show(getChildFragmentManager(), "sign");
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String errorMessage) throws Exception {
                        ProgressDialog.cancel();
                        // Cancels the progress dialog, then leaves the result to the superclass
                        // handler.
                        return super.onErrorAll(code, errorMessage);
                    }
                });
    }

    /**
     * The adapter's live-task and withdrawal-task callbacks have no effect in this fragment.
     */
    @Override
    public void clickLiveTask(int position) {

    }

    @Override
    public void clickWithdrawalTask(int position) {

    }


    /**
     * 微信绑定
     *
     * @param code 微信code
     */
    private void wxLoginBusiness(String code) {
        // The code from the wx.bind broadcast goes to UserConfig.bindWechat. On success,
        // "ISBANDWECHAT" is stored as 1 after the superclass handling. No error consumer is passed
        // here.
        UserConfig.bindWechat(mContext, code, new JsonConsumer<ChangeAccountMainEntity>(mContext) {
            @Override
            public void onSuccess(ChangeAccountMainEntity data) throws Exception {
                super.onSuccess(data);
                UserConfig.getInstance().setInt("ISBANDWECHAT", 1);
            }
        });
    }

    /**
     * 跳转到微信小程序
     */
    public static void launchBusinessMiniProgram(Context context, String path) {
        // Static, so it can run without a fragment. A new IWXAPI is created on every call. path
        // comes from the caller; doneTask passes the official-account page path.
        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        // The transaction string is the current time in milliseconds, so each request gets its own
        // label.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.userName = "YOUR_MINI_PROGRAM_ID";
        req.path = path;
        req.miniprogramType = 0;
        api.sendReq(req);
    }


    /**
     * 添加埋点数据
     *
     * @param taskId 任务id
     */
    private void addMobEvent(int taskId) {
        // Maps task ids to analytics events. Ids without a case here, such as 146 and 500–504, log
        // nothing in this method; some of them log their own events in clickTask.
        switch (taskId) {
            case 100:
                //日常任务
                MobAgentUtils.addAgent(mContext, "xqd_daytask_mrqd_tofinish");
                break;
            case 101:
                //日常任务
                MobAgentUtils.addAgent(mContext, "xqd_daytask_fbdt_tofinish");
                break;
            case 102:
                //日常任务
                MobAgentUtils.addAgent(mContext, "xqd_daytask_pl_tofinish");
                break;
            case 103:
                //日常任务
                MobAgentUtils.addAgent(mContext, "xqd_daytask_dz_tofinish");
                break;
            case 104:
                //日常任务
                MobAgentUtils.addAgent(mContext, "xqd_daytask_yqxr_tofinish");
                break;
            case 105:
                //xqd_nbtask_grxx_tofinish
            {
                MobAgentUtils.addAgent(mContext, "xqd_nbtask_grxx_tofinish");
            }
            break;
            case 107:
                //xqd_nbtask_bdsjh_tofinish
            {
                MobAgentUtils.addAgent(mContext, "xqd_nbtask_bdsjh_tofinish");
            }
            break;
            case 108:
                //xqd_sprcialtask_bdwxh_tofinish
            {
                MobAgentUtils.addAgent(mContext, "xqd_sprcialtask_bdwxh_tofinish");
            }
            break;
            case 110:
            {
                MobAgentUtils.addAgent(mContext, "xqd_nbtask_fbdt_tofinish");
            }
            break;
            case 111:
            {
                MobAgentUtils.addAgent(mContext, "xqd_nbtask_pl_tofinish");
            }
            break;
            case 113:
                //xqd_nbtask_gzdy_tofinish
            {
                MobAgentUtils.addAgent(mContext, "xqd_nbtask_gzdy_tofinish");
            }
            break;
            case 114:
                //xqd_nbtask_dylt_tofinish
            {
                MobAgentUtils.addAgent(mContext, "xqd_nbtask_dylt_tofinish");
            }
            break;
            case 115:
                //xqd_nbtask_sxh_tofinish
            {
                MobAgentUtils.addAgent(mContext, "xqd_nbtask_sxh_tofinish");
            }
            break;
            case 116:
                //xqd_nbtask_jqz_tofinish
            {
                MobAgentUtils.addAgent(mContext, "xqd_nbtask_jqz_tofinish");
            }
            break;
            case 117:
                //xqd_nbtask_kzb_tofinish
            {
                MobAgentUtils.addAgent(mContext, "xqd_nbtask_kzb_tofinish");
            }
            break;
            case 118:
                //xqd_nbtask_lzp_tofinish
            {
                MobAgentUtils.addAgent(mContext, "xqd_nbtask_lzp_tofinish");
            }
            break;
            case 119:
                //xqd_nbtask_zyj_tofinish
            {
                MobAgentUtils.addAgent(mContext, "xqd_nbtask_zyj_tofinish");
            }
            break;
            case 120:
                //xqd_nbtask_gzgzh_tofinish
            {
                MobAgentUtils.addAgent(mContext, "xqd_nbtask_gzgzh_tofinish");
            }
            break;
            case 121:
                //xqd_daytask_zffx_tofinish
            {
                MobAgentUtils.addAgent(mContext, "xqd_daytask_zffx_tofinish");
            }
            break;
            case 122:
                MobAgentUtils.addAgent(mContext, "xqd_daytask_zyj_tofinish");
                //xqd_daytask_zyj_tofinish
                break;
            case 123:
                MobAgentUtils.addAgent(mContext, "xqd_daytask_dylt_tofinish");
                //xqd_daytask_dylt_tofinish
                break;
            case 124:
                MobAgentUtils.addAgent(mContext, "xqd_daytask_sxh_tofinish");
                //xqd_daytask_sxh_tofinish
                break;
            case 125:
                MobAgentUtils.addAgent(mContext, "xqd_daytask_qzfy_tofinish");
                //xqd_daytask_qzfy_tofinish
                break;
            case 129:
                MobAgentUtils.addAgent(mContext, "xqd_daytask_kzb_tofinish");
                //xqd_daytask_kzb_tofinish
                break;
            case 130:
                MobAgentUtils.addAgent(mContext, "xqd_sprcialtask_xxts_tofinish");
                //xqd_sprcialtask_xxts_tofinish
                break;
        }
    }

    public void scrollToTop(AppBarLayout appBarLayout, View topView) {
        // The cast requires the app bar to sit directly in a CoordinatorLayout, or it throws
        // ClassCastException.
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
        CoordinatorLayout.Behavior behavior = params.getBehavior();
        // Any other behavior type leaves the app bar unchanged.
        if (behavior instanceof AppBarLayout.Behavior) {
            AppBarLayout.Behavior appBarBehavior = (AppBarLayout.Behavior) behavior;
            float y = topView.getY();
            Log.d("gradeScrollToTop", "gradeScrollToTop y: " + y + "  height: " + topView.getHeight());
            // Sets the offset to minus the header's y inside its parent. For example, a header at
            // y = 240 gives an offset of -240, moving the app bar up by 240 pixels so the header
            // reaches the top.
            appBarBehavior.setTopAndBottomOffset((int) (-y));
        }
    }

    /**
     * Packs the arguments that initParams reads. taskId is stored as completeTaskId, the row that
     * initData scrolls to.
     */
    public static Fragment newInstance(String ruleUrl, String invitedUrl, int taskId) {
        Fragment fragment = new GradeDailyTaskFragment();
        Bundle bundle = new Bundle();
        bundle.putString("ruleUrl", ruleUrl);
        bundle.putString("invitedUrl", invitedUrl);
        bundle.putInt("completeTaskId", taskId);
        fragment.setArguments(bundle);
        return fragment;
    }
}
