/*
 * Base activity that sets up each page through a fixed order in onCreate: initParams, then
 * layout() for the content, then a V2TitleBarHelper that wraps that content under a title bar with
 * a back button. After that come initViews on the helper's root, the status bar style,
 * registration with ActivityManager and finally loadData. Lifecycle callbacks also log, report
 * page events to launch tracing and analytics, and track whether the page is resumed.
 * onBackPressed hides an open soft keyboard before going back, and onDestroy unregisters
 * broadcasts and removes the page from ActivityManager.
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

import com.efs.sdk.launch.LaunchManager;
import com.umeng.analytics.MobclickAgent;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.util.CommonUtils;
import com.eltaria.util.ResourceUtil;
import com.eltaria.util.TaskExpDialogUtil;
import com.eltaria.util.log.LogUtil;

import java.util.UUID;

/**
 * BaseActivity
 */

public abstract class V2BaseActivity extends AppCompatActivity implements V2LifeInterface {


    /***************************************** 成员变量 *******************************************/
    protected Context mContext;
    /**
     * True between onResume and onPause.
     */
    protected boolean mResumed;
    /**
     * Read only once, in onCreate after initViews, so setStatusBar has to run from initParams,
     * layout or initViews to affect the page.
     */
    private boolean fontDark = true;
    @ColorInt
    private int statusBarColor = Color.TRANSPARENT;
    /**
     * Stays null when layout() returns neither a View nor a positive Integer; getRootView and the
     * keyboard branch of onBackPressed depend on it.
     */
    private V2TitleBarHelper mTitleBarHelper;
    protected BroadcastManager broadcastManager;

    /**
     * Every lookup goes through ResourceUtil.wrapResources; code here that needs the unwrapped
     * object calls super.getResources().
     */
    @Override
    public Resources getResources() {
        return ResourceUtil.wrapResources(super.getResources());
    }

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
    }

    /**
     * Set to a new random UUID on each onStart, so it changes each time the page becomes visible.
     */
    public String pageId;

    public View getRootView() {
        return mTitleBarHelper.getRootView();
    }


    @Override
    public V2TitleBarHelper getTitleBarHelper() {
        return mTitleBarHelper;
    }


    @Override
    public void initParams() {
    }

    /**
     * Override to return false to stop onCreate from applying the status bar style.
     */
    public boolean needSetStatusBar() {
        return true;
    }

    /**
     * With the keyboard up, the keyboard is hidden first and the real back action runs 300 ms
     * later through V2BaseActivity.super, which skips this override's keyboard check. If there is
     * no helper, a back press with the keyboard up does nothing.
     */
    @Override
    public void onBackPressed() {
        // 如果有软键盘弹出，则返回是优先隐藏软键盘
        if (!CommonUtils.isShowSoftInput(mContext)) {
            super.onBackPressed();
        } else {
            if (mTitleBarHelper != null) {
                CommonUtils.hideSoftInput(mContext, mTitleBarHelper.getRootView());
                mTitleBarHelper.getRootView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        V2BaseActivity.super.onBackPressed();
                    }
                }, 300);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Resources are reset before super handles the new configuration.
        ResourceUtil.setToDefault(super.getResources(), newConfig);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        LogUtil.d(getClass().getSimpleName() + "----------onCreate");
        super.onCreate(savedInstanceState);
        LogUtil.i("getClass().getSimpleName()="+getClass().getSimpleName());
        LaunchManager.onTracePage(this, "page_onCreate", true);
        ResourceUtil.setDefaultDisplay(super.getResources());
        mContext = this;
        broadcastManager = new BroadcastManager(this);
        // initParams runs before layout(), so subclasses can set fields that layout() reads.
        initParams();

        Object object = layout();
        // An Integer of 0 or below means no content and skips the helper, setContentView,
        // initViews and the status bar; registration with ActivityManager and loadData still run.
        if (object instanceof View || (object instanceof Integer && (Integer) object > 0)) {
            mTitleBarHelper = new V2TitleBarHelper(this, true);
            setContentView(mTitleBarHelper.getRootView());
            mTitleBarHelper.setContentView(object);
            initViews(mTitleBarHelper.getRootView());
            if (needSetStatusBar())
                StatusBarUtil.setUi(getWindow(), fontDark, statusBarColor);
        }
        ActivityManager.getInstance().add(this);
        loadData();
    }

    @Override
    public void onDestroy() {
        LogUtil.d(getClass().getSimpleName() + "----------onDestroy");
        // Unregisters broadcasts and dismisses the shared task dialog before the page leaves
        // ActivityManager and super.onDestroy runs.
        if (broadcastManager != null)
            broadcastManager.unregister();
        TaskExpDialogUtil.getInstance().dismissDialog();
        ActivityManager.getInstance().remove(this);

        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        LogUtil.d(getClass().getSimpleName() + "----------onNewIntent");
        // 需要加上 setIntent(intent);
        setIntent(intent);
        super.onNewIntent(intent);
    }

    @Override
    public void onPause() {
        LogUtil.d(getClass().getSimpleName() + "----------onPause");
        super.onPause();
        MobclickAgent.onPause(mContext);
        mResumed = false;
    }

    @Override
    public void onRestart() {
        super.onRestart();
        LaunchManager.onTracePage(this, "page_onReStart", true);
    }

    @Override
    public void onResume() {
        LogUtil.d(getClass().getSimpleName() + "----------onResume");
        super.onResume();
        MobclickAgent.onResume(mContext);
        mResumed = true;
        LaunchManager.onTracePage(this, "page_onResume", false);
    }

    @Override
    public void onStart() {
        LogUtil.d(getClass().getSimpleName() + "----------onStart");
        super.onStart();
        LaunchManager.onTracePage(this, "page_onStart", true);
        pageId = UUID.randomUUID().toString();
        MobAgentUtils.pageStart("启动页面");
    }

    @Override
    public void onStop() {
        LogUtil.d(getClass().getSimpleName() + "----------onStop");
        super.onStop();
        LaunchManager.onTracePage(this, "page_onStop", true);
        MobAgentUtils.pageStart("关闭页面");
    }

    /**
     * Only stores the values; they are applied in onCreate, so a call after onCreate changes
     * nothing on screen.
     */
    public void setStatusBar(boolean fontDark, @ColorInt int statusBarColor) {
        this.fontDark = fontDark;
        this.statusBarColor = statusBarColor;
    }

    @Override
    public abstract void initViews(View root);

    @Override
    public abstract Object layout();

    @Override
    public abstract void loadData();

}
