/*
 * Resolves an advertising identifier plus a limit flag through a chain of fallbacks. getOaid first
 * reads two global Settings values; if both are present it returns them and queues a background
 * prefetch on the shared pool. Otherwise it queries a ContentProvider, but only when the detected
 * vendor package's metadata version is at least 30462100 and the provider's owner passes the
 * signature-or-system check. Failing that, it binds a vendor service and waits up to two seconds
 * for its binder. Vendor detection by installed package chooses both the metadata source and the
 * bind target.
 */
package com.netease.htprotect.oaid;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.BaseBundle;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * id 助手
 * 依次尝试 Settings、ContentProvider、绑定服务获取 IdResult
 */
public final class OaidHelper {
    private static final String settingIdKey = decodeString(new char[]{}, "");
    private static final String settingLimitKey = decodeString(new char[]{}, "");
    public static final String defaultOaid = decodeString(new char[]{}, "");
    /**
     * With a core size of 0, tasks go into the 2048-slot queue and one worker is started when none
     * is running. Extra threads, up to 3, appear only once the queue is full, and beyond that
     * submissions are discarded without error.
     */
    public static final ThreadPoolExecutor executor = new ThreadPoolExecutor(0, 3, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(2048), new ThreadPoolExecutor.DiscardPolicy());

    private static final Uri providerUri = new Uri.Builder().scheme(decodeString(new char[]{}, ""))
            .authority(decodeString(new char[]{}, ""))
            .path(decodeString(new char[]{}, ""))
            .build();

    public static final class PackageChecker {

        /**
         * Returns null instead of throwing on an empty name, null context, missing PackageManager
         * or any lookup failure, so callers treat null as not installed.
         */
        private static PackageInfo getPackageInfoSafe(Context context, String packageName) {
            if (TextUtils.isEmpty(packageName) || context == null) return null;
            try {
                PackageManager pm = context.getPackageManager();
                if (pm == null) return null;
                return pm.getPackageInfo(packageName, PackageManager.GET_META_DATA);
            } catch (Exception e) {
                return null;
            }
        }

        // 厂商识别（顺序即优先级）
        public static String detectVendor(Context context) {
            // Tests three candidate packages in a fixed order and returns the label paired with
            // the first installed one; when none is installed the last fallback value is returned,
            // so a String always comes back.
            if (getPackageInfoSafe(context, decodeString(new char[]{}, "")) != null) {
                return decodeString(new char[]{}, "");
            }
            if (getPackageInfoSafe(context, decodeString(new char[]{}, "")) != null) {
                return decodeString(new char[]{}, "");
            }
            if (getPackageInfoSafe(context, decodeString(new char[]{}, "")) != null) {
                return decodeString(new char[]{}, "");
            }

            return decodeString(new char[]{}, "");
        }

    }

    public static final class IdResult {
        final String oaid;
        private final boolean limitEnabled;

        public IdResult(String oaid, boolean limitEnabled) {
            this.oaid = oaid;
            this.limitEnabled = limitEnabled;
        }
    }


    public static String getOaid(Context context) {
        IdResult result = readFromSettings(context);
        return result == null ? null : result.oaid;
    }

    /**
     * id 判读获取 IdResult 对象。可信 provider 优先，否则绑定服务。
     *
     * @return IdResult
     */
    public static IdResult resolveOaidInfo(Context context) {
        // The provider path needs a non-null context and URI, a vendor metadata version of at
        // least 30462100 and a trusted provider; failing any one binds the service instead, e.g. a
        // version of 30462099 goes straight to binding.
        if (!(context != null && providerUri != null && getVersionFromMetaData(context) >= 30462100) || !isProviderTrusted(context, providerUri)) {
            return bindOaidService(context);
        }
        return readFromProvider(context);
    }


