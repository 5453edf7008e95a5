/*
 * Shows a pull-to-refresh list of IslandBean items, loaded from the island API's type list with
 * type "0" when pageSource is 1, and from the app API's paged category recommendation for any
 * other value. initParams reads the newInstance arguments, initViews hands groupFromTitle and
 * pageSource to the adapter and binds the refresh listeners, and loadData starts the first
 * refreshData. Both fetches share currentPage: refreshData sets it to 1, load-more increments it,
 * and the success handlers replace the adapter data on page 1 and append on later pages. When a
 * request ends, the spinners of this layout and of an optional outer layout passed to
 * refreshData(SmartRefreshLayout) are stopped.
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
import com.eltaria.island.bean.TypeIslandList;
import com.eltaria.island.datasource.IIslandApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * 发现-推荐岛列表
 */
public class IslandFindRecommendFragment extends BaseFragment {

    private SmartRefreshLayout refreshLayout;
    /**
     * Outer refresh layout supplied by refreshData(SmartRefreshLayout); null until then, so each
     * finish path checks it first.
     */
    private SmartRefreshLayout srlParent;
    private RecyclerView recyclerView;
    private NestedScrollView emptySv;
    private IslandV6500GroupAdapter adapter;
    // 当前页
    private int currentPage = 1;
    /**
     * 1 selects the type list, which takes no page number; other values use the category endpoint,
     * and 2 also turns pull-to-refresh off.
     */
    private int pageSource;
    /**
     * Category sent to the category endpoint; 0, the default when the argument is missing, makes
     * refreshData show the empty view without requesting.
     */
    private int categoryId;
    /**
     * Passed unchanged to the adapter in initViews.
     */
    private String groupFromTitle;
    /**
     * Enables pull-to-refresh only when pageSource is not 2 as well.
     */
    private boolean isPullRefresh;

    /**
     * Convenience factory that defaults isPullRefresh to true.
     */
    public static IslandFindRecommendFragment newInstance(int pageSource, int categoryId, String groupFromTitle) {
        return newInstance(pageSource, categoryId, groupFromTitle, true);
    }

    /**
     * The four Bundle keys written here must match those initParams reads back.
     */
    public static IslandFindRecommendFragment newInstance(int pageSource, int categoryId, String groupFromTitle, boolean isPullRefresh) {
        IslandFindRecommendFragment fragment = new IslandFindRecommendFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("pageSource", pageSource);
        bundle.putInt("categoryId", categoryId);
        bundle.putString("groupFromTitle", groupFromTitle);
        bundle.putBoolean("isPullRefresh", isPullRefresh);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initParams() {
        super.initParams();
        // Depends on the Bundle from newInstance; a missing pageSource reads as 0 and so takes the
        // category path.
        pageSource = getArguments().getInt("pageSource");
        categoryId = getArguments().getInt("categoryId", 0);
        groupFromTitle = getArguments().getString("groupFromTitle");
        isPullRefresh = getArguments().getBoolean("isPullRefresh");
    }

    @Override
    public void initViews(View view) {
        getTitleBarHelper().hideTitleBar();
        refreshLayout = view.findViewById(R.id.refreshLayout);
        recyclerView = view.findViewById(R.id.recyclerView);
        emptySv = view.findViewById(R.id.emptySv);
        adapter = new IslandV6500GroupAdapter(mContext);
        // The adapter receives the title and page source before it is attached to the
        // RecyclerView.
        adapter.setGroupFromTitleName(groupFromTitle);
        adapter.setPageSource(pageSource);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
        // Example: pageSource 2 disables refresh even when isPullRefresh is true; pageSource 1
        // with isPullRefresh false disables it as well.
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
                // Incremented before the request and never rolled back. The type list is not
                // paged, so load-more there only ends with no more data.
                currentPage++;
                if (pageSource == 1) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    getCategoryIslandList();
                }
            }
        });
    }

    @Override
    public Object layout() {
        return R.layout.fragment_island_find_recommend;
    }

    @Override
    public void loadData() {
        refreshData();
    }

    /**
     * Keeps the caller's outer layout so every later request also stops its refresh animation,
     * then reloads from page 1.
     */
    public void refreshData(SmartRefreshLayout smartRefreshLayout) {
        srlParent = smartRefreshLayout;
        refreshData();
    }

    /**
     * The null check covers calls before initViews, but recyclerView must already be bound by
     * then.
     */
    public void scrollToTop() {
        if (refreshLayout != null) {
            refreshLayout.closeHeaderOrFooter();
        }
        recyclerView.scrollToPosition(0);
    }

    // 根据类型获取推荐岛列表
    public void getTypeIslandList() {
        // No page number is sent here, so currentPage only decides whether the adapter's data is
        // replaced or appended to.
        RetrofitManager.getRetrofit().create(IIslandApi.class)
                .getIslandListByType("0")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<TypeIslandList>(mContext) {
                    @Override
                    public void onSuccess(TypeIslandList data) throws Exception {
                        // Both finish calls run so whichever spinner, refresh or load-more,
                        // started the request stops.
                        refreshLayout.finishLoadMore();
                        refreshLayout.finishRefresh();
                        if (srlParent != null) {
                            srlParent.finishRefresh();
                        }
                        // The items come wrapped in TypeIslandList instead of arriving as the bare
                        // list that getCategoryIslandList receives.
                        List<IslandBean> retList = data.getList();
                        // An empty result on page 1 swaps the list for the empty view, while an
                        // empty later page keeps the current list; for example, page 2 returning
                        // zero items changes nothing visible.
                        if (retList.size() > 0) {
                            refreshLayout.setVisibility(View.VISIBLE);
                            emptySv.setVisibility(View.GONE);
                            if (currentPage == 1) {
                                adapter.setDataList(retList);
                            } else {
                                adapter.addAll(retList);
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
                        // Only positive codes show a toast; the return value marks the error as
                        // handled. Spinners are stopped on failure.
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

    // 获取类别岛列表
    public void getCategoryIslandList() {
        // Sends categoryId and currentPage with no page size, so the server decides how many items
        // a page holds.
        RetrofitManager.getRetrofit().create(IAppApi.class)
                .getCategoryRecommend(categoryId, currentPage)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<IslandBean>(mContext) {
                    @Override
                    public void onSuccess(List<IslandBean> data) throws Exception {
                        // Stopping both spinners first means the indicators end even if the data
                        // handling below changes nothing.
                        refreshLayout.finishLoadMore();
                        refreshLayout.finishRefresh();
                        if (srlParent != null) {
                            srlParent.finishRefresh();
                        }
                        // Same rule as the type list: page 1 replaces the list or shows the empty
                        // view, and later pages append only when items arrive.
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
                        // Same error handling as getTypeIslandList: spinners stop, a toast shows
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
     * Resets to page 1 so the success handler replaces the adapter's data rather than appending to
     * it.
     */
    public void refreshData() {
        currentPage = 1;
        if (pageSource == 1) {
            getTypeIslandList();
        } else {
            // A category of 0 or below skips the request and shows the empty view straight away.
            if (categoryId > 0) {
                getCategoryIslandList();
            } else {
                refreshLayout.setVisibility(View.GONE);
                emptySv.setVisibility(View.VISIBLE);
            }
        }
    }
}
