/*
 * Shows a paged list of gold-coin lottery entries with pull-to-refresh and load-more. loadData and
 * both gestures all go through queryGoldLottery, which fetches the current page on an IO thread
 * and handles the result on the main thread. The shared page field decides two things: whether
 * results replace the adapter's list (page 1) or are appended, and whether the refresh or the
 * load-more indicator is finished. onStart and onStop report entering and leaving the page, tagged
 * with pageId.
 */
package com.eltaria.lottery;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.common.net.IAppApi;
import com.eltaria.lottery.adapter.GoldLotteryAdapter;
import com.eltaria.lottery.entity.GoldLotteryBean;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

@Route(path = "/app/GoldLotteryActivity")
public class GoldLotteryActivity extends BaseActivity {

    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView goldLotteryRv;
    private int page=1;
    private GoldLotteryAdapter goldLotteryAdapter;
    @Override
    public void onStart() {
        super.onStart();
        MobAgentUtils.addPageAgent(mContext, "xqd_page_lotterylist", pageId);
    }

    @Override
    public void onStop() {
        super.onStop();
        MobAgentUtils.addPageAgent(mContext, "xqd_leftpage_lotterylist", pageId);

    }
    /**
     * page is read once when the request is built, but both callbacks read page again when the
     * response arrives, so they follow whatever value it holds at that moment.
     */
    private  void  queryGoldLottery(){
        RetrofitManager.getRetrofit().create(IAppApi.class).getGoldLotterySize(page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<GoldLotteryBean>(mContext) {
                    @Override
                    public void onSuccess(GoldLotteryBean goldLotteryBean) throws Exception {

                        // An empty result leaves the adapter untouched, so on a refresh the old
                        // items stay on screen.
                        if(goldLotteryBean.getList().size()>0){
                            if (page==1){
                                goldLotteryAdapter.setDataList(goldLotteryBean.getList());
                            }else {
                                goldLotteryAdapter.addAll(goldLotteryBean.getList());
                            }

                        }

                        // The matching indicator is finished in every success case, including an
                        // empty page, so the spinner never stays up after a response.
                        if (page==1){
                            smartRefreshLayout.finishRefresh();
                        }else {
                            smartRefreshLayout.finishLoadMore();
                        }

                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int httpcode, String errorMsg) throws Exception {
                        // A message is shown only when the error carries a positive HTTP code; the
                        // indicator is finished either way.
                        if (httpcode>0){
                            AppToast.showShortText(GoldLotteryActivity.this.mContext,errorMsg);
                        }
                        if (page==1){
                            smartRefreshLayout.finishRefresh();
                        }else {
                            // e.g. a failed load of page 3 sets page back to 2, so the next
                            // load-more asks for page 3 again.
                            page-=1;
                            smartRefreshLayout.finishLoadMore();
                        }
                        return httpcode>0;
                    }
                });
    }

    @Override
    public void initViews(View contentView) {
        getTitleBarHelper().setTitle("金币抽奖");
        // The adapter is built and attached before the listeners are set, since the callbacks
        // write into it.
        goldLotteryAdapter=new GoldLotteryAdapter(mContext);
        smartRefreshLayout = findViewById(R.id.smartRefreshLayout);
        goldLotteryRv = findViewById(R.id.goldLotteryRv);
        goldLotteryRv.setLayoutManager(new LinearLayoutManager(mContext));
        goldLotteryRv.setAdapter(goldLotteryAdapter);
        smartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            // A refresh always restarts from the first page, so its result replaces the list.
            page=1;
            queryGoldLottery();
        });
        smartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // Page is bumped before the request and rolled back on failure, so a failed load
            // retries that page next time.
            page+=1;
            queryGoldLottery();
        });
    }

    @Override
    public Object layout() {
        return R.layout.activity_goldlottery;
    }

    @Override
    public void loadData() {
        queryGoldLottery();
    }

}
