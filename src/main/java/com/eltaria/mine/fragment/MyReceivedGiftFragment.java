/*
 * Shows the list of received gifts from a single request, with no paging. Refresh and load-more
 * are both turned off, and their listeners only close the indicator. When the returned list is
 * empty, the list area is hidden and the empty scroll view is shown.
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
import com.eltaria.mine.adapter.MyReceivedGiftAdapter;
import com.eltaria.mine.entity.ReceiveGiftRankBean;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.http.base.ProgressDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 我的-我收到的礼物
 */
public class MyReceivedGiftFragment extends BaseFragment {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private NestedScrollView emptyScrollView;
    private MyReceivedGiftAdapter myReceivedGiftAdapter;


    public static MyReceivedGiftFragment newInstance() {
        return new MyReceivedGiftFragment();
    }


    /**
     * 接受礼物
     */
    public void getMyReceivedGift() {
        // Fetches the list on an IO thread and handles the result on the main thread, where it
        // fills the adapter and switches between the list and the empty view.
        RetrofitManager.getRetrofit().create(IAppApi.class)
                .getReceiveGiftRankCharm()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<ReceiveGiftRankBean>(mContext) {
                    @Override
                    public void onSuccess(ReceiveGiftRankBean bean) {
                        // The adapter is updated only when rows came back. With an empty list it
                        // keeps its old rows, and the next check hides the list area.
                        if (bean.getList().size() > 0) {
                            myReceivedGiftAdapter.setDataList(bean.getList());
                        }
                        // A non-empty list shows refreshLayout and hides the empty view, and an
                        // empty list does the reverse.
                        if (bean.getList().size() > 0) {
                            emptyScrollView.setVisibility(View.GONE);
                            refreshLayout.setVisibility(View.VISIBLE);
                        } else {
                            emptyScrollView.setVisibility(View.VISIBLE);
                            refreshLayout.setVisibility(View.GONE);
                        }
                    }

                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String msg) {
                        // Closes any progress dialog that is showing, then returns whether the
                        // error code is positive.
                        ProgressDialog.cancel();
                        return code > 0;
                    }
                });
    }

    @Override
    public Object layout() {
        return R.layout.fragment_my_received_gift;
    }

    @Override
    public void initViews(View view) {
        getTitleBarHelper().hideTitleBar();
        refreshLayout = view.findViewById(R.id.refreshLayout);
        recyclerView = view.findViewById(R.id.recyclerView);
        emptyScrollView = view.findViewById(R.id.emptyScrollView);
        myReceivedGiftAdapter = new MyReceivedGiftAdapter(mContext);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(myReceivedGiftAdapter);
        // Both gestures are turned off, because one request brings the whole list.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The callback only closes the indicator, so a triggered refresh never waits for
                // data.
                refreshLayout.finishRefresh();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The same applies to load-more. No further page is requested.
                refreshLayout.finishLoadMore();
            }
        });
    }

    @Override
    public void loadData() {
        getMyReceivedGift();
    }
}
