/*
 * Lists the users the current user follows, fetched page by page through IslandViewModel. Results
 * come back on the follower LiveData, where dealResult appends them and advances page.
 * Pull-to-refresh resets page to FIRST_PAGE, and load-more asks for the current page. Separate
 * LiveData streams report follow-state changes, which redraw single rows, and sent flowers, which
 * log an analytics event.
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
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.bean.IslandMemberBean;
import com.eltaria.island.adapter.IslandMemberListAdapter;
import com.eltaria.island.bean.FollowResultBean;
import com.eltaria.island.datasource.IslandViewModel;
import com.eltaria.tim.R;
import com.eltaria.widget.listener.OnItemClickListener;

import java.util.List;

@Route(path = "/app/MyFollowerActivity")
public class MyFollowerActivity extends BaseActivity {

    private LRecyclerView mRecyclerView;
    private IslandMemberListAdapter mAdapter;

    public IslandViewModel viewModel;

    public final int FIRST_PAGE = 1;
    /**
     * This is the next page to request. It moves on only after a non-empty result, so an empty
     * load leaves it unchanged.
     */
    public int page = 1;
    /**
     * Page size passed to every fetch.
     */
    public int pageNum = 20;

    @Override
    public Object layout() {
        return com.eltaria.R.layout.activity_follower;
    }

    @Override
    public void initViews(View view) {
        getTitleBarHelper().setTitle("关注用户");
        mRecyclerView = findViewById(R.id.recyclerView);
        viewModel = new ViewModelProvider(this, new IslandViewModel.Factory(getApplication())).get(IslandViewModel.class);
        mAdapter = new IslandMemberListAdapter(this);
        mAdapter.setShowSendFlower(true);
        mAdapter.setViewModel("",viewModel);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(new LRecyclerViewAdapter(mAdapter));
        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setLoadMoreEnabled(true);

        viewModel.getFollowerObservable().observe(this, new Observer<List<IslandMemberBean>>() {
            @Override
            public void onChanged(List<IslandMemberBean> bean) {
                // The refresh header is stopped on every result, including results from load-more.
                mRecyclerView.refreshComplete(0);
                dealResult(bean);
            }
        });

        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Opening a user who has new feeds first clears the feed count and new-feed flag
                // locally and redraws the row, so the row no longer shows them. isNewFeed tells
                // the detail call there were new feeds.
                IslandMemberBean bean = (IslandMemberBean) mAdapter.getDataList().get(position);
                boolean isNewFeed = false;
                if (bean.getFeedNum() > 0) {
                    isNewFeed = true;
                    bean.setNewFeed(0);
                    bean.setFeedNum(0);
                    mAdapter.notifyItemChanged(position);
                }
                ActivityConTroller.toUserDetail(mContext, bean.getUid(),isNewFeed);
            }
        });

        viewModel.getFollowUserObservable().observe(this, new Observer<FollowResultBean>() {
            @Override
            public void onChanged(FollowResultBean followResultBean) {
                // The position comes back from the view model, so it is checked against the
                // current list, which a refresh may have changed. The row is then redrawn as a
                // partial change with payload FOLLOW_TAG.
                if (followResultBean.getPosition() < 0 || followResultBean.getPosition() >= mAdapter.getDataList().size()) {
                    return;
                }
                ((IslandMemberBean) mAdapter.getDataList().get(followResultBean.getPosition())).setIsFollow(followResultBean.getStatus());
                mAdapter.notifyItemChanged(followResultBean.getPosition(), "FOLLOW_TAG");
            }
        });

        viewModel.getSendFlowerObservable().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                MobAgentUtils.addAgent(MyFollowerActivity.this, "xqd_interest_attention_user_flower");
            }
        });

        mRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                mRecyclerView.setNoMore(false);
                // Refresh clears the no-more state and restarts at page 1, so dealResult clears
                // the list when this result arrives.
                page = FIRST_PAGE;
                viewModel.fetchFollower(MyFollowerActivity.this, page, pageNum);
            }
        });
        mRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                viewModel.fetchFollower(MyFollowerActivity.this, page, pageNum);
            }
        });
    }

    public void dealResult(List<IslandMemberBean> data) {
        // The check runs before page is incremented, so only a page-1 result clears the list.
        // Example: the first fetch returns 20 users, the list is cleared then filled, and page
        // becomes 2. A later load-more that returns none sets no-more and page stays 2.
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
        viewModel.fetchFollower(this, page, pageNum);
    }
}
