/*
 * Base screen that fixes the order in which subclasses are set up and torn down. onCreate checks
 * the app status, resets display resources, creates a broadcast manager, runs initParams, and
 * wraps the view from layout() inside a TitleBarHelper root. It then calls initViews, applies the
 * status bar, registers with ActivityManager and finally calls loadData. onDestroy unregisters
 * broadcasts and drops the ActivityManager entry, while the other callbacks log, feed analytics
 * and launch tracing, and keep pageId and mResumed current.
 */
package com.eltaria.base.component;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewTreeLifecycleOwner;
import androidx.savedstate.ViewTreeSavedStateRegistryOwner;

import com.efs.sdk.launch.LaunchManager;
import com.umeng.analytics.MobclickAgent;
import com.eltaria.base.common.APPConfigs;
import com.eltaria.base.common.LogoutManager;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.util.CommonUtils;
import com.eltaria.util.ResourceUtil;
import com.eltaria.util.TaskExpDialogUtil;
import com.eltaria.util.log.LogUtil;

import java.util.UUID;

public abstract class BaseActivity extends AppCompatActivity implements LifeInterface {
    /**
     * Points at this activity from onCreate on; null before that.
     */
    public Context mContext;
    public String pageId;
    /**
     * True between onResume and onPause.
     */
    protected boolean mResumed;
    protected BroadcastManager broadcastManager;
    /**
     * Null when layout() gives neither a View nor a positive Integer, and getRootView then throws.
     */
    private TitleBarHelper mTitleBarHelper;

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
    }

    @Override
    public Resources getResources() {
        // Every resource lookup goes through ResourceUtil's wrapper; the unwrapped object is still
        // reached through super.getResources() below.
        return ResourceUtil.wrapResources(super.getResources());
    }

    @Override
    public void initParams() {
    }

    public View getRootView() {
        return mTitleBarHelper.getRootView();
    }

    @Override
    public TitleBarHelper getTitleBarHelper() {
        return mTitleBarHelper;
    }

    /**
     * Override to return false to keep onCreate from applying the status bar settings.
     */
    public boolean needSetStatusBar() {
        return true;
    }

    @Override
    public void onBackPressed() {
        // With no soft keyboard shown, the normal back action runs. Otherwise the keyboard is
        // hidden first, and the back action runs only when a title bar helper exists.
        if (!CommonUtils.isShowSoftInput(mContext)) {
            super.onBackPressed();
            return;
        }

        if (mTitleBarHelper != null) {
            CommonUtils.hideSoftInput(mContext, mTitleBarHelper.getRootView());
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The unwrapped resources are reset with the new configuration before the framework
        // processes the change.
        ResourceUtil.setToDefault(super.getResources(),newConfig);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        LogUtil.d(getClass().getSimpleName() + "----------onCreate");
        super.onCreate(savedInstanceState);
        // A status of -1 asks LogoutManager to restart the app, but onCreate does not return here
        // and keeps setting up this screen.
        if (APPConfigs.getInstance().getAppStatus() == -1) {
            LogoutManager.restartApp(this);
        }
        LaunchManager.onTracePage(this, "page_onCreate", true);

        ResourceUtil.setDefaultDisplay(super.getResources());
        mContext = this;
        broadcastManager = new BroadcastManager(this);
        // Runs before layout(), so fields set here are ready for layout, initViews and loadData.
        initParams();

        LogUtil.i("getClass().getSimpleName()=" + getClass().getSimpleName());
        Object bind = layout();
        // Accepts a View or a positive Integer layout id. A value of 0 or null skips all view
        // setup, yet the activity is still registered and loadData still runs.
        if (bind instanceof View || (bind instanceof Integer && ((Integer) bind > 0))) {
            mTitleBarHelper = new TitleBarHelper(this, true);
            // The helper's root becomes the window content, and the subclass view is placed inside
            // it.
            setContentView(mTitleBarHelper.getRootView());
            mTitleBarHelper.setContentView(bind);
            initViews(mTitleBarHelper.getRootView());

            // Set on the helper root so views under it can find this activity as their lifecycle
            // and saved-state owner.
            ViewTreeLifecycleOwner.set(mTitleBarHelper.getRootView(), this);
            ViewTreeSavedStateRegistryOwner.set(mTitleBarHelper.getRootView(), this);

            // Reads fontDark and statusBarColor at this point, so setStatusBar only takes effect
            // if called earlier, for instance from initParams or initViews.
            if (needSetStatusBar())
                StatusBarUtil.setUi(getWindow(), fontDark, statusBarColor);
        }

        // Registered after view setup and before loadData; the matching removal is in onDestroy.
        ActivityManager.getInstance().add(this);
        loadData();
    }

    /**
     * Perform any final cleanup before an activity is destroyed.
     */
    @Override
    public void onDestroy() {
        LogUtil.d(getClass().getSimpleName() + "----------onDestroy");
        if (broadcastManager != null) {
            broadcastManager.unregister();
        }
        // Dismisses whatever dialog the shared TaskExpDialogUtil instance holds.
        TaskExpDialogUtil.getInstance().dismissDialog();
        ActivityManager.getInstance().remove(this);
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        LogUtil.d(getClass().getSimpleName() + "----------onNewIntent");
        // Replaces the stored intent so later getIntent calls see the new one.
        setIntent(intent);
        super.onNewIntent(intent);
    }

    /**
     * Called as part of the activity lifecycle when an activity is going into
     * the background, but has not (yet) been killed.
     */
    @Override
    public void onPause() {
        LogUtil.d(getClass().getSimpleName() + "----------onPause");
        super.onPause();

        //友盟统计部分
        //友盟统计部分
        MobclickAgent.onPause(mContext);
        mResumed = false;
    }

    @Override
    public void onRestart() {
        super.onRestart();
        LaunchManager.onTracePage(this, "page_onReStart", true);
    }

    /**
     * Called after {@link #onPause} when the current activity is being
     * re-displayed to the user (the user has navigated back to it).
     */
    @Override
    public void onResume() {
        LogUtil.d(getClass().getSimpleName() + "----------onResume");
        super.onResume();
        //友盟统计部分
        //友盟统计部分
        MobclickAgent.onResume(mContext);
        mResumed = true;
        LaunchManager.onTracePage(this, "page_onResume", false);
    }

    /**
     * Called after {@link #onCreate} &mdash; or after {@link #onRestart} when
     * the activity had been stopped, but is now again being displayed to the
     * user.
     */
    @Override
    public void onStart() {
        LogUtil.d(getClass().getSimpleName() + "----------onStart");
        super.onStart();
        LaunchManager.onTracePage(this, "page_onStart", true);
        // A fresh id is made each time the screen becomes visible.
        pageId = UUID.randomUUID().toString();
        MobAgentUtils.pageStart("启动页面");
    }

    /**
     * Called when you are no longer visible to the user. You will next
     * receive either {@link #onRestart}, {@link #onDestroy}, or nothing,
     * depending on later user activity.
     */
    @Override
    public void onStop() {
        LogUtil.d(getClass().getSimpleName() + "----------onStop");
        super.onStop();
        LaunchManager.onTracePage(this, "page_onStop", true);
        MobAgentUtils.pageStart("关闭页面");
    }

    /**
     * By default the status bar gets dark text on a white bar.
     */
    private boolean fontDark = true;
    @ColorInt
    private int statusBarColor = Color.WHITE;

    public void setStatusBar(boolean fontDark, @ColorInt int statusBarColor) {
        this.fontDark = fontDark;
        this.statusBarColor = statusBarColor;
    }

    @Override
    public abstract void initViews(View rootView);

    /**
     * Must return a View or a positive layout resource id for the title bar wrapping to happen.
     */
    @Override
    public abstract Object layout();

    @Override
    public abstract void loadData();
}
