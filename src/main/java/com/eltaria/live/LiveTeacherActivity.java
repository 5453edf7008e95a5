/*
 * Hosts LiveTeacherFragment full-screen in fl_content with the title bar hidden.
 */
package com.eltaria.live;

import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.eltaria.R;
import com.eltaria.base.component.BaseActivity;

@Route(path = "/app/LiveTeacherActivity")
public class LiveTeacherActivity extends BaseActivity {

    @Override
    public Object layout() {
        return R.layout.activity_container;
    }

    @Override
    public void initViews(View rootView) {
        setStatusBar(true, 0);
        getTitleBarHelper().hideTitleBar();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_content, LiveTeacherFragment.newInstance())
                .commit();
    }

    @Override
    public void loadData() {
    }

    /**
     * Public so code holding this activity can close it through normal back handling.
     */
    public void finishActivity() {
        LiveTeacherActivity.this.onBackPressed();
    }

}
