/*
 * Runs the popups of a group's game world: treasure-station dialogs picked by station status, and
 * a bottom task list whose rows start gift sending, step donation, a rewarded ad or a play-prompt
 * dialog. A caller fills the nested Builder with context, group id, group name, map id and main
 * bean, then calls checkGameWorldStationStatus or fetchGameWorldTaskData. Network calls run on the
 * io scheduler and deliver results on the main thread. The Builder keeps the task adapter and the
 * clicked row index, so later ad and walk replies can update that row in place. It also keeps the
 * gift builder, so member-picker results passed to handleSelectUserResult reach the same gift
 * fragment.
 */
package com.eltaria.island.game;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.sdk.commonsdk.biz.proguard.ra.PermissionRequest;
import com.cyteno.dialog.base.DismissController;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.base.OnViewFetcher;
import com.cyteno.dialog.common.ADialog;
import com.tencent.qcloud.tim.uikit.component.face.GiftManager;
import com.tencent.qcloud.tim.uikit.component.face.GiftViewFragment;
import com.tencent.qcloud.tim.uikit.component.face.OnSendGiftMsgListener;
import com.tencent.qcloud.tim.uikit.modules.chat.GroupChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageGift;
import com.eltaria.R;
import com.eltaria.ads.MGAdsCallBack;
import com.eltaria.ads.MGAdsManager;
import com.eltaria.base.bean.SvgaBean;
import com.eltaria.base.common.sp.SpContants;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.bean.AppConfigBean;
import com.eltaria.bean.UserSimple;
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.common.net.IAppApi;
import com.eltaria.found.entity.HealthHomeBean;
import com.eltaria.island.game.adapter.GameGoalAchievedRewardAdapter;
import com.eltaria.island.game.adapter.GameWorldTaskAdapter;
import com.eltaria.island.game.bean.GroupGameWorldTaskBean;
import com.eltaria.motion.HealthStepHelper;
import com.eltaria.motion.step.HuaweiStepParser;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.tim.AtListActivity;
import com.eltaria.util.AppToast;
import com.eltaria.util.ToolsUtils;
import com.eltaria.util.log.LogUtil;
import com.eltaria.widget.SvgaUtil;
import com.eltaria.widget.listener.OnItemClickListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * @Description 游戏世界 宝箱 任务 奖励等弹窗管理
 */
public class GameWorldTaskDialogManage {

    /**
     * Mutable holder for one game-world session's settings and dialog state. The task adapter,
     * clicked row, gift builder and picked users live here, so one Builder instance should serve
     * the dialogs, callbacks and activity result of that session.
     */
    public static class Builder {
        /**
         * Values for the showDialogType argument of GameWorldPlayPromptDialog. Task row 4 passes
         * SHOW_DIALOG_TYPE_BANANA.
         */
        public static final int SHOW_DIALOG_TYPE_STEAL = 1;
        public static final int SHOW_DIALOG_TYPE_BANANA = 2;


        /**
         * Cast to AppCompatActivity or Activity for fragment managers, vendor authorization and
         * startActivityForResult, so it must be an activity of that kind or those casts throw
         * ClassCastException.
         */
        private Context mContext;

        /**
         * Group id sent to every world API call. doneWalkTask also parses it with
         * Integer.parseInt, so it must be numeric text by then.
         */
        private String gid;
        private String gName;
        private int mapId;
        /**
         * Only forwarded as the serializable "data" argument of the play-prompt dialog.
         */
        private GroupWorldMainBean groupWorldMainBean;
        /**
         * Cleared after the first batch-gift animation and never set back to true in this class,
         * so batch gifts animate at most once per Builder.
         */
        private boolean isBatchGifPlayAnim=true;//批量赠送礼物只播放一次动画
        /**
         * Set by the ad's reward callback and consumed in onClose. A closed ad therefore reports
         * completion only when a full reward was granted.
         */
        private boolean adFinish=false;
        /**
         * Null until the task dialog is built, and replaced each time it is built. The ad and walk
         * success handlers update rows through it.
         */
        private GameWorldTaskAdapter gameWorldTaskAdapter;
        /**
         * Row position of the last task click. The default -1 means no row has been clicked, and
         * the success handlers then leave the list unchanged.
         */
        private int clickTaskIndex=-1;
        /**
         * Kept after groupGiftSend so member-picker results can be pushed into the gift fragment
         * that is still open.
         */
        private GiftManager.Builder giftBuilder;//复用礼物弹窗
        /**
         * Last picked members. They are stored even when no gift dialog is open, and they are sent
         * back to AtListActivity as "USERS" on the next pick.
         */
        private ArrayList<UserSimple> users;

