package com.eltaria.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.R;
import com.eltaria.bean.BuyGoldEntity;
import com.eltaria.bean.WxPayEntity;
import com.eltaria.net.BaseVipApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.pay.BaseRechargeDialogAdapter;
import com.tencent.qcloud.tim.uikit.component.RechargeRemindManager;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Bottom sheet for buying gold: lists the gold packages of /api/v2/pay/lists, lets the user pick
 * one and pay it with WeChat or Alipay (the order is made for the package type). A paid order notifies the callbacks set by the caller;
 * the balance itself is refreshed by the caller.
 */
public class BaseGoldRechargeDialog extends DialogFragment {
    private static final int PAY_WECHAT = 1;
    private static final int PAY_ALIPAY = 2;

    /** A recharge was paid. */
    public interface PayResultSuccessCallBack {
        void onPaySuccess();
    }

    /** A payment finished with success; for pages that only reload their data. */
    public interface PayResultCallBack {
        void onPayResult();
    }

    /** A recharge was paid; purchasedGold is the gold of the package bought. */
    public interface OnAutonomyPaySuccessListener {
        void onPaySuccess(long purchasedGold);
    }

    private String pagename = "";
    private boolean goldInsufficient;
    private boolean skipFirstRushH5;
    private boolean newRechargeReminder;
    private int firstDefaultIndex = -1;
    private PayResultSuccessCallBack payResultSuccessCallBack;
    private PayResultCallBack payResultCallBack;
    private OnAutonomyPaySuccessListener onAutonomyPaySuccessListener;

    private Context mContext;
    private BaseRechargeDialogAdapter adapter;
    private final List<BuyGoldEntity.ListBean> packages = new ArrayList<>();
    private int selected = -1;
    private boolean paying;

    /** Page name for event reports. */
    public String getPagename() {
        return pagename;
    }

    public void setPagename(String pagename) {
        this.pagename = pagename == null ? "" : pagename;
    }

    /** Opened because the balance is too low: the title says so. */
    public void setGoldInsufficient(boolean goldInsufficient) {
        this.goldInsufficient = goldInsufficient;
    }

    /**
     * Asks to keep the recharge in this dialog rather than the first-recharge H5 page. This dialog
     * always recharges in place, so the flag is only kept.
     */
    public void setSkipFirstRushH5(boolean skipFirstRushH5) {
        this.skipFirstRushH5 = skipFirstRushH5;
    }

    /** After a payment, show the "what to do with the new gold" tip. */
    public void setNewRechargeReminder(boolean newRechargeReminder) {
        this.newRechargeReminder = newRechargeReminder;
    }

    /** Package index selected when the list opens; out of range selects the first. */
    public void setFirstDefaultIndex(int firstDefaultIndex) {
        this.firstDefaultIndex = firstDefaultIndex;
    }

    public void setPayResultSuccessCallBack(PayResultSuccessCallBack payResultSuccessCallBack) {
        this.payResultSuccessCallBack = payResultSuccessCallBack;
    }

    public void setPayResultCallBack(PayResultCallBack payResultCallBack) {
        this.payResultCallBack = payResultCallBack;
    }

    public void setOnAutonomyPaySuccessListener(OnAutonomyPaySuccessListener onAutonomyPaySuccessListener) {
        this.onAutonomyPaySuccessListener = onAutonomyPaySuccessListener;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int pad = DensityUtil.dip2px(mContext, 16);
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(pad, pad, pad, pad);

        TextView title = new TextView(mContext);
        title.setText(goldInsufficient ? "金币不足，请先充值" : "金币充值");
        title.setTextSize(17);
        title.setTextColor(Color.parseColor("#333333"));
        title.setGravity(Gravity.CENTER);
        root.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        RecyclerView rv = new RecyclerView(mContext);
        rv.setLayoutManager(new GridLayoutManager(mContext, 3));
        adapter = new BaseRechargeDialogAdapter(mContext);
        adapter.setOnItemListener((view, position) -> select(position));
        rv.setAdapter(adapter);
        LinearLayout.LayoutParams rvParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rvParams.topMargin = pad;
        root.addView(rv, rvParams);

        LinearLayout buttons = new LinearLayout(mContext);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.addView(payButton(R.id.wxPayTv, "微信支付", "#07C160", PAY_WECHAT), new LinearLayout.LayoutParams(0, DensityUtil.dip2px(mContext, 44), 1));
        View gap = new View(mContext);
        buttons.addView(gap, new LinearLayout.LayoutParams(pad, 1));
        buttons.addView(payButton(R.id.zfbPayTv, "支付宝支付", "#1677FF", PAY_ALIPAY), new LinearLayout.LayoutParams(0, DensityUtil.dip2px(mContext, 44), 1));
        LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        btnParams.topMargin = pad;
        root.addView(buttons, btnParams);
        return root;
    }

