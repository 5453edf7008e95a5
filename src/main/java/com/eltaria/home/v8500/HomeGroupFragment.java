/*
 * Shows a paged list of groups, ten per request, in a RecyclerView inside a load-more layout whose
 * pull-to-refresh is turned off. The first page is fetched on every onResume and whenever a parent
 * calls refresh with its own refresh layout, and each load-more gesture raises the page number and
 * fetches the next page. fetchData is the only path to the network: on page 1 it replaces the
 * adapter list, on later pages it appends, and it shows the empty view only for an empty first
 * page. Tapping a row opens the group chat when the group's join flag is 1, otherwise the group
 * cover page.
 */
package com.eltaria.home.v8500;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.bean.IslandBean;
import com.eltaria.home.adapter.HomeGroupAdapter;
import com.eltaria.island.datasource.IIslandApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppSkinUtils;
import com.eltaria.util.DensityUtil;
import com.eltaria.widget.listener.OnItemClickListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class HomeGroupFragment extends BaseFragment {
    /**
     * Refresh layout of the parent, stored by refresh(); it stays null until refresh is called, so
     * both callbacks in fetchData check it before finishing its refresh animation.
     */
    RefreshLayout srlParent;

    SmartRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    HomeGroupAdapter adapter;
    ViewGroup emptyLl;

    /**
     * One-based page number: onResume and refresh set it to 1, and the load-more listener
     * increments it before calling fetchData, which reads it when the request is built.
     */
    int page = 1;

    private void fetchData() {
        // Clearing the no-more-data flag on a first page lets load-more work again after an
        // earlier empty page switched it off.
        if (page == 1) {
            refreshLayout.setNoMoreData(false);
        }
        // Asks for page `page` with page size 10 and a third argument of 0; the request runs on
        // the io scheduler and the callbacks on the main thread, so they may touch views directly.
        RetrofitManager.getRetrofit().create(IIslandApi.class)
                .fetchHomeGroupList(page, 10, 0)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new JsonConsumer<HomeGroupBean>(getContext()) {
                    @Override
                    public void onSuccess(HomeGroupBean homeGroupBean) throws Exception {
                        super.onSuccess(homeGroupBean);
                        if (null != srlParent) {
                            srlParent.finishRefresh();
                        }

                        // A null list is treated the same as an empty one.
                        if (null != homeGroupBean.list && homeGroupBean.list.size() > 0) {
                            // On success finishLoadMore is called only when items arrive; an empty
                            // later page ends loading through setNoMoreData(true) instead.
                            refreshLayout.finishLoadMore();
                            emptyLl.setVisibility(View.GONE);

                            if (page == 1) {
                                // Replacing on page 1 keeps a refresh from duplicating rows; later
                                // pages, e.g. page 3 after 20 rows, append to give 30 rows.
                                adapter.setDataList(homeGroupBean.list);
                            } else {
                                adapter.addAll(homeGroupBean.list);
                            }

                        } else {
                            // An empty first page shows the empty view; an empty later page keeps
                            // the current rows and stops further load-more.
                            if (page == 1) {
                                emptyLl.setVisibility(View.VISIBLE);
                            } else {
                                refreshLayout.setNoMoreData(true);
                            }
                        }
                    }
                }, new ThrowableConsumer(getContext()) {
                    @Override
                    public boolean onErrorAll(int errorCode, String errorMsg) throws Exception {
                        if (null != srlParent) {
                            srlParent.finishRefresh();
                        }
                        // On failure both the parent refresh and the load-more indicator are
                        // stopped whatever the page, and the base consumer's result is returned.
                        refreshLayout.finishLoadMore();
                        return super.onErrorAll(errorCode, errorMsg);
                    }
                });
    }

    public static HomeGroupFragment newInstance() {
        Bundle args = new Bundle();

        HomeGroupFragment fragment = new HomeGroupFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Object layout() {
        return R.layout.layout_home_group;
    }

    @Override
    public void initViews(View contentView) {
        getTitleBarHelper().hideTitleBar();
        refreshLayout = contentView.findViewById(R.id.refreshLayout);
        recyclerView = contentView.findViewById(R.id.recyclerView);
        emptyLl = contentView.findViewById(R.id.emptyLl);
        adapter = new HomeGroupAdapter(mContext);

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // 群聊页面
                MobAgentUtils.addAgent(getContext(), "xqd_click_homepage_grouplist");
                // The position indexes the adapter's data list directly.
                IslandBean islandBean = adapter.getDataList().get(position);
                if (islandBean.getIsJoin() == 1) {
                    ActivityConTroller.toChatGroup(mContext, islandBean.getGid());
                } else {
                    ActivityConTroller.toGroupCover(mContext, islandBean.getGid());
                }
            }
        });


        // Refreshing comes only from onResume and the parent's refresh call, not from a pull
        // gesture here.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                ++page;
                fetchData();
            }
        });

        // 皮肤有底部图片时,底部内边距更大
        if (AppSkinUtils.getAppSkinBean() != null && !TextUtils.isEmpty(AppSkinUtils.getAppSkinBean().getBottomImg())) {
            ViewGroup layout = contentView.findViewById(R.id.rootCl);
            // Padding is the scaled density times 75 px, e.g. 3.0 × 75 = 225 px; the branch
            // without a bottom image uses 50, giving 150 px at the same density.
            layout.setPadding(0, 0, 0, (int) (DensityUtil.getScaledDensity(mContext) * 75));
        } else {
            ViewGroup layout = contentView.findViewById(R.id.rootCl);
            layout.setPadding(0, 0, 0, (int) (DensityUtil.getScaledDensity(mContext) * 50));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resetting to page 1 on each resume reloads the first page and replaces the list whenever
        // the fragment comes back into view.
        page = 1;
        fetchData();
    }

    /**
     * Left empty because the first load is started from onResume.
     */
    @Override
    public void loadData() {
    }

    /**
     * Keeps the parent's layout so fetchData can end its refresh animation on success or failure,
     * then reloads from page 1.
     */
    public void refresh(RefreshLayout srlParent) {
        this.srlParent = srlParent;
        page = 1;
        fetchData();
    }

    /**
     * Response body of the group list request; fetchData reads only list, which may be null.
     */
    public static class HomeGroupBean {
        public List<IslandBean> list;

    }
}