        public Builder() {
        }

        public Builder with(Context context) {
            this.mContext = context;
            return this;
        }

        public Builder setName(String gName) {
            this.gName = gName;
            return this;
        }

        public Builder setGid(String gid) {
            this.gid = gid;
            return this;
        }

        public Builder setGroupWorldMainBean(GroupWorldMainBean groupWorldMainBean) {
            this.groupWorldMainBean = groupWorldMainBean;
            return this;
        }

        /**
         * Map id sent with each world API call and passed to the gift builder and the play-prompt
         * dialog.
         */
        public Builder setMapId(int mapId) {
            this.mapId = mapId;
            return this;
        }

        /**
         * Takes the members chosen in AtListActivity, which was started with request code 1001.
         * They go to the live gift fragment, and with isAutoSendGift the gift is sent right away.
         * With no gift builder or fragment, only the users field is updated.
         */
        public void handleSelectUserResult(ArrayList<UserSimple> users, boolean isAutoSendGift) {
            this.users=users;
            if (giftBuilder!=null){
                GiftViewFragment giftFragment = giftBuilder.getGiftFragment();
                if (giftFragment != null) {
                    giftFragment.refreshSelectGiftUser(users);
                    if (isAutoSendGift) {
                        giftFragment.sendGifWhenSelectGroupUser();
                    }
                }
            }

        }

        /**
         * 根据藏宝点达成状态  展示不同的弹窗
         *
         * @param stations
         */
        public void checkGameWorldStationStatus(GroupWorldMainBean.Stations stations) {
            // 1：已解锁未领取, 2: 已领取且达成成就, 3: 已解锁领取失败, 其他：未解锁
            int status = stations.status;
            // For example, status 1 opens the claim dialog with an empty message, so tapping open
            // requests the reward at once.
            if (status == 1) {//已解锁未领取
                showGameWorldGoalRewardDialog(stations, "");//展示可以领取的弹窗
            } else if (status == 3) {//已解锁领取失败
                // Status 3 passes status_desc, so tapping open shows that text instead of
                // requesting the reward again when the text is non-empty.
                showGameWorldGoalRewardDialog(stations, stations.status_desc);//展示可以领取的弹窗
            } else if (status == 2) {//已领取且达成成就
                showRewardCollectedDialog(stations);//展示领取成功 奖励成就弹窗
            } else {//未解锁
                // A locked station with no reward list shows no dialog at all.
                if (stations.reward_json != null && !stations.reward_json.isEmpty()) {
                    showGameWorldReminderDialog(stations);
                }
            }
        }

        /**
         * 获取 游戏世界任务完成情况
         */
        public void fetchGameWorldTaskData() {
            // Loads the task rows for this group and map. An empty list opens nothing, while a
            // non-empty one builds the bottom task dialog with a fresh adapter.
            RetrofitManager.getRetrofit().create(IWorldApi.class)
                    .fetchGameWorldTask(gid, mapId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new JsonConsumer<GroupGameWorldTaskBean>(mContext) {
                        @Override
                        public void onSuccess(List<GroupGameWorldTaskBean> groupGameWorldTaskBean) throws Exception {
                            super.onSuccess(groupGameWorldTaskBean);
                            if (!groupGameWorldTaskBean.isEmpty()) {
                                showGameWorldTaskDialog(groupGameWorldTaskBean);

                            }
                        }
                    }, new ThrowableConsumer(mContext) {
                        // Uses the default error handling of ThrowableConsumer without extra
                        // display.
                        @Override
                        public boolean onErrorAll(int code, String msg) throws Exception {
                            return super.onErrorAll(code, msg);
                        }
                    });

        }

