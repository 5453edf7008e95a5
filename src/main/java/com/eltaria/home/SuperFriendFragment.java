/*
 * Shows a paged, vertically scrolling list of recommended users, fetched through an
 * activity-scoped view model and kept in step with follow-state broadcasts. initParams registers
 * the broadcast receiver and subscribes to the view model's list. initViews builds the adapter and
 * the refresh listeners, and the observer uses that adapter when data arrives. Every request,
 * whether from loadData, a refresh, load-more or refresh(), asks for currentPage. The observer
 * then uses currentPage to decide whether to replace or append, and advances the page only after a
 * non-empty batch.
 */
package com.eltaria.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.bean.UserInfoBean;
import com.eltaria.broadcast.XReceiver;
import com.eltaria.common.widget.swiperefresh.CustomSwipeRefreshLayout;
import com.eltaria.home.adapter.SuperFriendAdapter;
import com.eltaria.home.datasource.MainViewModel;
import com.eltaria.widget.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class SuperFriendFragment extends BaseFragment {

    private RecyclerView lrv;
    private SmartRefreshLayout srl;
    /**
     * Optional outer swipe layout handed in by refresh(); when set, the observer stops its spinner
     * instead of finishing srl's own refresh header.
     */
    private CustomSwipeRefreshLayout swipeRefreshLayout;
    private SuperFriendAdapter superFriendAdapter;
    private static final int PAGE_START = 1;
    /**
     * Pages are 1-based; currentPage is the next page to request and is reset to PAGE_START on
     * every refresh.
     */
    private int currentPage = PAGE_START;
    private MainViewModel viewModel;

    public SuperFriendFragment() {
    }

    public static SuperFriendFragment newInstance() {
        Bundle args = new Bundle();
        SuperFriendFragment fragment = new SuperFriendFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The result arrives later through the observer registered in initParams, which also advances
     * the page.
     */
    private void refreshOrLoadMore() {
        viewModel.getSuperFriends(mContext, currentPage);
    }

    @Override
    public void initParams() {
        // Updates a row's follow state in place when a follow or unfollow broadcast arrives,
        // without reloading the list; a missing HAS_FOLLOWED extra counts as not followed.
        broadcastManager.register(new XReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (superFriendAdapter != null && !superFriendAdapter.getDataList().isEmpty()) {
                    String uid = intent.getStringExtra("UID");
                    boolean hasFollowed = intent.getBooleanExtra("HAS_FOLLOWED", false);
                    if (TextUtils.isEmpty(uid)) {
                        return;
                    }
                    // Uids are compared as strings via String.valueOf; only the first matching row
                    // is updated, then the loop stops.
                    for (int i = 0; i < superFriendAdapter.getDataList().size(); i++) {
                        UserInfoBean userInfo = superFriendAdapter.getDataList().get(i);
                        if (uid.equals(String.valueOf(userInfo.getUid()))) {
                            userInfo.setIsFollow(hasFollowed ? 1 : 0);
                            // Replaces row i with the NOTIFY_STATE tag as payload rather than
                            // resetting the whole list.
                            superFriendAdapter.set(i, userInfo, "NOTIFY_STATE");
                            break;
                        }
                    }
                }
            }
        }, ".follow.or.not");

        FragmentActivity activity = getActivity();
        // Without an attached activity the view model and observer are never set up.
        if (activity == null) return;
        // Scoped to the activity, so the same MainViewModel instance is returned to anything
        // requesting it from this activity's provider.
        viewModel = new ViewModelProvider(activity, new MainViewModel.Factory(activity.getApplication())).get(MainViewModel.class);
        viewModel.getSuperFriendsObservable().observe(this, new Observer<List<UserInfoBean>>() {
            @Override
            public void onChanged(List<UserInfoBean> userInfos) {
                // A null result is treated as an empty page, so it ends paging the same way an
                // empty server reply does.
                if (userInfos == null) {
                    userInfos = new ArrayList<>();
                }
                // Page 1 means a refresh, so the list is replaced. E.g. after a refresh
                // currentPage is 1: a batch of 20 replaces the list and currentPage becomes 2; a
                // later empty batch for page 2 appends nothing, marks no more data and leaves
                // currentPage at 2.
                if (currentPage == 1) {
                    superFriendAdapter.setDataList(userInfos);
                    if (!userInfos.isEmpty()) {
                        if (swipeRefreshLayout != null) {
                            swipeRefreshLayout.setRefreshing(false);
                        } else {
                            srl.finishRefresh();
                        }
                    } else {
                        // With an outer swipe layout its spinner is stopped there, but the
                        // no-more-data flag must still be set on srl so load-more stays off.
                        if (swipeRefreshLayout != null) {
                            swipeRefreshLayout.setRefreshing(false);
                            srl.setNoMoreData(true);
                        } else {
                            srl.finishRefreshWithNoMoreData();
                        }
                    }
                } else {
                    superFriendAdapter.addAll(userInfos);
                    if (!userInfos.isEmpty()) {
                        srl.finishLoadMore();
                    } else {
                        srl.finishLoadMoreWithNoMoreData();
                    }
                }
                // An empty batch leaves currentPage unchanged, so the next load-more asks for the
                // same page again.
                if (!userInfos.isEmpty()) {
                    currentPage++;
                }
            }
        });
    }

    @Override
    public void initViews(View view) {
        getTitleBarHelper().hideTitleBar();
        lrv = view.findViewById(R.id.recyclerView);
        lrv.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        superFriendAdapter = new SuperFriendAdapter(mContext);
        superFriendAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes the adapter's current list; the uid is logged for analytics
                // and passed both as the detail screen's id and as an extra pair with the page
                // name.
                UserInfoBean userInfo = superFriendAdapter.getDataList().get(position);
                MobAgentUtils.addAgent(mContext, 3, "xqd_home_usercard_view", new Pair<String, String>("uid", String.valueOf(userInfo.getUid())));
                ActivityConTroller.toUserDetail(mContext, String.valueOf(userInfo.getUid()),
                        new Pair<String, String>("uid", String.valueOf(userInfo.getUid())),
                        new Pair<String, String>("pagename", "交友"));
            }
        });
        lrv.setAdapter(superFriendAdapter);

        srl = view.findViewById(R.id.srl);
        // The pull-down gesture on srl is switched off; the refresh listener below resets paging
        // before reloading page 1.
        srl.setEnableRefresh(false);
        srl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting the page and clearing no-more-data first makes the observer treat the
                // response as page 1 and lets load-more work again.
                currentPage = PAGE_START;
                srl.setNoMoreData(false);
                refreshOrLoadMore();
            }
        });
        srl.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Asks for the already advanced currentPage; the observer appends the result.
                refreshOrLoadMore();
            }
        });
    }

    @Override
    public Object layout() {
        return R.layout.layout_find_super_friend;
    }

    @Override
    public void loadData() {
        // Loads whatever page is current, normally PAGE_START; needs the viewModel set in
        // initParams.
        viewModel.getSuperFriends(mContext, currentPage);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Called by the host. With a non-null layout the fragment reloads page 1 directly and the
     * observer stops that layout's spinner. With null, srl's own refresh is started. The argument
     * is stored either way, so null also clears an earlier layout.
     */
    public void refresh(CustomSwipeRefreshLayout swipeRefreshLayout) {
        this.swipeRefreshLayout = swipeRefreshLayout;
        if (swipeRefreshLayout != null) {
            currentPage = PAGE_START;
            srl.setNoMoreData(false);
            refreshOrLoadMore();
        } else {
            srl.autoRefresh();
        }
    }

    public void scrollToTop() {
        // Collapses any open header or footer before jumping to the first row.
        srl.closeHeaderOrFooter();
        lrv.scrollToPosition(0);
    }
}
