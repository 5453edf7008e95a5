/*
 * Runs the flow by which a member accepts or declines an offer to become a group's owner. The
 * static entry point loads the pending offer for a group id. It then builds an instance holding
 * the gid, owner nickname, group name and offer id, and opens a confirm dialog. The dialog's two
 * buttons call one shared request method with status 1 or 2. That method sends a
 * group-owner-changed broadcast, shows a progress dialog, posts the status for the offer id on the
 * io scheduler and reports the outcome to the listener on the main thread.
 */
package com.eltaria.tim;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.TextView;

import com.cyteno.dialog.base.DismissController;
import com.cyteno.dialog.base.OnViewFetcher;
import com.cyteno.dialog.common.ADialog;
import com.eltaria.base.R;
import com.eltaria.base.common.IBaseApi;
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.AppToast;
import com.eltaria.util.span.SpanBean;
import com.eltaria.util.span.SpanUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONObject;

/**
 * 群主转让接受/拒绝管理器
 */
public class GroupOwnerTransferManager {

    /**
     * The context is used for toasts, the broadcast, the progress dialog and the dialog builder;
     * all fields are set once in the constructor and are not reassigned in this class.
     */
    private Context context;
    private String gid;
    private String ownerNickname; // 群主昵称
    private String groupName;     // 群名称
    /**
     * Id of the pending offer sent with the accept or reject request; a value of zero or less
     * makes the request method stop with an error instead of calling the server.
     */
    private long rotateId;        // 转让申请ID

    /**
     * Outcome callback: success goes to one of the first two methods, chosen by the status sent,
     * and failures go to onError; code -1 is used here for failures found locally rather than
     * returned by the server.
     */
    public interface OnTransferActionListener {
        void onAcceptSuccess();
        void onRejectSuccess();
        void onError(int code, String msg);
    }

    /**
     * Stores the values as given with no checks; the offer id is only validated when a dialog
     * button is pressed.
     */
    public GroupOwnerTransferManager(Context context, String gid, String ownerNickname, String groupName, long rotateId) {
        this.context = context;
        this.gid = gid;
        this.ownerNickname = ownerNickname;
        this.groupName = groupName;
        this.rotateId = rotateId;
    }