        /**
         * Reports the rewarded-ad task, with type 1, for this group and map. It then shows any
         * exploration value earned and advances the progress of the clicked row.
         */
        private void doneAdTask() {
            RetrofitManager.getRetrofit().create(IWorldApi.class)
                    .worldAdDone(gid, 1, mapId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new JsonConsumer<String>(mContext) {
                        @Override
                        public void onSuccess(String s) throws Exception {
                            super.onSuccess(s);
                            JSONObject jsonObject=new JSONObject(s);
                            // optInt yields 0 when "exp" is absent or not a number, which skips
                            // the toast.
                            int exp = jsonObject.optInt("exp");//获取到的探索值
                            if (exp>0){
                                AppToast.showCustomText1(mContext, String.format("您为本群+%d探索值", exp));
                            }
                            if (gameWorldTaskAdapter!=null){
                                // Only a row recorded by a click is touched. With the initial -1
                                // the list stays as it is.
                                if (clickTaskIndex > 0) {
                                    GroupGameWorldTaskBean bean = gameWorldTaskAdapter.getDataList().get(clickTaskIndex);
                                    int nowProgress = bean.getNowProgress();
                                    bean.setNowProgress(nowProgress+1);
                                    // Exact equality marks the row done. For example, progress 2
                                    // of 3 becomes 3 of 3 and done is set to 1. Progress that
                                    // passes the total is not marked.
                                    if (bean.getNowProgress() == bean.getTotalProgress()) {
                                        //已经完成
                                        bean.setDone(1);
                                    }
                                    // Redraws just that row so the new progress and done state
                                    // show without reloading the list.
                                    gameWorldTaskAdapter.notifyItemChanged(clickTaskIndex);
                                }
                            }

                        }
                    }, new ThrowableConsumer(mContext) {
                        @Override
                        public boolean onErrorAll(int code, String msg) throws Exception {
                            return super.onErrorAll(code, msg);
                        }
                    });
        }
        /**
          * 上报步数 供群友使用  赠送探索值
         *
         */
        private void doneWalkTask() {
            // Reports the step donation for this group and map. Only gid and mapId are sent; the
            // step count shown in the dialog is not part of the request.
            RetrofitManager.getRetrofit().create(IWorldApi.class)
                    .worldWalkDonate(gid,mapId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new JsonConsumer<String>(mContext) {
                        @Override
                        public void onSuccess(String s) throws Exception {
                            super.onSuccess(s);
                            JSONObject jsonObject=new JSONObject(s);
                            int exp = jsonObject.optInt("exp");//获取到的探索值
                            if (exp>0){
                                AppToast.showCustomText1(mContext, String.format("您为本群+%d探索值", exp));
                            }
                            if (gameWorldTaskAdapter!=null){
                                // Same row guard as the ad task: nothing changes while
                                // clickTaskIndex is still -1.
                                if (clickTaskIndex > 0) {
                                    GroupGameWorldTaskBean bean = gameWorldTaskAdapter.getDataList().get(clickTaskIndex);
                                    // The walk task is one-shot, so success marks the row done
                                    // outright instead of counting progress.
                                    bean.setDone(1);
                                    // Integer.parseInt throws NumberFormatException inside this
                                    // success handler if gid is not numeric.
                                    bean.setGid(Integer.parseInt(gid));
                                    gameWorldTaskAdapter.notifyItemChanged(clickTaskIndex);
                                }
                            }

                        }
                    }, new ThrowableConsumer(mContext) {
                        @Override
                        public boolean onErrorAll(int code, String msg) throws Exception {
                            return super.onErrorAll(code, msg);
                        }
                    });
        }

