/*
 * Shows a two-column grid of ranking entries fetched from the app API, and fetches them again each
 * time the fragment resumes. initViews sets up the grid, its spacing and the adapter. loadRankData
 * requests the list on an IO thread and hands a non-empty result to the adapter on the main
 * thread. A tap on an entry opens the link stored in that entry.
 */
package com.eltaria.home.v8500;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.common.net.IAppApi;
import com.eltaria.home.v8500.entity.HomeDouFlowRankEntity;
import com.eltaria.home.v8500.holder.HomeDouFlowRankHolder;
import com.eltaria.login.citypicker.adapter.decoration.GridItemDecoration;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;
import com.eltaria.util.DensityUtil;
import com.eltaria.widget.listener.OnItemClickListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class HomeAllRankFragment extends BaseFragment {

    private RecyclerView rankRv;
    private HomeDouFlowRankHolder.FlowRankAdapter rankAdapter;

    @Override
    public void initViews(View rootView) {
        getTitleBarHelper().hideTitleBar();
        rankRv = rootView.findViewById(R.id.rankRv);
        rankRv.setLayoutManager(new GridLayoutManager(mContext, 2));

        rankRv.setLayoutManager(new GridLayoutManager(getContext(), 2));
        // Item spacing is set for two columns, with 9 dp converted to pixels for the current
        // screen density.
        rankRv.addItemDecoration(new GridItemDecoration(2, DensityUtil.dip2px(getContext(), 9)));
        rankAdapter = new HomeDouFlowRankHolder.FlowRankAdapter(getContext());
        rankRv.setAdapter(rankAdapter);
        rankAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes the adapter's current list, so the entry comes from the
                // last successful load; an entry whose link is null or empty ignores the tap.
                HomeDouFlowRankEntity entity = rankAdapter.getDataList().get(position);
                if (!TextUtils.isEmpty(entity.link)) {
                    ActivityConTroller.toPage(getContext(), entity.link);
                }
            }
        });
    }

    @Override
    public Object layout() {
        return R.layout.fragment_home_all_rank;
    }

    @Override
    public void loadData() {

    }
    /**
     * The request runs on an IO thread and results are observed on the main thread, so the adapter
     * is only touched on the UI thread.
     */
    private void loadRankData() {
        RetrofitManager.getRetrofit().create(IAppApi.class).getHomeRankList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<HomeDouFlowRankEntity>(getContext()) {
                    @Override
                    public void onSuccess(List<HomeDouFlowRankEntity> list) throws Exception {
                        super.onSuccess(list);
                        // A null or empty response leaves the previously shown entries in place
                        // rather than clearing the grid.
                        if (list != null && list.size() > 0) {
                            rankAdapter.setDataList(list);
                        }
                    }
                }, new ThrowableConsumer(getContext()) {

                    @Override
                    public boolean onErrorAll(int errorCode, String s) throws Exception {
                        // Only a non-empty message is shown as a toast; the base consumer still
                        // handles every error afterwards.
                        if (!TextUtils.isEmpty(s)) {
                            AppToast.showCustomText1(mContext, s);
                        }
                        return super.onErrorAll(errorCode, s);
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Calling the load here means each return to this screen requests a fresh ranking.
        loadRankData();
    }

    public static HomeAllRankFragment newInstance() {
        HomeAllRankFragment fragment = new HomeAllRankFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }
}
