/*
 * Shows the user info layout with the status bar set and the title bar hidden; it loads no data of
 * its own.
 */
package com.eltaria.mine.activity;

import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.eltaria.R;
import com.eltaria.base.component.BaseActivity;

@Route(path = "/app/MineUserInfoActivity")
public class MineUserInfoActivity extends BaseActivity {
    @Override
    public void loadData() {
    }

    @Override
    public void initViews(View view) {
        setStatusBar(true, 0);
        getTitleBarHelper().hideTitleBar();
    }

    @Override
    public Object layout() {
        return R.layout.activity_mine_userinfo;
    }
}
