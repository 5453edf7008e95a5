/*
 * Lists the current user's articles so they can be picked for an album. onViewCreated wires the
 * list, the load-more handler and a fragment-scoped DiscoveryViewModel. loadData requests the
 * first page for the album id taken from the arguments. Results reach updateData through the
 * observer, which replaces the list on the first page and appends on later pages. When hosted by
 * DiscoveryAlbumCreateActivity, pre-selected and toggled items are mirrored into that activity's
 * id collections and the activity is refreshed. Load-more fetches further pages only when the host
 * is DiscoveryAlbumArticleActivity; otherwise it reports no more data at once.
 */
package com.eltaria.discovery.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.eltaria.R;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.discovery.activity.DiscoveryAlbumArticleActivity;
import com.eltaria.discovery.activity.DiscoveryAlbumCreateActivity;
import com.eltaria.discovery.adapter.DiscoveryAlbumArticleAdapter;
import com.eltaria.discovery.entity.DiscoveryDynamicEntity;
import com.eltaria.discovery.entity.DiscoveryMainEntity;
import com.eltaria.discovery.listener.ItemBtnClickListener;
import com.eltaria.discovery.viewmodel.DiscoveryViewModel;

import java.util.List;

//选择文章加入专辑的列表
public class DiscoveryArticleSelectFragment extends BaseFragment {
    RecyclerView recyclerView;
    DiscoveryAlbumArticleAdapter adapter;
    DiscoveryViewModel viewModel;

    TextView publishTv;

    private SmartRefreshLayout refreshLayout;

    View emptyLl;
    private NestedScrollView emptySv;

    public final int FIRST_PAGE = 1;
    /**
     * page starts at FIRST_PAGE and is only ever incremented by load-more, so updateData uses it
     * to choose between replacing and appending.
     */
    private  int page = FIRST_PAGE;
    /**
     * Items requested per page, for both the first load and load-more.
     */
    private int pageSize = 20;

    private int articleAlbumId = 0;

    private int articleAlbumType = 1;

