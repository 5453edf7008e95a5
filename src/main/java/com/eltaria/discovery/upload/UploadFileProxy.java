/*
 * Uploads a post's media through one shared UploadFileManager, then publishes the post (a dynamic,
 * an article or a question) with the server's upload results merged into a stored request map. One
 * of the create*Params methods must run first, since it sets uploadType, the manager's
 * uploadImgPosition and params, and the upload callbacks and startPublish all read these. This
 * class is the upload listener: onSuccess patches the annex entries in params and calls
 * startPublish, which sends uploadType 3 to publishQA and every other type to publishDynamic.
 * Progress, the post card and publish results go to the attached DiscoveryUploadFileView as
 * Message objects, and isUpload marks a run from upload start to its final success or failure.
 */
package com.eltaria.discovery.upload;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONArray;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.common.ADialog;
import com.eltaria.R;
import com.eltaria.base.bean.UploadFileResponseBean;
import com.eltaria.base.common.APPConfigs;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.SpContants;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.ActivityManager;
import com.eltaria.bean.AlbumFile;
import com.eltaria.bean.IslandBean;
import com.eltaria.common.entity.AnnexEntity;
import com.eltaria.common.widget.DiscoveryUploadFileView;
import com.eltaria.discovery.entity.DiscoveryAnnexEntity;
import com.eltaria.discovery.entity.DiscoveryDynamicEntity;
import com.eltaria.discovery.net.IDiscoveryApi;
import com.eltaria.discovery.util.CommonTopicUserDialogUtils;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.upload.OnExUploadListener;
import com.eltaria.net.upload.UploadFileManager;
import com.eltaria.util.AppToast;
import com.eltaria.util.BaseGoldRechargeDialog;
import com.eltaria.util.DialogUtil;
import com.eltaria.util.ForbadeActionDialogUtil;
import com.eltaria.util.TaskGuideManager;
import com.eltaria.util.log.LogUtil;
import com.eltaria.utlis.DialogManage;
import com.eltaria.widget.flow.TopicEntity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

/**
 * Process-wide singleton, so a second publish started before the first finishes replaces the
 * params, uploadType, islandBean and isSyncGroup that the first one's callbacks will read.
 */
public class UploadFileProxy implements OnExUploadListener, OnPublishListener {

    private String TAG = UploadFileProxy.class.getSimpleName();

    /**
     * 上传多媒体的工具类
     */
    private UploadFileManager uploadManager;
    /**
     * Current request map, stored by the create*Params methods. onSuccess fills it with server ids
     * and covers, and retryPublish resends it as it stands.
     */
    private Map<String, Object> params;
    /**
     * Group to share the post into; only used after a successful dynamic publish and only when
     * isSyncGroup is true.
     */
    private IslandBean islandBean;
    /**
     * True from the moment any upload* method starts a transfer. It becomes false on upload
     * failure, on an empty annex list after upload, and on publish success or failure. retryUpload
     * and cancelUpload leave it unchanged.
     */
    private volatile boolean isUpload = false;

    /**
     * Volatile so the double-checked locking in getInstance never hands out a reference to a
     * partly constructed object.
     */
    private static volatile UploadFileProxy instance;

    private DiscoveryUploadFileView mUploadFileView;

    /**
     * Counts positive progress callbacks since the last setUploadFileView call; only the first of
     * them posts the card message.
     */
    private AtomicInteger mAtomicInteger = new AtomicInteger(0);
    private boolean isSyncGroup = false;

    public int uploadType = 1;//1动态2文章3问答

    /**
     * Private constructor, so getInstance is the only way to get the one shared manager built with
     * default Builder settings.
     */
    private UploadFileProxy() {
        uploadManager = new UploadFileManager.Builder().build();
    }

    /**
     * Checks once without the lock and again inside it, so only the first caller pays for
     * synchronization and two racing first callers still create just one instance.
     */
    public static UploadFileProxy getInstance() {
        if (instance == null) {
            synchronized (UploadFileProxy.class) {
                if (instance == null) {
                    instance = new UploadFileProxy();
                }

            }
        }

        return instance;
    }

    /**
     * Replacing the counter means the next positive progress on the new view posts the card
     * message again, even if an earlier view already got one.
     */
    public void setUploadFileView(DiscoveryUploadFileView uploadFileView) {
        mUploadFileView = uploadFileView;
        mAtomicInteger = new AtomicInteger(0);
    }

