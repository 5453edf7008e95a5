/*
 * Shows a group's task list (welfare, owner, member and collective sections) plus an optional
 * highlighted gift task, and turns each task tap into a page navigation, a broadcast, a member
 * picker or a rewarded video ad. Data comes from IslandViewModel: onResume requests task data for
 * gid, and the observer registered in initViews rebuilds the flat list of header strings and task
 * beans handed to GroupTaskAdapter. The welfare-gift flows share welfareTaskGiftBean, which is set
 * when a welfare task is tapped and read later by ad callbacks and the welfare observers; those
 * observers request fresh task data once a claim step reports back. The praise flow uses users and
 * the result launcher: picking a member opens or refreshes the praise dialog, and a successful
 * send broadcasts completion of task 117.
 */
package com.eltaria.island;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.tencent.qcloud.tim.uikit.utils.KuakuaUserDialogUtil;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.ads.MGAdsCallBack;
import com.eltaria.ads.MGAdsManager;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.bean.AppConfigBean;
import com.eltaria.bean.IslandBean;
import com.eltaria.bean.UserSimple;
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.island.adapter.GroupTaskAdapter;
import com.eltaria.island.bean.GroupTaskBean;
import com.eltaria.island.bean.GroupTaskLiveGidBean;
import com.eltaria.island.bean.WelfareTaskGiftBean;
import com.eltaria.island.datasource.IslandViewModel;
import com.eltaria.net.NetContants;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.tim.AtListActivity;
import com.eltaria.util.AppToast;
import com.eltaria.util.DialogV6420Manage;
import com.eltaria.util.ToolsUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Also serves as the click listener for the rule, rank and highlighted-task views; onClick tells
 * them apart by view id.
 */
public class GroupTaskFragment extends BaseFragment implements View.OnClickListener {
    private RecyclerView groupTaskRv;
    private GroupTaskAdapter groupTaskAdapter;
    private RelativeLayout ruleLl;
    private TextView specialDescTv;
    private TextView specialDoTaskTv;
    private TextView specialTitleTv;
    private ConstraintLayout specialTaskCl;
    /**
     * Group id read from the arguments, 0 when absent; sent with every task-data request and
     * placed in H5 URLs, router extras and the live holder.
     */
    private int gid;
    private IslandBean islandBean;
    /**
     * Mixed list in which String entries are section headers and the other entries are
     * GroupTaskBean.TasksBean items; it is reused across refreshes and cleared before each
     * rebuild.
     */
    private List<Object> taskObjectList;
    private IslandViewModel viewModel;

    /**
     * Ids compared against TasksBean.getId() and against the ids the adapter passes back;
     * doGroupTask maps each one to its action.
     */
    public static final int TASK_ID_101 = 101;//每日发群话题
    public static final int TASK_ID_102 = 102;//每日邀请进群
    public static final int TASK_ID_103 = 103;//群签到
    public static final int TASK_ID_104 = 104;//发群动态
    public static final int TASK_ID_105 = 105;//送群礼物
    public static final int TASK_ID_106 = 106;//直播收礼
    public static final int TASK_ID_107 = 107;//群装扮
    public static final int TASK_ID_108 = 108;//聊天挑战任务1
    public static final int TASK_ID_109 = 109;//聊天挑战任务2
    public static final int TASK_ID_110 = 110;//聊天挑战任务3
    public static final int TASK_ID_111 = 111;//成语接龙挑战
    public static final int TASK_ID_112 = 112;//去送奶茶
    public static final int TASK_ID_113 = 113;//去送小熊
    public static final int TASK_ID_114 = 114;//去送独角兽
    public static final int TASK_ID_115 = 115;
    public static final int TASK_ID_116 = 116;
    public static final int TASK_ID_117 = 117;//去夸夸群成员
    public static final int TASK_ID_118 = 118;
    public static final int TASK_ID_119 = 119;
    public static final int TASK_ID_120 = 120;

