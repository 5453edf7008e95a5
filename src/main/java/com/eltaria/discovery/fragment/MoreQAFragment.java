/*
 * Shows a paged list of questions loaded through DiscoveryViewModel. loadData, pull-to-refresh and
 * load-more all call getQuestionList with the current page. A single observer handles every
 * result: it replaces the list on page 1, appends on later pages, then advances the page. Tapping
 * an item logs an analytics event with the question title and opens the question detail screen by
 * its id.
 */
package com.eltaria.discovery.fragment;

import android.os.Bundle;
import android.util.Pair;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.alibaba.android.arouter.launcher.ARouter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.discovery.adapter.DiscoveryQaAdapter;
import com.eltaria.discovery.entity.DiscoveryQuestionMainEntity;
import com.eltaria.discovery.viewmodel.DiscoveryViewModel;
import com.eltaria.widget.listener.OnItemClickListener;

public class MoreQAFragment extends BaseFragment {

    SmartRefreshLayout refreshLayout;
    RecyclerView rv;

    private DiscoveryQaAdapter adapter;
    /**
     * Next page to request; the observer raises it after every result, so it is 2 once the first
     * page has arrived.
     */
    private int page = 1;
    private DiscoveryViewModel viewModel;

    public static MoreQAFragment newInstance() {
        Bundle args = new Bundle();
        MoreQAFragment fragment = new MoreQAFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Object layout() {
        return R.layout.fragment_more_qa;
    }

    @Override
    public void initViews(View rootView) {
        getTitleBarHelper().hideTitleBar();

        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        rv = rootView.findViewById(R.id.rv);

        adapter = new DiscoveryQaAdapter(mContext);
        adapter.setPageSource(4);

        rv.setLayoutManager(new LinearLayoutManager(mContext));
        rv.setAdapter(adapter);

        // The ViewModel is scoped to this fragment and built through the factory with the
        // application.
        viewModel = new ViewModelProvider(this, new DiscoveryViewModel.Factory(getActivity().getApplication())).get(DiscoveryViewModel.class);

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // No increment here: the observer already moved page past the last result.
                viewModel.getQuestionList(mContext, 1, page);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting to 1 makes the observer replace the list instead of appending.
                page = 1;
                viewModel.getQuestionList(mContext, 1, page);
            }
        });

        viewModel.getQuestionMainObservable().observe(this, new Observer<DiscoveryQuestionMainEntity>() {
            @Override
            public void onChanged(DiscoveryQuestionMainEntity entity) {
                // Called for every result, including load-more results.
                refreshLayout.finishRefresh();

                // A non-null entity must carry a non-null list.
                if (entity != null && entity.list.size() > 0) {
                    if (page == 1) {
                        adapter.setDataList(entity.list);
                    } else {
                        refreshLayout.finishLoadMore();
                        adapter.addAll(entity.list);
                    }
                } else {
                    refreshLayout.finishLoadMore();
                    // An empty first page does not mark the end; an empty later page disables
                    // further load-more.
                    if (page > 1) refreshLayout.setNoMoreData(true);
                }
                // Raised even after an empty result: if page 3 comes back empty, page becomes 4.
                page++;
            }
        });

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                // pos indexes the adapter's current data list.
                DiscoveryQuestionMainEntity.ListEntity listEntity = adapter.getDataList().get(pos);
                MobAgentUtils.addAgent(mContext, "xqd_community_answer_rewardlist_checkask", new Pair<String, String>("name", listEntity.title));
                // Opens the detail route with the question id as an int extra named "id".
                ARouter.getInstance()
                        .build("/app/QADetailActivity")
                        .withInt("id", listEntity.id)
                        .navigation(mContext);
            }
        });
    }

    @Override
    public void loadData() {
        // First request, with page still 1, so the observer replaces the list.
        viewModel.getQuestionList(mContext, 1, page);
    }
}
