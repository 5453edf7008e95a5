package com.eltaria.island.dynamic;

import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.eltaria.R;
import com.eltaria.base.component.BaseActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

/**
 * All top (recommended) dynamics of a group, opened from the strip of GroupStickTopDynamicView.
 * The list is page type 124, where admins can cancel a dynamic's top.
 */
@Route(path = "/app/GroupStickTopDynamicActivity")
public class GroupStickTopDynamicActivity extends BaseActivity {
    private String gid;
    private int role;
    private GroupDynamicListFragment dynamicListFragment;

    @Override
    public void initParams() {
        super.initParams();
        gid = getIntent().getStringExtra("gid");
        role = getIntent().getIntExtra("role", 0);
    }

    @Override
    public void initViews(View rootView) {
        getTitleBarHelper().setTitle("群推荐动态");
        SmartRefreshLayout refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                if (dynamicListFragment != null) {
                    dynamicListFragment.refreshBySmart((SmartRefreshLayout) refreshLayout);
                } else {
                    refreshLayout.finishRefresh();
                }
            }
        });
    }

    @Override
    public void loadData() {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragmentContainerFl, dynamicListFragment = GroupDynamicListFragment.newInstance(gid, role, 124))
                .commitAllowingStateLoss();
    }

    @Override
    public Object layout() {
        return R.layout.activity_group_stick_top_dynamic;
    }
}
