/*
 * Shows a paged list of group flower records together with received and sent totals, all fetched
 * through a ChatViewModel. onResume runs netCheck, which either shows the no-network view or
 * requests the totals and the first page. load sends a page request, and the list observer set up
 * in loadData clears the loading flag, then replaces or appends rows and moves currentPage
 * forward. Pull-to-refresh starts again from page 1, and load-more asks for currentPage. load does
 * nothing until loadData has created chatViewModel.
 */
package com.eltaria.tim;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.tencent.api.ChatViewModel;
import com.tencent.bean.BonusRecordBean;
import com.tencent.bean.BonusTotalBean;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.net.NetworkUtils;
import com.eltaria.tim.adapter.GroupFlowerrRecordAdapter;
import com.eltaria.widget.recyclerview.LinearDivider;

import java.util.List;

@Route(path = "/tim/GroupFlowerRecordActivity")
public class GroupFlowerRecordActivity extends BaseActivity {

    private GroupFlowerrRecordAdapter bonusRecordAdapter;
    /**
     * The next page to request. It moves forward only when a full page arrives, so after a short
     * page it stays where it is.
     */
    private int currentPage = 1;
    private static final int PAGE_START = 1;
    private static final int PAGE_ITEM_COUNT = 20;
    /**
     * Stops overlapping requests. It is set after each request and cleared by the list observer,
     * also when that observer gets a null list.
     */
    private boolean isLoading;
    private LRecyclerView mRecyclerView = null;
    private LinearLayoutManager layoutManager;
    private ChatViewModel chatViewModel;
    private TextView tvReceiveCount;
    private TextView tvSendCount;

    private View mEmptyView;

    private View mNoNetWorkView;

    private void load(boolean refresh, boolean showProgress) {
        if (chatViewModel == null) return;
        if (isLoading) return;
        // A refresh clears the list's no-more state and goes back to page 1, so load-more works
        // again after the end of the list was reached.
        if (refresh) {
            mRecyclerView.setNoMore(false);
            currentPage = PAGE_START;
        }
        chatViewModel.getGroupFlowerRecord(mContext, currentPage, PAGE_ITEM_COUNT, showProgress);
        isLoading = true;
    }

    @Override
    public void initViews(View view) {
        getTitleBarHelper().setTitle("群鲜花记录");
        tvReceiveCount = view.findViewById(R.id.tvReceiveCount);
        tvSendCount = view.findViewById(R.id.tvSendCount);
        mRecyclerView = (LRecyclerView) view.findViewById(R.id.mSearchList);
        mEmptyView = view.findViewById(R.id.mEmptyView);
        mNoNetWorkView = view.findViewById(R.id.mNoNetWorkView);
        ((TextView) view.findViewById(R.id.tvRightTitle)).setText("共消耗");
        view.findViewById(R.id.tvTip).setVisibility(View.VISIBLE);
        // Tapping the no-network view runs the network check again and retries the load.
        mNoNetWorkView.setOnClickListener(v -> netCheck());
        bonusRecordAdapter = new GroupFlowerrRecordAdapter(mContext);
        LRecyclerViewAdapter lRecyclerViewAdapter = new LRecyclerViewAdapter(bonusRecordAdapter);
        mRecyclerView.setAdapter(lRecyclerViewAdapter);
        layoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setRefreshProgressStyle(23);//设置下拉刷新Progress的样式
        mRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        mRecyclerView.addItemDecoration(new LinearDivider(mContext, LinearLayoutManager.VERTICAL, 2,
                Color.parseColor("#f5f6fa")));
        mRecyclerView.setLoadingMoreProgressStyle(22);
        mRecyclerView.setHeaderViewColor(R.color.colorAccent, R.color.dark, android.R.color.white);//设置头部加载颜色
        mRecyclerView.setFooterViewColor(R.color.colorAccent, R.color.dark, android.R.color.white);//设置底部加载颜色
        mRecyclerView.setFooterViewHint("拼命加载中", "已经到底啦~", "网络不给力啊，点击再试一次吧");
        mRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Passes false for showProgress because the list shows its own pull header while
                // it refreshes.
                load(true, false);
            }
        });
        mRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                load(false, false);
            }
        });
    }

    @Override
    public Object layout() {
        return R.layout.acitivity_bonus_record;
    }

    @Override
    public void loadData() {
        chatViewModel = new ViewModelProvider(this).get(ChatViewModel.class);
        chatViewModel.getGroupFlowerRecordObservable().observe(this, new Observer<List<BonusRecordBean>>() {
            @Override
            public void onChanged(List<BonusRecordBean> list) {
                isLoading = false;
                // A null list counts as a failed response: the spinner stops, but the rows and
                // currentPage stay as they were.
                if (list == null) {
                    mRecyclerView.refreshComplete(0);
                    return;
                }
                // For example, page 1 returns 20 items, so they replace the data and currentPage
                // becomes 2. Load-more then returns 7 items, which are appended; no-more is set
                // and currentPage stays at 2.
                if (currentPage == PAGE_START) {
                    if (list.isEmpty()) {
                        mEmptyView.setVisibility(View.VISIBLE);
                    } else {
                        mEmptyView.setVisibility(View.GONE);
                        bonusRecordAdapter.setDataList(list);
                    }
                } else {
                    bonusRecordAdapter.addAll(list);
                }
                mRecyclerView.refreshComplete(0);
                if (list.size() < PAGE_ITEM_COUNT) {
                    mRecyclerView.setNoMore(true);
                } else {
                    currentPage++;
                }
            }
        });
        chatViewModel.getGroupFlowerTotalObservable().observe(this, new Observer<BonusTotalBean>() {
            @Override
            public void onChanged(BonusTotalBean bonusTotalBean) {
                // Adds a sign to each total, so 5 received shows as "+5" and 3 sent shows as "-3".
                tvReceiveCount.setText(String.format("+%d", bonusTotalBean.getIncomeCount()));
                tvSendCount.setText(String.format("-%d", bonusTotalBean.getSendCount()));
            }
        });
    }

    private void netCheck() {
        if (!NetworkUtils.isNetAvailable(mContext)) {
            // Hides the empty view so that it and the no-network view never show at the same time.
            mEmptyView.setVisibility(View.GONE);
            mNoNetWorkView.setVisibility(View.VISIBLE);
        } else {
            mNoNetWorkView.setVisibility(View.GONE);
            // The totals come from a separate request; the first page is then loaded with a
            // progress indicator.
            chatViewModel.getGroupFlowerTotal(mContext, false);
            load(true, true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning to the screen reloads the totals and the list from
        // page 1.
        netCheck();
    }
}
