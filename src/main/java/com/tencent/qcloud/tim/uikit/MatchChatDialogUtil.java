/*
 * Shows a timed dialog asking the user to accept or refuse a match, and sends the answer to the
 * server. showDialog checks the context and the match deadline, builds the dialog, and starts a
 * one-second countdown that updates the timer text. Accepting calls applyMatch with status 1;
 * refusing or letting the countdown run out calls it with status 0. After a successful acceptance,
 * applyMatch records the peer's match info, removes any existing conversation with the peer and
 * opens the match chat room.
 */
package com.tencent.qcloud.tim.uikit;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cyteno.dialog.base.DismissController;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.base.OnDismissListener;
import com.cyteno.dialog.base.OnViewFetcher;
import com.cyteno.dialog.common.ADialog;
import com.tencent.api.IChatApi;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationDressUtil;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.bean.ChatInfo;
import com.eltaria.bean.MatchInfoBean;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.http.base.ProgressDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Locale;

public class MatchChatDialogUtil {

    /**
     * Static, so only one dialog countdown is tracked at a time; a second showDialog replaces the
     * reference, and each dialog cancels its own timer when it is dismissed.
     */
    private static CountDownTimer countdownTimer;

    /**
     * Current time in seconds, set on each showDialog call; the countdown length is worked out
     * from it.
     */
    private static long timeStamp;

    /**
     * status 1 means accept and 0 means refuse. Only acceptance shows and hides the progress
     * dialog and acts on the response; a refusal is sent with no visible result.
     */
    private static void applyMatch(Context context, String matchUid, String peerUid, int status) {
        if (status == 1) {
            ProgressDialog.show(context, false);
        }

        RetrofitManager.getRetrofit().create(IChatApi.class).applyMatch(peerUid, matchUid, status)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new JsonConsumer<String>(context) {
            @Override
            public void onSuccess(String str) throws Exception {
                super.onSuccess(str);
                if (status == 1) {
                    ProgressDialog.cancel();
                }
                if (status == 1) {
                    // The uid is parsed as an int only when it is all digits. A non-numeric peer
                    // id skips the match record but still reaches the chat room.
                    if (TextUtils.isDigitsOnly(peerUid)) {
                        MatchInfoBean matchInfoBean = new MatchInfoBean();
                        matchInfoBean.uid = Integer.parseInt(peerUid);
                        ConversationDressUtil.INSTANCE.addMatchUid(peerUid, matchInfoBean);
                    }
                    // The old conversation with the peer is deleted before the match chat room
                    // opens, with a ChatInfo that carries only the peer id.
                    ConversationManagerKit.getInstance().deleteConversation(String.valueOf(peerUid), false, true);
                    ChatInfo chatInfo = new ChatInfo();
                    chatInfo.setId(String.valueOf(peerUid));
                    ARouter.getInstance().build("/tim/MatchChatRoomActivity").withSerializable("chatInfo", chatInfo).navigation(context);
                }
            }
        }, new ThrowableConsumer(context) {
            @Override
            public boolean onErrorAll(int code, String str) throws Exception {
                // Hides the progress dialog on failure as well, so a failed acceptance does not
                // leave it showing.
                if (status == 1) {
                    ProgressDialog.cancel();
                }
                return super.onErrorAll(code, str);
            }
        });
    }

    public static void showDialog(final Context context, final String matchUid, final String peerUid, final long matchTime) {
        if (context == null) {
            return;
        }
        if (context instanceof Activity && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed())) {
            return;
        }
        // The dialog is not shown over screens whose class name contains IslandDetailActivity.
        if (context.getClass().getSimpleName().contains("IslandDetailActivity")) {
            return;
        }
        timeStamp = System.currentTimeMillis() / 1000;
        // matchTime is in seconds. A deadline already past skips the dialog. A deadline equal to
        // now passes this check and gives a zero-length countdown, which refuses at once.
        if (matchTime < timeStamp) {  //超过了最大时间
            return;
        }
        // A one-element array lets the anonymous listeners share this dialog's own timer and clear
        // it.
        final CountDownTimer[] dialogTimer = new CountDownTimer[1];
        ADialog.newBuilder()
                .with(context)
                .layoutId(R.layout.dialog_match_apply)
                .width(0.8f)
                .onDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(View view) {
                        if (dialogTimer[0] != null) {
                            dialogTimer[0].cancel();
                            // Clears the static reference only if a later dialog has not already
                            // replaced it.
                            if (countdownTimer == dialogTimer[0]) {
                                countdownTimer = null;
                            }
                            dialogTimer[0] = null;
                        }
                    }
                })
                .viewOnClickDismissListener(R.id.tvCancel, new OnClickDismissListener() {
                    @Override
                    public void onClick(View view, View view2) {
                        MobAgentUtils.addAgent(context, "xqd_click_matched_popup_refuse");
                        applyMatch(context, matchUid, peerUid, 0);
                    }
                })
                .viewOnClickDismissListener(R.id.tvConfirm, new OnClickDismissListener() {
                    @Override
                    public void onClick(View view, View view2) {
                        MobAgentUtils.addAgent(context, "xqd_click_matched_popup_agree");
                        applyMatch(context, matchUid, peerUid, 1);
                    }
                })
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View view, DismissController dismissController) {
                        MobAgentUtils.addAgent(context, "xqd_show_matched_popup");

                        TextView timerTv = view.findViewById(R.id.timerTv);
                        TextView charmDescTv = view.findViewById(R.id.charmDescTv);
                        charmDescTv.setVisibility(UserConfig.getInstance().getGender() == 1 ? View.GONE : View.VISIBLE);

                        // For a deadline 30 seconds ahead the timer runs 30000 ms. The first tick
                        // sees just under 30000 ms, which truncates to 29 and is shown as 30
                        // seconds after adding one.
                        countdownTimer = new CountDownTimer((matchTime - timeStamp) * 1000, 1000) {
                            @Override
                            public void onTick(long ms) {
                                int timer = (int) (ms / 1000) ;
                                timerTv.setText(String.format(Locale.getDefault(), "倒计时：%d秒", timer + 1));
                            }

                            @Override
                            public void onFinish() {
                                // Running out of time counts as a refusal. The dialog is dismissed
                                // only while the activity is still alive, and that dismissal
                                // cancels the timer in onDismiss.
                                applyMatch(context, matchUid, peerUid, 0);
                                if (context instanceof Activity && !((Activity) context).isFinishing() && !((Activity) context).isDestroyed()) {
                                    dismissController.dismissDialog();
                                }
                            }
                        }.start();
                        dialogTimer[0] = countdownTimer;
                    }
                })
                .show();
    }
}
