package com.eltaria;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.launcher.ARouter;
import com.cyteno.dialog.base.GlobalDialogManager;
import com.eltaria.base.common.APPConfigs;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.gallery.veltatix.NvAssetManager;
import com.eltaria.net.CacheManager;
import com.eltaria.net.aliyun.AliyunManager;
import com.eltaria.tim.helper.ConfigHelper;
import com.eltaria.util.ColorUtil;
import com.eltaria.util.log.CrashHandler;
import com.eltaria.util.log.LogToFile;
import com.eltaria.widget.MaterialHeader;
import com.meicam.sdk.NvsStreamingContext;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.qcloud.tim.uikit.TUIKit;

import java.util.Arrays;
import java.util.HashSet;

/**
 * The application: keeps itself for {@link #getApplication()} and runs the init helpers that the
 * rest of the code expects to have run before any screen opens.
 */
public class App extends Application {

    private static final String TAG = "App";

    /** The route groups of the generated tables in com.alibaba.android.arouter.routes. */
    private static final String[] ROUTE_GROUPS = {"arouter", "app", "login", "gallery", "home", "live", "tim", "tuikit"};

    /** The router's other generated tables (interceptors), which it loads from its own router-map cache. */
    private static final String[] ROUTE_TABLES = {"com.alibaba.android.arouter.routes.ARouter$$Interceptors$$app"};

    private static App application;

    public static App getApplication() {
        return application;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        APPConfigs.getInstance().setAppContext(this);
        initSp();
        CrashHandler.getInstance().init(this);
        LogToFile.init(this);
        GlobalDialogManager.getInstance().init(this);
        ColorUtil.getInstance().init(this);
        CacheManager.getInstance().initCache(this);
        AliyunManager.getInstance().init(this);
        NvAssetManager.init(this);
        // The Meishe video SDK's engine, which the shooting screen takes with getInstance() (no licence file ships with the app).
        NvsStreamingContext.init(this, null, 0);
        TUIKit.init(this, getResources().getInteger(R.integer.im_sdk_app_id), new ConfigHelper().getConfigs());
        registerActivityLifecycleCallbacks(new ForegroundCounter());
        // The refresh lists' header where a layout names none: without one, autoRefresh() ends without refreshing.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> new MaterialHeader(context));
        initRouter();
    }

    /** Keeps APPConfigs.isForeground(): true while some activity of the app is started. */
    private static class ForegroundCounter implements ActivityLifecycleCallbacks {
        private int started;

        @Override
        public void onActivityStarted(Activity activity) {
            APPConfigs.getInstance().setForeground(++started > 0);
        }

        @Override
        public void onActivityStopped(Activity activity) {
            APPConfigs.getInstance().setForeground(--started > 0);
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }

    private void initSp() {
        String versionName = "";
        int versionCode = 0;
        String channel = "official";
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = info.versionName;
            versionCode = info.versionCode;
            ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo.metaData != null && appInfo.metaData.getString("CHANNEL") != null) {
                channel = appInfo.metaData.getString("CHANNEL");
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "package info", e);
        }
        SpManager.getCommonInstance().init(this, channel, versionName, versionCode);
    }

    /**
     * The router finds its tables by scanning the dex, which a host without one (Robolectric) lacks,
     * so each generated group is handed to it before init; a group whose table is not built is skipped.
     * The other tables go into the router-map cache that init reads when the build is not new to it.
     */
    private void initRouter() {
        getSharedPreferences("SP_AROUTER_CACHE", MODE_PRIVATE).edit()
                .putStringSet("ROUTER_MAP", new HashSet<>(Arrays.asList(ROUTE_TABLES)))
                .putString("LAST_VERSION_NAME", SpManager.getCommonInstance().getString("VERSION_NAME"))
                .putInt("LAST_VERSION_CODE", SpManager.getCommonInstance().getInt("VERSION_CODE"))
                .apply();
        for (String group : ROUTE_GROUPS) {
            try {
                Class<?> table = Class.forName("com.alibaba.android.arouter.routes.ARouter$$Group$$" + group);
                LogisticsCenter.addRouteGroupDynamic(group, (IRouteGroup) table.getDeclaredConstructor().newInstance());
            } catch (ClassNotFoundException e) {
                Log.w(TAG, "route group not in the build: " + group);
            } catch (Exception e) {
                Log.e(TAG, "route group " + group, e);
            }
        }
        ARouter.init(this);
    }
}
