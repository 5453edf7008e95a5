/*
 * Shows a money-saving card offer: its gifts in a four-column grid, the total gift value, the
 * saving and the purchase price, with a button to buy it. loadData fetches the details, which fill
 * the views and store the pay configuration id. The buy button starts a purchase only after a
 * positive id has arrived, so taps before then do nothing apart from being logged. A successful
 * purchase shows a toast, broadcasts the returned card description on the refresh action and
 * closes the screen. An exposure event is logged on every resume and a click event on every buy
 * tap.
 */
package com.eltaria.home.v8500;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.common.net.IAppApi;
import com.eltaria.home.adapter.MoneySavingGiftAdapter;
import com.eltaria.home.v8500.entity.MoneySavingCardBean;
import com.eltaria.mobagent.V8500Agent;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONObject;

@Route(path = "/app/MoneySavingCardActivationActivity")
public class MoneySavingCardActivationActivity extends BaseActivity {
    private TextView backTv;
    private RecyclerView recyclerView;
    private MoneySavingGiftAdapter moneySavingGiftAdapter;

    private TextView totalGiftValueTv;
    private TextView buyPriceTv;
    private TextView savingsPriceTv;
    private LinearLayout buyCardLl;

    /**
     * Zero means no pay configuration has been received yet; the buy handler sends a request only
     * when this is positive.
     */
    private int payConfigId = 0;

    private void fetchMoneySavingCardDetails() {
        RetrofitManager.getRetrofit().create(IAppApi.class).fetchCardGiftData()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<MoneySavingCardBean>(mContext) {
                    @Override
                    public void onSuccess(MoneySavingCardBean moneySavingCardBean) throws Exception {
                        // A null body shows an error toast and leaves every view and payConfigId
                        // unchanged.
                        if (null == moneySavingCardBean) {
                            AppToast.showShortText(mContext, "数据错误");
                            return;
                        }

                        // An empty gift list leaves the adapter with whatever it already held.
                        if (!moneySavingCardBean.getList().isEmpty()) {
                            moneySavingGiftAdapter.setDataList(moneySavingCardBean.getList());
                        }

                        // The saving is money minus cardMoney, e.g. 300 and 99 give 201 in the
                        // text; %d requires both getters to return integral types.
                        savingsPriceTv.setText(String.format("立省%d元", moneySavingCardBean.getMoney() - moneySavingCardBean.getCardMoney()));
                        totalGiftValueTv.setText(String.format("礼物总价值%d元", moneySavingCardBean.getMoney()));

                        // Without a pay config payConfigId keeps its previous value; a price of 0
                        // or less leaves the layout's own price text in place.
                        if (null != moneySavingCardBean.getPayConfig()) {
                            MoneySavingCardBean.PayConfigBean configBean = moneySavingCardBean.getPayConfig();
                            payConfigId = configBean.getId();
                            if (configBean.getMoney() > 0) {
                                buyPriceTv.setText(String.valueOf(configBean.getMoney()));
                            }
                        }


                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int errorCode, String errorMsg) throws Exception {
                        return super.onErrorAll(errorCode, errorMsg);
                    }
                });
    }

    /**
     * The parameter shadows the field; callers pass the stored id.
     */
    private void purchaseMoneySavingCard(int payConfigId) {
        RetrofitManager.getRetrofit().create(IAppApi.class)
                .buyMoneySavingCard(payConfigId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String s) throws Exception {
                        AppToast.showShortText(mContext, "购买成功");
                        // 发送广播 cardDesc 刷新省钱卡状态
                        JSONObject jsonObject = new JSONObject(s);
                        // A missing cardDesc yields optString's default, and the broadcast is
                        // still sent.
                        String cardDesc = jsonObject.optString("cardDesc");
                        BroadcastManager.newBuilder(mContext, ".refresh.money.saving.card.status")
                                .withString("cardDesc", cardDesc).sendBroadCast();
                        // Closing comes after the broadcast, so receivers are notified before this
                        // screen goes away.
                        MoneySavingCardActivationActivity.this.onBackPressed();
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int errorCode, String errorMsg) throws Exception {
                        return super.onErrorAll(errorCode, errorMsg);
                    }
                });
    }

    @Override
    public Object layout() {
        return R.layout.activity_money_saving_card_activation;
    }

    @Override
    public void initViews(View contentView) {
        getTitleBarHelper().hideTitleBar();
        setStatusBar(true, 0);
        backTv = findViewById(R.id.backTv);
        recyclerView = findViewById(R.id.recyclerView);
        buyPriceTv = findViewById(R.id.buyPriceTv);
        savingsPriceTv = findViewById(R.id.savingsPriceTv);
        totalGiftValueTv = findViewById(R.id.totalGiftValueTv);
        buyCardLl = findViewById(R.id.buyCardLl);

        moneySavingGiftAdapter = new MoneySavingGiftAdapter(mContext);
        // Four gifts per row.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
        recyclerView.setAdapter(moneySavingGiftAdapter);
        backTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MoneySavingCardActivationActivity.this.onBackPressed();
            }
        });

        // 购买省钱卡
        buyCardLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click event is logged before the id check, so taps made before the details
                // load are still counted.
                MobAgentUtils.addPageAgent(mContext, V8500Agent.XQD_MONEYCARD_PURCHASE_CLICK, pageId);
                if (payConfigId > 0) {
                    purchaseMoneySavingCard(payConfigId);
                }
            }
        });
    }

    @Override
    public void loadData() {
        fetchMoneySavingCardDetails();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logged on every resume, so returning to this screen counts as a new exposure.
        MobAgentUtils.addPageAgent(mContext, V8500Agent.XQD_MONEYCARD_HOMEPAGE_EXPOSURE, pageId);
    }
}
