/*
 * Shows a pull-to-refresh, load-more list of IslandBean items fetched ten per page: from the
 * island API when pageSource is 1, and from the app API's category endpoint for any other value.
 * initParams reads the newInstance arguments, initViews binds the adapter and the refresh
 * listeners using those values, and loadData starts the first refreshData. Both fetch methods
 * share currentPage: refreshData resets it to 1 and load-more increments it before requesting.
 * Each success handler replaces the adapter's list on page 1 and appends on later pages. An
 * optional outer layout passed to refreshData(SmartRefreshLayout) is stopped along with this
 * fragment's own spinner when any request ends.
 */
package com.eltaria.island.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.eltaria.R;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.bean.IslandBean;
import com.eltaria.common.net.IAppApi;
import com.eltaria.island.adapter.IslandV6500GroupAdapter;
import com.eltaria.island.datasource.IIslandApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * 发现-最新岛列表
 */
public class IslandFindNewestFragment extends BaseFragment {

    private SmartRefreshLayout refreshLayout;
    /**
     * Outer refresh layout handed in by refreshData(SmartRefreshLayout); it stays null until that
     * call, so every finish path checks it before calling finishRefresh.
     */
    private SmartRefreshLayout srlParent;
    private RecyclerView recyclerView;
    private NestedScrollView emptySv;
    private IslandV6500GroupAdapter adapter;
    // 当前页
    private int currentPage = 1;
    /**
     * 1 selects the island API list; any other value selects the category list, and 2 also turns
     * pull-to-refresh off in initViews.
     */
    private int pageSource;
    /**
     * Category sent to the category endpoint; 0, which is also the default when the argument is
     * absent, makes refreshData show the empty view instead of requesting.
     */
    private int categoryId;
    /**
     * Enables pull-to-refresh only when pageSource is not 2 as well.
     */
    private boolean isPullRefresh;

    /**
     * Convenience factory that defaults isPullRefresh to true.
     */
    public static IslandFindNewestFragment newInstance(int pageSource, int categoryId) {
        return newInstance(pageSource, categoryId, true);
    }

