/*
 * Stands in for the friends tab by embedding a HomeDatingFragment in its empty layout and leaving
 * every MainFriendInterface callback empty.
 */
package com.eltaria.home.v8500;

import android.os.Bundle;
import android.view.View;

import com.eltaria.R;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.home.MainFriendInterface;

public class HomeFriendsEmptyFragment extends BaseFragment implements MainFriendInterface {
    /**
     * The argument bundle is empty; no values are read back.
     */
    public static HomeFriendsEmptyFragment newInstance() {
        Bundle args = new Bundle();
        HomeFriendsEmptyFragment fragment = new HomeFriendsEmptyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private HomeDatingFragment homeDatingFragment;

    @Override
    public Object layout() {
        return R.layout.fragment_empty;
    }

    @Override
    public void initViews(View view) {
        getTitleBarHelper().hideTitleBar();
    }

    @Override
    public void loadData() {
        // Each loadData call replaces the child with a new instance; commitAllowingStateLoss lets
        // the commit run even after state is saved, and the change is lost if state is restored.
        getChildFragmentManager().beginTransaction().replace(R.id.emptyLl, homeDatingFragment = HomeDatingFragment.newInstance()).commitAllowingStateLoss();
    }

    @Override
    public void startSayHelloTask() {

    }

    @Override
    public void startNewTask() {

    }

    @Override
    public void switchToDiscoveryChildTab(int index1, int index2) {

    }
}
