/*
 * Lets the user pick one of their own groups and returns it to the caller. It reads the group data
 * and the current selection from the intent and embeds OtherGroupFragment for the signed-in user.
 * When the fragment reports a choice, it sets RESULT_OK with the chosen IslandBean under
 * "liveSelectIsland" and finishes.
 */
package com.eltaria.discovery.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bytedance.applog.tracker.Tracker;
import com.eltaria.R;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.bean.IslandBean;
import com.eltaria.bean.OtherIslandBean;
import com.eltaria.mine.fragment.OtherGroupFragment;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 *直播圈子列表
 */
@Route(path = "/app/PublishSelectIslandActivity")
public class PublishSelectIslandActivity extends BaseActivity {

    //直播列表数据
    public OtherIslandBean mOtherIslandBean;
    /**
     * This is the group the caller already selected, passed on to the fragment. It is null when
     * the extra is absent or is not an IslandBean.
     */
    public IslandBean mSelectIslandBean;

    @Override
    public Object layout() {
        return R.layout.layout_activity_island_list_for_select;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void initViews(View view) {
        Intent intent = getIntent();

        // Each extra is read in its own try, so a bad cast of one still leaves the other loaded.
        // On failure the field stays null.
        try {
            mOtherIslandBean = (OtherIslandBean) intent.getSerializableExtra("groupDataList");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            mSelectIslandBean = (IslandBean) intent.getSerializableExtra("selectIslandBean");
        } catch (Exception e) {
            e.printStackTrace();
        }

        getTitleBarHelper().setTitle("选择群组");

        //搜索圈子
        findViewById(R.id.tv_search).setOnClickListener(v -> {
            Tracker.onClick(v);
            ARouter.getInstance().build("/app/IslandSearchActivity").navigation(mContext);
        });
        findViewById(R.id.flSelectIsland).setVisibility(View.GONE);
        // The stored uid goes through Integer.parseInt, which throws NumberFormatException if it
        // is not a decimal int.
        OtherGroupFragment otherGroupFragment =
                OtherGroupFragment.newInstance(Integer.parseInt(UserConfig.getInstance().getUid()), "我", mOtherIslandBean, mSelectIslandBean, true);
        otherGroupFragment.setItemViewOnClick(new OtherGroupFragment.ItemViewOnClick() {
            @Override
            public void onItemClick(IslandBean selectBean) {//选择一个圈子
                Intent intent = new Intent();
                intent.putExtra("liveSelectIsland", selectBean);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        // commitAllowingStateLoss runs the transaction even after state has been saved, at the
        // cost of possibly losing it when state is restored.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_root, otherGroupFragment).commitAllowingStateLoss();
    }

    @Override
    public void loadData() {

    }
}