        /**
         * 群主替该群群友完成任务,替该群群友赠送探索值
         */
        private void healthStepData() {
            // Reads the step count the server already has, then moves on to step authorization
            // with that count. The server count competes with the device count in
            // showBestDonateSteps.
            RetrofitManager.getRetrofit().create(IAppApi.class)
                    .fetchHealthHome()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new JsonConsumer<HealthHomeBean>(mContext){
                        @Override
                        public void onSuccess(HealthHomeBean homeBean) throws Exception {
                            if (homeBean != null) {
                                // Follows the health-to-walk chain to get the server's step total
                                // for today's comparison.
                                int serverSteps = homeBean.getHealth().getWalk().getNumber();
                                checkAuthorization(serverSteps);
                            }else {
                                // A null body counts as 0 server steps, so the device count is
                                // always the one shown.
                                checkAuthorization(0);
                            }
                        }
                    },new ThrowableConsumer(mContext){
                        @Override
                        public boolean onErrorAll(int code, String msg) throws Exception {
                            // Errors with a positive code show the server message and are reported
                            // as handled. Other codes return false without showing anything here.
                            if (code > 0) {
                                AppToast.showShortText(mContext, msg);
                                return true;
                            }
                            return false;
                        }
                    });

        }
        /**
         * Chooses how device steps are read. With step authority it reads the current steps.
         * Otherwise, for the "huawei" brand, vendor authorization is tried first; for any other
         * brand, the activity-recognition permission is requested.
         */
        private void checkAuthorization(int severSteps) {
            HealthStepHelper.getInstance().checkAuthority((authorization, stepBrand) -> {
                if (authorization) {
                    uploadWalkData(severSteps);
                } else {
                    // Vendor authorization success reads steps through uploadWalkData. Failure
                    // falls back to the local sensor permission path.
                    if ("huawei".equals(stepBrand)) {
                        //先请求华为步数授权
                        HuaweiStepParser.requestHuaweiAuth((AppCompatActivity) mContext, ignored ->
                                uploadWalkData(severSteps), null, error -> {
                            //没授权
                            checkLocalStepAuthorization(severSteps);

                        });
                        // Returning here stops the local permission request from starting before
                        // the vendor authorization has answered.
                        return;
                    }
                    checkLocalStepAuthorization(severSteps);
                }
            });
        }

        /**
         * Requests ACTIVITY_RECOGNITION. If it is denied, the permission result text is shown as a
         * toast and no donation dialog opens. If it is granted, steps come from the local sensor.
         */
        private void checkLocalStepAuthorization(int severSteps) {
                PermissionRequest.requestPermissions((isAllGranted1,permissionResult) -> {
                        if (!isAllGranted1) {//没有授权
                            AppToast.showCustomText1(mContext, permissionResult);
                            return;
                        }
                        uploadLocalWalkData(severSteps);//本地采集步数
                    }, mContext, Manifest.permission.ACTIVITY_RECOGNITION);

        }
        /**
         * Reads the current step count once and hands it to the dialog choice together with the
         * server count.
         */
        private void uploadWalkData(int severSteps) {
            HealthStepHelper.getInstance().getOnceCurrentSteps(mContext, steps -> showBestDonateSteps(severSteps, steps));
        }

        /**
         * 采集本地保存数据 步数
         *
         * @param severSteps
         */
        private void uploadLocalWalkData(int severSteps) {
            //弹出赠送探索值的弹窗
            HealthStepHelper.getInstance().startLocalSensorRecord(mContext);
            // Recording is started before the single read, so the sensor source is active when the
            // count is taken.
            HealthStepHelper.getInstance().getOnceCurrentSensorSteps(mContext, localSteps -> showBestDonateSteps(severSteps, localSteps));
        }
        /**
         * Shows the larger count, preferring the device on ties. Server 8000 with device 5000
         * shows 8000. Server 0 with device 3000 shows 3000, and server 4000 with device 4000 shows
         * the device's 4000.
         */
        private void showBestDonateSteps(int severSteps, int todaySteps) {
            if (severSteps > 0 && severSteps > todaySteps) {
                showDonateStepsDialog(severSteps);//展示服务器的
            } else {
                showDonateStepsDialog(todaySteps);//展示本地采集展示的
            }
        }
        /**
         * Centered confirm dialog that cannot be dismissed by back or an outside tap. Cancel only
         * closes it, and confirm reports the donation through doneWalkTask.
         */
        private void showDonateStepsDialog(int donateSteps){
                    ADialog.newBuilder().with(mContext)
                            .width(0.8f)
                            .cancelable(false)
                            .outsideTouchable(false)
                            .backCancelable(false)
                            .gravity(Gravity.CENTER)
                            .layoutId(R.layout.dialog_game_world_donate_steps)
                            .viewFetcher((view, dismissController) -> {
                                TextView stepTv = view.findViewById(R.id.stepTv);
                                TextView groupNameTv = view.findViewById(R.id.groupNameTv);
                                // gName fills the target name, so a null name shows as the text
                                // "null".
                                groupNameTv.setText(String.format("捐赠给【%s】", gName));
                                SpannableString spannableString = new SpannableString(String.format("%d步", donateSteps));
                                String stepStr= String.valueOf(donateSteps);
                                // Colors only the digits. For 8000 the text is "8000步", and the
                                // span runs from 0 to 4, leaving the unit character uncolored.
                                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#DD5944")),0,stepStr.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                stepTv.setText(spannableString);
                            })
                            .viewOnClickDismissListener(R.id.tvCancel,null)
                            .viewOnClickDismissListener(R.id.tvConfirm, new OnClickDismissListener() {
                                @Override
                                public void onClick(View dialogView, View view) {
                                    //上报本地步数
                                    doneWalkTask();
                                }
                            })
                            .show();
        }



