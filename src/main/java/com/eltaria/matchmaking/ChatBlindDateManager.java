/*
 * Opens a chat with another user from the matchmaking flow, optionally greeting them first with a
 * profile card. toChat fetches a profile for anchorId; when isFree is set or that profile's gender
 * equals childGender it opens the chat at once, otherwise sendMessage posts a card built from the
 * profile plus a text line, and skipToChat records the greeting on the server before opening the
 * chat. A progress dialog shown at the start of toChat stays up across these asynchronous steps
 * and is cancelled on each ending path. Network results are observed on the main thread, where the
 * dialog and navigation calls run.
 */
package com.eltaria.matchmaking;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.modules.chat.C2CChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageBlindDate;
import com.eltaria.ActivityConTroller;
import com.eltaria.matchmaking.api.IMatchMakingApi;
import com.eltaria.matchmaking.bean.BlindDateBean;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.AppToast;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;
import io.reactivex.schedulers.Schedulers;

/**
 * 打招呼
 */
public class ChatBlindDateManager {


    /**
     * Picks the phrase naming whose profile is sent, from blindName: empty or "其他" gives the
     * profile name, "本人" gives "我", a value ending in "子" gives "我儿子", one ending in "女" gives
     * "我女儿", anything else the profile name. The "本人" test runs before the suffix tests, and
     * blindBean must be non-null.
     */
    public static String getGenderName(BlindDateBean blindBean){
        if (TextUtils.isEmpty(blindBean.getBlindName()) || "其他".equals(blindBean.getBlindName())){
            return blindBean.getName();
        } else if ("本人".equals(blindBean.getBlindName())){
            return "我";
        } else if (blindBean.getBlindName().endsWith("子")){
            return "我儿子";
        } else if (blindBean.getBlindName().endsWith("女")){
            return "我女儿";
        } else {
            return blindBean.getName();
        }
    }