    /**
     * Resends the stored map through the overload that routes on the current uploadType, using the
     * application context rather than an activity. With no stored map the view gets a message with
     * what 1003 instead.
     */
    public void retryPublish() {
        if (params != null) {
            startPublish(APPConfigs.getInstance().getAppContext(), params);
        } else {
            Message message = new Message();//后台准备
            message.what = 1003;
            if (mUploadFileView != null) mUploadFileView.notify(message);
        }
    }

    /**
     * 返回上传的封面资源
     * 文章取cover字段为1  动态取第一个
     */
    public DiscoveryAnnexEntity getCoverAnnex(List<DiscoveryAnnexEntity> voAnnexes) {
        // Articles (uploadType 2) use the first annex whose isCover is "1" and fall back to index
        // 0 when none match. For example, isCover values "0","1","1" give index 1. Other types
        // always use the first annex. A null or empty list returns null.
        DiscoveryAnnexEntity vo = null;
        if (uploadType == 2) {                 // 文章
            if (voAnnexes != null && voAnnexes.size() > 0) {
                int index = 0;
                for (DiscoveryAnnexEntity annex : voAnnexes) {
                    if (annex.isCover.equals("1")) {
                        index = voAnnexes.indexOf(annex);
                        break;
                    }
                }
                vo = voAnnexes.get(index);
            }
        } else {                                // 动态,问答
            if (voAnnexes != null && voAnnexes.size() > 0) {
                vo = voAnnexes.get(0);
            }
        }
        return vo;
    }

    @Override
    public void uploadMultiFiles(ArrayList<AlbumFile> files) {
        isUpload = true;
        uploadManager.uploadMultiFiles(files, this, true);
    }

    @Override
    public void uploadImages(ArrayList<AlbumFile> files) {
        isUpload = true;
        uploadManager.uploadMultiFiles(files, this, true);
    }

    @Override
    public void uploadSingleMusicFile(String path, String name, long duration, String cover) {
        isUpload = true;
        uploadManager.uploadSingleMusicFile(path, name, duration, cover, this);
    }

    @Override
    public void uploadSingleVideo(@NonNull AlbumFile file) {
        isUpload = true;
        uploadManager.uploadSingleVideo(file, this);
    }

    @Override
    public void uploadSingleVoiceAudio(String path, String name, int duration) {
        isUpload = true;
        uploadManager.uploadSingleVoiceAudio(path, name, duration, this);
    }

    @Override
    public void retryUpload() {
        uploadManager.retryUpload();
    }

    @Override
    public void cancelUpload() {
        uploadManager.cancelUpload();
    }

    /**
     * 上传多媒体后的成功回调
     */
    @Override
    public void onSuccess(List<UploadFileResponseBean> responses) {
    }

