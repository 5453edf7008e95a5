/*
 * Drives the app's step-by-step task guides and task rewards from one shared instance. A caller
 * first marks a task as running with startNewTask, or with startNoFinishGuideTask, which also
 * opens a screen. A screen then calls one of the show or startNew methods with an anchor view.
 * Each of these measures the view's on-screen rectangle and hands it to showTaskGuide, which shows
 * a TaskGuideView only while a task is running and no guide is open. completeTask reports a
 * finished task to the server, and its reply path calls fetchTaskCoins, which claims the reward
 * once and chooses which reward dialog to show.
 */
package com.eltaria.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.util.TypedValue;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.eltaria.ActivityConTroller;
import com.eltaria.base.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.component.ActivityManager;
import com.eltaria.bean.GradeCoinsBean;
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.net.IRecAgentApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.widget.TaskGuideView;
import com.eltaria.widget.TaskGuideView.OnTaskGuideListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * Kept as a process-wide singleton so that the running task id and the open guide view are shared
 * by every screen that calls it.
 */
public class TaskGuideManager {
    /**
     * Built when the class loads, so getInstance normally just returns it.
     */
    private static TaskGuideManager instance = new TaskGuideManager();
    /**
     * Log tag taken from the class name, used by startNoFinishGuideTask.
     */
    private String TAG = TaskGuideManager.class.getSimpleName();
    /**
     * Id of the running guide task, or -1 when there is none; volatile so a value written on one
     * thread is seen on another. showTaskGuide shows nothing while it is -1, and
     * showArticlePublishGuide sets it to 0 to force its guide on.
     */
    private volatile int currentTaskId = -1;

