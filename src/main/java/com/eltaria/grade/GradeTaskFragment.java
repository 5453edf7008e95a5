/*
 * Shows a mixed list of grade tasks, withdrawal tasks and live tasks that the host passes in
 * through initData, and turns each tap into navigation, a share, a tracking event or a server call
 * that marks a task done. initParams reads the launch arguments and registers a receiver for the
 * WeChat bind action, which passes the auth code to wxLoginBusiness; onDestroyView releases that
 * receiver. initViews resets the daily ad-watch count, and clickWithdrawalTask uses that count and
 * a stored cool-down time to decide whether an ad may load. Task 130 is reported done through
 * doneTask whenever notification permission is granted, both when data arrives and on resume.
 * After handing the list to the adapter, initData can move the app bar to its header and scroll
 * the list to a chosen row.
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
import com.eltaria.bean.LiveTaskMainBean;
import com.eltaria.bean.NewSignBean;
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.broadcast.XReceiver;
import com.eltaria.common.net.IAppApi;
import com.eltaria.common.utils.MessageUtils;
import com.eltaria.discovery.activity.DiscoveryPublishActivity;
import com.eltaria.found.UserSignDialog;
import com.eltaria.gold.bean.WithdrawHomeBean;
import com.eltaria.grade.adapter.GradeTaskAdapter;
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
import com.eltaria.util.LiveBaseUtil;
import com.eltaria.util.NotificationUtil;
import com.eltaria.util.TaskGuideManager;
import com.eltaria.util.TaskParserHelp;
import com.eltaria.util.ToolsUtils;
import com.eltaria.util.WithdrawalAdHelper;
import com.eltaria.utlis.DialogManage;
import com.eltaria.utlis.LinearTopSmoothScroller;
import com.eltaria.widget.flow.TopicEntity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * Serves as click listener for the rule link and as the adapter's task callback. The adapter and
 * layout manager are created on the first initData call, so the click callbacks and onResume's
 * list check depend on initData having run first.
 */
public class GradeTaskFragment extends BaseFragment implements View.OnClickListener, GradeTaskAdapter.OnTaskClickListener {
    private static final String TAG = "GradeTaskFragment";
    /**
     * Both values come from the argument bundle in initParams: ruleUrl is opened by the rule link,
     * and invitedUrl is shared to WeChat by task 104.
     */
    private String ruleUrl, invitedUrl;
    private GradeTaskAdapter adapter;
    private RecyclerView mList;
    private BroadcastManager broadcastManager;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Loaded in initViews from the stored AD_FREQUENCY, with 1 as the fallback; the watch-ad case
     * allows loads only while it is at most 30 and passes it to the ad helper. Nothing in this
     * class increments it.
     */
    private int watchFrequency = 1;
    /**
     * Id of the task row that initData jumps to; getInt yields 0 when the argument is absent.
     */
    private int completeTaskId;


    @Override
    public int layoutId() {
        return R.layout.fragment_grade_task_list;
    }

    /**
     * Stores the three values under the same keys that initParams reads back, so they survive
     * fragment recreation through the argument bundle.
     */
    public static Fragment newInstance(String ruleUrl, String invitedUrl, int completeTaskId) {
        Fragment fragment = new GradeTaskFragment();
        Bundle bundle = new Bundle();
        bundle.putString("ruleUrl", ruleUrl);
        bundle.putString("invitedUrl", invitedUrl);
        bundle.putInt("completeTaskId", completeTaskId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public boolean initParams() {
        // getArguments() is used without a null check, so the fragment must be created through
        // newInstance or otherwise given arguments.
        ruleUrl = getArguments().getString("ruleUrl");
        invitedUrl = getArguments().getString("invitedUrl");
        completeTaskId = getArguments().getInt("completeTaskId");

        broadcastManager = new BroadcastManager(mContext);
        XReceiver xReceiver = new XReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // Only the action built from the package name plus ".wx.bind" is handled, matching
                // the suffix registered below; a missing or empty code extra is ignored, so no
                // bind request is sent.
                if ((mContext.getPackageName() + ".wx.bind").equals(action)) {
                    String code = intent.getStringExtra("code");
                    if (TextUtils.isEmpty(code)) {
                        return;
                    }
                    Log.d("wxCode", "wxCode received");
                    wxLoginBusiness(code);
                }
            }
        };
        broadcastManager.register(xReceiver, ".wx.bind");
        return true;
    }

