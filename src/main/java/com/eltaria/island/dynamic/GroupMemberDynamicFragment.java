/*
 * Shows a group's post feed for members: the pinned-post header above a single
 * GroupDynamicListFragment of page type 121, inside a pull-to-refresh layout. loadData loads the
 * header and places the list fragment in its container. A pull reloads the header and passes the
 * refresh layout to that list fragment.
 */
package com.eltaria.island.dynamic;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.eltaria.R;
import com.eltaria.base.component.BaseFragment;

public class GroupMemberDynamicFragment extends BaseFragment {

    String gid;
    int role;

    GroupStickTopDynamicView stickTopDynamicView;
    SmartRefreshLayout refreshLayout;
    
    /**
     * Assigned only in loadData, so a pull refresh depends on loadData having run first.
     */
    GroupDynamicListFragment dynamicListFragment;

    public static GroupMemberDynamicFragment newInstance(String gid, int role) {
        Bundle args = new Bundle();
        GroupMemberDynamicFragment fragment = new GroupMemberDynamicFragment();
        args.putString("gid", gid);
        args.putInt("role", role);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initParams() {
        super.initParams();
        if (getArguments() != null) {
            gid = getArguments().getString("gid");
            role = getArguments().getInt("role", 0);
        }
    }

    @Override
    public void initViews(View view) {
        getTitleBarHelper().hideTitleBar();
        stickTopDynamicView = view.findViewById(R.id.stickTopDynamicView);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        // This outer layout is used only for pull-to-refresh.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                stickTopDynamicView.setData(gid, role);
                dynamicListFragment.refreshBySmart((SmartRefreshLayout) refreshLayout);
            }
        });
    }

    @Override
    public void loadData() {
        stickTopDynamicView.setData(gid, role);
        // replace swaps out any list already in the container, so calling loadData again still
        // leaves one list fragment. commitAllowingStateLoss lets the commit go through even after
        // the state has been saved.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.fragmentContainerFl, dynamicListFragment = GroupDynamicListFragment.newInstance(gid, role, 121))
                .commitAllowingStateLoss();
    }

    @Override
    public Object layout() {
        return R.layout.fragment_group_member_dynamic;
    }
}
