/*
 * Drives the level-task screen. It shows the user's level carousel above one mixed list of section
 * header strings and task beans, and sends each tapped task to a screen, an ad, a dialog or a
 * network call. Each resume starts a chain of three requests. The cash-task observer stores its
 * tasks and requests live tasks. The live-task observer stores those and requests the score tasks.
 * The score observer then filters and assembles the list from whatever the earlier steps stored.
 * Level-up, level-down and credit-reward dialogs come from the score data, and a daily counter
 * kept in user preferences limits the cash ad task.
 */
package com.eltaria.grade;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.bytedance.sdk.commonsdk.biz.proguard.ra.PermissionRequest;
import com.google.android.material.appbar.AppBarLayout;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.common.ADialog;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.ads.MGAdsCallBack;
import com.eltaria.ads.MGAdsManager;
import com.eltaria.base.common.IBaseApi;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.SpContants;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.bean.AppConfigBean;
import com.eltaria.bean.ChangeAccountMainEntity;
import com.eltaria.bean.LiveTaskMainBean;
import com.eltaria.bean.NewSignBean;
import com.eltaria.broadcast.XReceiver;
import com.eltaria.common.net.IAppApi;
import com.eltaria.common.widget.ActivityBannerView;
import com.eltaria.common.widget.ScoreLevelView;
import com.eltaria.discovery.activity.DiscoveryPublishActivity;
import com.eltaria.found.UserSignDialog;
import com.eltaria.gold.bean.WithdrawHomeBean;
import com.eltaria.gold.datasource.GoldViewModel;
import com.eltaria.grade.adapter.GradeDailyTaskAdapter;
import com.eltaria.grade.bean.GradeRestEntity;
import com.eltaria.grade.bean.ScoreLevelEntity;
import com.eltaria.grade.bean.ScoreTaskEntity;
import com.eltaria.home.RegisterUserGuideUtil;
import com.eltaria.home.datasource.IMainApi;
import com.eltaria.live.net.ILiveApi;
import com.eltaria.login.util.DialogShowCameraChooseManage;
import com.eltaria.login.util.ShareUtils;
import com.eltaria.login.util.WXUtil;
import com.eltaria.mine.entity.MineActivityEntity;
import com.eltaria.mine.viewmodel.UserViewModel;
import com.eltaria.net.IRecAgentApi;
import com.eltaria.net.NetContants;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.AppToast;
import com.eltaria.util.BaseGoldRechargeDialog;
import com.eltaria.util.DialogLiveWindowIntercept;
import com.eltaria.util.DialogV700Manage;
import com.eltaria.util.LiveBaseUtil;
import com.eltaria.util.NotificationUtil;
import com.eltaria.util.TaskExpDialogUtil;
import com.eltaria.util.TaskGuideManager;
import com.eltaria.util.TaskParserHelp;
import com.eltaria.util.ToolsUtils;
import com.eltaria.utlis.DialogManage;
import com.eltaria.utlis.UpgradeDialog;
import com.eltaria.widget.flow.TopicEntity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * Also acts as the task adapter's click listener. The adapter reports only a position, so each
 * click method reads the item at that position from the adapter's current list and checks its type
 * before acting. A position holding a header string or another bean type is ignored.
 */
public class GradeMainFragment extends BaseFragment implements GradeDailyTaskAdapter.OnTaskClickListener {

    /**
     * Both view models are created in loadData with this fragment as their owner. Methods that use
     * them, such as refershData, exeResume and the bind callback, assume loadData has already run.
     */
    private UserViewModel userViewModel;
    private GoldViewModel goldViewModel;

    private RecyclerView taskRv;
    private GradeDailyTaskAdapter adapter;
    private ScoreLevelView scoreLevelView;
    private SVGAImageView mSVGAIV;
    /**
     * This view sits in the page layout, not in a dialog, so the credit-reward animation plays
     * over the page after that dialog closes. It is made visible only when decoding succeeds and
     * hidden again on a decode error.
     */
    private SVGAImageView goldSVGA;
    private LinearLayout svgaBGLL;
    private String svgaUrl;
    /**
     * True from onStop until the next exeResume. The gold animation's finish callback reads it so
     * the gift guide is not opened on a page that is no longer in the foreground.
     */
    private boolean isStop = false;
    /**
     * Set, together with the rule link below, from every non-null score update; no other code in
     * this class writes them.
     */
    private String invitedCode;
    private String invitedUrl;
    private ActivityBannerView activityBannerView;
    private AppBarLayout scrollAppbar;
    private TextView tvNowLevelVip;
    /**
     * Guards the type 0 upgrade toast. The constant 1 is added the first time that dialog is
     * shown, so later score updates on the same fragment instance skip it. A new fragment instance
     * starts with an empty set.
     */
    private HashSet<Integer> showUpgradeSet = new HashSet<>();
    private String ruleUrl;

    /**
     * Overwritten from the arguments in initParams. Bundle.getString returns null when the key is
     * absent, so this field can be null when arguments exist without that key, despite the empty
     * default.
     */
    private String taskParent = "";

    /**
     * 当前任务等级
     */
    int currentLevelId  = -1;

    /**
     * Taken from the "completeTaskId" argument, and 0 when the arguments exist but lack that key.
     */
    int completeTaskId;
    /**
     * Written by the live-task observer and placed inside the super-task section. A null live
     * response leaves the list from the previous fetch in place.
     */
    private List<LiveTaskMainBean.TaskBean> liveTaskList;
    /**
     * Written by the cash-task observer only when the response has tasks. The score observer puts
     * it in place of the entity's own withdrawal tasks whenever it is non-empty.
     */
    private List<WithdrawHomeBean.TasksBean> withdrawTaskList;

    /**
     * Day-task tallies from the score observer. taskTotal is reassigned to the day-task count on
     * each update, and completeTaskNumber is incremented once for every day task whose done flag
     * is 1.
     */
    private int completeTaskNumber = 0;
    private int taskTotal = 0;

    /**
     * Passes the bundle through as the fragment arguments, which initParams reads for
     * completeTaskId and taskParent. A null bundle leaves both fields at their declared defaults.
     */
    public static GradeMainFragment newInstance(Bundle bundle) {

        GradeMainFragment fragment = new GradeMainFragment();

        fragment.setArguments(bundle);

        return fragment;
    }
    /**
     * Number of the next cash-task ad to watch today, starting at 1. initViews loads it from
     * AD_FREQUENCY, and clickWithdrawalTask increases and saves it after each rewarded close.
     */
    private int watchFrequency = 1;

    /**
     * Level-up data held back by showGradeRestDialog when it cannot show yet. The sign dialog's
     * dismiss callback passes it back in, and the close button of the standard reward dialog sets
     * it to null.
     */
    GradeRestEntity upgradeEntity;

    /**
     * Allow-list of grade task ids this screen may display. The score observer removes any new,
     * advanced, super, year, day, many-days or special task whose id is missing here. The block
     * below fills it on every construction, so whether the ad-gated id is included depends on the
     * app config when the fragment is created, not when the list is shown.
     */
    final List<Integer> tasks = new ArrayList<>();
    {
        tasks.clear();
        // Adds every id from 101 to 130 inclusive. The explicit additions that follow extend the
        // list with the ids outside that range that the click handler supports.
        for (int i = 101; i <= 130; i++) {
            tasks.add(i);
        }
        tasks.add(120);
        tasks.add(138);
        tasks.add(139);
        tasks.add(140);
        tasks.add(141);
        tasks.add(143);
        tasks.add(144);
        tasks.add(146);
        tasks.add(148);
        tasks.add(149);
        tasks.add(150);

        tasks.add(151);
        tasks.add(152);
        tasks.add(153);
        tasks.add(154);
        tasks.add(155);
        tasks.add(156);
        tasks.add(157);
        tasks.add(158);
        tasks.add(159);
        tasks.add(160);
        tasks.add(161);
        tasks.add(162);
        tasks.add(163);
        tasks.add(166);
        tasks.add(168);
        tasks.add(169);
        tasks.add(170);
        tasks.add(171);
        // 激励视频任务仅在允许展示广告时加入
        if (AppConfigBean.getData().appConfig.isShowAds(8))
            tasks.add(172);
        tasks.add(173);
        tasks.add(174);
        tasks.add(175);
        tasks.add(176);
        tasks.add(177);
        tasks.add(178);
        tasks.add(179);
        tasks.add(180);

        tasks.add(186);

        // 运动健康
        tasks.add(500); // 运动健康- 走路3000步
        tasks.add(501); // 运动健康- 走路6000步
        tasks.add(502); // 运动健康- 喝水
        tasks.add(503); // 运动健康- 睡眠
        tasks.add(504); // 运动健康- 运动打卡
        tasks.add(506); // 自我介绍
        tasks.add(508);
        tasks.add(509);
        tasks.add(510);
        tasks.add(511);
        tasks.add(512);
    }