    /**
     * Matches each annex in params to the upload result keyed by its local reference: "annexId"
     * under the "annexes" key for questions, "path" under the "annexIds" key otherwise. It then
     * writes the owner, the server id and, if missing, a cover, and publishes. Example:
     * {path:"/a.jpg", cover:""} with a result of id 12, owner 0, coverUrl "" and baseUrl "u"
     * becomes {path:"/a.jpg", owner:"0", id:"12", cover:"u"}.
     */
    @Override
    public void onSuccess(HashMap<String, UploadFileResponseBean> responses) {

        JSONArray annexIds;
        // Question posts keep their annexes under "annexes", and each entry's local key is stored
        // in "annexId".
        if (uploadType == 3) {
            // 问答类型的上传附件参数是annexes
            annexIds = (JSONArray) params.get("annexes");
            if (annexIds != null && annexIds.size() > 0) {
                for (int i = 0; i < annexIds.size(); i++) {
                    com.alibaba.fastjson.JSONObject object = (com.alibaba.fastjson.JSONObject) annexIds.get(i);
                    String path = object.getString("annexId");
                    if (!TextUtils.isEmpty(path)) {
                        // Entries with no matching result, such as ones already uploaded, are left
                        // untouched.
                        UploadFileResponseBean resp = responses.get(path);
                        if (resp != null) {
                            // A non-positive owner is sent as the string "0".
                            if (resp.getOwner() > 0) {
                                object.put("owner", String.valueOf(resp.getOwner()));         //影像的所有者
                            } else {
                                object.put("owner", "0");
                            }
                            // Overwrites the local key with the server id, so a later pass over
                            // the same map would no longer find these entries in a result map
                            // keyed by local reference.
                            object.put("annexId", String.valueOf(resp.getId()));          //影像的id
                            // A cover already set on the entry is kept. Otherwise coverUrl is
                            // used, or baseUrl when coverUrl is empty.
                            if (TextUtils.isEmpty(object.getString("coverUrl"))) {
                                if (!TextUtils.isEmpty(resp.getCoverUrl()))
                                    object.put("coverUrl", String.valueOf(resp.getCoverUrl()));   //影像的封面
                                else {
                                    object.put("coverUrl", String.valueOf(resp.getBaseUrl()));
                                }
                            }
                        }
                    }
                }
            }
        } else {
            // Dynamics and articles keep their annexes under "annexIds"; the lookup key is "path"
            // and the server id goes into "id".
            annexIds = (JSONArray) params.get("annexIds");
            if (annexIds != null && annexIds.size() > 0) {
                for (int i = 0; i < annexIds.size(); i++) {
                    com.alibaba.fastjson.JSONObject object = (com.alibaba.fastjson.JSONObject) annexIds.get(i);
                    String path = object.getString("path");
                    if (!TextUtils.isEmpty(path)) {
                        UploadFileResponseBean resp = responses.get(path);
                        if (resp != null) {
                            if (resp.getOwner() > 0) {
                                object.put("owner", String.valueOf(resp.getOwner()));         //影像的所有者
                            } else {
                                object.put("owner", "0");
                            }
                            object.put("id", String.valueOf(resp.getId()));          //影像的id
                            // Same cover rule as the question branch, but written to the "cover"
                            // field.
                            if (TextUtils.isEmpty(object.getString("cover"))) {
                                if (!TextUtils.isEmpty(resp.getCoverUrl())) {
                                    //影像的封面
                                    object.put("cover", String.valueOf(resp.getCoverUrl()));
                                } else {
                                    object.put("cover", String.valueOf(resp.getBaseUrl()));
                                }
                            }
                        }
                    }
                }
            }
        }

        // The JSON objects were changed in place; putting the array back under its key keeps
        // params consistent. A missing or empty list reports a publish failure instead of
        // publishing.
        if (annexIds != null && annexIds.size() > 0) {
            if (uploadType == 3) params.put("annexes", annexIds);
            else params.put("annexIds", annexIds);
            startPublish(APPConfigs.getInstance().getAppContext(), params);
        } else {
            isUpload = false;
            if (mUploadFileView != null) {
                mUploadFileView.notifyPubFail(uploadType);
            }
        }
    }

    /**
     * Clears the flag and tells the view. params is kept, so the caller can retry the upload
     * without building a new request.
     */
    @Override
    public void onFail(List<UploadFileResponseBean> responses) {
        isUpload = false;
        if (mUploadFileView != null) mUploadFileView.notifyFail();
    }

    /**
     * Each call sends a 1001 message carrying the progress value. The first positive value since
     * the view was attached also sends a 1000 card message, with 200 passed to notify, whose
     * Bundle holds the cover annex.
     */
    @Override
    public void onProgress(int progress) {
        LogUtil.d(TAG + " pro: " + progress);
        if (progress > 0) {
            if (mUploadFileView != null) {
                // getAndIncrement returns 0 only once per counter, and zero progress never
                // increments it, so the card is sent at most once per view.
                if (mAtomicInteger.getAndIncrement() == 0) {
                    Message message = new Message();//正式弹出动态卡片
                    message.what = 1000;

                    Bundle bundle = new Bundle();
                    // Question covers are the first entry converted with convertToLocalAnnex;
                    // other types go through getCoverAnnex, which depends on uploadType.
                    if (uploadType == 3) {
                        JSONArray coverAnnex = (JSONArray) params.get("annexes");
                        if (coverAnnex != null && coverAnnex.size() > 0) {
                            AnnexEntity voAnnex = coverAnnex.toJavaList(AnnexEntity.class).get(0);
                            bundle.putSerializable("annex", voAnnex.convertToLocalAnnex());
                        }
                    } else {
                        JSONArray coverAnnex = (JSONArray) params.get("annexIds");
                        List<DiscoveryAnnexEntity> annexList;
                        if (coverAnnex != null && coverAnnex.size() > 0) {
                            annexList = coverAnnex.toJavaList(DiscoveryAnnexEntity.class);
                            if (annexList != null && annexList.size() > 0)
                                bundle.putSerializable("annex", getCoverAnnex(annexList));
                        }
                    }
                    message.setData(bundle);
                    mUploadFileView.notify(message, 200);
                }
            }
        }

        // Sent for every callback, including progress 0 and the call that also sent the card.
        Message message = new Message();
        message.what = 1001;

        Bundle bundle = new Bundle();
        bundle.putInt("progress", progress);
        message.setData(bundle);

        if (mUploadFileView != null) mUploadFileView.notify(message);
    }

