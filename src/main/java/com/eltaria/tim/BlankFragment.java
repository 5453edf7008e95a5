/*
 * Shows an empty layout with the title bar hidden and loads no data.
 */
package com.eltaria.tim;

import android.view.View;

import com.eltaria.base.component.BaseFragment;

public class BlankFragment extends BaseFragment {
    @Override
    public Object layout() {
        return R.layout.fragment_blank;
    }

    @Override
    public void initViews(View view) {
        getTitleBarHelper().hideTitleBar();
    }

    @Override
    public void loadData() {
    }
}
