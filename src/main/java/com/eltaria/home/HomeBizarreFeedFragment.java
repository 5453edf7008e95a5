package com.eltaria.home;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltaria.R;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.home.adapter.HomeBizarreFeedAdapter;
import com.eltaria.home.bean.HomeBizarreFeedBean;
import com.eltaria.island.datasource.IIslandApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 首页动态 tab of the home friend tabs: the event feed (/api/v6/home/feed) in HomeBizarreFeedAdapter.
 * The host owns the SmartRefreshLayout and hands it in with refresh, so this page finishes the
 * host's refresh or load-more when a page arrives. Each page answers with an index_id that is sent
 * with the next page request.
 */
public class HomeBizarreFeedFragment extends BaseFragment {

    private static final int PAGE_START = 1;
    private static final int PAGE_SIZE = 20;

    private RecyclerView recyclerView;
    private HomeBizarreFeedAdapter adapter;
    private SmartRefreshLayout hostRefreshLayout;
    private int currentPage = PAGE_START;
    private int indexId;

    public static HomeBizarreFeedFragment newInstance() {
        return new HomeBizarreFeedFragment();
    }

    @Override
    public Object layout() {
        return R.layout.fragment_home_bizarre_feed;
    }

    @Override
    public void initViews(View rootView) {
        getTitleBarHelper().hideTitleBar();
        recyclerView = rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        adapter = new HomeBizarreFeedAdapter(mContext);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void loadData() {
        fetchFeed();
    }

    /**
     * Reloads from the first page, finishing the host's refresh when the data is in.
     */
    public void refresh(SmartRefreshLayout refreshLayout) {
        hostRefreshLayout = refreshLayout;
        currentPage = PAGE_START;
        indexId = 0;
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
        fetchFeed();
    }

    private void fetchFeed() {
        RetrofitManager.getRetrofit().create(IIslandApi.class)
                .fetchHomeBizarreFeed(indexId, currentPage, PAGE_SIZE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<HomeBizarreFeedBean>(mContext) {
                    @Override
                    public void onSuccess(HomeBizarreFeedBean bean) throws Exception {
                        super.onSuccess(bean);
                        showFeed(bean);
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        finishHostRefresh(false);
                        return super.onErrorAll(code, msg);
                    }
                });
    }

    private void showFeed(HomeBizarreFeedBean bean) {
        List<HomeBizarreFeedBean.ListBean> list = bean == null || bean.getList() == null ? new ArrayList<>() : bean.getList();
        if (adapter != null) {
            if (currentPage == PAGE_START) {
                adapter.deleteFollowUserSet();
                adapter.deleteGroupSet();
                adapter.setDataList(list);
            } else {
                adapter.addAll(list);
            }
        }
        if (bean != null) {
            indexId = bean.getIndex_id();
        }
        if (!list.isEmpty()) {
            currentPage++;
        }
        finishHostRefresh(list.isEmpty());
    }

    private void finishHostRefresh(boolean noMoreData) {
        if (hostRefreshLayout != null) {
            hostRefreshLayout.finishRefresh();
            hostRefreshLayout.finishLoadMore(0, true, noMoreData);
            hostRefreshLayout.setOnLoadMoreListener(layout -> fetchFeed());
        }
    }
}
