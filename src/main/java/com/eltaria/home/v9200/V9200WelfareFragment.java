/*
 * Hides the title bar and, on each data load, swaps a new GradeMainFragment built from an empty
 * Bundle into fragmentContainer through the child fragment manager.
 */
package com.eltaria.home.v9200;

import android.os.Bundle;
import android.view.View;

import com.eltaria.R;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.grade.GradeMainFragment;

/**
 * 福利特色
 */
public class V9200WelfareFragment extends BaseFragment {

    private GradeMainFragment fragment;

    public static V9200WelfareFragment newInstance() {
        Bundle args = new Bundle();
        V9200WelfareFragment fragment = new V9200WelfareFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initViews(View v) {
        getTitleBarHelper().hideTitleBar();

    }

    @Override
    public Object layout() {
        return R.layout.fragment_v9200_welfare;
    }

    @Override
    public void loadData() {
        // commitAllowingStateLoss lets the swap run even after state is saved; every loadData call
        // replaces the child and overwrites the field with the new instance.
        getChildFragmentManager().beginTransaction().replace(R.id.fragmentContainer, fragment = GradeMainFragment.newInstance(new Bundle())).commitAllowingStateLoss();

    }

    public void triggerRefresh() {
    }

}
