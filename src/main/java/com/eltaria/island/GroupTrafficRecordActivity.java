/*
 * Shows a group's purchase record list with pull-to-refresh and load-more paging. Every request
 * goes through loadCardRecordData, which asks getGroupCardFlowLog for one page of 20 records for
 * gid. A refresh resets the shared currentPage to 1 and a load-more increments it before making
 * the call. The response handlers read currentPage to decide whether to end a refresh or a
 * load-more, whether to replace or append the adapter's list, and whether to show the empty view.
 */
package com.eltaria.island;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.eltaria.R;
import com.eltaria.base.common.IBaseApi;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.island.adapter.GroupTrafficRecordAdapter;
import com.eltaria.island.bean.GroupTrafficRecordBean;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * 群购买记录列表
 */
@Route(path = "/app/GroupTrafficRecordActivity")
public class GroupTrafficRecordActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private LinearLayout emptyLl;
    private GroupTrafficRecordAdapter groupTrafficRecordAdapter;
    /**
     * 1-based page number of the most recent request, shared by the refresh listeners and the
     * response handlers.
     */
    private int currentPage = 1;
    private int gid;

    @Override
    public void initParams() {
        super.initParams();
        gid = getIntent().getIntExtra("gid", 0);
    }

    @Override
    public void initViews(View rootView) {
        getTitleBarHelper().setTitle("购买记录");
        emptyLl = findViewById(R.id.emptyLl);
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        groupTrafficRecordAdapter = new GroupTrafficRecordAdapter(mContext);
        recyclerView.setAdapter(groupTrafficRecordAdapter);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                currentPage = 1;
                loadCardRecordData(currentPage);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Advances the page before the request, so after two load-mores the request is for
                // page 3, records 41 to 60.
                currentPage++;
                loadCardRecordData(currentPage);
            }
        });
    }

    @Override
    public Object layout() {
        return R.layout.activity_group_traffic_purchase_record;
    }

    @Override
    public void loadData() {
        loadCardRecordData(currentPage);
    }

    /**
     * Fetches one page on the io scheduler and handles the result on the main thread. The page
     * argument only fills the request, while the handlers branch on currentPage.
     */
    public void loadCardRecordData(final int page) {
        Map<String, Object> params = new HashMap<>();
        params.put("gid", gid);
        params.put("page", page);
        // The page size is fixed at 20 records.
        params.put("number", 20);
        IBaseApi loginApi = RetrofitManager.getRetrofit().create(IBaseApi.class);
        loginApi.getGroupCardFlowLog(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<GroupTrafficRecordBean>(mContext) {
                    @Override
                    public void onSuccess(GroupTrafficRecordBean data) throws Exception {
                        // The loading animation ends whether or not the page has records.
                        if (currentPage == 1) {
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                        // A non-empty page hides the empty view. Page 1 replaces the list and
                        // later pages append to it.
                        if (data != null && data.getList().size() > 0) {
                            emptyLl.setVisibility(View.GONE);
                            refreshLayout.setVisibility(View.VISIBLE);
                            if (currentPage == 1) {
                                groupTrafficRecordAdapter.setDataList(data.getList());
                            } else {
                                groupTrafficRecordAdapter.addAll(data.getList());
                            }
                        } else {
                            // An empty later page leaves the existing list in place, and only an
                            // empty first page switches to the empty view.
                            if (currentPage == 1) {
                                emptyLl.setVisibility(View.VISIBLE);
                                refreshLayout.setVisibility(View.GONE);
                            }
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        // On error the message is toasted. A failed first page shows the empty
                        // view, while a failed later page just ends the load-more.
                        AppToast.showCustomText1(mContext, msg);
                        if (currentPage == 1) {
                            refreshLayout.finishRefresh();
                            emptyLl.setVisibility(View.VISIBLE);
                            refreshLayout.setVisibility(View.GONE);
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                        return code > 0;
                    }
                });
    }
}
