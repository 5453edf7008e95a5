/*
 * Wraps a GroupTaskFragment in the emptyLl container, handing the child the same Bundle this
 * fragment received without reading any values itself. Each loadData call replaces the child with
 * a new one.
 */
package com.eltaria.island.fragment;

import android.os.Bundle;
import android.view.View;

import com.eltaria.R;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.island.GroupTaskFragment;

public class GroupTaskEmptyFragment extends BaseFragment {
    public static GroupTaskEmptyFragment newInstance(Bundle bundle) {
        GroupTaskEmptyFragment fragment = new GroupTaskEmptyFragment();
        fragment.setArguments(bundle);
        return fragment;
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
     * Holds the child created by the most recent loadData.
     */
    GroupTaskFragment fragment;
    @Override
    public void loadData() {
        getChildFragmentManager().beginTransaction().replace(R.id.emptyLl, fragment = GroupTaskFragment.newInstance(getArguments())).commitAllowingStateLoss();
    }

}
