/*
 * Searches questions by a title string and shows the matches as a paged, refreshable list whose
 * items open the question detail screen. The search text comes from the fragment arguments.
 * loadData, refresh and load-more all call getSearchQList with the shared page counter. A single
 * observer on the view model's question observable fills the adapter and advances page after each
 * response. Item taps log an analytics event and navigate by route with the question id.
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
import com.eltaria.util.AppToast;
import com.eltaria.widget.listener.OnItemClickListener;

public class SearchQAFragment extends BaseFragment {

    SmartRefreshLayout refreshLayout;
    RecyclerView rv;
    private DiscoveryQaAdapter adapter;
    private String title;
    private DiscoveryViewModel viewModel;
    /**
     * This is the next page to request. It starts at 1, and the observer increments it after every
     * response, whether or not the response was empty.
     */
    private int page = 1;

    public static SearchQAFragment newInstance(String question) {
        Bundle args = new Bundle();
        args.putString("title", question);
        SearchQAFragment fragment = new SearchQAFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initParams() {
        super.initParams();
        title = getArguments().getString("title");
    }

    @Override
    public Object layout() {
        return R.layout.fragment_more_qa;
    }

    @Override
    public void initViews(View view) {
        getTitleBarHelper().hideTitleBar();
        refreshLayout = view.findViewById(R.id.refreshLayout);
        rv = view.findViewById(R.id.rv);
        adapter = new DiscoveryQaAdapter(mContext);
        rv.setLayoutManager(new LinearLayoutManager(mContext));
        rv.setAdapter(adapter);

        viewModel = new ViewModelProvider(this, new DiscoveryViewModel.Factory(getActivity().getApplication())).get(DiscoveryViewModel.class);

        // Load-more asks for the page the observer has already advanced to. Refresh resets page to
        // 1 so that the result replaces the list.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                viewModel.getSearchQList(mContext, title, page);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                viewModel.getSearchQList(mContext, title, page);
            }
        });
        viewModel.getQuestionMainObservable().observe(this, new Observer<DiscoveryQuestionMainEntity>() {
            @Override
            public void onChanged(DiscoveryQuestionMainEntity questionMainEntity) {
                refreshLayout.finishRefresh();
                // A null or empty result on a later page sets no-more-data. On page 1 it means the
                // search found nothing, so a not-found toast is shown instead.
                if(questionMainEntity == null|| questionMainEntity.list.size() <= 0){
                    refreshLayout.finishLoadMore();
                     if(page>1){
                         refreshLayout.setNoMoreData(true);
                     }else {
                         AppToast.showCustomText1(mContext,"没搜索到相关数据");
                     }

                }else {
                    // Page 1 replaces the adapter data, and later pages end the load-more
                    // animation and append to the data.
                    if (page == 1) {
                        adapter.setDataList(questionMainEntity.list);
                    } else {
                        refreshLayout.finishLoadMore();
                        adapter.addAll(questionMainEntity.list);
                    }
                }
                // Example: a first search with results moves page to 2, and a load-more that
                // returns nothing then sets no-more-data and moves page to 3.
                page ++;
            }
        });

        // A tap looks up the item at the clicked position in the adapter's current list. It logs
        // the event with the item title under "name", then opens the detail route with the item id
        // under "id".
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                DiscoveryQuestionMainEntity.ListEntity item = adapter.getDataList().get(position);
                //埋点
                MobAgentUtils.addAgent(mContext, "xqd_community_answer_rewardlist_checkask", new Pair<String, String>("name", item.title));
                ARouter.getInstance().build("/app/QADetailActivity")
                        .withInt("id",item.id)
                        .navigation(mContext);
            }
        });
    }

    /**
     * The initial search uses the current page, which is 1 for a freshly created fragment.
     */
    @Override
    public void loadData() {
        viewModel.getSearchQList(mContext, title, page);
    }
}
