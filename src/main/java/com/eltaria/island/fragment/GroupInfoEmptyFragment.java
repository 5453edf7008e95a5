/*
 * Wraps a GroupInfoFragment in the emptyLl container, passing it the group bean from the arguments
 * and an auto-scroll flag. The flag can be set before or after the child exists.
 * setScrollToPostion stores it for the next loadData and also forwards it to a child that already
 * exists.
 */
package com.eltaria.island.fragment;

import android.os.Bundle;
import android.view.View;

import com.eltaria.R;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.bean.IslandBean;
import com.eltaria.island.GroupInfoFragment;

public class GroupInfoEmptyFragment extends BaseFragment {
    IslandBean islandBean;
    /**
     * Defaults to false and is read only when loadData builds the child.
     */
    boolean isAutoScroll;
    public static GroupInfoEmptyFragment newInstance(IslandBean islandBean) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", islandBean);
        GroupInfoEmptyFragment fragment = new GroupInfoEmptyFragment();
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
     * Child from the latest loadData. It is null until then, so earlier flag changes are only
     * stored.
     */
    GroupInfoFragment fragment;
    @Override
    public void loadData() {
        getChildFragmentManager().beginTransaction().replace(R.id.emptyLl, fragment = GroupInfoFragment.newInstance(islandBean,isAutoScroll)).commitAllowingStateLoss();
    }


    public void setScrollToPostion(boolean flag){
        isAutoScroll = flag;
        if(fragment != null){
            fragment.setScrollToPostion(flag);
        }
    }
}