    /**
     * Reads the detected vendor package's metadata under a fixed key and parses it as an int; a
     * missing package, bundle or key, or a non-numeric value, yields -1, which is always below the
     * 30462100 threshold.
     */
    private static int getVersionFromMetaData(Context context) {
        if (context == null) return -1;
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo ai = pm.getApplicationInfo(PackageChecker.detectVendor(context), PackageManager.GET_META_DATA);
            BaseBundle meta = ai.metaData;
            if (meta == null) return -1;
            Object version = meta.get(decodeString(new char[]{}, ""));
            if (version != null) return Integer.parseInt(version.toString());
        } catch (Throwable ignored) {
            return -1;
        }
        return -1;
    }

    private static IdResult readFromSettings(Context context) {
        try {
            String idValue = Settings.Global.getString(context.getContentResolver(), settingIdKey);
            String limitValue = Settings.Global.getString(context.getContentResolver(), settingLimitKey);
            // Both values must be non-empty. The prefetch is then queued, and dropped silently if
            // the pool is saturated, while the parsed values return at once. Boolean.parseBoolean
            // treats anything but a case-insensitive "true" as false.
            if (!TextUtils.isEmpty(idValue) && !TextUtils.isEmpty(limitValue)) {
                executor.execute(new OaidPrefetchTask(context));
                return new IdResult(idValue, Boolean.parseBoolean(limitValue));
            }
        } catch (Throwable ignored) {
        }

        // Reached when a setting is missing or reading them threw; applies the same gate as
        // resolveOaidInfo.
        if (context != null && providerUri != null && getVersionFromMetaData(context) >= 30462100) {
            if (isProviderTrusted(context, providerUri))
                return readFromProvider(context);
        }
        return bindOaidService(context);
    }


    /**
     * 通过 ContentProvider 读取 IdResult
     *
     * @return IdResult
     */
    private static IdResult readFromProvider(Context context) {
        Cursor cursor = null;

        // Re-checks the gate itself, and any failure reports the default identifier with the limit
        // flag set rather than null.
        if (context == null || providerUri == null || getVersionFromMetaData(context) < 30462100 || !isProviderTrusted(context, providerUri)) {
            return new IdResult(defaultOaid, true);
        }

        try {
            cursor = context.getContentResolver().query(providerUri, null, null, null, null);
            if (cursor == null || !cursor.moveToFirst()) {
                return new IdResult(defaultOaid, true);
            }
            // getColumnIndexOrThrow throws on a missing column, which lands in the catch and
            // yields the default result.
            int idColumn = cursor.getColumnIndexOrThrow(decodeString(new char[]{}, ""));
            int limitColumn = cursor.getColumnIndexOrThrow(decodeString(new char[]{}, ""));
            String idValue = cursor.getString(idColumn);
            String limitValue = cursor.getString(limitColumn);
            // The limit flag is forced true when the returned id equals the default value ignoring
            // case, whatever the row's own limit column says.
            return new IdResult(idValue, defaultOaid.equalsIgnoreCase(idValue) || Boolean.parseBoolean(limitValue));
        } catch (Throwable ignored) {
            // do nothing.
        } finally {
            // Runs on every exit, including the early return inside the try, so the cursor is
            // always closed.
            ProbeUtils.closeQuietly(cursor);
        }
        return new IdResult(defaultOaid, true);
    }

    /**
     * 通过绑定服务读取 IdResult
     *
     * @param applicationContext applicationContext
     * @return IdResult
     */
    private static IdResult bindOaidService(Context applicationContext) {

        try {
            // Only NameNotFoundException is caught here; a missing vendor package returns null
            // before any bind is attempted.
            applicationContext.getPackageManager().getPackageInfo(PackageChecker.detectVendor(applicationContext), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }

        BinderConnection binderConnection = new BinderConnection();
        Intent intent = new Intent(decodeString(new char[]{}, ""));
        intent.setPackage(PackageChecker.detectVendor(applicationContext));
        boolean bindResult = applicationContext.bindService(intent, binderConnection, Context.BIND_AUTO_CREATE);

        // A refused bind returns null without unbinding.
        if (!bindResult) {
            return null;
        }

        try {
            // 每个连接只允许取一次 binder
            if (binderConnection.bound) {
                throw new IllegalStateException();
            }
            binderConnection.bound = true;
            // Blocks up to 2000 ms for the connection to deliver the binder through its queue; any
            // exception from the proxy calls is swallowed and null is returned.
            OaidServiceProxy oaidMsaService = OaidServiceProxy.ProxyStub.asInterface(binderConnection.binderQueue.poll(2000, TimeUnit.MILLISECONDS));

            return new IdResult(oaidMsaService.getOaid(), oaidMsaService.isLimitEnabled());
        } catch (Exception e) {
        } finally {
            try {
                // After a successful bind, unbinds on every path, whether or not a binder arrived.
                applicationContext.unbindService(binderConnection);
            } catch (Exception e) {
            }
        }
        return null;
    }

    /**
     * Accepts the provider only if its owning package shares this app's signature or is flagged as
     * a system app; any missing piece or exception counts as untrusted.
     */
    private static boolean isProviderTrusted(Context context, Uri uri) {
        if (context == null || uri == null) return false;
        try {
            String authority = uri.getAuthority();
            if (authority == null) return false;

            PackageManager pm = context.getPackageManager();

            ProviderInfo providerInfo = pm.resolveContentProvider(authority, 0);
            if (providerInfo == null) return false;

            ApplicationInfo appInfo = providerInfo.applicationInfo;
            if (appInfo == null) return false;

            String targetPackage = appInfo.packageName;
            if (TextUtils.isEmpty(targetPackage)) return false;

            // ApplicationInfo.FLAG_SYSTEM has the bit value 1, so comparing the masked flags to 1
            // tests exactly that flag.
            return pm.checkSignatures(context.getPackageName(), targetPackage) == PackageManager.SIGNATURE_MATCH || (appInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 1;
        } catch (Exception e) {
            return false;
        }
    }



    /**
     * Rewrites the array in place with a repeating key. Chars above 0xFF are XORed with the key
     * char's low byte, while others go through byte rotations, an added constant and XORs with the
     * index before the final key XOR. The key is read only inside the loop, so it is never touched
     * for an empty array.
     */
    public static String decodeString(char init[], String orgKey) {
        int keyLen = orgKey.length();
        for (int i = 0; i < init.length; i++) {
            char orc = init[i];
            if (orc > 0xff) {
                init[i] = (char) ((orc ^ (orgKey.charAt(i % keyLen) & 255)) & 65535);
            } else {
                int step1 = ((((((orc << 7) | (orc >> 1)) & 0xff) + i) & 0xff) ^ i) & 0xff;
                step1 = (step1 + 41) & 0xff;
                int step2 = ((((step1 << 7) & 0xff) ^ ((step1 >> 1) & 0xff)) - 215) & 0xff;
                init[i] = (char) (((((step2 << 5) & 0xff) | ((step2 >> 3) & 0xff)) ^ orgKey.charAt(i % keyLen)) & 0xff);
            }
        }
        return new String(init);
    }
}
