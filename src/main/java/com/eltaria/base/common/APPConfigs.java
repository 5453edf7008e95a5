package com.eltaria.base.common;

import android.app.Application;
import android.content.Context;

/***
 * @desc 存放整个app的一些配置信息
 */
public class APPConfigs {
    private static final String TAG = "APPConfigs";

    private static APPConfigs appConfigs;
    /**
     * 整个App 长期存在的Context
     */
    private Context appContext;
    /*************    是否有进入主页           ***************/
    private boolean hasEnterMain;
    /** -1: the process was started again by the system without the launch screen; 1: normal. */
    public static final int APP_STATUS_KILLED = -1;
    public static final int APP_STATUS_NORMAL = 1;
    private int appStatus = APP_STATUS_KILLED;
    private boolean foreground;
    private boolean registerIntoMain;
    /*************    单例模式作为新的成员变量的管理容器           ***************/

    public static APPConfigs getInstance() {
        // Double-checked lazy creation. Without volatile on appConfigs, the Java memory model does
        // not promise that another thread sees a fully built instance.
        if (appConfigs == null) {
            synchronized (APPConfigs.class) {
                if (appConfigs == null) {
                    appConfigs = new APPConfigs();
                }
            }
        }
        return appConfigs;
    }

    private APPConfigs() {
    }

    public Context getAppContext() {
        return appContext;
    }

    public boolean isHasEnterMain() {
        return hasEnterMain;
    }

    /**
     * Keeps the application context rather than an activity, so this long-lived singleton does not
     * hold a screen alive. It stays null until set.
     */
    public void setAppContext(Application app) {
        appContext = app.getApplicationContext();
    }

    public void setHasEnterMain(boolean hasEnterMain) {
        this.hasEnterMain = hasEnterMain;
    }

    public int getAppStatus() {
        return appStatus;
    }

    /** The launch screen sets APP_STATUS_NORMAL; until then screens restart the app. */
    public void setAppStatus(int appStatus) {
        this.appStatus = appStatus;
    }

    /** Whether some activity is started; App keeps it with an activity lifecycle count. */
    public boolean isForeground() {
        return foreground;
    }

    public void setForeground(boolean foreground) {
        this.foreground = foreground;
    }

    /** Whether the user came to the main screen straight from registration. */
    public boolean isRegisterIntoMain() {
        return registerIntoMain;
    }

    public void setRegisterIntoMain(boolean registerIntoMain) {
        this.registerIntoMain = registerIntoMain;
    }

    /** versionCode of the installed app, 0 when unknown. */
    public int getAppVersion() {
        try {
            return appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    /** versionName of the installed app, "" when unknown. */
    public String getVersionName() {
        try {
            String name = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }

}
