/*
 * Shows one category's recommended groups as a load-more list, with up to three entries from that
 * category's daily ranking placed ahead of the first page. refreshData, which can also be called
 * from outside, resets to page 1 and requests the ranking first. The ranking's success or failure
 * then starts the recommend request, so the two calls always run in that order. Pull-to-refresh is
 * disabled, so later pages come only from load-more, which appends them without the ranking.
 * topList carries the ranking entries from the first request to the second.
 */
package com.eltaria.home.v9500;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.eltaria.R;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.bean.IslandBean;
import com.eltaria.common.net.IAppApi;
import com.eltaria.home.v9200.V9200RecommendGroupAdapter;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：群列表页-推荐子Tab
 * 对应 layout/fragment_v9500_group_list.xml
 */
public class V9500GroupRecommendFragment extends BaseFragment {

    private static final int PAGE_SIZE = 10;

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private NestedScrollView emptySv;
    private V9200RecommendGroupAdapter adapter;

    private int categoryId;
    private int currentPage = 1;
    /**
     * Ranking entries, at most three, each flagged with setCategoryTop(true). getCategoryTop fills
     * it and getCategoryRecommend places it ahead of page 1.
     */
    private List<IslandBean> topList = new ArrayList<>();

    /**
     * 创建实例
     * @param categoryId 类别ID
     */
    public static V9500GroupRecommendFragment newInstance(int categoryId) {
        V9500GroupRecommendFragment fragment = new V9500GroupRecommendFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("categoryId", categoryId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initParams() {
        super.initParams();
        // The argument is set by newInstance; if the key is missing, category 0 is used.
        categoryId = getArguments().getInt("categoryId", 0);
    }

    @Override
    public void initViews(View view) {
        getTitleBarHelper().hideTitleBar();
        refreshLayout = view.findViewById(R.id.refreshLayout);
        recyclerView = view.findViewById(R.id.recyclerView);
        emptySv = view.findViewById(R.id.emptySv);
        adapter = new V9200RecommendGroupAdapter(mContext);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);

        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Advanced before the request is sent; the error handler lowers it again when the
                // failed page is above 1.
                currentPage++;
                getCategoryRecommend();
            }
        });
    }

    @Override
    public Object layout() {
        return R.layout.fragment_v9500_group_list;
    }

    @Override
    public void loadData() {
        refreshData();
    }

    /**
     * 从第一页重新加载数据
     */
    public void refreshData() {
        // Only a reload from page 1 requests the ranking; load-more calls getCategoryRecommend
        // directly.
        currentPage = 1;
        getCategoryTop();
    }

    /**
     * 获取当天排行前三的群，之后加载推荐列表
     */
    private void getCategoryTop() {
        RetrofitManager.getRetrofit().create(IAppApi.class).getCategoryTop(categoryId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<V9500GroupCategoryTopEntity>(mContext) {
                    @Override
                    public void onSuccess(V9500GroupCategoryTopEntity entity) throws Exception {
                        // Cleared even when the response is null, so a successful but empty
                        // ranking drops the entries kept from an earlier refresh.
                        topList.clear();
                        if (entity != null && entity.dayRank != null) {
                            // Example: a ranking of 5 groups keeps the first 3, and a ranking of 2
                            // keeps both.
                            int size = Math.min(entity.dayRank.size(), 3);
                            for (int i = 0; i < size; i++) {
                                IslandBean island = entity.dayRank.get(i);
                                island.setCategoryTop(true);
                                topList.add(island);
                            }
                        }
                        getCategoryRecommend();
                    }
                }, new ThrowableConsumer(mContext) {
                    // topList is not touched on this path, so entries from an earlier successful
                    // ranking are still merged into page 1.
                    @Override
                    public boolean onErrorAll(int code, String error) throws Exception {
                        // 排行榜接口失败不影响推荐列表加载
                        getCategoryRecommend();
                        if (code > 0) {
                            AppToast.showCustomText1(mContext, error);
                        }
                        return code > 0;
                    }
                });
    }

    /**
     * 获取分类下的推荐列表
     */
    private void getCategoryRecommend() {
        RetrofitManager.getRetrofit().create(IAppApi.class).getCategoryRecommend(categoryId, currentPage)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<IslandBean>(mContext) {
                    @Override
                    public void onSuccess(List<IslandBean> list) throws Exception {
                        // Only load-more is finished, because refresh is disabled for this list.
                        refreshLayout.finishLoadMore();
                        if (list != null && list.size() > 0) {
                            recyclerView.setVisibility(View.VISIBLE);
                            emptySv.setVisibility(View.GONE);
                            // Example: 3 ranking entries and 10 recommended groups give 13 rows,
                            // with the ranking first; page 2 then appends only its recommended
                            // groups.
                            if (currentPage == 1) {
                                // 合并：排行榜Top置顶 + 推荐列表
                                List<IslandBean> mergeList = new ArrayList<>(topList);
                                mergeList.addAll(list);
                                adapter.setDataList(mergeList);
                            } else {
                                adapter.addAll(list);
                            }
                        } else if (currentPage == 1) {
                            if (topList.isEmpty()) {
                                recyclerView.setVisibility(View.GONE);
                                emptySv.setVisibility(View.VISIBLE);
                            } else {
                                recyclerView.setVisibility(View.VISIBLE);
                                emptySv.setVisibility(View.GONE);
                                adapter.setDataList(topList);
                            }
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String error) throws Exception {
                        refreshLayout.finishLoadMore();
                        // Rolls back the load-more increment; page 1 stays at 1.
                        if (currentPage > 1) {
                            currentPage--;
                        }
                        if (code > 0) {
                            AppToast.showCustomText1(mContext, error);
                        }
                        return code > 0;
                    }
                });
    }
}
