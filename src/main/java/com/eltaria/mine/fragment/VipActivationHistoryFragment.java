package com.eltaria.mine.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltaria.R;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.common.net.IAppApi;
import com.eltaria.mine.adapter.VipActivationHistoryAdapter;
import com.eltaria.mine.entity.VipActivationHistoryBean;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 续费管理-开通记录：分页列出会员订单（上拉加载更多）。
 */
public class VipActivationHistoryFragment extends BaseFragment {

    private static final int PAGE_SIZE = 20;

    private SmartRefreshLayout srl;
    private RecyclerView historyRv;
    private View emptyViewLl;
    private VipActivationHistoryAdapter adapter;
    private int page = 1;

    public static VipActivationHistoryFragment newInstance() {
        Bundle args = new Bundle();
        VipActivationHistoryFragment fragment = new VipActivationHistoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Object layout() {
        return R.layout.fragment_vip_activation_history;
    }

    @Override
    public void initViews(View rootView) {
        getTitleBarHelper().hideTitleBar();
        srl = rootView.findViewById(R.id.srl);
        historyRv = rootView.findViewById(R.id.historyRv);
        emptyViewLl = rootView.findViewById(R.id.emptyViewLl);
        adapter = new VipActivationHistoryAdapter(mContext);
        historyRv.setLayoutManager(new LinearLayoutManager(mContext));
        historyRv.setAdapter(adapter);
        srl.setEnableRefresh(false);
        srl.setOnLoadMoreListener(refreshLayout -> {
            page++;
            getVipOrders();
        });
    }

    @Override
    public void loadData() {
        page = 1;
        getVipOrders();
    }

    private void getVipOrders() {
        final int requestPage = page;
        RetrofitManager.getRetrofit().create(IAppApi.class).getVipOrders(requestPage, PAGE_SIZE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<VipActivationHistoryBean>(mContext) {
                    @Override
                    public void onSuccess(VipActivationHistoryBean bean) {
                        srl.finishLoadMore();
                        List<VipActivationHistoryBean.ListBean> list = bean.getList();
                        if (requestPage == 1) {
                            adapter.setDataList(list == null ? new ArrayList<>() : list);
                        } else if (list != null) {
                            adapter.addAll(list);
                        }
                        srl.setEnableLoadMore(list != null && list.size() >= PAGE_SIZE);
                        boolean empty = adapter.getDataList().isEmpty();
                        emptyViewLl.setVisibility(empty ? View.VISIBLE : View.GONE);
                        historyRv.setVisibility(empty ? View.GONE : View.VISIBLE);
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String msg) {
                        srl.finishLoadMore();
                        if (requestPage > 1) {
                            page = requestPage - 1;
                        }
                        if (code > 0) {
                            AppToast.showShortText(mContext, msg);
                        }
                        return code > 0;
                    }
                });
    }
}
