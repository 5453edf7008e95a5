/*
 * Holds the id of the current PK as shared static state and decides what happens when a user tries
 * to start a live broadcast. toCreateLive reads the cached application and real-name status and
 * routes the user to one of five places: the application screen, a pending toast, the ID-card
 * dialog, the anchor-application dialog, or startLiveByAuthor. startLiveByAuthor asks the server
 * whether a live already exists, then either rejoins it or goes on to create a new one. Both
 * network calls run on the io scheduler and deliver results on the main thread, where their
 * dialogs and toasts are shown.
 */
package com.eltaria.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bytedance.sdk.commonsdk.biz.proguard.ra.PermissionRequest;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.common.ADialog;
import com.eltaria.ActivityConTroller;
import com.eltaria.base.R;
import com.eltaria.base.common.IBaseApi;
import com.eltaria.base.common.sp.SpContants;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONObject;

public class LiveBaseUtil {

    /**
     * 当前pk id
     */
    private static String currentPkId;

    public static void clearPkId() {
        currentPkId = null;
    }

    public static String getPkId() {
        return currentPkId;
    }

    /**
     * 是否有pk
     */
    public static boolean hasActivePk() {
        // Any non-empty id counts as an active PK, so both null (after clearPkId) and "" mean no
        // PK.
        return !TextUtils.isEmpty(currentPkId);
    }

    /**
     * Overwrites the shared id without any check, so passing null or "" makes hasActivePk return
     * false.
     */
    public static void setPkId(String currentPkId) {
        LiveBaseUtil.currentPkId = currentPkId;
    }

