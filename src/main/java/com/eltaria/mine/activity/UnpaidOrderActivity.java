package com.eltaria.mine.activity;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.bean.WxPayEntity;
import com.eltaria.common.net.IAppApi;
import com.eltaria.mine.adapter.UnpaidOrderAdapter;
import com.eltaria.mine.entity.UnpaidOrderBean;
import com.eltaria.net.BaseVipApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;
import com.eltaria.util.PaymentManager;
import com.eltaria.util.UserPointsUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 待支付订单：列出已创建未支付的金币充值订单，未过期的可以继续支付。支付走原订单的渠道
 * （plat 1 微信，其余支付宝），由服务端按订单号重新签名，结果以 PaymentManager 的回调为准；
 * 支付成功后刷新金币和订单列表。
 */
@Route(path = "/app/UnpaidOrderActivity")
public class UnpaidOrderActivity extends BaseActivity {

    private static final int PLAT_WECHAT = 1;

    private RecyclerView orderRv;
    private View emptyViewLl;
    private UnpaidOrderAdapter adapter;
    private boolean paying;

    @Override
    public Object layout() {
        return R.layout.activity_unpaid_order;
    }

    @Override
    public void initViews(View rootView) {
        getTitleBarHelper().setTitle("待支付订单");
        orderRv = findViewById(R.id.orderRv);
        emptyViewLl = findViewById(R.id.emptyViewLl);
        adapter = new UnpaidOrderAdapter(mContext);
        orderRv.setLayoutManager(new LinearLayoutManager(mContext));
        orderRv.setAdapter(adapter);
        adapter.setOnPaymentClickListener(this::pay);
    }

    @Override
    public void loadData() {
        loadOrders();
    }

    private void loadOrders() {
        RetrofitManager.getRetrofit().create(IAppApi.class).getUserUnpaidOrden(new HashMap<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<UnpaidOrderBean>(mContext) {
                    @Override
                    public void onSuccess(UnpaidOrderBean bean) {
                        List<UnpaidOrderBean.ListBean> list = bean.getList();
                        adapter.setDataList(list == null ? new ArrayList<>() : list);
                        boolean empty = adapter.getDataList().isEmpty();
                        emptyViewLl.setVisibility(empty ? View.VISIBLE : View.GONE);
                        orderRv.setVisibility(empty ? View.GONE : View.VISIBLE);
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String msg) {
                        if (code > 0) {
                            AppToast.showShortText(mContext, msg);
                        }
                        return code > 0;
                    }
                });
    }

    private void pay(UnpaidOrderBean.ListBean order) {
        if (paying) {
            return;
        }
        paying = true;
        MobAgentUtils.addAgent(mContext, "xqd_click_unpaid_order_pay");
        Map<String, Object> params = new HashMap<>();
        params.put("type", order.getType());
        params.put("orderNo", order.getOrderNo());
        BaseVipApi api = RetrofitManager.getRetrofit().create(BaseVipApi.class);
        ThrowableConsumer onError = new ThrowableConsumer(mContext) {
            @Override
            public boolean onErrorAll(int code, String msg) {
                paying = false;
                if (code > 0) {
                    AppToast.showShortText(mContext, msg);
                }
                return code > 0;
            }
        };
        if (order.getPlat() == PLAT_WECHAT) {
            api.getWxPayDate(params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new JsonConsumer<WxPayEntity>(mContext) {
                        @Override
                        public void onSuccess(WxPayEntity data) {
                            PaymentManager.getInstance().wxPay(mContext, data.getWechat(), UnpaidOrderActivity.this::onPayStatus);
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
                            PaymentManager.getInstance().zfbPay(mContext, orderInfo, UnpaidOrderActivity.this::onPayStatus);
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
        AppToast.showShortText(mContext, "支付成功");
        UserPointsUtil.fetchUserPoints(mContext);
        loadOrders();
    }
}
