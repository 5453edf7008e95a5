/*
 * Reports to the server that the current user viewed another user, tagged with a numeric source
 * code such as the live room or KTV constants. The request runs on the IO scheduler and its result
 * is delivered on the main thread; the success handler adds nothing to the base consumer.
 */
package com.eltaria.util;

import android.content.Context;
import android.text.TextUtils;

import com.eltaria.base.common.IBaseApi;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 添加访客工具类
 */
public class UserVisitorUtil {

    public final static int LIVE_FROM = 11;//直播间
    public final static int KTV_FROM = 10;//KTV来源
    public final static int GROUP_IM_FROM = 12;
    public static final int HOME_DELAY_HELLO_FROM = 13;//首页延时招呼来源

    /**
     * @param context
     * @param userId    被访问用户id
     * @param from_type 来自哪个页面
     */
    public static void addUserVisitor(Context context, String userId, int from_type) {

        // Empty ids and the user's own uid are dropped, so no self-visit is sent.
        if (TextUtils.isEmpty(userId) || UserConfig.getInstance().getUid().equals(userId)) return;
        // The id must be a decimal int string; anything else makes parseInt throw before any
        // request starts.
        int otherUserId = Integer.parseInt(userId);
        RetrofitManager.getRetrofit().create(IBaseApi.class)
                .addVisitor(otherUserId, from_type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String data) throws Exception {
                        super.onSuccess(data);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        return code > 0;
                    }
                });
    }
}
