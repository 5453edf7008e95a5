/*
 * Reads the identifier and limit flag from Settings.Global, falling back to Settings.Secure when
 * either value is empty. If neither source has both values, it binds a vendor service whose two
 * callbacks report the values asynchronously through an OaidCallbackHolder. The bind path runs
 * only when the service package is installed and resolves a matching service. Its result can be
 * partly filled if the callbacks do not arrive before the timeout.
 */
package com.netease.htprotect.oaid;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.concurrent.TimeUnit;

/**
 * OAiD配置读取辅助类
 * 用于获取OAID及限制状态
 * 支持两种获取方式：系统配置读取和服务绑定获取
 */
public final class OaidSettingsReader2 {
    public static final String idSettingKey = decodeString(new char[]{}, "");
    public static final String limitSettingKey = decodeString(new char[]{}, "");

    /**
     * Mutable so the holder's callbacks can fill it after creation; a field stays null or false if
     * its callback never delivers.
     */
    public final static class OaidResult {
        public String oaid;
        public boolean limitEnabled;
    }

    public static String getOaid(Context context) {
        OaidResult result = readOaidInfo(context);
        return result == null ? null : result.oaid;
    }

    /**
     * 读取OAID信息(优先从系统配置读取)
     * @param context 上下文
     * @return OaidResult对象
     */
    private static OaidResult readOaidInfo(Context context) {
        try {
            String oaid = Settings.Global.getString(context.getContentResolver(), idSettingKey);
            String limitState = Settings.Global.getString(context.getContentResolver(), limitSettingKey);
            if (TextUtils.isEmpty(oaid) || TextUtils.isEmpty(limitState)) {
                // Both values are replaced together, so a returned pair never mixes Global and
                // Secure sources.
                oaid = Settings.Secure.getString(context.getContentResolver(), idSettingKey);
                limitState = Settings.Secure.getString(context.getContentResolver(), limitSettingKey);
            }

            if (!TextUtils.isEmpty(oaid) && !TextUtils.isEmpty(limitState)) {
                OaidResult result = new OaidResult();
                result.oaid = oaid;
                result.limitEnabled = Boolean.parseBoolean(limitState);
                return result;
            }

            // Any Throwable while reading or binding falls through to the final null.
            return hasOaidService(context) ? bindAndReadOaid(context) : null;
        } catch (Throwable e) {
            // do nothing
        }

        return null;
    }

    /**
     * True only when the package is installed, since getPackageInfo throws otherwise, and at least
     * one service answers the intent.
     */
    private static boolean hasOaidService(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            pm.getPackageInfo(decodeString(new char[]{}, ""), 0);

            Intent intent = new Intent(decodeString(new char[]{}, ""));
            intent.setPackage(decodeString(new char[]{}, ""));
            return !pm.queryIntentServices(intent, 0).isEmpty();
        } catch (Exception e) {
        }

        return false;
    }

    private static OaidResult bindAndReadOaid(Context context) {
        OaidCallbackHolder holder = new OaidCallbackHolder();
        try {
            Intent intent = new Intent();
            intent.setAction(decodeString(new char[]{}, ""));
            intent.setPackage(decodeString(new char[]{}, ""));

            BinderConnection conn = new BinderConnection();
            if (context.bindService(intent, conn, Context.BIND_AUTO_CREATE)) {
                try {
                    // 每个连接只允许取一次 binder
                    if (conn.bound) {
                        throw new IllegalStateException();
                    }
                    conn.bound = true;
                    IBinder serviceBinder = conn.binderQueue.poll(2000, TimeUnit.MILLISECONDS);
                    OaidService service = OaidService.Stub.asInterface(serviceBinder);
                    // Assigned before the callbacks reach the service because they skip writing
                    // while result is null; the wait that follows lasts up to 3000 ms, and a
                    // timeout leaves unset fields at their defaults.
                    holder.result = new OaidResult();
                    service.registerCallback(holder.idCallback);
                    service.unregisterCallback(holder.limitCallback);
                    // 等待回调或超时
                    holder.latch.await(3000, TimeUnit.MILLISECONDS);
                } catch (Exception e) {
                    // do nothing
                } finally {
                    try {
                        context.unbindService(conn);
                    } catch (Exception ignored) {
                    }
                }
            }
        } catch (Exception e) {
        } finally {
            try {
                // Two extra countDowns drain the latch whatever happened, so nothing waiting on
                // this holder stays blocked; counting below zero has no effect.
                holder.latch.countDown();
                holder.latch.countDown();
            } catch (Exception ignored) {
            }
        }

        // Null when the bind failed or threw before result was assigned; otherwise possibly only
        // partly filled.
        return holder.result;
    }

    /**
     * Same per-character scheme as the helper's decoder, but with different constants in the
     * branch for chars up to 0xFF, so the two decoders give different output for the same input.
     */
    private static String decodeString(char init[], String orgKey) {
        int keyLen = orgKey.length();
        for (int i = 0; i < init.length; i++) {
            char orc = init[i];
            if (orc > 0xff) {
                init[i] = (char) ((orc ^ (orgKey.charAt(i % keyLen) & 255)) & 65535);
            } else {
                int step1 = ((((((orc << 7) | (orc >> 1)) & 0xff) + i) & 0xff) ^ i) & 0xff;
                step1 = (step1 + 156) & 0xff;
                int step2 = ((((step1 << 7) & 0xff) ^ ((step1 >> 1) & 0xff)) - 100) & 0xff;
                init[i] = (char) (((((step2 << 5) & 0xff) | ((step2 >> 3) & 0xff)) ^ orgKey.charAt(i % keyLen)) & 0xff);
            }
        }
        return new String(init);
    }
}
