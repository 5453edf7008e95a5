/*
 * Lists the newest groups of one category, taken from the arguments, 10 per page, with load-more
 * only. loadData and refreshData reset currentPage to 1 and request the list. The load-more
 * listener increments currentPage before requesting. A successful response replaces the list on
 * page 1 and appends on later pages, and a failure steps currentPage back. currentPage is shared
 * by the listener and both response callbacks, so its value at response time decides whether data
 * is replaced or appended.
 */
package com.eltaria.home.v9500;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.eltaria.R;
import com.eltaria.bean.IslandBean;
import com.eltaria.common.net.IAppApi;
import com.eltaria.home.v9200.V9200RecommendGroupAdapter;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * 最新群组列表，按分类分页加载
 */
public class V9500GroupNewestFragment extends com.eltaria.base.component.BaseFragment {

    private static final int PAGE_SIZE = 10;

    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private androidx.core.widget.NestedScrollView emptySv;

    private V9200RecommendGroupAdapter adapter;

    private int categoryId;
    /**
     * Pages are counted from 1; page 1 is the only value that replaces adapter data or can show
     * the empty view.
     */
    private int currentPage = 1;

    public static V9500GroupNewestFragment newInstance(int categoryId) {
        Bundle bundle = new Bundle();
        bundle.putInt("categoryId", categoryId);
        V9500GroupNewestFragment newestFragment = new V9500GroupNewestFragment();
        newestFragment.setArguments(bundle);
        return newestFragment;
    }

    @Override
    public void initParams() {
        super.initParams();
        // This assumes the fragment was created through newInstance; without arguments
        // getArguments() returns null and this throws. A missing key gives category 0.
        categoryId = getArguments().getInt("categoryId", 0);
    }

    @Override
    public Object layout() {
        return R.layout.fragment_v9500_group_list;
    }

    @Override
    public void initViews(View rootView) {
        getTitleBarHelper().hideTitleBar();

        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        emptySv = rootView.findViewById(R.id.emptySv);

        adapter = new V9200RecommendGroupAdapter(mContext);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);

        // Pull-to-refresh is off, so page 1 is reloaded only through loadData or a direct
        // refreshData call.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page advances before the request and is rolled back on failure, so a retry
                // asks for the same page again.
                currentPage++;
                getCategoryNew();
            }
        });
    }

    @Override
    public void loadData() {
        refreshData();
    }

    public void refreshData() {
        // Resetting to 1 first makes the success path replace the list instead of appending to it.
        currentPage = 1;
        getCategoryNew();
    }

    private void getCategoryNew() {
        IAppApi api = RetrofitManager.getRetrofit().create(IAppApi.class);
        api.getCategoryNew(categoryId, currentPage, PAGE_SIZE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<IslandBean>(mContext) {
                    @Override
                    public void onSuccess(List<IslandBean> data) throws Exception {
                        // Both callbacks stop the load-more footer. No "no more data" state is
                        // set, so the footer stays usable after an empty page.
                        refreshLayout.finishLoadMore();
                        if (data != null && data.size() > 0) {
                            recyclerView.setVisibility(View.VISIBLE);
                            emptySv.setVisibility(View.GONE);
                            if (currentPage == 1) {
                                adapter.setDataList(data);
                            } else {
                                adapter.addAll(data);
                            }
                        } else {
                            // An empty later page keeps the loaded list and does not roll
                            // currentPage back. If pages 1 and 2 loaded and page 3 came back
                            // empty, currentPage stays 3 and the next load-more asks for page 4.
                            if (currentPage == 1) {
                                recyclerView.setVisibility(View.GONE);
                                emptySv.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int errorCode, String errorMsg) throws Exception {
                        refreshLayout.finishLoadMore();
                        // currentPage never drops below 1. After a failure on page 3 it returns to
                        // 2, so the next load-more asks for page 3 again.
                        if (currentPage > 1) {
                            currentPage--;
                        }
                        // Only positive error codes show their message, and the same condition is
                        // returned to ThrowableConsumer.
                        if (errorCode > 0) {
                            AppToast.showCustomText1(mContext, errorMsg);
                        }
                        return errorCode > 0;
                    }
                });
    }
}
