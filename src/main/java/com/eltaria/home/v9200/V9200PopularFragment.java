/*
 * Hosts a recommended-discovery child fragment and forwards refresh requests to it. initViews
 * creates the share dialog helper, which loadData then uses after placing the child in the
 * container.
 */
package com.eltaria.home.v9200;

import android.os.Bundle;
import android.view.View;

import com.eltaria.R;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.discovery.fragment.V8400RecommendedDiscoveryFragment;
import com.eltaria.home.v9600.ShareDialogHelper;

public class V9200PopularFragment extends BaseFragment {
    private V8400RecommendedDiscoveryFragment fragment;
    private ShareDialogHelper shareDialogHelper;

    public static V9200PopularFragment newInstance() {
        Bundle args = new Bundle();
        V9200PopularFragment fragment = new V9200PopularFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initViews(View root) {
        getTitleBarHelper().hideTitleBar();
        shareDialogHelper = new ShareDialogHelper(V9200PopularFragment.this);
    }

    @Override
    public Object layout() {
        return R.layout.fragment_v9200_popular;
    }

    @Override
    public void loadData() {
        fragment = V8400RecommendedDiscoveryFragment.newInstance();
        // Each call creates a new child and replaces the previous one. commitAllowingStateLoss
        // lets the commit go through even after the state has been saved.
        getChildFragmentManager().beginTransaction().replace(R.id.fragmentContainer, fragment).commitAllowingStateLoss();
        shareDialogHelper.checkAndShow();
    }

    /**
     * Does nothing until loadData has created the child.
     */
    public void triggerRefresh() {
        if (fragment != null) {
            fragment.triggerRefresh();
        }
    }
}