    /**
     * 处理转让请求（支持接受和拒绝）
     */
    private void handleTransfer(int status, OnTransferActionListener listener) {
        // Without a positive offer id there is nothing to answer, so the user gets a toast, the
        // listener gets an error with code -1, and no request is made.
        if (rotateId <= 0) {
            AppToast.showShortText(context, "转让信息不存在");
            if (listener != null) listener.onError(-1, "转让信息不存在");
            return;
        }
        
        // The broadcast carrying the gid goes out before the request is sent, so receivers are
        // notified whatever the server later answers.
        BroadcastManager.newBuilder(context, ".group.owner.changed")
                .withString("gid", gid)
                .sendBroadCast();
        // The progress dialog shown here is cancelled in both the success consumer and the error
        // consumer below.
        ProgressDialog.show(context, false);

        // The offer id is sent as a string beside the int status, where 1 means accept and 2 means
        // reject as passed by the dialog buttons; the call runs on the io scheduler and both
        // consumers run on the main thread.
        RetrofitManager.getRetrofit().create(IBaseApi.class)
                .acceptGroup(String.valueOf(rotateId), status)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String data) throws Exception {
                        ProgressDialog.cancel();
                        if (listener != null) {
                            // Any status other than 1 is reported as a rejection, so status 2
                            // reaches the else branch.
                            if (status == 1) {
                                listener.onAcceptSuccess();
                            } else {
                                listener.onRejectSuccess();
                            }
                        }
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        ProgressDialog.cancel();
                        // Errors with a positive code get a custom toast, except code 406, which
                        // stays silent here; zero or negative codes get no toast from this method.
                        if (code > 0 && code != 406) {
                            AppToast.showCustomText1(GroupOwnerTransferManager.this.context, msg);
                        }
                        if (listener != null) {
                            listener.onError(code, msg);
                        }
                        // Returns true to ThrowableConsumer only for positive codes; for example,
                        // 406 shows no toast but still returns true.
                        return code > 0;
                    }
                });
    }

    /**
     * 通过群ID获取转让信息并显示接受/拒绝对话框
     */
    public static void showTransferAcceptInquiryDialogByGid(Context context, String gid, OnTransferActionListener listener) {
        // A null context returns at once without calling the listener.
        if (context == null) return;
        
        // Asks the server for the group's display data with a flag of 1, then reads the pending
        // offer from the ownerRotate object in the reply.
        RetrofitManager.getRetrofit()
                .create(IBaseApi.class)
                .getGroupShowName(gid, 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String data) throws Exception {
                        super.onSuccess(data);
                        JSONObject rspJobj = new JSONObject(data);
                        JSONObject ownerRotateJobj = rspJobj.optJSONObject("ownerRotate");
                        
                        // A reply without ownerRotate is treated as an expired offer: a toast is
                        // shown, the listener gets error -1, and no dialog opens.
                        if (ownerRotateJobj == null) {
                            AppToast.showShortText(context, "该申请已过期");
                            if (listener != null) listener.onError(-1, "该申请已过期");
                            return;
                        }
                        
                        // optLong yields 0 when rotateId is missing or not numeric, so a missing
                        // id falls into the same expired branch as a zero or negative one.
                        long rotateId = ownerRotateJobj.optLong("rotateId");
                        if (rotateId <= 0) {
                            AppToast.showShortText(context, "该申请已过期");
                            if (listener != null) listener.onError(-1, "该申请已过期");
                            return;
                        }
                        
                        // The offer's groupNickname becomes the owner nickname shown in the dialog
                        // text.
                        GroupOwnerTransferManager manager = new GroupOwnerTransferManager(
                                context,
                                gid,
                                ownerRotateJobj.optString("groupNickname"),
                                ownerRotateJobj.optString("groupName"),
                                rotateId
                        );
                        manager.showTransferAcceptInquiryDialog(listener);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        // Lookup failures show no toast here and no progress dialog was opened, so
                        // only the listener hears the code.
                        if (listener != null) {
                            listener.onError(code, msg);
                        }
                        return code > 0;
                    }
                });
    }

    /**
     * 显示转让接受询问对话框
     */
    public void showTransferAcceptInquiryDialog(OnTransferActionListener listener) {
        // Builds the dialog from the transfer layout with a width factor of 0.8, a fixed title and
        // fixed button texts.
        ADialog.newBuilder()
                .with(context)
                .layoutId(R.layout.dialog_transfer_accept_inquiry)
                .width(0.8f)
                .viewText(R.id.titleTv, "转让群组")
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View root, DismissController dismissController) {
                        TextView tips = root.findViewById(R.id.tvContent);
                        // The message puts the owner nickname and then the group name, each quoted
                        // and coloured orange, followed by fixed text on owner duties and the
                        // three-day expiry; the rest of the text takes the dark grey set on the
                        // view.
                        SpannableStringBuilder builder = new SpannableStringBuilder("群主");
                        builder.append(SpanUtil.convertTo(new SpanBean("\"" + ownerNickname + "\"", Color.parseColor("#ff7011"))))
                                .append("将")
                                .append(SpanUtil.convertTo(new SpanBean("\"" + groupName + "\"", Color.parseColor("#ff7011"))))
                                .append("的群主身份转让给您。\n\n")
                                .append("接管后，您将承担群主的管理职责(如修改群公告、设置管理员、移除成员等权限)\n\n")
                                .append("若3天内未处理，邀请将自动消失");
                        tips.setTextColor(Color.parseColor("#1F1F1F"));
                        tips.setText(builder);
                    }
                })
                .viewText(R.id.tvConfirm, "接受转让")
                .viewText(R.id.tvCancel, "拒绝")
                .viewOnClickListener(R.id.tvConfirm, (root, dismissController) -> {
                    // Each button dismisses the dialog first and then sends its status: 1 here for
                    // accept, 2 in the cancel handler for reject.
                    dismissController.dismissDialog();
                    // 接受转让
                    handleTransfer(1, listener);
                })
                .viewOnClickListener(R.id.tvCancel, (root, dismissController) -> {
                    dismissController.dismissDialog();
                    // 拒绝转让
                    handleTransfer(2, listener);
                })
                .show();
    }
}
