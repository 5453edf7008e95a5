/*
 * Routed screen that hides its title bar and hosts HomeFriendsFragment in fragmentContainer. The
 * fragment is created and attached in loadData, not in initViews.
 */
package com.eltaria.home.activity;

import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.eltaria.R;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.home.v8500.HomeFriendsFragment;

@Route(path = "/app/HomeFriendsActivity")
public class HomeFriendsActivity extends BaseActivity {
    private HomeFriendsFragment  homeFriendsFragment;

    @Override
    public void initViews(View view) {
        getTitleBarHelper().hideTitleBar();
    }

    @Override
    public Object layout() {
        return R.layout.activity_home_friends;
    }


    @Override
    public void loadData() {
        homeFriendsFragment = HomeFriendsFragment.newInstance();
        // commitAllowingStateLoss lets the replace go through even after state is saved, accepting
        // that the transaction may be lost if the activity is restored.
        getSupportFragmentManager().beginTransaction().replace(
                R.id.fragmentContainer,
                homeFriendsFragment
        ).commitAllowingStateLoss();
    }
}
