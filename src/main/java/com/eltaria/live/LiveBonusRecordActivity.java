/*
 * Shows a paged list of one live session's red-packet records with a formatted points total, and
 * opens a dialog with a record's detail entries when a row is tapped. loadData sends the first
 * fetchLiveBonusRecord request, and each pull-up on the footer asks for the next page. The shared
 * page counter decides whether a response replaces the adapter's list or extends it. Tapping a row
 * runs showBonusDetailDialog, which fetches detail page one and only then builds the dialog; the
 * dialog's own footer pages onward through fetchBonusDetailRecord, with the detailPage field
 * tracking the last page loaded. Every request runs on the io scheduler and delivers its result on
 * the main thread.
 */
package com.eltaria.live;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.cyteno.dialog.base.DismissController;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.base.OnViewFetcher;
import com.cyteno.dialog.common.ADialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.tencent.bean.LiveBonusDetailBean;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.live.adapter.BonusLiveListAdapter;
import com.eltaria.live.adapter.LiveBonusRecordAdapter;
import com.eltaria.live.bean.LiveBonusRecordBean;
import com.eltaria.live.net.ILiveApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.widget.listener.OnItemClickListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.DecimalFormat;

/**
 * 直播红包
 */
@Route(path = "/app/LiveBonusRecordActivity")
public class LiveBonusRecordActivity extends BaseActivity {

    RecyclerView          recyclerView;
    SmartRefreshLayout refreshLayout;
    TextView              coinsValueTv;
    /**
     * Read from the launching intent's "liveId" string extra (null if the extra is absent) and
     * sent unchanged with every record page request.
     */
    String liveId;
    /**
     * Next record page to request, starting at 1; while it is 1 a response replaces the adapter's
     * list, and after that responses are appended.
     */
    int                   page          = 1;
    /**
     * Page size sent with each record request.
     */
    int                   pageNum       = 20;
    /**
     * Last detail page loaded in the open dialog; set to 1 when a dialog opens and raised only
     * after a later page's response arrives.
     */
    int                   detailPage;
    LiveBonusRecordAdapter adapter;

    @Override public Object layout() {
        return R.layout.activity_live_bonus_record;
    }

    @Override public void initParams() {
        super.initParams();
        liveId = getIntent().getStringExtra("liveId");
    }

