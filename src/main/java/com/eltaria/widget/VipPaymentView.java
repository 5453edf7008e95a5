package com.eltaria.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.bean.BuyGoldEntity;
import com.eltaria.bean.WxPayEntity;
import com.eltaria.net.BaseVipApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;
import com.eltaria.util.DensityUtil;
import com.eltaria.util.PaymentManager;
import com.eltaria.util.ToolNumberFormatBigNum;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * VIP price list with the WeChat and Alipay rows, used by the VIP purchase page (source 1) and the
 * VIP pay dialog (source 2). The bottom button passed to init pays the selected package with the
 * selected method; a paid order is confirmed through /api/v2/pay/check-order when the page comes
 * back (checkPayState).
 */
public class VipPaymentView extends LinearLayout {
    private static final int PAY_WECHAT = 1;
    private static final int PAY_ALIPAY = 2;
    /** payStatus of check-order for a paid order. */
    private static final int ORDER_PAID = 2;

    public interface PayResultSuccessCallBack {
        void onPaySuccess();
    }

    /** The payment failed or was cancelled. */
    public interface PayResultCallBack {
        void onPayResult();
    }

    public interface CloseVipPayDialogCallback {
        void onCloseDialog();
    }

    /** true when the selected package renews automatically and needs the renewal agreement. */
    public interface OnAutoRenewAgreementCallback {
        void onAutoRenewAgreement(boolean isAutoRenew);
    }

    private Context mContext;
    private String pageName = "";
    private int source;
    private int vipMonthIndex = -1;
    private boolean checkVipPurchase;
    private int payType = PAY_WECHAT;
    private int selected = -1;
    private boolean paying;
    private String paymentOrderNumber = "";
    /** Order already reported as paid, so a later check does not report it again. */
    private String paidOrderNumber = "";
    private final List<BuyGoldEntity.ListBean> packages = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    private LinearLayout packageLayout;
    private LinearLayout wxPayCl;
    private LinearLayout zfbPayCl;

    private PayResultSuccessCallBack payResultSuccessCallBack;
    private PayResultCallBack payResultCallBack;
    private CloseVipPayDialogCallback closeVipPayDialogCallback;
    private OnAutoRenewAgreementCallback onAutoRenewAgreementCallback;

    public VipPaymentView(Context context) {
        this(context, null);
    }

    public VipPaymentView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        setOrientation(VERTICAL);
        packageLayout = new LinearLayout(context);
        packageLayout.setOrientation(HORIZONTAL);
        addView(packageLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        wxPayCl = payRow("微信支付", PAY_WECHAT);
        zfbPayCl = payRow("支付宝支付", PAY_ALIPAY);
        refreshPayRows();
    }

