package com.eltaria.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.CheckBox;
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
 * SVIP/VIP package list of the VIP centre and the VIP subscription dialog, with the WeChat and
 * Alipay choice. The buy button passed to initVipView pays the selected package; an
 * auto-renewing package needs the renewal checkbox set with setRenewTCheckBox. A paid order is
 * confirmed through /api/v2/pay/check-order when the page comes back (checkPayState).
 */
public class VipSubscriptionView extends LinearLayout {
    private static final int PAY_WECHAT = 1;
    private static final int PAY_ALIPAY = 2;
    /** payStatus of check-order for a paid order. */
    private static final int ORDER_PAID = 2;

    public interface OnVipItemClickListener {
        void onVipItemClick(BuyGoldEntity.ListBean vipItemBean);
    }

    public interface OnVipPaySuccessListener {
        void onVipPaySuccess();
    }

    /** The payment failed or was cancelled. */
    public interface OnPayResultListener {
        void onPayResult();
    }

    private Context mContext;
    /** 1 SVIP, 2 VIP. */
    private int currentVipType = 1;
    private String pageName = "";
    private CheckBox renewCheckBox;
    private int payType = PAY_WECHAT;
    private int selected = -1;
    private boolean paying;
    private String paymentOrderNumber = "";
    /** Order already reported as paid, so a later check does not report it again. */
    private String paidOrderNumber = "";
    private final List<BuyGoldEntity.ListBean> packages = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final LinearLayout packageLayout;
    private final TextView wxPayTv;
    private final TextView zfbPayTv;

    private OnVipItemClickListener onVipItemClickListener;
    private OnVipPaySuccessListener onVipPaySuccessListener;
    private OnPayResultListener onPayResultListener;

    public VipSubscriptionView(Context context) {
        this(context, null);
    }

    public VipSubscriptionView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        setOrientation(VERTICAL);
        packageLayout = new LinearLayout(context);
        packageLayout.setOrientation(HORIZONTAL);
        addView(packageLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LinearLayout payRow = new LinearLayout(context);
        payRow.setOrientation(HORIZONTAL);
        wxPayTv = payOption(payRow, R.id.wxPayTv, "微信支付", PAY_WECHAT);
        zfbPayTv = payOption(payRow, R.id.zfbPayTv, "支付宝支付", PAY_ALIPAY);
        addView(payRow, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        refreshPayOptions();
    }

    private TextView payOption(LinearLayout row, int id, String text, final int type) {
        int pad = DensityUtil.dip2px(mContext, 10);
        TextView tv = new TextView(mContext);
        tv.setId(id);
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(pad, pad, pad, pad);
        tv.setOnClickListener(v -> {
            payType = type;
            refreshPayOptions();
        });
        row.addView(tv, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return tv;
    }

    private void refreshPayOptions() {
        wxPayTv.setBackgroundColor(Color.parseColor(payType == PAY_WECHAT ? "#FFF1D6" : "#00000000"));
        zfbPayTv.setBackgroundColor(Color.parseColor(payType == PAY_ALIPAY ? "#FFF1D6" : "#00000000"));
    }

    /**
     * @param vipType   1 SVIP, 2 VIP
     * @param buyVipTv  the buy button; a tap pays the selected package
     */
    public void initVipView(Context context, int vipType, String pageName, TextView buyVipTv) {
        this.mContext = context;
        this.currentVipType = vipType;
        this.pageName = pageName == null ? "" : pageName;
        if (buyVipTv != null) {
            buyVipTv.setOnClickListener(v -> vipDialogDefaultPay());
        }
    }

    /** The auto-renewal agreement checkbox, read before paying an auto-renewing package. */
    public void setRenewTCheckBox(CheckBox checkBox) {
        this.renewCheckBox = checkBox;
    }

    public void loadViewData(List<BuyGoldEntity.ListBean> list) {
        loadViewData(list, 0);
    }

    /** Shows the packages with defIndex selected; out of range selects the first. */
    public void loadViewData(List<BuyGoldEntity.ListBean> list, int defIndex) {
        packages.clear();
        if (list != null) {
            packages.addAll(list);
        }
        showPackages(defIndex);
    }

    /** The packages of another tab (vipType 1 SVIP, 2 VIP); the first one is selected. */
    public void updateViewData(int vipType, List<BuyGoldEntity.ListBean> list) {
        this.currentVipType = vipType;
        loadViewData(list, 0);
    }

    public void setFirstItemSelected() {
        select(0);
    }

    private void showPackages(int defIndex) {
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
        select(defIndex >= 0 && defIndex < packages.size() ? defIndex : 0);
    }

    private void select(int index) {
        if (index < 0 || index >= packages.size()) {
            return;
        }
        selected = index;
        for (int i = 0; i < packageLayout.getChildCount(); i++) {
            packageLayout.getChildAt(i).setBackgroundColor(Color.parseColor(i == index ? "#FFF1D6" : "#F5F5F5"));
        }
        if (onVipItemClickListener != null) {
            onVipItemClickListener.onVipItemClick(packages.get(index));
        }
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
        if (bean.getIsContinuous() == 1 && renewCheckBox != null && !renewCheckBox.isChecked()) {
            AppToast.showShortText(mContext, "请先阅读并同意自动续费服务协议");
            return;
        }
        MobAgentUtils.addAgent(mContext, "xqd_click_vip_pay", new android.util.Pair<>("pagename", pageName),
                new android.util.Pair<>("typetab", currentVipType == 1 ? "svip" : "vip"));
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
        if (onPayResultListener != null) {
            onPayResultListener.onPayResult();
        }
    }

    private void onPaid() {
        handler.removeCallbacksAndMessages(null);
        paidOrderNumber = paymentOrderNumber;
        UserConfig.getInstance().setBoolean("ISVIP", true);
        if (onVipPaySuccessListener != null) {
            onVipPaySuccessListener.onVipPaySuccess();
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

    public void setOnVipItemClickListener(OnVipItemClickListener onVipItemClickListener) {
        this.onVipItemClickListener = onVipItemClickListener;
    }

    public void setOnVipPaySuccessListener(OnVipPaySuccessListener onVipPaySuccessListener) {
        this.onVipPaySuccessListener = onVipPaySuccessListener;
    }

    public void setOnPayResultListener(OnPayResultListener onPayResultListener) {
        this.onPayResultListener = onPayResultListener;
    }
}
