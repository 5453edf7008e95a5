/*
 * Shows one paged list of groups from one of two server endpoints, chosen by the "source" intent
 * extra: "position" loads groups recommended for the positionId extra, and any other value,
 * including a missing extra, loads the newest groups. initViews reads the extras and wires the
 * back, my-group and create-group buttons plus pull-to-refresh and load-more; loadData creates the
 * view model and requests page 1. Both fetch paths share currentPage, the adapter and
 * handleEmptyData. Page 1 replaces the list, later pages append, and an error on a later page
 * rolls the page counter back.
 */
package com.eltaria.home.v9500;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.alibaba.android.arouter.launcher.ARouter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.eltaria.R;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.bean.IslandBean;
import com.eltaria.common.net.IAppApi;
import com.eltaria.home.v9200.V9200RecommendGroupAdapter;
import com.eltaria.island.datasource.IIslandApi;
import com.eltaria.island.datasource.IslandViewModel;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;
import com.eltaria.widget.MediumTextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * 类描述：推荐岗位/最新的群聊列表页（统一Activity）
 */
@Route(path = "/app/V9500GroupPositionActivity")
public class V9500GroupPositionActivity extends BaseActivity {

    /**
     * Value of the "source" extra that selects the position endpoint; fetchData calls equals on
     * this constant, so a null source is simply treated as not matching.
     */
    private static final String SOURCE_POSITION = "position";
    private static final String SOURCE_NEWEST = "newest";
    /**
     * Number of items requested per page from both endpoints.
     */
    private static final int PAGE_SIZE = 20;

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private NestedScrollView emptySv;
    private V9200RecommendGroupAdapter adapter;

    private String source;
    private int positionId;
    private String title;
    /**
     * 1-based page counter shared by both fetch paths; reset to 1 by refresh and by the first
     * load, raised by load-more and lowered again when a later page fails.
     */
    private int currentPage = 1;
    private IslandViewModel viewModel;

    @Override
    public Object layout() {
        return R.layout.activity_v9500_group_position;
    }

    @Override
    public void initViews(View view) {
        // A missing positionId becomes 0, and a missing source falls through to the newest-groups
        // endpoint.
        source = getIntent().getStringExtra("source");
        positionId = getIntent().getIntExtra("positionId", 0);
        title = getIntent().getStringExtra("title");

        getTitleBarHelper().hideTitleBar();
        setStatusBar(true, 0);

        // 返回按钮
        MediumTextView backTv = findViewById(R.id.backTv);
        backTv.setOnClickListener(v -> onBackPressed());

        // 我的群按钮
        TextView myGroupTv = findViewById(R.id.myGroupTv);
        myGroupTv.setOnClickListener(v ->
                ARouter.getInstance().build("/app/MyGroup6500Activity").navigation());

        // 创建群按钮
        TextView createGroupTv = findViewById(R.id.createGroupTv);
        // viewModel is only assigned in loadData, so this click depends on loadData having already
        // run; the result of the check comes back through the observer registered there.
        createGroupTv.setOnClickListener(v -> viewModel.checkCanCreateGroup(this));

        refreshLayout = view.findViewById(R.id.refreshLayout);
        recyclerView = view.findViewById(R.id.recyclerView);
        emptySv = view.findViewById(R.id.emptySv);

        adapter = new V9200RecommendGroupAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Clears any no-more-data state left by an earlier empty page, so load-more works
                // again once the list restarts at page 1.
                refreshLayout.setNoMoreData(false);
                currentPage = 1;
                fetchData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is advanced before the request and rolled back if the request fails,
                // so a failed page is requested again on the next load-more.
                currentPage++;
                fetchData();
            }
        });
    }

    @Override
    public void loadData() {
        viewModel = new ViewModelProvider(this, new IslandViewModel.Factory(getApplication()))
                .get(IslandViewModel.class);
        // Every emission of the create-group check opens the create screen; the emitted value is
        // not read.
        viewModel.getCheckCanCreateGroupObservable().observe(this, allow ->
                ARouter.getInstance().build("/app/CreateIslandActivity").navigation()
        );
        currentPage = 1;
        fetchData();
    }

    private void fetchData() {
        // Example: source "position" goes to fetchPositionGroups; "newest", null or any other
        // string goes to fetchNewestGroups.
        if (SOURCE_POSITION.equals(source)) {
            fetchPositionGroups();
        } else {
            fetchNewestGroups();
        }
    }

    private void fetchPositionGroups() {
        RetrofitManager.getRetrofit().create(IAppApi.class).getRecommendPositionGroups(positionId, currentPage, PAGE_SIZE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<RecommendPositionGroupsEntity>(this) {
                    @Override
                    public void onSuccess(RecommendPositionGroupsEntity data) throws Exception {
                        // Both indicators are finished because this one callback serves the
                        // initial load, pull-to-refresh and load-more.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        if (data != null && data.groups != null && data.groups.size() > 0) {
                            recyclerView.setVisibility(View.VISIBLE);
                            emptySv.setVisibility(View.GONE);
                            // Page 1 replaces the adapter contents, and any later page is
                            // appended. For example, a 20-item page 2 after a 20-item page 1
                            // leaves 40 rows.
                            if (currentPage == 1) {
                                adapter.setDataList(data.groups);
                            } else {
                                adapter.addAll(data.groups);
                            }
                        } else {
                            handleEmptyData();
                        }
                    }
                }, new ThrowableConsumer(this) {
                    @Override
                    public boolean onErrorAll(int code, String error) throws Exception {
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        // Undoes the increment made in onLoadMore; page 1 is never lowered, so a
                        // failed refresh keeps the counter at 1.
                        if (currentPage > 1) {
                            currentPage--;
                        }
                        // Only a positive code gets a toast here, and the return value is true
                        // exactly when this handler showed the message.
                        if (code > 0) {
                            AppToast.showCustomText1(V9500GroupPositionActivity.this, error);
                        }
                        return code > 0;
                    }
                });
    }

    private void fetchNewestGroups() {
        RetrofitManager.getRetrofit().create(IIslandApi.class).getNewIslandList(currentPage, PAGE_SIZE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<IslandBean>(this) {
                    @Override
                    public void onSuccess(List<IslandBean> list) throws Exception {
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        if (list != null && list.size() > 0) {
                            recyclerView.setVisibility(View.VISIBLE);
                            emptySv.setVisibility(View.GONE);
                            if (currentPage == 1) {
                                adapter.setDataList(list);
                            } else {
                                adapter.addAll(list);
                            }
                        } else {
                            handleEmptyData();
                        }
                    }
                }, new ThrowableConsumer(this) {
                    @Override
                    public boolean onErrorAll(int code, String error) throws Exception {
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        if (currentPage > 1) {
                            currentPage--;
                        }
                        if (code > 0) {
                            AppToast.showCustomText1(V9500GroupPositionActivity.this, error);
                        }
                        return code > 0;
                    }
                });
    }

    /**
     * An empty page 1 swaps the list for the empty view. An empty later page keeps the rows
     * already shown and marks the layout as having no more data, which blocks load-more until
     * onRefresh clears it. currentPage stays at the number of the empty page.
     */
    private void handleEmptyData() {
        if (currentPage == 1) {
            recyclerView.setVisibility(View.GONE);
            emptySv.setVisibility(View.VISIBLE);
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }
}
