/*
 * Shows the received trumpet history as a paged pull-to-refresh list, with an empty panel when the
 * first page has no rows. initViews wires the views, the adapter and the refresh and load-more
 * listeners, and loadData fetches the first page. Each listener sets the shared page counter
 * before calling getReceiptTrumpetData, and the response handlers read that counter to choose
 * between replacing and appending rows, and between ending a refresh and ending a load-more.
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
import com.eltaria.trumpet.adapter.TrumpetAdapter;
import com.eltaria.trumpet.entity.TrumpetHistoryBean;
import com.eltaria.util.AppToast;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ReceiptTrumpetFragment extends BaseFragment {
    private SmartRefreshLayout srl;
    private RecyclerView receiptTrumpetRv;
    private LinearLayout receiptEmptyLl;
    private TextView instructionTv;

    private TrumpetAdapter trumpetAdapter;
    /**
     * One-based page index shared by the listeners and both response handlers. It should change
     * only right before a request, because the handlers branch on its value when the response
     * arrives.
     */
    private int page = 1;

    public static ReceiptTrumpetFragment newInstance(){
        Bundle args = new Bundle();
        ReceiptTrumpetFragment fragment = new ReceiptTrumpetFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Object layout() {
        return R.layout.fragment_receipt_trumpet;
    }

    @Override
    public void loadData() {
        getReceiptTrumpetData();
    }

    public void getReceiptTrumpetData(){
        // Asks for history type 1 at the current page on an IO thread and delivers the result on
        // the main thread, so the view changes inside the callbacks run on the UI thread.
        RetrofitManager.getRetrofit().create(IAppApi.class)
                .getTrumpetHistory(1,page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<TrumpetHistoryBean>(mContext) {
                    @Override
                    public void onSuccess(TrumpetHistoryBean trumpetHistoryBean) throws Exception {
                        // A non-empty page 1 replaces the adapter contents and shows the list,
                        // while a non-empty later page is appended. An empty later page changes no
                        // rows but still ends the load-more below.
                        if(trumpetHistoryBean.getList().size() > 0){
                            if(page == 1){
                                srl.setVisibility(View.VISIBLE);
                                receiptEmptyLl.setVisibility(View.GONE);
                                trumpetAdapter.setDataList(trumpetHistoryBean.getList());

                            }else {
                                trumpetAdapter.addAll(trumpetHistoryBean.getList());
                            }
                            //刷新标题数量
                            initTitleSize(trumpetHistoryBean.getHornReceiveNum());
                        }else if(page == 1){
                            srl.setVisibility(View.GONE);
                            receiptEmptyLl.setVisibility(View.VISIBLE);
                        }
                        // Ends whichever gesture started this request; without it the refresh or
                        // load-more indicator keeps running.
                        if(page == 1){
                            srl.finishRefresh();
                        }else{
                            srl.finishLoadMore();
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        // Only positive codes show a toast, and the same test decides the boolean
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
        // The count reaches the title only when the host is TrumpetActivity. With any other host,
        // or a null activity after detaching, the instanceof check skips the update.
        if(getActivity() instanceof TrumpetActivity){
            ((TrumpetActivity) getActivity()).updateReceiptNumber(size);
        }

    }

    @Override
    public void initViews(View view) {
        getTitleBarHelper().hideTitleBar();
        srl = view.findViewById(R.id.srl);
        receiptTrumpetRv = view.findViewById(R.id.receiptTrumpetRv);
        receiptEmptyLl = view.findViewById(R.id.receiptEmptyLl);
        instructionTv = view.findViewById(R.id.instructionTv);

        trumpetAdapter = new TrumpetAdapter(mContext);
        receiptTrumpetRv.setLayoutManager(new LinearLayoutManager(mContext));
        receiptTrumpetRv.setAdapter(trumpetAdapter);
        // Refresh resets to page 1, so the success handler replaces the rows instead of appending
        // to them.
        srl.setOnRefreshListener(refreshLayout -> {
            page = 1;
            getReceiptTrumpetData();
        });
        srl.setOnLoadMoreListener(refreshLayout -> {
            // A failed request undoes this increment, so retrying load-more asks for the same
            // page.
            page = page+1;
            getReceiptTrumpetData();
        });
        instructionTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the trumpet list screen through ARouter and passes a freshly built,
                // unfilled parameter bean.
                TrumpetParameterBean trumpetParameterBean = new TrumpetParameterBean();

                ARouter.getInstance().build("/app/TrumpetListActivity")
                        .withParcelable("trumpetParameterBean",trumpetParameterBean)
                        .navigation(mContext);
            }
        });

    }
}
