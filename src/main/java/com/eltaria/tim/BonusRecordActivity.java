/*
 * Shows a month's bonus records as a paged, pull-to-refresh list, with received and sent totals
 * above it. onResume and a tap on the no-network view both run netCheck, which requests the totals
 * and a first-page refresh. Pull-to-refresh, load-more and the month picker all go through load,
 * which asks ChatViewModel for one page. The two observers registered in loadData handle the
 * replies: one fills or extends the list and advances currentPage, the other writes the totals.
 * netCheck uses chatViewModel without a null check, so loadData must run before it.
 */
package com.eltaria.tim;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.util.Pair;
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
import com.tencent.bean.BonusRecordBean;
import com.tencent.bean.BonusTotalBean;
import com.eltaria.base.common.MobAgentUtils;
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
import java.util.List;

@SuppressLint("SimpleDateFormat")
@Route(path = "/tim/BonusRecordActivity")
public class BonusRecordActivity extends BaseActivity {

    private ChatViewModel chatViewModel;

    private TextView tvReceiveCount, tvSendCount;

    private BonusRecordAdapter bonusRecordAdapter;

    /**
     * Page number the next request will send. It is reset to PAGE_START on refresh and advanced
     * only after a full page arrives, so a failed or short reply leaves it unchanged.
     */
    private int currentPage = 1;

    private final static int PAGE_START = 1;

    private final static int PAGE_ITEM_COUNT = 20;

    /**
     * Start of the selected month in epoch seconds, passed with every record request. Only the day
     * is forced to 1, so the initial value keeps the current time of day.
     */
    private long timestamp;

    private LRecyclerView mRecyclerView = null;
    private View mEmptyView, mNoNetWorkView;
    private LinearLayoutManager layoutManager;
    private boolean isLoading;
    /**
     * Records that a refresh was asked for while a request was pending. The record observer
     * replays that refresh and discards the stale reply.
     */
    private boolean reloadPending;

    /**
     * A refresh also clears the no-more footer state before page 1 is requested. For example, if
     * page 3 is pending when the user picks another month, only reloadPending is set. Page 3's
     * reply is then dropped and a page-1 request for the new month follows.
     */
    private void load(boolean refresh, boolean showDialog) {
        // The isLoading flag drops any load-more request made while one is still pending, and
        // holds back a refresh until the pending result arrives; it is cleared only when the
        // record observer fires.
        reloadPending |= refresh && isLoading;
        // Calls made before loadData creates the view model do nothing.
        if (chatViewModel != null && !isLoading) {
            if (refresh) {
                mRecyclerView.setNoMore(false);
                currentPage = PAGE_START;
            }
            chatViewModel.getBonusRecord(mContext, currentPage, PAGE_ITEM_COUNT, timestamp, showDialog);
            isLoading = true;
        }
    }


