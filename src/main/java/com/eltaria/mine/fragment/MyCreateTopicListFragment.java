/*
 * Lists the topics the user created, paging through a fragment-scoped DiscoveryViewModel twenty at
 * a time. onResume starts from page 1, pull-to-refresh resets page to 1, and load-more asks for
 * whatever page page currently holds. Results come back through the view model's observable. Its
 * observer replaces or appends adapter rows and advances page after each non-empty result. When a
 * result is empty, it marks no more data or shows the empty view. loadData does nothing, so all
 * fetching is driven by onResume and the refresh layout.
 */
package com.eltaria.mine.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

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
import com.eltaria.discovery.viewmodel.DiscoveryViewModel;
import com.eltaria.mine.adapter.FollowTopicListAdapter;
import com.eltaria.mine.entity.FollowTopicEntity;

import java.util.List;

public class MyCreateTopicListFragment extends BaseFragment {
    RecyclerView recyclerView;

    TextView createTopicTv;
    FollowTopicListAdapter followTopicListAdapter;
    SmartRefreshLayout smartRefreshLayout;
    View emptyView;
    /**
     * Next page to request. The observer increments it after each non-empty result, so load-more
     * uses it unchanged. For example, once page 1 arrives with items, page becomes 2 and the next
     * load-more asks for page 2.
     */
    int page = 1;
    final int pageSize = 20;
    DiscoveryViewModel viewModel;

    public static MyCreateTopicListFragment newInstance() {
        Bundle bundle = new Bundle();
        MyCreateTopicListFragment topicListFragment = new MyCreateTopicListFragment();
        topicListFragment.setArguments(bundle);
        return topicListFragment;
    }


    @Override
    public void initViews(View view) {
        getTitleBarHelper().hideTitleBar();
        // Built with this fragment as owner, so the view model and its list observable belong to
        // this screen rather than to the activity.
        viewModel = new ViewModelProvider(this, new DiscoveryViewModel.Factory(requireActivity().getApplication())).get(DiscoveryViewModel.class);
        smartRefreshLayout = view.findViewById(R.id.smartRefreshLayout);
        emptyView = view.findViewById(R.id.emptyView);
        recyclerView = view.findViewById(R.id.recyclerView);
        TextView emptyBtn = view.findViewById(R.id.emptyBtn);
        // The shared empty layout's button is hidden and its message is replaced for this screen.
        emptyBtn.setVisibility(View.GONE);
        TextView emptyDescTv = view.findViewById(R.id.emptyDescTv);
        emptyDescTv.setText("你还没有创建话题~");
        createTopicTv = view.findViewById(R.id.createTopicTv);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        followTopicListAdapter = new FollowTopicListAdapter(mContext, "我创建的");
        recyclerView.setAdapter(followTopicListAdapter);
        createTopicTv.setOnClickListener(v -> {
            MobAgentUtils.addAgent(mContext, "xqd_mine_mytopic_reattopic");
            ARouter.getInstance().build("/app/CreateTopicActivity").navigation(mContext);
        });

        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                viewModel.fetchTopicList(mContext, false, page, pageSize, 3);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                // Resetting page makes the resulting callback take the replace branch instead of
                // appending.
                viewModel.fetchTopicList(mContext, false, page, pageSize, 3);
            }
        });

        viewModel.getFollowTopicListObservable().observe(this, new Observer<List<FollowTopicEntity>>() {
            @Override
            public void onChanged(List<FollowTopicEntity> followTopicEntities) {
                // Called for every result, whether it came from refresh, load-more or onResume,
                // because the observer receives only the list and not what triggered it.
                smartRefreshLayout.finishRefresh();
                // A null list is handled the same way as an empty one.
                if(followTopicEntities!=null && followTopicEntities.size()>0){
                    smartRefreshLayout.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                    smartRefreshLayout.finishLoadMore();
                    // page is checked before the increment below, so a value of 1 means this
                    // result answers a first-page request and replaces the list.
                    if(page ==1){
                        followTopicListAdapter.setDataList(followTopicEntities);
                    }else {
                        followTopicListAdapter.addAll(followTopicEntities);
                    }
                    page++;
                }else{
                    // Once set, load-more stays off until onResume reloads page 1.
                    smartRefreshLayout.setNoMoreData(true);
                    // The empty view replaces the list only when the first page is empty. An empty
                    // later page keeps the rows already shown.
                    if (page == 1){
                        emptyView.setVisibility(View.VISIBLE);
                        smartRefreshLayout.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    @Override
    public Object layout() {
        return R.layout.fragment_my_create_topiclist;
    }

    @Override
    public void loadData() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume and reloads from page 1, so the observer replaces the list and
        // later pages can be loaded again.
        page = 1;
        smartRefreshLayout.setNoMoreData(false);
        // This call passes true, where refresh and load-more pass false, with the same page size
        // and the same final argument 3.
        viewModel.fetchTopicList(mContext, true, page, pageSize, 3);
    }
}
