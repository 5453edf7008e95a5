/*
 * Hosts the user's own profile screen. initParams registers a receiver for the ".finish.activity"
 * broadcast that backs out of the screen. initViews sets the status bar, hides the title bar and
 * embeds MineFragment.getInstance(true), and onResume records a page-start analytics event.
 */
package com.eltaria.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.broadcast.XReceiver;
import com.eltaria.mine.fragment.MineFragment;

@Route(path = "/app/UserInfoSelfActivity")
public class UserInfoSelfActivity extends BaseActivity implements View.OnClickListener {

    public  static  final String TAG = "UserInfoSelfActivity";

    public static UserInfoSelfActivity getInstance() {
        return new UserInfoSelfActivity();
    }

    @Override
    public void initParams() {
        // Registered before super.initParams runs; a null intent is ignored, and any other
        // broadcast on this action closes the page through onBackPressed.
        broadcastManager.register(new XReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent == null) {
                    return;
                }
                 onBackPressed();
            }
        },".finish.activity");
        super.initParams();
    }

    @Override
    public Object layout() {
        return R.layout.activity_people_myself;
    }

    @Override
    public void initViews(View rootView) {
        setStatusBar(true, 0);
        getTitleBarHelper().hideTitleBar();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_content, MineFragment.getInstance(true))
                .commit();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobAgentUtils.pageStart("我的个人页面");
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onClick(View v) {
        // Only the backIV view is handled; other clicks do nothing.
        if(R.id.backIV == v.getId()){
            onBackPressed();
        }
    }
}