    /**
     * 发送一份个人资料
     * @param context
     * @param blindBean 要发送的相亲资料
     * @param anchorId
     * @param anchorName
     */
    public static void sendMessage(final Context context, final BlindDateBean blindBean, final String anchorId, final String anchorName, final Callback callback) {
        MessageBlindDate mMessageBlindDate = new MessageBlindDate();
        mMessageBlindDate.setBlindId(blindBean.getId());
        mMessageBlindDate.setBlindName(blindBean.getName());

        // The avatar is the first image's URL, or "" when there are no images, so the card never
        // receives a null avatar from here.
        String avatar = "";
        if (blindBean.getImages() != null && !blindBean.getImages().isEmpty()){
            avatar = blindBean.getImages().get(0).getUrl();
        }
        mMessageBlindDate.setAvatar(avatar);
        mMessageBlindDate.setGender(blindBean.getGenderName());
        // Only the year is kept: a birthday such as "1990-05-12" becomes "1990年". Shorter or empty
        // values skip setBirthday, which also keeps substring(0,4) from throwing.
        if (!TextUtils.isEmpty(blindBean.getBirthday()) && blindBean.getBirthday().length() >= 4){
            mMessageBlindDate.setBirthday(blindBean.getBirthday().substring(0,4) + "年");
        }
        mMessageBlindDate.setHeight(blindBean.getHeightName());

        // The card goes first and the text is sent only after it succeeds, so the two messages
        // arrive in this order.
        C2CChatManagerKit.sendMessage(MessageInfoUtil.buildBlindDateMsg(mMessageBlindDate), anchorId, anchorName, new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                // The text names the profile through getGenderName. Both its success and its
                // failure continue to skipToChat, since the card has already been delivered.
                C2CChatManagerKit.sendMessage(MessageInfoUtil.buildTextMessage(String.format("您好，这是%s的个人资料，请您看看是否合适？", getGenderName(blindBean))), anchorId, anchorName, new IUIKitCallBack() {
                    @Override
                    public void onSuccess(Object data) {
                        skipToChat(context, blindBean.getId(), anchorId, anchorName, callback);
                    }

                    @Override
                    public void onError(String module, int errCode, String errMsg) {
                        skipToChat(context, blindBean.getId(), anchorId, anchorName, callback);
                    }
                });
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                // If the card fails, no greeting is recorded; the dialog closes and the chat opens
                // directly.
                ProgressDialog.cancel();
                ActivityConTroller.toChatUser(context , anchorId , anchorName);
            }
        });
    }

    /**
     * 记录打招呼，并跳转到聊天界面
     * @param context
     * @param blindId 相亲资料id
     * @param anchorId
     * @param anchorName
     */
    public static void skipToChat(final Context context,String blindId,final String anchorId, final String anchorName, final Callback callback){
        // chatRecord runs on an IO thread and its result is observed on the main thread, where the
        // dialog and navigation calls are made.
        RetrofitManager.getRetrofit().create(IMatchMakingApi.class)
                .chatRecord(anchorId, blindId)  // 打招呼记录
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String s) throws Exception {
                        ProgressDialog.cancel();
                        // The callback is optional and runs only after a successful record, just
                        // before the chat screen opens.
                        if (callback != null) {
                            callback.chatResult();
                        }
                        ActivityConTroller.toChatUser(context, anchorId, anchorName);
                    }
                }, new ThrowableConsumer(context){
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        ProgressDialog.cancel();
                        // 打招呼记录失败时不跳转到聊天界面
                        return true;
                    }
                });
    }


    /**
     * 跳转到用户聊天界面
     * @param context
     * @param anchorId
     * @param anchorName
     * @param childGender 孩子的性别
     */
    public static void toChat(final Context context, boolean isFree, final String anchorId, final String anchorName, final int childGender){
        // Same as the full overload with no callback.
        toChat(context, isFree, anchorId, anchorName, childGender, null);
    }

    public static void toChat(View view, boolean isFree, final String anchorId, final String anchorName, final int childGender, Callback callback) {
        if (view == null) return;
        // Disables the tapped view for 800 ms so repeated taps do not start several requests. The
        // posted runnable re-enables it even if the request is still running.
        view.setEnabled(false);
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setEnabled(true);
            }
        }, 800);
        toChat(view.getContext(), isFree, anchorId, anchorName, childGender, callback);
    }

    public static void toChat(final Context context, final boolean isFree,final String anchorId, final String anchorName, final int childGender, final Callback callback){
        // Left open until an ending path cancels it: in skipToChat, on a card failure in
        // sendMessage, or in the handlers below.
        ProgressDialog.show(context, false, "发送中...");
        RetrofitManager.getRetrofit().create(IMatchMakingApi.class)
                .getSelfChildInfo(anchorId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<BlindDateBean>(context) {
                    @Override
                    public void onSuccess(BlindDateBean blindBean) throws Exception {
                        // No greeting is sent when isFree is true or the fetched gender equals
                        // childGender; the chat opens directly.
                        if (isFree || blindBean.getGender() == childGender){
                            ProgressDialog.cancel();
                            ActivityConTroller.toChatUser(context, anchorId, anchorName);
                        }else {
                            sendMessage(context, blindBean, anchorId, anchorName, callback);
                        }
                    }

                    @Override
                    public void onSuccess(List<BlindDateBean> blindBean) throws Exception {
                        ProgressDialog.cancel();
                        AppToast.showCustomText1(context, "数据错误");
                    }
                }, new ThrowableConsumer(context){
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        ProgressDialog.cancel();
                        // 错误码大于0时提示
                        if (code > 0){
                            AppToast.showCustomText1(context, message);
                        }
                        return code > 0;
                    }
                });
    }


    /**
     * Lets a caller react once the greeting has been recorded; skipToChat invokes chatResult on
     * the main thread.
     */
    public interface Callback{
        void chatResult();
    }
}
