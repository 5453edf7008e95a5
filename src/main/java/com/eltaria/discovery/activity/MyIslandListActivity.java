/*
 * Shows the user's own groups in one unpaged list with pull-to-refresh and a join/leave button per
 * row. The list is fetched on every onResume and on refresh, and each result replaces the adapter
 * contents in dealResult. A button tap records the row in selectPostion and asks the view model to
 * join or leave. The join and leave LiveData results then update that row's isJoin flag.
 */
package com.eltaria.discovery.activity;

import android.view.View;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.bean.IslandBean;
import com.eltaria.island.adapter.MyIslandListAdapter;
import com.eltaria.island.datasource.IslandViewModel;
import com.eltaria.tim.R;
import com.eltaria.widget.listener.OnItemClickListener;

import java.util.List;

@Route(path = "/app/MyIslandListActivity")
public class MyIslandListActivity extends BaseActivity {

    private LRecyclerView mRecyclerView;
    private MyIslandListAdapter mAdapter;

    public IslandViewModel viewModel;

    public final int FIRST_PAGE = 1;
    public int page = 1;
    public int pageNum = 20;
    /**
     * This is the row waiting for a join or leave result, and -1 means none. A button tap sets it,
     * and a successful result resets it, so later events change no row.
     */
    public int selectPostion = -1;

    @Override
    public Object layout() {
        return com.eltaria.R.layout.activity_my_island;
    }

    @Override
    public void initViews(View view) {
        getTitleBarHelper().setTitle("我的群组");
        mRecyclerView = findViewById(R.id.recyclerView);
        viewModel = new ViewModelProvider(this, new IslandViewModel.Factory(getApplication())).get(IslandViewModel.class);
        mAdapter = new MyIslandListAdapter(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(new LRecyclerViewAdapter(mAdapter));
        mRecyclerView.setPullRefreshEnabled(true);
        // Load-more is off because getMyIslandList takes no page and returns the list in one
        // request.
        mRecyclerView.setLoadMoreEnabled(false);

        viewModel.getMyIslandListObservable().observe(this, new Observer<List<IslandBean>>() {
            @Override
            public void onChanged(List<IslandBean> bean) {
                dealResult(bean);
            }
        });

        viewModel.getJoinIslandObservable().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean suc) {
                // A failed result leaves isJoin and selectPostion unchanged, and the next tap
                // overwrites selectPostion.
                if (suc && selectPostion >= 0) {
                    mAdapter.getDataList().get(selectPostion).setIsJoin(1);
                    mAdapter.notifyItemChanged(selectPostion);
                    selectPostion = -1;
                }
            }
        });

        viewModel.getLeaveIslandObservable().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean suc) {
                if (suc && selectPostion >= 0) {
                    mAdapter.getDataList().get(selectPostion).setIsJoin(0);
                    mAdapter.notifyItemChanged(selectPostion);
                    selectPostion = -1;
                }
            }
        });

        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                ARouter.getInstance().build("/app/IslandDetailActivity")
                        .withString("GID", mAdapter.getDataList().get(position).getGid())
                        .navigation(MyIslandListActivity.this);
            }
        });
        mAdapter.setJoinListener(new MyIslandListAdapter.JoinListener() {
            @Override
            public void join(View view, int postion) {
                selectPostion = postion;
                IslandBean bean = mAdapter.getDataList().get(postion);
                // isJoin 1 means already joined, so the tap leaves the group. Any other value
                // joins it.
                if (bean.getIsJoin() == 1) {
                    viewModel.leaveIsland(mContext, bean.getGid(), true);
                } else {
                    viewModel.joinIsland(mContext, bean.getGid(), true);
                }
            }
        });
        mRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The refresh header is closed at once, before the request is made, not when the
                // result arrives.
                mRecyclerView.refreshComplete(0);
                mRecyclerView.setNoMore(false);
                page = FIRST_PAGE;
                viewModel.getMyIslandList(MyIslandListActivity.this, false);
            }
        });
    }

    public void dealResult(List<IslandBean> data) {
        // Each result replaces the whole list rather than appending to it.
        mAdapter.clear();
        mAdapter.setDataList(data);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetching here reloads the list, join state included, each time the user comes back, e.g.
        // from IslandDetailActivity opened by an item click. That is why loadData is empty.
        viewModel.getMyIslandList(MyIslandListActivity.this, false);
    }

    @Override
    public void loadData() {

    }
}