    private LinearLayout payRow(String text, final int type) {
        int pad = DensityUtil.dip2px(mContext, 12);
        LinearLayout row = new LinearLayout(mContext);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(pad, pad, pad, pad);
        TextView tv = new TextView(mContext);
        tv.setText(text);
        tv.setTextSize(15);
        row.addView(tv);
        row.setOnClickListener(v -> {
            payType = type;
            refreshPayRows();
        });
        addView(row, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return row;
    }

    private void refreshPayRows() {
        wxPayCl.setBackgroundColor(Color.parseColor(payType == PAY_WECHAT ? "#FFF1D6" : "#00000000"));
        zfbPayCl.setBackgroundColor(Color.parseColor(payType == PAY_ALIPAY ? "#FFF1D6" : "#00000000"));
    }

    /** Index of the package selected when the list arrives; out of range selects the first. */
    public VipPaymentView setVipMonthIndex(int vipMonthIndex) {
        this.vipMonthIndex = vipMonthIndex;
        return this;
    }

    /**
     * @param source     1 the VIP purchase page, 2 the VIP pay dialog (for event reports)
     * @param openVipTv  the bottom button; a tap pays the selected package
     */
    public void init(Context context, String pageName, int source, TextView openVipTv) {
        this.mContext = context;
        this.pageName = pageName == null ? "" : pageName;
        this.source = source;
        if (openVipTv != null) {
            openVipTv.setOnClickListener(v -> vipDialogDefaultPay());
        }
    }

    /** Shows the packages; an empty list asks the server for them. */
    public void loadViewData(List<BuyGoldEntity.ListBean> list) {
        if (list == null || list.isEmpty()) {
            getVipPrice();
            return;
        }
        packages.clear();
        packages.addAll(list);
        showPackages();
    }

    /** Loads the VIP packages of /api/v2/pay/lists again. */
    public void getVipPrice() {
        RetrofitManager.getRetrofit().create(BaseVipApi.class)
                .getBuyGold(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<BuyGoldEntity>(mContext) {
                    @Override
                    public void onSuccess(BuyGoldEntity data) throws Exception {
                        if (data == null || data.getList() == null || data.getList().isEmpty()) {
                            return;
                        }
                        packages.clear();
                        packages.addAll(data.getList());
                        showPackages();
                    }
                }, new ThrowableConsumer(mContext) {
                });
    }

    private void showPackages() {
        packageLayout.removeAllViews();
        int gap = DensityUtil.dip2px(mContext, 6);
        for (int i = 0; i < packages.size(); i++) {
            BuyGoldEntity.ListBean bean = packages.get(i);
            TextView item = new TextView(mContext);
            item.setGravity(Gravity.CENTER);
            item.setPadding(gap, gap * 2, gap, gap * 2);
            item.setText(bean.getTitle() + "\n" + ToolNumberFormatBigNum.fen2yuanconvert(bean.getMoney()) + "元");
            final int index = i;
            item.setOnClickListener(v -> select(index));
            LayoutParams lp = new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            lp.leftMargin = gap;
            lp.rightMargin = gap;
            packageLayout.addView(item, lp);
        }
        int first = selected >= 0 ? selected : vipMonthIndex;
        select(first >= 0 && first < packages.size() ? first : 0);
    }

    private void select(int index) {
        if (index < 0 || index >= packages.size()) {
            return;
        }
        selected = index;
        for (int i = 0; i < packageLayout.getChildCount(); i++) {
            packageLayout.getChildAt(i).setBackgroundColor(Color.parseColor(i == index ? "#FFF1D6" : "#F5F5F5"));
        }
        if (onAutoRenewAgreementCallback != null) {
            onAutoRenewAgreementCallback.onAutoRenewAgreement(packages.get(index).getIsContinuous() == 1);
        }
    }

    /** Whether the user has agreed to the auto-renewal rules. */
    public void setCheckVipPurchase(boolean checkVipPurchase) {
        this.checkVipPurchase = checkVipPurchase;
    }

    public View getWxPayCl() {
        return wxPayCl;
    }

    public View getZfbPayCl() {
        return zfbPayCl;
    }

    /** Order number of the last payment started here; empty before any. */
    public String getPaymentOrderNumber() {
        return paymentOrderNumber;
    }

    /** Pays the selected package with the selected method. */
    public void vipDialogDefaultPay() {
        if (paying || selected < 0 || selected >= packages.size()) {
            return;
        }
        final BuyGoldEntity.ListBean bean = packages.get(selected);
        // An auto-renewing package needs the renewal agreement first.
        if (bean.getIsContinuous() == 1 && !checkVipPurchase) {
            AppToast.showShortText(mContext, "请先阅读并同意自动续费服务协议");
            return;
        }
        MobAgentUtils.addAgent(mContext, "xqd_click_vip_pay", new android.util.Pair<>("source", String.valueOf(source)),
                new android.util.Pair<>("pagename", pageName));
        paying = true;
        BaseVipApi api = RetrofitManager.getRetrofit().create(BaseVipApi.class);
        ThrowableConsumer onError = new ThrowableConsumer(mContext) {
            @Override
            public boolean onErrorAll(int code, String msg) throws Exception {
                paying = false;
                return false;
            }
        };
        if (payType == PAY_WECHAT) {
            api.getWxPayDate(bean.getType())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new JsonConsumer<WxPayEntity>(mContext) {
                        @Override
                        public void onSuccess(WxPayEntity data) throws Exception {
                            PaymentManager.getInstance().wxPay(mContext, data.getWechat(), status -> onPayStatus(status));
                        }
                    }, onError);
        } else {
            api.getZfbPayDate(bean.getType())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new JsonConsumer<String>(mContext) {
                        @Override
                        public void onSuccess(String data) throws Exception {
                            JSONObject json = new JSONObject(data);
                            paymentOrderNumber = json.optString("orderNo");
                            PaymentManager.getInstance().zfbPay(mContext, json.optString("info"), status -> onPayStatus(status));
                        }
                    }, onError);
        }
    }

    private void onPayStatus(int status) {
        paying = false;
        if (status == PaymentManager.PAY_SUCCESS) {
            onPaid();
            return;
        }
        AppToast.showShortText(mContext, status == PaymentManager.PAY_CANCEL ? "已取消支付" : "支付未完成");
        if (payResultCallBack != null) {
            payResultCallBack.onPayResult();
        }
    }

    private void onPaid() {
        handler.removeCallbacksAndMessages(null);
        paidOrderNumber = paymentOrderNumber;
        UserConfig.getInstance().setBoolean("ISVIP", true);
        if (payResultSuccessCallBack != null) {
            payResultSuccessCallBack.onPaySuccess();
        }
        if (closeVipPayDialogCallback != null) {
            closeVipPayDialogCallback.onCloseDialog();
        }
    }

    /**
     * Back from the payment app: after delayMillis the last order is asked for; only a paid order
     * counts. Does nothing when no order number is known or that order was already reported.
     */
    public void checkPayState(long delayMillis) {
        if (paymentOrderNumber == null || paymentOrderNumber.isEmpty() || paymentOrderNumber.equals(paidOrderNumber)) {
            return;
        }
        final String orderNo = paymentOrderNumber;
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(() -> RetrofitManager.getRetrofit().create(BaseVipApi.class)
                .checkOrder(orderNo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String data) throws Exception {
                        if (new JSONObject(data).optInt("payStatus") == ORDER_PAID && orderNo.equals(paymentOrderNumber)
                                && !orderNo.equals(paidOrderNumber)) {
                            paying = false;
                            onPaid();
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                }), delayMillis);
    }

    /** Drops a pending order check; for onDestroy. */
    public void removeHandler() {
        handler.removeCallbacksAndMessages(null);
    }

    public void setPayResultSuccessCallBack(PayResultSuccessCallBack payResultSuccessCallBack) {
        this.payResultSuccessCallBack = payResultSuccessCallBack;
    }

    public void setPayResultCallBack(PayResultCallBack payResultCallBack) {
        this.payResultCallBack = payResultCallBack;
    }

    public void setCloseVipPayDialogCallback(CloseVipPayDialogCallback closeVipPayDialogCallback) {
        this.closeVipPayDialogCallback = closeVipPayDialogCallback;
    }

    public void setOnAutoRenewAgreementCallback(OnAutoRenewAgreementCallback onAutoRenewAgreementCallback) {
        this.onAutoRenewAgreementCallback = onAutoRenewAgreementCallback;
    }
}
