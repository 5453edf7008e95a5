package com.eltaria.util;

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

import com.eltaria.base.common.IBaseApi;
import com.eltaria.bean.WxPayEntity;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;

import org.json.JSONObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Buys a popularity card with money when the gold balance is not enough: shows the price and pays
 * with Alipay (plat 1) or WeChat (plat 2) through /api/v6/popularity/pay. A paid card notifies the
 * page so it can reload.
 */
public class PopularityPayDialog extends DialogFragment {
    private static final int PLAT_ALIPAY = 1;
    private static final int PLAT_WECHAT = 2;

    public interface OnPaySuccessNextListener {
        void onPaySuccessNext();
    }

    private int popularityCardId;
    private int cardMoney;
    private int cardType;
    private boolean paying;
    private OnPaySuccessNextListener onPaySuccessNextListener;
    private Context mContext;

    /** Card id sent to the server as "type". */
    public void setPopularityCardId(int popularityCardId) {
        this.popularityCardId = popularityCardId;
    }

    /** Price shown to the user. */
    public void setCardMoney(int cardMoney) {
        this.cardMoney = cardMoney;
    }

    /** Which card page asked (kept for the page's own records). */
    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public void setOnPaySuccessNextListener(OnPaySuccessNextListener listener) {
        this.onPaySuccessNextListener = listener;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        int pad = DensityUtil.dip2px(mContext, 16);
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(pad, pad, pad, pad);

        TextView title = new TextView(mContext);
        title.setText(String.format("购买人气卡 ¥%d", cardMoney));
        title.setTextSize(17);
        title.setTextColor(Color.parseColor("#333333"));
        title.setGravity(Gravity.CENTER);
        root.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout buttons = new LinearLayout(mContext);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.addView(button("微信支付", "#07C160", PLAT_WECHAT), new LinearLayout.LayoutParams(0, DensityUtil.dip2px(mContext, 44), 1));
        buttons.addView(new View(mContext), new LinearLayout.LayoutParams(pad, 1));
        buttons.addView(button("支付宝支付", "#1677FF", PLAT_ALIPAY), new LinearLayout.LayoutParams(0, DensityUtil.dip2px(mContext, 44), 1));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = pad;
        root.addView(buttons, lp);
        return root;
    }

    private TextView button(String text, String color, final int plat) {
        TextView tv = new TextView(mContext);
        tv.setText(text);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(15);
        tv.setGravity(Gravity.CENTER);
        tv.setBackgroundColor(Color.parseColor(color));
        tv.setOnClickListener(v -> pay(plat));
        return tv;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            Window window = getDialog().getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.BOTTOM;
            window.setAttributes(lp);
        }
    }

    private void pay(final int plat) {
        if (paying) {
            return;
        }
        paying = true;
        RetrofitManager.getRetrofit().create(IBaseApi.class)
                .cashBuyPopularityCard(popularityCardId, plat)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String data) throws Exception {
                        if (plat == PLAT_ALIPAY) {
                            String orderInfo = new JSONObject(data).optString("info");
                            PaymentManager.getInstance().zfbPay(mContext, orderInfo, PopularityPayDialog.this::onPayStatus);
                        } else {
                            WxPayEntity entity = com.alibaba.fastjson.JSON.parseObject(data, WxPayEntity.class);
                            PaymentManager.getInstance().wxPay(mContext, entity == null ? null : entity.getWechat(), PopularityPayDialog.this::onPayStatus);
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        paying = false;
                        return false;
                    }
                });
    }

    private void onPayStatus(int status) {
        paying = false;
        if (status != PaymentManager.PAY_SUCCESS) {
            AppToast.showShortText(mContext, status == PaymentManager.PAY_CANCEL ? "已取消支付" : "支付未完成");
            return;
        }
        if (onPaySuccessNextListener != null) {
            onPaySuccessNextListener.onPaySuccessNext();
        }
        dismissAllowingStateLoss();
    }
}
