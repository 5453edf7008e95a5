/*
 * Sends one remote log entry made of a type, a code and a text to the backend. The request and
 * both handlers run on the io scheduler, and the outcome is only written to the local debug log.
 */
package com.eltaria.base.common;

import com.eltaria.net.RetrofitManager;
import com.eltaria.util.log.LogUtil;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class RemoteLogUtil {


    /**
     * Plain int codes for the arguments of log; nothing in log checks that a passed value is one
     * of them.
     */
    public static final int CHAT_MESSAGE = 3;
    public static final int CODE_CONVERSATION_LIST = 1;
    public static final int LOGIN = 2;

    /**
     * 远程日志上报
     */
    public static void log(int type, int code, String conversationList) {
        RetrofitManager.getRetrofit().create(IBaseApi.class).log(type, code, conversationList)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(body -> {
                    LogUtil.d("log success");
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        LogUtil.d("log failed");
                    }
                });
    }
}
