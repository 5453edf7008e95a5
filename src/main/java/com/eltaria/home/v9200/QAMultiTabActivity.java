/*
 * Screen opened through its router path that sets the title bar to 问答 and places one
 * question-and-answer fragment, created with argument 0, in the fragment container. All setup
 * happens in initViews; loadData does nothing, so the fragment loads its own content.
 */
package com.eltaria.home.v9200;

import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.eltaria.R;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.discovery.fragment.DiscoveryQAParentFragment;

@Route(path = "/app/QAMultiTabActivity")
public class QAMultiTabActivity extends BaseActivity {

    @Override
    public void initViews(View contentView) {
        getTitleBarHelper().setTitle("问答");
        // commitAllowingStateLoss lets the replace go through even after state has been saved, at
        // the risk of the change being lost if the activity is restored.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer, DiscoveryQAParentFragment.newInstance(0)).commitAllowingStateLoss();
    }

    @Override
    public Object layout() {
        return R.layout.activity_qa_multi_tab;
    }

    @Override
    public void loadData() {

    }
}
