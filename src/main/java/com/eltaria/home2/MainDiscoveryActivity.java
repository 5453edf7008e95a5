/*
 * Hosts one DiscoveryFragment in the fl_content container, choosing its tab from the TAB_INDEX
 * extra, which defaults to 1. initParams reads that extra and registers a receiver that backs out
 * of the screen on the finish action. initViews reads tabIndex, hides the title bar and places the
 * fragment. A later intent updates tabIndex and, when it is 2, sends a local DynamicPublish
 * broadcast instead of rebuilding the fragment.
 */
package com.eltaria.home2;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bytedance.applog.tracker.Tracker;
import com.eltaria.R;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.broadcast.XReceiver;
import com.eltaria.discovery.fragment.DiscoveryFragment;

/**
 * 发现模块
 */
@Route(path = "/app/MainDiscoveryActivity")
public class MainDiscoveryActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 类型
     */
    private int tabIndex = 1;

    public static final String TAG = "MainDiscoveryActivity";

    /**
     * Builds a new object on each call; there is no shared instance behind this method.
     */
    public static MainDiscoveryActivity getInstance() {
        return new MainDiscoveryActivity();
    }

    @Override
    public void initParams() {
        tabIndex = getIntent().getIntExtra("TAB_INDEX", 1);
        broadcastManager.register(new XReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent == null) {
                    return;
                }
                // Any non-null intent on the finish action closes this screen the same way as the
                // back key.
                onBackPressed();
            }
        }, ".finish.activity");
        super.initParams();
    }

    @Override
    public void initViews(View rootView) {
        setStatusBar(true,0);
        getTitleBarHelper().hideTitleBar();
        // replace swaps out whatever fragment is already in the container rather than stacking a
        // second one on top.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, DiscoveryFragment.newInstance(tabIndex)).commit();
    }

    @Override
    public void loadData() {
    }

    @Override
    public Object layout() {
        return R.layout.activity_main_discovery;
    }

    @Override
    public void onClick(View view) {
        Tracker.onClick(view);
        if (view.getId() == R.id.backIV) {
            onBackPressed();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // getIntent() still returns the original launch intent unless setIntent is called, so this
        // reads TAB_INDEX from the new intent passed in.
        tabIndex = intent.getIntExtra("TAB_INDEX", 1);
        if (tabIndex == 2) {
            Intent intent1 = new Intent(getPackageName() + ".DynamicPublish");
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent1);
        }
    }
}
