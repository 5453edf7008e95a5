/*
 * Builds and shows centered SVIP dialogs and sends two related server requests, all from one
 * Builder that holds a Context and two optional listeners. Every dialog and every response
 * consumer is built with that Context, so setContext is expected to run before any show or request
 * method. Confirming the VIP-to-SVIP exchange dialog records an analytics event and then calls the
 * exchange listener. Confirming the old-user reminder first starts the close request in
 * setClosePop and then notifies its own listener.
 */
package com.eltaria.util;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.cyteno.dialog.base.DismissController;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.base.OnViewFetcher;
import com.cyteno.dialog.common.ADialog;
import com.eltaria.base.R;
import com.eltaria.base.common.IBaseApi;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.mobagent.V8600Agent;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class SvipDialogManager {

    public static class Builder {

        /**
         * Used as the dialog host and passed to every analytics call and response consumer;
         * nothing here checks it for null.
         */
        private Context mContext;

        /**
         * Optional; when null, the exchange dialog's confirm button only closes the dialog and
         * records no analytics event.
         */
        private OnExchangeSvipSuccessListener onExchangeSvipSuccessListener;

        /**
         * Optional; when null, confirming the reminder still sends the close request to the
         * server.
         */
        private OnOldUserUpgradeGiftListener onOldUserUpgradeGiftListener;

        public Builder() {

        }

        public Builder setContext(Context context) {
            mContext = context;
            return this;
        }

        public Builder setOnExchangeSvipSuccessListener(OnExchangeSvipSuccessListener onExchangeSvipSuccessListener) {
            this.onExchangeSvipSuccessListener = onExchangeSvipSuccessListener;
            return this;
        }

        public Builder setOnOldUserUpgradeGiftListener(OnOldUserUpgradeGiftListener onOldUserUpgradeGiftListener) {
            this.onOldUserUpgradeGiftListener = onOldUserUpgradeGiftListener;
            return this;
        }

        /**
         * 兑换VIP为SVIP
         */
        public void showExchangeSvipDaysDialog(final int vipDay, final float covertDays) {
            ADialog.newBuilder()
                    .with(mContext)
                    .width(0.8f)
                    .gravity(Gravity.CENTER)
                    .layoutId(R.layout.dialog_exchange_svip_days)
                    .viewFetcher(new OnViewFetcher() {
                        @Override
                        public void onFetcher(View rootView, DismissController dismissController) {
                            TextView tipTv = rootView.findViewById(R.id.tipTv);

                            String vipDayStr = String.valueOf(vipDay);

                            // String.valueOf on a float always adds a decimal part, so covertDays
                            // 15 is shown as "15.0" while vipDay 30 is shown as "30".
                            String covertDaysStr = String.valueOf(covertDays);

                            String tipStr = "您的VIP还剩" + vipDayStr + "天，升级后您将获得" + covertDaysStr + "天SVIP，是否确认升级？";

                            SpannableStringBuilder builder = new SpannableStringBuilder(tipStr);

                            // indexOf returns the first match, and the text before the day count
                            // holds no digits, so the match is the remaining-days number; with
                            // vipDay 30 the span covers indexes 7 to 9.
                            int index = tipStr.indexOf(vipDayStr);

                            int endIndex = index + vipDayStr.length();

                            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#ff7011"));

                            builder.setSpan(foregroundColorSpan, index, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                            // For ordinary values covertDaysStr contains a decimal point and
                            // vipDayStr does not, so this search cannot stop inside the first
                            // number; with 30 and 15.0 it lands at 18 and ends at 22.
                            int index1 = tipStr.indexOf(covertDaysStr);

                            int endIndex1 = index1 + covertDaysStr.length();

                            // A second span object is needed because attaching the same span
                            // instance again would only move it to the new range.
                            ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan(Color.parseColor("#ff7011"));

                            builder.setSpan(foregroundColorSpan1, index1, endIndex1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                            tipTv.setText(builder);
                        }
                    })
                    .viewOnClickDismissListener(R.id.tvCancel, null)
                    .viewOnClickDismissListener(R.id.tvSure, new OnClickDismissListener() {
                        @Override
                        public void onClick(View aView, View view) {
                            if (onExchangeSvipSuccessListener != null) {
                                MobAgentUtils.addAgent(mContext, V8600Agent.XQD_SVIP_VIPUPGRADESVIP_CLICK);
                                onExchangeSvipSuccessListener.onExchangeSvipSuccess();
                            }
                        }
                    }).show();
        }

        /**
         * 老用户自动升级弹窗提醒
         */
        public void showOldUserAutoUpgradeSvipReminder() {
            ADialog.newBuilder()
                    .with(mContext)
                    .width(0.8f)
                    .gravity(Gravity.CENTER)
                    .layoutId(R.layout.dialog_old_user_auto_upgrade_svip_reminder)
                    .viewOnClickDismissListener(R.id.tvSure, new OnClickDismissListener() {
                        @Override
                        public void onClick(View aView, View view) {
                            // The close request is only started here and runs asynchronously, so
                            // the listener below is notified before any server response arrives.
                            setClosePop();
                            if (onOldUserUpgradeGiftListener != null) {
                                onOldUserUpgradeGiftListener.onOldUserUpgradeGiftNotificationSuccess();
                            }
                        }
                    }).show();
        }

        /**
         * A confirm-only dialog whose single button just dismisses it, with no listener or request
         * involved.
         */
        public void showUpgradeToSvipDialog() {
            ADialog.newBuilder()
                    .with(mContext)
                    .width(0.8f)
                    .gravity(Gravity.CENTER)
                    .layoutId(R.layout.dialog_upgrade_svip)
                    .viewOnClickDismissListener(R.id.tvSure, null).show();
        }

        //通知后台用户已经提醒过了
        private void setClosePop() {
            // The request runs on the io scheduler and its result is delivered on the main thread;
            // on success the override does nothing beyond the base consumer.
            RetrofitManager.getRetrofit()
                    .create(IBaseApi.class)
                    .closeDialogPop(17)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new JsonConsumer<String>(mContext) {
                        @Override
                        public void onSuccess(String response) throws Exception {
                            super.onSuccess(response);
                        }
                    }, new ThrowableConsumer(mContext) {
                        @Override
                        public boolean onErrorAll(int code, String message) throws Exception {
                            // Returns true only for positive error codes; zero and negative codes
                            // return false to the base consumer.
                            return code > 0;
                        }
                    });
        }

        public void exchangeSvipDays() {
            // Unlike setClosePop, a failure here shows the server's message as a toast, while a
            // successful response is ignored, so no listener hears of either outcome.
            RetrofitManager.getRetrofit()
                    .create(IBaseApi.class)
                    .upgradeVip()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new JsonConsumer<String>(mContext) {
                        @Override
                        public void onSuccess(String response) throws Exception {

                        }
                    }, new ThrowableConsumer(mContext) {
                        @Override
                        public boolean onErrorAll(int code, String message) throws Exception {
                            AppToast.showCustomText1(mContext, message);
                            return code > 0;
                        }
                    });
        }

    }

    /**
     * Called on the main thread when the exchange dialog's confirm button is tapped, after the
     * analytics event is recorded.
     */
    public interface OnExchangeSvipSuccessListener {
        void onExchangeSvipSuccess();
    }

    /**
     * Called after the reminder's confirm tap, once the close request has been started, not after
     * it finishes.
     */
    public interface OnOldUserUpgradeGiftListener {
        void onOldUserUpgradeGiftNotificationSuccess();
    }

}
