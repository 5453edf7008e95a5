/*
 * Shows the user's gold exchange records in a paged list with pull-to-refresh and load-more. Each
 * request asks for 20 rows with pointsType "609" and a page number. The page field records the
 * last page asked for, and the response handler reads it to choose between replacing the list and
 * appending to it. An empty first page swaps the list for an empty view, and every response or
 * error finishes the refresh and load-more spinners.
 */
package com.eltaria.gold;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.eltaria.R;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.common.net.IAppApi;
import com.eltaria.gold.adapter.ExchangeGoldRecordAdapter;
import com.eltaria.gold.bean.GoldRecordEntity;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

@Route(path = "/app/ExchangeGoldRecordActivity")
public class ExchangeGoldRecordActivity extends BaseActivity {

    private SmartRefreshLayout srl;
    private RecyclerView withdrawRecordRv;
    private ExchangeGoldRecordAdapter exchangeGoldRecordAdapter;
    private LinearLayout mEmptyView;
    /**
     * The last requested page, starting at 1. Refresh sets it back to 1 and load-more raises it
     * before asking, so it is updated before getRecordList runs and the response is handled as the
     * right page.
     */
    private int page = 1;
    private TextView earnCoinsTv;

    @Override
    public Object layout() {
        return R.layout.activity_withdraw_record;
    }

    @Override
    public void initViews(View view) {
        getTitleBarHelper().setTitle("兑换记录");
        srl = findViewById(R.id.srl);
        withdrawRecordRv = findViewById(R.id.withdrawRecordRv);
        mEmptyView = findViewById(R.id.mEmptyView);
        earnCoinsTv = findViewById(R.id.earnCoinsTv);
        exchangeGoldRecordAdapter = new ExchangeGoldRecordAdapter(mContext);
        withdrawRecordRv.setLayoutManager(new LinearLayoutManager(mContext));
        withdrawRecordRv.setAdapter(exchangeGoldRecordAdapter);
        earnCoinsTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes this screen and does nothing else.
                finish();
            }
        });
        // The first load asks for page 1 while page is still 1, so its response replaces the list
        // as a refresh would.
        Map<String, Object> map = new HashMap<>();
        map.put("page", 1);
        map.put("number", 20);
        map.put("pointsType", "609");
        getRecordList(map);
        srl.setOnRefreshListener(refreshLayout -> {
            page = 1;
            Map<String, Object> params = new HashMap<>();
            params.put("page", 1);
            params.put("number", 20);
            params.put("pointsType", "609");
            getRecordList(params);
        });

        srl.setOnLoadMoreListener(refreshLayout -> {
            Map<String, Object> params = new HashMap<>();
            // Pre-increments, so after the first page the first pull-up asks for page 2 and the
            // next for page 3.
            params.put("page", ++page);
            params.put("number", 20);
            params.put("pointsType", "609");
            getRecordList(params);
        });
    }

    @Override
    public void loadData() {

    }

    private void getRecordList(Map<String, Object> params) {
        // The request runs on an io thread and the callbacks run on the main thread, where the
        // views below can be changed.
        RetrofitManager.getRetrofit().create(IAppApi.class).getGoldRecord(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<GoldRecordEntity>(mContext) {
                               @Override
                               public void onSuccess(GoldRecordEntity goldRecordEntity) {

                                   // An empty list on a later page leaves the current rows in
                                   // place. The refresh and load-more spinners are finished on
                                   // this path and on error.
                                   if (goldRecordEntity != null && goldRecordEntity.getLists().size() > 0) {
                                       mEmptyView.setVisibility(View.GONE);
                                       srl.setVisibility(View.VISIBLE);
                                       // page is read when the response arrives, so it reflects
                                       // the request started last.
                                       if (page == 1) {
                                           srl.finishRefresh();
                                           exchangeGoldRecordAdapter.setDataList(goldRecordEntity.getLists());
                                       } else {
                                           srl.finishLoadMore();
                                           exchangeGoldRecordAdapter.addAll(goldRecordEntity.getLists());
                                       }
                                   } else {
                                       srl.finishRefresh();
                                       srl.finishLoadMore();
                                       if (page == 1) {
                                           // With no rows on page 1, the list is hidden and the
                                           // empty view is shown in its place.
                                           srl.setVisibility(View.GONE);
                                           mEmptyView.setVisibility(View.VISIBLE);
                                       }
                                   }
                               }
                           }, new ThrowableConsumer(mContext) {
                               @Override
                               public boolean onErrorAll(int code, String msg) throws Exception {
                                   srl.finishRefresh();
                                   srl.finishLoadMore();
                                   // Only positive codes show the message, and the same condition
                                   // is returned to ThrowableConsumer.
                                   if (code > 0) {
                                       AppToast.showShortText(mContext, msg);
                                   }
                                   return code > 0;
                               }
                           }
                );


    }
}
