/*
 * Opens under the route /app/ReserveLiveUserActivity, shows the activity_reserve_live_user layout
 * with the title 预约用户, and loads no data because loadData is empty.
 */
package com.eltaria.live;

import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.eltaria.R;
import com.eltaria.base.component.BaseActivity;

@Route(path = "/app/ReserveLiveUserActivity")
public class ReserveLiveUserActivity extends BaseActivity {

    @Override
    public Object layout() {
        return R.layout.activity_reserve_live_user;
    }

    @Override
    public void initViews(View rootView) {
        getTitleBarHelper().setTitle("预约用户");
    }

    @Override
    public void loadData() {

    }
}
