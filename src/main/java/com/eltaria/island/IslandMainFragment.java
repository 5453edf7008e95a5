/*
 * Shows the island home list: one RecyclerView holds the user's islands and the recommended
 * islands, with a title row leading each block. Shortcuts open island creation, interest types and
 * rankings. loadData creates the IslandViewModel, subscribes to its island list and requests it.
 * The receiver registered in initParams requests the list again on any of four broadcasts. Adapter
 * rows mix IslandTitleBean and IslandBean objects, so click handling checks the row type before
 * navigating. onResume and onPause record page events for analytics.
 */
package com.eltaria.island;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;

import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.base.component.StatusBarUtil;
import com.eltaria.broadcast.XReceiver;
import com.eltaria.island.adapter.IslandListAdapter;
import com.eltaria.island.bean.IslandBean;
import com.eltaria.island.bean.IslandBeanList;
import com.eltaria.island.bean.IslandTitleBean;
import com.eltaria.island.datasource.IslandViewModel;
import com.eltaria.widget.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class IslandMainFragment extends BaseFragment {

    public IslandViewModel viewModel;
    public RecyclerView rvList;
    public IslandListAdapter islandListAdapter;

    public static IslandMainFragment getInstance() {
        return new IslandMainFragment();
    }

    @Override
    public void initParams() {
        broadcastManager.register(new XReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // viewModel is only assigned in loadData, so a broadcast that arrives before then
                // is dropped instead of reloading.
                if (viewModel != null) {
                    // Passes false here, where the first load in loadData passes true.
                    viewModel.getIslandList(mContext, false);
                }
            }
        }, ".create.island", ".exit.island"
                , ".join.island", ".refresh.island.main");
    }

    @Override
    public void initViews(View view) {
        StatusBarUtil.setTransparent(getActivity().getWindow());
        getTitleBarHelper().hideTitleBar();
        view.findViewById(R.id.iv_create).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance()
                        .build("/app/CreateIslandActivity")
                        .navigation(mContext);
            }
        });
        view.findViewById(R.id.iv_category).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance()
                        .build("/app/InterestingTypeActivity")
                        .navigation(mContext);
            }
        });
        view.findViewById(R.id.iv_rank).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance()
                        .build("/app/IslandRankListActivity")
                        .navigation(mContext);
            }
        });
        rvList = view.findViewById(R.id.rv_list);
        rvList.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        islandListAdapter = new IslandListAdapter(mContext);
        rvList.setAdapter(islandListAdapter);
        // The "more" action opens the recommended-islands screen; where it appears in the list is
        // up to the adapter.
        islandListAdapter.setOnMoreClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/app/RecommendIslandActivity").navigation(mContext);
            }
        });
        islandListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Rows are either titles or islands, and only island rows navigate, so a tap on a
                // title row does nothing.
                Object object = islandListAdapter.getDataList().get(position);
                if (object instanceof IslandBean) {
                    ARouter.getInstance().build("/app/IslandDetailActivity").withString("GID", ((IslandBean) object).getGid()).navigation(mContext);
                }
            }
        });
    }

    @Override
    public Object layout() {
        return R.layout.layout_island_main;
    }

    @Override
    public void loadData() {
        viewModel = new ViewModelProvider(this, new IslandViewModel.Factory(getActivity().getApplication())).get(IslandViewModel.class);
        // 订阅群列表
        viewModel.getIslandListObservable().observe(this, new Observer<IslandBeanList>() {
            @Override
            public void onChanged(IslandBeanList islandBeanList) {
                // A raw list, because it holds title objects and island objects together in
                // display order.
                List dataList = new ArrayList();
                // Example: two member islands and three recommended ones give seven rows: the
                // "我的小岛" title, two islands, the "推荐小岛" title, then three islands. A null or empty
                // block adds neither its title nor its rows, so when both are empty the adapter
                // receives an empty list.
                if (islandBeanList.getMemberGroups() != null && !islandBeanList.getMemberGroups().isEmpty()) {
                    IslandTitleBean titleBean = new IslandTitleBean("我的小岛", false);
                    dataList.add(titleBean);
                    dataList.addAll(islandBeanList.getMemberGroups());
                }
                if (islandBeanList.getRecommendGroups() != null && !islandBeanList.getRecommendGroups().isEmpty()) {
                    // The second constructor argument is true only for the recommended block's
                    // title row.
                    IslandTitleBean titleBean = new IslandTitleBean("推荐小岛", true);
                    dataList.add(titleBean);
                    dataList.addAll(islandBeanList.getRecommendGroups());
                }
                islandListAdapter.setDataList(dataList);
            }
        });
        // 请求小岛列表
        viewModel.getIslandList(mContext, true);
    }

    @Override
    public void onPause() {
        // Records the page event before the base class handles the pause; onResume records under a
        // different key.
        MobAgentUtils.addPageAgent(mContext, "xqd_island_leftpage_list", pageId);
        super.onPause();
    }

    @Override
    public void onResume() {
        MobAgentUtils.addPageAgent(mContext, "xqd_island_page_list",pageId);
        super.onResume();
    }
}
