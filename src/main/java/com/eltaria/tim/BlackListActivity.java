/*
 * Lists the user's blacklist with cursor paging and lets each row be taken off the list. Each
 * fetch sends the current index and lastSequence; the list observer treats index 0 as a first
 * page, then stores the index and sequence returned for the next load-more. A refresh resets both
 * values to 0. Tapping a row's button remembers that entry and calls blackIt, and the blackIt
 * observer removes that entry once a false result arrives.
 */
package com.eltaria.tim;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.tencent.api.ChatViewModel;
import com.tencent.bean.BlackListBean;
import com.tencent.bean.BlackUserBean;
import com.eltaria.base.component.BaseActivity;

@Route(path = "/tim/BlackListActivity")
public class BlackListActivity extends BaseActivity {
    private ChatViewModel chatViewModel;

    private BlackListAdapter blackListAdapter;

    /**
     * Zero means "first page" to the list observer; after each result it holds the index returned
     * by the server.
     */
    private int index = 0;

    private BlackUserBean blackUser;
    /**
     * Paging cursor returned with each result and sent back on the next fetch.
     */
    private int lastSequence = 0;

    private SmartRefreshLayout refreshLayout;

    private RecyclerView mRv;
    View emptyView;

    /**
     * Sends whatever cursor is stored, so a load-more continues from the last result.
     */
    private void fetchBlackList() {
        chatViewModel.getBlackList(mContext, index, lastSequence);
    }

    @Override
    public void initViews(View rootView) {
        getTitleBarHelper().setTitle("黑名单管理");

        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        mRv = rootView.findViewById(R.id.rv);
        emptyView = rootView.findViewById(R.id.ll_empty);
        mRv.setOverScrollMode(View.OVER_SCROLL_NEVER);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        mRv.setLayoutManager(linearLayoutManager);

        blackListAdapter = new BlackListAdapter(mContext);
        mRv.setAdapter(blackListAdapter);

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                //刷新数据
                index = 0;
                // With both values reset, the observer treats the result as a first page and
                // replaces the rows.
                lastSequence = 0;
                fetchBlackList();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                fetchBlackList();
            }
        });

        blackListAdapter.setOnBtnClickListener(new BlackListAdapter.OnBtnClickListener() {
            @Override
            public void onBtnClick(int position) {
                // The row's entry is remembered so the observer can remove that row once the call
                // succeeds.
                blackUser = blackListAdapter.getDataList().get(position);
                //调用拉黑接口
                chatViewModel.blackIt(BlackListActivity.this, blackUser.getUid(), true, true);
            }
        });
    }

    @Override
    public Object layout() {
        return R.layout.activity_chat_blacklist;
    }

    @Override
    public void loadData() {
        chatViewModel = new ViewModelProvider(this).get(ChatViewModel.class);

        // A false value is treated as "removed from the blacklist", and the remembered row is
        // dropped by identity, so a changed list or a repeated result removes no other row.
        chatViewModel.getBlackItObservable().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                //移除黑名单列表
                if (!aBoolean && blackListAdapter.getDataList().remove(blackUser)) {
                    blackListAdapter.notifyDataSetChanged();
                    //黑名单已空
                    if (blackListAdapter.getDataList().size() == 0) {
                        refreshLayout.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });


        chatViewModel.getBlackListObservable().observe(this, new Observer<BlackListBean>() {
            @Override
            public void onChanged(@Nullable BlackListBean blackListBean) {
                // Called on every result, whether it came from a refresh or a load-more.
                refreshLayout.finishRefresh();
                if (index == 0) {
                    //展示空白页
                    if (blackListBean.getLists() == null || blackListBean.getLists().size() == 0) {
                        refreshLayout.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                        return;
                    }
                    refreshLayout.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);

                    blackListAdapter.setDataList(blackListBean.getLists());
                } else {
                    refreshLayout.finishLoadMore();
                    blackListAdapter.addAll(blackListBean.getLists());
                }

                // Fewer than 15 rows stops load-more; for example, 9 rows on any page disable
                // further loading.
                if (blackListBean.getLists().size() < 15) {
                    refreshLayout.setNoMoreData(true);
                }
                // The returned cursor is what the next onLoadMore() sends.
                index = blackListBean.getIndex();
                lastSequence = blackListBean.getLastSequence();
            }
        });

        // The first fetch goes out with index 0 and sequence 0, so its result fills the list as a
        // first page.
        fetchBlackList();
    }
}
