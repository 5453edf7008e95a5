/*
 * Shows a group's honor list for the gid argument in pages of 10, fetched through the app's
 * Retrofit API on an io thread and delivered on the main thread. Pull-to-refresh resets
 * currentPage to 1 and load-more advances it before the request. Both go through
 * loadGroupOwnerHonorData, whose success and error callbacks read currentPage to decide whether to
 * replace or append rows and which indicator to stop. The empty view is shown only when the first
 * page comes back empty.
 */
package com.eltaria.island.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.eltaria.R;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.common.net.IAppApi;
import com.eltaria.island.adapter.PersonalHonorAdapter;
import com.eltaria.island.bean.GroupOwnerHonorBean;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class PersonalHonorFragment extends BaseFragment {
    private int gid;
    private SmartRefreshLayout refreshLayout;
    private LinearLayout emptyLl;
    private RecyclerView recyclerView;
    private PersonalHonorAdapter adapter;

    /**
     * Shared by both listeners and both callbacks; page 1 means replace, any other value means
     * append.
     */
    private int currentPage = 1;

    public static PersonalHonorFragment newInstance(int gid){
        Bundle bundle = new Bundle();
        bundle.putInt("gid", gid);

        PersonalHonorFragment fragment = new PersonalHonorFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initParams() {
        super.initParams();

        // Expects arguments to be present, as they are when the fragment comes from newInstance.
        gid = getArguments().getInt("gid");
    }

    @Override
    public void initViews(View view) {
        getTitleBarHelper().hideTitleBar();

        refreshLayout = view.findViewById(R.id.refreshLayout);
        emptyLl = view.findViewById(R.id.emptyLl);
        recyclerView = view.findViewById(R.id.recyclerView);

        adapter = new PersonalHonorAdapter(mContext);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                currentPage = 1;
                loadGroupOwnerHonorData();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is advanced before the request and is rolled back on failure, but not on
                // an empty result.
                currentPage = currentPage + 1;
                loadGroupOwnerHonorData();
            }
        });
    }

    @Override
    public Object layout() {
        return R.layout.fragment_personal_honor;
    }

    @Override
    public void loadData() {
        // The first load uses currentPage's initial value of 1 and so replaces the list.
        loadGroupOwnerHonorData();
    }

    public void loadGroupOwnerHonorData() {
        RetrofitManager.getRetrofit().create(IAppApi.class)
                .getGroupOwnerHonorList(gid, currentPage, 10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<GroupOwnerHonorBean>(mContext) {

                    @Override
                    public void onSuccess(GroupOwnerHonorBean data) throws Exception {
                        // The indicator is stopped before the data is checked, so it also stops on
                        // an empty result.
                        if (currentPage == 1) {
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                        // getHonorList is read on any non-null body, so the body must carry a
                        // list.
                        if (data != null && !data.getHonorList().isEmpty()) {
                            emptyLl.setVisibility(View.GONE);
                            if (currentPage == 1) {
                                adapter.setDataList(data.getHonorList());
                            } else {
                                adapter.addAll(data.getHonorList());
                            }
                        } else {
                            // An empty later page leaves the rows already shown and the empty view
                            // as they are.
                            if (currentPage == 1) {
                                emptyLl.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        // Only a failed load-more undoes its page increment, so the next load-more
                        // asks for the same page again; e.g. failing on page 3 returns currentPage
                        // to 2.
                        if (currentPage == 1) {
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMore();
                            currentPage--;
                        }
                        // A positive code shows the server message as a toast and returns true;
                        // other codes return false with no toast here.
                        if (code > 0) {
                            AppToast.showShortText(mContext, msg);
                            return true;
                        } else {
                            return false;
                        }
                    }
                });
    }
}
