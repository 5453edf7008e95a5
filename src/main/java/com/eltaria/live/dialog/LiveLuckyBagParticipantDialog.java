/*
 * Opens the viewer-side lucky bag popups by handing off to three popup classes (not joined, joined
 * and result), and closes all three before opening any one. showResultById first fetches the bag
 * detail and opens the result popup on success, or shows a toast with the server message or a
 * fallback text. Join taps from the not-joined popup are passed to the caller's listener, and a
 * null listener simply ignores them.
 */
package com.eltaria.live.dialog;

import android.content.Context;

import com.eltaria.live.bean.LuckyBagDetailEntity;
import com.eltaria.live.net.ILiveApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 观众端福袋弹窗
 */
public class LiveLuckyBagParticipantDialog {

    /**
     * 显示"未参与"弹窗
     */
    public static void showJoin(Context context, LuckyBagDetailEntity detail, OnJoinClickListener listener) {
        dismiss();
        LuckyBagNotJoinedDialog.show(context, detail, new LuckyBagNotJoinedDialog.OnJoinClickListener() {
            @Override
            public void onJoinClick(String text) {
                if(listener!=null){
                    listener.onJoinClick(text);
                }
            }
        });
    }

    /**
     * 显示"已参与"弹窗
     *
     * @param context 上下文
     * @param detail  福袋详情数据
     */
    public static void showJoined(Context context, LuckyBagDetailEntity detail) {
        dismiss();
        LuckyBagJoinedDialog.show(context, detail);
    }

    /**
     * 显示福袋结果弹窗
     *
     * @param context 上下文
     * @param detail  福袋详情数据
     */
    public static void showResult(Context context, LuckyBagDetailEntity detail) {
        dismiss();
        LuckyBagResultDialog.show(context, detail);
    }

    /**
     * 通过福袋ID获取详情并显示结果弹窗
     *
     * @param context 上下文
     * @param luckyId 福袋ID
     */
    public static void showResultById(Context context, int luckyId) {
        dismiss();
        // All popups are already closed before the request starts, so none is visible while it
        // runs, and none comes back if it fails.
        RetrofitManager.getRetrofit().create(ILiveApi.class)
                .fetchLuckyBagDetail(luckyId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<LuckyBagDetailEntity>(context) {
                    @Override
                    public void onSuccess(LuckyBagDetailEntity data) {
                        showResult(context, data);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int errorCode, String errorMes) {
                        AppToast.showCustomText1(context, errorMes.isEmpty() ? "获取福袋结果失败" : errorMes);
                        // errorCode > 0 is what this handler returns to ThrowableConsumer.
                        return errorCode > 0;
                    }
                });
    }

    /**
     * 关闭所有福袋相关弹窗
     */
    public static void dismiss() {
        LuckyBagNotJoinedDialog.dismiss();
        LuckyBagJoinedDialog.dismiss();
        LuckyBagResultDialog.dismiss();
    }

    /**
     * Callback for the join tap; it receives the text supplied by the not-joined popup.
     */
    public interface OnJoinClickListener{
        void onJoinClick(String text);
    }
}
