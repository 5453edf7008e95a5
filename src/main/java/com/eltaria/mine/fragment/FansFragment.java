/*
 * Shows a list of member entries with pull-to-refresh and load-more enabled, and opens a member's
 * profile when an entry is tapped. The adapter list can hold items of other types, so every access
 * checks for IslandMemberBean first. loadData ties the fragment to an IslandViewModel and listens
 * for follow results. Each result updates the follow status of the row at the reported position.
 * Pull-to-refresh only resets currentPage to START_PAGE.
 */
package com.eltaria.mine.fragment;

import android.view.View;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.bean.IslandMemberBean;
import com.eltaria.common.widget.swiperefresh.CustomSwipeRefreshLayout;
import com.eltaria.island.adapter.IslandMemberListAdapter;
import com.eltaria.island.bean.FollowResultBean;
import com.eltaria.island.datasource.IslandViewModel;
import com.eltaria.widget.listener.OnItemClickListener;

public class FansFragment extends BaseFragment {

    private LRecyclerView rvList;
    private IslandMemberListAdapter islandMemberListAdapter;
    private LRecyclerViewAdapter lRecyclerViewAdapter;
    private IslandViewModel viewModel;
    private CustomSwipeRefreshLayout swipeRefreshLayout;

    /**
     * START_PAGE is a static constant, so using it before its declaration is legal in this
     * instance initializer.
     */
    private int currentPage = START_PAGE;//当前的页码
    private static final int PAGE_ITEM_COUNT = 15;//每页的数量
    private static final int START_PAGE = 1;

    public static FansFragment newInstance() {
        return new FansFragment();
    }

    @Override
    public void initViews(View root) {
        this.getTitleBarHelper().hideTitleBar();
        rvList = root.findViewById(R.id.rv_list);
        rvList.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        islandMemberListAdapter = new IslandMemberListAdapter(mContext);
        islandMemberListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Taps on entries that are not IslandMemberBean are ignored.
                if (islandMemberListAdapter.getDataList().get(position) instanceof IslandMemberBean) {
                    IslandMemberBean bean = (IslandMemberBean) islandMemberListAdapter.getDataList().get(position);
                    ActivityConTroller.toUserDetail(mContext, bean.getUid());
                }
            }
        });
        // The list view is given the LRecyclerViewAdapter wrapper rather than the member adapter
        // itself.
        lRecyclerViewAdapter = new LRecyclerViewAdapter(islandMemberListAdapter);
        rvList.setAdapter(lRecyclerViewAdapter);
        rvList.setLoadMoreEnabled(true);//允许上拉
        rvList.setPullRefreshEnabled(true);//允许下拉
        rvList.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                currentPage = START_PAGE;
            }
        });
        rvList.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
            }
        });
    }

    @Override
    public Object layout() {
        return R.layout.layout_fans_list;
    }

    @Override
    public void loadData() {
        // Without an attached activity no view model is created and no observer is added.
        if (getActivity() == null) {
            return;
        }
        // Scoped to this fragment, and the factory is built from the activity's Application.
        viewModel = new ViewModelProvider(this, new IslandViewModel.Factory(getActivity().getApplication())).get(IslandViewModel.class);
        viewModel.getFollowUserObservable().observe(this, new Observer<FollowResultBean>() {
            @Override
            public void onChanged(FollowResultBean resultBean) {
                // Positions outside the current list are ignored. For example, with 10 items a
                // position of 10 or -1 returns at once.
                if (resultBean.getPosition() < 0 || resultBean.getPosition() >= islandMemberListAdapter.getDataList().size()) {
                    return;
                }
                if (islandMemberListAdapter.getDataList().get(resultBean.getPosition()) instanceof IslandMemberBean) {
                    IslandMemberBean bean = (IslandMemberBean) islandMemberListAdapter.getDataList().get(resultBean.getPosition());
                    bean.setIsFollow(resultBean.getStatus());
                    // Only this row is notified, with the "FOLLOW_TAG" payload passed on to the
                    // adapter's bind.
                    islandMemberListAdapter.notifyItemChanged(resultBean.getPosition(), "FOLLOW_TAG");
                }
            }
        });
    }
}
