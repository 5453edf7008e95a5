/*
 * Lets a user pay points to buy the chat-freely feature for a conversation with a given uid.
 * showDialog presents the offer with the icon and button label from a ChatFreelyConfig, and
 * tapping the icon refreshes points and then calls openChatFreely. openChatFreely checks the
 * stored points against the price. With enough points it sends the purchase and reports success to
 * the caller; with too few it opens a recharge dialog, whose success path refreshes points and
 * retries.
 */
package com.tencent.qcloud.tim.uikit.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.cyteno.dialog.base.DismissController;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.base.OnViewFetcher;
import com.cyteno.dialog.common.ADialog;
import com.tencent.api.IChatApi;
import com.tencent.qcloud.tim.uikit.R;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.bean.ChatInfo;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.AppToast;
import com.eltaria.util.BaseGoldRechargeDialog;
import com.eltaria.util.UserPointsUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ChatFreelyDialogUtil {


    /**
     * Wraps UserPointsUtil.fetchUserPoints with false as its second argument; callers here use the
     * result only as a trigger to call openChatFreely.
     */
    private static void inquireGold(Context ctx, JsonConsumer<Long> onSuccessConsumer) {
        UserPointsUtil.fetchUserPoints(ctx, false, onSuccessConsumer);
    }

    public static void openChatFreely(final Context ctx, String uid, ChatInfo.ChatFreelyConfig bean, JsonConsumer<String> jsonConsumer) {
        // Compares the value stored under the "POINTS" key, not the points just fetched, with
        // bean.point. For example, 80 stored against a price of 100 takes the recharge branch, and
        // an equal value is enough to buy.
        if (Long.valueOf(UserConfig.getInstance().getLong("POINTS")) >= bean.point) {
            // The progress dialog is cancelled in both the success and the error callback.
            ProgressDialog.show(ctx, true, "请等待...");
            // The request runs on the io scheduler, and its callbacks run on the main thread,
            // which the dialog and toast calls below need.
            RetrofitManager.getRetrofit().create(IChatApi.class).buyChatFreely(bean.pointType, uid)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new JsonConsumer<String>(ctx) {
                        @Override
                        public void onSuccess(String json) throws Exception {
                            ProgressDialog.cancel();
                            AppToast.showCustomText1(ctx, "畅聊开通成功");
                            if (jsonConsumer != null) {
                                jsonConsumer.onSuccess(json);
                            }
                        }
                    }, new ThrowableConsumer(ctx) {
                        @Override
                        public boolean onErrorAll(int httpCode, String errCode) throws Exception {
                            ProgressDialog.cancel();
                            return super.onErrorAll(httpCode, errCode);
                        }
                    });
        } else {
            BaseGoldRechargeDialog dialog = new BaseGoldRechargeDialog();
            dialog.setPagename("开通畅聊");
            dialog.setSkipFirstRushH5(true);
            // After a successful payment, points are refreshed and openChatFreely runs again with
            // the same arguments; if the balance is still short, that call opens another recharge
            // dialog.
            dialog.setPayResultSuccessCallBack(() -> {
                AppToast.makeToast(ctx, "充值成功");
                inquireGold(ctx, new JsonConsumer<Long>(ctx) {
                    @Override
                    public void onSuccess(Long points) throws Exception {
                        super.onSuccess(points);
                        openChatFreely(ctx, uid, bean, jsonConsumer);
                    }
                });
            });
            // ctx must be an AppCompatActivity here, because its support fragment manager hosts
            // the recharge dialog.
            dialog.show(((AppCompatActivity) ctx).getSupportFragmentManager(), "dialog");

            AppToast.showCustomText1(ctx, "金币不足，请充值", 3000);
        }
    }

    public static void showDialog(final Context ctx, String uid, ChatInfo.ChatFreelyConfig bean, JsonConsumer<String> jsonConsumer) {
        ADialog.newBuilder()
                .with(ctx)
                .layoutId(R.layout.dialog_chat_freely)
                .width(0.8f)
                .viewOnClickDismissListener(R.id.closeIv, new OnClickDismissListener() {
                    // The close handler body is empty, so any effect of tapping the close icon
                    // comes from the dismiss-listener binding itself.
                    @Override
                    public void onClick(View view, View layout) {

                    }
                })
                .viewOnClickDismissListener(R.id.freelyTagIv, new OnClickDismissListener() {
                    @Override
                    public void onClick(View view, View layout) {
                        // openChatFreely is called only from the fetch's success callback.
                        inquireGold(ctx, new JsonConsumer<Long>(ctx) {
                            @Override
                            public void onSuccess(Long points) throws Exception {
                                super.onSuccess(points);
                                openChatFreely(ctx, uid, bean, jsonConsumer);
                            }
                        });
                    }
                })
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View view, DismissController controller) {
                        ImageView tagIv = view.findViewById(R.id.freelyTagIv);
                        TextView buttonTv = view.findViewById(R.id.openFreelyTv);
                        // The layout's own label text stays when buttonName is null or empty.
                        if (!TextUtils.isEmpty(bean.buttonName)) {
                            buttonTv.setText(bean.buttonName);
                        }
                        GlideMediaUtil.loadIcon(ctx, bean.icon, tagIv);


                    }
                })
                .show();
    }
}