    /**
     * After an edit is published, reloads that post by its id and sends it in a local broadcast
     * with action "<package>.refresh.discovery.dynamic.edit" and extra "dynamic_data". Only errors
     * with a positive code are toasted and reported as handled.
     */
    private void refreshDataWhenSuccess(final Context context, int wid) {
        IDiscoveryApi api = RetrofitManager.getRetrofit().create(IDiscoveryApi.class);
        api.fetchEditDynamicDetail(wid, 0, 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<DiscoveryDynamicEntity>(context) {
                    @Override
                    public void onSuccess(DiscoveryDynamicEntity response) throws Exception {
                        Intent intent = new Intent();
                        intent.setAction(context.getPackageName() + ".refresh.discovery.dynamic.edit");
                        intent.putExtra("dynamic_data", response);
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        if (code > 0) {
                            AppToast.showShortText(context, msg);
                            return true;
                        }
                        return false;
                    }
                });
    }

    // 发布动态
    private void publishDynamic(final Context context, final Map<String, Object> params, final int uploadType) {
        // Posts the map. On success it notifies the view with a 1002 message, then records
        // analytics events, shows follow-up dialogs, refreshes edited posts, shares into a group,
        // and finally claims coin tasks and shows the topic dialog, unless unType 20 ends it
        // early.
        IDiscoveryApi api = RetrofitManager.getRetrofit().create(IDiscoveryApi.class);
        api.publish(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String response) throws Exception {
                        // These defaults apply when the response body is empty. When "id" is
                        // absent, optInt gives 0, so dynamicId becomes "0".
                        String h5Url = "";
                        String dynamicId = "";
                        boolean firstWorksToday = false;
                        boolean systemBonusPop = false;
                        JSONObject releaseStatusInfo = null;
                        if (!TextUtils.isEmpty(response)) {
                            JSONObject object = new JSONObject(response);
                            h5Url = object.optString("url");
                            dynamicId = String.valueOf(object.optInt("id"));
                            releaseStatusInfo = object.optJSONObject("releaseStatusInfo");
                            firstWorksToday = object.optBoolean("firstWorksToday");
                            systemBonusPop = object.optBoolean("systemBonusPop");
                        }
                        // Cleared before notifying the view, so anything the view does on success
                        // already sees no publish in progress.
                        isUpload = false;
                        Bundle bundle = new Bundle();
                        bundle.putString("uploadH5Url", h5Url);
                        bundle.putString("dynamicId", dynamicId);
                        bundle.putString("title", (String) params.get("title"));
                        bundle.putString("content", (String) params.get("content"));
                        // Status stays 0 when the response has no releaseStatusInfo object.
                        int status = 0;
                        if (releaseStatusInfo != null) { // 检测的状态存在
                            status = releaseStatusInfo.optInt("status");
                        }
                        bundle.putInt("releaseInfoStatus", status);
                        Message message = new Message();
                        message.setData(bundle);
                        message.what = 1002;
                        if (mUploadFileView != null)
                            mUploadFileView.notifyPubSuccess(uploadType, message);
                        // 附件中带有文字内容时统计图文发布
                        JSONArray mAnnexIds = (JSONArray) params.get("annexIds");
                        // The event is recorded only when at least one annex has non-empty
                        // content.
                        if (mAnnexIds != null && mAnnexIds.size() > 0) {
                            List<DiscoveryAnnexEntity> annexEntityList = mAnnexIds.toJavaList(DiscoveryAnnexEntity.class);
                            boolean hasContent = false;
                            for (DiscoveryAnnexEntity annexEntity : annexEntityList) {
                                if (!TextUtils.isEmpty(annexEntity.content)) {
                                    hasContent = true;
                                    break;
                                }
                            }
                            if (hasContent) {
                                MobAgentUtils.addAgent(context, "xqd_textimage_post_sucess");
                            }
                        }
                        //首次注册用户发文章
                        if (params.containsKey("isNewUserPub")) {
                            // The value stored under this key is cast to boolean, so it must be a
                            // Boolean.
                            boolean isNewUserPub = (boolean) params.get("isNewUserPub");
                            if (isNewUserPub) {
                                MobAgentUtils.addAgent(context, "xqd_community_newuser_release_register_succeed");
                            }
                        }

                        if (params.containsKey("isNewPeopleReport")) {
                            boolean isNewPeopleReport = (boolean) params.get("isNewPeopleReport");
                            if (isNewPeopleReport) {
                                // Completes guide task 187 only when the request carries the flag
                                // as true.
                                TaskGuideManager.getInstance().completeTask(context, 187, false);
                            }
                        }
                        // The follow dialog appears only if the user has not turned off the
                        // reminder, the response says this is the first work today, and
                        // IS_SUB_WECHAT reads 0.
                        if (!SpManager.getUserInstance().getBoolean(SpContants.NOT_REMIND_WECHAT, false)
                                && firstWorksToday && SpManager.getUserInstance().getInt(SpContants.IS_SUB_WECHAT) == 0) {
                            DialogUtil.followPublicAccountDialogShow(ActivityManager.getInstance().getLast());
                        }
                        if (systemBonusPop) {
                            DialogManage.getInstance().showPublishDynamicBonusDialog(ActivityManager.getInstance().getLast());
                        }
                        // 如果是编辑状态，刷新动态
                        if (isEditDynamic()) {
                            // Parses dynamicId, so it relies on the response carrying a numeric
                            // id.
                            refreshDataWhenSuccess(context, Integer.parseInt(dynamicId));
                        }
                        // 动态同步发表圈组
                        if (isSyncGroup && islandBean != null) {
                            if (UserConfig.getInstance().getIsVip()) {
                                AppToast.showCustomText1(context, "发布成功，享受会员动态额外曝光加分");
                            }
                            DynamicParamsHelper.sendMsgToGroup(params, h5Url, dynamicId, islandBean);
                        }

                        // unType is unboxed from the map, so every request that reaches this point
                        // must have an Integer under "unType". Values 4, 8, 9 and 11 send another
                        // card message built from the first annex.
                        if ((Integer) params.get("unType") == 4 || (Integer) params.get("unType") == 8 ||
                                (Integer) params.get("unType") == 9 || (Integer) params.get("unType") == 11) {
                            JSONArray mAnnexIds2 = (JSONArray) params.get("annexIds");
                            if (mAnnexIds2 != null && mAnnexIds2.size() > 0) {
                                Bundle bundle2 = new Bundle();
                                List<DiscoveryAnnexEntity> annexEntityList2 = mAnnexIds2.toJavaList(DiscoveryAnnexEntity.class);
                                if (annexEntityList2 != null && annexEntityList2.size() > 0) {
                                    DiscoveryAnnexEntity annexEntity2 = annexEntityList2.get(0);
                                    bundle2.putSerializable("annex", annexEntity2);
                                }
                                Message message2 = new Message();//正式弹出动态卡片
                                message2.what = 1000;
                                message2.setData(bundle2);
                                if (mUploadFileView != null) mUploadFileView.notify(message2);
                            }
                        } else if ((Integer) params.get("unType") == 19) {//问问评论成功，刷新问问详情的评论
                            Intent intent = new Intent(context.getPackageName() + ".refresh.dynamic.answer.publish");
                            intent.putExtra("dynamicId", dynamicId);
                            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                        } else {
                            // unType 20 returns here, skipping the coin tasks and the topic dialog
                            // below; every other unType falls through to them.
                            if ((Integer) params.get("unType") == 20) {//问问互动发布文字成功不做任何处理
                                return;
                            }
                        }
                        // type 8 claims task 140 only; every other type claims tasks 101 and 110.
                        if ((Integer) params.get("type") == 8) {//发布文字动态金币任务 任务id=140
                            TaskGuideManager.getInstance().fetchTaskCoins(APPConfigs.getInstance().getAppContext(), 140);
                        } else {
                            TaskGuideManager.getInstance().fetchTaskCoins(APPConfigs.getInstance().getAppContext(), 101);  // 发动态金币任务
                            TaskGuideManager.getInstance().fetchTaskCoins(APPConfigs.getInstance().getAppContext(), 110);
                        }
                        //话题参与弹窗
                        JSONArray topicIds = (JSONArray) params.get("topicIds");
                        if (topicIds != null && topicIds.size() > 0) {
                            com.alibaba.fastjson.JSONObject object = topicIds.getJSONObject(0);
                            if (object != null) {
                                String topicId = (String) object.get("id");
                                CommonTopicUserDialogUtils.showDialog(ActivityManager.getInstance().getLast(), topicId);
                            }
                        }
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        // Every error clears the flag and reports a publish failure. Codes 406,
                        // 420 and 421 open dialogs, and any positive code is reported as handled
                        // by returning true.
                        isUpload = false;
                        if (mUploadFileView != null) mUploadFileView.notifyPubFail(uploadType);
                        //首次注册用户发文章失败
                        if (params.containsKey("isNewUserPub")) {
                            boolean isNewUserPub = (boolean) params.get("isNewUserPub");
                            if (isNewUserPub) {
                                MobAgentUtils.addAgent(context, "xqd_community_newuser_release_register_failed");
                            }
                        }

                        if (code > 0) {
                            // 406 shows a dialog with the server message, but only while an upload
                            // view is attached to provide a context.
                            if (code == 406) {
                                if (mUploadFileView != null)
                                    ForbadeActionDialogUtil.showDialog(mUploadFileView.getContext(), msg);
                            } else if (code == 420 && mUploadFileView != null) {
                                // Like the 406 branch above, this branch needs an upload view.
                                MobAgentUtils.addAgent(mUploadFileView.getContext(), "xqd_community_article_notice_nocoin_exposure");
                                // Offers two choices: publish again without the paid template and
                                // music, or open the gold recharge dialog and publish again after
                                // a successful payment.
                                ADialog.newBuilder().with(mUploadFileView.getContext()).width(0.8f).layoutId(R.layout.dialog_cancel_confirm)
                                        .viewText(R.id.titleTv, "金币余额不足").viewText(R.id.tvContent, "购买信纸/音乐失败，是否充值金币保留信纸/音乐？")
                                        .viewText(R.id.tvCancel, "去除信纸/音乐")
                                        .viewText(R.id.tvConfirm, "金币充值")
                                        .viewOnClickDismissListener(R.id.tvCancel, new OnClickDismissListener() {
                                            @Override
                                            public void onClick(View view, View dialog) {
                                                //下线该信纸/音乐，并重新发布
                                                MobAgentUtils.addAgent(mUploadFileView.getContext(), "xqd_community_article_notice_nocoin_wipe");
                                                // retryPublish resends the field map, so these
                                                // removals reach the retry only when the map passed
                                                // to this method is that same object, as it is when
                                                // publishing starts from onSuccess or retryPublish.
                                                params.remove("tplId");
                                                params.remove("bgmId");
                                                retryPublish();
                                            }
                                        })
                                        .viewOnClickDismissListener(R.id.tvConfirm, new OnClickDismissListener() {
                                            @Override
                                            public void onClick(View view, View dialog) {
                                                MobAgentUtils.addAgent(mUploadFileView.getContext(), "xqd_community_article_notice_nocoin_recharge");
                                                //跳转充值页面
                                                BaseGoldRechargeDialog baseGoldRechargeDialog = new BaseGoldRechargeDialog();
                                                baseGoldRechargeDialog.setGoldInsufficient(true);
                                                baseGoldRechargeDialog.setPagename("动态发布");
                                                baseGoldRechargeDialog.setPayResultSuccessCallBack(new BaseGoldRechargeDialog.PayResultSuccessCallBack() {
                                                    @Override
                                                    public void onPaySuccess() {
                                                        retryPublish();
                                                    }
                                                });
                                                // Casts the view's context to AppCompatActivity to
                                                // get a fragment manager, so the view must be hosted
                                                // in one.
                                                baseGoldRechargeDialog.show(((AppCompatActivity) mUploadFileView.getContext()).getSupportFragmentManager(), "dialog");
                                            }
                                        }).show();
                            } else if (code == 421 && mUploadFileView != null) {
                                // 421 opens the recharge dialog right away, without the choice
                                // dialog used for 420. A successful payment publishes again.
                                BaseGoldRechargeDialog baseGoldRechargeDialog = new BaseGoldRechargeDialog();
                                baseGoldRechargeDialog.setGoldInsufficient(true);
                                baseGoldRechargeDialog.setPagename("动态发布");
                                baseGoldRechargeDialog.setPayResultSuccessCallBack(new BaseGoldRechargeDialog.PayResultSuccessCallBack() {
                                    @Override
                                    public void onPaySuccess() {
                                        retryPublish();
                                    }
                                });
                                baseGoldRechargeDialog.show(((AppCompatActivity) mUploadFileView.getContext()).getSupportFragmentManager(), "dialog");
                                // After opening the dialog, shows the server message as a toast
                                // when it is not empty.
                                if (!TextUtils.isEmpty(msg)) {
                                    AppToast.showCustomText1(mUploadFileView.getContext(), msg);
                                }
                            }

                            return true;
                        }
                        return false;
                    }
                });
    }

    // 发布问答
    private void publishQA(final Context context, final Map<String, Object> params, final int uploadType) {
        // One success consumer and one error consumer serve both the create and the update
        // request. The success consumer reads "shareUrl" and sends the id under "questionId", not
        // "dynamicId".
        JsonConsumer<String> success = new JsonConsumer<String>(context) {
            @Override
            public void onSuccess(String response) throws Exception {
                String h5Url = "";
                String dynamicId = "";
                if (!TextUtils.isEmpty(response)) {
                    JSONObject object = new JSONObject(response);
                    h5Url = object.optString("shareUrl");
                    dynamicId = String.valueOf(object.optInt("id"));
                }
                isUpload = false;
                Bundle bundle = new Bundle();
                bundle.putString("uploadH5Url", h5Url);
                bundle.putString("questionId", dynamicId);
                bundle.putString("title", (String) params.get("title"));
                bundle.putString("content", (String) params.get("content"));

                Message message = new Message();
                message.setData(bundle);
                message.what = 1002;
                if (mUploadFileView != null) mUploadFileView.notifyPubSuccess(uploadType, message);
            }
        };
        ThrowableConsumer fail = new ThrowableConsumer(context) {
            @Override
            public boolean onErrorAll(int code, String msg) throws Exception {
                isUpload = false;
                if (mUploadFileView != null) mUploadFileView.notifyPubFail(uploadType);
                // Unlike publishDynamic, questions handle every positive error code only with a
                // toast.
                if (code > 0) {
                    AppToast.showShortText(context, msg);
                    return true;
                }
                return false;
            }
        };
        // 编辑状态
        if (isEditQA()) {
            RetrofitManager.getRetrofit().create(IDiscoveryApi.class).updateQuestion(params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(success, fail);
        } else {
            RetrofitManager.getRetrofit().create(IDiscoveryApi.class).publishQuestion(params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(success, fail);
        }
    }

    /**
     * Routes on the uploadType field, which the create*Params methods set last.
     */
    public void startPublish(Context context, Map<String, Object> params) {
        startPublish(context, params, uploadType);
    }

    /**
     * Type 3 goes to the question endpoints; every other value goes to publishDynamic.
     */
    public void startPublish(Context context, Map<String, Object> params, int uploadType) {
        if (uploadType == 3) {
            publishQA(context, params, uploadType);
        } else {
            publishDynamic(context, params, uploadType);
        }
    }

    /**
     * Sets upload position 2 and type 1, stores the group settings, then sends a 1000 card message
     * with the first annex and 200. The builder is called twice: the card uses the first map,
     * while the field and the return value hold the second.
     */
    public Map<String, Object> createPublishDynamicParams(IslandBean islandBean, boolean isSyncGroup, ParamsBuilder builder) {
        uploadManager.uploadImgPosition = 2;
        this.uploadType = 1;
        this.isSyncGroup = isSyncGroup;
        this.islandBean = islandBean;
        this.params = builder.build();

        Bundle bundle = new Bundle();
        JSONArray mAnnexIds = (JSONArray) this.params.get("annexIds");
        if (mAnnexIds != null && mAnnexIds.size() > 0) {
            DiscoveryAnnexEntity annexEntity = mAnnexIds.toJavaList(DiscoveryAnnexEntity.class).get(0);
            bundle.putSerializable("annex", annexEntity);
        }
        Message message = new Message();//正式弹出动态卡片
        message.what = 1000;
        message.setData(bundle);
        if (mUploadFileView != null)
            mUploadFileView.notify(message, 200);

        return params = builder.build();
    }

    /**
     * Uses upload position 19 and type 3. isSyncGroup and islandBean keep their earlier values,
     * but publishQA never reads them. The card is built from builder.annexes, not from the built
     * map, and the map is built twice, as in the dynamic version.
     */
    public Map<String, Object> createQAParams(QAParamsBuilder builder) {
        uploadManager.uploadImgPosition = 19;
        this.uploadType = 3;
        this.params = builder.build();

        Bundle bundle = new Bundle();
        List<AnnexEntity> annexEntities = builder.annexes;
        if (annexEntities != null && annexEntities.size() > 0) {
            AnnexEntity annexEntity = builder.annexes.get(0);
            bundle.putSerializable("annex", annexEntity.convertToLocalAnnex());
        }

        Message message = new Message();//正式弹出动态卡片
        message.what = 1000;
        message.setData(bundle);
        if (mUploadFileView != null) mUploadFileView.notify(message, 200);

        return params = builder.build();
    }

    /**
     * @param title        标题
     * @param topics       话题参数集合实体
     * @param content      正文
     * @param categoryId   分类
     * @param tags         标签列表
     * @param islandBean   不为空，同步动态修改数据
     * @param isSyncGroup  是否同步Im
     * @param unType       业务类型
     * @param source       来源
     * @param sourceUrl    来源url
     * @param images       图片地址
     * @param originType   原创 0原创 1转发
     * @param visibility   公开属性 1公开 2私密
     * @param extra        参数 等等字段
     * @param topicSort    如果为默认话题传 topic_sort=1  替换的话题传新的话题标题
     * @param pagename     发布时所在页面
     */
    public Map<String, Object> createPublishArticleParams(String title, ArrayList<TopicEntity> topics, ArrayList<DiscoveryAnnexEntity> annexes,
                                                          String content, int categoryId, Map<String, String> tags, IslandBean islandBean, boolean isSyncGroup, int unType,
                                                          String source, String sourceUrl, ArrayList<String> images, int originType, int visibility,
                                                          String extra, int topicSort, String pagename) {
        uploadManager.uploadImgPosition = 2;
        // uploadType must be 2 before getCoverAnnex runs, so that it chooses the annex marked
        // isCover rather than the first one.
        this.uploadType = 2;
        Bundle bundle = new Bundle();
        if (annexes != null && annexes.size() > 0) {
            DiscoveryAnnexEntity annexEntity = getCoverAnnex(annexes);
            bundle.putSerializable("annex", annexEntity);
        }
        // The card message goes out before the params exist, so it shows only the cover annex.
        Message message = new Message();//仅有封面
        message.what = 1000;
        message.setData(bundle);
        if (mUploadFileView != null) mUploadFileView.notify(message, 200);

        this.isSyncGroup = isSyncGroup;
        this.islandBean = islandBean;
        // The article map comes from DynamicParamsHelper instead of a builder, and unlike the
        // other create methods it is built only once.
        return params = DynamicParamsHelper.createArticleParams(title, topics, annexes, content, categoryId, tags, islandBean, unType,
                source, sourceUrl, images, originType, visibility, extra, topicSort, pagename);
    }

    /**
     * Stores the draft map in the field without changing uploadType, so retryPublish,
     * isEditDynamic and isEditQA all act on the draft afterwards.
     */
    public Map<String, Object> createDraftBoxParams(String content, ArrayList<DiscoveryAnnexEntity> currentAnnexList, String type, IslandBean islandBean) {
        return params = DynamicParamsHelper.createDraftBoxParams(content, currentAnnexList, type, islandBean);
    }

    /**
     * 保存草稿箱
     */
    public void saveDraftBox(Context context, Map<String, Object> params, JsonConsumer<String> onSuccess, ThrowableConsumer onFail) {
        // Uses the same publish endpoint as publishDynamic but hands the result to the caller's
        // consumers, and changes neither isUpload nor the view.
        IDiscoveryApi api = RetrofitManager.getRetrofit().create(IDiscoveryApi.class);
        api.publish(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onSuccess, onFail);
    }

    /**
     * Read from any thread; the field is volatile.
     */
    public boolean isUpload() {
        return isUpload;
    }

    /**
     * 是否是编辑模式
     */
    public boolean isEditDynamic() {
        // A stored map with a "wid" key means an existing dynamic is being edited. With no stored
        // map the answer is false.
        if (params != null) {
            return params.containsKey("wid");
        }
        return false;
    }

    /**
     * A stored map with an "id" key means publishQA calls updateQuestion instead of
     * publishQuestion.
     */
    public boolean isEditQA() {
        if (params != null) {
            return params.containsKey("id");
        }
        return false;
    }

    /**
     * 设置图片上传位置
     */
    public UploadFileProxy setImgUploadPos(int position) {
        // Returns the singleton so calls can be chained. The create*Params methods overwrite this
        // value, so it must be set after them to take effect.
        uploadManager.uploadImgPosition = position;
        return instance;
    }

    /**
     * Exposes the one manager shared by every publish, so changes made through it affect all later
     * uploads.
     */
    public UploadFileManager getUploadFileManager() {
        return uploadManager;
    }

}
