/*
 * Shows the gifts the user has sent as a list. loadData triggers getMySendGift, which requests a
 * SendGiftRankBean from IAppApi on the io scheduler and handles the reply on the main thread. A
 * non-empty list fills MySentGiftAdapter and shows the refresh layout, while an empty one swaps in
 * the empty view instead. Pull-to-refresh and load-more are switched off, so the list is fetched
 * once per loadData call.
 */
package com.eltaria.mine.fragment;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.eltaria.R;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.common.net.IAppApi;
import com.eltaria.mine.adapter.MySentGiftAdapter;
import com.eltaria.mine.entity.SendGiftRankBean;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.http.base.ProgressDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class MySentGiftFragment extends BaseFragment {

    public static MySentGiftFragment newInstance() {
        return new MySentGiftFragment();
    }


    private MySentGiftAdapter mySentGiftAdapter;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;

    /**
     * Shown in place of refreshLayout when the response list is empty; both branches of the
     * success handler toggle the two views together.
     */
    private NestedScrollView emptyScrollView;

    @Override
    public Object layout() {
        return R.layout.fragment_my_sent_gift;
    }

    @Override
    public void initViews(View view) {
        getTitleBarHelper().hideTitleBar();


        refreshLayout = view.findViewById(R.id.refreshLayout);
        recyclerView = view.findViewById(R.id.recyclerView);

        emptyScrollView = view.findViewById(R.id.emptyScrollView);

        mySentGiftAdapter = new MySentGiftAdapter(mContext);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(mySentGiftAdapter);

        // Both gestures are disabled, so the listeners below start no request and only close their
        // indicator at once.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        //下拉刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshLayout.finishRefresh();
            }
        });

        //加载更多
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                refreshLayout.finishLoadMore();
            }
        });
    }

    @Override
    public void loadData() {
        getMySendGift();
    }

    public void getMySendGift() {
        RetrofitManager.getRetrofit()
                .create(IAppApi.class)
                .getSendGiftRankCharm()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<SendGiftRankBean>(mContext) {
                    @Override
                    public void onSuccess(SendGiftRankBean sendGiftRankBean) {

                        // An empty response leaves the adapter's earlier rows in place; they are
                        // not cleared, only hidden when refreshLayout goes GONE below.
                        if (sendGiftRankBean.getList().size() > 0){
                            mySentGiftAdapter.setDataList(sendGiftRankBean.getList());
                        }

                        if (sendGiftRankBean.getList().size()>0){
                            emptyScrollView.setVisibility(View.GONE);
                            refreshLayout.setVisibility(View.VISIBLE);
                        }else {
                            emptyScrollView.setVisibility(View.VISIBLE);
                            refreshLayout.setVisibility(View.GONE);
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String message) {
                        // Dismisses the progress dialog on every error. The returned flag is just
                        // whether the code is positive: for example, 404 gives true, while 0 or -1
                        // gives false.
                        ProgressDialog.cancel();
                        return code > 0;
                    }
                });

    }

}