        /**
         * Full-width bottom sheet listing the tasks. Back and outside taps are disabled, so it
         * closes only through closeIv, backIv or the play-rules row.
         */
        private void showGameWorldTaskDialog(List<GroupGameWorldTaskBean> groupGameWorldTaskBean) {

            ADialog.newBuilder()
                    .with(mContext)
                    .width(1f)
                    .cancelable(false)
                    .outsideTouchable(false)
                    .backCancelable(false)
                    .gravity(Gravity.BOTTOM)
                    .layoutId(R.layout.dialog_game_world_task)
                    .viewFetcher(new OnViewFetcher() {
                        @Override
                        public void onFetcher(View view, DismissController dismissController) {
                            // A new adapter replaces the field each time, so later ad and walk
                            // replies update rows of the most recently built list.
                            gameWorldTaskAdapter = new GameWorldTaskAdapter(mContext);
                            RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
                            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
                            gameWorldTaskAdapter.setDataList(groupGameWorldTaskBean);
                            gameWorldTaskAdapter.setGid(gid);
                            recyclerView.setAdapter(gameWorldTaskAdapter);
                            gameWorldTaskAdapter.setOnItemClickListener(new OnItemClickListener() {
                                @Override
                                public void onItemClick(View view, int position) {
                                    //群友1，群友赠送 礼物
                                    //群友2，群主替群聊完成 捐赠探索值
                                    //群友3，群主替群聊完成 广告（群主播放广告，群聊任务完成）
                                    //群友4，群玩法
                                    clickTaskIndex=position;
                                    // The position is recorded before branching, so the async ad
                                    // and walk replies know which row to update. Each row is
                                    // dispatched by its server task id, 1 to 4.
                                    GroupGameWorldTaskBean bean = gameWorldTaskAdapter.getDataList().get(position);
                                    // Gift sending opens regardless of the row's done flag, so
                                    // members can keep giving gifts.
                                    if (bean.getId() == 1) {//群友赠送礼物
                                        groupGiftSend();
                                    } else if (bean.getId() == 2) {//群友捐赠探索值
                                        // A finished donation row is ignored, so no step request
                                        // or dialog starts twice.
                                        if (bean.getDone()==1){
                                            //已经完成 直接忽略
                                            return;
                                        }
                                        healthStepData();

                                    } else if (bean.getId() == 3) {//群主替群聊完成 广告
                                        // A finished ad row is ignored, so no ad is loaded for it
                                        // again.
                                        if (bean.getDone()==1){
                                            //已经完成 直接忽略
                                            return;
                                        }
                                        loadMgaAd();
                                    } else if (bean.getId() == 4) {//群玩法
                                        // Opens the play-rules dialog with the banana type, map,
                                        // source group and main bean, then closes the task list.
                                        GameWorldPlayPromptDialog gameWorldPlayPromptDialog = new GameWorldPlayPromptDialog();
                                        Bundle bundle = new Bundle();
                                        bundle.putInt("showDialogType", SHOW_DIALOG_TYPE_BANANA);
                                        bundle.putInt("mapId",mapId);
                                        bundle.putString("sourceGid",gid);
                                        bundle.putSerializable("data", groupWorldMainBean);
                                        gameWorldPlayPromptDialog.setArguments(bundle);
                                        gameWorldPlayPromptDialog.show(((AppCompatActivity) mContext).getSupportFragmentManager(), "dialog");
                                        dismissController.dismissDialog();
                                    }
                                }
                            });
                        }
                    })
                    .viewOnClickDismissListener(R.id.closeIv, null)
                    .viewOnClickDismissListener(R.id.backIv, null)
                    .show();
        }

