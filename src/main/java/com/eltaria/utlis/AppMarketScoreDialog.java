package com.eltaria.utlis;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.cyteno.dialog.common.ADialog;
import com.eltaria.R;
import com.eltaria.common.net.IAppApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;

import org.json.JSONObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Asks the user to rate the app in the app market, when the server says the user has not rated
 * it yet (/api/v3/user/get-xqd-score, "is_score" 0). The answer is sent back: 1 rated, 2 declined.
 */
public class AppMarketScoreDialog {
    private static final AppMarketScoreDialog INSTANCE = new AppMarketScoreDialog();

    private AppMarketScoreDialog() {
    }

    public static AppMarketScoreDialog getInstance() {
        return INSTANCE;
    }

    public void checkShowScoreDialog(final Context context) {
        RetrofitManager.getRetrofit().create(IAppApi.class)
                .checkShowScoreDialog()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String data) throws Exception {
                        if (new JSONObject(data).optInt("is_score", 1) == 0) {
                            showScoreDialog(context);
                        }
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        return true;
                    }
                });
    }

    private void showScoreDialog(final Context context) {
        ADialog.newBuilder()
                .with(context)
                .layoutId(R.layout.dialog_cancel_confirm)
                .width(0.8f)
                .viewText(R.id.titleTv, "喜欢闲趣岛吗？")
                .viewText(R.id.tvContent, "去应用市场给我们一个好评吧")
                .viewText(R.id.tvCancel, "下次再说")
                .viewText(R.id.tvConfirm, "去评分")
                .viewOnClickDismissListener(R.id.tvCancel, (dialogView, view) -> report(context, 2))
                .viewOnClickDismissListener(R.id.tvConfirm, (dialogView, view) -> {
                    report(context, 1);
                    openMarket(context);
                })
                .create().show();
    }

    private void openMarket(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
            // No app market installed.
        }
    }

    private void report(Context context, int isScore) {
        RetrofitManager.getRetrofit().create(IAppApi.class)
                .setAppScore(isScore)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        return true;
                    }
                });
    }
}
