package com.eltaria.widget.vipdialog;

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
import androidx.viewpager.widget.ViewPager;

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
import com.eltaria.widget.vipdialog.adapter.VipPayDialogFragmentHeaderAdapter;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Bottom sheet for buying VIP: the privilege pager on top (opened at setPosition), the VIP
 * packages of /api/v2/pay/lists (isVipType 1) below, paid with WeChat or Alipay through
 * PaymentManager. Closing without a successful payment reports onCancel.
 */
public class VipPayDialogFragment extends DialogFragment {
    private static final int PAY_WECHAT = 1;
    private static final int PAY_ALIPAY = 2;

    /** The dialog closed without a successful payment. */
    public interface PayResultCallBack {
        void onCancel();
    }

    /** A VIP package was paid. */
    public interface PayResultSuccessCallBack {
        void onPaySuccess();
    }

    private Context mContext;
    private final List<BuyGoldEntity.ListBean> packages = new ArrayList<>();
    private String pageName = "";
    private boolean loadPrice;
    private int position;
    private int selected = -1;
    private boolean paying;
    private boolean paid;
    private LinearLayout packageLayout;
    private PayResultCallBack payResultCallBack;
    private PayResultSuccessCallBack payResultSuccessCallBack;

    public static VipPayDialogFragment newInstance() {
        return new VipPayDialogFragment();
    }

    /** Packages to offer and the page name for event reports. */
    public void setData(List<BuyGoldEntity.ListBean> list, String pageName) {
        setData(list, pageName, false);
    }

    /**
     * As setData(list, pageName); with loadPrice the dialog also asks the server for the current
     * VIP packages, so callers without a price list may pass an empty one.
     */
    public void setData(List<BuyGoldEntity.ListBean> list, String pageName, boolean loadPrice) {
        packages.clear();
        if (list != null) {
            packages.addAll(list);
        }
        this.pageName = pageName == null ? "" : pageName;
        this.loadPrice = loadPrice;
    }

    /** Privilege page shown first in the header pager. */
    public void setPosition(int position) {
        this.position = position;
    }

    public void setPayResultCallBack(PayResultCallBack payResultCallBack) {
        this.payResultCallBack = payResultCallBack;
    }

    public void setPayResultSuccessCallBack(PayResultSuccessCallBack payResultSuccessCallBack) {
        this.payResultSuccessCallBack = payResultSuccessCallBack;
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

        ViewPager header = new ViewPager(mContext);
        VipPayDialogFragmentHeaderAdapter headerAdapter = new VipPayDialogFragmentHeaderAdapter(mContext);
        header.setAdapter(headerAdapter);
        if (position >= 0 && position < headerAdapter.getCount()) {
            header.setCurrentItem(position);
        }
        root.addView(header, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(mContext, 150)));

        packageLayout = new LinearLayout(mContext);
        packageLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams listParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        listParams.topMargin = pad;
        root.addView(packageLayout, listParams);

        LinearLayout buttons = new LinearLayout(mContext);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.addView(payButton("微信支付", "#07C160", PAY_WECHAT), new LinearLayout.LayoutParams(0, DensityUtil.dip2px(mContext, 44), 1));
        buttons.addView(new View(mContext), new LinearLayout.LayoutParams(pad, 1));
        buttons.addView(payButton("支付宝支付", "#1677FF", PAY_ALIPAY), new LinearLayout.LayoutParams(0, DensityUtil.dip2px(mContext, 44), 1));
        LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        btnParams.topMargin = pad;
        root.addView(buttons, btnParams);
        return root;
    }

    private TextView payButton(String text, String color, final int payType) {
        TextView tv = new TextView(mContext);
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
        MobAgentUtils.addAgent(mContext, "xqd_vip_dialog_exposure", new android.util.Pair<>("pagename", pageName));
        showPackages();
        if (loadPrice || packages.isEmpty()) {
            loadPackages();
        }
    }

    private void loadPackages() {
        RetrofitManager.getRetrofit().create(BaseVipApi.class)
                .getBuyGold(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<BuyGoldEntity>(mContext) {
                    @Override
                    public void onSuccess(BuyGoldEntity data) throws Exception {
                        if (!isAdded() || data == null || data.getList() == null) {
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
        if (packageLayout == null) {
            return;
        }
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
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            lp.leftMargin = gap;
            lp.rightMargin = gap;
            packageLayout.addView(item, lp);
        }
        select(selected >= 0 && selected < packages.size() ? selected : 0);
    }

    private void select(int index) {
        if (index < 0 || index >= packages.size()) {
            return;
        }
        selected = index;
        for (int i = 0; i < packageLayout.getChildCount(); i++) {
            View child = packageLayout.getChildAt(i);
            child.setBackgroundColor(Color.parseColor(i == index ? "#FFF1D6" : "#F5F5F5"));
        }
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
                            String orderInfo = new JSONObject(data).optString("info");
                            PaymentManager.getInstance().zfbPay(mContext, orderInfo, status -> onPayStatus(status));
                        }
                    }, onError);
        }
    }

    private void onPayStatus(int status) {
        paying = false;
        if (status != PaymentManager.PAY_SUCCESS) {
            AppToast.showShortText(mContext, status == PaymentManager.PAY_CANCEL ? "已取消支付" : "支付未完成");
            return;
        }
        paid = true;
        UserConfig.getInstance().setBoolean("ISVIP", true);
        if (payResultSuccessCallBack != null) {
            payResultSuccessCallBack.onPaySuccess();
        }
        dismissAllowingStateLoss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (!paid && payResultCallBack != null) {
            payResultCallBack.onCancel();
        }
    }
}
