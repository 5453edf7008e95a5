/*
 * Page fragment whose only work is to host a FoundHomeFragment inside its rootLl container once
 * data loading starts.
 */
package com.eltaria;

import android.os.Bundle;
import android.view.View;

import com.eltaria.base.component.BaseFragment;
import com.eltaria.found.FoundHomeFragment;

public class TestEmptyFragment extends BaseFragment {

    public static TestEmptyFragment newInstance() {
        Bundle bundle = new Bundle();
        TestEmptyFragment fragment = new TestEmptyFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initViews(View view) {
    }

    @Override
    public Object layout() {
        return R.layout.fragment_test;
    }

    @Override
    public void loadData() {
        // The child fragment manager keeps the nested fragment inside this page;
        // commitAllowingStateLoss commits even after state has been saved.
        getChildFragmentManager().beginTransaction().replace(R.id.rootLl, FoundHomeFragment.newInstance()).commitAllowingStateLoss();
    }
}
