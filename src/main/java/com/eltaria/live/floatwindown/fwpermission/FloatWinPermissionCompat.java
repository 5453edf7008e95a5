package com.eltaria.live.floatwindown.fwpermission;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;

import java.lang.reflect.Method;

/**
 * 悬浮窗权限：检查与去系统设置里开启
 */
public class FloatWinPermissionCompat {

    /**
     * 一种系统上检查与申请悬浮窗权限的做法
     */
    public interface CompatImpl {
        boolean check(Context context);

        boolean apply(Context context);
    }

    private static volatile FloatWinPermissionCompat instance;

    private final CompatImpl compat;

    private FloatWinPermissionCompat() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            compat = new Api23CompatImpl();
        } else {
            compat = new BelowApi23CompatImpl() {
                @Override
                public boolean apply(Context context) {
                    return startSettings(context, new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.parse("package:" + context.getPackageName())));
                }
            };
        }
    }

    public static FloatWinPermissionCompat getInstance() {
        if (instance == null) {
            synchronized (FloatWinPermissionCompat.class) {
                if (instance == null) {
                    instance = new FloatWinPermissionCompat();
                }
            }
        }
        return instance;
    }

    /**
     * 是否已有悬浮窗权限
     */
    public boolean check(Context context) {
        return compat.check(context);
    }

    /**
     * 打开系统的悬浮窗权限设置页
     */
    public boolean apply(Context context) {
        return compat.apply(context);
    }

    /**
     * 用 AppOpsManager.checkOp(op, uid, packageName) 检查某项权限，op 24 为悬浮窗
     */
    public static boolean checkOp(Context context, int op) {
        try {
            AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            Method method = AppOpsManager.class.getDeclaredMethod("checkOp", int.class, int.class, String.class);
            return AppOpsManager.MODE_ALLOWED == (int) method.invoke(manager, op, Binder.getCallingUid(), context.getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    static boolean startSettings(Context context, Intent intent) {
        try {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private static class Api23CompatImpl implements CompatImpl {

        @Override
        public boolean check(Context context) {
            return Settings.canDrawOverlays(context);
        }

        @Override
        public boolean apply(Context context) {
            return startSettings(context, new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + context.getPackageName())));
        }
    }
}
