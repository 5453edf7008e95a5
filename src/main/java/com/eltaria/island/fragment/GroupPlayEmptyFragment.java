/*
 * Wraps a GroupPlayFragment in the emptyLl container, handing it the IslandBean read from the
 * arguments under "data". If no arguments were set, islandBean stays null and the child receives
 * null.
 */
package com.eltaria.island.fragment;

import android.os.Bundle;
import android.view.View;

import com.eltaria.R;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.bean.IslandBean;
import com.eltaria.island.GroupPlayFragment;

public class GroupPlayEmptyFragment extends BaseFragment {
    IslandBean islandBean;

    public static GroupPlayEmptyFragment newInstance(IslandBean islandBean) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", islandBean);
        GroupPlayEmptyFragment fragment = new GroupPlayEmptyFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initParams() {
        super.initParams();
        Bundle arguments = getArguments();
        if (arguments != null) {
            islandBean = (IslandBean) arguments.getSerializable("data");
        }
    }

    @Override
    public void initViews(View root) {
        getTitleBarHelper().hideTitleBar();
    }




    @Override
    public Object layout() {
        return R.layout.fragment_empty;
    }

    /**
     * Holds the child created by the latest loadData, which replaces any earlier child in emptyLl.
     */
    GroupPlayFragment fragment;
    @Override
    public void loadData() {
        getChildFragmentManager().beginTransaction().replace(R.id.emptyLl, fragment = GroupPlayFragment.newInstance(islandBean)).commitAllowingStateLoss();
    }


}
