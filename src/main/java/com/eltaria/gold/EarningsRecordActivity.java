/*
 * Shows a paged list of earnings records for one month, 20 per page, with pull-to-refresh,
 * load-more and a month picker. The initial load, the refresh, the load-more and the picker
 * callback all call getWithdrawalsEarningsRecordData with the shared fields page and timestamp. A
 * single observer on getWithdrawalsEarningsRecordList decides whether to replace or append. It
 * reads page at the moment the response arrives, so every caller must set page before it sends the
 * request. An empty first page swaps the list for the empty view.
 */
package com.eltaria.gold;

import android.annotation.SuppressLint;
import android.util.Pair;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.cyteno.dialog.picker.Callback;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.gold.adapter.EarningsRecordAdapter;
import com.eltaria.gold.bean.EarningsRecordBean;
import com.eltaria.gold.datasource.GoldViewModel;
import com.eltaria.matchmaking.PickerDialogUtil;
import com.eltaria.util.DateUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

@Route(path = "/app/EarningsRecordActivity")
public class EarningsRecordActivity extends BaseActivity {

    private RecyclerView earningsRecordRv;
    private LinearLayout mEmptyView;
    private SmartRefreshLayout srl;
    private TextView earnCoinsTv;
    private GoldViewModel goldViewModel;
    private EarningsRecordAdapter earningsRecordAdapter;

    /**
     * Month start in seconds since the epoch, sent as "monthTime". It begins in the current month
     * and is replaced when the user picks a month.
     */
    private long timestamp;
    /**
     * One-based page index. Refresh and month change reset it to 1, and load-more increments it
     * before requesting.
     */
    private int page = 1;

    private LinearLayout recordTimeLl;
    private TextView recordTimeTv;

    @Override
    public Object layout() {
        return R.layout.activity_earnings_record;
    }

    @Override
    public void loadData() {
    }

    @Override
    public void initViews(View view) {
        getTitleBarHelper().setTitle("收益记录");
        goldViewModel = new ViewModelProvider(this, new GoldViewModel.Factory(getApplication())).get(GoldViewModel.class);
        earningsRecordRv = findViewById(R.id.earningsRecordRv);
        srl = findViewById(R.id.srl);
        mEmptyView = findViewById(R.id.mEmptyView);
        earnCoinsTv = findViewById(R.id.earnCoinsTv);
        earningsRecordAdapter = new EarningsRecordAdapter(mContext);
        earningsRecordRv.setLayoutManager(new LinearLayoutManager(mContext));
        earningsRecordRv.setAdapter(earningsRecordAdapter);

        // Only the day of month is set to 1, so the hour, minute and second stay at the current
        // time. For example, day 15 at 14:30 becomes day 1 at 14:30, then is divided by 1000 to
        // give seconds.
        Calendar c = Calendar.getInstance();
        //本月第一天
        c.add(Calendar.MONTH, 0);
        c.set(Calendar.DAY_OF_MONTH, 1);
        timestamp = c.getTimeInMillis() / 1000;

        // The first page is requested here because loadData does nothing.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("page", 1);
        params.put("number", 20);
        params.put("monthTime", timestamp);
        goldViewModel.getWithdrawalsEarningsRecordData(mContext, params);

        srl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // page is reset before the request so the observer treats the response as a
                // replacement rather than an append.
                page = 1;
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("page", 1);
                params.put("number", 20);
                params.put("monthTime", timestamp);
                goldViewModel.getWithdrawalsEarningsRecordData(mContext, params);

            }
        });
        srl.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                Map<String, Object> params = new HashMap<String, Object>();
                // page goes from 1 to 2 on the first load-more. The observer later reads this same
                // field to choose between append and replace.
                page++;
                params.put("page", page);
                params.put("number", 20);
                params.put("monthTime", timestamp);
                goldViewModel.getWithdrawalsEarningsRecordData(mContext, params);
            }
        });


        goldViewModel.getWithdrawalsEarningsRecordList().observe(this, new Observer<EarningsRecordBean>() {
            @Override
            public void onChanged(EarningsRecordBean earningsRecordData) {
                // A non-empty result shows the list. Page 1 replaces the adapter data and later
                // pages append to it.
                if (earningsRecordData.getLists().size() > 0) {
                    srl.setVisibility(View.VISIBLE);
                    mEmptyView.setVisibility(View.GONE);
                    if (page == 1) {
                        srl.finishRefresh();
                        earningsRecordAdapter.setDataList(earningsRecordData.getLists());
                    } else {
                        srl.finishLoadMore();
                        earningsRecordAdapter.addAll(earningsRecordData.getLists());
                    }
                } else {
                    // An empty first page hides the list and shows the empty view. An empty later
                    // page leaves the rows already loaded in place.
                    if (page == 1) {
                        srl.setVisibility(View.GONE);
                        mEmptyView.setVisibility(View.VISIBLE);
                    }
                }
                // Stops the refresh or load-more indicator in every case, including empty results,
                // so the spinner never stays stuck. Non-empty results reach this call a second
                // time.
                if (page == 1) {
                    srl.finishRefresh();
                } else {
                    srl.finishLoadMore();
                }

            }
        });

        // Tapping earnCoinsTv just closes this screen.
        earnCoinsTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        recordTimeLl = findViewById(R.id.recordTimeLl);
        recordTimeTv = findViewById(R.id.recordTimeTv);
        // Starts the label at the current month in DateUtil's YYYY_MM format. It matches the month
        // that timestamp was built from.
        recordTimeTv.setText(DateUtil.getCurrentDate(DateUtil.YYYY_MM));
        recordTimeLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logs the picker opening with the page name as an extra pair.
                MobAgentUtils.addAgent(mContext,"xqd_record_screen",new Pair<>("pagename","收益记录"));
                PickerDialogUtil.showRecordTimeDialog(mContext, DateUtil.getCurrentDate(DateUtil.YYYY_MM), new Callback<Date>() {
                    @Override
                    @SuppressLint("SimpleDateFormat")
                    public void callback(Date date, Integer num) {
                        MobAgentUtils.addAgent(mContext,"xqd_record_screen_sure",new Pair<>("pagename","收益记录"));

                        // The label uses its own year-and-month pattern here rather than
                        // DateUtil's.
                        recordTimeTv.setText(new SimpleDateFormat("yyyy年  MM月").format(date));

                        // Takes the picked Date as returned, converted to seconds. This code does
                        // not move it to the first of the month.
                        timestamp = date.getTime() / 1000;
                        // Resets page before the request so the new month's results replace the
                        // old list.
                        page = 1;
                        Map<String, Object> params = new HashMap<String, Object>();
                        params.put("page", 1);
                        params.put("number", 20);
                        params.put("monthTime", timestamp);
                        goldViewModel.getWithdrawalsEarningsRecordData(mContext, params);
                    }
                });
            }
        });
    }
}
