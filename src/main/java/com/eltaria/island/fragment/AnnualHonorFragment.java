/*
 * Shows one group's annual honor list, ten rows per page, inside a pull-to-refresh layout. The gid
 * comes from the arguments set by newInstance. loadData fetches the first page, pulling down
 * resets currentPage to 1, and pulling up advances it; all three then call the same loader.
 * Responses are handled on the main thread, where page 1 replaces the adapter's rows and later
 * pages are appended. currentPage also decides which spinner is stopped and whether the empty view
 * is shown.
 */
package com.eltaria.island.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.eltaria.R;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.common.net.IAppApi;
import com.eltaria.island.adapter.AnnualHonorAdapter;
import com.eltaria.island.bean.AnnualHonorBean;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 年度荣誉榜
 */

public class AnnualHonorFragment extends BaseFragment {
    /**
     * One-based page number sent with each request; it also tells the callbacks whether a response
     * belongs to a refresh (1) or a load-more (above 1).
     */
    private int currentPage = 1;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private AnnualHonorAdapter adapter;
    private int gid;
    private LinearLayout emptyLl;

    public static AnnualHonorFragment newInstance(int gid) {
        Bundle bundle = new Bundle();
        bundle.putInt("gid", gid);
        AnnualHonorFragment fragment = new AnnualHonorFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initParams() {
        super.initParams();
        // Assumes the fragment was built through newInstance, since the arguments bundle is read
        // without a null check.
        gid = getArguments().getInt("gid");
    }

    @Override
    public void initViews(View v) {
        getTitleBarHelper().hideTitleBar();
        refreshLayout = v.findViewById(R.id.refreshLayout);
        emptyLl = v.findViewById(R.id.emptyLl);
        recyclerView = v.findViewById(R.id.recyclerView);
        adapter = new AnnualHonorAdapter(mContext);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting to page 1 before loading makes the success callback replace the list
                // rather than append to it.
                currentPage = 1;
                loadAnnualHonorData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is moved on before the request and is wound back if the request fails.
                currentPage++;
                loadAnnualHonorData();
            }
        });
    }

    @Override
    public Object layout() {
        return R.layout.fragment_annual_honor;
    }

    /**
     * Requests page currentPage of gid with a page size of 10 on the io scheduler and handles the
     * result on the main thread. The callbacks read currentPage when the response arrives, not the
     * value the request was sent with.
     */
    public void loadAnnualHonorData() {
        RetrofitManager.getRetrofit().create(IAppApi.class)
                .getAnnualHonorList(gid, currentPage, 10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<AnnualHonorBean>(mContext) {
                    @Override
                    public void onSuccess(AnnualHonorBean bean) throws Exception {
                        // Stops whichever indicator the user started: the refresh header for page
                        // 1, the load-more footer otherwise.
                        if (currentPage == 1) {
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                        // A missing or empty page shows the empty view only on page 1; an empty
                        // later page leaves the existing rows, the empty view and currentPage as
                        // they are.
                        if (bean == null || bean.honorList.isEmpty()) {
                            if (currentPage == 1) {
                                emptyLl.setVisibility(View.VISIBLE);
                            }
                        } else {
                            emptyLl.setVisibility(View.GONE);
                            if (currentPage == 1) {
                                 // For example, refreshing while three pages are shown sets
                                 // currentPage to 1, so the rows of pages 1 to 3 are replaced by
                                 // the new page 1.
                                 adapter.setDataList(bean.honorList);
                            } else {
                                adapter.addAll(bean.honorList);
                            }

                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int errorcode, String error) throws Exception {
                        if (currentPage == 1) {
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMore();
                            currentPage--;
                        }
                        // Positive error codes show the error text as a toast and return true;
                        // zero or negative codes return false without a toast.
                        if (errorcode > 0) {
                            AppToast.showShortText(AnnualHonorFragment.this.mContext, error);
                            return true;
                        }
                        return false;
                    }
                });
    }

    @Override
    public void loadData() {
        loadAnnualHonorData();
    }
}
