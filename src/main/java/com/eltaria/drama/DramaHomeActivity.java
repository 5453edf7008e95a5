/*
 * Blank theatre screen opened through the router path below; it only sets its layout and title bar
 * text and loads no data.
 */
package com.eltaria.drama;

import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.eltaria.R;
import com.eltaria.base.component.BaseActivity;

@Route(path = "/app/DramaHomeActivity")
public class DramaHomeActivity extends BaseActivity {
    private static final String TAG = "DramaHomeActivity";
    @Override
    public Object layout() {
        return R.layout.activity_drama_home;
    }

    @Override
    public void initViews(View v) {
        getTitleBarHelper().setTitle("剧场");
    }

    @Override
    public void loadData() {

    }

}
