/*
 * Shows a list of answer entries that grows by load-more and is paged by a counter and a cursor.
 * initViews builds the list, gets the view model and observes its answer data. It also wires
 * load-more and item clicks, so it must run before loadData or refresh, which both use the view
 * model. Each non-empty result either replaces the list (page 1) or is appended, and then advances
 * the page counter. Tapping an entry logs an analytics event and opens the detail screen by the
 * entry's id.
 */
package com.eltaria.discovery.fragment;

import android.os.Bundle;
import android.util.Pair;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.alibaba.android.arouter.launcher.ARouter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.discovery.adapter.DiscoveryWAAdapter;
import com.eltaria.discovery.entity.DiscoveryGreatAnswerEntity;
import com.eltaria.discovery.viewmodel.DiscoveryViewModel;
import com.eltaria.widget.listener.OnItemClickListener;

public class DiscoveryWAFragment extends BaseFragment {
    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    DiscoveryViewModel viewModel;
    DiscoveryWAAdapter adapter;
    /**
     * The next page to request. While it is 1, the next non-empty result replaces the list instead
     * of being appended.
     */
    private int page = 1;

    public static DiscoveryWAFragment newInstance() {
        Bundle bundle = new Bundle();
        DiscoveryWAFragment fragment = new DiscoveryWAFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public Object layout() {
        return R.layout.fragment_discovery_wa;
    }

    @Override
    public void initViews(View view) {
        getTitleBarHelper().hideTitleBar();
        refreshLayout = view.findViewById(R.id.refreshLayout);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new DiscoveryWAAdapter(this.mContext);
        recyclerView.setAdapter(adapter);

        //获取viewModel
        viewModel = new ViewModelProvider(this, new DiscoveryViewModel.Factory(getActivity().getApplication())).get(DiscoveryViewModel.class);
        // observer 回调
        viewModel.getGreatAnswerObservable().observe(this, new Observer<DiscoveryGreatAnswerEntity>() {
            @Override
            public void onChanged(DiscoveryGreatAnswerEntity data) {
                // Example: the first result holds 10 items, so it replaces the list and page
                // becomes 2. A load-more then returns 10 more, which are appended, and page
                // becomes 3. A null or empty result takes the else branch and leaves page
                // unchanged.
                if(null != data && data.list.size() > 0){
                    if(page == 1){
                       adapter.setDataList(data.list);
                    }else{
                        refreshLayout.finishLoadMore();
                        adapter.addAll(data.list);
                    }
                    ++page;
                }else{
                    refreshLayout.finishLoadMore();
                    // No-more-data is set only past page 1, so an empty first page does not block
                    // later loading.
                    if(page > 1)
                        refreshLayout.setNoMoreData(true);
                }
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The request carries the id of the last loaded item as a cursor. With an empty
                // list no request is made, and the spinner is finished at once.
                if(adapter.getDataList().size() > 0)
                viewModel.getGreatReplyList(mContext, page, adapter.getDataList().get(adapter.getDataList().size()-1).id);
                else
                    refreshLayout.finishLoadMore();
            }
        });
        // Pull-to-refresh is off. refresh() is the only way back to page 1.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes the adapter's current list. The entry's id is sent as a
                // string extra, and its question text goes into the analytics event.
                DiscoveryGreatAnswerEntity.ListEntity entity = adapter.getDataList().get(position);
                MobAgentUtils.addAgent(mContext, "xqd_community_answer_checkanswer",new Pair<String, String>("name", entity.question));
                ARouter.getInstance().build("/app/DiscoveryDynamicDetailActivity")
                        .withString("dynamic_id", String.valueOf(entity.id))
                        .navigation(getContext());
            }
        });
    }

    @Override
    public void loadData() {
        // The first request uses 0 as the cursor, because no item has been loaded yet.
        viewModel.getGreatReplyList(mContext, page, 0);
    }

    /**
     * Resets to page 1 so the observer replaces the list instead of appending to it. The
     * no-more-data flag is cleared here.
     */
    public void refresh(){
        page =1;
        refreshLayout.setNoMoreData(false);
        recyclerView.scrollToPosition(0);
        viewModel.getGreatReplyList(mContext, page, 0);
    }
}