    public static DiscoveryArticleSelectFragment newInstance(int articleAlbumId) {
        DiscoveryArticleSelectFragment fragment = new DiscoveryArticleSelectFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("articleAlbumId", articleAlbumId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initParams() {
        super.initParams();
        // Arguments come from newInstance; a missing key reads as 0.
        articleAlbumId = getArguments().getInt("articleAlbumId");
    }

    @Override
    public Object layout() {
        return R.layout.fragment_album_article;
    }

    /**
     * Left empty because all view binding happens in onViewCreated.
     */
    @Override
    public void initViews(View attachToRoot) {

    }

    @Override
    public void loadData() {
        // viewModel is assigned only in onViewCreated, so this must not run before it. The first
        // load passes 0 and true where load-more passes 1 and false.
        viewModel.getArticleAndDynamicList(mContext,6,"", UserConfig.getInstance().getUid(),
                8, 0, articleAlbumId, page, pageSize, true);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getTitleBarHelper().hideTitleBar();
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);

        adapter = new DiscoveryAlbumArticleAdapter(mContext,true);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv);
        emptyLl = view.findViewById(R.id.emptyLl);
        publishTv = (TextView)view.findViewById(R.id.publishTv);
        publishTv.setVisibility(View.GONE);
        emptySv = (NestedScrollView)view.findViewById(R.id.emptySv);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
        // Refresh is disabled; the list only grows through load-more.
        refreshLayout.setEnableRefresh(false);

        adapter.addListener(new ItemBtnClickListener() {
            @Override
            public void onBtnClick(View view, int itemType, int pos, Object val) {
                // The entity's current isAddToAlbum state decides whether its id, stored as a
                // string, is added to or removed from the activity's updateSelectAlbumId. The
                // activity's select button is refreshed afterwards.
                if (itemType == 301) {
                    DiscoveryDynamicEntity discoveryDynamicEntity = adapter.getDataList().get(pos);
                    if (getActivity() != null && getActivity() instanceof  DiscoveryAlbumCreateActivity){
                        DiscoveryAlbumCreateActivity activity = (DiscoveryAlbumCreateActivity) getActivity();
                        if (discoveryDynamicEntity.isAddToAlbum()){
                            activity.updateSelectAlbumId.add(String.valueOf(discoveryDynamicEntity.getId()));
                        }else {
                            activity.updateSelectAlbumId.remove(String.valueOf(discoveryDynamicEntity.getId()));
                        }
                        activity.refreshSelectBtn();
                    }
                }else if (itemType == 1){//跳转到文章详情
                    // pos indexes the adapter's list directly; a null entry opens nothing, and
                    // otherwise the detail route gets the id as a string.
                    DiscoveryDynamicEntity discoveryDynamicEntity = adapter.getDataList().get(pos);
                    if (discoveryDynamicEntity != null) {
                        ARouter.getInstance().build("/app/DiscoveryDynamicDetailActivity").withString("dynamic_id",
                                String.valueOf(discoveryDynamicEntity.getId())).navigation(getContext());
                    }
                }

            }
        });

        refreshLayout.setOnLoadMoreListener((refreshlayout -> {
            //加载
            if (getActivity() != null && getActivity() instanceof  DiscoveryAlbumArticleActivity) {
                // page is incremented before the request, so the result arrives while page is
                // above FIRST_PAGE and updateData appends it.
                page++;
                viewModel.getArticleAndDynamicList(mContext,6,"", UserConfig.getInstance().getUid(),
                        8, 1, articleAlbumId, page, pageSize, false);
            } else {
                refreshlayout.finishLoadMoreWithNoMoreData();
            }
        }));

        // The ViewModel is scoped to this fragment and built with the application, and the
        // observer is bound to this fragment's lifecycle.
        viewModel = new ViewModelProvider(this, new DiscoveryViewModel.Factory(getActivity().getApplication())).get(DiscoveryViewModel.class);
        viewModel.getDiscoveryObservable().observe(this, new Observer<DiscoveryMainEntity>() {
            @Override
            public void onChanged(DiscoveryMainEntity discoveryMainEntity) {
                // finishLoadMore runs on every emission, including null, so the loading indicator
                // always stops.
                refreshLayout.finishLoadMore();
                if (discoveryMainEntity != null){
                    updateData(discoveryMainEntity);
                }
            }
        });
    }

    public void updateData(@NonNull DiscoveryMainEntity articleEntity) {
        // Example: a first page of 20 items replaces the adapter list, while a later page of 0
        // items marks no more data. An empty first page shows the empty view without marking no
        // more data.
        List<DiscoveryDynamicEntity> discoveryDynamicEntityList = articleEntity.list;
        if (discoveryDynamicEntityList != null && !discoveryDynamicEntityList.isEmpty()) {
            //选中的操作
            if (getActivity() != null && getActivity() instanceof  DiscoveryAlbumCreateActivity) {
                DiscoveryAlbumCreateActivity activity = (DiscoveryAlbumCreateActivity) getActivity();
                for (DiscoveryDynamicEntity discoveryDynamicEntity : discoveryDynamicEntityList){
                    //如果页面进来时选中了 先刷新一下数据
                    if (discoveryDynamicEntity.isAddToAlbum()){
                        // Pre-selected ids go into both selectAlbumId and updateSelectAlbumId, for
                        // every page loaded, before the activity's refreshData is called with this
                        // page's entity.
                        activity.selectAlbumId.add(String.valueOf(discoveryDynamicEntity.getId()));
                        activity.updateSelectAlbumId.add(String.valueOf(discoveryDynamicEntity.getId()));
                    }
                }
                activity.refreshData(articleEntity, 0);
            }
            emptySv.setVisibility(View.GONE);
            if (page == FIRST_PAGE){
                adapter.setDataList(discoveryDynamicEntityList);
            }else {
                adapter.addAll(discoveryDynamicEntityList);
            }
        }else {
            if (page != FIRST_PAGE) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
            // The empty view replaces the list only when nothing has been loaded so far; an empty
            // later page keeps the existing rows.
            if (adapter.getDataList().isEmpty()){
                recyclerView.setVisibility(View.GONE);
                emptySv.setVisibility(View.VISIBLE);
            }
        }
    }
}
