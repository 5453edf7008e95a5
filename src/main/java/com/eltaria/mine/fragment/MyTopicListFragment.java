/*
 * Lists the topics the user follows (type 1) or has taken part in (any other type), paging through
 * DiscoveryViewModel 20 items at a time. initParams reads the type from the arguments. initViews
 * wires the views, the refresh/load-more listener and a LiveData observer. Requests go out through
 * fetchTopicList, and results come back only through the observer, which replaces or appends
 * adapter data and advances the shared page counter. An empty first page switches to an empty view
 * whose button opens the topic discovery screen.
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
import com.eltaria.util.log.LogUtil;

import java.util.List;

public class MyTopicListFragment extends BaseFragment {

    View emptyView;
    SmartRefreshLayout smartRefreshLayout;
    RecyclerView recyclerView;
    /**
     * Set only from the "type" argument. A value of 1 selects the followed-topic texts and adapter
     * label, and any other value selects the participated ones. It stays 0 when no arguments were
     * set.
     */
    int type;
    FollowTopicListAdapter followTopicListAdapter;

    /**
     * Next page to request. It is reset to 1 before a fresh load and incremented by the observer
     * after each non-empty result, so once the first page arrives a load-more asks for page 2.
     */
    int page = 1;
    final int pageSize = 20;

    final String TAG = MyTopicListFragment.class.getSimpleName();

    DiscoveryViewModel viewModel;

    @Override
    public Object layout() {
        return R.layout.fragment_my_topiclist;
    }

    public static MyTopicListFragment newInstance(int type) {
        Bundle args = new Bundle();
        MyTopicListFragment fragment = new MyTopicListFragment();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initParams() {
        super.initParams();

        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getInt("type");
        }
    }

    @Override
    public void initViews(View view) {
        getTitleBarHelper().hideTitleBar();
        smartRefreshLayout = view.findViewById(R.id.smartRefreshLayout);
        emptyView = view.findViewById(R.id.emptyView);
        recyclerView = view.findViewById(R.id.recyclerView);

        TextView goDiscoveryActivity = view.findViewById(R.id.emptyBtn);
        goDiscoveryActivity.setText("去看话题");

        goDiscoveryActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MobAgentUtils.addAgent(mContext, "xqd_mine_gotopic");

                ARouter.getInstance().build("/app/DiscoveryTopicListActivity").navigation();

            }
        });


        // Only the empty-state description depends on type here; the button text is the same for
        // both lists.
        if(type == 1){
            TextView desc = view.findViewById(R.id.emptyDescTv);
            desc.setText("您还没有关注话题，点击去看话题，看看大家都在说什么吧");
        }else {
            TextView desc = view.findViewById(R.id.emptyDescTv);
            desc.setText("您还没有参与话题，点击去看话题，看看大家都在说什么吧");
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        followTopicListAdapter = new FollowTopicListAdapter(mContext, type == 1 ? "我关注的" : "我参与的");

        recyclerView.setAdapter(followTopicListAdapter);
        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting to 1 makes the observer replace the adapter data instead of appending
                // to it.
                page = 1;
                viewModel.fetchTopicList(mContext,false,page,pageSize,type);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // No increment here, because the observer already advanced page when the previous
                // page arrived.
                viewModel.fetchTopicList(mContext,false,page,pageSize,type);

            }

        });


        // Created after the listener is attached, which works because the listener only reads
        // viewModel when a gesture fires. onResume also depends on this assignment having run
        // first.
        viewModel = new ViewModelProvider(this, new DiscoveryViewModel.Factory(getActivity()
                .getApplication())).get(DiscoveryViewModel.class);

        viewModel.getFollowTopicListObservable().observe(this, new Observer<List<FollowTopicEntity>>() {
            @Override
            public void onChanged(List<FollowTopicEntity> topicList) {
                // Refresh is finished for every result, empty or not, so the header never stays
                // spinning.
                smartRefreshLayout.finishRefresh();
                if (topicList != null && topicList.size() > 0) {
                    smartRefreshLayout.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);

                    smartRefreshLayout.finishLoadMore();

                        if (page == 1) {
                            followTopicListAdapter.setDataList(topicList);
                        } else {
                            followTopicListAdapter.addAll(topicList);
                        }

                        // Example: the first 20 topics arrive with page 1, so the data is replaced
                        // and page becomes 2. The next load-more then appends and makes it 3.
                        page +=1;

                } else {
                    // An empty or null result ends paging. Only when page is still 1 is there
                    // nothing at all to show, so then the empty view replaces the list.
                    smartRefreshLayout.setNoMoreData(true);
                    if (page == 1) {
                        emptyView.setVisibility(View.VISIBLE);
                        smartRefreshLayout.setVisibility(View.GONE);
                    }
                }
            }
        });

    }

    @Override
    public void loadData() {

    }

    /**
     * The start, stop and pause overrides only log the tag plus the event name.
     */
    @Override
    public void onStart() {
        super.onStart();
        LogUtil.d(TAG+"  onStart");
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtil.d(TAG+"  onStop");
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.d(TAG+"  onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.d(TAG+"  onResume");
        // Each resume reloads from the first page, so returning to the screen replaces the list
        // rather than appending to it. The second argument is true here, unlike the false passed
        // by the gesture paths.
        page = 1;
        viewModel.fetchTopicList(mContext,true, 1,pageSize,type);
    }

}