        /**
         * 播放群聊礼物
         *
         * @param info
         */
        private void playGiftAnimation(MessageGift info) {
            // ToolsUtils decides from the animation, mp4, gif and count fields whether anything
            // should play. If it returns false, no preference is written and no animation runs.
            if (ToolsUtils.isPlayGiftAnim(info.getAnimation(), info.getMp4Cartoon(), info.getAnim(), info.getGiftNum())) {

                // A non-empty limit number other than "0" is saved for the nameplate display.
                // Integer.parseInt throws if that text is not numeric.
                if (!TextUtils.isEmpty(info.getLimitNo()) && !(info.getLimitNo().equals("0"))) {
                    SpManager.getUserInstance().putInt(SpContants.GIFT_SVGA_SHOW_NAMEPLATE, Integer.parseInt(info.getLimitNo()));
                }
                //播放结婚礼物
                if (info.getMarryGiftType() == 1) {
                    // Stores a flag in user preferences when the gift is a wedding gift type.
                    SpManager.getUserInstance().putBoolean("GIFT_MARRY_TYPE", true);
                }
                SvgaBean svgaBean = new SvgaBean(info.getAnimation(), info.getTitle(), info.getGiftNum());
                // A missing mp4 value becomes an empty string before the SVGA bean is handed to
                // SvgaUtil.
                svgaBean.setMp4Cartoon(!TextUtils.isEmpty(info.getMp4Cartoon()) ? info.getMp4Cartoon() : "")
                        .setGiftCharm(info.getGiftCharm()).setGiftExp(info.getExp()).setMoney(info.getMoney()).setAnimGif(info.getAnim());
                SvgaUtil.displaySvg(mContext, svgaBean);
            }
        }

        /**
         * 群聊礼物
         * 进入内部聊天群选人
         */
        private void groupGiftSend() {
            // Builds a new gift dialog for group scene 0 with source type 4. The builder is stored
            // so that handleSelectUserResult targets this dialog.
            giftBuilder = new GiftManager.Builder().with(mContext)
                    .setGiftScene(0)
                    .setSource(4,gid, gid)
                    .setMapId(mapId)
                    .setSelectGroupUser(true)
                    .setGiftSuccessListener(new OnSendGiftMsgListener() {
                        @Override
                        public void onSendGiftSuccess(MessageGift gift) {
                            LogUtil.d("GameWorldTaskDialogManage   onSendGiftSuccess ");
                            playGiftAnimation(gift);
                        }
                    })
                    .setGiftBatchListener(new OnSendGiftMsgListener() {
                        @Override
                        public void onBatchSendGift(MessageGift info, int needUsers, UserSimple user) {
                            super.onBatchSendGift(info, needUsers, user);
                            LogUtil.d("GameWorldTaskDialogManage   onBatchSendGift ");
                            // A group gift message is sent only when a target user is given and
                            // needUsers is zero or below.
                            if (user != null && needUsers <= 0) {
                                info.setUid(user.getUid() + "");
                                info.setNickname(user.getNickname());
                                // Puts an @mention, ending in a U+2005 space, in front of the gift
                                // title so the group message names the receiver.
                                info.setTitle(String.format("@%s\u2005", user.getNickname()) + info.getTitle());
                                info.setV6220Title(MessageGift.formatV6220Title(info.getName(), info.getNickname(), false));
                                //向群里发送礼物消息
                                GroupChatManagerKit.sendMessage(MessageInfoUtil.buildGiftMsg(info), gid, gName, null);

                            }
                            // The flag is cleared before playing, so later batch callbacks from
                            // the same Builder skip the animation.
                            if (isBatchGifPlayAnim){
                                isBatchGifPlayAnim=false;
                                playGiftAnimation(info);//批量赠送礼物只播放一次动画
                            }
                        }
                    })

                    .setOnGroupGiftCallBackListener(new GiftViewFragment.OnGroupGiftCallBackListener() {
                        @Override
                        public void groupGiftCallBack(boolean isAutoSendGift, boolean isAllGroupMember) {
                            LogUtil.d("GameWorldTaskDialogManage   groupGiftCallBack ");
                            // Opens the member picker when the gift fragment asks for recipients.
                            toSelectGroupGifUser(isAutoSendGift, isAllGroupMember);//群选人
                        }
                    });
            giftBuilder.showGiftDialog();
        }


