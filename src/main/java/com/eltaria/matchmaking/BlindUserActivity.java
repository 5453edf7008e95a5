/*
 * Hosts BlindUserFragment under a title taken from the "TITLE" extra. It passes all intent extras
 * on as the fragment's arguments, so the launching intent must also carry the "TYPE" int that the
 * fragment reads.
 */
package com.eltaria.matchmaking;

import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.eltaria.R;
import com.eltaria.base.component.BaseActivity;

@Route(path = "/app/BlindUserActivity")
public class BlindUserActivity extends BaseActivity {
    private String title;

    @Override
    public void initParams() {
        if (getIntent() != null) {
            title = getIntent().getStringExtra("TITLE");
        }
    }

    @Override
    public void initViews(View layout) {
        getTitleBarHelper().setTitle(title);
        // replace swaps out any fragment already in flContainer.
        getSupportFragmentManager().beginTransaction().replace(R.id.flContainer,
                BlindUserFragment.newInstance(getIntent().getExtras())).commit();
    }

    @Override
    public void loadData() {
    }

    @Override
    public Object layout() {
        return R.layout.acitivity_container;
    }
}
