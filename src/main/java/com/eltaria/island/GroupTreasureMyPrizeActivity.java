/*
 * Loads the user's prizes from the groupBoxReward endpoint, ten per page, into a pull-to-refresh
 * list, and shows an empty view when the first page has nothing. The refresh and load-more
 * listeners only change currentPage and call getMyGroupBoxPrize. That shared field then decides,
 * inside the callbacks, whether results replace or extend the adapter data and which finish call
 * ends the spinner. The request runs on the io scheduler and its results are handled on the main
 * thread, so views are only touched there.
 */
package com.eltaria.island;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.eltaria.R;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.island.adapter.GroupTreasureMyPrizeAdapter;
import com.eltaria.island.bean.GroupTreasureMyPrizeBean;
import com.eltaria.island.datasource.IIslandApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 我的奖品页面
 */
@Route(path = "/app/GroupTreasureMyPrizeActivity")
public class GroupTreasureMyPrizeActivity extends BaseActivity {
    /**
     * One-based page number sent with each request; 1 means a fresh list and higher values mean an
     * appended page.
     */
    private int currentPage = 1;
    private RecyclerView recyclerView;
    private GroupTreasureMyPrizeAdapter groupTreasureMyPrizeAdapter;
    private SmartRefreshLayout smartRefreshLayout;
    private LinearLayout emptyView;
    private TextView emptyContentTv;

    @Override
    public void initViews(View view) {
        getTitleBarHelper().setTitle("我的奖品");
        recyclerView = findViewById(R.id.recyclerView);
        smartRefreshLayout = findViewById(R.id.smartRefreshLayout);
        emptyView = findViewById(R.id.emptyView);
        emptyContentTv = emptyView.findViewById(R.id.tvContent);
        emptyContentTv.setText("暂无奖品");
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        groupTreasureMyPrizeAdapter = new GroupTreasureMyPrizeAdapter(mContext);
        recyclerView.setAdapter(groupTreasureMyPrizeAdapter);
        // Pulling down starts over at page 1, so the response replaces the whole list.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // 下拉刷新
                currentPage = 1;
                getMyGroupBoxPrize();
            }
        });
        // The counter is raised before the request, so with page 2 shown this fetches page 3.
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                //上拉加载
                currentPage++;
                getMyGroupBoxPrize();
            }
        });


    }

    @Override
    public Object layout() {
        return R.layout.activity_group_treasure_my_prize;
    }

    @Override
    public void loadData() {
        getMyGroupBoxPrize();
    }

    /**
     * 获取我的奖品
     */
    private void getMyGroupBoxPrize() {
        RetrofitManager.getRetrofit().create(IIslandApi.class).groupBoxReward(currentPage, 10).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new JsonConsumer<GroupTreasureMyPrizeBean>(mContext) {
            @Override
            public void onSuccess(GroupTreasureMyPrizeBean bean) throws Exception {
                // A non-empty first page replaces the rows and later pages are appended, e.g. 10
                // items on page 1 then 4 on page 2 show 14 rows. An empty later page leaves the
                // shown rows in place without the empty view.
                if (bean != null && !bean.getList().isEmpty()) {
                    emptyView.setVisibility(View.GONE);
                    smartRefreshLayout.setVisibility(View.VISIBLE);
                    if (currentPage == 1) {
                        groupTreasureMyPrizeAdapter.setDataList(bean.getList());
                    } else {
                        groupTreasureMyPrizeAdapter.addAll(bean.getList());
                    }
                } else {
                    if (currentPage == 1) {
                        emptyView.setVisibility(View.VISIBLE);
                        smartRefreshLayout.setVisibility(View.GONE);
                    }
                }
                // The finish call must match the gesture that started the request, and the same
                // currentPage test picks it.
                if (currentPage == 1) {
                    smartRefreshLayout.finishRefresh();
                } else {
                    smartRefreshLayout.finishLoadMore();
                }
            }
        }, new ThrowableConsumer(mContext) {
            @Override
            public boolean onErrorAll(int errorCode, String content) throws Exception {
                // Only a positive error code shows the server message as a toast, and the method
                // returns true in exactly that case.
                if (errorCode > 0) {
                    AppToast.makeShortToast(GroupTreasureMyPrizeActivity.this.mContext, content);
                }
                if (currentPage == 1) {
                    // Passing false ends the spinner in its failed state.
                    smartRefreshLayout.finishRefresh(false);
                } else {
                    smartRefreshLayout.finishLoadMore(false);
                }
                return errorCode > 0;
            }
        });
    }
}
