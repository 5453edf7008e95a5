/*
 * Loads one list of group posts and picks the request by the page type given to newInstance. Types
 * 121 and 122 use the member post list, and 124 and 125 use the top list with type 1 or 2.
 * Requests are cursor-based: the first page sends 0 and later pages send the id of the last loaded
 * item. When a first page returns a positive applyNum, types 122 and 125 broadcast that number for
 * the admin screen's badge before the base class handles the result.
 */
package com.eltaria.island.dynamic;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.eltaria.R;
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.discovery.entity.DiscoveryDynamicEntity;
import com.eltaria.discovery.entity.DiscoveryMainEntity;
import com.eltaria.discovery.fragment.DiscoveryInfoFlowAbsFragment;

public class GroupDynamicListFragment extends DiscoveryInfoFlowAbsFragment {
    private String gid;
    private int role;
    private int pageType;

    TextView emptyTv;

    public static GroupDynamicListFragment newInstance(String gid, int role, int pageType) {
        Bundle args = new Bundle();
        GroupDynamicListFragment fragment = new GroupDynamicListFragment();
        args.putString("gid", gid);
        args.putInt("pageType", pageType);
        args.putInt("role", role);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void fetchInfoFlowData(boolean isRefresh) {
        switch (pageType) {
            case 121:
            case 122:
                // The first page clears the no-more-data flag, so loading more works again after a
                // refresh.
                if (currentPage == 1) {
                    refreshLayout.setNoMoreData(false);
                    viewModel.getGroupMemberDynamicList(mContext, gid, currentPage, 0, role);
                } else {
                    // A later page needs at least one item already in the adapter, since its
                    // cursor is the id of the last item.
                    DiscoveryDynamicEntity dynamicEntity = discoveryDynamicAdapter.getDataList().get(discoveryDynamicAdapter.getDataList().size() - 1);
                    viewModel.getGroupMemberDynamicList(mContext, gid, currentPage, dynamicEntity.getId(), role);
                }
                break;
            case 124:
            case 125:
                // 124 is the group's top list (type 1), 125 the pending one (type 2).
                int topType = pageType == 124 ? 1 : 2;
                // The empty-state text follows the tab, so emptyTv has to be set by initViews
                // before the first fetch.
                emptyTv.setText(pageType == 124 ? "暂无推荐动态" : "暂无待推荐动态");
                if (currentPage == 1) {
                    refreshLayout.setNoMoreData(false);
                    viewModel.getGroupDynamicTopList(mContext, gid, 0, topType,currentPage);
                } else {
                    DiscoveryDynamicEntity dynamicEntity = discoveryDynamicAdapter.getDataList().get(discoveryDynamicAdapter.getDataList().size() - 1);
                    viewModel.getGroupDynamicTopList(mContext, gid, dynamicEntity.getId(), topType, currentPage);
                }
                break;
        }
    }

    @Override
    public int getDynamicPageType() {
        return pageType;
    }

    @Override
    public int getRequestType() {
        return -1;
    }

    @Override
    public void handlerDataResult(DiscoveryMainEntity discoveryMainEntity) {
        // Only a first page with applyNum above zero sends the broadcast; later pages and a zero
        // count send nothing.
        if (currentPage == 1 && discoveryMainEntity.applyNum > 0) {
            if (pageType == 122 || pageType == 125) {
                // 发送待推荐数量广播
                BroadcastManager.newBuilder(mContext, ".work.pending.newpoint")
                        .withInt("num", discoveryMainEntity.applyNum)
                        .sendBroadCast();
            }
        }
        super.handlerDataResult(discoveryMainEntity);
    }

    @Override
    public boolean initParams() {
        gid = getArguments().getString("gid");
        role = getArguments().getInt("role", 0);
        // pageType falls back to 0 when missing, which matches no case in fetchInfoFlowData, so no
        // request is made.
        pageType = getArguments().getInt("pageType");
        return false;
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        // Pulling is turned off on this inner list; the parent screens own pull-to-refresh and
        // pass their layout in through refreshBySmart.
        refreshLayout.setEnableRefresh(false);
        setEmptyView(view.findViewById(R.id.emptyLl));
        emptyTv = view.findViewById(R.id.emptyTv);
    }

    @Override
    public int layoutId() {
        return R.layout.fragment_group_dynamic_list;
    }
}
