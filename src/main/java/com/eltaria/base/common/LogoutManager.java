/*
 * Carries out account logout and relaunch from the splash screen, and keeps a logout deadline in
 * the user store under one key. setTimeExpire writes the deadline as an absolute time in
 * milliseconds, the two read methods turn it into whole seconds left from now, and
 * removeLogoutTime deletes it.
 */
package com.eltaria.base.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.ActivityManager;
import com.eltaria.util.DialogLiveWindowIntercept;

import com.alibaba.android.arouter.launcher.ARouter;

import java.lang.reflect.Method;

/***
 * @desc     退出账号的一些动作
 */
public class LogoutManager {
    /**
     * 退出账号
     */
    public static void logout(Context context){
        // This runs in its own try, so a failure while closing live windows does not stop the
        // logout.
        try {
            DialogLiveWindowIntercept.closeDialogAllLive();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try{
            //设置成未登录状态
            UserConfig.clear();
            //退出登录成功之后 注销TIM
            try {
                // The helper is looked up by name, so logout still completes when the class is
                // absent; the exception is only printed.
                Class<?> clz = Class.forName("com.tencent.qcloud.tim.uikit.ImLoginHelper");
                Method done = clz.getMethod("loginOut");
                done.invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }

            //再跳转到闪屏页
            ARouter.getInstance().build("/app/SplashActivity").navigation(context);
            // Both screens are closed by class name after the splash screen is started.
            ActivityManager.getInstance().finish("com.eltaria.home.MainActivity");
            ActivityManager.getInstance().finish("com.eltaria.mine.activity.SettingActivity");
        }catch(Exception e ){
            e.printStackTrace();
        }
    }

    /**
     * 进程被回收后恢复的页面（应用状态为 -1）：清空任务栈，从闪屏页重新启动，并关闭当前页面
     */
    public static void restartApp(Activity activity){
        ARouter.getInstance().build("/app/SplashActivity")
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .navigation(activity);
        activity.finish();
    }

    public static void setTimeExpire(long expire_time){
        SpManager.getUserInstance().putLong("logout_time",expire_time);
    }

    /**
     * 是否已经失效了
     * @return true : 是，  false : 否
     *默认是一分钟
     */
    public static boolean isLogoutTimeExpire(){
        // With no stored deadline, the default of one minute ahead gives about 60 seconds left, so
        // it reads as not expired.
        long default_time = System.currentTimeMillis()+1000*60;
        // Integer seconds truncate toward zero: a deadline 999 ms ahead gives 0 and counts as
        // expired, while 30500 ms ahead gives 30.
        int offTime = (int)((SpManager.getUserInstance().getLong("logout_time",default_time)-System.currentTimeMillis())/1000);
        return offTime<=0;
    }

    public static int getLogoutTimeExpire(){
        // Gives the seconds left, negative once the deadline has passed.
        return (int)((SpManager.getUserInstance().getLong("logout_time")-System.currentTimeMillis())/1000);
    }

    public static void removeLogoutTime(){
        SpManager.getUserInstance().remove("logout_time");
    }

}
