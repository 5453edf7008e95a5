/*
 * Shows a paged list of lucky-bag records for one month, together with income and pay totals,
 * using pull-to-refresh, load-more and a month picker. load() sends a page request through
 * ChatViewModel, and the records observer in loadData() receives the result, either replacing or
 * appending rows and advancing the page. isLoading and reloadPending stop requests from
 * overlapping while still honouring a refresh asked for mid-request. The month is held as a Unix
 * timestamp in seconds and sent with every page request. load() does nothing until loadData() has
 * created the view model.
 */
package com.eltaria.tim;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.cyteno.dialog.picker.Callback;
import com.tencent.api.ChatViewModel;
import com.tencent.bean.BonusTotalBean;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.net.NetworkUtils;
import com.eltaria.tim.adapter.BonusRecordAdapter;
import com.eltaria.matchmaking.PickerDialogUtil;
import com.eltaria.util.DateUtil;
import com.eltaria.util.ToolNumberFormatBigNum;
import com.eltaria.widget.recyclerview.LinearDivider;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 福袋记录
 */

@Route(path = "/tim/BigGiftRecordActivity")
public class BigGiftRecordActivity extends BaseActivity {

    /**
     * Paging is 1-based, and a refresh always restarts from this page.
     */
    private static final int PAGE_START = 1;
    /**
     * Rows requested per page; a result shorter than this is treated as the last page.
     */
    private static final int PAGE_ITEM_COUNT = 20;
    private int currentPage = PAGE_START;
    /**
     * Set once a request is sent and cleared by the records observer, so at most one page request
     * is in flight.
     */
    private boolean isLoading = false;
    /**
     * Records a refresh requested while a request was in flight, so the observer can replay it
     * once that request returns.
     */
    private boolean reloadPending = false;


    private LRecyclerView mRecyclerView = null;
    private BonusRecordAdapter bonusRecordAdapter;
    private LinearLayoutManager layoutManager;

    private TextView tvReceiveCount;
    private TextView tvSendCount;

    private ChatViewModel chatViewModel;

    //无网络
    private View mNoNetWorkView;
    //空数据
    private View mEmptyView;

    private TextView recordTimeTv;
    private LinearLayout recordTimeLl;
    private long timestamp;


    /**
     * Returns early without a view model or while loading; in the busy case a refresh only sets
     * reloadPending, and the |= keeps an earlier true, so a refresh arriving during a load-more is
     * still run once the load-more returns.
     */
    private void load(boolean refresh, boolean animate) {
        if (chatViewModel == null || isLoading) {
            reloadPending |= refresh && isLoading;
            return;
        }
        // A refresh re-enables the load-more footer and resets the page, so the observer will
        // replace the rows rather than append them.
        if (refresh) {
            mRecyclerView.setNoMore(false);
            currentPage = PAGE_START;
        }
        // The month timestamp goes with every page request, so changing it needs a refresh to
        // restart paging.
        chatViewModel.getBigGiftRecord(mContext, currentPage, PAGE_ITEM_COUNT, timestamp, animate);
        isLoading = true;
    }

    @Override
    public Object layout() {
        return R.layout.acitivity_bonus_record;
    }

