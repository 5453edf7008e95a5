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

}