    @Override public void initViews(View view) {
        getTitleBarHelper().setTitle("直播红包记录");
        coinsValueTv = view.findViewById(R.id.coinsValueTv);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        recyclerView = view.findViewById(R.id.recyclerView);
        // Pull-down refresh is disabled, so the footer's load-more is the only way to request
        // further pages.
        refreshLayout.setEnableRefresh(false);
        adapter = new LiveBonusRecordAdapter(mContext);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                fetchLiveBonusRecord();
            }
        });

        adapter.setOnItemClickListener(new OnItemClickListener() {

            @Override public void onItemClick(View view, int position) {
                MobAgentUtils.addAgent(mContext,"xqd_mclive_data_redpacketlist_check");
                LiveBonusRecordBean.ListEntity listEntity = adapter.getDataList().get(position);
                // The clicked row's record id selects which detail is fetched and shown.
                showBonusDetailDialog(listEntity.id);
            }

        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics events mark entering and leaving this page, paired with the one sent in
        // onPause.
        MobAgentUtils.addAgent(mContext,"xqd_page_mclive_data_redpacketlist");
    }

    @Override public void onPause() {
        super.onPause();
        MobAgentUtils.addAgent(mContext,"xqd_leftpage_mclive_data_redpacketlist");
    }
    @Override public void loadData() {
        fetchLiveBonusRecord();
    }

    private void fetchLiveBonusRecord() {
        // The page value read at subscribe time is what is sent; it moves forward only inside
        // onSuccess, so overlapping pulls would ask for the same page.
        RetrofitManager.getRetrofit().create(ILiveApi.class).fetchLiveBonusRecord(liveId,page,pageNum)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<LiveBonusRecordBean>(mContext) {
                    @Override public void onSuccess(LiveBonusRecordBean liveBonusRecordBean) throws Exception {
                        super.onSuccess(liveBonusRecordBean);
                        // finishLoadMore runs before the null check so the footer never stays
                        // spinning on a null body; on network errors the ThrowableConsumer
                        // finishes the footer.
                        refreshLayout.finishLoadMore();
                        if(liveBonusRecordBean!=null) {
                            // Grouping separators and no decimals, e.g. a total of 1234567 shows
                            // as "1,234,567" in a locale that groups with commas.
                            DecimalFormat df   = new DecimalFormat("#,###");
                            String        rmb  = df.format(liveBonusRecordBean.pointTotal);
                            coinsValueTv.setText(rmb);
                            // A non-empty page fills or extends the list depending on page; an
                            // empty page switches the footer to no more data instead.
                            if(liveBonusRecordBean.list.size()>0) {
                                if (page == 1) {
                                    adapter.setDataList(liveBonusRecordBean.list);

                                } else {
                                    adapter.addAll(liveBonusRecordBean.list);
                                }
                            }else{
                                refreshLayout.setNoMoreData(true);
                            }
                            // Advances on every non-null response, empty or not; a null body
                            // leaves page unchanged, so the same page is requested again.
                            page++;
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        // Ends the footer in its failed state without touching page, so the next
                        // pull retries the same page.
                        refreshLayout.finishLoadMore(false);
                        return super.onErrorAll(code, msg);
                    }
                });
    }

    /**
     * Detail pages are always 20 items; success handling is left to the caller's consumer, errors
     * go to the shared ThrowableConsumer, which also finishes loadMoreLayout's footer when given.
     */
    final void fetchBonusDetailRecord(int id,int detailPage, JsonConsumer<LiveBonusDetailBean> jsonConsumer, RefreshLayout loadMoreLayout){
        // Only the given detailPage is sent; this method never changes the detailPage field,
        // leaving that to the caller's success handler.
        RetrofitManager.getRetrofit().create(ILiveApi.class).fetchLiveBonusDetailRecord(id,detailPage,20)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(jsonConsumer, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        // The first dialog fetch passes null because no footer exists yet, so only
                        // the base error handling runs.
                        if (loadMoreLayout != null) loadMoreLayout.finishLoadMore(false);
                        return super.onErrorAll(code, msg);
                    }
                });
    }

    private void showBonusDetailDialog(int id){
        // Each dialog starts from detail page one, whatever an earlier dialog had loaded.
        detailPage=1;
        fetchBonusDetailRecord(id,detailPage,new JsonConsumer<LiveBonusDetailBean>(mContext)  {
            @Override public void onSuccess(LiveBonusDetailBean bonusDetailBean) throws Exception {
                super.onSuccess(bonusDetailBean);
                // The dialog is built only after page one arrives, so a failed first request shows
                // no dialog at all.
                ADialog.newBuilder()
                        .with(mContext)
                        .layoutId(R.layout.dialog_live_bonus_detail_record)
                        .width(0.8f)
                        .gravity(Gravity.CENTER)
                        .viewFetcher(new OnViewFetcher() {
                                    @Override
                                    public void onFetcher(View contentView, final DismissController dismissController) {
                                        // These locals shadow the activity's fields of the same
                                        // names, so paging inside the dialog never touches the
                                        // main list.
                                        final SmartRefreshLayout refreshLayout=contentView.findViewById(R.id.refreshLayout);
                                        final TextView surplusNumTv=contentView.findViewById(R.id.surplusNumTv);
                                        final RecyclerView recyclerView=contentView.findViewById(R.id.recyclerView);
                                        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
                                        final BonusLiveListAdapter adapter=new BonusLiveListAdapter(mContext);
                                        recyclerView.setAdapter(adapter);

                                        // describe fills the summary text and the first page fills
                                        // the dialog's list.
                                        surplusNumTv.setText(bonusDetailBean.describe);
                                        adapter.setDataList(bonusDetailBean.list);
                                        refreshLayout.setEnableRefresh(false);
                                        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                                            @Override
                                            public void onLoadMore(@NonNull final RefreshLayout refreshLayout) {
                                                // detailPage is bumped only after a response, so a
                                                // failed request is retried on the next pull.
                                                fetchBonusDetailRecord(id,detailPage + 1,new JsonConsumer<LiveBonusDetailBean>(mContext)  {
                                                    @Override
                                                    public void onSuccess(LiveBonusDetailBean bonusDetailBean) throws Exception {
                                                        super.onSuccess(bonusDetailBean);
                                                        detailPage++;
                                                        // Only a non-empty page finishes the footer normally
                                                        // and is appended; an empty page switches the footer
                                                        // to no more data instead.
                                                        if (bonusDetailBean.list.size() > 0) {
                                                            refreshLayout.finishLoadMore();
                                                            adapter.addAll(bonusDetailBean.list);
                                                        }else{
                                                            refreshLayout.setNoMoreData(true);
                                                        }
                                                    }
                                                }, refreshLayout);
                                            }
                                        });

                                    }
                                })
                        .viewOnClickDismissListener(R.id.closeIv, new OnClickDismissListener() {
                                    @Override
                                    public void onClick(View view, View contentView) {
                                    }
                                })
                        .show();

            }
        }, null);
    }
}
