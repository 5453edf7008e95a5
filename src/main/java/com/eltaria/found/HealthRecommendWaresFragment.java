/*
 * Shows one category's commodities in a two-column grid and pages through them ten at a time.
 * newInstance puts the category id in the arguments, initParams reads it back, initViews builds
 * the grid and load-more hook, and loadData fetches the first page. Each fetch goes through
 * getCommodityData, which reads the shared currentPage field to decide whether to replace or
 * append and whether a load-more gesture must be closed.
 */
package com.eltaria.found;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.alibaba.android.arouter.launcher.ARouter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.eltaria.R;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.common.net.IAppApi;
import com.eltaria.found.adapter.HealthCommendWaresAdapter;
import com.eltaria.found.entity.CommodityBean;
import com.eltaria.net.NetContants;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;
import com.eltaria.widget.listener.OnItemClickListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class HealthRecommendWaresFragment extends BaseFragment {

    private int categoryId;
    private HealthCommendWaresAdapter healthCommendWaresAdapter;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    /**
     * One-based page index; load-more raises it before each fetch, so it names the page being
     * requested.
     */
    private int currentPage = 1;

    public HealthRecommendWaresFragment() {
        // Required empty public constructor
    }


    public static HealthRecommendWaresFragment newInstance( int categoryId) {
        Bundle args = new Bundle();
        args.putInt("categoryId", categoryId);
        HealthRecommendWaresFragment fragment = new HealthRecommendWaresFragment();
        fragment.setArguments(args);

        return fragment;
    }


    /**
     * Requests page currentPage with ten items on an IO thread and handles the result on the main
     * thread, where the adapter and refresh layout are touched.
     */
    public void getCommodityData() {
        Map<String, Object> param = new HashMap<>();
        param.put("page", currentPage);
        param.put("size", 10);
        param.put("categoryId", categoryId);
        param.put("from", 0);
        param.put("isIos", 0);
        RetrofitManager.getRetrofit().create(IAppApi.class).getCommodityList(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<CommodityBean>(mContext) {
                    @Override
                    public void onSuccess(CommodityBean commodityBean) throws Exception {
                        // An empty page leaves the list unchanged; page 1 replaces the shown
                        // items, later pages are appended after them.
                        if (commodityBean.getList().size() > 0) {
                            if (currentPage == 1) {
                                healthCommendWaresAdapter.setDataList(commodityBean.getList());
                            } else {
                                healthCommendWaresAdapter.addAll(commodityBean.getList());
                            }
                        }
                        // Page 1 comes from loadData rather than a load-more gesture, so only
                        // later pages have a spinner to close.
                        if (currentPage > 1) {
                            refreshLayout.finishLoadMore();
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int errorCode, String msg) throws Exception {
                        // Marks the load-more as failed; currentPage stays advanced.
                        if (currentPage > 1) {
                            refreshLayout.finishLoadMore(false);
                        }
                        // Positive error codes are shown as a short toast here and reported as
                        // handled by returning true.
                        if (errorCode > 0) {
                            AppToast.showShortText(HealthRecommendWaresFragment.this.mContext, msg);
                            return true;
                        }
                        return false;
                    }
                });

    }

    @Override
    public void initParams() {
        super.initParams();
        // Relies on the "categoryId" key written by newInstance.
        categoryId = getArguments().getInt("categoryId");

    }


    @Override
    public void initViews(View view) {
        getTitleBarHelper().hideTitleBar();
        refreshLayout = view.findViewById(R.id.refreshLayout);
        recyclerView = view.findViewById(R.id.recyclerView);
        healthCommendWaresAdapter = new HealthCommendWaresAdapter(mContext);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext,2));
        recyclerView.setAdapter(healthCommendWaresAdapter);
        // With pull-to-refresh off, the list only grows through load-more and currentPage never
        // goes back down.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Advances the page before fetching, e.g. from 1 to 2 on the first pull.
                currentPage ++;
                getCommodityData();
            }
        });
        healthCommendWaresAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Takes the id from the adapter's current list at the tapped position, e.g. id 42
                // opens the H5 URL ending in "shopDetail?id=42&app=1".
                int id = healthCommendWaresAdapter.getDataList().get(position).getId();
                ARouter.getInstance().build("/app/WebActivity").withString("Web", NetContants.getH5URL()+"/album/pages/shop/shopDetail?id="+id+"&app=1")
                        .navigation(mContext);
            }
        });
    }

    @Override
    public Object layout() {
        return R.layout.fragment_health_recommend_wares;
    }

    @Override
    public void loadData() {
        getCommodityData();

    }
}
