/*
 * Lists the editor office's questions in its own RecyclerView, outside the info-flow base that the
 * other editor tabs use. One page counter drives every request: loadData and load-more ask for the
 * current page, and refresh first resets it to 1. The LiveData observer replaces the list when
 * that page was 1 and appends to it otherwise, then advances the counter. Tapping a row logs an
 * event with the question's id and title and opens its detail screen by id.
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

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.alibaba.android.arouter.launcher.ARouter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.discovery.activity.EditoriaActivity;
import com.eltaria.discovery.adapter.DiscoveryQaAdapter;
import com.eltaria.discovery.entity.DiscoveryQuestionMainEntity;
import com.eltaria.discovery.viewmodel.DiscoveryViewModel;
import com.eltaria.widget.listener.OnItemClickListener;

public class EditorQAFragment extends BaseFragment {

    /**
     * Next page to request. It starts at 1 and the observer advances it after every reply, whether
     * the reply is empty or not.
     */
    private int page = 1;

    private DiscoveryViewModel viewModel;

    SmartRefreshLayout refreshLayout;
    RecyclerView rv;

    private DiscoveryQaAdapter adapter;
    EditoriaActivity.OnResultListener mListener;

    @Override
    public Object layout() {
        return R.layout.fragment_editor_qa;
    }

    @Override
    public void loadData() {
        // viewModel is assigned only in initViews, so this call has to run after it.
        viewModel.getEditorQuestionList(mContext, page);
    }

    @Override
    public void initViews(View contentView) {
        getTitleBarHelper().hideTitleBar();
        refreshLayout = contentView.findViewById(R.id.refreshLayout);
        rv = contentView.findViewById(R.id.rv);
        adapter = new DiscoveryQaAdapter(mContext);
        adapter.setPageSource(7);
        rv.setLayoutManager(new LinearLayoutManager(mContext));
        rv.setAdapter(adapter);

        ViewModelProvider.Factory factory = new DiscoveryViewModel.Factory(getActivity().getApplication());
        // The provider is scoped to this fragment, so this tab gets its own view model instance
        // and question observable.
        viewModel = new ViewModelProvider(this, factory).get(DiscoveryViewModel.class);

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener(){
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting the counter before the request makes the observer treat the reply as
                // page 1 and replace the list.
                page = 1;
                viewModel.getEditorQuestionList(mContext, page);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                viewModel.getEditorQuestionList(mContext, page);
            }
        });

        viewModel.getQuestionMainObservable().observe(this, new Observer<DiscoveryQuestionMainEntity>(){
            @Override
            public void onChanged(DiscoveryQuestionMainEntity qAMainEntity) {
                // Refresh is finished on every reply. Load-more is finished only in the append
                // branch and the empty branch.
                refreshLayout.finishRefresh();
                // For example, after the first reply page is 2. A load-more reply with 10 rows is
                // appended and page becomes 3. An empty reply at page 3 marks no more data, and
                // page still moves on to 4.
                if (qAMainEntity != null && qAMainEntity.list.size() > 0){
                    if (page == 1){
                        adapter.setDataList(qAMainEntity.list);
                    } else {
                        refreshLayout.finishLoadMore();
                        adapter.addAll(qAMainEntity.list);
                    }
                } else {
                    refreshLayout.finishLoadMore();
                    // An empty first page does not set no-more-data, so load-more stays available
                    // on an empty list.
                    if (page > 1){
                        refreshLayout.setNoMoreData(true);
                    }
                }
                page++;
            }
        });

        adapter.setOnItemClickListener(new OnItemClickListener(){
            @Override
            public void onItemClick(View v, int position) {
                // The position indexes the adapter's current data list directly.
                DiscoveryQuestionMainEntity.ListEntity entity = adapter.getDataList().get(position);
                MobAgentUtils.addAgent(mContext, "xqd_community_editorial_office_answertab_check"
                        , new Pair<String, String>("topicid", entity.id+"")
                        , new Pair<String, String>("name", entity.title));
                ARouter.getInstance().build("/app/QADetailActivity").withInt("id", entity.id).navigation(mContext);
            }
        });
    }

    public static EditorQAFragment newInstance() {

        Bundle args = new Bundle();
        EditorQAFragment fragment = new EditorQAFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public EditorQAFragment setListener(EditoriaActivity.OnResultListener listener) {
        mListener = listener;
        return this;
    }
}