    public static final int TASK_ID_121 = 121;//预约群流量
    public static final int TASK_ID_122 = 122;//看广告
    public static final int TASK_ID_123 = 123;//去回答问题
    public static final int TASK_ID_124 = 124;
    public static final int TASK_ID_125 = 125;//去群世界
    public static final int TASK_ID_126 = 126;
    public static final int TASK_ID_127 = 127;
    public static final int TASK_ID_128 = 128;//去邀请
    /**
     * First entry of the giftShow list from the latest task data; onClick reads its done flag to
     * decide whether the highlighted button does anything.
     */
    private GroupTaskBean.TasksBean giftShowBean;

    /**
     * 夸夸 选择群成员回调
     */
    private ActivityResultLauncher<Intent> kuakuaUserChooseResultLanucher;
    /**
     * Last selection returned by the member picker; it is passed back as the USERS extra when the
     * picker reopens, cleared when the praise dialog is dismissed, and only its first element is
     * used.
     */
    private ArrayList<UserSimple> users;

    private RelativeLayout groupTaskRankRl;
    /**
     * Gift of the most recently tapped welfare task, null until one is tapped; task 128 gating and
     * the welfare result observer both depend on it.
     */
    private WelfareTaskGiftBean welfareTaskGiftBean = null;

    /**
     * Set to true only by onReward in loadMgaAd and reset before each load, so closing the ad
     * before the reward arrives triggers no welfare request.
     */
    private boolean adFinish = false;

    /**
     * The group id reaches the live flow through the static GroupTaskLiveGidBean setter, since no
     * extra is passed to goOpenLive; it must be set before navigating.
     */
    private void goOpenLive() {
        GroupTaskLiveGidBean.setGid(gid);
        ActivityConTroller.goOpenLive(mContext);
    }

    public void finishActivity() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void initParams() {
        super.initParams();
        // With no arguments, gid stays 0 and islandBean stays null, and later paths that read
        // islandBean (tasks 121 and 125, the praise dialog) depend on it having been supplied.
        Bundle args = getArguments();
        if (args == null) {
            return;
        }
        gid = args.getInt("gid", 0);
        islandBean = (IslandBean) args.getSerializable("islandBean");
    }