    @Override
    public void initViews(View view) {
        view.findViewById(R.id.ruleTV).setOnClickListener(this);
        mList = view.findViewById(R.id.mSearchList);

        // getLong returns 0 when no tomorrow-time has been stored, so the frequency is reset to 1
        // on a first run. The reset happens only once the stored time has passed, and stores the
        // next midnight so later opens on the same day keep the count.
        long adTimeTomorrowTime = SpManager.getUserInstance().getLong(SpContants.AD_TIME_TOMORROW_TIME);
        // The current time is in seconds, and both the check and the new value below come from
        // ToolsUtils.getTomorrowTime, so the stored time is compared in the same unit it was
        // written in.
        long nowStamp = System.currentTimeMillis() / 1000;
        if (nowStamp >= adTimeTomorrowTime) {
            SpManager.getUserInstance().putInt(SpContants.AD_FREQUENCY, 1);
            SpManager.getUserInstance().putLong(SpContants.AD_TIME_TOMORROW_TIME, ToolsUtils.getTomorrowTime());
        }
        // Read after any reset above, so on a new day this yields 1; otherwise it yields whatever
        // count was stored earlier that day.
        watchFrequency = SpManager.getUserInstance().getInt(SpContants.AD_FREQUENCY, 1);
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Sends a page-enter tracking event tagged with pageId; onPause sends the matching leave
        // event.
        MobAgentUtils.addPageAgent(mContext, "xqd_home_page_leveltask", pageId);

        // Skipped before initData has set the adapter or while the list is empty. Otherwise task
        // 130 is retried whenever it isn't marked done locally, which covers the return from the
        // notification settings that task 130's click opens.
        if (adapter != null && adapter.getDataList().size() > 0) {
            if (!TaskParserHelp.getInstance().isDoneTask(mContext, 130)) {
                completeNotifiTask();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobAgentUtils.addPageAgent(mContext, "xqd_home_leftpage_leveltask", pageId);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // initParams registers a new receiver each time the view is created, so it is released here.
        if (broadcastManager != null) {
            broadcastManager.unregister();
        }
    }

    /**
     * Mutates the caller's list before handing it to the adapter: the notification row may be
     * removed and a trailing String row is dropped. The list must hold at least one item, because
     * its last element is read without a size check. welcomeTitle has equals called on it only
     * when the list contains a String item.
     */
    public void initData(List<Object> list, AppBarLayout scrollAppbar, View appBarHeaderCl, String welcomeTitle) {
        int pushCompileIndex = -1;
        // Later calls reuse the same adapter and layout manager and only replace the data.
        if (adapter == null) {
            adapter = new GradeTaskAdapter(mContext, this);
            linearLayoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
            mList.setLayoutManager(linearLayoutManager);
            mList.setAdapter(adapter);
        }

        // only the first task entry is checked for the notification task
        for (Object object : list) {
            if (object instanceof ScoreTaskEntity.GradeTasksBean) {
                int id = ((ScoreTaskEntity.GradeTasksBean) object).getId();
                // Only the first GradeTasksBean counts. If its id is 130, its index is kept and
                // completion is tried right away, before the row may be removed below.
                if (id == 130) {
                    pushCompileIndex = list.indexOf(object);
                    completeNotifiTask();
                }
                break;
            }
        }
        // Because the check is greater than zero, a notification row at index 0 is never removed.
        // Example: [header, task130, task101] with permission granted gives index 1, and the list
        // becomes [header, task101].
        if (NotificationUtil.checkNotificationPermission(mContext) && pushCompileIndex > 0) {//开启了通知权限
            list.remove(pushCompileIndex);//去掉开启通知
        }

        if (list.get(list.size() - 1) instanceof String) {
            list.remove(list.size() - 1);//末尾是字符串项时移除
        }
        int newBagIndex = -1;
        // Searches for the first task row whose id equals completeTaskId. This runs after the
        // removals above, so the index found matches the adapter position set on the next step.
        for (Object object : list) {
            if (!(object instanceof ScoreTaskEntity.GradeTasksBean)) {
                continue;
            }
            int taskId = ((ScoreTaskEntity.GradeTasksBean) object).getId();
            if (taskId == completeTaskId) {
                newBagIndex = list.indexOf(object);
                break;
            }
        }

        this.adapter.setDataList(list);
        if (newBagIndex >= 0) {
            final int finalCompleteTaskPosition = newBagIndex;
            // The first post waits for the app bar to be laid out. scrollToTop then shifts it to
            // the header, and the nested post on mList jumps to the row only after that offset is
            // applied, without animation.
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
        // Second search: the first String row equal to welcomeTitle. If both targets exist, both
        // runnables are queued on the same main looper in this order, so the jump to the task row
        // runs first and the smooth scroll to the welcome row starts after it.
        int finalCompleteTaskPosition2 = -1;
        for (Object object : list) {
            if (object instanceof String) {
                String s = (String) object;
                if (welcomeTitle.equals(s)) {
                    finalCompleteTaskPosition2 = list.indexOf(object);
                    break;
                }
            }
        }
        if (finalCompleteTaskPosition2 >= 0) {
            final int finalCompleteTaskPosition = finalCompleteTaskPosition2;
            scrollAppbar.post(new Runnable() {
                @Override
                public void run() {
                    scrollToTop(scrollAppbar, appBarHeaderCl);
                    mList.post(new Runnable() {
                        @Override
                        public void run() {
                            RecyclerView.SmoothScroller smoothScroller = new LinearTopSmoothScroller(mContext, true);
                            smoothScroller.setTargetPosition(finalCompleteTaskPosition);
                            linearLayoutManager.startSmoothScroll(smoothScroller);
                        }
                    });
                }
            });

        }
    }

    /**
     * Passes position -1 and no progress dialog, so a successful call skips the row update in
     * doneTask and only fetches coins.
     */
    private void completeNotifiTask() {
        if (NotificationUtil.checkNotificationPermission(mContext)) {
            doneTask(130, -1, false);
        }
    }

    /**
     * Calls the done-task endpoint on the io scheduler and handles the result on the main thread.
     * ProgressDialog.cancel runs on both paths even when no dialog was shown.
     */
    private void doneTask(int taskId, int position, boolean showProgress) {
        if (showProgress) {
            ProgressDialog.show(mContext, true, "请求中...");
        }
        RetrofitManager.getRetrofit().create(IRecAgentApi.class).doneTask(taskId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new JsonConsumer<String>(mContext) {
            @Override
            public void onSuccess(String agentInfo) throws Exception {
                // Only positions above zero refresh the host and mark the row done; the -1 used
                // for task 130 skips this.
                if (position > 0) {
                    ((GradeActivity) getActivity()).refershData();
                    ((ScoreTaskEntity.GradeTasksBean) adapter.getDataList().get(position)).setDone(1);
                    adapter.notifyDataSetChanged();
                }
                ProgressDialog.cancel();
                TaskGuideManager.getInstance().fetchTaskCoins(mContext, taskId);
            }
        }, new ThrowableConsumer(mContext) {
            @Override
            public boolean onErrorAll(int errorCode, String message) throws Exception {
                ProgressDialog.cancel();
                // A failure for task 120 chooses a follow-up by bind state: a bound WeChat account
                // opens the mini program page, and an unbound one shows the bind dialog. Other
                // task ids only cancel the progress dialog.
                if (taskId == 120) {
                    if (UserConfig.getInstance().getIsBindWechat() == 1) {
                        launchBusinessMiniProgram(mContext, "/pages/toWXPublic/toWXPublic");
                    } else {
                        showBindWechatDialog();
                    }
                }
                return errorCode > 0;
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ruleTV) {
            // Opens ruleUrl through the shared message-detail route, passing an empty string as
            // the second argument.
            MessageUtils.openMessageDetail(mContext, "", ruleUrl);
        }
    }

    @Override
    public void clickTask(int position) {
        if (!(adapter.getDataList().get(position) instanceof ScoreTaskEntity.GradeTasksBean)) {
            return;
        }
        int taskId = ((ScoreTaskEntity.GradeTasksBean) adapter.getDataList().get(position)).getId();
        addMobEvent(taskId);
        switch (taskId) {
            case 100:
                break;
            case 101:
            case 110:
                // Fetches discovery config type 2. When the list is non-empty, its first entry is
                // turned into a TopicEntity that preselects a topic on the publish screen;
                // otherwise the screen opens without one. Errors show a toast only for positive
                // error codes.
                RetrofitManager.getRetrofit().create(IAppApi.class).fetchDiscoveryConfigData(2)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new JsonConsumer<MineActivityEntity>(mContext) {
                            @Override
                            public void onSuccess(List<MineActivityEntity> entityList) throws Exception {
                                if (entityList != null && entityList.size() > 0) {
                                    MineActivityEntity check = entityList.get(0);
                                    TopicEntity topicEntity = new TopicEntity();
                                    topicEntity.setId(String.valueOf(check.getId()));
                                    topicEntity.setTitle(check.getTitle());
                                    topicEntity.setUnType(check.getType());
                                    ARouter.getInstance().build("/app/DiscoveryPublishActivity")
                                            .withSerializable("TOPIC", topicEntity)
                                            .navigation(mContext);
                                } else {
                                    ARouter.getInstance().build("/app/DiscoveryPublishActivity").navigation(mContext);

                                }
                            }
                        }, new ThrowableConsumer(mContext) {
                            @Override
                            public boolean onErrorAll(int errorCode, String message) throws Exception {
                                if (errorCode > 0) {
                                    AppToast.showShortText(mContext, message);
                                }
                                return errorCode > 0;
                            }
                        });
                break;
            case 102:
            case 103:
            case 111:
            case 112:
            case 113:
            case 141:
                // Registers the task with the guide manager, then opens the main screen on tab 0,
                // child tab 1 and discovery child tab 3 with the new-task flag set.
                TaskGuideManager.getInstance().startNewTask(((ScoreTaskEntity.GradeTasksBean) adapter.getDataList().get(position)).getId());
                ARouter.getInstance().build("/app/MainActivity")
                        .withInt("jumpTab", 0)
                        .withInt("mainChildTab", 1)
                        .withInt("discoveryChildTab", 3)
                        .withBoolean("isStartNewTask", true).navigation(getActivity());
                break;
            case 104:
                MobAgentUtils.addAgent(mContext, "xqd_mine_share_wechat_friend", new Pair<String, String>("pagename", "等级任务"));
                // Shares invitedUrl from the launch arguments with a fixed icon, an age-based
                // title and a fixed description.
                ShareUtils.shareUrlToWechat(mContext,
                        this.invitedUrl, R.mipmap.icon_login_sqrt,
                        ShareUtils.getShareTitleOneFromAge(),
                        "聊天交友，快乐陪伴！", null);
                break;
            case 105:
                ARouter.getInstance().build("/login/LoginAvatarActivity").withInt("perfectType", 1).withTransition(0, 0).navigation(mContext);
                break;
            case 107:
                ARouter.getInstance().build("/app/UpdatePhoneActivity").withString("bindType", "1").navigation(mContext);
                break;
            case 108:
                // The shared bind flag is raised before the install check, so it stays set even
                // when the early return below skips sendAuth.
                SpContants.getInstance().isBandWeChat = true;
                if (!WXUtil.isWXAppInstalled(mContext)) {
                    Toast.makeText(mContext, "未安装微信客户端!", Toast.LENGTH_SHORT).show();
                    return;
                }
                WXUtil.sendAuth(mContext);
                break;
            case 114:
            case 115:
                TaskGuideManager.getInstance().startNewTask(taskId);
                ARouter.getInstance().build("/app/MainActivity")
                        .withInt("jumpTab", 0)
                        .withBoolean("isStartNewTask", true).navigation(getActivity());
                break;
            case 116:
                RegisterUserGuideUtil.showGuideIslandDialog(mContext);
                break;
            case 117:
            case 118:
            case 119:
            case 129:
                TaskGuideManager.getInstance().startNewTask(taskId);
                ARouter.getInstance().build("/app/MainActivity")
                        .withInt("jumpTab", 2)
                        .withBoolean("isStartNewTask", true).navigation(getActivity());
                break;
            case 120:
                MobAgentUtils.addAgent(mContext, "xqd_sprcialtask_followwechat");
                // The done-task call is made only when IS_SUB_WECHAT is stored as 0. It shows
                // progress and passes the real position so a success updates the row; a failure
                // leads to the mini program or the bind dialog in doneTask.
                if (SpManager.getUserInstance().getInt(SpContants.IS_SUB_WECHAT) == 0) {
                    doneTask(120, position, true);
                }
                break;
            case 121:
                MobAgentUtils.addAgent(mContext, "xqd_daytask_sharedzqg_tofinish");
                ARouter.getInstance().build("/app/MainActivity").withInt("jumpTab", 2).navigation(getActivity());
                break;
            case 122:
                ARouter.getInstance().build("/gallery/AlbumModelActivity").navigation(mContext);
                break;
            case 123:
            case 124:
                ARouter.getInstance().build("/app/FindFriendActivity").navigation(mContext);
                break;
            case 125:
                ARouter.getInstance().build("/app/RecommendIslandActivity").navigation(mContext);
                break;
            case 130:
                // Only opens the system settings; the task is reported done later in onResume once
                // permission is granted.
                NotificationUtil.gotoNotificationSetting(getActivity());
                break;
            case 139:
                ARouter.getInstance().build("/app/PhotoWallActivity").navigation(mContext);
                break;
            case 140:
                RetrofitManager.getRetrofit().create(IAppApi.class).fetchDiscoveryConfigData(2)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new JsonConsumer<MineActivityEntity>(mContext) {
                            @Override
                            public void onSuccess(List<MineActivityEntity> entityList) throws Exception {
                                if (entityList != null && entityList.size() > 0) {
                                    MineActivityEntity check = entityList.get(0);
                                    TopicEntity topicEntity = new TopicEntity();
                                    topicEntity.setId(String.valueOf(check.getId()));
                                    topicEntity.setTitle(check.getTitle());
                                    topicEntity.setUnType(check.getType());
                                    ARouter.getInstance().build("/app/DiscoveryArticleEditActivity")
                                            .withSerializable("TOPIC", topicEntity)
                                            .navigation(mContext);
                                } else {
                                    ARouter.getInstance().build("/app/DiscoveryArticleEditActivity").navigation(mContext);

                                }
                            }
                        }, new ThrowableConsumer(mContext) {
                            @Override
                            public boolean onErrorAll(int errorCode, String message) throws Exception {
                                if (errorCode > 0) {
                                    AppToast.showShortText(mContext, message);
                                }
                                return errorCode > 0;
                            }
                        });
                break;
            case 143:
                MobAgentUtils.addAgent(mContext, "xqd_assignment_welcome");
                ARouter.getInstance().build("/app/MainActivity").withInt("jumpTab", 0).navigation(mContext);
                // Besides navigating, sends a local broadcast with TAB 0 on the package-prefixed
                // switch action, so a receiver already running can change its tab as well.
                Intent intent = new Intent();
                intent.setAction(mContext.getPackageName() + ".switch.main.tab.new");
                intent.putExtra("TAB", 0);
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                break;
            case 144:
            case 145:
                // No navigation happens here; two tracking events are logged only when today's
                // answer value is 0 and the stored ANSWER_CLOSURE flag is true.
                boolean answerClosure = SpManager.getUserInstance().getBoolean(SpContants.ANSWER_CLOSURE, false);
                if (UserConfig.getInstance().getToDayAnswer() == 0 && answerClosure) {
                    MobAgentUtils.addAgent(mContext, "xqd_leveltask_answer_tosignin");
                    MobAgentUtils.addAgent(mContext, "xqd_daytask_answerandsign_exposure", new Pair<String, String>("pagename", "每日任务"));
                }
                break;
            case 146:
                MobAgentUtils.addAgent(mContext, "xqd_mine_level_sharegoods_tofinish");
                ARouter.getInstance().build("/app/WebActivity")
                        .withString("Web", NetContants.getH5URL() + "/album/pages/shop/gatecory")
                        .navigation(mContext);
                break;
            case 148:
                MobAgentUtils.addAgent(mContext, "xqd_mine_level_sharegoods_tofinish");
                // getSign shows a progress dialog while the sign list loads, then opens the sign
                // dialog.
                getSign();
                break;
            case 149:
                ARouter.getInstance().build("/app/MainActivity").withInt("jumpTab", 3).navigation(mContext);
                break;
            case 150:
                MobAgentUtils.addAgent(mContext, "xqd_level_task_newgift_tofinish");
                ARouter.getInstance().build("/app/SendNewUserGiftActivity").navigation(mContext);
                break;
            case 151:
                ActivityConTroller.toVipExplainRoute(mContext);
                break;
            case 152:
            case 153:
            case 154:
                // Same target as the 102 group, but the new-task flag is passed as false.
                TaskGuideManager.getInstance().startNewTask(((ScoreTaskEntity.GradeTasksBean) adapter.getDataList().get(position)).getId());

                ARouter.getInstance().build("/app/MainActivity").withInt("jumpTab", 0)
                        .withInt("mainChildTab", 1).withInt("discoveryChildTab", 3)
                        .withBoolean("isStartNewTask", false).navigation(getActivity());
                break;
            case 155:
                ARouter.getInstance().build("/app/IncomeWithdrawActivity").navigation(mContext);
                break;
            case 156:
                ARouter.getInstance().build("/app/MoreKtvActivity").navigation(requireContext());
                break;
            case 157:
                ARouter.getInstance().build("/app/MainActivity").withInt("jumpTab", 2).navigation(getActivity());
                break;
            case 158:
            case 159:
            case 160:
            case 161:
            case 162:
            case 163:
            case 169:
                ARouter.getInstance().build("/app/MainActivity").withInt("jumpTab", 3).navigation(getActivity());
                break;
            case 166:
                MobAgentUtils.addAgent(mContext, "xqd_2022report_task");
                ARouter.getInstance().build("/app/WebActivity")
                        .withString("Web", NetContants.getH5URL() + "/album/pages/annual-report/index")
                        .navigation(mContext);
                break;
            case 168:
                MobAgentUtils.addAgent(mContext, "xqd_daytask_humanavatar");
                // Opens the camera-or-album chooser with a page label used by the chooser; the
                // selected file is passed to an empty listener.
                DialogShowCameraChooseManage.newInstance()
                        .addListener(file -> {

                        })
                        .showCameraChooseDialog(mContext, "等级任务-上传真人头像");

                break;
            case 500:
                MobAgentUtils.addAgent(mContext, "xqd_daytask_walk3000");
                ARouter.getInstance().build("/app/HealthyStepsActivity").navigation(mContext);
                break;
            case 501:
                MobAgentUtils.addAgent(mContext, "xqd_daytask_walk6000");
                ARouter.getInstance().build("/app/HealthyStepsActivity").navigation(mContext);
                break;
            case 502:
                MobAgentUtils.addAgent(mContext, "xqd_daytask_drink");
                ARouter.getInstance().build("/app/DrinkWaterActivity").navigation(mContext);
                break;
            case 503:
                MobAgentUtils.addAgent(mContext, "xqd_daytask_sleep");
                ARouter.getInstance().build("/app/SleepActivity").navigation(mContext);
                break;
            case 504:
                MobAgentUtils.addAgent(mContext, "xqd_daytask_share");
                ARouter.getInstance().build("/app/HealthSignActivity").navigation(mContext);
                break;
            case 506:
                RegisterUserGuideUtil.showGuideUserIntroDialog(mContext);
                break;
            case 508:
            case 509:
            case 510:
                // Integer.valueOf throws NumberFormatException when the stored uid is not numeric.
                // Gender 1 maps to the first label and any other value to the second.
                ARouter.getInstance().build("/app/UserGroupActivity").withInt("uid", Integer.valueOf(UserConfig.getInstance().getUid()))
                        .withString("nickName", UserConfig.getInstance().getNickName())
                        .withString("gender", UserConfig.getInstance().getGender() == 1 ? "男" : "女")
                        .navigation(mContext);
                break;
            default:
                // Any id without its own case opens the main screen through toMain with 1.
                ActivityConTroller.toMain(getActivity(), 1);
                break;
        }
    }

    @Override
    public void clickWithdrawalTask(int position) {
        if (!(adapter.getDataList().get(position) instanceof WithdrawHomeBean.TasksBean)) {
            return;
        }
        int taskId = ((WithdrawHomeBean.TasksBean) this.adapter.getDataList().get(position)).getId();
        // The row's URL is used only by case 100, which appends the user's uid to it as a from_uid
        // query.
        String url = ((WithdrawHomeBean.TasksBean) this.adapter.getDataList().get(position)).getUrl();
        switch (taskId) {
            case 112:
                MobAgentUtils.addAgent(mContext, "xqd_leveltask_withdraw_task_checkunit");
                ARouter.getInstance().build("/app/WebActivity")
                        .withString("Web", NetContants.getH5URL() + "/album/pages/shop/gatecory")
                        .navigation(mContext);
                break;
            case 103:
                MobAgentUtils.addAgent(mContext, "xqd_leveltask_withdraw_task_createlivehouse");
                ARouter.getInstance().build("/app/MoreKtvActivity").navigation(mContext);
                break;
            case 102:
                MobAgentUtils.addAgent(mContext, "xqd_leveltask_withdraw_task_createlive");
                LiveBaseUtil.toCreateLive(mContext, false);
                break;
            case 105:
                ARouter.getInstance().build("/app/GoldLotteryActivity").navigation(mContext);
                break;
            case 101:
                MobAgentUtils.addAgent(mContext, "xqd_leveltask_withdraw_task_watchad");
                // Ad gating works in seconds. Up to 30 watches, an ad loads only after the stored
                // cool-down time; AD_TIME_INTERVAL reads 0 before first use, so the first tap
                // loads.
                long nowStamp = System.currentTimeMillis() / 1000;
                if (watchFrequency <= 30) {
                    long adTimeInterval = SpManager.getUserInstance().getLong(SpContants.AD_TIME_INTERVAL);
                    if (nowStamp > adTimeInterval) {
                        //设置失效点
                        if (watchFrequency == 5 || watchFrequency == 10 || watchFrequency == 15 || watchFrequency == 25) {
                            long expireTime = nowStamp + 1800;
                            SpManager.getUserInstance().putLong(SpContants.AD_TIME_INTERVAL, expireTime);
                        }
                        WithdrawalAdHelper.getInstance().loadMGoAd(mContext, watchFrequency);
                    } else {
                        // Shows the current watchFrequency formatted into the message in place of
                        // %d.
                        DialogManage.getInstance().showWithdrawalAdIntervalDialog(mContext, String.format("您今天最多还可以看%d条广告，但是当前没有新的广告了，请30分钟以后再试", watchFrequency));
                    }
                } else {
                    MobAgentUtils.addAgent(mContext, "xqd_withdraw_task_watchad_10notice");
                    // Once the count is above 30, the next midnight is stored again, so initViews
                    // resets the count only after that time passes.
                    SpManager.getUserInstance().putLong(SpContants.AD_TIME_TOMORROW_TIME, ToolsUtils.getTomorrowTime());
                    DialogManage.getInstance().showWithdrawalAdIntervalDialog(mContext, "今日看广告奖励已达上限，请明天再看吧");
                }
                break;
            case 104:
                MobAgentUtils.addAgent(mContext, "xqd_leveltask_withdraw_task_publish");
                DiscoveryPublishActivity.startSelfForDynamic(mContext, null);
                break;
            case 100:
                MobAgentUtils.addAgent(mContext, "xqd_leveltask_withdraw_task_invitenew");
                ShareUtils.shareUrlToWechat(mContext,
                        url + "?from_uid=" +  UserConfig.getInstance().getUid(), R.mipmap.icon_login_sqrt,
                        ShareUtils.getShareTitleOneFromAge(),
                        "交友学习，快乐生活！", null);
                break;
            default:
                break;
        }
    }


    /**
     * Maps task ids to tracking keys for clickTask; ids not listed log nothing. Task 120 logs here
     * and again inside its own case in clickTask with a different key.
     */
    private void addMobEvent(int taskId) {
        switch (taskId) {
            case 100:
                MobAgentUtils.addAgent(mContext, "xqd_daytask_mrqd_tofinish");
                break;
            case 101:
                MobAgentUtils.addAgent(mContext, "xqd_daytask_fbdt_tofinish");
                break;
            case 102:
                MobAgentUtils.addAgent(mContext, "xqd_daytask_pl_tofinish");
                break;
            case 103:
                MobAgentUtils.addAgent(mContext, "xqd_daytask_dz_tofinish");
                break;
            case 104:
                MobAgentUtils.addAgent(mContext, "xqd_daytask_yqxr_tofinish");
                break;
            case 105:
                MobAgentUtils.addAgent(mContext, "xqd_nbtask_grxx_tofinish");
                break;
            case 107:
                MobAgentUtils.addAgent(mContext, "xqd_nbtask_bdsjh_tofinish");
                break;
            case 108:
                MobAgentUtils.addAgent(mContext, "xqd_sprcialtask_bdwxh_tofinish");
                break;
            case 110:
                MobAgentUtils.addAgent(mContext, "xqd_nbtask_fbdt_tofinish");
                break;
            case 111:
                MobAgentUtils.addAgent(mContext, "xqd_nbtask_pl_tofinish");
                break;
            case 113:
                MobAgentUtils.addAgent(mContext, "xqd_nbtask_gzdy_tofinish");
                break;
            case 114:
                MobAgentUtils.addAgent(mContext, "xqd_nbtask_dylt_tofinish");
                break;
            case 115:
                MobAgentUtils.addAgent(mContext, "xqd_nbtask_sxh_tofinish");
                break;
            case 116:
                MobAgentUtils.addAgent(mContext, "xqd_nbtask_jqz_tofinish");
                break;
            case 117:
                MobAgentUtils.addAgent(mContext, "xqd_nbtask_kzb_tofinish");
                break;
            case 118:
                MobAgentUtils.addAgent(mContext, "xqd_nbtask_lzp_tofinish");
                break;
            case 119:
                MobAgentUtils.addAgent(mContext, "xqd_nbtask_zyj_tofinish");
                break;
            case 120:
                MobAgentUtils.addAgent(mContext, "xqd_nbtask_gzgzh_tofinish");
                break;
            case 121:
                MobAgentUtils.addAgent(mContext, "xqd_daytask_zffx_tofinish");
                break;
            case 122:
                MobAgentUtils.addAgent(mContext, "xqd_daytask_zyj_tofinish");
                break;
            case 123:
                MobAgentUtils.addAgent(mContext, "xqd_daytask_dylt_tofinish");
                break;
            case 124:
                MobAgentUtils.addAgent(mContext, "xqd_daytask_sxh_tofinish");
                break;
            case 125:
                MobAgentUtils.addAgent(mContext, "xqd_daytask_qzfy_tofinish");
                break;
            case 129:
                MobAgentUtils.addAgent(mContext, "xqd_daytask_kzb_tofinish");
                break;
            case 130:
                MobAgentUtils.addAgent(mContext, "xqd_sprcialtask_xxts_tofinish");
                break;
            default:
                break;
        }
    }

    /**
     * Moves the app bar so the header view sits at the top by setting the behavior offset to minus
     * the header's Y. Example: a header at y=240 gives offset -240, which shifts the bar up 240
     * pixels. Nothing happens if the app bar's behavior is not an AppBarLayout.Behavior.
     */
    public void scrollToTop(AppBarLayout appBarLayout, View appBarHeaderCl) {
        CoordinatorLayout.LayoutParams layoutParams = ((CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams());
        CoordinatorLayout.Behavior behavior = layoutParams.getBehavior();
        if (behavior instanceof AppBarLayout.Behavior) {
            AppBarLayout.Behavior appBarLayoutBehavior = (AppBarLayout.Behavior) behavior;
            float abc = appBarHeaderCl.getY();
            Log.d("gradeScrollToTop", "gradeScrollToTop y: " + abc + "  height: " + appBarHeaderCl.getHeight());
            appBarLayoutBehavior.setTopAndBottomOffset((int) -abc);
        }
    }

    /**
     * 获取签到信息
     */
    private void getSign() {
        // The sign list is always requested with a cumulative value of 0.
        int cumulativeSign = 0;
        ProgressDialog.show(mContext, true, "数据加载中");
        // On failure the progress dialog shown above is cancelled by the error consumer.
        RetrofitManager.getRetrofit().create(IMainApi.class).getSignList(cumulativeSign).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<NewSignBean>(mContext) {
                    @Override
                    public void onSuccess(NewSignBean data) throws Exception {
                        super.onSuccess(data);
                        ProgressDialog.cancel();
                        // Shown through the child fragment manager under the tag "sign", so the
                        // dialog is tied to this fragment's lifecycle.
                        UserSignDialog signDialog = UserSignDialog.Companion.newInstance(data, "等级");
                        signDialog.show(getChildFragmentManager(), "sign");
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int errorCode, String message) throws Exception {
                        // Cancels the progress dialog shown above, then leaves error handling to
                        // the base consumer.
                        ProgressDialog.cancel();
                        return super.onErrorAll(errorCode, message);
                    }
                });
    }


    /**
     * Builds a dialog at 0.8 width whose confirm button repeats task 108's bind flow, checking for
     * the WeChat client first. Both buttons dismiss the dialog through OnClickDismissListener, and
     * cancel does nothing else.
     */
    private void showBindWechatDialog() {
        ADialog.newBuilder().width(0.8F)
                .with(mContext)
                .layoutId(R.layout.dialog_ambassador_save)
                .viewText(R.id.tvTitle, "绑定微信号")
                .viewText(R.id.tvContent, "请先绑定微信号后再关注微信公众账号\n才可以接收微信消息提醒。")
                .viewText(R.id.tvSure, "绑定微信号")
                .viewText(R.id.tvCancel, "取消")
                .viewOnClickDismissListener(R.id.tvSure, new OnClickDismissListener() {
                    @Override
                    public void onClick(View dialog, View view) {
                        if (!WXUtil.isWXAppInstalled(mContext)) {
                            Toast.makeText(mContext, "未安装微信客户端!", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        SpContants.getInstance().isBandWeChat = true;
                        WXUtil.sendAuth(mContext);
                    }
                })
                .viewOnClickDismissListener(R.id.tvCancel, new OnClickDismissListener() {
                    @Override
                    public void onClick(View dialog, View view) {

                    }
                }).create().show();
    }

    private void wxLoginBusiness(String code) {
        // Sends the auth code from the bind broadcast to UserConfig.bindWechat; only a successful
        // response stores ISBANDWECHAT as 1, and failures are left to the consumer's default
        // handling.
        UserConfig.bindWechat(mContext, code, new JsonConsumer<ChangeAccountMainEntity>(mContext) {
            @Override
            public void onSuccess(ChangeAccountMainEntity bean) throws Exception {
                super.onSuccess(bean);
                UserConfig.getInstance().setInt("ISBANDWECHAT", 1);
            }
        });
    }

    /**
     * Static helper that builds a WeChat mini program launch request for the release build at the
     * given path. The current time in milliseconds serves as the transaction id, and the request
     * is sent through an IWXAPI created for the fixed app id.
     */
    public static void launchBusinessMiniProgram(Context context, String path) {
        final String MINI_PROGRAM_APPID = "YOUR_WECHAT_APP_ID";
        final String MINI_PROGRAM_ID_RELEASE = "YOUR_MINI_PROGRAM_ID";
        IWXAPI mWxApi = WXAPIFactory.createWXAPI(context, MINI_PROGRAM_APPID);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.userName = MINI_PROGRAM_ID_RELEASE;
        req.path = path;
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        mWxApi.sendReq(req);
    }

    @Override
    public void clickLiveTask(int position) {
        // Rows that are not live tasks are ignored, and a live task opens the live room only when
        // its liveId is positive.
        if (!(adapter.getDataList().get(position) instanceof LiveTaskMainBean.TaskBean)) {
            return;
        }
        LiveTaskMainBean.TaskBean task = (LiveTaskMainBean.TaskBean) adapter.getDataList().get(position);
        if (task != null) {
            int liveId = task.liveId;
            if (liveId > 0) {
                ActivityConTroller.jumpLive(mContext, liveId);
            }
        }
    }
}