    private TextView payButton(int id, String text, String color, final int payType) {
        TextView tv = new TextView(mContext);
        tv.setId(id);
        tv.setText(text);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(15);
        tv.setGravity(Gravity.CENTER);
        tv.setBackgroundColor(Color.parseColor(color));
        tv.setOnClickListener(v -> pay(payType));
        return tv;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            Window window = dialog.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.BOTTOM;
            window.setAttributes(lp);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        MobAgentUtils.addAgent(mContext, "xqd_recharge_dialog_exposure", new android.util.Pair<>("pagename", pagename));
        loadPackages();
    }

    private void loadPackages() {
        RetrofitManager.getRetrofit().create(BaseVipApi.class)
                .getBuyGold(0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<BuyGoldEntity>(mContext) {
                    @Override
                    public void onSuccess(BuyGoldEntity data) throws Exception {
                        if (!isAdded() || data == null) {
                            return;
                        }
                        packages.clear();
                        if (data.getList() != null) {
                            packages.addAll(data.getList());
                        }
                        adapter.setActivityConfigBean(data.getActivityConfig());
                        adapter.setDataList(packages);
                        select(firstDefaultIndex >= 0 && firstDefaultIndex < packages.size() ? firstDefaultIndex : 0);
                    }
                }, new ThrowableConsumer(mContext) {
                });
    }

    private void select(int position) {
        if (position < 0 || position >= packages.size()) {
            return;
        }
        selected = position;
        adapter.setDefSelect(position);
        adapter.notifyDataSetChanged();
    }

    private void pay(int payType) {
        if (paying || selected < 0 || selected >= packages.size()) {
            return;
        }
        final BuyGoldEntity.ListBean bean = packages.get(selected);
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
                            PaymentManager.getInstance().wxPay(mContext, data.getWechat(), status -> onPayStatus(status, bean));
                        }
                    }, onError);
        } else {
            api.getZfbPayDate(bean.getType())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new JsonConsumer<String>(mContext) {
                        @Override
                        public void onSuccess(String data) throws Exception {
                            String orderInfo = new JSONObject(data).optString("info");
                            PaymentManager.getInstance().zfbPay(mContext, orderInfo, status -> onPayStatus(status, bean));
                        }
                    }, onError);
        }
    }

    private void onPayStatus(int status, BuyGoldEntity.ListBean bean) {
        paying = false;
        if (status != PaymentManager.PAY_SUCCESS) {
            AppToast.showShortText(mContext, status == PaymentManager.PAY_CANCEL ? "已取消支付" : "支付未完成");
            return;
        }
        if (payResultSuccessCallBack != null) {
            payResultSuccessCallBack.onPaySuccess();
        }
        if (payResultCallBack != null) {
            payResultCallBack.onPayResult();
        }
        if (onAutonomyPaySuccessListener != null) {
            onAutonomyPaySuccessListener.onPaySuccess(points(bean));
        }
        if (newRechargeReminder) {
            new RechargeRemindManager.Builder()
                    .setContext(mContext)
                    .setGoldAmount(points(bean))
                    .setPageFrom(pagename)
                    .showRechargeNextTipDialog(RechargeRemindManager.RECHARGE_TIP);
        }
        dismissAllowingStateLoss();
    }

    /** Gold of a package; the server sends it as text. */
    private static long points(BuyGoldEntity.ListBean bean) {
        try {
            return Long.parseLong(bean.getPoints().trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
