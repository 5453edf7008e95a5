/*
 * Hosts a TypeIslandListFragment, created with 1, in R.id.fl_root. Both ways of picking a group
 * lead to ActivityConTroller.toGroupAndCheckJoin: tapping a list item, or an IslandBean returned
 * under "ISLAND" by the island search screen started for a result. Page analytics events are sent
 * on resume and pause with this.pageId.
 */
package com.eltaria.island;

import android.content.Intent;
import android.view.View;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.bean.IslandBean;
import com.eltaria.island.fragment.IslandListFragment;
import com.eltaria.island.fragment.TypeIslandListFragment;

/**
 * 推荐群组页面
 */
@Route(path = "/app/RecommendIslandActivity")
public class RecommendIslandActivity extends BaseActivity {

    /**
     * Must equal the request code checked in onActivityResult for the search result to be
     * recognised.
     */
    private static final int REQUEST_CODE_SEARCH = 2001;
    @Override
    public void initViews(View rootView) {
        getTitleBarHelper().setTitle("推荐群组");
        findViewById(R.id.tv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/app/IslandSearchActivity").navigation(RecommendIslandActivity.this, REQUEST_CODE_SEARCH);
            }
        });

        TypeIslandListFragment recommendIslandListFragment = TypeIslandListFragment.newInstance(1);
        recommendIslandListFragment.setItemClickListener(new IslandListFragment.ItemClickListener() {
            @Override
            public void itemClick(final IslandBean bean) {
                // isJoin is an int, and any value above zero is passed as already joined.
                ActivityConTroller.toGroupAndCheckJoin(mContext, bean.getGid(), bean.getIsJoin() > 0);
            }

        });
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_root, recommendIslandListFragment).commitAllowingStateLoss();
    }

    @Override
    public Object layout() {
        return R.layout.acitivity_recommend_island;
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All four checks must pass, so a cancelled search, another request code or a missing
        // extra is ignored.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_SEARCH && data != null && data.hasExtra("ISLAND")) {
            IslandBean islandBean = (IslandBean) data.getSerializableExtra("ISLAND");
            ActivityConTroller.toGroupAndCheckJoin(mContext, islandBean.getGid(), islandBean.getIsJoin() > 0);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The leave and enter events differ only in name and carry the same pageId.
        MobAgentUtils.addPageAgent(mContext, "xqd_island_leftpage_recommmend", this.pageId);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobAgentUtils.addPageAgent(mContext, "xqd_island_page_recommmend", this.pageId);
    }
}
