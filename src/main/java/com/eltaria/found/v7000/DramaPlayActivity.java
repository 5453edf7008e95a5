/*
 * Full-screen activity, reached through the /app/DramaPlayActivity route, that hides its title bar
 * and inflates activity_drama_play.
 */
package com.eltaria.found.v7000;

import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.eltaria.R;
import com.eltaria.base.component.BaseActivity;

@Route(path = "/app/DramaPlayActivity")
public class DramaPlayActivity extends BaseActivity {
    private long dramasId;
    @Override
    public void initParams() {
        super.initParams();
        // Read from the launching intent in initParams; a missing dramasId extra yields 0.
        dramasId = getIntent().getLongExtra("dramasId",0);
    }

    @Override
    public void initViews(View view) {
        setStatusBar(true, 0);
        getTitleBarHelper().hideTitleBar();
    }

    @Override
    public Object layout() {
        return R.layout.activity_drama_play;
    }

    @Override
    public void loadData() {

    }
}