    /**
     * Cancel only dismisses the dialog because its listener is null. The anchor request is sent
     * only when the user taps confirm.
     */
    public static void showInviteAnchorDialog(Context mContext) {
        ADialog.newBuilder()
                .with(mContext)
                .layoutId(R.layout.dialog_cancel_confirm)
                .width(0.85f)
                .viewText(R.id.titleTv, "提交开播申请")
                .viewText(R.id.tvContent, "点击确认提交开播申请，审核通过后，届时即可开播")
                .viewText(R.id.tvCancel, "我再想想")
                .viewText(R.id.tvConfirm, "申请开播")
                .viewOnClickDismissListener(R.id.tvCancel, null)
                .viewOnClickDismissListener(R.id.tvConfirm, new OnClickDismissListener() {
                    @Override
                    public void onClick(View view, View dismissView) {
                        RetrofitManager.getRetrofit().create(IBaseApi.class).inviteLiveAnchor()
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new JsonConsumer<String>(mContext) {
                                    @Override
                                    public void onSuccess(String data) throws Exception {
                                        super.onSuccess(data);
                                        AppToast.showCustomText1(mContext, "申请成功，等待审核...");
                                    }
                                }, new ThrowableConsumer(mContext) {
                                    @Override
                                    public boolean onErrorAll(int code, String msg) throws Exception {
                                        if (!TextUtils.isEmpty(msg)) {
                                            AppToast.showCustomText1(mContext, msg);
                                        }
                                        // A server message is toasted whatever the code is. The
                                        // boolean handed back to ThrowableConsumer is true only
                                        // for positive codes.
                                        return code > 0;
                                    }
                                });
                    }
                }).show();
    }

    /**
     * Reached only from toCreateLive, after the limit, application and real-name checks have all
     * passed.
     */
    private static void startLiveByAuthor(Context context, boolean isShowTypeDialog) {
        /*弹窗直播时，拦截处理*/
        if (DialogLiveWindowIntercept.isDialogLiveWindow()) {
            // While a popup live window is showing, the check is run with the label "直播" and no
            // request is sent.
            DialogLiveWindowIntercept.checkDialogLiveWindow(context, "直播");
            return;
        }


        // Asks the server for an existing live. The reply is a JSON string read for its liveId.
        RetrofitManager.getRetrofit().create(IBaseApi.class).fetchWillLive()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String data) throws Exception {
                        super.onSuccess(data);
                        // Null or empty data ends the flow with no navigation, dialog or message.
                        if (!TextUtils.isEmpty(data)) {
                            JSONObject object = new JSONObject(data);
                            // optInt yields 0 when "liveId" is missing or not numeric, so a
                            // missing key is treated like having no existing live.
                            int liveId = object.optInt("liveId");
                            if (liveId == 0) {
                                // With no existing live, true shows the live-type chooser. False
                                // opens the anchor room directly, but only once CAMERA and
                                // RECORD_AUDIO are granted.
                                if (isShowTypeDialog) {
                                    DialogLiveTypeUtil.showLiveDialogType(context);
                                } else {
                                    PermissionRequest.requestPermissions((permission, permissionName) -> {
                                        // A refused permission just returns, and the user gets no
                                        // message.
                                        if (!permission) {
                                            return;
                                        }
                                        ActivityConTroller.jumpLiveRoomAnchorActivity(context);
                                    }, context, "android.permission.CAMERA", "android.permission.RECORD_AUDIO");
                                }
                            } else {
                                // A non-zero id, for example 42, rejoins that live instead of
                                // creating a new one.
                                ActivityConTroller.jumpLive(context, liveId);
                            }
                        }
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        // Only positive codes are toasted and reported as true. Zero or negative
                        // codes return false with no toast.
                        if (code > 0) {
                            AppToast.showShortText(context, msg);
                            return true;
                        }

                        return false;
                    }
                });
    }

    /**
     * Same as the two-argument form with the live-type dialog turned off.
     */
    public static void toCreateLive(Context context) {
        toCreateLive(context, false);
    }

    public static void toCreateLive(Context context, boolean isShowTypeDialog) {
        // Stops at once when checkLimit returns true.
        if (UserLimitUtil.checkLimit(context)) {
            return;
        }

        // 从缓存读取开播申请状态和实名认证状态
        int liveStatus = SpManager.getUserInstance().getInt(SpContants.LIVE_APPLY);
        int authStatus = SpManager.getUserInstance().getInt(SpContants.LIVE_REAL_AUTH);
        // The application gate passes when the cached status is 1 or the user already has anchor
        // status. Otherwise -1 opens the application screen, and any other value, for example 0,
        // shows the waiting-for-review toast.
        if (liveStatus != 1 && !ToolsUtils.isAnchorStatus()) {
            if (liveStatus == -1) {
                ARouter.getInstance().build("/app/LiveApplyStartActivity").navigation(context);
            } else {
                AppToast.showCustomText1(context, "申请成功，等待官方审核");
            }
        } else {
            // Real-name auth counts as done if either the cached live auth status or
            // FRIEND_REAL_AUTH in UserConfig equals 1.
            if (authStatus == 1 || UserConfig.getInstance().getInt(SpContants.FRIEND_REAL_AUTH) == 1) {
                //是主播状态
                if (ToolsUtils.isAnchorStatus()) {
                    // Users who are not anchors can only reach here with an application status of
                    // 1, so they get the invite dialog instead.
                    LiveBaseUtil.startLiveByAuthor(context, isShowTypeDialog);
                } else {
                    LiveBaseUtil.showInviteAnchorDialog(context);
                }
            } else {

                //显示实名
                if (authStatus == 2) {
                    // Status 2 means under review. Any other value besides 1 falls through to the
                    // dialog that offers verification.
                    AppToast.showCustomText1(context, "您的实名认证正在审核，请耐心等待");
                } else {
                    ADialog.ABuilder dialog = ADialog.newBuilder()
                            .with(context)
                            .width(0.85f)
                            .layoutId(R.layout.dialog_cancel_confirm)
                            .viewText(R.id.titleTv, "实名认证后方可开播")
                            .viewText(R.id.tvContent, "恭喜主播资质审核通过！为确保您的收益安全与合规提现，请先补充实名信息")
                            .viewText(R.id.tvCancel, "我再想想")
                            .viewText(R.id.tvConfirm, "前往认证");
                    dialog.viewOnClickDismissListener(R.id.tvCancel, null)
                            .viewOnClickDismissListener(R.id.tvConfirm, new OnClickDismissListener() {
                                @Override
                                public void onClick(View view, View dismissView) {
                                    // Opens the ID-card screen with request_page_type set to 2.
                                    ARouter.getInstance().build("/app/IDCardActivity").withInt("request_page_type", 2).navigation(context);
                                }
                            }).show();
                }
            }
        }
    }
}
