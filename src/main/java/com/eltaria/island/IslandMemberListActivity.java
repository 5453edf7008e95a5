/*
 * Shows an island's member list by passing this activity's intent extras unchanged to an
 * IslandMembersFragment placed in fl_content, with the title bar hidden.
 */
package com.eltaria.island;

import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.eltaria.R;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.island.fragment.IslandMembersFragment;

@Route(path = "/app/IslandMemberListActivity")
public class IslandMemberListActivity extends BaseActivity {


    /**
     * Stays null when there is no intent or it carries no extras; the fragment is then created
     * with a null bundle.
     */
    public Bundle bundle;
    @Override
    public void initParams() {
        if(getIntent() != null){
            bundle = getIntent().getExtras();
        }
    }

    @Override
    public void initViews(View viewRoot) {
        setStatusBar(false, 0);
        getTitleBarHelper().hideTitleBar();

        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, IslandMembersFragment.newInstance(bundle)).commit();
    }

    @Override
    public Object layout() {
        return R.layout.acitivity_island_members;
    }

    @Override
    public void loadData() {

    }
}
