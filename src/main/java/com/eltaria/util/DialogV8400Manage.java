/*
 * Shows a coin reward dialog that offers to double the reward through a video ad, and reports the
 * outcome to the server through doubleAward. When the ad closes with a true flag, type 2 is sent
 * and the dialog closes. The close button sends type 1 and closes it. Only a type-2 response with
 * positive points opens the reward-result dialog from DialogV700Manage.
 */
package com.eltaria.util;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.widget.TextView;

import com.cyteno.dialog.common.ADialog;
import com.eltaria.ads.MGAdsCallBack;
import com.eltaria.ads.MGAdsManager;
import com.eltaria.base.R;
import com.eltaria.base.common.IBaseApi;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.mobagent.V8400Agent;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONObject;

public class DialogV8400Manage {
    public static final DialogV8400Manage instance = new DialogV8400Manage();
    public static DialogV8400Manage getInstance() {return instance;}

    /**
     * Type 1 is sent when the dialog is closed, and type 2 after a fully watched ad. Only type 2
     * with positive points shows the reward-result dialog. Request errors are ignored.
     */
    private void doubleAward(Context context, int type) {
        RetrofitManager.getRetrofit().create(IBaseApi.class).completeDoubleAwardV8400(type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context){
                    @Override
                    public void onSuccess(String s) throws Exception {
                        super.onSuccess(s);
                        // The body is parsed as a JSON object. A missing or non-numeric points
                        // field reads as 0, so nothing is shown.
                        JSONObject object = new JSONObject(s);
                        int points = object.optInt("points");
                        if (points > 0 && type == 2) {
                            DialogV700Manage.getInstance().showAdRewardResult(context, points, 1);
                        }
                    }
                }, throwable -> {
                });
    }

    /**
     * coins fills only the headline. The points shown after the ad come from the doubleAward
     * response.
     */
    public void showDoubleGoldDialog(Context context,int coins) {
        ADialog.newBuilder()
                .with(context)
                .width(0.8f)
                .cancelable(false)
                .outsideTouchable(true)
                .gravity(Gravity.CENTER)
                .layoutId(R.layout.dialog_ad_double_coin_reward)
                .viewFetcher((view, controller) -> {
                    TextView coinsTv = view.findViewById(R.id.coinsTv);
                    TextView doubleCoinTv = view.findViewById(R.id.doubleCoinTv);
                    TextView closeTv = view.findViewById(R.id.closeTv);

                    // 放大金币数字
                    String completeText = String.format("恭喜您获得%d金币",coins);
                    SpannableString spannable = new SpannableString(completeText);
                    int startIndex = completeText.indexOf(String.valueOf(coins));
                    int endIndex = String.valueOf(coins).length() + startIndex;

                    spannable.setSpan(
                            new AbsoluteSizeSpan(30,true),
                            startIndex,
                            endIndex,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                            );
                    coinsTv.setText(spannable);

                    doubleCoinTv.setOnClickListener(v -> {
                        MobAgentUtils.addAgent(context,V8400Agent.XQD_HOME_SEYHELLOTSBJB_CLICK);
                        // The dialog stays open while the ad plays and is dismissed only from
                        // onClose.
                        MGAdsManager.with(context)
                                .setAdsCodeId("b695ccc303ed7c").setPageFrom("double_check_in").setAdsCallBack(new MGAdsCallBack() {
                                    @Override
                                    public void onAdShow(Object o) {
                                    }

                                    @Override
                                    public void onClose(Object o) {
                                        // A false flag leaves the dialog open and sends nothing,
                                        // so the user can still close it or try the ad again.
                                        if ((Boolean) o) {
                                            doubleAward(context,2);
                                            controller.dismissDialog();
                                        }
                                    }
                                }).loadVideoAd(context);

                    });

                    closeTv.setOnClickListener(v -> {
                        // Type 1 is sent before dismissing, without waiting for the response.
                        doubleAward(context,1);
                        controller.dismissDialog();
                    });

                }).show();
    }
}