    @Override
    public void initViews(View rootView) {
        getTitleBarHelper().setTitle("红包记录");
        tvReceiveCount = rootView.findViewById(R.id.tvReceiveCount);
        tvSendCount = rootView.findViewById(R.id.tvSendCount);
        mRecyclerView = rootView.findViewById(R.id.mSearchList);
        mEmptyView = rootView.findViewById(R.id.mEmptyView);
        mNoNetWorkView = rootView.findViewById(R.id.mNoNetWorkView);
        mNoNetWorkView.setOnClickListener(v -> netCheck());
        bonusRecordAdapter = new BonusRecordAdapter(mContext);
        LRecyclerViewAdapter lRecyclerViewAdapter = new LRecyclerViewAdapter(bonusRecordAdapter);
        mRecyclerView.setAdapter(lRecyclerViewAdapter);

        layoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(layoutManager);
        //设置下拉刷新还是加载输样式
        mRecyclerView.setRefreshProgressStyle(23);
        //设置箭头图标
        mRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        //增加分割线
        mRecyclerView.addItemDecoration(new LinearDivider(mContext, LinearLayoutManager.VERTICAL, 2, Color.parseColor("#f5f6fa")));
        mRecyclerView.setLoadingMoreProgressStyle(22);
        mRecyclerView.setHeaderViewColor(R.color.colorAccent, R.color.dark, android.R.color.white);
        mRecyclerView.setFooterViewColor(R.color.colorAccent, R.color.dark, android.R.color.white);
        mRecyclerView.setFooterViewHint("拼命加载中", "已经到底啦~", "网络不给力啊，点击再试一次吧");
        //下拉刷新和加载更多事件
        mRecyclerView.setOnRefreshListener(() -> load(true, false));
        mRecyclerView.setOnLoadMoreListener(() -> load(false, false));
        // Adding zero months leaves the date unchanged. Setting DATE to 1 moves it to the first of
        // the current month, and dividing by 1000 turns milliseconds into the seconds the request
        // expects.
        final Calendar ca = Calendar.getInstance();
        ca.add(Calendar.MONTH, 0);
        ca.set(Calendar.DATE, 1);
        timestamp = ca.getTimeInMillis() / 1000;

        recordTimeLl = findViewById(R.id.recordTimeLl);
        recordTimeTv = findViewById(R.id.recordTimeTv);
        recordTimeTv.setText(DateUtil.getCurrentDate(DateUtil.YYYY_MM));

        recordTimeLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MobAgentUtils.addAgent(mContext, "xqd_record_screen", new Pair<String, String>("pagename", "红包记录"));

                PickerDialogUtil.showRecordTimeDialog(mContext,
                        DateUtil.getCurrentDate(DateUtil.YYYY_MM),
                        new Callback<Date>() {
                            @Override
                            public void callback(Date date, Integer id) {
                                MobAgentUtils.addAgent(mContext, "xqd_record_screen_sure", new Pair<String, String>("pagename", "红包记录"));
                                recordTimeTv.setText(new SimpleDateFormat("yyyy年  MM月").format(date));
                                // The picked date becomes the new month filter in seconds. The
                                // refresh then shows the loading dialog, unlike a pull-to-refresh.
                                timestamp = date.getTime() / 1000;
                                load(true, true);
                            }
                        });
            }
        });
    }


    private TextView recordTimeTv;
    private LinearLayout recordTimeLl;

    @Override
    public Object layout() {
        return R.layout.acitivity_bonus_record;
    }

    @Override
    public void loadData() {
        chatViewModel = new ViewModelProvider(this).get(ChatViewModel.class);
        //observe
        chatViewModel.getBonusRecordObservable().observe(this, new Observer<List<BonusRecordBean>>() {
            @Override
            public void onChanged(List<BonusRecordBean> bonusBeans) {
                // This is cleared first so that the replayed load below is not dropped as a
                // duplicate.
                isLoading = false;
                // A reply that arrives while a refresh is pending belongs to an old page or month.
                // It is ignored, and a fresh page-1 load is started instead.
                if (reloadPending) {
                    reloadPending = false;
                    load(true, false);
                    return;
                }
                // A null reply stops the refresh indicator and leaves the list and currentPage as
                // they were, so the next load asks for the same page again.
                if (bonusBeans == null) {
                    mRecyclerView.refreshComplete(0);
                    return;
                }
                // The first page replaces the list, or swaps in the empty view when it has no
                // items. Later pages are appended.
                if (currentPage == PAGE_START) {
                    if (bonusBeans.isEmpty()) {
                        mRecyclerView.setVisibility(View.GONE);
                        mEmptyView.setVisibility(View.VISIBLE);
                    } else {
                        mEmptyView.setVisibility(View.GONE);
                        mRecyclerView.setVisibility(View.VISIBLE);
                        bonusRecordAdapter.setDataList(bonusBeans);
                    }
                } else {
                    bonusRecordAdapter.addAll(bonusBeans);
                }
                mRecyclerView.refreshComplete(0);
                // A page shorter than PAGE_ITEM_COUNT ends paging. For example, 20 items move
                // currentPage from 2 to 3, while 13 items set no-more. A final page of exactly 20
                // costs one more request, which comes back short.
                if (bonusBeans.size() < PAGE_ITEM_COUNT) {
                    mRecyclerView.setNoMore(true);
                } else {
                    currentPage++;
                }
            }
        });

        chatViewModel.getBonusTotalObservable().observe(this, new Observer<BonusTotalBean>() {
            @Override
            public void onChanged(BonusTotalBean bonusTotalBean) {
                // Totals are shown with a plus sign for income and a minus sign for payments.
                tvReceiveCount.setText(String.format("+%s", ToolNumberFormatBigNum.pointsFormatNum(bonusTotalBean.getIncomeCount())));
                tvSendCount.setText(String.format("-%s", ToolNumberFormatBigNum.pointsFormatNum(bonusTotalBean.getPayCount())));
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        netCheck();
    }

    /**
     * Without a network, the no-network view replaces the empty view and nothing is requested.
     * Otherwise the totals are refetched and the list restarts at page 1 for the current month.
     * This happens on every resume.
     */
    private void netCheck() {
        if (!NetworkUtils.isNetAvailable(mContext)) {
            mEmptyView.setVisibility(View.GONE);
            mNoNetWorkView.setVisibility(View.VISIBLE);
        } else {
            mNoNetWorkView.setVisibility(View.GONE);
            chatViewModel.getBonusTotal(mContext, false);
            load(true, true);
        }
    }
}
