/*
 * Routed activity for the live lucky bag; its loading and view setup are empty and layout()
 * returns null.
 */
package com.eltaria.live;

import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.eltaria.base.component.BaseActivity;

@Route(path = "/app/LiveLuckyBagActivity")
public class LiveLuckyBagActivity extends BaseActivity {

    @Override
    public void loadData() {

    }

    @Override
    public void initViews(View root) {

    }

    @Override
    public Object layout() {
        return null;
    }
}
