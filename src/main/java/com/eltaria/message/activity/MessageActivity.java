/*
 * Hosts the message screen: startSelf launches it, initViews hides the title bar and places the
 * fragment from MessageFragment.getInstance() into the fl_content container, and each resume
 * records a page-start analytics event before the base class resumes.
 */
package com.eltaria.message.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.message.fragment.MessageFragment;

/**
 * 消息主页
 *
 */
public class MessageActivity extends BaseActivity {

    public static void startSelf(Context context) {
        context.startActivity(new Intent(context, MessageActivity.class));
    }

    @Override
    public Object layout() {
        return R.layout.acitivity_message;
    }

    @Override
    public void initViews(View view) {
        getTitleBarHelper().hideTitleBar();
        // replace rather than add, so the container holds only this one fragment.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_content, MessageFragment.getInstance())
                .commit();
    }

    @Override
    public void loadData() {
    }

    @Override
    public void onResume() {
        MobAgentUtils.pageStart("消息页面");
        super.onResume();
    }
}
