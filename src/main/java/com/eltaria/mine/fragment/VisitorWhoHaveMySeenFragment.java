package com.eltaria.mine.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltaria.R;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.common.net.IAppApi;
import com.eltaria.mine.adapter.VisitorMySeenAdapter;
import com.eltaria.mine.entity.VisitorBean;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;
import com.eltaria.util.DialogV7200Manage;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 访客页-我看过谁：分页加载我浏览过的用户，可删除单条浏览记录（删除前确认）。
 */
public class VisitorWhoHaveMySeenFragment extends BaseFragment {

    private static final int PAGE_SIZE = 10;

    private SmartRefreshLayout srl;
    private RecyclerView mySeenRv;
    private View emptyViewLl;
    private VisitorMySeenAdapter adapter;
    private int page = 1;

    public static VisitorWhoHaveMySeenFragment newInstance() {
        Bundle args = new Bundle();
        VisitorWhoHaveMySeenFragment fragment = new VisitorWhoHaveMySeenFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Object layout() {
        return R.layout.fragment_visitor_who_have_my_seen;
    }

    @Override
    public void initViews(View rootView) {
        getTitleBarHelper().hideTitleBar();
        srl = rootView.findViewById(R.id.srl);
        mySeenRv = rootView.findViewById(R.id.mySeenRv);
        emptyViewLl = rootView.findViewById(R.id.emptyViewLl);
        adapter = new VisitorMySeenAdapter(mContext);
        mySeenRv.setLayoutManager(new LinearLayoutManager(mContext));
        mySeenRv.setAdapter(adapter);
        adapter.setOnDeleteVisitCallback((position, listBean) ->
                DialogV7200Manage.getInstance()
                        .addConfirmDeleteVisitorCallback(() -> deleteVisit(position, listBean))
                        .showDeleteVisitorDialog(mContext, 2));
        srl.setOnRefreshListener(refreshLayout -> {
            page = 1;
            getMySeenList();
        });
        srl.setOnLoadMoreListener(refreshLayout -> {
            page++;
            getMySeenList();
        });
    }

    @Override
    public void loadData() {
        page = 1;
        getMySeenList();
    }

    private void getMySeenList() {
        final int requestPage = page;
        Map<String, Object> params = new HashMap<>();
        params.put("page", requestPage);
        params.put("number", PAGE_SIZE);
        RetrofitManager.getRetrofit().create(IAppApi.class).getMySeenList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<VisitorBean>(mContext) {
                    @Override
                    public void onSuccess(VisitorBean visitorBean) {
                        srl.finishRefresh();
                        srl.finishLoadMore();
                        List<VisitorBean.ListBean> list = visitorBean.getList();
                        if (requestPage == 1) {
                            adapter.setDataList(list == null ? new ArrayList<>() : list);
                        } else if (list != null) {
                            adapter.addAll(list);
                        }
                        srl.setEnableLoadMore(list != null && list.size() >= PAGE_SIZE);
                        refreshEmpty();
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String msg) {
                        srl.finishRefresh();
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

    private void deleteVisit(final int position, VisitorBean.ListBean listBean) {
        RetrofitManager.getRetrofit().create(IAppApi.class)
                .delVisit(listBean.getId(), listBean.getUid())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String jsonStr) {
                        // The row is looked up again: the list may have been refreshed meanwhile.
                        int index = adapter.getDataList().indexOf(listBean);
                        if (index >= 0) {
                            adapter.remove(index);
                        }
                        refreshEmpty();
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String msg) {
                        if (code > 0) {
                            AppToast.showShortText(mContext, msg);
                        }
                        return code > 0;
                    }
                });
    }

    private void refreshEmpty() {
        boolean empty = adapter.getDataList().isEmpty();
        emptyViewLl.setVisibility(empty ? View.VISIBLE : View.GONE);
        mySeenRv.setVisibility(empty ? View.GONE : View.VISIBLE);
    }
}
