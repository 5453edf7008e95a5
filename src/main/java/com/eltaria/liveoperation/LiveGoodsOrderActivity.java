/*
 * Shows the paged list of goods orders for one live session, picked by the liveId intent extra,
 * under a header that holds the brokerage sum and the order count. loadData fetches page 1 and the
 * load-more listener fetches each following page. Both go through getGoodOrders, whose callbacks
 * run on the main thread and either replace or append the adapter rows. The page counter and the
 * isFlowInfoLoading flag are shared by these paths. A collapsing app bar cross-fades two title
 * bars, and onResume swaps in a no-network view when the device is offline.
 */
package com.eltaria.liveoperation;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.android.material.appbar.AppBarLayout;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.live.net.ILiveApi;
import com.eltaria.net.NetworkUtils;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.AppToast;
import com.eltaria.util.ToolsUtils;
import com.eltaria.util.log.LogUtil;
import com.eltaria.widget.recyclerview.LinearDivider;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * app 电商 查看所有商品订单
 */
@Route(path = "/app/LiveGoodsOrderActivity")
public class LiveGoodsOrderActivity extends BaseActivity implements View.OnClickListener, AppBarLayout.OnOffsetChangedListener {
    /**
     * Page size passed to fetchGoodOrders on every request, whichever page is asked for.
     */
    private static final int MAX_PAGENUM = 20;
    private TextView brokerageCountTV, incomeWithdrawTv, orderNumTv;
    private LRecyclerView mRecyclerView = null;
    private LinearLayoutManager layoutManager;
    private LiveGoodsOrderAdapter goodsOrderAdapter;
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;
    /**
     * 1-based page index. loadData resets it to 1, and each load-more raises it by one before
     * fetching, so after two load-mores it is 3.
     */
    private int page = 1;
    private String liveId = "";
    /**
     * Guards against overlapping load-more requests. It is cleared when a request succeeds or
     * fails.
     */
    private boolean isFlowInfoLoading;
    private View mNoNetWorkView;
    private View mEmptyView;
    private OnLoadMoreListener loadMoreListener = new OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            // The flag check drops a second footer trigger while an earlier request is still
            // pending, so the same page is not counted twice.
            if(!isFlowInfoLoading){
                page++;
                getGoodOrders(page);
                isFlowInfoLoading = true;
            }
        }
    };

    @Override
    public void loadData() {
        // TextUtils.isEmpty covers both null and "", so an absent extra also closes the screen
        // instead of sending a query.
        if(TextUtils.isEmpty(liveId)){
            onBackPressed();
            return;
        }
        // Skipped while a load-more is pending. Otherwise it restarts from page 1 and clears the
        // no-more footer state, so paging can run again after an earlier end was reached.
        if (!isFlowInfoLoading) {
            page = 1;
            mRecyclerView.setNoMore(false);
            getGoodOrders(page);
        }
    }

    @Override
    public Object layout() {
        return R.layout.activity_live_goods_order;
    }

    @Override
    public void initViews(View rootView) {
        setStatusBar(true, 0);
        getTitleBarHelper().hideTitleBar();
        findViewById(R.id.backIV).setOnClickListener(this);
        findViewById(R.id.backIV02).setOnClickListener(this);

        brokerageCountTV = (TextView) rootView.findViewById(R.id.brokerageCountTV);
        incomeWithdrawTv = (TextView) rootView.findViewById(R.id.incomeWithdrawTv);
        orderNumTv = (TextView) rootView.findViewById(R.id.orderNumTv);
        mRecyclerView = (LRecyclerView) rootView.findViewById(R.id.mSearchList);
        mEmptyView = rootView.findViewById(R.id.mEmptyView);
        mNoNetWorkView = rootView.findViewById(R.id.mNoNetWorkView);
        // Tapping the no-network view retries through loadData, which means from page 1.
        mNoNetWorkView.setOnClickListener(v -> loadData());
        goodsOrderAdapter = new LiveGoodsOrderAdapter(mContext);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(goodsOrderAdapter);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        layoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setRefreshProgressStyle(23);
        mRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);


        mRecyclerView.addItemDecoration(new LinearDivider(mContext, 1, 1, Color.parseColor("#f5f5f5")));
        mRecyclerView.setLoadingMoreProgressStyle(22);
        mRecyclerView.setLoadMoreEnabled(true);
        mRecyclerView.setHeaderViewColor(R.color.colorAccent, R.color.dark,android.R.color.white);
        mRecyclerView.setFooterViewColor(R.color.colorAccent, R.color.dark,android.R.color.white);
        mRecyclerView.setFooterViewHint("拼命加载中","已经到底啦~","网络不给力啊，点击再试一次吧");
        // Pull-to-refresh is off, so page 1 is only requested through loadData.
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setOnLoadMoreListener(loadMoreListener);
        ((AppBarLayout)rootView.findViewById(R.id.scrollAppbar)).addOnOffsetChangedListener(this);
        // Opens the withdraw screen by its route path, passing no extras.
        incomeWithdrawTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/app/IncomeWithdrawActivity")
                        .navigation(mContext);
            }
        });
    }

    @Override
    public void initParams() {
        super.initParams();
        // loadData relies on this value. getStringExtra yields null when the extra is absent.
        liveId = getIntent().getStringExtra("liveId");
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.backIV:
            case R.id.backIV02:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    /**
     * Fetches one page on an IO thread and handles the reply on the main thread. On success, every
     * response updates the header first. Then page 1 with rows replaces the adapter data, later
     * pages with rows are appended, an empty page 1 shows the empty view and clears the rows, and
     * an empty later page marks the list as having no more. refreshComplete receives the row count
     * in each case.
     */
    private void getGoodOrders(int loadPage) {
        RetrofitManager.getRetrofit()
                .create(ILiveApi.class)
                .fetchGoodOrders(liveId, loadPage, MAX_PAGENUM)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<LiveGoodsOrderBean>(mContext) {
                    @Override
                    public void onSuccess(LiveGoodsOrderBean liveGoodsOrderBean) {
                        if(liveGoodsOrderBean ==null){
                            return;
                        }
                        // Header values are taken from every response, later pages included. total
                        // fills the %d in the count text, so 35 gives 共35笔提交.
                        brokerageCountTV.setText(ToolsUtils.changeF2Y(liveGoodsOrderBean.brokerage));
                        orderNumTv.setText(String.format("共%d笔提交",liveGoodsOrderBean.total));

                        isFlowInfoLoading = false;
                        List<LiveGoodsOrderBean.Listsbean> list = liveGoodsOrderBean.lists;
                        if (list == null || list.size() == 0) {
                            if (loadPage == 1) {
                                mEmptyView.setVisibility(View.VISIBLE);
                                goodsOrderAdapter.clear();
                                mRecyclerView.refreshComplete(0);
                                mLRecyclerViewAdapter.notifyDataSetChanged();
                            }else{
                                // An empty page after the first means the end was reached, and the
                                // footer switches to its no-more hint.
                                mRecyclerView.setNoMore(true);
                            }
                            mRecyclerView.refreshComplete(0);
                            return;
                        }
                        mEmptyView.setVisibility(View.GONE);
                        if (loadPage == 1) {
                            //最新数据
                            goodsOrderAdapter.setDataList(liveGoodsOrderBean.lists);
                        } else {
                            goodsOrderAdapter.addAll(liveGoodsOrderBean.lists);
                        }
                        // The count passed here, such as 20 for a full page, ends the footer's
                        // loading state.
                        mRecyclerView.refreshComplete(liveGoodsOrderBean.lists.size());
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int causeCode, String msg) throws Exception {
                        // Any failure dismisses the progress dialog, releases the loading flag and
                        // ends the footer loading. Only a positive cause code shows msg as a
                        // toast, and that same condition is returned to ThrowableConsumer.
                        ProgressDialog.cancel();
                        isFlowInfoLoading = false;
                        mRecyclerView.refreshComplete(0);
                        if (causeCode > 0) {
                            AppToast.showShortText(LiveGoodsOrderActivity.this.mContext, msg);
                        }
                        return causeCode > 0;
                    }
                });
    }

    /**
     * Last app bar offset handled, used to skip repeated callbacks with the same value. The first
     * callback runs unless its offset equals this initial value.
     */
    private int scrollOffset = 4444;
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        if (i != scrollOffset) {
            scrollOffset = i;
            LogUtil.d("onOffsetChanged i: " + i + " appbarTotalRange: " + appBarLayout.getTotalScrollRange());
            FrameLayout titleBarFl = (FrameLayout) findViewById(R.id.titleBarFl);
            FrameLayout titleBarFl02 = (FrameLayout) findViewById(R.id.titleBarFl02);
            titleBarFl.setVisibility(View.VISIBLE);
            titleBarFl02.setVisibility(View.VISIBLE);
            // Alpha changes linearly with how far the bar has collapsed. With a total range of 200
            // and i = -50, titleBarFl gets 0.75 and titleBarFl02 gets 0.25. Fully expanded (i = 0)
            // hides titleBarFl02, and fully collapsed (i = -200) hides titleBarFl.
            titleBarFl.setAlpha(1 - Math.abs(i) * 1.0f / appBarLayout.getTotalScrollRange());
            titleBarFl02.setAlpha(Math.abs(i) * 1.0f / appBarLayout.getTotalScrollRange());
            if (titleBarFl02.getAlpha() == 0) {
                titleBarFl02.setVisibility(View.GONE);
            }
            if (titleBarFl.getAlpha() == 0) {
                titleBarFl.setVisibility(View.GONE);
            }
        }
    }

    //页面统计 start
    @Override
    public void onPause() {
        super.onPause();
        // Page event with its own key, separate from the resume event; both are tagged with the
        // inherited pageId.
        MobAgentUtils.addPageAgent(mContext, "xqd_h5_lleftpage_live_sku_unit_details", pageId);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobAgentUtils.addPageAgent(mContext, "xqd_h5_page_live_sku_unit_details", pageId);
        // Checked on every resume. When offline, the no-network view takes the place of the empty
        // view, but no reload is started here.
        if (!NetworkUtils.isNetAvailable(mContext)) {
            mEmptyView.setVisibility(View.GONE);
            mNoNetWorkView.setVisibility(View.VISIBLE);
        } else {
            mNoNetWorkView.setVisibility(View.GONE);
        }
    }
    //页面统计 end
}
