package com.eltaria.gold;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.eltaria.R;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.bean.WxPayEntity;
import com.eltaria.net.BaseVipApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;
import com.eltaria.util.PaymentManager;
import com.eltaria.util.UserPointsUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 自定义充值: recharges gold for an amount in yuan the user types, paid by WeChat or Alipay through
 * PaymentManager. Only a PAY_SUCCESS status counts as paid.
 */
@Route(path = "/app/CustomRechargeActivity")
public class CustomRechargeActivity extends BaseActivity {

    private EditText amountEt;
    private boolean paying;

    @Override
    public Object layout() {
        return R.layout.activity_custom_recharge;
    }

    @Override
    public void initViews(View rootView) {
        getTitleBarHelper().setTitle("自定义充值");
        amountEt = rootView.findViewById(R.id.amountEt);
        TextView wxPayTv = rootView.findViewById(R.id.wxPayTv);
        TextView zfbPayTv = rootView.findViewById(R.id.zfbPayTv);
        wxPayTv.setOnClickListener(v -> pay(true));
        zfbPayTv.setOnClickListener(v -> pay(false));
    }

    private void pay(boolean wechat) {
        if (paying) {
            return;
        }
        String amount = amountEt.getText().toString().trim();
        if (TextUtils.isEmpty(amount) || amount.startsWith("0")) {
            AppToast.showCustomText1(mContext, "请输入正确的充值金额");
            return;
        }
        paying = true;
        Map<String, Object> params = new HashMap<>();
        params.put("money", amount);
        BaseVipApi api = RetrofitManager.getRetrofit().create(BaseVipApi.class);
        ThrowableConsumer onError = new ThrowableConsumer(mContext) {
            @Override
            public boolean onErrorAll(int code, String msg) throws Exception {
                paying = false;
                if (code > 0) {
                    AppToast.showShortText(mContext, msg);
                }
                return code > 0;
            }
        };
        if (wechat) {
            api.getWxPayDate(params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new JsonConsumer<WxPayEntity>(mContext) {
                        @Override
                        public void onSuccess(WxPayEntity data) throws Exception {
                            PaymentManager.getInstance().wxPay(mContext, data.getWechat(), CustomRechargeActivity.this::onPayStatus);
                        }
                    }, onError);
        } else {
            api.getZfbPayDate(params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new JsonConsumer<String>(mContext) {
                        @Override
                        public void onSuccess(String data) throws Exception {
                            String orderInfo = new JSONObject(data).optString("info");
                            PaymentManager.getInstance().zfbPay(mContext, orderInfo, CustomRechargeActivity.this::onPayStatus);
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
        AppToast.showShortText(mContext, "充值成功");
        UserPointsUtil.fetchUserPoints(mContext);
        finish();
    }

    @Override
    public void loadData() {
    }
}
