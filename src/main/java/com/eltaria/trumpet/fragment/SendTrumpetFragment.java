/*
 * Shows the sent trumpet history as a paged pull-to-refresh list, with an empty panel when the
 * first page has no rows. loadData does nothing here, and the first fetch is made at the end of
 * initViews once the views and listeners exist. The refresh and load-more listeners set the shared
 * page counter before calling getSendTrumpetData. Its handlers read that counter to replace or
 * append rows and to end the matching gesture, and each non-empty response pushes the server's
 * sent count to the TrumpetActivity title.
 */
package com.eltaria.trumpet.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.eltaria.R;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.bean.TrumpetParameterBean;
import com.eltaria.common.net.IAppApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.trumpet.TrumpetActivity;
import com.eltaria.trumpet.adapter.SendTrumpetAdapter;
import com.eltaria.trumpet.entity.TrumpetHistoryBean;
import com.eltaria.util.AppToast;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class SendTrumpetFragment extends BaseFragment {
    private SmartRefreshLayout srl;
    private RecyclerView sendTrumpetRv;
    private LinearLayout sendEmptyLl;
    private TextView awayTv;

    private SendTrumpetAdapter sendTrumpetAdapter;
    /**
     * One-based page index that the listeners write and the response handlers read. Changing it
     * while a request is in flight would make the handler treat the response as a different page.
     */
    private int page = 1;

    public static SendTrumpetFragment newInstance() {
        Bundle args = new Bundle();
        SendTrumpetFragment fragment = new SendTrumpetFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Object layout() {
        return R.layout.fragment_send_trumpet;
    }

    @Override
    public void loadData() {

    }

    public void getSendTrumpetData(){
        // Asks for history type 2 at the current page on an IO thread and handles the response on
        // the main thread, where the views can be touched.
        RetrofitManager.getRetrofit().create(IAppApi.class)
                .getTrumpetHistory(2,page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<TrumpetHistoryBean>(mContext) {
                    @Override
                    public void onSuccess(TrumpetHistoryBean trumpetHistoryBean) throws Exception {
                        // Page 1 with rows replaces the adapter data and shows the list, and later
                        // pages append. For example, a second load-more sends page 3 and adds its
                        // rows under the first two pages.
                        if(trumpetHistoryBean.getList().size() > 0){
                            if(page == 1){
                                srl.setVisibility(View.VISIBLE);
                                sendEmptyLl.setVisibility(View.GONE);
                                sendTrumpetAdapter.setDataList(trumpetHistoryBean.getList());
                                srl.finishRefresh();
                            }else {
                                srl.finishLoadMore();
                                sendTrumpetAdapter.addAll(trumpetHistoryBean.getList());
                            }
                            //刷新标题数量
                            initTitleSize(trumpetHistoryBean.getHornSendNum());
                        }else if(page == 1){
                            srl.setVisibility(View.GONE);
                            sendEmptyLl.setVisibility(View.VISIBLE);
                        }
                        if(page == 1){
                            srl.finishRefresh();
                        }else{
                            srl.finishLoadMore();
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        // A toast appears only for positive codes, and that same comparison is
                        // returned to ThrowableConsumer.
                        if(code > 0){
                            AppToast.showShortText(mContext,msg);
                        }
                        if(page == 1){
                            srl.finishRefresh();
                        }else{
                            srl.finishLoadMore();
                            page = page-1;
                        }
                        return code > 0;
                    }
                });
    }

    //刷新标题数量
    public void initTitleSize(int size){
        // Updates the sent count on the host's title only when the host is TrumpetActivity;
        // otherwise the call does nothing.
        if(getActivity() instanceof TrumpetActivity){
            ((TrumpetActivity) getActivity()).updateSendNumber(size);
        }

    }

    @Override
    public void initViews(View view) {
        getTitleBarHelper().hideTitleBar();
        srl = view.findViewById(R.id.srl);
        sendTrumpetRv = view.findViewById(R.id.sendTrumpetRv);
        sendEmptyLl = view.findViewById(R.id.sendEmptyLl);
        awayTv = view.findViewById(R.id.awayTv);

        sendTrumpetAdapter = new SendTrumpetAdapter(mContext);
        sendTrumpetRv.setLayoutManager(new LinearLayoutManager(mContext));
        sendTrumpetRv.setAdapter(sendTrumpetAdapter);

        srl.setOnRefreshListener(refreshLayout -> {
            // Resetting to page 1 makes the next response replace the list rather than append to
            // it.
            page = 1;
            getSendTrumpetData();
        });
        srl.setOnLoadMoreListener(refreshLayout -> {
            // A failed request undoes this increment, so retrying load-more asks for the same
            // page.
            page = page+1;
            getSendTrumpetData();
        });
        awayTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the trumpet list screen through ARouter with a new, unfilled parameter
                // bean.
                TrumpetParameterBean trumpetParameterBean = new TrumpetParameterBean();

                ARouter.getInstance().build("/app/TrumpetListActivity")
                        .withParcelable("trumpetParameterBean",trumpetParameterBean)
                        .navigation(mContext);
            }
        });
        // The first page is fetched here rather than in loadData, after the adapter and listeners
        // are in place that the response handlers use.
        getSendTrumpetData();
    }
}
