package com.eltaria.utlis;

import android.content.Context;

import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.tencent.api.IChatApi;
import com.tencent.bean.FriendlyBean;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Asks whether chatting with a user is limited (friendship state) before a message is sent or the
 * chat opens.
 */
public class UserMsgStatusUtil {

    /** Runs the chat check for uid; consumer receives the result on the main thread. */
    public static void fetchUserMsgStatus(Context context, String uid, JsonConsumer<FriendlyBean> consumer) {
        RetrofitManager.getRetrofit().create(IChatApi.class)
                .userChatTipsCheck(uid, 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer, new ThrowableConsumer(context) {
                });
    }
}