    @Override
    public void initViews(View rootView) {
        getTitleBarHelper().hideTitleBar();
        // Scoped to this fragment, so every observer below and every request made from doGroupTask
        // go through the same ViewModel instance.
        viewModel = new ViewModelProvider(this,  new IslandViewModel.Factory(getActivity().getApplication())).get(IslandViewModel.class);
        ruleLl = (RelativeLayout) rootView.findViewById(R.id.ruleLl);
        specialTaskCl = (ConstraintLayout) rootView.findViewById(R.id.specialTaskCl);
        specialTitleTv = (TextView) rootView.findViewById(R.id.specialTitleTv);
        specialDescTv = (TextView) rootView.findViewById(R.id.specialDescTv);
        specialDoTaskTv = (TextView) rootView.findViewById(R.id.specialDoTaskTv);
        groupTaskRv = (RecyclerView) rootView.findViewById(R.id.groupTaskRv);
        groupTaskRankRl = (RelativeLayout) rootView.findViewById(R.id.groupTaskRankRl);
        groupTaskRankRl.setOnClickListener(this);
        groupTaskRv.setLayoutManager(new LinearLayoutManager(mContext));
        ruleLl.setOnClickListener(this);
        groupTaskAdapter = new GroupTaskAdapter(mContext);
        taskObjectList = new ArrayList<>();
        groupTaskRv.setAdapter(groupTaskAdapter);
        specialDoTaskTv.setOnClickListener(this);
        // Every emission rebuilds the highlighted task and the whole list; a null bean leaves the
        // current screen untouched.
        viewModel.getGroupTaskObservable().observe(this, new Observer<GroupTaskBean>() {
            @Override
            public void onChanged(GroupTaskBean groupTaskBean) {
                if (groupTaskBean == null) {
                    return;
                }
                // When ad slot 9 is disabled, task 122 is removed from the member tasks so it is
                // never listed; the break matters because removing during a for-each and then
                // continuing would throw ConcurrentModificationException, and it also means only
                // the first 122 entry is removed.
                for(GroupTaskBean.TasksBean data : groupTaskBean.getMemberTasks()){
                    /** 开启广告 */
                    if(AppConfigBean.getData().appConfig.isShowAds(9)){
                        /** 不需要处理 */
                    }else{
                        if(data.getId() == TASK_ID_122){
                           groupTaskBean.getMemberTasks().remove(data);
                           break;
                        }
                    }
                }
                // Only the first giftShow entry is used; done == 0 shows the button as actionable,
                // any other value shows it as finished.
                if (groupTaskBean.getGiftShow() != null && !groupTaskBean.getGiftShow().isEmpty()) {
                    giftShowBean = groupTaskBean.getGiftShow().get(0);
                    specialTaskCl.setVisibility(View.VISIBLE);
                    specialTitleTv.setText(giftShowBean.getName());
                    specialDescTv.setText(giftShowBean.getInfo());
                    if(giftShowBean.getDone()==0){
                        specialDoTaskTv.setText("去完成");
                        specialDoTaskTv.setBackgroundResource(R.drawable.shape_7c63fb_r);
                    }else{
                        specialDoTaskTv.setText("已完成");
                        specialDoTaskTv.setBackgroundResource(R.drawable.shape_dcdee0_r);
                    }

                } else {
                    specialTaskCl.setVisibility(View.GONE);
                }
                // Cleared first so a refresh replaces the previous entries instead of appending to
                // them.
                taskObjectList.clear();
                //列表还是要添加
                if (!groupTaskBean.getWelfareTasks().isEmpty()) {
                    taskObjectList.add("群福利任务");
                    taskObjectList.addAll(groupTaskBean.getWelfareTasks());
                }
                if (!groupTaskBean.getOwnerTasks().isEmpty()) {
                    taskObjectList.add("群主任务");
                    taskObjectList.addAll(groupTaskBean.getOwnerTasks());

                    // Logged on every refresh that contains owner tasks, not just on first
                    // display.
                    MobAgentUtils.addAgent(mContext,"xqd_show_grouptask_page_leadertask");
                }
                if (!groupTaskBean.getMemberTasks().isEmpty()) {
                    taskObjectList.add("群员任务");
                    taskObjectList.addAll(groupTaskBean.getMemberTasks());
                }
                if (!groupTaskBean.getCommonTasks().isEmpty()) {
                    taskObjectList.add("集体任务");
                    taskObjectList.addAll(groupTaskBean.getCommonTasks());
                }
                // When every section is empty the adapter is not updated, so it keeps showing
                // whatever it last received.
                if(!taskObjectList.isEmpty()){
                    groupTaskAdapter.setDataList(taskObjectList);
                }

            }
        });

        groupTaskAdapter.setOnGroupTaskClickListener(new GroupTaskAdapter.OnGroupTaskClickListener() {
            @Override
            public void onGroupTaskClick(int taskId) {
                doGroupTask(taskId);

                // taskName only has names for ids 101 to 111, so other ids are logged with an
                // empty type.
                MobAgentUtils.addAgent(mContext, "xqd_click_grouptask_page_complete_button",
                        new Pair<>("type", taskName(taskId)));
            }

            // Welfare taps go through guards in order: a non-empty limit message only shows a
            // toast, a missing gift stops, otherwise the gift is remembered and the done and isGet
            // flags pick the action.
            @Override
            public void onWelfareTaskClick(int taskId, GroupTaskBean.TasksBean mTask) {
                if (mTask == null) {
                    return;
                }
                if (!TextUtils.isEmpty(mTask.getLimitMsg())) {
                    AppToast.showCustomText1(mContext,mTask.getLimitMsg());
                    return;
                }
                if (mTask.getGift() == null) {
                    return;
                }
                // Stored before branching so the ad callbacks and welfare observer later use this
                // task's gift; it stays until another welfare task with a gift is tapped.
                welfareTaskGiftBean = mTask.getGift();
                // done == 0 runs the normal task action; done == 1 with isGet == 0 is the
                // unclaimed case; any other combination does nothing here.
                if(mTask.getDone()==0){
                    doGroupTask(taskId);
                }else if (mTask.getDone() == 1 && mTask.getIsGet() == 0) {
                    if (welfareTaskGiftBean != null && welfareTaskGiftBean.getId() > 0) {
                        // Only task 126 opens the claim dialog; other completed but unclaimed
                        // welfare tasks do nothing on tap.
                        if (mTask.getId() == TASK_ID_126) {
                            DialogV8100Manage.getInstance().showGroupTaskGiftDialog(mContext, mTask.getId(), welfareTaskGiftBean, isGet -> {
                                if (isGet) {
                                    // The claim uses the task's doneId; its result arrives through
                                    // groupWelfareGiftTaskObservable, which triggers a refresh.
                                    viewModel.receiveGroupWelfareGift(mContext, mTask.getDoneId());
                                }
                            });
                        }
                    }
                }
            }
        });

        MobAgentUtils.addAgent(mContext,"xqd_show_grouptask_page");

        // AndroidX requires registerForActivityResult to be called before the fragment is started,
        // which is why this is done during setup while launching happens later from
        // toSelectGroupPraiseUser.
        kuakuaUserChooseResultLanucher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                // Cancelled or other result codes are ignored and leave users unchanged.
                if (Activity.RESULT_OK != result.getResultCode()) {
                    return;
                }
                Intent data = result.getData();
                // The picker is opened with MAX_COUNT 1, so only users.get(0) is shown in the
                // dialog.
                users = (ArrayList<UserSimple>) data.getSerializableExtra("USERS");
                if (users == null || users.size() == 0) {
                    AppToast.showCustomText1(requireContext(), "至少选择一个群成员去夸夸");
                    return;
                }

                // 夸夸弹框展示用户卡片，弹框已显示时只刷新用户
                if (KuakuaUserDialogUtil.isShowing()) {
                    KuakuaUserDialogUtil.refreshUser(getContext(),String.valueOf(gid), users.get(0));
                } else {
                    KuakuaUserDialogUtil.showDialog(getContext(), String.valueOf(gid), islandBean.getName(), users.get(0), new KuakuaUserDialogUtil.OnKuakuaUserCallBack() {
                        @Override
                        public void changeUser(UserSimple userSimple) {
                            // Reopens the picker; its result then reaches the refreshUser branch
                            // because the dialog is still showing.
                            toSelectGroupPraiseUser();
                        }

                        @Override
                        public void dismiss() {
                            // Clearing the list means the next picker opens with no preselected
                            // member.
                            if (users != null) {
                                users.clear();
                            }
                        }

                        @Override
                        public void kuakuaSendSuccessListener() {
                            super.kuakuaSendSuccessListener();

                            // Announces completion of the praise task through the same broadcast
                            // action the other tasks use.
                            BroadcastManager.newBuilder(mContext, ".group.task.island.done")
                                    .withInt("taskId",TASK_ID_117).sendBroadCast();
                        }
                    });
                }
            }
        });

        // Handles the result of fetchGroupWelfareTask: "1" shows the gift dialog and then
        // refreshes, "2" opens the H5 helper page for the gift, and any other value is ignored.
        viewModel.getGroupWelfareTaskObservable().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                if (!TextUtils.isEmpty(s)) {
                    if ("1".equals(s)) {
                        //领取成功
                        if (welfareTaskGiftBean != null) {
                            // The refresh runs whatever isGet the dialog reports, so the list is
                            // reloaded once the dialog closes.
                            DialogV8100Manage.getInstance().showGroupTaskGiftDialog(mContext, TASK_ID_127, welfareTaskGiftBean, isGet -> {
                                viewModel.getGroupTaskData(mContext,gid);
                            });
                        } else {
                            viewModel.getGroupTaskData(mContext,gid);
                        }
                    } else if ("2".equals(s)) {
                        //助力
                        if (welfareTaskGiftBean != null) {
                            // The page needs both gid and the gift id; without a stored gift
                            // nothing opens.
                            ActivityConTroller.toPage(mContext, NetContants.getH5URL() + "/common/groupRank/groupFriend?gid=" + gid + "&giftId=" +
                                    welfareTaskGiftBean.getId() + "&type=1");
                        }
                    }
                }
            }
        });

        // Any non-empty claim result reloads the task data so the claimed state appears.
        viewModel.groupWelfareGiftTaskObservable().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                if (!TextUtils.isEmpty(s)) {
                    viewModel.getGroupTaskData(mContext,gid);
                }
            }
        });

    }

    @Override
    public Object layout() {
        return R.layout.activity_group_task;
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onClick(View v) {
        // Resolves the tapped view by id and runs the matching action.
        int i = v.getId();
        if (i == R.id.ruleLl) {
            MobAgentUtils.addAgent(mContext, "xqd_click_grouptask_page_illustrate");
            ActivityConTroller.toPage(mContext, NetContants.getH5URL() + "/album/pages/island/activerd");
        } else if (i == R.id.specialDoTaskTv) {
            // With no highlighted task, or one already done, the tap does nothing; otherwise the
            // broadcast is sent without a taskId extra.
            if (giftShowBean != null) {
                if (giftShowBean.getDone() == 1) {
                    return;
                }
                BroadcastManager.newBuilder(mContext, ".group.task.island.done").sendBroadCast();
            }
        }else if(v.getId()==R.id.groupTaskRankRl){
            ActivityConTroller.toPage(mContext, NetContants.getH5URL() + "/common/activity/avatarRank?gid="+gid);
        }
    }

    /**
     * Each task id leads to one of three kinds of action: ARouter navigation, a
     * ".group.task.island.done" broadcast carrying the taskId for receivers elsewhere, or an ad,
     * dialog or picker flow; unknown ids fall to default and do nothing.
     */
    public void doGroupTask(int taskId) {
        switch (taskId) {
            case TASK_ID_101:
                //每日发群话题
                ARouter.getInstance().build("/app/EditGroupNoticeActivity")
                        .withInt("pageType", 1)
                        .withString("gid", String.valueOf(gid))
                        .navigation(mContext);
                break;
            case TASK_ID_102:
                //每日邀请进群
                BroadcastManager.newBuilder(mContext, ".group.task.island.done")
                        .withInt("taskId", taskId).sendBroadCast();
                break;
            case TASK_ID_103:
                //群签到
                BroadcastManager.newBuilder(mContext, ".group.task.island.done")
                        .withInt("taskId", taskId).sendBroadCast();
                break;
            case TASK_ID_104:
                //发群动态
                ARouter.getInstance().build("/app/DiscoveryPublishActivity").withSerializable("ISLAND", islandBean)
                        .navigation(mContext);
                break;
            case TASK_ID_105:
                //送群礼物
                BroadcastManager.newBuilder(mContext, ".group.task.island.done")
                        .withInt("taskId", taskId).sendBroadCast();
                break;
            case TASK_ID_106:
                //直播收礼
                goOpenLive();
                break;
            case TASK_ID_107:
                //群装扮
                BroadcastManager.newBuilder(mContext, ".group.task.island.done")
                        .withInt("taskId", taskId).sendBroadCast();
                break;
            // Task 126 shares this broadcast path and is reached here from the welfare click when
            // the task is not yet done.
            case TASK_ID_108:
            case TASK_ID_109:
            case TASK_ID_110:
            case TASK_ID_126:
                BroadcastManager.newBuilder(mContext, ".group.task.island.done")
                        .withInt("taskId", taskId).sendBroadCast();
                break;
            case TASK_ID_111:
                //成语接龙挑战
                BroadcastManager.newBuilder(mContext, ".group.task.island.done")
                        .withInt("taskId", taskId).sendBroadCast();
                break;
            case TASK_ID_112:
            case TASK_ID_113:
            case TASK_ID_114:
                // Only the analytics event differs among 112, 113 and 114; the broadcast is the
                // same.
                if(taskId == TASK_ID_112){
                    //去送奶茶
                    MobAgentUtils.addAgent(mContext,"qunzu_qunrenwu_songnaicha");
                }else if(taskId == TASK_ID_113){
                    //去送小熊
                    MobAgentUtils.addAgent(mContext,"qunzu_qunrenwu_songxiaoxiong");
                }else{
                    //去送独角兽
                    MobAgentUtils.addAgent(mContext,"qunzu_qunrenwu_songdujiaoshou");
                }
                BroadcastManager.newBuilder(mContext, ".group.task.island.done")
                        .withInt("taskId", taskId).sendBroadCast();
                break;
            case TASK_ID_115:
            case TASK_ID_118:
                MobAgentUtils.addAgent(mContext,"qunzu_qunrenwu_songmanghe");

                BroadcastManager.newBuilder(mContext, ".group.task.island.done")
                        .withInt("taskId", taskId).sendBroadCast();
                break;
            case TASK_ID_116:
                MobAgentUtils.addAgent(mContext,"qunzu_qunrenwu_fenxiangguizi");

                BroadcastManager.newBuilder(mContext, ".group.task.island.done")
                        .withInt("taskId", taskId).sendBroadCast();
                break;
            case TASK_ID_117:
                //去夸夸群成员
                MobAgentUtils.addAgent(getContext(),"xqd_click_grouptask_praise");
                toSelectGroupPraiseUser();
                break;
            case TASK_ID_119:
                ARouter.getInstance().build("/app/TruthfulCreateActivity").withSerializable("data", islandBean).navigation(mContext);
                break;
            case TASK_ID_120:
                BroadcastManager.newBuilder(mContext, ".group.task.island.done")
                        .withInt("taskId", taskId).sendBroadCast();
                break;
            case TASK_ID_121:
                //预约群流量
                DialogV6420Manage.getInstance().getGroupTrafficData(mContext, Integer.parseInt(islandBean.getGid()));
                break;
            case TASK_ID_122:
                //看广告
                doLookAd();
                break;
            case TASK_ID_123:
                if(islandBean!=null){
                    //去回答问题
                    ARouter.getInstance().build("/app/WebActivity")
                            .withString("Web", NetContants.getH5URL() + "/common/question/entry?gid=" + islandBean.getGid())
                            .navigation(mContext);
                }
                break;
            case TASK_ID_124:
                ARouter.getInstance().build("/app/TruthfulCreateActivity").withSerializable("data", islandBean).navigation(mContext);
                break;
            case TASK_ID_125:
                //去群世界
                String gid = islandBean.getGid();
                ARouter.getInstance().build("/app/GroupWorldActivity").withString("gid", gid).navigation(getContext());
                break;
            case TASK_ID_127:
                // Task 127 always loads the rewarded ad, while 128 below loads it only when a
                // welfare gift with a positive id has been stored.
                loadMgaAd("b695cca8620c00",TASK_ID_127);
                break;
            case TASK_ID_128:
                //去邀请
                MobAgentUtils.addAgent(mContext,"xqd_groupchat_welfareggrjra_click");

                if (welfareTaskGiftBean != null && welfareTaskGiftBean.getId() > 0) {
                    loadMgaAd("b695cca8620c00", TASK_ID_128);
                }
                break;
            default:
                break;
        }
    }



    /**
     * Opens the member picker limited to one choice, passing the current users so it can show
     * them; the result is handled by kuakuaUserChooseResultLanucher.
     */
    private void toSelectGroupPraiseUser() {
        Intent intent = new Intent(getContext(), AtListActivity.class);
        intent.putExtra("MAX_COUNT", 1);
        intent.putExtra("GID", String.valueOf(gid));
        intent.putExtra("USERS", users);
        intent.putExtra("scene", 1);
        intent.putExtra("title", "选择想夸夸的人");
        intent.putExtra("pageFrom", "group");
        intent.putExtra("isShowGroupBigGiftTips", false);//不展示礼物区
        kuakuaUserChooseResultLanucher.launch(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so coming back from a task page shows updated task states
        // through the observer set up in initViews.
        viewModel.getGroupTaskData(mContext, gid);
    }

    /**
     * The arguments are expected to carry an int "gid" and a Serializable "islandBean", which
     * initParams reads.
     */
    public static GroupTaskFragment newInstance(Bundle args) {
        GroupTaskFragment fragment = new GroupTaskFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Names used only as the analytics type in onGroupTaskClick; ids outside 101 to 111 return an
     * empty string.
     */
    public String taskName(int taskId) {
        switch (taskId) {
            case TASK_ID_101:
                return "每日发群话题";
            case TASK_ID_102:
                return "每日邀请进群";
            case TASK_ID_103:
                return "群签到";
            case TASK_ID_104:
                return "发群动态";
            case TASK_ID_105:
                return "送群礼物";
            case TASK_ID_106:
                return "直播收礼";
            case TASK_ID_107:
                return "群装扮";
            case TASK_ID_108:
                return "聊天挑战1";
            case TASK_ID_109:
                return "聊天挑战2";
            case TASK_ID_110:
                return "聊天挑战3";
            case TASK_ID_111:
                return "成语接龙挑战";
            default:
                return "";
        }
    }

    /**
     * 看广告
     */
    private void doLookAd() {
        // Rewarded video for task 122; when onClose reports true, completion is sent with
        // completeProTask and a successful response reloads the task data, while false does
        // nothing.
        MGAdsManager.with(mContext)
                .setAdsType(1)
                .setAdsCodeId("b695ccb4a6f3cd")
                .setPageFrom("task_video_ads")
                .setAdsCallBack(new MGAdsCallBack() {
                    @Override
                    public void onAdShow(Object adInfo) {
                        // The ad-show event is logged only when ToolsUtils.isDouYinChannel returns
                        // true.
                        if(ToolsUtils.isDouYinChannel()){
                            MobAgentUtils.addAgent(mContext,"xqd_show_ad_mango", new Pair<>("type","群组任务-激励广告"));
                        }
                    }


                    @Override
                    public void onClose(Object o) {
                        if((boolean)o){
                            viewModel.completeProTask(mContext, String.valueOf(gid), TASK_ID_122, new JsonConsumer<String>(mContext){

                                @Override
                                public void onSuccess(String jsonObj) throws Exception {
                                    super.onSuccess(jsonObj);

                                    /**刷新任务数据*/
                                    viewModel.getGroupTaskData(mContext,gid);
                                }
                            });

                        }
                    }

                }).loadVideoAd(mContext);

    }

    private void loadMgaAd(String adCode, int taskId) {
        // Skips the load when the context is an Activity that is finishing or destroyed; for any
        // other context type no check is made.
        if (mContext instanceof Activity && (((Activity) mContext).isFinishing() || ((Activity) mContext).isDestroyed())) {
            return;
        }
        // Reset before each load so a reward from an earlier ad cannot count for this one.
        adFinish = false;
        MGAdsManager
                .with(mContext)
                .setAdsType(1)
                .setAdsCodeId(adCode)
                .setPageFrom("group_free_gift")
                .setUserId(UserConfig.getInstance().getUid())
                .setAdsCallBack(new MGAdsCallBack() {
                    @Override
                    public void onAdShow(Object adInfo) {

                    }

                    @Override
                    public void onClose(Object o) {
                        // After a rewarded view, task 127 requests welfare type 1 and task 128
                        // type 2; the response comes back through getGroupWelfareTaskObservable.
                        if (adFinish) {
                            if (taskId == TASK_ID_127) {
                                viewModel.fetchGroupWelfareTask(mContext, 1, gid);
                            } else if (taskId == TASK_ID_128) {
                                viewModel.fetchGroupWelfareTask(mContext, 2, gid);
                            }
                        }
                    }

                    @Override
                    public void onReward(Object isFinish) {
                        if ((boolean) isFinish) {
                            adFinish = true;
                        }
                    }
                }).loadVideoAd(mContext);
    }
}