        /**
         * 跳转群选人
         *
         * @param isAutoSendGift 是否自动
         * @param isAllGroupMember 赠送全员
         */
        private void toSelectGroupGifUser(boolean isAutoSendGift, boolean isAllGroupMember) {
            // Opens AtListActivity to pick gift receivers. The previous users are passed back so
            // they can be preselected, and the chosen list returns through the activity result
            // with request code 1001.
            Intent intent = new Intent(mContext, AtListActivity.class);
            AppConfigBean data = AppConfigBean.getData();
            final int MAX_SEND_GIFT_COUNT = 20;
            // Whole-group sending allows 1 pick. Otherwise a configured limit above 0 is used, and
            // the fallback is 20. For example, a config value of 50 gives 50, while 0 or missing
            // config gives 20.
            int maxCount = isAllGroupMember ? 1 : data != null && data.appConfig != null ?
                    data.appConfig.appGroupSendGiftNum > 0 ? data.appConfig.appGroupSendGiftNum : MAX_SEND_GIFT_COUNT : MAX_SEND_GIFT_COUNT;
            //数量限制
            intent.putExtra("MAX_COUNT", maxCount);
            intent.putExtra("GID", gid);
            intent.putExtra("USERS", users);
            intent.putExtra("scene", 1);
            intent.putExtra("title", "送礼物给他");
            intent.putExtra("isAutoSendGift", isAutoSendGift);
            intent.putExtra("pageFrom", "group");
            ((Activity) mContext).startActivityForResult(intent, 1001);
        }

        /**
         * Claims a station reward for this map and group. On success it marks the station
         * collected, shows the collected dialog and broadcasts the updated station so other
         * screens can refresh.
         */
        private void fetchStationReward(GroupWorldMainBean.Stations stations) {
            RetrofitManager.getRetrofit().create(IWorldApi.class)
                    .fetchStationReward(mapId, gid, stations.id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new JsonConsumer<String>(mContext) {
                        @Override
                        public void onSuccess(String s) throws Exception {
                            super.onSuccess(s);
                            AppToast.showCustomText1(mContext, "领取奖励成功");
                            // The local status is set to 2 before the broadcast, so receivers get
                            // the collected state without reloading.
                            stations.status = 2;
                            showRewardCollectedDialog(stations);
                            BroadcastManager.newBuilder(mContext, ".refresh.group.world.treasure.refresh")
                                    .withSerializable("data", stations).sendBroadCast();
                        }
                    }, new ThrowableConsumer(mContext) {
                        @Override
                        public boolean onErrorAll(int code, String msg) throws Exception {
                            // Shows the server message and then applies the default error handling
                            // as well.
                            AppToast.showCustomText1(mContext, msg);
                            return super.onErrorAll(code, msg);
                        }
                    });
        }

        /**
         * 领取成功
         */
        private void showRewardCollectedDialog(GroupWorldMainBean.Stations stations) {
            // Lists the station's rewards in a centered dialog that closes only through closeIv.
            // With a null or empty reward list, the adapter is set with no data.
            ADialog.newBuilder()
                    .with(mContext)
                    .width(0.8f)
                    .cancelable(false)
                    .outsideTouchable(false)
                    .backCancelable(false)
                    .gravity(Gravity.CENTER)
                    .layoutId(R.layout.dialog_game_world_reward_collected)
                    .viewFetcher(new OnViewFetcher() {
                        @Override
                        public void onFetcher(View view, DismissController dismissController) {
                            GameGoalAchievedRewardAdapter adapter = new GameGoalAchievedRewardAdapter(mContext);
                            RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
                            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
                            if (stations.reward_json != null && !stations.reward_json.isEmpty()) {
                                adapter.setDataList(stations.reward_json);
                            }
                            recyclerView.setAdapter(adapter);
                        }
                    })
                    .viewOnClickDismissListener(R.id.closeIv, null)
                    .show();
        }


