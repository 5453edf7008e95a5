/*
 * Hosts the reply list for one comment. It reads the dynamic id and the comment object from the
 * launching intent and hands them to a DynamicDetailReplyFragment placed in the container.
 */
package com.eltaria.discovery.activity;

import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.eltaria.R;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.discovery.entity.DiscoveryVideosComment;
import com.eltaria.discovery.fragment.DynamicDetailReplyFragment;

/**
 * 评论回复列表
 */
@Route(path = "/app/DynamicDetailReplyActivity")
public class DynamicDetailReplyActivity extends BaseActivity {

    public String dynamicId;
    public DiscoveryVideosComment.ListBean data;

    @Override
    public void initParams() {
        super.initParams();
        // A missing extra leaves the field null, and that null is passed on to the fragment.
        dynamicId = getIntent().getStringExtra("dynamic_id");
        data = (DiscoveryVideosComment.ListBean) getIntent().getSerializableExtra("comment_data");
    }

    @Override
    public Object layout() {
        return R.layout.activity_dynamic_detail_reply;
    }

    @Override
    public void initViews(View rootView) {
        getTitleBarHelper().hideTitleBar();
        // commitAllowingStateLoss lets the replace run even after the activity state has been
        // saved, but that transaction may then not be restored.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainerFl, DynamicDetailReplyFragment.newInstance(dynamicId, data)).commitAllowingStateLoss();
    }

    @Override
    public void loadData() {

    }

}
