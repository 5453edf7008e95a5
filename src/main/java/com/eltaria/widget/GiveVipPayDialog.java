package com.eltaria.widget;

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

import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.bean.BuyGoldEntity;
import com.eltaria.bean.UserInfoBean;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Bottom sheet for buying VIP for another user (代充会员): the VIP packages of /api/v2/pay/lists,
 * paid with WeChat or Alipay for otherUser (sent as otherUid, as in agent-vip-msg). A paid order
 * reports its order number, which the caller may pass on to tell the other user.
 */
public class GiveVipPayDialog extends DialogFragment {
    private static final int PAY_WECHAT = 1;
    private static final int PAY_ALIPAY = 2;

    public interface OnGivePaymentSuccessListener {
        void onGivePaymentSuccess(String orderId);
    }

    public interface OnGivePaymentErrorListener {
        void onGivePaymentError();
    }

    private Context mContext;
    private String fromPage = "";
    /** Friendliness with otherUser; -1 when unknown. */
    private int friendlyScore = -1;
    private UserInfoBean otherUser;
    private final List<BuyGoldEntity.ListBean> packages = new ArrayList<>();
    private int selected = -1;
    private boolean paying;
    private String orderNo = "";
    private LinearLayout packageLayout;
    private OnGivePaymentSuccessListener onGivePaymentSuccessListener;
    private OnGivePaymentErrorListener onGivePaymentErrorListener;

    public void setFromPage(String fromPage) {
        this.fromPage = fromPage == null ? "" : fromPage;
    }

    public void setFriendlyScore(int friendlyScore) {
        this.friendlyScore = friendlyScore;
    }

    public void setOtherUser(UserInfoBean otherUser) {
        this.otherUser = otherUser;
    }

    public void setOnGivePaymentSuccessListener(OnGivePaymentSuccessListener listener) {
        this.onGivePaymentSuccessListener = listener;
    }

    public void setOnGivePaymentErrorListener(OnGivePaymentErrorListener listener) {
        this.onGivePaymentErrorListener = listener;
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
        String name = otherUser == null ? "" : otherUser.getNickname();
        title.setText(friendlyScore >= 0 ? String.format("为%s代充会员（好感度%d）", name, friendlyScore) : String.format("为%s代充会员", name));
        title.setTextSize(17);
        title.setTextColor(Color.parseColor("#333333"));
        title.setGravity(Gravity.CENTER);
        root.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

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
        MobAgentUtils.addAgent(mContext, "xqd_give_vip_dialog_exposure", new android.util.Pair<>("pagename", fromPage));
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
        select(0);
    }

    private void select(int index) {
        if (index < 0 || index >= packages.size()) {
            return;
        }
        selected = index;
        for (int i = 0; i < packageLayout.getChildCount(); i++) {
            packageLayout.getChildAt(i).setBackgroundColor(Color.parseColor(i == index ? "#FFF1D6" : "#F5F5F5"));
        }
    }

    private void pay(int payType) {
        if (paying || otherUser == null || selected < 0 || selected >= packages.size()) {
            return;
        }
        paying = true;
        Map<String, Object> params = new HashMap<>();
        params.put("type", packages.get(selected).getType());
        params.put("otherUid", otherUser.getUid());
        BaseVipApi api = RetrofitManager.getRetrofit().create(BaseVipApi.class);
        ThrowableConsumer onError = new ThrowableConsumer(mContext) {
            @Override
            public boolean onErrorAll(int code, String msg) throws Exception {
                paying = false;
                return false;
            }
        };
        if (payType == PAY_WECHAT) {
            api.getWxPayDate(params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new JsonConsumer<WxPayEntity>(mContext) {
                        @Override
                        public void onSuccess(WxPayEntity data) throws Exception {
                            PaymentManager.getInstance().wxPay(mContext, data.getWechat(), status -> onPayStatus(status));
                        }
                    }, onError);
        } else {
            api.getZfbPayDate(params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new JsonConsumer<String>(mContext) {
                        @Override
                        public void onSuccess(String data) throws Exception {
                            JSONObject json = new JSONObject(data);
                            orderNo = json.optString("orderNo");
                            PaymentManager.getInstance().zfbPay(mContext, json.optString("info"), status -> onPayStatus(status));
                        }
                    }, onError);
        }
    }

    private void onPayStatus(int status) {
        paying = false;
        if (status != PaymentManager.PAY_SUCCESS) {
            AppToast.showShortText(mContext, status == PaymentManager.PAY_CANCEL ? "已取消支付" : "支付未完成");
            if (onGivePaymentErrorListener != null) {
                onGivePaymentErrorListener.onGivePaymentError();
            }
            return;
        }
        if (onGivePaymentSuccessListener != null) {
            onGivePaymentSuccessListener.onGivePaymentSuccess(orderNo);
        }
        dismissAllowingStateLoss();
    }
}
