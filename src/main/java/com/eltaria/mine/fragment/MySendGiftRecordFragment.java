/*
 * Lists the gifts the user has sent in one chosen month, fetched 20 records at a time. initViews
 * sets the starting month, connects load-more to the fetch and opens a month picker on tap, and
 * loadData triggers the first request. fetchGiftRecordData uses the shared page and timestamp
 * fields and advances page after each non-empty result. A month choice resets page and the
 * no-more-data flag and fetches again, so the list holds a single month.
 */
package com.eltaria.mine.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyteno.dialog.picker.Callback;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.common.net.IAppApi;
import com.eltaria.matchmaking.PickerDialogUtil;
import com.eltaria.mine.adapter.GiftRecordAdapter;
import com.eltaria.mine.entity.GiftRecordEntity;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;
import com.eltaria.util.DateUtil;
import com.eltaria.util.DialogV6800Manage;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

/**
 * 我的送礼记录
 */
public class MySendGiftRecordFragment extends BaseFragment {

    /**
     * The next page to request, counting from 1. It grows only when a page returns rows, and 1
     * makes the success handler replace the adapter's data.
     */
    int page = 1;

    SmartRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    GiftRecordAdapter adapter;
    TextView tvContent;
    View emptyView;
    private LinearLayout recordTimeLl;
    private TextView recordTimeTv;
    private LinearLayout privacySetLl;

    /**
     * The start of the selected month in epoch seconds, sent with every request. It is set in
     * initViews and changed by the month picker.
     */
    private long timestamp;


    private void fetchGiftRecordData() {

        // Requests page `page` of the sent records, 20 per page, for the month in timestamp. The
        // call runs on an IO thread and the result is handled on the main thread.
        RetrofitManager.getRetrofit().create(IAppApi.class)
                .getSendGiftRecord(page, 20, timestamp)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<GiftRecordEntity>(mContext) {
                    @Override
                    public void onSuccess(GiftRecordEntity entity) throws Exception {
                        super.onSuccess(entity);
                        // First load, load-more and month change all end here, so both indicators
                        // are closed on every result.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        if (entity.list.size() > 0) {
                            emptyView.setVisibility(View.GONE);
                            refreshLayout.setVisibility(View.VISIBLE);
                            // Page 1 replaces the rows, which drops another month's data, and
                            // later pages append. Two successful loads leave page at 3.
                            if (page == 1) {
                                adapter.setDataList(entity.list);
                            } else {
                                adapter.addAll(entity.list);
                            }
                            page++;
                        } else {
                            // An empty first page switches to the empty view. An empty later page
                            // sets no-more-data, so load-more stops asking.
                            if (page == 1) {
                                emptyView.setVisibility(View.VISIBLE);
                                refreshLayout.setVisibility(View.GONE);
                            } else {
                                refreshLayout.setNoMoreData(true);
                            }
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        // The indicators are also closed on failure so no spinner stays visible.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        // A message is shown only for a positive code, and the method returns true
                        // either way.
                        if (code > 0) {
                            AppToast.showCustomText1(mContext, msg);
                        }
                        return true;
                    }
                });
    }

    public MySendGiftRecordFragment() {
    }

    public static MySendGiftRecordFragment newInstance() {
        // An empty Bundle is attached as the fragment's arguments.
        Bundle args = new Bundle();
        MySendGiftRecordFragment fragment = new MySendGiftRecordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Object layout() {
        return R.layout.fragment_my_send_gift_record;
    }

    @Override
    public void initViews(View view) {
        getTitleBarHelper().hideTitleBar();
        refreshLayout = view.findViewById(R.id.refreshLayout);
        recyclerView = view.findViewById(R.id.recyclerView);
        emptyView = view.findViewById(R.id.emptyView);
        tvContent = view.findViewById(R.id.tvContent);
        tvContent.setText("暂时还没有送礼记录哦~");

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new GiftRecordAdapter(mContext);
        // true makes the shared adapter show the records as sent gifts, where the received screen
        // passes false.
        adapter.setSendGift(true);
        recyclerView.setAdapter(adapter);

        // With refresh disabled, pages after the first are requested only by load-more.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                fetchGiftRecordData();
            }
        });

        // Takes the current time with the day of the month set to 1 and divides by 1000 for
        // seconds. For example, 1700000000999 ms gives 1700000000.
        Calendar calendar_begin = Calendar.getInstance();
        calendar_begin.add(Calendar.MONTH, 0);
        calendar_begin.set(Calendar.DAY_OF_MONTH, 1);
        timestamp = calendar_begin.getTimeInMillis() / 1000L;

        recordTimeLl = view.findViewById(R.id.recordTimeLl);
        recordTimeTv = view.findViewById(R.id.recordTimeTv);
        // The label starts on the current month, consistent with the initial timestamp.
        recordTimeTv.setText(DateUtil.getCurrentDate(DateUtil.YYYY_MM_V2));
        recordTimeLl.setOnClickListener(clickedView -> {

            // Logs an analytics event when the month picker opens.
            MobAgentUtils.addAgent(mContext, "xqd_record_screen", new Pair<>("pagename", "我的送礼记录"));

            PickerDialogUtil.showRecordTimeDialog(mContext, DateUtil.getCurrentDate(DateUtil.YYYY_MM), new Callback<Date>() {
                @SuppressLint("SimpleDateFormat")
                @Override
                public void callback(Date date, Integer position) {

                    MobAgentUtils.addAgent(mContext, "xqd_record_screen_sure", new Pair<>("pagename", "我的送礼记录"));

                    // The label shows the picked year and month, and the timestamp becomes the
                    // picked date in seconds.
                    final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月");
                    String licenseTime = simpleDateFormat.format(date);
                    recordTimeTv.setText(licenseTime);
                    timestamp = date.getTime() / 1000L;

                    // page is reset first so the result replaces the list. The no-more flag is
                    // cleared so load-more works again, and only then is the fetch started.
                    page = 1;
                    refreshLayout.setNoMoreData(false);
                    fetchGiftRecordData();
                }
            });
        });
        privacySetLl = view.findViewById(R.id.privacySetLl);
        privacySetLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the gift-record privacy dialog.
                DialogV6800Manage.getInstance().showGiftRecordPrivacyDialog(mContext);
            }
        });
    }

    @Override
    public void loadData() {
        // The first request asks for page 1 of the month set in initViews.
        fetchGiftRecordData();
    }
}
