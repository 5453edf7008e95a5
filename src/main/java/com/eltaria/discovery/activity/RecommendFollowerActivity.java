/*
 * Lists recommended users to follow, paged the same way as the follower list.
 * fetchRecommendFollower results arrive on LiveData, and dealResult appends them and advances
 * page. Refresh restarts at FIRST_PAGE, and load-more requests the current page. Follow-state
 * results from the shared IslandViewModel redraw single rows, and tapping a row opens that user's
 * detail page.
 */
package com.eltaria.discovery.activity;

import android.view.View;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.eltaria.ActivityConTroller;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.island.adapter.RecommendFollowListAdapter;
import com.eltaria.island.bean.FollowResultBean;
import com.eltaria.island.bean.RecommendUserBean;
import com.eltaria.island.datasource.IslandViewModel;
import com.eltaria.tim.R;
import com.eltaria.widget.listener.OnItemClickListener;

import java.util.List;

@Route(path = "/app/RecommendFollowerActivity")
public class RecommendFollowerActivity extends BaseActivity {

    private LRecyclerView mRecyclerView;
    private RecommendFollowListAdapter mAdapter;

    public IslandViewModel viewModel;

    public final int FIRST_PAGE = 1;
    public int page = 1;
    public int pageNum = 20;

    @Override
    public Object layout() {
        // Reuses the follower list layout.
        return com.eltaria.R.layout.activity_follower;
    }

    @Override
    public void initViews(View view) {
        getTitleBarHelper().setTitle("推荐关注");
        mRecyclerView = findViewById(R.id.recyclerView);
        viewModel = new ViewModelProvider(this, new IslandViewModel.Factory(getApplication())).get(IslandViewModel.class);
        mAdapter = new RecommendFollowListAdapter(this);
        // Flower sending is off for this list, and the flower observer below does nothing.
        mAdapter.setShowSendFlower(false);
        mAdapter.setViewModel("",viewModel);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(new LRecyclerViewAdapter(mAdapter));
        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setLoadMoreEnabled(true);

        viewModel.getRecommendFollowerObservable().observe(this, new Observer<List<RecommendUserBean>>() {
            @Override
            public void onChanged(List<RecommendUserBean> bean) {
                // Every result, from refresh or load-more, stops the refresh header before it is
                // merged.
                mRecyclerView.refreshComplete(0);
                dealResult(bean);
            }
        });

        viewModel.getFollowUserObservable().observe(this, new Observer<FollowResultBean>() {
            @Override
            public void onChanged(FollowResultBean followResultBean) {
                // Positions from the view model are checked against the current list. Only then is
                // isFollow written on the item directly and the row redrawn with the FOLLOW_TAG
                // payload.
                if (followResultBean.getPosition() < 0 || followResultBean.getPosition() >= mAdapter.getDataList().size()) {
                    return;
                }
                mAdapter.getDataList().get(followResultBean.getPosition()).isFollow = followResultBean.getStatus();
                mAdapter.notifyItemChanged(followResultBean.getPosition(), "FOLLOW_TAG");
            }
        });

        viewModel.getSendFlowerObservable().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {

            }
        });

        mRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                mRecyclerView.setNoMore(false);
                // Refresh clears no-more and goes back to page 1, so the next result replaces the
                // list.
                page = FIRST_PAGE;
                viewModel.fetchRecommendFollower(RecommendFollowerActivity.this, page, pageNum);
            }
        });

        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The item's uid is turned into a String for the detail call.
                ActivityConTroller.toUserDetail(mContext, String.valueOf(mAdapter.getDataList().get(position).uid));
            }
        });

        mRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                viewModel.fetchRecommendFollower(RecommendFollowerActivity.this, page, pageNum);
            }
        });

    }

    public void dealResult(List<RecommendUserBean> data) {
        // page is compared before it is incremented, so only a page-1 result clears the list.
        // Example: pages 1 and 2 return 20 users each and page becomes 3. An empty page 3 then
        // sets no-more and page stays 3.
        if (page == FIRST_PAGE) {
            mAdapter.clear();
        }
        if (null != data && data.size() > 0) {
            mAdapter.addAll(data);
            page++;
        } else {
            mRecyclerView.setNoMore(true);
        }
    }

    @Override
    public void loadData() {
        // The first fetch uses page 1, since page starts at FIRST_PAGE.
        viewModel.fetchRecommendFollower(this, page, pageNum);
    }
}