    @Override
    public void initViews(View rootView) {
        getTitleBarHelper().setTitle("福袋记录");
        tvReceiveCount = rootView.findViewById(R.id.tvReceiveCount);
        tvSendCount = rootView.findViewById(R.id.tvSendCount);

        mRecyclerView = rootView.findViewById(R.id.mSearchList);
        mEmptyView = rootView.findViewById(R.id.mEmptyView);
        mNoNetWorkView = rootView.findViewById(R.id.mNoNetWorkView);
        mNoNetWorkView.setOnClickListener(v -> {
            netCheck();
        });

        //init adapter
        bonusRecordAdapter = new BonusRecordAdapter(mContext);
        mRecyclerView.setAdapter(new LRecyclerViewAdapter(bonusRecordAdapter));

        //init layoutManager
        layoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setRefreshProgressStyle(23);
        mRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        mRecyclerView.addItemDecoration(new LinearDivider(mContext, 1, 2, Color.parseColor("#f5f6fa")));
        mRecyclerView.setLoadingMoreProgressStyle(22);
        mRecyclerView.setHeaderViewColor(R.color.colorAccent, R.color.dark, android.R.color.white);
        mRecyclerView.setFooterViewColor(R.color.colorAccent, R.color.dark, android.R.color.white);
        mRecyclerView.setFooterViewHint("拼命加载中", "已经到底啦~", "网络不给力啊，点击再试一次吧");
        mRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                load(true, false);
            }
        });
        mRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                load(false, false);
            }
        });

        // Starts from the first day of the current month at the current time of day, in seconds;
        // at 14:30 on the 15th this gives the 1st at 14:30.
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.MONTH, 0);
        cal.set(Calendar.DAY_OF_MONTH, 1);
        timestamp = cal.getTimeInMillis() / 1000;

        recordTimeLl = findViewById(R.id.recordTimeLl);
        recordTimeTv = findViewById(R.id.recordTimeTv);
        recordTimeTv.setText(DateUtil.getCurrentDate(DateUtil.YYYY_MM));
        recordTimeLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PickerDialogUtil.showRecordTimeDialog(mContext, DateUtil.getCurrentDate(DateUtil.YYYY_MM), new Callback<Date>() {
                    @Override
                    @SuppressLint("SimpleDateFormat")
                    public void callback(Date date, Integer position) {
                        SimpleDateFormat format = new SimpleDateFormat("yyyy年  MM月");
                        recordTimeTv.setText(format.format(date));
                        // The picked month becomes the new timestamp in seconds, and paging
                        // restarts from page 1 with the loading animation.
                        timestamp = date.getTime() / 1000;
                        load(true, true);
                    }
                });

            }
        });
    }

    /**
     * Without a network it shows the no-network view (tapping it calls this again); otherwise it
     * asks for the totals and reloads page 1.
     */
    private void netCheck() {
        if (!NetworkUtils.isNetAvailable(mContext)) {
            mEmptyView.setVisibility(View.GONE);
            mNoNetWorkView.setVisibility(View.VISIBLE);
            return;
        } else {
            mNoNetWorkView.setVisibility(View.GONE);
        }
        chatViewModel.getBigGiftTotal(mContext, false);
        load(true, true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume re-fetches the totals and reloads the first page.
        netCheck();
    }

    @Override
    public void loadData() {
        chatViewModel = new ViewModelProvider(this).get(ChatViewModel.class);

        chatViewModel.getBonusRecordObservable().observe(this, bonusRecordBeans -> {
            // Cleared first so that load() calls made below, or later, are not blocked.
            isLoading = false;
            // The pending refresh supersedes this result, so the rows are dropped and page 1 is
            // requested again.
            if (reloadPending) {
                reloadPending = false;
                load(true, false);
                return;
            }
            // A null result only stops the spinner; the rows and the page number stay as they
            // were.
            if (null == bonusRecordBeans) {
                mRecyclerView.refreshComplete(0);
                return;
            }

            // On page 1 an empty result shows the empty view and clears the old rows from the
            // adapter.
            if (currentPage == PAGE_START) {
                if (bonusRecordBeans.isEmpty()) {
                    mEmptyView.setVisibility(View.VISIBLE);
                    bonusRecordAdapter.setDataList(bonusRecordBeans);
                } else {
                    mEmptyView.setVisibility(View.GONE);
                    bonusRecordAdapter.setDataList(bonusRecordBeans);
                }
            } else {
                bonusRecordAdapter.addAll(bonusRecordBeans);
            }
            mRecyclerView.refreshComplete(0);
            // A full page advances the page for the next load-more, while a short one ends paging;
            // for example, 20 rows on page 1 make the next request page 2, but 7 rows show the
            // no-more footer.
            if (bonusRecordBeans.size() < PAGE_ITEM_COUNT) {
                mRecyclerView.setNoMore(true);
            } else {
                currentPage++;
            }
        });

        chatViewModel.getBonusTotalObservable().observe(this, new Observer<BonusTotalBean>() {
            @Override
            public void onChanged(BonusTotalBean totalBean) {
                // Both totals go through the same big-number formatter, with received prefixed by
                // plus and sent by minus.
                tvReceiveCount.setText("+" + ToolNumberFormatBigNum.getTenThousandOfANumber(totalBean.getIncomeCount()));
                tvSendCount.setText("-" + ToolNumberFormatBigNum.getTenThousandOfANumber(totalBean.getPayCount()));
            }
        });
    }

}