        /**
         * Loads a rewarded video for the group task. The task is reported only when the ad closes
         * after a completed reward.
         */
        private void loadMgaAd() {
            // 群聊广告
            if (mContext instanceof Activity) {
                // Skips loading when the activity is finishing or destroyed, so no ad is shown
                // over a closing screen.
                if (((Activity) mContext).isFinishing() || ((Activity) mContext).isDestroyed()) {
                    return;
                }
            }
            MGAdsManager.with(mContext)
                    .setAdsType(1)
                    .setAdsCodeId("YOUR_AD_CODE_ID")
                    .setPageFrom("group_world_task")
                    .setUserId(UserConfig.getInstance().getUid())
                    .setAdsCallBack(new MGAdsCallBack() {
                        @Override
                        public void onAdShow(Object o) {

                        }

                        @Override
                        public void onReward(Object o) {
                            // The reward payload is cast to Boolean, so any other object type
                            // throws ClassCastException here.
                            boolean complete = (Boolean) o;
                            if (complete) {
                                adFinish = true;

                            }
                        }

                        @Override
                        public void onClose(Object o) {

                            // The flag is cleared before reporting, so one completed reward yields
                            // one doneAdTask call even if onClose fires again.
                            if (adFinish){
                                adFinish = false;
                                doneAdTask();
                            }

                        }

                    })
                    .loadVideoAd(mContext);

        }


        /**
         * @param groupWorldMainBean
         * @Description 游戏世界 未达成 时提示信息
         */
        public void showGameWorldReminderDialog(GroupWorldMainBean.Stations groupWorldMainBean) {
            // Shown for a locked station. It lists the station name, the exploration value still
            // missing and the station's rewards, and it closes only through closeIv.
            ADialog.newBuilder()
                    .with(mContext)
                    .width(0.8f)
                    .cancelable(false)
                    .outsideTouchable(false)
                    .backCancelable(false)
                    .gravity(Gravity.CENTER)
                    .layoutId(R.layout.dialog_game_world_reminder)
                    .viewFetcher(new OnViewFetcher() {
                        @Override
                        public void onFetcher(View view, DismissController dismissController) {
                            GameGoalAchievedRewardAdapter adapter = new GameGoalAchievedRewardAdapter(mContext);
                            TextView locationTitleTv = view.findViewById(R.id.locationTitleTv);
                            TextView undergoTv = view.findViewById(R.id.undergoTv);
                            RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
                            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
                            locationTitleTv.setText(groupWorldMainBean.name);
                            // diff_current is the remaining exploration value. For example, 120
                            // shows "还需120探索值抵达".
                            undergoTv.setText(String.format("还需%d探索值抵达", groupWorldMainBean.diff_current));

                            if (groupWorldMainBean.reward_json != null && !groupWorldMainBean.reward_json.isEmpty()) {
                                adapter.setDataList(groupWorldMainBean.reward_json);
                            }
                            recyclerView.setAdapter(adapter);
                        }
                    })
                    .viewOnClickDismissListener(R.id.closeIv, null)
                    .show();
        }

        /**
         * 宝箱奖励领取弹窗
         *
         * @param stations 定位点信息
         * @param msg      领取失败提示文案
         */
        private void showGameWorldGoalRewardDialog(GroupWorldMainBean.Stations stations, String msg) {
            // Claim dialog for an unlocked station. Tapping open either shows the stored failure
            // text or requests the reward, and closeIv only closes the dialog.
            ADialog.newBuilder()
                    .with(mContext)
                    .width(0.8f)
                    .cancelable(false)
                    .outsideTouchable(false)
                    .backCancelable(false)
                    .gravity(Gravity.CENTER)
                    .layoutId(R.layout.dialog_game_world_reward)
                    .viewFetcher(new OnViewFetcher() {
                        @Override
                        public void onFetcher(View view, DismissController dismissController) {
                            TextView locationTv = view.findViewById(R.id.locationTv);
                            locationTv.setText(stations.name);
                        }
                    })
                    .viewOnClickDismissListener(R.id.openRewardIv, new OnClickDismissListener() {
                        @Override
                        public void onClick(View dialogView, View view) {
                            // The failure text is shown only for status 3 with non-empty msg.
                            // Status 1, or status 3 with an empty message, requests the reward
                            // from the server.
                            if (stations.status == 3 && !TextUtils.isEmpty(msg)) {
                                AppToast.showCustomText1(mContext, msg);
                            } else {
                                fetchStationReward(stations);
                            }
                        }
                    })
                    .viewOnClickDismissListener(R.id.closeIv, null)
                    .show();
        }


    }


}