    /**
     * The Bundle keys written here must match the ones initParams reads back.
     */
    public static IslandFindNewestFragment newInstance(int pageSource, int categoryId, boolean isPullRefresh) {
        IslandFindNewestFragment fragment = new IslandFindNewestFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("pageSource", pageSource);
        bundle.putInt("categoryId", categoryId);
        bundle.putBoolean("isPullRefresh", isPullRefresh);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initParams() {
        super.initParams();
        // Relies on the Bundle set by newInstance; a missing pageSource reads as 0, which takes
        // the category path.
        pageSource = getArguments().getInt("pageSource");
        categoryId = getArguments().getInt("categoryId", 0);
        isPullRefresh = getArguments().getBoolean("isPullRefresh");
    }

    @Override
    public void initViews(View view) {
        getTitleBarHelper().hideTitleBar();
        refreshLayout = view.findViewById(R.id.refreshLayout);
        recyclerView = view.findViewById(R.id.recyclerView);
        emptySv = view.findViewById(R.id.emptySv);
        adapter = new IslandV6500GroupAdapter(mContext);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
        // Example: pageSource 2 with isPullRefresh true still disables refresh, and pageSource 1
        // with isPullRefresh false disables it too.
        if (pageSource != 2 && isPullRefresh) {
            refreshLayout.setEnableRefresh(true);
        } else {
            refreshLayout.setEnableRefresh(false);
        }
        // 下拉刷新监听
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshData();
            }
        });

        // 上滑加载监听
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is advanced before the request so the success handler sees currentPage
                // above 1 and appends instead of replacing.
                currentPage++;
                if (pageSource == 1) {
                    getNewIslandList();
                } else {
                    getCategoryNewIslandList();
                }
            }
        });
    }

    @Override
    public Object layout() {
        return R.layout.fragment_island_find_new;
    }

    @Override
    public void loadData() {
        refreshData();
    }

    /**
     * Keeps the caller's outer layout so both success and error handlers also stop its refresh
     * animation, then reloads from page 1.
     */
    public void refreshData(SmartRefreshLayout smartRefreshLayout) {
        srlParent = smartRefreshLayout;
        refreshData();
    }

    /**
     * The null check covers calls made before initViews, but recyclerView must already be bound by
     * then.
     */
    public void scrollToTop() {
        if (refreshLayout != null) {
            refreshLayout.closeHeaderOrFooter();
        }
        recyclerView.scrollToPosition(0);
    }

    // 获取最新岛列表
    public void getNewIslandList() {
        // Requests page currentPage with a page size of 10 on the io scheduler and delivers
        // results on the main thread, where the views are changed.
        RetrofitManager.getRetrofit().create(IIslandApi.class)
                .getNewIslandList(currentPage, 10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<IslandBean>(mContext) {
                    @Override
                    public void onSuccess(List<IslandBean> data) throws Exception {
                        // Both finish calls run on every success, so whichever spinner started the
                        // request, refresh or load-more, stops.
                        refreshLayout.finishLoadMore();
                        refreshLayout.finishRefresh();
                        if (srlParent != null) {
                            srlParent.finishRefresh();
                        }
                        // An empty result on page 1 swaps the list for the empty view, while an
                        // empty later page leaves the list untouched; for example, page 3
                        // returning zero items changes nothing visible.
                        if (data.size() > 0) {
                            refreshLayout.setVisibility(View.VISIBLE);
                            emptySv.setVisibility(View.GONE);
                            if (currentPage == 1) {
                                adapter.setDataList(data);
                            } else {
                                adapter.addAll(data);
                            }
                        } else {
                            if (currentPage == 1) {
                                refreshLayout.setVisibility(View.GONE);
                                emptySv.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        // Only positive server codes show a toast; the returned flag tells
                        // ThrowableConsumer the error was handled. Both spinners are stopped
                        // here.
                        refreshLayout.finishLoadMore();
                        refreshLayout.finishRefresh();
                        if (srlParent != null) {
                            srlParent.finishRefresh();
                        }
                        if (code > 0) {
                            AppToast.makeShortToast(mContext, msg);
                        }
                        return code > 0;
                    }
                });

    }

    // 获取类别的最新岛列表
    public void getCategoryNewIslandList() {
        // Same flow as getNewIslandList, but against the category endpoint with categoryId,
        // currentPage and a page size of 10.
        RetrofitManager.getRetrofit().create(IAppApi.class)
                .getCategoryNew(categoryId, currentPage, 10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<IslandBean>(mContext) {
                    @Override
                    public void onSuccess(List<IslandBean> data) throws Exception {
                        refreshLayout.finishLoadMore();
                        refreshLayout.finishRefresh();
                        if (srlParent != null) {
                            srlParent.finishRefresh();
                        }
                        if (data.size() > 0) {
                            refreshLayout.setVisibility(View.VISIBLE);
                            emptySv.setVisibility(View.GONE);
                            if (currentPage == 1) {
                                adapter.setDataList(data);
                            } else {
                                adapter.addAll(data);
                            }
                        } else {
                            if (currentPage == 1) {
                                refreshLayout.setVisibility(View.GONE);
                                emptySv.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        // Same error handling as getNewIslandList: spinners stop, a toast appears
                        // only for a positive code, and that comparison is returned as the handled
                        // flag.
                        refreshLayout.finishLoadMore();
                        refreshLayout.finishRefresh();
                        if (srlParent != null) {
                            srlParent.finishRefresh();
                        }
                        if (code > 0) {
                            AppToast.makeShortToast(mContext, msg);
                        }
                        return code > 0;
                    }
                });
    }

    /**
     * Resets to page 1 so the success handler replaces the adapter's list rather than appending to
     * it.
     */
    public void refreshData() {
        currentPage = 1;
        if (pageSource == 1) {
            getNewIslandList();
        } else {
            // A category of 0 or below skips the request and shows the empty view straight away.
            if (categoryId > 0) {
                getCategoryNewIslandList();
            } else {
                refreshLayout.setVisibility(View.GONE);
                emptySv.setVisibility(View.VISIBLE);
            }
        }
    }
}