    /**
     * Converts density-independent pixels to device pixels using the display density, truncating
     * toward zero; at density 2.625, 10dp gives 26.25 and returns 26.
     */
    public static int dp2px(Context context, float dpVal) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dpVal, context.getResources().getDisplayMetrics());
    }
    /**
     * Returns the shared instance, building a new one only if the field is null.
     */
    public static TaskGuideManager getInstance() {
        if(instance == null){
            instance = new TaskGuideManager();
        }
        return instance;
    }

    /**
     * The one guide overlay currently on screen, or null; while it is set, showTaskGuide will not
     * open another.
     */
    private TaskGuideView taskGuideView;

    /**
     * Dismisses and forgets the open guide without touching currentTaskId, so a later show call
     * can open a new guide for the same task.
     */
    public void clearTaskGuideView(){
        if(taskGuideView != null){
            taskGuideView.dismiss();
            taskGuideView = null;
        }
    }

    /**
     * Marks the task done on the server and, when the JSON reply carries a positive point value,
     * shows the registration reward dialog over the most recent activity. The request runs on an
     * IO thread and the callbacks run on the main thread, where the dialog must be shown.
     */
    public void completeRegisterRewardTask(final Context context, final int taskId) {
        RetrofitManager.getRetrofit().create(IRecAgentApi.class).doneTask(taskId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new JsonConsumer<String>(context) {
                @Override
                public void onSuccess(String bean) throws Exception {
                    JSONObject object=new JSONObject(bean);
                    // optInt yields 0 when point is absent or not a number, so no dialog is shown
                    // in that case.
                    int point=object.optInt("point");
                    if(point>0){
                        DialogV8800Manage.getInstance().showTaskRewardRegisterDialog(ActivityManager.getInstance().getLast(),point);
                    }
                }
            }, new ThrowableConsumer(context){
                @Override
                public boolean onErrorAll(int code, String msg) throws Exception {
                    return code>0;
                }
            });
    }

    /**
     * Reports a finished task to the server, optionally behind a progress dialog. On a reply it
     * asks grade views to refresh and then goes on to claim the task's coins.
     */
    public void completeTask(final Context context, final int taskId,final boolean needLoading) {
        if(needLoading){
            ProgressDialog.show(context, true,  "请求中...");
        }

        RetrofitManager.getRetrofit().create(IRecAgentApi.class).doneTask(taskId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new JsonConsumer<ResponseBody>(context) {
                @Override
                public void accept(ResponseBody bean) throws Exception {
                    // accept is overridden rather than onSuccess, so the steps below run once
                    // super.accept returns without throwing, whatever the body holds.
                    super.accept(bean);
                    // The loader is cancelled only when this call opened it through needLoading.
                    if(needLoading){
                        ProgressDialog.cancel();
                    }
                    // Local broadcast named after the package with a .grade.refresh suffix, so
                    // receivers inside this app can reload grade data once the task is done.
                    Intent intent = new Intent(context.getPackageName()+".grade.refresh");
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                    // Task 129 is traced to analytics under live_scan_timer at each step, here and
                    // in fetchTaskCoins.
                    if (taskId == 129) {
                        MobAgentUtils.addAgent(context, "live_scan_timer", new Pair<String, String>("type", "doneTask: "+taskId));
                    }
                    // Claiming coins follows completion; fetchTaskCoins skips the request when the
                    // task is already marked done locally.
                    TaskGuideManager.this.fetchTaskCoins(context,taskId);
                }
            }, new ThrowableConsumer(context){
                @Override
                public boolean onErrorAll(int code, String msg) throws Exception {
                    // The error path must cancel the loader as well, or it would stay up after a
                    // failed request.
                    if(needLoading){
                        ProgressDialog.cancel();
                    }
                    return code>0;
                }
            });
    }

    /**
     * Claims a task's coin reward once. The request is skipped when TaskParserHelp already records
     * the task as done. On a non-empty reward list, the task is marked done before any dialog
     * appears, so a repeat call does nothing.
     */
    public void fetchTaskCoins(final Context context, final int taskId){
        if (taskId == 129) {
            MobAgentUtils.addAgent(context, "live_scan_timer", new Pair<String, String>("type", "fetchTaskCoins isDoneTask："+TaskParserHelp.getInstance().isDoneTask(context,taskId)));
        }
        if (!TaskParserHelp.getInstance().isDoneTask(context,taskId)) {
            RetrofitManager.getRetrofit().create(IRecAgentApi.class).fetchTaskCoins(taskId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<GradeCoinsBean>(context) {
                    @Override
                    public void onSuccess(GradeCoinsBean bean) throws Exception {
                        super.onSuccess(bean);
                        if (bean != null) {
                            // A null bean or an empty list means nothing was granted; the task
                            // then stays not done and can be claimed again.
                            if (bean.lists != null && bean.lists.size() > 0) {
                                if (taskId == 129) {
                                    MobAgentUtils.addAgent(context, "live_scan_timer", new Pair<String, String>("type", "fetchTaskCoins success"));
                                }
                                TaskParserHelp.getInstance().doneTask(taskId);
                                // Broadcasts that the stay-task guide dialog may be shown, now
                                // that the reward has arrived.
                                BroadcastManager.newBuilder(context, ".show.stay.task.guide.dialog").sendBroadCast();

                                // For task 109 no dialog is shown here. The first reward with a
                                // non-empty coinUrl is saved as Gson JSON under SIGN_POPUP_FIRST
                                // in the user's preferences, and any later entries are ignored.
                                if(taskId == 109){
                                    for(GradeCoinsBean.CoinsBean coinsBean:bean.lists){
                                        if(!TextUtils.isEmpty(coinsBean.coinUrl)){
                                            SpManager.getUserInstance().putString("SIGN_POPUP_FIRST",new Gson().toJson(coinsBean));
                                            return;
                                        }
                                    }
                                } else {
                                    // Every other task walks the rewards in order. A toast dialog
                                    // lets the loop go on, so two plain entries give two dialogs,
                                    // while a gift dialog or a skip rule ends the walk at once.
                                    for (GradeCoinsBean.CoinsBean coinsBean : bean.lists) {
                                        // Entries with currentLevelId below 1 check the task skip
                                        // rules before the gift check; entries at level 1 or above
                                        // check the gift first.
                                        if(coinsBean.currentLevelId<1){
                                            new JSONObject(JSON.toJSONString(coinsBean));
                                            // For task 144, an entry that grants no experience or
                                            // no coins stops the walk without a dialog; for
                                            // example, exp 5 with coins 0 returns here.
                                            if(taskId==144){
                                                if(coinsBean.exp==0||coinsBean.coins==0){
                                                    return;
                                                }
                                            }
                                            // Task 145 shows nothing for an entry below level 1
                                            // and stops there; an entry at level 1 or above still
                                            // reaches the toast in the other branch.
                                            if(taskId==145){
                                                return;
                                            }
                                            // A positive giftId shows the multi-day gift reward
                                            // dialog instead of the toast and ends the walk, so
                                            // later entries are not shown.
                                            if(coinsBean.giftId>0){
                                                TaskExpDialogUtil.getInstance().showManyDaysTaskGiftRewardDialog(ActivityManager.getInstance().getLast(),coinsBean);
                                                return;
                                            }
                                            TaskExpDialogUtil.getInstance().showToastDialog(ActivityManager.getInstance().getLast(), coinsBean);
                                        }else{
                                            // Here the gift check comes first, so a task 144 entry
                                            // with a gift shows the gift dialog even when exp or
                                            // coins is 0.
                                            if(coinsBean.giftId>0){
                                                TaskExpDialogUtil.getInstance().showManyDaysTaskGiftRewardDialog(ActivityManager.getInstance().getLast(),coinsBean);
                                                return;
                                            }
                                            if(taskId==144){
                                                if(coinsBean.exp==0||coinsBean.coins==0){
                                                    return;
                                                }
                                                new JSONObject(JSON.toJSONString(coinsBean));
                                                TaskExpDialogUtil.getInstance().showToastDialog(ActivityManager.getInstance().getLast(), coinsBean);
                                            }else{
                                                // Any other task id, 145 included, shows the toast
                                                // dialog for this entry and continues the loop.
                                                TaskExpDialogUtil.getInstance().showToastDialog(ActivityManager.getInstance().getLast(), coinsBean);
                                            }
                                        }

                                    }
                                }
                            }
                        }
                    }
                }, new ThrowableConsumer(context){
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        return code>0;
                    }
                });
        }
    }

    /**
     * Returns the running task id, or -1 when none is running.
     */
    public int getTaskId(){
        return currentTaskId;
    }

    /**
     * True for any id from 0 up, including the 0 set by showArticlePublishGuide.
     */
    public boolean isStart(){
        return currentTaskId > -1;
    }

    /**
     * Sets currentTaskId to 0 first, so the guide opens even when no task was started. The id then
     * stays 0 until the guide is dismissed or stopNewTask runs, because a click alone does not
     * clear it.
     */
    public void showArticlePublishGuide(Activity activity, View view, OnTaskGuideListener listener){
        if(activity == null || view == null){
            return;
        }
        currentTaskId = 0;
        Rect rect = new Rect();
        // Fills rect with the view's visible area in window coordinates; showTaskGuide passes this
        // to the guide as its target.
        view.getGlobalVisibleRect(rect);
        showTaskGuide(activity, rect, new int[]{0,0,0,0}, R.layout.layout_tips_bottom_center, 2, 3, "还没有封面，快来选一张好看的图片当封面吧", listener);
    }

    /**
     * Needs a task that is already running; unlike showArticlePublishGuide, it does not set one.
     */
    public void showCommunityPopularityGuide(Activity activity, View view, OnTaskGuideListener listener){
        if(activity == null || view == null){
            return;
        }
        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);
        // Widens the target by 10dp on each side; at density 3 that adds 30px left and right, so a
        // view 100px wide becomes a 160px target.
        rect.left -= dp2px(activity,10);
        rect.right += dp2px(activity,10);
        showTaskGuide(activity, rect, new int[]{0,0,0,0}, R.layout.layout_community_popularity_guide, 2, 3, "", listener);
    }

    /**
     * Passes no listener, so only the built-in handling runs: a click closes the guide, and a
     * dismiss also clears the running task.
     */
    public void showConversationSayHiGuide(Activity activity, View view){
        if(activity == null || view == null){
            return;
        }
        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);

        showTaskGuide(activity, rect, new int[]{0,0,0,0}, R.layout.layout_tips_top_sayhi_guide, 2, 3, "", null);
    }

    /**
     * A click on the target closes the guide and ends the running task through this listener. The
     * empty onDismiss is enough, because showTaskGuide's own handler already stops the task on
     * dismiss.
     */
    public void showGiftTipDialog(Activity activity, View view){
        if(activity == null || view == null){
            return;
        }
        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);
        showTaskGuide(activity, rect, new int[]{0,0,0,0}, R.layout.layout_tips_top_right, 4, 1, "兑换更多鲜花和礼物", new OnTaskGuideListener() {
            @Override
            public void onClickRect() {
                stopNewTask();
            }

            @Override
            public void onDismiss() {

            }
        });
    }

    /**
     * Follows the same pattern as showGiftTipDialog, with a two-line tip shown from the top-left
     * layout.
     */
    public void showGoldGuideDialog(Activity activity, View view){
        if(activity == null || view == null){
            return;
        }
        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);
        showTaskGuide(activity, rect, new int[]{0,0,0,0}, R.layout.layout_tips_top_left, 4, 1, "鲜花不够用？点这里\n用金币购买", new OnTaskGuideListener() {
            @Override
            public void onClickRect() {
                stopNewTask();
            }

            @Override
            public void onDismiss() {

            }
        });
    }

    /**
     * The offset array is handed to the guide unchanged; here only its third value is non-zero.
     */
    public void showIsLandDetailTabGuide(Activity activity, View view, OnTaskGuideListener listener){
        if(activity == null || view == null){
            return;
        }
        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);
        showTaskGuide(activity, rect, new int[]{0,0,10,0}, R.layout.layout_island_detail_guide, 4, 3, "", listener);
    }

    /**
     * How the guide applies the 40 in the first offset position is decided by TaskGuideView.
     */
    public void showMainBizarreFeedTabGuide(Activity activity, View view, OnTaskGuideListener listener){
        if(activity == null || view == null){
            return;
        }
        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);
        showTaskGuide(activity, rect, new int[]{40,0,0,0}, R.layout.layout_main_bizarre_feed_guide, 2, 3, "", listener);
    }

    public void showMineBlindGuide(Activity activity, View view, OnTaskGuideListener listener){
        if(activity == null || view == null){
            return;
        }
        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);
        showTaskGuide(activity, rect, new int[]{12,0,0,-16}, R.layout.layout_mine_blind_guide, 2, 3, "", listener);
    }

    /**
     * The caller's listener decides whether a click ends the task, since the built-in click
     * handling leaves currentTaskId unchanged.
     */
    public void showMineTopDressGuide(Activity activity, View view, OnTaskGuideListener listener){
        if(activity == null || view == null){
            return;
        }
        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);
        showTaskGuide(activity, rect, new int[]{68,10,0,0}, R.layout.layout_mine_dress_top_guide, 4, 3, "", listener);

    }

    /**
     * Shares layout_tips_top_right with showGiftTipDialog and showNewMineInfoGuide; only the
     * offsets, index and text differ.
     */
    public void showNewGoldExchangeGuide(Activity activity, View view, OnTaskGuideListener listener){
        if(activity == null || view == null){
            return;
        }
        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);
        showTaskGuide(activity, rect, new int[]{0,20,44,0}, R.layout.layout_tips_top_right, 4, 3, "金币可以用来兑换实物礼品啦～快来逛逛吧", listener);
    }

    public void showNewGoldGiftGuide(Activity activity, View view, OnTaskGuideListener listener){
        if(activity == null || view == null){
            return;
        }
        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);
        showTaskGuide(activity, rect, new int[]{60,20,0,0}, R.layout.layout_tips_top_left, 4, 3, "礼物全新升级，快来逛逛吧", listener);
    }

    /**
     * Shares layout_tips_bottom_right with showNewMineGuide and showNewMineTopicGuide; all three
     * pass a negative second offset.
     */
    public void showNewGoldRechargeGuide(Activity activity, View view, OnTaskGuideListener listener){
        if(activity == null || view == null){
            return;
        }
        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);
        showTaskGuide(activity, rect, new int[]{0,-20,50,0}, R.layout.layout_tips_bottom_right, 2, 3, "金币不够用? 可以充值买金币，赠送更多礼物~", listener);
    }

    public void showNewMineGuide(Activity activity, View view, OnTaskGuideListener listener){
        if(activity == null || view == null){
            return;
        }
        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);
        showTaskGuide(activity, rect, new int[]{0,-35,0,0}, R.layout.layout_tips_bottom_right, 2, 2, "【我的】 页面改版了,快来看看喜欢吗？", listener);
    }

    public void showNewMineInfoGuide(Activity activity, View view, OnTaskGuideListener listener){
        if(activity == null || view == null){
            return;
        }
        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);
        showTaskGuide(activity, rect, new int[]{-50,10,0,0}, R.layout.layout_tips_top_right, 4, 3, "岛友看到的你的页面，长这样哦!", listener);
    }

    public void showNewMineSignGuide(Activity activity, View view, OnTaskGuideListener listener){
        if(activity == null || view == null){
            return;
        }
        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);
        showTaskGuide(activity, rect, new int[]{0,-10,0,0}, R.layout.layout_tips_bottom_left, 2, 3, "每天签到领金币，快乐好运来!", listener);
    }

    public void showNewMineTopicGuide(Activity activity, View view, OnTaskGuideListener listener){
        if(activity == null || view == null){
            return;
        }
        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);
        showTaskGuide(activity, rect, new int[]{-50,-10,0,0}, R.layout.layout_tips_bottom_right, 2, 3, "关注感兴趣的话题，别错过更新", listener);
    }

    /**
     * Opens a guide only when a task is running and no guide is open; a call in any other state is
     * dropped, not queued. The layout, direction, index and text are passed unchanged to
     * TaskGuideView.setTipsLayout.
     */
    public void showTaskGuide(Activity activity, Rect rect, int[] offset, int layout, int direction, int index, String text, OnTaskGuideListener listener){
        if(!isStart()){
            return;
        }
        if(taskGuideView == null){
            taskGuideView = TaskGuideView.newInstance()
                .setTargetRect(rect)
                .setOffset(offset)
                .setOnTaskGuideListener(new OnTaskGuideListener() {
                    @Override
                    public void onClickRect() {
                        // A click on the target dismisses the guide but leaves currentTaskId
                        // unchanged; ending the task on click is left to the caller's listener.
                        taskGuideView.dismiss();
                        taskGuideView = null;
                        if(listener != null) listener.onClickRect();
                    }

                    @Override
                    public void onDismiss() {
                        // The running task is stopped before the caller hears of the dismissal, so
                        // a guide opened from listener.onDismiss is dropped by the isStart check,
                        // unless that listener starts a task first.
                        stopNewTask();
                        taskGuideView.dismiss();
                        taskGuideView = null;
                        if(listener != null) listener.onDismiss();
                    }
                })
                .setTipsLayout(layout, direction, index, text)
                .show(activity);
        }
    }

    /**
     * Passes no listener, so this guide ends the task only when it is dismissed.
     */
    public void showVipExclusiveGiftGuide(Activity activity, View view){
        if(activity == null || view == null){
            return;
        }
        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);
        showTaskGuide(activity, rect, new int[]{0,0,0,0}, R.layout.layout_gift_bag_vip_free_guide, 4, 1, "", null);
    }

    /**
     * A click ends the task through this listener; a dismiss ends it through showTaskGuide's
     * wrapper.
     */
    public void startNewAddIslandTask(Activity activity, View view){
        if(activity == null || view == null){
            return;
        }
        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);
        showTaskGuide(activity, rect, new int[]{0,0,0,0}, R.layout.layout_tips_right, 1, 2, "认识更多岛友吧~", new OnTaskGuideListener() {
            @Override
            public void onClickRect() {
                stopNewTask();
            }

            @Override
            public void onDismiss() {

            }
        });

    }

    /**
     * With no listener, a click closes this guide but keeps the task running, so a later guide for
     * the same task can still open.
     */
    public void startNewAlbumMainTask(Activity activity, View view){
        if(activity == null || view == null){
            return;
        }
        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);
        showTaskGuide(activity, rect, new int[]{0,0,0,0}, R.layout.layout_tips_right, 1, 1, "快去制作影集吧", null);

    }

    public void startNewAlbumSelectTask(Activity activity, View view){
        if(activity == null || view == null){
            return;
        }
        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);
        showTaskGuide(activity, rect, new int[]{0,0,0,0}, R.layout.layout_tips_top_left, 4, 1, "开始制作吧", new OnTaskGuideListener() {
            @Override
            public void onClickRect() {
                stopNewTask();
            }

            @Override
            public void onDismiss() {

            }
        });

    }

    /**
     * The text and listener come from the caller, so the tip wording can vary per call;
     * updateTipsText can change it while the guide is open.
     */
    public void startNewChatUserTask(Activity activity, View view, String text, OnTaskGuideListener listener){
        if(activity == null || view == null){
            return;
        }
        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);
        showTaskGuide(activity, rect, new int[]{0,0,0,0}, R.layout.layout_tips_right, 1, 1, text, listener);
    }

    public void startNewCommentTask(Activity activity, View view){
        if(activity == null || view == null){
            return;
        }
        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);
        showTaskGuide(activity, rect, new int[]{0,0,0,0}, R.layout.layout_tips_bottom_center, 2, 2, "点击评论,完成任务", new OnTaskGuideListener() {
            @Override
            public void onClickRect() {
                stopNewTask();
            }

            @Override
            public void onDismiss() {

            }
        });

    }

    public void startNewFollowUserTask(Activity activity, View view){
        if(activity == null || view == null){
            return;
        }
        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);
        showTaskGuide(activity, rect, new int[]{0,0,0,0}, R.layout.layout_tips_right, 1, 1, "关注第一位岛友吧", null);

    }

    /**
     * Like startNewChatUserTask, this takes its text and listener from the caller, but it anchors
     * the tip from the bottom-center layout.
     */
    public void startNewGiveGiftTask(Activity activity, View view, String text, OnTaskGuideListener listener){
        if(activity == null || view == null){
            return;
        }
        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);
        showTaskGuide(activity, rect, new int[]{0,0,0,0}, R.layout.layout_tips_bottom_center, 2, 1, text, listener);
    }

    public void startNewPraiseTask(Activity activity, View view){
        if(activity == null || view == null){
            return;
        }
        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);
        showTaskGuide(activity, rect, new int[]{0,0,0,0}, R.layout.layout_tips_bottom_left, 2, 2, "试试点赞,完成任务", new OnTaskGuideListener() {
            @Override
            public void onClickRect() {
                stopNewTask();
            }

            @Override
            public void onDismiss() {

            }
        });
    }

    /**
     * Marks a task as running; passing -1 would be read by isStart as no task.
     */
    public void startNewTask(int taskId){
        currentTaskId = taskId;
    }

    public void startNewUseOldPhotoTask(Activity activity, View view){
        if(activity == null || view == null){
            return;
        }
        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);
        showTaskGuide(activity, rect, new int[]{-40,0,0,0}, R.layout.layout_tips_top_right, 4, 1, "老照片 在这里哦~", new OnTaskGuideListener() {
            @Override
            public void onClickRect() {
                stopNewTask();
            }

            @Override
            public void onDismiss() {

            }
        });
    }

    /**
     * A click on the target ends the guide task and reports task 117 as done without a loader,
     * which in turn claims its coins.
     */
    public void startNewWatchLiveTask(Activity activity, View view){
        if(activity == null || view == null){
            return;
        }
        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);
        showTaskGuide(activity, rect, new int[]{0,0,0,0}, R.layout.layout_tips_bottom_left, 2, 1, "精彩直播快看看吧~", new OnTaskGuideListener() {
            @Override
            public void onClickRect() {
                stopNewTask();
                completeTask(activity,117,false);
            }

            @Override
            public void onDismiss() {

            }
        });

    }

    /**
     * Resumes an unfinished guide task by id. It sets the running task before opening the target
     * screen, so guides there pass the isStart check. Ids 111 to 113 open the main screen on tab
     * 1, ids 114 and 115 open it on tab 0, and 116 opens the island find page. Any other id does
     * nothing.
     */
    public void startNoFinishGuideTask(Context context, int nextTaskId) {
        Log.d(TAG, "nextTaskId: " + nextTaskId);
        if (nextTaskId == 112 || nextTaskId == 113 || nextTaskId == 111) {
            TaskGuideManager.getInstance().startNewTask(nextTaskId);
            ARouter.getInstance().build("/app/MainActivity").withInt("jumpTab", 1).withBoolean("isStartNewTask", true).navigation(context);
        } else if (nextTaskId == 115 || nextTaskId == 114) {
            TaskGuideManager.getInstance().startNewTask(nextTaskId);
            ARouter.getInstance().build("/app/MainActivity").withInt("jumpTab", 0).withBoolean("isStartNewTask", true).navigation(context);
        } else if (nextTaskId == 116) {
            TaskGuideManager.getInstance().startNewTask(nextTaskId);
            ActivityConTroller.toIslandFindPage(context);
        } else if (nextTaskId == 105) {
            // Id 105 opens the login avatar screen with both transition animations set to 0 and
            // starts no task.
            ARouter.getInstance().build("/login/LoginAvatarActivity").withInt("perfectType", 1).withTransition(0, 0).navigation(context);
        }
    }

    /**
     * Resets the id to -1, so isStart turns false and later show calls are ignored; a guide that
     * is already open stays on screen.
     */
    public void stopNewTask(){
        currentTaskId = -1;
    }

    /**
     * Changes the tip text of the open guide; with no guide open, the text is dropped.
     */
    public void updateTipsText(String text){
        if(taskGuideView!=null){
            taskGuideView.updateText(text);
        }
    }

}