    /**
     * Public no-argument constructor, which Android needs to recreate the fragment. The field
     * initializers and the task-id block run before its body, so the allow-list is ready as soon
     * as construction ends.
     */
    public GradeMainFragment() {

    }

    @Override
    public Object layout() {
        return R.layout.activity_grade;
    }

    /**
     * Registers one receiver for two local broadcast actions, then reads the launch arguments. The
     * receiver compares the full action string, package name plus suffix, so for package p a bind
     * event must arrive as p.wx.bind and a refresh as p.grade.refresh.
     */
    @Override
    public void initParams() {
        broadcastManager.register(new XReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if ((mContext.getPackageName() + ".wx.bind").equals(action)) {
                    String code = intent.getStringExtra("code");
                    // A bind broadcast without an auth code is dropped. Otherwise the code and the
                    // open id extra go to the bind request, whose success reloads the score tasks.
                    if (TextUtils.isEmpty(code))
                        return;
                    wxLoginBusiness(code, intent.getStringExtra("wxOpenId"));
                } else if ((mContext.getPackageName() + ".grade.refresh").equals(action)) {
                    refershData();
                }
            }
        }, ".wx.bind", ".grade.refresh");

        Bundle bundle = getArguments();
        if (bundle != null) {
            completeTaskId = bundle.getInt("completeTaskId", 0);
            taskParent = bundle.getString("taskParent");

        }
    }

    /**
     * Binds the views, attaches the task adapter and loads the daily ad counter. The VIP label
     * starts from the user's SVIP flag. The carousel listener set in the score observer later
     * switches it for each page.
     */
    @Override
    public void initViews(View rootView) {
        getTitleBarHelper().hideTitleBar();
        taskRv = rootView.findViewById(R.id.taskRv);
        scoreLevelView = rootView.findViewById(R.id.scoreLevelView);
        mSVGAIV = rootView.findViewById(R.id.mSVGAIV);
        goldSVGA = rootView.findViewById(R.id.goldSVGA);
        svgaBGLL = rootView.findViewById(R.id.svgaBGLL);
        activityBannerView = rootView.findViewById(R.id.activityBannerView);
        scrollAppbar = rootView.findViewById(R.id.scrollAppbar);
        tvNowLevelVip = rootView.findViewById(R.id.tvNowLevelVip);
        tvNowLevelVip.setVisibility(UserConfig.getInstance().getIsSVip() ? View.VISIBLE : View.GONE);
        adapter = new GradeDailyTaskAdapter(mContext, this);
        taskRv.setLayoutManager(new LinearLayoutManager(mContext));
        taskRv.setAdapter(adapter);
        // The stored value is compared against seconds, not milliseconds, so the key must hold a
        // seconds timestamp; an absent key reads back as 0 and resets the counter.
        long timeInterVal = SpManager.getUserInstance().getLong(SpContants.AD_TIME_TOMORROW_TIME);
        if (System.currentTimeMillis() / 1000 >= timeInterVal) {
            // Once the stored next-day time has passed, the daily ad counter starts again at 1; it
            // is written before the read below so the field picks up the reset value. The next
            // midnight is stored so later opens on the same day keep the count.
            SpManager.getUserInstance().putInt(SpContants.AD_FREQUENCY, 1);
            SpManager.getUserInstance().putLong(SpContants.AD_TIME_TOMORROW_TIME, ToolsUtils.getTomorrowTime());
        }
        watchFrequency = SpManager.getUserInstance().getInt(SpContants.AD_FREQUENCY, 1);
    }

    /**
     * Decodes an SVGA asset from the remote file host followed by the given path and plays it loop
     * times in svgIv. When that playback finishes, it calls itself again with the "after" asset
     * path and a loop count of -1, so the intro is followed by the second asset. A decode error is
     * ignored, and a malformed URL is caught and printed, leaving the view unchanged.
     */
    private void playBaiyinAnim(SVGAImageView svgIv, String url, int loop) {
        try {
            SVGAParser p = new SVGAParser(svgIv.getContext());
            p.decodeFromURL(new URL(NetContants.getRemoteFileUrl() + url), new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity videoEntity) {
                    svgIv.setImageDrawable(new SVGADrawable(videoEntity));
                    svgIv.setLoops(loop);
                    svgIv.setCallback(new SVGACallback() {
                        @Override
                        public void onPause() {
                        }

                        @Override
                        public void onStep(int i, double v) {
                        }

                        @Override
                        public void onFinished() {
                            playBaiyinAnim(svgIv, mContext.getString(R.string.remote_file_url_baiyin_grade_after), -1);
                        }

                        @Override
                        public void onRepeat() {
                        }
                    });
                    svgIv.startAnimation();
                }

                @Override
                public void onError() {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the view models and registers three observers, with the fragment itself as lifecycle
     * owner. The withdraw-data observer requests live tasks, and the live-task observer requests
     * score tasks. This method only wires the chain; exeResume starts it on every resume, so
     * returning to the page rebuilds the list.
     */
    @Override
    public void loadData() {
        activityBannerView.init();



        userViewModel = new ViewModelProvider(this, new UserViewModel.Factory
                (requireActivity().getApplication())).get(UserViewModel.class);

        goldViewModel = new ViewModelProvider(this, new GoldViewModel.Factory
                (requireActivity().getApplication())).get(GoldViewModel.class);

        // Rebuilds the whole adapter list from one score update. It filters the task lists in
        // place against the allow-list, then adds a header string and that section's tasks for
        // each non-empty section, numbering every section from 1. It shows at most one toast
        // dialog and finally replaces the adapter data. A null update returns before anything
        // changes.
        Observer<ScoreTaskEntity> gradeObserver = new Observer<ScoreTaskEntity>() {
            @Override
            public void onChanged(ScoreTaskEntity mainEntity) {
                List<Object> item = new ArrayList<>();
                if (mainEntity == null) {
                    return;
                }

                scoreLevelView.bindData(mainEntity);

                invitedCode = mainEntity.getInvitedCode();
                invitedUrl = mainEntity.getInvitedUrl();
                ruleUrl = mainEntity.getRuleUrl();

                // Removal goes through the iterator, so the server's lists are shortened in place
                // without a ConcurrentModificationException. For example, a list with ids 100, 101
                // and 200 keeps only 101, because 100 and 200 are not in the allow-list.
                if (mainEntity.getNewTasks() != null) {
                    for (Iterator<ScoreTaskEntity.GradeTasksBean> iterator = mainEntity.getNewTasks().iterator(); iterator.hasNext(); ) {
                        ScoreTaskEntity.GradeTasksBean tasksBean = iterator.next();
                        if (!tasks.contains(tasksBean.getId())) {
                            iterator.remove();
                        }
                    }
                }
                if (mainEntity.getAdvancedTasks() != null) {
                    for (Iterator<ScoreTaskEntity.GradeTasksBean> iterator = mainEntity.getAdvancedTasks().iterator(); iterator.hasNext(); ) {
                        ScoreTaskEntity.GradeTasksBean tasksBean = iterator.next();
                        if (!tasks.contains(tasksBean.getId())) {
                            iterator.remove();
                        }
                    }
                }
                if (mainEntity.getSuperTasks() != null) {
                    for (Iterator<ScoreTaskEntity.GradeTasksBean> iterator = mainEntity.getSuperTasks().iterator(); iterator.hasNext(); ) {
                        ScoreTaskEntity.GradeTasksBean tasksBean = iterator.next();
                        if (!tasks.contains(tasksBean.getId())) {
                            iterator.remove();
                        }
                    }
                }
                if (mainEntity.getYearTasks() != null) {
                    for (Iterator<ScoreTaskEntity.GradeTasksBean> iterator = mainEntity.getYearTasks().iterator(); iterator.hasNext(); ) {
                        ScoreTaskEntity.GradeTasksBean tasksBean = iterator.next();
                        if (!tasks.contains(tasksBean.getId())) {
                            iterator.remove();
                        }
                    }
                }
                if (mainEntity.getDayTasks() != null) {
                    for (Iterator<ScoreTaskEntity.GradeTasksBean> iterator = mainEntity.getDayTasks().iterator(); iterator.hasNext(); ) {
                        ScoreTaskEntity.GradeTasksBean tasksBean = iterator.next();
                        if (!tasks.contains(tasksBean.getId())) {
                            iterator.remove();
                        }
                    }
                }

                if (mainEntity.getManyDaysTasks() != null) {
                    for (Iterator<ScoreTaskEntity.GradeTasksBean> iterator = mainEntity.getManyDaysTasks().iterator(); iterator.hasNext(); ) {
                        ScoreTaskEntity.GradeTasksBean tasksBean = iterator.next();
                        if (!tasks.contains(tasksBean.getId())) {
                            iterator.remove();
                        }
                    }
                }

                if (mainEntity.getSpecialTasks() != null) {
                    for (Iterator<ScoreTaskEntity.GradeTasksBean> iterator = mainEntity.getSpecialTasks().iterator(); iterator.hasNext(); ) {
                        ScoreTaskEntity.GradeTasksBean tasksBean = iterator.next();
                        if (!tasks.contains(tasksBean.getId())) {
                            iterator.remove();
                        }
                    }
                }

                // 将提现任务数据插入进去
                if (withdrawTaskList != null && !withdrawTaskList.isEmpty()) {
                    // Only a non-empty stored cash list replaces the entity's withdrawal tasks.
                    // Otherwise the score response's own withdrawal tasks, if any, are used for
                    // the cash section.
                    mainEntity.setWithdrawalTasks(withdrawTaskList);
                }

                // The order of the blocks below fixes the section order: advanced, year, new,
                // super, day, cash, many-days, special, group-owner, achievement, then live. Each
                // non-empty section adds a header string followed by its beans. Numbering restarts
                // at 1 in every section, so several sections can each show a task number 1.
                if (mainEntity.getAdvancedTasks() != null && !mainEntity.getAdvancedTasks().isEmpty()) {
                    item.add("新手进阶任务");
                    for (int i = 0; i < mainEntity.getAdvancedTasks().size(); i++) {
                        mainEntity.getAdvancedTasks().get(i).setTaskNumber(i + 1);
                    }

                    item.addAll(mainEntity.getAdvancedTasks());
                }

                if (mainEntity.getYearTasks() != null && !mainEntity.getYearTasks().isEmpty()) {
                    item.add("新年任务");
                    for (int i = 0; i < mainEntity.getYearTasks().size(); i++) {
                        mainEntity.getYearTasks().get(i).setTaskNumber(i + 1);
                    }

                    item.addAll(mainEntity.getYearTasks());
                }

                if (mainEntity.getNewTasks() != null && !mainEntity.getNewTasks().isEmpty()) {

                    item.add("新手任务");
                    for (int i = 0; i < mainEntity.getNewTasks().size(); i++) {
                        mainEntity.getNewTasks().get(i).setTaskNumber(i + 1);
                    }

                    item.addAll(mainEntity.getNewTasks());
                }

                if (mainEntity.getSuperTasks() != null && !mainEntity.getSuperTasks().isEmpty()) {
                    item.add("超级任务");

                    for (int i = 0; i < mainEntity.getSuperTasks().size(); i++) {
                        mainEntity.getSuperTasks().get(i).setTaskNumber(i + 1);
                    }


                    // Live-room tasks go between the super header and the super tasks, and only
                    // when the super section itself is non-empty. With no super tasks they are not
                    // listed at all, even if live tasks were fetched.
                    if (liveTaskList != null && !liveTaskList.isEmpty())
                        item.addAll(liveTaskList);

                    item.addAll(mainEntity.getSuperTasks());
                }


                if (mainEntity.getDayTasks() != null && !mainEntity.getDayTasks().isEmpty()) {
                    item.add("每日任务");

                    // Example: with four day tasks of which two have done equal to 1, taskTotal
                    // becomes 4 and completeTaskNumber rises by 2 during this pass.
                    taskTotal = mainEntity.getDayTasks().size();
                    for (int i = 0; i < mainEntity.getDayTasks().size(); i++) {
                        mainEntity.getDayTasks().get(i).setTaskNumber(i + 1);
                        if (mainEntity.getDayTasks().get(i).getDone() == 1) {
                            completeTaskNumber++;
                        }
                    }

                    item.addAll(mainEntity.getDayTasks());
                }

                if (mainEntity.getWithdrawalTasks() != null && !mainEntity.getWithdrawalTasks().isEmpty()) {
                    item.add("现金任务");
                    for (int i = 0; i < mainEntity.getWithdrawalTasks().size(); i++) {
                        mainEntity.getWithdrawalTasks().get(i).setWithdrawTaskNumber(i + 1);
                    }

                    item.addAll(mainEntity.getWithdrawalTasks());
                }

                if (mainEntity.getManyDaysTasks() != null && !mainEntity.getManyDaysTasks().isEmpty()) {

                    item.add("多日任务");
                    for (int i = 0; i < mainEntity.getManyDaysTasks().size(); i++) {
                        mainEntity.getManyDaysTasks().get(i).setTaskNumber(i + 1);
                    }

                    item.addAll(mainEntity.getManyDaysTasks());
                }

                if (mainEntity.getSpecialTasks() != null && !mainEntity.getSpecialTasks().isEmpty()) {

                    item.add("特殊任务");
                    for (int i = 0; i < mainEntity.getSpecialTasks().size(); i++) {
                        mainEntity.getSpecialTasks().get(i).setTaskNumber(i + 1);
                    }

                    item.addAll(mainEntity.getSpecialTasks());
                }
                // The group-owner, achievement and live sections are not filtered against the
                // allow-list, so every task the server sends for them is listed and numbered.
                if (mainEntity.getGroupOwnerTasks() != null && !mainEntity.getGroupOwnerTasks().isEmpty()) {

                    item.add("群主任务");
                    for (int i = 0; i < mainEntity.getGroupOwnerTasks().size(); i++) {
                        mainEntity.getGroupOwnerTasks().get(i).setTaskNumber(i + 1);
                    }

                    item.addAll(mainEntity.getGroupOwnerTasks());
                }
                if (mainEntity.getAchievementTasks() != null && !mainEntity.getAchievementTasks().isEmpty()) {

                    item.add("成就任务");
                    for (int i = 0; i < mainEntity.getAchievementTasks().size(); i++) {
                        mainEntity.getAchievementTasks().get(i).setTaskNumber(i + 1);
                    }

                    item.addAll(mainEntity.getAchievementTasks());
                }
                if (mainEntity.getLiveTasks() != null && !mainEntity.getLiveTasks().isEmpty()) {

                    item.add("直播任务");
                    for (int i = 0; i < mainEntity.getLiveTasks().size(); i++) {
                        mainEntity.getLiveTasks().get(i).setTaskNumber(i + 1);
                    }
                    item.addAll(mainEntity.getLiveTasks());
                }
                // Walks the toasts in order and handles the first one whose type is 0 or 3, then
                // leaves the loop; other types are skipped. Type 0 shows the upgrade dialog only
                // once per fragment instance, but still ends the loop when it was already shown. A
                // type 3 toast later in the same update is therefore not handled.
                if (mainEntity.getToast() != null) {

                    for (int i = 0; i < mainEntity.getToast().size(); i++) {
                        ScoreTaskEntity.ToastBean toastBean = mainEntity.getToast().get(i);
                        if (toastBean.getType() == 0) {
                            if (!showUpgradeSet.contains(1)) {
                                showUpgradeSet.add(1);
                                UpgradeDialog.showUpgradeDialog(mContext, toastBean);
                            }
                            break;
                        }else if(toastBean.getType() == 3){
                            // The degrade toast is copied into a GradeRestEntity so the degrade
                            // dialog reads the same getters as the level-up dialogs. Its coin
                            // amount becomes level_coins and appears in the deduction text.
                            GradeRestEntity restEntity = new GradeRestEntity();
                            restEntity.setLevel_coins(toastBean.getCoins());
                            restEntity.setTitleIcon(toastBean.getTitleIcon());
                            restEntity.setTitle(toastBean.getTitle());
                            restEntity.setOld_level_icon(toastBean.getOldLevelIcon());
                            restEntity.setNew_level_icon(toastBean.getNewLevelIcon());
                            restEntity.setNewLevel(toastBean.getNewLevel());
                            restEntity.setActivityUrl(toastBean.getUrl());
                            showGradeLevelDegradeDialog(restEntity);
                            break;
                        }
                    }
                }
                // Both carousel listeners are replaced on every update. The VIP label is visible
                // only on a page whose status is 2 while the user is SVIP, and hidden on every
                // other page.
                scoreLevelView.setOnPageSelectListener(new ScoreLevelView.OnPageSelectListener() {
                    @Override
                    public void onPageSelect(ScoreLevelEntity scoreLevelEntity) {
                        tvNowLevelVip.setVisibility(scoreLevelEntity.status == 2
                                && UserConfig.getInstance().getIsSVip() ? View.VISIBLE : View.GONE);
                    }
                });
                scoreLevelView.setOnExplainTipClickListener(label -> DialogManage.getInstance().fetchGradeExplainData(mContext, label));

                // Set last, after any toast dialog has been raised. The click handlers index into
                // this list by adapter position.
                adapter.setDataList(item);
            }
        };

        userViewModel.getScoreTaskObservable().observe(this, gradeObserver);

        // Copies today's ad view count and total onto the first task with id 101, and marks it
        // done when the count reaches the total. For example, 3 of 3 sets done to 1 and 2 of 3
        // leaves it unchanged. The live-task request runs whether or not the response was usable,
        // so a null response still moves the chain on.
        Observer<WithdrawHomeBean> withdrawObserver = new Observer<WithdrawHomeBean>() {
            @Override
            public void onChanged(WithdrawHomeBean entity) {

                if (entity != null && entity.getTasks().size() > 0) {
                    for (int i = 0; i < entity.getTasks().size(); i++) {
                        if (entity.getTasks().get(i).getId() == 101) {
                            entity.getTasks().get(i).setToDayAdViewNum(entity.getAdViewNum());
                            entity.getTasks().get(i).setToDayAdViewTotal(entity.getAdViewTotal());

                            // 广告次数达到广告总数时，任务视为完成
                            if(entity.getAdViewNum() >= entity.getAdViewTotal()){
                                entity.getTasks().get(i).setDone(1);
                            }

                            break;
                        }
                    }
                    // Replaced only by a response that has tasks. A null or empty response keeps
                    // the previous cash tasks for the next list build.
                    withdrawTaskList = entity.getTasks();
                }
                userViewModel.getLiveTaskList(mContext);
            }
        };

        goldViewModel.getWithdrawHomeData().observe(this, withdrawObserver);

        // Numbers the live tasks from 1 in their liveTaskNumber field, keeps them for the super
        // section and updates the shared task cache. It then requests score data in every case, so
        // the list is still built when the live response is null.
        Observer<LiveTaskMainBean> liveTaskObserver = new Observer<LiveTaskMainBean>() {
            @Override
            public void onChanged(LiveTaskMainBean mainEntity) {

                if (mainEntity != null) {
                    for (int i = 0; i < mainEntity.taskList.size(); i++) {
                        mainEntity.taskList.get(i).liveTaskNumber = i+1;
                    }
                    liveTaskList = mainEntity.taskList;

                    // 更新缓存中直播任务列表的数据
                    TaskParserHelp.getInstance().updateLiveTaskList(mainEntity);
                }

                userViewModel.getScoreTaskData(mContext);
            }
        };

        userViewModel.getLiveTaskObservable().observe(this, liveTaskObserver);

    }

    /**
     * Requests only the last step of the chain, so the list is rebuilt from the cash and live
     * tasks already stored rather than fetching them again.
     */
    public void refershData() {
        userViewModel.getScoreTaskData(mContext);
    }

    /**
     * Shows the level-up reward or defers it. If the task-exp dialog queue is non-empty, or the
     * SIGN_POPUP_FIRST preference holds any text, the entity is stored and nothing is shown. When
     * the sign dialog closes it calls this method again, which repeats the same checks. Otherwise
     * pending task-exp dialogs are dismissed; level 1 gets the animated dialog and every other
     * level gets the standard reward dialog.
     */
    public void showGradeRestDialog(GradeRestEntity entity) {
        String popupFirst = SpManager.getUserInstance().getString("SIGN_POPUP_FIRST");
        int dialogSize = TaskExpDialogUtil.getInstance().getDialogListSize();
        if(dialogSize > 0 || !TextUtils.isEmpty(popupFirst)){
            Log.d("showGradeRestDialog","showGradeRestDialog dialogSize > 0");
            upgradeEntity = entity;
            return;
        }
        TaskExpDialogUtil.getInstance().dismissAll();
        if (entity.getNewLevel() == 1) {
            showGradeLevelBaiyinDialog(entity);
        }else{
            ADialog.ABuilder builder = ADialog.newBuilder().with(mContext).layoutId(R.layout.dialog_grade_rest)
                    .viewFetcher((view, dismissController) -> {
                        final ImageView gradeTitleIv = view.findViewById(R.id.gradeTitleIv);
                        final TextView titleTv = view.findViewById(R.id.titleTv);
                        final ImageView oldGradeIV = view.findViewById(R.id.oldGradeIV);
                        final ImageView newGradeIV = view.findViewById(R.id.newGradeIV);
                        final TextView goldTV = view.findViewById(R.id.goldTV);

                        GlideUtil.loadImage(mContext, entity.getOld_level_icon(), oldGradeIV);
                        GlideUtil.loadImage(mContext, entity.getNew_level_icon(), newGradeIV);

                        // The title image is loaded only when the entity has a title icon and
                        // showSmallTitle is set. The small title text follows the same flag, so
                        // without it the text is hidden and the image keeps the layout's own
                        // content.
                        if(!TextUtils.isEmpty(entity.getTitleIcon()) && entity.showSmallTitle){
                            GlideUtil.loadImage(mContext, entity.getTitleIcon(), gradeTitleIv, R.mipmap.icon_dialog_grade_rest_top);
                        }

                        // The reward line is built as HTML so that only the amount and the coin
                        // unit take the highlight colour. For 50 coins the font tag wraps "50"
                        // followed by the unit.
                        goldTV.setText(Html.fromHtml("奖励 <font color='#FFE077'>" + entity.getLevel_coins() + " 金币</font>"));
                        titleTv.setVisibility(entity.showSmallTitle ? View.VISIBLE : View.GONE);
                    })
                    .viewOnClickDismissListener(R.id.closeIV, (view, v) -> {
                        // Closing the dialog can chain two more steps. The separate credit-reward
                        // dialog opens only for an entity without the small title and with a
                        // positive points-coin amount. A non-empty activity link opens in the web
                        // page. The deferred entity is then cleared.
                        if(!entity.showSmallTitle && entity.getPoints_coins() > 0){
                            showCreditRestDialog(entity);
                        }

                        if(!TextUtils.isEmpty(entity.getActivityUrl())){
                            ARouter.getInstance().build("/app/WebActivity")
                                    .withString("Web", entity.getActivityUrl()).navigation(mContext);
                        }
                            upgradeEntity = null;
                    }).outsideTouchable(false);
            builder.gravity(Gravity.CENTER)
                    .create()
                    .show();
        }
    }

    /**
     * Binds the WeChat account using the auth code delivered by the bind broadcast. On success it
     * reloads the score tasks so bind-related rows show their new state.
     */
    private void wxLoginBusiness(String code, String openId) {
        UserConfig.bindWechat(mContext, code, new JsonConsumer<ChangeAccountMainEntity>(mContext) {
            @Override
            public void onSuccess(ChangeAccountMainEntity data) throws Exception {
                super.onSuccess(data);

                userViewModel.getScoreTaskData(mContext);
            }
        });
    }

    private void wxLoginBusiness(String code) {
        UserConfig.bindWechat(mContext, code, new JsonConsumer<ChangeAccountMainEntity>(mContext) {
            @Override
            public void onSuccess(ChangeAccountMainEntity data) throws Exception {
                super.onSuccess(data);
                UserConfig.getInstance().setInt("ISBANDWECHAT", 1);
            }
        });
    }

    /**
     * Level-1 reward dialog. It plays the intro animation inside the dialog and shows the coin
     * reward with a prompt to keep levelling. Both the close icon and the done area are registered
     * with no extra action.
     */
    private void showGradeLevelBaiyinDialog(GradeRestEntity entity) {
        ADialog.ABuilder builder = ADialog.newBuilder().with(mContext).layoutId(R.layout.dialog_task_exp_upgrade)
                .viewFetcher((view, dismissController) -> {
                    final TextView taskDescTv = view.findViewById(R.id.taskDescTv);
                    final SVGAImageView svgAnimIv = view.findViewById(R.id.svgIv);
                    playBaiyinAnim(svgAnimIv, mContext.getString(R.string.remote_file_url_baiyin_grade_pre), 1);

                    String a = "奖励<font color='#FFE077'>" + entity.getLevel_coins() + " 金币</font>";
                    String b = "<br/>看看其他任务吧，继续升级有更多奖励";
                    taskDescTv.setText(Html.fromHtml(a + b));

                })
                .viewOnClickDismissListener(R.id.ivClose, null)
                .viewOnClickDismissListener(R.id.doneFl, null)
                .outsideTouchable(false);

        builder.gravity(Gravity.CENTER)
                .create().show();
    }
    //降级弹框
    private void showGradeLevelDegradeDialog(GradeRestEntity entity) {
        // Loads the title icon, and the new-level icon with default_icon passed as the level
        // image's default. The text formats level_coins with %d, so that value must be an integral
        // type. With 20, the first line states a deduction of 20 coins, and the \n in the format
        // string breaks the line before the comma.
        ADialog.ABuilder builder = ADialog.newBuilder().with(mContext).layoutId(R.layout.dialog_task_exp_degrade)
                .viewFetcher((view, dismissController) -> {
                    final TextView taskDescTv = view.findViewById(R.id.taskDescTv);
                    ImageView level = view.findViewById(R.id.levelIv);
                    ImageView titleIcon = view.findViewById(R.id.titleIconIv);
                    GlideMediaUtil.loadIcon(mContext, entity.getTitleIcon(), titleIcon);
                    GlideMediaUtil.loadIcon(mContext,entity.getNew_level_icon(),R.mipmap.default_icon,level);
                    String a = String.format("扣除%d金币\n,不要灰心哦~努力做任务赚金币吧",entity.getLevel_coins());
                    taskDescTv.setText(a);
                })
                .viewOnClickDismissListener(R.id.ivClose, null)
                .viewOnClickDismissListener(R.id.doneFl, null)
                .outsideTouchable(false);

        builder.gravity(Gravity.CENTER)
                .create().show();
    }

    /**
     * Shows the credit reward amount; closing the dialog plays the one-shot gold animation on the
     * page. When that animation finishes, guide task 100 is completed. If the gift-tip flag in
     * common preferences is unset and the page is not stopped, the gift guide then starts and the
     * flag is saved, so the guide runs at most once.
     */
    private void showCreditRestDialog(GradeRestEntity entity) {
        String a = "奖励 ";
        String b = "<font color='#FFE077'>" + entity.getPoints_coins() + " 金币</font>";
        ADialog.ABuilder builder = ADialog.newBuilder().with(mContext).layoutId(R.layout.dialog_grade_credit_gold)
                .viewText(R.id.goldTV, Html.fromHtml(a + b))
                .viewOnClickDismissListener(R.id.closeIV, (view, v) -> {
                    try {
                        SVGAParser p = new SVGAParser(goldSVGA.getContext());
                        p.decodeFromURL(new URL(NetContants.getRemoteFileUrl() + mContext.getString(R.string.remote_file_url_grade_gold)), new SVGAParser.ParseCompletion() {
                            @Override
                            public void onComplete(SVGAVideoEntity videoEntity) {

                                goldSVGA.setVisibility(View.VISIBLE); //must set visible;
                                goldSVGA.setLoops(1);
                                goldSVGA.setImageDrawable(new SVGADrawable(videoEntity));
                                goldSVGA.setCallback(new SVGACallback() {
                                    @Override
                                    public void onPause() {
                                        Log.d("goldSVGA", "onPause");
                                    }

                                    @Override
                                    public void onStep(int i, double v) {
                                    }

                                    @Override
                                    public void onFinished() {
                                        Log.d("goldSVGA", "onFinished");

                                        TaskGuideManager.getInstance().completeTask(mContext, 100, false);

                                        boolean isShowGiftTip = SpManager.getCommonInstance().getBoolean(SpContants.GRADE_SEND_GIFT_TIPS,false);
                                        // 未显示过送礼引导且页面未停止时，显示赠送礼物的新手引导提示
                                        if(!isShowGiftTip && !isStop){
                                            TaskGuideManager.getInstance().startNewTask(0);
                                            // The tip points at the host activity's send-gift
                                            // view, so it is shown only when the host is
                                            // GradeActivity. The flag below is saved in either
                                            // case.
                                            if (requireActivity() instanceof GradeActivity)
                                                TaskGuideManager.getInstance().showGiftTipDialog(requireActivity(), ((GradeActivity) requireActivity()).sendGiftIV);

                                            SpManager.getCommonInstance().putBoolean(SpContants.GRADE_SEND_GIFT_TIPS, true);
                                        }
                                    }

                                    @Override
                                    public void onRepeat() {
                                    }
                                });
                                goldSVGA.startAnimation();
                            }

                            @Override
                            public void onError() {
                                Log.d("goldSVGA", "onError");
                                goldSVGA.setVisibility(View.GONE);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }).outsideTouchable(false);

        builder.gravity(Gravity.CENTER)
                .create().show();
    }

    /**
     * Runs on every resume. It records the page-view event when attached to an activity, clears
     * isStop and starts the withdraw, live and score chain. Coming back from a task screen
     * therefore refreshes the whole list.
     */
    @Override
    public void exeResume() {
        super.exeResume();

        if (getActivity() != null)
            MobAgentUtils.addPageAgent(mContext, "xqd_new_page_level", pageId);
        isStop = false;
        goldViewModel.getWithdrawHome(mContext);
    }

    /**
     * Records the leave-page event with the same page id used by the resume event.
     */
    @Override
    public void onPause() {
        super.onPause();
        MobAgentUtils.addPageAgent(mContext, "xqd_new_leftpage_level", pageId);
    }

    @Override
    public void onStop() {
        super.onStop();
        isStop = true;
    }

    /**
     * Clears the task-exp dialog listener on the shared TaskExpDialogUtil instance before the base
     * class tears down, so that instance no longer holds a callback into this fragment.
     */
    @Override
    public void onDestroy() {
        TaskExpDialogUtil.getInstance().setOnTaskExpDialogListener(null);//清除等级弹框监听
        super.onDestroy();
    }

    /**
     * 获取签到列表数据
     */
    public void getSign() {
        // The fragment can detach while the request is running. Attachment is therefore checked
        // before the progress dialog is shown, and again in the success callback before the sign
        // dialog, which needs the parent fragment manager, is opened.
        if (!isAdded()) {
            return;
        }
        ProgressDialog.show(mContext, true, "数据加载中");
        IMainApi service = RetrofitManager.getRetrofit().create(IMainApi.class);
        service.getSignList(0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<NewSignBean>(mContext) {
                    @Override
                    public void onSuccess(NewSignBean data) throws Exception {
                        super.onSuccess(data);
                        ProgressDialog.cancel();
                        if (!isAdded()) {
                            return;
                        }
                        // The sign dialog opens only when today is not yet signed; the progress
                        // dialog is cancelled on both success and error.
                        if (data.getTodayDone() == 0) {
                            showEverySignDialog(data);
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        ProgressDialog.cancel();
                        return super.onErrorAll(code, message);
                    }
                });
    }

    /**
     * Shows the sign dialog labelled with this page's name. When it is dismissed, a level-up held
     * in upgradeEntity is passed back to showGradeRestDialog; when none is held, only a log line
     * is written.
     */
    private void showEverySignDialog(NewSignBean signBean) {
        UserSignDialog dialog = UserSignDialog.Companion.newInstance(signBean, "等级");
        dialog.show(getParentFragmentManager(), "sign");
        dialog.setListener(new UserSignDialog.OnUserSignListener() {
            @Override
            public void onDismiss() {
                if (upgradeEntity != null) {
                    Log.d("showGradeRestDialog", "showGradeRestDialog upgradeEntity not null");
                    showGradeRestDialog(upgradeEntity);
                } else {
                    Log.d("showGradeRestDialog", "showGradeRestDialog upgradeEntity null");
                }
            }
        });
    }


    /**
     * Opens the live room for a live-task row. Rows of other types, and tasks whose liveId is 0 or
     * less, do nothing.
     */
    @Override
    public void clickLiveTask(int position) {
        if (!(adapter.getDataList().get(position) instanceof LiveTaskMainBean.TaskBean))
            return;

        LiveTaskMainBean.TaskBean bean = (LiveTaskMainBean.TaskBean) adapter.getDataList().get(position);

        if (bean != null && bean.liveId > 0) {
            ActivityConTroller.jumpLive(mContext, bean.liveId);
        }
    }

    /**
     * Dispatches a tapped grade task by id after logging its analytics event. Most ids navigate
     * through ARouter paths, some with tab extras for the main screen, and several first register
     * the task with TaskGuideManager so the target screen can run the new-task guide. Ids without
     * their own case open the main screen at tab 1. Nothing follows the switch, so break and
     * return behave the same here.
     */
    @Override
    public void clickTask(int position) {

        if (!(adapter.getDataList().get(position) instanceof ScoreTaskEntity.GradeTasksBean))
            return;

        int taskId = ((ScoreTaskEntity.GradeTasksBean) adapter.getDataList().get(position)).getId();

        ScoreTaskEntity.GradeTasksBean bean =  (ScoreTaskEntity.GradeTasksBean) adapter.getDataList().get(position);
        addMobEvent(taskId);

        switch (taskId) {
            // Id 100 does nothing beyond its analytics event. The allow-list also removes it from
            // the filtered sections.
            case 100:
                break;
            case 101:
            // Fetches discovery config type 2. If at least one activity comes back, the publish
            // screen opens tagged with the first activity's id, title and type as its topic; a
            // null or empty list opens it untagged. On error, only a positive code shows the
            // server message as a toast.
            case 110: {
                RetrofitManager.getRetrofit().create(IAppApi.class)
                    .fetchDiscoveryConfigData(2)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new JsonConsumer<MineActivityEntity>(mContext) {
                        @Override
                        public void onSuccess(List<MineActivityEntity> activityList) throws Exception {
                            if(activityList != null && activityList.size() > 0){
                                MineActivityEntity data = activityList.get(0);
                                TopicEntity entity = new TopicEntity();
                                entity.setId(String.valueOf(data.getId()));
                                entity.setTitle(data.getTitle());
                                entity.setUnType(data.getType());
                                ARouter.getInstance().build("/app/DiscoveryPublishActivity").withSerializable("TOPIC", entity).navigation(mContext);
                            }else{
                                ARouter.getInstance().build("/app/DiscoveryPublishActivity").navigation(mContext);
                            }

                        }
                    }, new ThrowableConsumer(mContext) {
                        @Override
                        public boolean onErrorAll(int code, String message) throws Exception {
                            if (code > 0) {
                                AppToast.showShortText(mContext, message);
                            }
                            return code > 0;
                        }
                    });
            }
            break;
            case 102:
            case 103:
            case 111:
            case 112:
            case 113:
            // These ids start the guide for the tapped task and open the main screen on tab 0,
            // child tab 1 and discovery child tab 3 with isStartNewTask true. Ids 152 to 154 open
            // the same place with the flag false.
            case 141: {
                TaskGuideManager.getInstance().startNewTask(bean.getId());
                ARouter.getInstance().build("/app/MainActivity")
                        .withInt("jumpTab", 0)
                        .withInt("mainChildTab", 1)
                        .withInt("discoveryChildTab", 3)
                        .withBoolean("isStartNewTask", true)
                        .navigation(mContext);
            }
            break;
            case 104:
                ARouter.getInstance().build("/app/InvitationUserActivity").navigation(mContext);
                break;
            case 105:
                ARouter.getInstance().build("/login/LoginAvatarActivity")
                        .withInt("perfectType", 1)
                        .withTransition(0, 0)
                        .navigation(mContext);
                break;
            case 107:
                ARouter.getInstance().build("/app/UpdatePhoneActivity")
                        .withString("bindType", "1")
                        .navigation(mContext);
                break;
            case 108:
                // The shared bind flag is set first. Without an installed WeChat client a toast is
                // shown and no auth request is sent; otherwise the auth request goes out.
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
                        .withBoolean("isStartNewTask", true)
                        .navigation(mContext);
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
                        .withBoolean("isStartNewTask", true)
                        .navigation(mContext);
                break;
            case 120:
                MobAgentUtils.addAgent(mContext, "xqd_sprcialtask_followwechat");
                // doneTask runs only while IS_SUB_WECHAT reads 0. Its error path then chooses
                // between launching the mini program and asking the user to bind WeChat first.
                if (SpManager.getUserInstance().getInt(SpContants.IS_SUB_WECHAT) == 0){
                    doneTask(120, position, true);
                }
                break;
            case 121:
                MobAgentUtils.addAgent(mContext, "xqd_daytask_sharedzqg_tofinish");
                ARouter.getInstance().build("/app/MainActivity")
                        .withInt("jumpTab", 2).navigation(mContext);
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
                NotificationUtil.gotoNotificationSetting(mContext);
                break;

            case 139: {
                ARouter.getInstance().build("/app/PhotoWallActivity").navigation(mContext);
            }
            break;
            case 140: {
                RetrofitManager.getRetrofit().create(IAppApi.class)
                        .fetchDiscoveryConfigData(2)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new JsonConsumer<MineActivityEntity>(mContext) {
                            @Override
                            public void onSuccess(List<MineActivityEntity> activityList) throws Exception {
                                if(activityList != null && activityList.size() > 0){
                                    MineActivityEntity data = activityList.get(0);
                                    TopicEntity entity = new TopicEntity();
                                    entity.setId(String.valueOf(data.getId()));
                                    entity.setTitle(data.getTitle());
                                    entity.setUnType(data.getType());
                                    ARouter.getInstance().build("/app/DiscoveryArticleEditActivity").withSerializable("TOPIC", entity).navigation(mContext);
                                }else{
                                    ARouter.getInstance().build("/app/DiscoveryArticleEditActivity").navigation(mContext);
                                }

                            }
                        }, new ThrowableConsumer(mContext) {
                            @Override
                            public boolean onErrorAll(int code, String message) throws Exception {
                                if (code > 0) {
                                    AppToast.showShortText(mContext, message);
                                }
                                return code > 0;
                            }
                        });
            }
            break;
            case 143: {
                MobAgentUtils.addAgent(mContext, "xqd_assignment_welcome");
                ARouter.getInstance().build("/app/MainActivity")
                        .withInt("jumpTab", 0)
                        .navigation(mContext);

                Intent intent = new Intent();
                intent.setAction(mContext.getPackageName() + ".switch.main.tab.new");
                intent.putExtra("TAB", 0);
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
            }
            break;
            case 144:
            case 145:
                // These ids only record analytics. Both events fire when today's answer count is 0
                // and the answer-closure flag is set, and no screen is opened.
                boolean close = SpManager.getUserInstance().getBoolean(SpContants.ANSWER_CLOSURE, false);
                if (UserConfig.getInstance().getToDayAnswer() == 0 && close) {
                    MobAgentUtils.addAgent(mContext, "xqd_leveltask_answer_tosignin");
                    MobAgentUtils.addAgent(mContext, "xqd_daytask_answerandsign_exposure", new Pair<>("pagename", "每日任务"));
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
                getSign();
                break;
            case 149:
            case 158:
            case 159:
            case 160:
            case 162:
            case 163:
            case 169:
            case 171:
                ARouter.getInstance().build("/app/MainActivity")
                        .withInt("jumpTab", 3)
                        .navigation(mContext);
                return;
            case 150: {
                MobAgentUtils.addAgent(mContext, "xqd_level_task_newgift_tofinish");
                ARouter.getInstance().build("/app/SendNewUserGiftActivity").navigation(mContext);
            }
            return;
            case 151: {
                ActivityConTroller.toVipExplainRoute(mContext);
            }

            return;
            case 152:
            case 153:
            case 154: {
                TaskGuideManager.getInstance().startNewTask(bean.getId());
                ARouter.getInstance().build("/app/MainActivity")
                        .withInt("jumpTab", 0)
                        .withInt("mainChildTab", 1)
                        .withInt("discoveryChildTab", 3)
                        .withBoolean("isStartNewTask", false)
                        .navigation(mContext);
            }

            break;

            case 155:
                ARouter.getInstance().build("/app/IncomeWithdrawActivity").navigation(mContext);
                break;

            case 156:
                ARouter.getInstance().build("/app/MoreKtvActivity").navigation(mContext);
                break;

            case 157:
            case 174:
                ARouter.getInstance().build("/app/MainActivity")
                        .withInt("jumpTab", 2)
                        .navigation(mContext);
                break;

            case 161:
                ARouter.getInstance().build("/app/SendNewUserGiftActivity").navigation(mContext);
                break;

            case 166: {
                MobAgentUtils.addAgent(mContext,"xqd_2022report_task");
                ARouter.getInstance().build("/app/WebActivity")
                        .withString("Web", NetContants.getH5URL() + "/album/pages/annual-report/index")
                        .navigation(mContext);
            }
            break;

            case 168: {
                MobAgentUtils.addAgent(mContext,"xqd_daytask_humanavatar");
                DialogShowCameraChooseManage.newInstance()
                        .addListener(new DialogShowCameraChooseManage.OnCameraChooseListener() {
                            @Override
                            public void onCameraChooseListener(String filePath) {

                            }
                        })
                        .showCameraChooseDialog(mContext, "等级任务-上传真人头像");

            }

            break;

            case 170:{
                ARouter.getInstance().build("/app/SFGameHomeActivity")
                    .navigation(mContext);
            }
            break;
            case 172:{
                // The reward is read from the bean before the ad loads, so the result dialog shows
                // the coin value the row held when tapped. Only a close reporting true calls
                // completeProTask. The result dialog appears only when the response JSON has done
                // equal to 1, and its listener refreshes the score list afterwards.
                int reward = bean.getCoins();
                MGAdsManager.with(mContext)
                        .setAdsType(1)
                        .setAdsCodeId("YOUR_TASK_VIDEO_AD_CODE_ID")
                        .setPageFrom("task_video_ads")
                        .setAdsCallBack(new MGAdsCallBack() {
                            @Override
                            public void onAdShow(Object aBoolean) {
                                if(ToolsUtils.isDouYinChannel()){
                                    MobAgentUtils.addAgent(mContext,"xqd_show_ad_mango",new Pair<>("type","每日任务-激励广告"));
                                }
                            }
                            @Override
                            public void onClose(Object aBoolean) {
                                if ((boolean) aBoolean){
                                    IBaseApi service = RetrofitManager.getRetrofit().create(IBaseApi.class);
                                    service.completeProTask(taskId)
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(new JsonConsumer<String>(mContext) {
                                                @Override
                                                public void onSuccess(String data) throws Exception {
                                                    super.onSuccess(data);
                                                    int done = new JSONObject(data).optInt("done");
                                                    if (done == 1) {
                                                        DialogV700Manage.getInstance()
                                                                .addOnAdRewardResultListener(() -> refershData())
                                                                .showAdRewardResult(mContext, reward,1);
                                                    }
                                                }
                                            }, new ThrowableConsumer(mContext) {
                                                @Override
                                                public boolean onErrorAll(int code, String message) throws Exception {
                                                    return super.onErrorAll(code, message);
                                                }
                                            });
                                }
                            }

                        }).loadVideoAd(mContext);

            }
                break;
            case 173:
                ARouter.getInstance().build("/app/WebActivity")
                        .withString("Web",NetContants.getH5URL()+ "/common/question/entry")
                        .navigation(mContext);
                break;
            case 175:{
                // A task that is done, ad-enabled and not yet claimed plays a rewarded ad to claim
                // the reward; any other state opens the recharge dialog. For example, done 1, ad
                // 1, isGet 0 goes to the ad, while isGet 1 opens the recharge dialog.
                if (bean != null && bean.getDone() == 1 && bean.getAd()==1 && bean.getIsGet() == 0){
                    showAdAndGrantReward(bean.getId());
                } else {
                    BaseGoldRechargeDialog dialog = new BaseGoldRechargeDialog();
                    dialog.setPagename("每日任意充值任务");
                    dialog.show(getParentFragmentManager(),"dialog");

                }
            }
            break;
            case 177:
            case 178:
                ARouter.getInstance().build("/app/MainActivity")
                        .withInt("jumpTab", 0)
                        .withInt("mainChildTab", 1)
                        .withInt("discoveryChildTab", 3)
                        .navigation(mContext);
                break;
            case 179:
            case 180:
                LiveBaseUtil.toCreateLive(mContext, false);
                break;
            case 186:
                ActivityConTroller.jumpHuimaiLiveById(mContext, bean.getHmLiveId(), "等级任务");
                break;
            case 500:{
                MobAgentUtils.addAgent(mContext,"xqd_daytask_walk3000");
                ARouter.getInstance().build("/app/HealthyStepsActivity").navigation(mContext);
            }
            break;
            case 501:{
                MobAgentUtils.addAgent(mContext,"xqd_daytask_walk6000");
                ARouter.getInstance().build("/app/HealthyStepsActivity").navigation(mContext);
            }
            break;
            case 502:{
                // Uses the same claim test as id 175. Returning early skips the drink-water
                // analytics event and screen while the ad reward is pending.
                if (bean != null && bean.getDone() == 1 && bean.getAd() == 1 && bean.getIsGet() == 0) {
                    showAdAndGrantReward(bean.getId());
                    return;
                }
                MobAgentUtils.addAgent(mContext, "xqd_daytask_drink");
                ARouter.getInstance().build("/app/DrinkWaterActivity").navigation(mContext);
            }
            break;
            case 503:{
                MobAgentUtils.addAgent(mContext,"xqd_daytask_sleep");
                ARouter.getInstance().build("/app/SleepActivity").navigation(mContext);
            }
                break;
            case 504:{
                MobAgentUtils.addAgent(mContext,"xqd_daytask_share");
                ARouter.getInstance().build("/app/HealthSignActivity").navigation(mContext);
            }
            break;
            case 506:{
                RegisterUserGuideUtil.showGuideUserIntroDialog(mContext);
            }
            break;
            case 176:
            case 508:
            case 509:
            case 510:
            case 511: {
                // Integer.parseInt throws NumberFormatException when the stored uid is not a
                // decimal integer. Gender 1 maps to the male label and every other value,
                // including unknown ones, to the female label.
                ARouter.getInstance()
                    .build("/app/UserGroupActivity")
                    .withInt("uid", Integer.parseInt(UserConfig.getInstance().getUid()))
                    .withString("nickName", UserConfig.getInstance().getNickName())
                    .withString("gender", UserConfig.getInstance().getGender() == 1 ? "男" : "女")
                    .navigation(mContext);
                break;
            }
            case 512: {
                // Opens the task's own link, using an empty string when the link is null. It marks
                // the task complete in the guide manager straight away, without waiting for the
                // target page.
                ScoreTaskEntity.GradeTasksBean item = (ScoreTaskEntity.GradeTasksBean) adapter.getDataList().get(position);
                ActivityConTroller.toPage(mContext, item.getLink() == null ? "" : item.getLink());
                TaskGuideManager.getInstance().completeTask(mContext, item.getId(), false);
                break;
            }
            default: {
                ActivityConTroller.toMain(requireActivity(), 1);
            }

            break;
        }
    }

    /**
     * 点击任务时的埋点
     */
    private void addMobEvent(int taskId) {
        // Maps task ids to click analytics event names. Ids without a case, such as 112 or
        // anything above 130, record nothing here, although several clickTask branches log their
        // own events.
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
     * 完成任务
     *
     * @param taskId
     * @param position
     */
    private void doneTask(final int taskId, final int position, boolean showDialog) {
        // Reports a task as done. On success with a position above 0, it requests a score refresh
        // and, because that reply is asynchronous, marks the tapped row done at once so the row
        // updates before the rebuilt list arrives. Position 0 of a list built by the score
        // observer always holds a header string. The task's coin reward is then fetched. On
        // failure the progress dialog closes, and task 120 goes on to the mini program or the bind
        // dialog.
        if (showDialog) {
            ProgressDialog.show(mContext, true, "请求中...");
        }
        IRecAgentApi service = RetrofitManager.getRetrofit().create(IRecAgentApi.class);
        service.doneTask(taskId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String data) throws Exception {
                        if (position > 0) {
                            refershData();

                            ((ScoreTaskEntity.GradeTasksBean) adapter.getDataList().get(position)).setDone(1);
                            adapter.notifyDataSetChanged();
                        }
                        ProgressDialog.cancel();

                        TaskGuideManager.getInstance().fetchTaskCoins(mContext, taskId);
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        ProgressDialog.cancel();

                        if (taskId == 120) {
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

    /**
     * Claims an ad-task reward. On success it fetches withdraw-home data again, which reruns the
     * withdraw, live and score chain and rebuilds the list with the claimed state.
     */
    private void grantAdReward(int taskId) {
        RetrofitManager.getRetrofit().create(IBaseApi.class)
                .completeAdTask(taskId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String data) throws Exception {
                        super.onSuccess(data);
                        goldViewModel.getWithdrawHome(mContext);
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        return super.onErrorAll(code, message);
                    }
                });
    }

    /**
     * Loads a rewarded video and claims the reward for taskId only when the close callback reports
     * true. A close reporting false claims nothing.
     */
    private void showAdAndGrantReward(int taskId) {
        MGAdsManager.with(mContext)
                .setAdsCodeId("YOUR_RECHARGE_REWARD_AD_CODE_ID")
                .setPageFrom("task_recharge_water")
                .setAdsCallBack(new MGAdsCallBack() {
                    @Override
                    public void onAdShow(Object aBoolean) {
                    }

                    @Override
                    public void onClose(Object aBoolean) {
                        if ((boolean) aBoolean) {
                            grantAdReward(taskId);
                        }
                    }
                }).loadVideoAd(mContext);
    }

    /**
     * Checks run in order. An open floating live window is handed to its interceptor. A non-anchor
     * account gets a review-pending toast. Otherwise the server is asked for a pending live. A
     * liveId of 0 means there is none, so camera and microphone permissions are requested before
     * the anchor room opens; any other id joins that room. An empty reply does nothing.
     */
    private void startLiveByAuthor() {
        if (DialogLiveWindowIntercept.isDialogLiveWindow()) {
            DialogLiveWindowIntercept.checkDialogLiveWindow(mContext, "直播");
            return;
        }
        if (!ToolsUtils.isAnchorStatus()) {
            AppToast.showCustomText1(mContext, "主播认证正在审核中...");
            return;
        }
        RetrofitManager.getRetrofit().create(ILiveApi.class)
                .fetchWillLive()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String data) throws Exception {
                        super.onSuccess(data);
                        if (!TextUtils.isEmpty(data)) {
                            int liveId = new JSONObject(data).optInt("liveId");
                            if (liveId == 0) {
                                // 无进行中的直播时，申请相机和录音权限后开播
                                PermissionRequest.requestPermissions((granted, message) -> {
                                    if (!granted) {
                                        return;
                                    }
                                    ActivityConTroller.jumpLiveRoomAnchorActivity(mContext);
                                }, mContext, "android.permission.CAMERA", "android.permission.RECORD_AUDIO");
                            } else {
                                ActivityConTroller.jumpLive(mContext, liveId);
                            }
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        if (code > 0) {
                            AppToast.showShortText(mContext, message);
                            return true;
                        }
                        return false;
                    }
                });
    }

    /**
     * 绑定微信号弹框
     */
    private void showBindWechatDialog() {
        // Dialog at 80 percent of the screen width. Confirming sets the bind flag and sends the
        // WeChat auth request only when the client is installed, and shows a toast otherwise.
        // Cancel has no extra action.
        ADialog.newBuilder().width(0.8f).with(mContext)
                .layoutId(R.layout.dialog_ambassador_save)
                .viewText(R.id.tvTitle, "绑定微信号")
                .viewText(R.id.tvContent, "请先绑定微信号后再关注微信公众账号\n才可以接收微信消息提醒。")
                .viewText(R.id.tvSure, "绑定微信号")
                .viewText(R.id.tvCancel, "取消")
                .viewOnClickDismissListener(R.id.tvSure, new OnClickDismissListener() {
                    @Override
                    public void onClick(View view, View outsideView) {
                        if (!WXUtil.isWXAppInstalled(mContext)) {
                            Toast.makeText(mContext, "未安装微信客户端!", Toast.LENGTH_SHORT).show();
                        } else {
                            SpContants.getInstance().isBandWeChat = true;
                            WXUtil.sendAuth(mContext);
                        }
                    }
                })
                .viewOnClickDismissListener(R.id.tvCancel, new OnClickDismissListener() {
                    @Override
                    public void onClick(View view, View outsideView) {

                    }
                })
                .create().show();
    }

    /**
     * Handles taps on cash tasks by id, and unknown ids do nothing. The URL is read for every id,
     * but only the invite case, id 100, uses it.
     */
    @Override
    public void clickWithdrawalTask(int position) {
        if (!(adapter.getDataList().get(position) instanceof WithdrawHomeBean.TasksBean))
            return;

        int id = ((WithdrawHomeBean.TasksBean) adapter.getDataList().get(position)).getId();
        String url = ((WithdrawHomeBean.TasksBean) adapter.getDataList().get(position)).getUrl();

        switch (id) {
            case 100:
                MobAgentUtils.addAgent(mContext, "xqd_leveltask_withdraw_task_invitenew");
                // The user id is appended as a from_uid query parameter after a '?', so for uid 42
                // the link ends in ?from_uid=42. The task URL is expected to carry no query string
                // of its own.
                String shareUrl = url + "?from_uid=" + UserConfig.getInstance().getUid();

                ShareUtils.shareUrlToWechat(mContext, shareUrl, R.mipmap.icon_login_sqrt,
                    ShareUtils.getShareTitleOneFromAge(),
                    "交友学习，快乐生活！", null);
                break;
            case 104:
                MobAgentUtils.addAgent(mContext, "xqd_leveltask_withdraw_task_publish");
                DiscoveryPublishActivity.startSelfForDynamic(mContext, null);
                break;
            case 102:
                MobAgentUtils.addAgent(mContext, "xqd_leveltask_withdraw_task_createlive");
                LiveBaseUtil.toCreateLive(mContext, false);
                break;
            case 103:
                MobAgentUtils.addAgent(mContext, "xqd_leveltask_withdraw_task_createlivehouse");
                ARouter.getInstance().build("/app/MoreKtvActivity").navigation(mContext);
                break;
            case 101:
                MobAgentUtils.addAgent(mContext, "xqd_leveltask_withdraw_task_watchad");
                // Daily gate for ad task 101, measured in seconds. It allows up to 30 views a day,
                // with a 30-minute pause after the 5th, 10th, 15th and 25th view. With
                // watchFrequency 5 at time 10000, the pause end 11800 is stored and this ad still
                // plays. A tap at 11000 then fails the currentTime > 11800 test and shows the wait
                // dialog instead.
                long currentTimeMillis = System.currentTimeMillis();
                long currentTime = currentTimeMillis / 1000;
                if (watchFrequency <= 30) {
                    long timeInterVal = SpManager.getUserInstance().getLong(SpContants.AD_TIME_INTERVAL);
                    if (currentTime > timeInterVal) {
                        if (watchFrequency == 5 || watchFrequency == 10 || watchFrequency == 15 || watchFrequency == 25) {
                            long adIntervalTime = currentTime + 30 * 60;
                            SpManager.getUserInstance().putLong(SpContants.AD_TIME_INTERVAL, adIntervalTime);
                        }
                        MGAdsManager.with(mContext)
                                .setAdsType(1)
                                .setAdsCodeId("YOUR_CASH_REWARD_AD_CODE_ID")
                                .setPageFrom("task_cash_reward")
                                .setUserId(UserConfig.getInstance().getUid())
                                .setAdsCallBack(new MGAdsCallBack() {
                                    @Override
                                    public void onAdShow(Object aBoolean) {
                                        if(ToolsUtils.isDouYinChannel()){
                                            MobAgentUtils.addAgent(mContext,"xqd_show_ad_mango",new Pair<>("type","看广告得现金-激励广告"));
                                        }
                                    }

                                    @Override
                                    public void onClose(Object aBoolean) {
                                        if ((boolean) aBoolean) {
                                            // The count advances only on a close reporting true
                                            // and is saved at once, so a reopened page continues
                                            // from the stored value through initViews.
                                            watchFrequency += 1;
                                            SpManager.getUserInstance().putInt(SpContants.AD_FREQUENCY, watchFrequency);
                                        }
                                    }
                                })
                                .loadVideoAd(mContext);
                    } else {
                        String formatText = String.format("您今天最多还可以看%d条广告，但是当前没有新的广告了，请30分钟以后再试", watchFrequency);
                        DialogManage.getInstance().showWithdrawalAdIntervalDialog(mContext, formatText);
                    }
                } else {
                    // Past 30 views no ad is loaded. The next-day time is stored so that initViews
                    // resets the counter to 1 once that time has passed.
                    MobAgentUtils.addAgent(mContext, "xqd_withdraw_task_watchad_10notice");
                    long tomorrowTime = ToolsUtils.getTomorrowTime();
                    SpManager.getUserInstance().putLong(SpContants.AD_TIME_TOMORROW_TIME,tomorrowTime);
                    String text = "今日看广告奖励已达上限，请明天再看吧";
                    DialogManage.getInstance().showWithdrawalAdIntervalDialog(mContext, text);
                }
                break;
            case 105:
                ARouter.getInstance().build("/app/GoldLotteryActivity").navigation(mContext);
                break;
            case 112:
                MobAgentUtils.addAgent(mContext, "xqd_leveltask_withdraw_task_checkunit");
                ARouter.getInstance().build("/app/WebActivity")
                        .withString("Web", NetContants.getH5URL() + "/album/pages/shop/gatecory")
                        .navigation(mContext);
                break;
            default:
                break;
        }
    }



    /**
     * 打开微信小程序
     *
     * @param mContext
     * @param path     小程序页面路径
     */
    public static void launchBusinessMiniProgram(Context mContext, String path) {
        // Creates a WeChat API handle and sends a request to open the given page path in the
        // release build of the mini program. The transaction field is the current time in
        // milliseconds, which tags this request so its response can be matched to it.
        final IWXAPI api = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID");
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.userName = "YOUR_MINI_PROGRAM_ID";
        req.path = path;
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        api.sendReq(req);
    }

}
