/*
 * Shows the friends list from ChatViewModel in pages with pull-to-refresh, and opens a user's
 * detail page when an item button is clicked. loadData removes the stored friend tip and avatar
 * values, broadcasts empty values, observes the friends result and requests page one.
 * refreshOrLoadMore sends currentPage and sets isFlowInfoLoading; the refresh and load-more
 * listeners check that flag and the observer clears it. The observer replaces the list for page
 * one and appends otherwise, and advances currentPage. Load-more stops once the adapter holds at
 * least the reported total. onResume shows mNoNetWorkView when there is no network, and tapping
 * that view requests currentPage again.
 */
package com.eltaria.message.activity;

import android.view.View;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.tencent.api.ChatViewModel;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.bean.UserInfoBean;
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.discovery.listener.ItemBtnClickListener;
import com.eltaria.mine.adapter.FollowAdapter;
import com.eltaria.net.NetworkUtils;
import com.eltaria.net.consumer.TotalBean;

@Route(path = "/app/GoodFriendsActivity")
public class GoodFriendsActivity extends BaseActivity implements ItemBtnClickListener {

    private static final int PAGE_START = 1;
    private int currentPage = PAGE_START;

    private LRecyclerView mRecyclerView;
    private FollowAdapter followAdapter;
    private LRecyclerViewAdapter mLRecyclerViewAdapter;
    private ChatViewModel chatViewModel;
    private View mNoNetWorkView;

    @Override
    public void initViews(View parent) {
        //设置标题
        getTitleBarHelper().setTitle("好友列表");
        mRecyclerView = parent.findViewById(R.id.mSearchList);
        mNoNetWorkView = parent.findViewById(R.id.mNoNetWorkView);
        // Tapping the no-network view reloads currentPage with the loading flag set to true, as
        // the first load does, without checking isFlowInfoLoading.
        mNoNetWorkView.setOnClickListener(v -> {
            refreshOrLoadMore(true);
        });
        followAdapter = new FollowAdapter(mContext);
        followAdapter.setItemListener(this);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(followAdapter);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        mRecyclerView.setEmptyView(parent.findViewById(R.id.mEmptyView));
        layoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setRefreshProgressStyle(23);
        mRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        mRecyclerView.setLoadingMoreProgressStyle(22);
        mRecyclerView.setLoadMoreEnabled(true);
        mRecyclerView.setHeaderViewColor(R.color.white, R.color.dark, R.color.white);
        mRecyclerView.setFooterViewColor(R.color.white, R.color.dark, R.color.white);
        mRecyclerView.setFooterViewHint("拼命加载中", "已经到底啦~", "网络不给力啊，点击再试一次吧");
        mRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh is ignored while a request is outstanding. Otherwise it resets to page
                // one and turns load-more back on.
                if (!isFlowInfoLoading) {
                    currentPage = PAGE_START;
                    mRecyclerView.setNoMore(false);
                    refreshOrLoadMore(false);
                }
            }
        });
        mRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more requests currentPage, which the observer has already advanced past the
                // last page received.
                if (!isFlowInfoLoading) {
                    refreshOrLoadMore(false);
                }
            }
        });
    }

    /**
     * The loading flag is raised after getFriends is called and is cleared only by the friends
     * observer.
     */
    private void refreshOrLoadMore(boolean loading) {
        chatViewModel.getFriends(mContext, currentPage, loading);
        isFlowInfoLoading = true;
    }

    private boolean isFlowInfoLoading;//防止无限进入loadmore方法
    private LinearLayoutManager layoutManager;

    @Override
    public Object layout() {
        return R.layout.activity_good_friend_list;
    }

    @Override
    public void loadData() {
        // Opening the list removes the stored friend tip and avatar, then broadcasts empty
        // GOOD_FRIENDS and AVATAR values on the friends refresh action.
        SpManager.getUserInstance().remove("GOOD_FRIENDS_TIPS");
        SpManager.getUserInstance().remove("GOOD_FRIENDS_AVATAR");
        BroadcastManager.newBuilder(mContext, ".refresh.message.good.friends")
                .withString("GOOD_FRIENDS", "")
                .withString("AVATAR", "")
                .sendBroadCast();
        // Uses the default factory, so the ChatViewModel is scoped to this activity.
        chatViewModel = new ViewModelProvider(this).get(ChatViewModel.class);
        chatViewModel.getGetFriendsObservable().observe(this, new Observer<TotalBean<UserInfoBean>>() {
            @Override
            public void onChanged(TotalBean<UserInfoBean> bean) {
                isFlowInfoLoading = false;
                // Clears the loading flag and stops the header or footer indicator for every
                // result, including a null bean.
                mRecyclerView.refreshComplete(0);
                if (currentPage == PAGE_START) {
                    // Page 1 replaces the list, passing null when the bean is null. currentPage is
                    // advanced once page 1 arrives, so the next load-more requests page 2.
                    followAdapter.setDatas(bean != null ? bean.getList() : null);
                    if (bean != null) {
                        currentPage++;
                    }
                } else {
                    followAdapter.addAll(bean != null ? bean.getList() : null);
                    // Load-more ends once the appended list reaches the reported total. For
                    // example, with a total of 25, load-more stays on at 20 rows and is turned off
                    // at 25.
                    if (bean!=null&&followAdapter.getDatas().size() >= bean.getTotal()) {
                        mRecyclerView.setNoMore(true);
                    }
                    // currentPage advances after each load-more result so the next load-more
                    // requests the following page.
                    currentPage++;
                }
            }
        });
        refreshOrLoadMore(true);
    }

    @Override
    public void onBtnClick(View view, int position, int btnId, Object data) {
        // data is cast to UserInfoBean, and its uid is passed as a string to open that user's
        // detail page.
        UserInfoBean user = (UserInfoBean) data;
        ActivityConTroller.toUserDetail(mContext, String.valueOf(user.getUid()));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Network state is checked only on resume, so the banner does not update while the screen
        // stays in the foreground.
        if (!NetworkUtils.isNetAvailable(mContext)) {
            mNoNetWorkView.setVisibility(View.VISIBLE);
        } else {
            mNoNetWorkView.setVisibility(View.GONE);
        }
    }

}
