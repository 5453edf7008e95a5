/*
 * Collects device facts for the SDK through static helpers: memory budget, battery, display,
 * locale, CPU, telephony identifiers, operator, Wi‑Fi BSSID, IP address, signing-certificate
 * fingerprints and system properties. Most helpers catch failures and return 0, null or an empty
 * string instead of throwing. Many results are read once and kept in static fields, so later calls
 * return that stored value. Network type is shared state: registerNetworkCallback installs a
 * callback that tracks available networks and the last lost one, and each event calls
 * updateNetworkType, which writes currentNetworkType for getNetworkType to read.
 * ConnectivityReceiver can trigger the same update from broadcasts. Telephony and Wi‑Fi helpers
 * depend on granted permissions, and the Wi‑Fi path also needs the SDK instance to be configured
 * first.
 */
package com.milavex.sdk;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * All members are static, and several values are cached in static fields once read, so they
 * reflect the first successful read even if the device state changes later. This applies to the
 * operator code, BSSID, Android ID, total memory, CPU count and signatures.
 */
public class DeviceInfo2 {
    /**
     * 获取图片内存缓存大小
     *
     * @param context 上下文
     * @return 缓存内存的大小，单位为字节，最大不超过 30M
     */
    public static int getMemoryCacheSize(Context context) {
        // A missing ActivityManager yields 0, meaning no cache budget at all.
        ActivityManager activityManager =
                (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        if (activityManager == null) {
            return 0;
        }
        // getMemoryClass is in megabytes. The budget is one eighth of it in MiB, capped at 30 MiB:
        // a class of 128 gives 16 MiB = 16777216 bytes, while 512 gives 64 MiB, capped to 31457280
        // bytes.
        long maxMemory = activityManager.getMemoryClass();

        try {
            // FLAG_LARGE_HEAP is read by reflection and getLargeMemoryClass is called through
            // ReflectUtil.MethodInvoker. If either step fails, the Throwable is logged and the
            // standard memory class read above is kept.
            int flagLargeHeap = ApplicationInfo.class.getDeclaredField("FLAG_LARGE_HEAP").getInt(null);
            boolean largeHeap = hasFlag(context.getApplicationInfo().flags, flagLargeHeap);
            if (largeHeap) {
                maxMemory =
                        ((Integer)
                                new ReflectUtil.MethodInvoker(activityManager, "getLargeMemoryClass").invoke())
                                .intValue();
            }
        } catch (Throwable e) {
            Logger2.log("Unable to reflectively determine large heap size.");
            Logger2.logError("memoryCacheSizeBytes error: ", e);
        }

        // 不要占用过多，最大不超过 30M
        return (int) Math.min(30L << 20, maxMemory / 8 * (1L << 20));
    }

    /**
     * True when any bit of flag is set in flags; a zero flag always gives false.
     */
    private static boolean hasFlag(int flags, int flag) {
        return (flags & flag) != 0;
    }


    /**
     * 注册网络状态监听回调
     */
    @SuppressLint("MissingPermission")
    public static void registerNetworkCallback(Context context) {
        // 检查是否已经注册过监听器，避免重复注册
        if (callbackRegistered) {
            Logger2.log("Network callback already registered, skipping...");
            return;
        }
        // The request asks for internet-capable networks on cellular or Wi‑Fi. Several transport
        // types in one request are alternatives, so a network with either transport matches.
        NetworkRequest request = new NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .build();
        // Returning here leaves callbackRegistered false, so a later call can try registering
        // again.
        ConnectivityManager connectivityManager = DeviceInfo2.getConnectivityManager(context);
        if (connectivityManager == null)
            return;

        // 创建网络回调
        networkCallback = new ConnectivityManager.NetworkCallback() {
            // Appends each newly available network at the end, so the list runs oldest to newest.
            // A network reported available twice is held twice. All three callback methods keep
            // the context passed to registerNetworkCallback for as long as the callback stays
            // registered.
            @Override
            public void onAvailable(Network network) {
                Logger2.log("updateNetworkType registerNetworkCallback  onAvailable " + network.hashCode());
                super.onAvailable(network);
                networks.add(network);
                updateNetworkType(context);
            }

            // A capability change only recomputes the type; the networks list is left as it is.
            @Override
            public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
                super.onCapabilitiesChanged(network, networkCapabilities);
                updateNetworkType(context);
            }

            // Sets the type to UNKNOWN first. It then records the lost network as activeNetwork,
            // so updateNetworkType treats it as stale even if the system still reports it active.
            // Finally it drops one occurrence from networks and recomputes from the networks that
            // remain.
            @Override
            public void onLost(Network network) {
                Logger2.log("updateNetworkType registerNetworkCallback onLost" + network.hashCode());
                super.onLost(network);
                DeviceInfo2.setNetworkType(DeviceInfo2.NetworkType.UNKNOWN);
                identity(false);
                try {
                    setActiveNetwork(network);
                    networks.remove(network);
                    updateNetworkType(context);
                } catch (Throwable e) {
                    Logger2.logError("updateNetworkType onLost error: ", e);
                }
            }
        };
        // A failed registration is logged and the callback reference cleared, so
        // unregisterNetworkCallback will later skip the unregister call.
        try {
            connectivityManager.registerNetworkCallback(request, networkCallback);
            Logger2.log("Network callback registered successfully");
        } catch (Throwable e) {
            Logger2.logError("Failed to register network callback: ", e);
            networkCallback = null;
        }
        // 标记监听器已注册
        callbackRegistered = true;
    }

    /**
     * 注销网络监听回调
     */
    @SuppressLint("MissingPermission")
    public static void unregisterNetworkCallback(Context context) {
        // Acts only when both the callback and the flag are set. The fields are reset even if no
        // ConnectivityManager is obtained, but not when unregistering throws, so a failed
        // unregister can be retried.
        if (networkCallback != null && callbackRegistered) {
            try {
                ConnectivityManager connectivityManager = getConnectivityManager(context);
                if (connectivityManager != null) {
                    connectivityManager.unregisterNetworkCallback(networkCallback);
                }
                callbackRegistered = false;
                networkCallback = null;
                Logger2.log("Network callback unregistered successfully");
            } catch (Throwable e) {
                Logger2.logError("Failed to unregister network callback: ", e);
            }
        }
    }

    /**
     * Recomputes currentNetworkType from the active network, falling back to the newest tracked
     * network. Any exception, such as a null ConnectivityManager, is swallowed, leaving the
     * previous type in place.
     */
    @SuppressLint("MissingPermission")
    public static void updateNetworkType(Context context) {
        NetworkCapabilities capabilities;
        try {
            // Without INTERNET permission the stored type stays unchanged.
            if (!hasInternetPermission(context))
                return;
            ConnectivityManager connectivityManager = DeviceInfo2.getConnectivityManager(context);
            Network activeNetwork = connectivityManager.getActiveNetwork();
            if (activeNetwork == null || activeNetwork == DeviceInfo2.activeNetwork) {
                // 如果当前没有激活的网络，或者是刚丢失的网络，则回退到最近记录的可用网络
                capabilities = null;
                // Scans from the newest entry backwards and stops at the first network whose
                // capabilities are still known. E.g. with networks [A, B] and no capabilities for
                // B, A is used. If none qualify, capabilities stays null and the stored type is
                // not touched.
                for (int i = networks.size() - 1; i >= 0; i--) {
                    activeNetwork = networks.get(i);
                    capabilities = getConnectivityManager(context).getNetworkCapabilities(activeNetwork);
                    if (capabilities != null) {
                        break;
                    }
                }

            } else {
                capabilities = getConnectivityManager(context).getNetworkCapabilities(activeNetwork);
            }
            // Wi‑Fi is tested before cellular, so a network with internet capability carrying both
            // transports is classed as WIFI.
            if (capabilities != null) {
                isUsableNetwork(capabilities);
                if (capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
                        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                    currentNetworkType = DeviceInfo2.NetworkType.WIFI;
                } else if (capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
                        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                    // 移动数据时细分网络制式
                    currentNetworkType = getDataNetworkType(context);
                } else {
                    // 如果不是 WiFi 或移动数据，则是其他网络
                    currentNetworkType = DeviceInfo2.NetworkType.UNKNOWN;
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Stores the network reported by onLost so updateNetworkType can skip it, and returns the same
     * reference.
     */
    public static Network setActiveNetwork(Network activeNetwork) {
        DeviceInfo2.activeNetwork = activeNetwork;
        return activeNetwork;
    }

    /**
     * 获取电量百分比
     *
     * @param context 上下文
     * @return [0, 1]
     */
    public static float getBatteryLevel(Context context) {
        // The capacity percentage is divided by 100, so 57 becomes 0.57. A null context or missing
        // BatteryManager gives 0.
        if (context != null) {
            BatteryManager batteryManager =
                    (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
            return batteryManager == null
                    ? 0
                    : (float) batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY) /
                    100;
        }
        return 0;
    }

    /**
     * 获取电量状态
     *
     * @param context 上下文
     * @return [0, 3]
     */
    public static int getBatteryState(Context context) {
        if (context != null) {
            try {
                int status;
                // BATTERY_PROPERTY_STATUS exists from API 26, so older releases use status 0,
                // which falls through to return 0.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    BatteryManager batteryManager =
                            (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
                    if (batteryManager == null) {
                        return 0;
                    }
                    status = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_STATUS);
                } else {
                    status = 0;
                }
                // Maps platform status codes onto 1 for discharging or not charging, 2 for
                // charging and 3 for full. Unknown or other codes leave the switch and reach the
                // final return 0.
                switch (status) {
                    case BatteryManager.BATTERY_STATUS_DISCHARGING:
                    case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                        return 1;
                    case BatteryManager.BATTERY_STATUS_CHARGING:
                        return 2;
                    case BatteryManager.BATTERY_STATUS_FULL:
                        return 3;
                    default:
                }
            } catch (Throwable e) {
                Logger2.logError("getBatteryState error: ", e);
            }
        }
        return 0;
    }

    /**
     * A null context gives null; otherwise this is whatever the system service lookup returns.
     */
    public static ConnectivityManager getConnectivityManager(Context context) {
        ConnectivityManager cnnm = null;
        if (context != null) {
            cnnm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        }
        return cnnm;
    }

    /**
     * TelephonyManager comes from getTelephonyManager, which returns null without
     * READ_PHONE_STATE. In that case the type starts as UNKNOWN and the active NetworkInfo subtype
     * is used instead.
     */
    @SuppressLint("MissingPermission")
    public static NetworkType getDataNetworkType(Context context) {
        Logger2.log("getDataNetworkType ");
        TelephonyManager tm = getTelephonyManager(context);
        int dataNetworkType = TelephonyManager.NETWORK_TYPE_UNKNOWN;
        if (tm != null) {
            dataNetworkType = tm.getDataNetworkType();
        }
        ConnectivityManager cm = DeviceInfo2.getConnectivityManager(context);
        if (dataNetworkType == TelephonyManager.NETWORK_TYPE_UNKNOWN && cm != null) {
            // 数据网络类型未知时，回退到当前活动网络的子类型
            final NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            if (networkInfo != null) {
                dataNetworkType = networkInfo.getSubtype();
            }
        }
        Logger2.log("getDataNetworkType " + dataNetworkType);
        // NR gives 5G and LTE gives 4G, and the listed legacy radio types map to 2G or 3G.
        // Anything else, including a type that is still unknown, reports the generic MOBILE.
        switch (dataNetworkType) {
            case TelephonyManager.NETWORK_TYPE_NR:
                return NetworkType.MOBILE_5G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return NetworkType.MOBILE_4G;
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                return NetworkType.MOBILE_2G;

            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return NetworkType.MOBILE_3G;
            default:
                return NetworkType.MOBILE;
        }
    }

    /**
     * 获取屏幕的像素密度dpi
     *
     * @param context 应用环境
     * @return 像素密度
     */
    public static float getDensityDpi(Context context) {
        // The real display's dots per inch, widened to float; any failure yields 0.
        try {
            DisplayMetrics dm = DeviceInfo2.getRealDisplayMetrics(context);
            return dm.densityDpi;
        } catch (Throwable throwable) {
            Logger2.logError("getDensityDpi error: ", throwable);
            return 0;
        }
    }

    /**
     * 读取/proc/cpuinfo，统计"processor"出现次数作为核心数
     */
    private static int getCpuCoresFromProc() {
        // Counts every line whose lowercased text contains processor. A read failure or a count of
        // zero both give 1, so the result is never below one.
        int cores = 0;
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/cpuinfo")))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.toLowerCase().contains("processor")) {
                    cores++;
                }
            }
        } catch (Throwable e) {
            Logger2.logError("getCpuCoresFromProc error: ", e);
            return 1;
        }
        return cores > 0 ? cores : 1;
    }

    /**
     * 获取屏幕高度
     *
     * @param context 应用环境
     * @return 屏幕的高dp
     */
    public static int getScreenHeight(Context context) {
        // A null context returns 0 before any lookup. Otherwise the full real display height in
        // pixels is converted through DensityUtils.toDp.
        if (context == null) {
            return 0;
        }
        DisplayMetrics dm = getRealDisplayMetrics(context);
        return DensityUtils.toDp(dm.heightPixels);
    }

    /**
     * 获取屏幕宽度
     *
     * @param context 应用环境
     * @return 屏幕宽dp
     */
    public static int getScreenWidth(Context context) {
        // Same path as getScreenHeight, using the real width in pixels.
        if (context == null) {
            return 0;
        }
        DisplayMetrics dm = getRealDisplayMetrics(context);
        return DensityUtils.toDp(dm.widthPixels);
    }

    /**
     * Caches the first default Display obtained; once set, later calls return it whatever context
     * they pass. Before that, a null context returns null.
     */
    public static Display getDefaultDisplay(Context context) {
        if (defaultDisplay == null && context != null) {
            WindowManager wm =
                    (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (wm == null) {
                return null;
            }
            defaultDisplay = wm.getDefaultDisplay();
        }
        return defaultDisplay;
    }

    /**
     * 获取系统的Sdk版本
     *
     * @return SDK版本号
     */
    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * 获取Android操作系统版本
     *
     * @return 版本号
     */
    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Cached operator code; null means not yet read. An empty string is cached like any other
     * value, so a missing operator is not queried again.
     */
    private static String operatorCode;

    /**
     * 获取运营商代码(MCC+MNC)
     *
     * @param context 应用环境
     * @return 运营商代码
     */
    public static String getOperatorCode(Context context) {
        if (operatorCode != null) {
            return operatorCode;
        }

        TelephonyManager tm = getTelephonyManager(context);
        if (tm != null) {
            // A CDMA phone with a ready SIM uses the SIM operator; every other case uses the
            // registered network operator. Without READ_PHONE_STATE, tm is null, nothing is cached
            // and null is returned, so a later call retries.
            if (tm.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA
                    && tm.getSimState() == TelephonyManager.SIM_STATE_READY) {
                // CDMA 且 SIM 卡就绪时使用 SIM 运营商
                operatorCode = tm.getSimOperator();
            } else {
                operatorCode = tm.getNetworkOperator();
            }
            if (operatorCode == null) {
                operatorCode = "";
            }
        }
        return operatorCode;
    }

    /**
     * Alias of getOperatorCode, sharing its cache.
     */
    public static String getOperator(Context context) {
        return getOperatorCode(context);
    }

    /**
     * 获取屏幕方向
     *
     * @param context 应用环境
     * @return 屏幕方向, Configuration.ORIENTATION_PORTRAIT = 1, ORIENTATION_LANDSCAPE = 2
     * 返回0表示异常，返回1表示竖屏幕，返回2表示横屏幕
     */
    public static int getScreenOrientation(Context context) {
        // Returns Configuration.orientation as is, so ORIENTATION_UNDEFINED, which is also 0, can
        // appear besides the null-context 0.
        if (context == null) {
            return 0;
        }
        return context.getResources().getConfiguration().orientation;
    }

    /**
     * 获取 DisplayMetrics
     *
     * @param context 应用环境
     * @return DisplayMetrics
     */
    public static DisplayMetrics getRealDisplayMetrics(Context context) {
        // 将真实的 Metrics 放到 tempDisplayMetrics 中
        DisplayMetrics tempDisplayMetrics = new DisplayMetrics();
        // When no Display can be obtained but a context exists, the resources' DisplayMetrics are
        // returned instead of the real ones.
        Display defaultDisplay = getDefaultDisplay(context);

        if (null == defaultDisplay) {
            if (null != context) {
                return context.getResources().getDisplayMetrics();
            }
        }

        // getRealMetrics fills the whole physical display size into a new object, so each call
        // returns a fresh DisplayMetrics.
        if (defaultDisplay != null) {
            defaultDisplay.getRealMetrics(tempDisplayMetrics);
        } else {
            try {
                Class<?> c = Class.forName("android.view.Display");
                Method method =
                        c.getMethod("getRealMetrics", DisplayMetrics.class);
                method.invoke(defaultDisplay, tempDisplayMetrics);
            } catch (Throwable ignore) {
            }
        }
        // With neither a display nor a context, this is the DisplayMetrics as constructed, with
        // its default field values.
        return tempDisplayMetrics;
    }

    /**
     * 获取运营商:0 - 未知; 1 - 中国移动; 2 - 中国联通; 3 - 中国电信
     *
     * @param context 应用环境
     * @return 运营商id
     */
    public static int getCarrierType(Context context) {
        // Returns 0 without READ_PHONE_STATE or when the SIM is not ready. Otherwise the SIM's
        // MCC+MNC string is matched against three fixed code groups, giving 2, 1 or 3; any other
        // code gives 0.
        TelephonyManager telephonyManager = getTelephonyManager(context);
        if (telephonyManager == null) {
            return 0;
        }
        String simOperator = telephonyManager.getSimOperator();
        if (telephonyManager.getSimState() != TelephonyManager.SIM_STATE_READY) {
            return 0;
        }
        if ("46001".equals(simOperator)
                || "46006".equals(simOperator)
                || "46009".equals(simOperator)) {
            // 中国联通
            return 2;
        } else if ("46000".equals(simOperator)
                || "46002".equals(simOperator)
                || "46004".equals(simOperator)
                || "46007".equals(simOperator)) {
            // 中国移动
            return 1;
        } else if ("46003".equals(simOperator)
                || "46005".equals(simOperator)
                || "46011".equals(simOperator)) {
            // 中国 电信
            return 3;
        }
        return 0;
    }

    /**
     * Cached total RAM in bytes; 0 means not yet read, so a failed read is retried on the next
     * call.
     */
    private static long totalMemory = 0;

    /**
     * 获取系统总内存
     *
     * @param context 上下文
     * @return 系统总内存(单位/字节,值为 0 表示异常)
     */
    public static long getTotalMemory(Context context) {
        // A null context throws inside the try; the error is logged and 0 is returned.
        try {
            if (totalMemory > 0) {
                return totalMemory;
            }
            ActivityManager manager =
                    (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo mem_info = new ActivityManager.MemoryInfo();
            if (manager != null) {
                manager.getMemoryInfo(mem_info);
                totalMemory = mem_info.totalMem;
                return totalMemory;
            }
        } catch (Throwable e) {
            Logger2.logError("getSysteTotalMemorySize error: ", e);
        }
        return 0;
    }

    /**
     * 获取 TelephonyManager 服务
     *
     * @param context 上下文
     * @return TelephonyManager 在获取电话权限前可能会返回空值
     */
    public static TelephonyManager getTelephonyManager(Context context) {
        // Returns null for a null context or when READ_PHONE_STATE is denied. If the permission
        // check itself throws, the error is logged and the manager is still returned.
        if (context == null) {
            return null;
        }
        try {
            if (!hasPhoneStatePermission(context)) {
                return null;
            }
            // check permission granted
        } catch (Throwable e) {
            Logger2.logError("getTelephonyManager error: ", e);
        }
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * 获取 WifiManager，需要 ACCESS_WIFI_STATE 权限
     *
     * @param context 上下文
     * @return WifiManager 或者 null
     */
    public static WifiManager getWifiManager(Context context) {
        // Uses the application context for WIFI_SERVICE. Returns null when the context is null or
        // canAccessWifiState refuses.
        if (context != null && canAccessWifiState(context)) {
            return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        }
        return null;
    }

    /**
     * Cached BSSID; only a non-empty value stops later lookups.
     */
    private static String bssid;

    /**
     * 获取 BSSID 地址信息，需要 ACCESS_WIFI_STATE 权限
     *
     * @param context 上下文
     * @return 当前 wifi 连接的 BSSID 地址信息，表示方式为路由器的 MAC 地址
     * 没有权限时返回 null，出错时返回空串
     */
    @SuppressLint("MissingPermission")
    public static String getMacAddress(Context context) {
        // Null means no WifiManager was available. Any exception is logged and yields an empty
        // string. A null BSSID is returned but counts as empty, so the next call asks again.
        try {
            WifiManager wifiManager = getWifiManager(context);
            if (wifiManager == null) {
                return null;
            }
            if (TextUtils.isEmpty(DeviceInfo2.bssid)) {
                DeviceInfo2.bssid = wifiManager.getConnectionInfo().getBSSID();
            }
            return DeviceInfo2.bssid;
        } catch (Throwable e) {
            Logger2.logError("get mac error: ", e);
            return "";
        }
    }

    /**
     * 是否拥有INTERNET权限
     *
     * @return true 拥有, false 没有
     */
    private static boolean hasInternetPermission(Context context) {
        // A null context is not guarded here; in updateNetworkType the resulting exception is
        // caught by the surrounding try.
        return context.checkCallingOrSelfPermission(Manifest.permission.INTERNET)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 是否拥有地理位置权限
     *
     * @return true 拥有, false 没有
     */
    public static boolean hasLocationPermission(Context context) {
        // True when either coarse or fine location is granted; a null context gives false.
        return context != null
                && (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED
                || context != null
                && (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED));
    }

    /**
     * 是否拥有READ_PHONE_STATE权限
     *
     * @param context 上下文
     * @return true 拥有, false 没有
     */
    public static boolean hasPhoneStatePermission(Context context) {
        // A null context is not guarded here; getTelephonyManager checks the context before
        // calling it.
        return context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 判断是否可访问wifi状态
     *
     * @param context 上下文
     * @return true 允许，false 不允许
     */
    public static boolean canAccessWifiState(Context context) {
        // Both the SDK's custom controller and the ACCESS_WIFI_STATE permission must allow access.
        // This calls MilaVexSdk.getInstance(), so the SDK config must already be set.
        boolean allowedLocalCanWifiWithState =
                MilaVexSdk.getInstance().getSdkConfig().customController.canUseWifiState();
        // Both values are computed before combining, so the permission is checked even when the
        // controller has already refused.
        boolean hasWifiPermission =
                context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_WIFI_STATE)
                        == PackageManager.PERMISSION_GRANTED;
        return allowedLocalCanWifiWithState && hasWifiPermission;
    }

    /**
     * 是否是大屏设备
     *
     * @return true 大屏设备
     */
    public static boolean isLargeScreen(Context context) {
        // Masks the screen-size bits so that both LARGE and XLARGE count. A null context gives
        // false.
        return context != null
                && (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * 网络类型
     */
    private static NetworkType currentNetworkType = NetworkType.UNKNOWN;
    /**
     * Network last reported lost via onLost. updateNetworkType treats it as stale even when the
     * system still names it active.
     */
    private static Network activeNetwork;
    /**
     * Networks added by onAvailable, oldest first, minus those removed in onLost.
     * updateNetworkType falls back through it from the end, and getNetworks exposes this same
     * list.
     */
    private static ArrayList<Network> networks = new ArrayList<>();
    private static String androidId;
    /**
     * Filled once by getDefaultDisplay and reused afterwards.
     */
    private static Display defaultDisplay;
    /**
     * Set by registerNetworkCallback, cleared after a successful unregister or when registration
     * throws.
     */
    private static ConnectivityManager.NetworkCallback networkCallback;
    private static boolean callbackRegistered = false; // 添加标记，防止重复注册

    /**
     * On CONNECTIVITY_ACTION it recomputes the same shared network type that the callback
     * maintains.
     */
    public static class ConnectivityReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 检测网络变化
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                DeviceInfo2.updateNetworkType(context);
            }
        }
    }

    /**
     * Each constant carries a numeric code from 0 to 7. toString returns that code, so string
     * concatenation prints the number; for example, WIFI prints 2.
     */
    public enum NetworkType {
        // Constants are :WIFI,ETHERNET,MOBILE,MOBILE_2G,MOBILE_3G,MOBILE_4G,MOBILE_5G...

        UNKNOWN(0),
        ETHERNET(1),
        WIFI(2),
        MOBILE(3),
        MOBILE_2G(4),
        MOBILE_3G(5),
        MOBILE_4G(6),
        MOBILE_5G(7);

        private final int code;

        NetworkType(int code) {
            this.code = code;
        }

        /**
         * Mobile type codes go through getDataNetworkType to learn the radio generation, which is
         * why a context is needed. Unlisted codes give UNKNOWN.
         */
        private static NetworkType resolveType(Context context, int code) {
            switch (code) {
                case 1: // ConnectivityManager.TYPE_WIFI
                    return WIFI;
                case 9: // ConnectivityManager.TYPE_ETHERNET
                    return ETHERNET;
                case 0: // ConnectivityManager.TYPE_MOBILE
                case 5: // ConnectivityManager.TYPE_MOBILE_HIPRI
                case 2:
                case 3:
                case 4:
                    return getDataNetworkType(context);
                default:
                    return UNKNOWN;
            }
        }

        public int getCode() {
            return this.code;
        }

        @Override
        public String toString() {
            return Integer.toString(this.code);
        }

        /**
         * Public entry point delegating to resolveType.
         */
        public static NetworkType forCode(Context context, int code) {
            return resolveType(context, code);
        }
    }

    ;

    /**
     * Overwrites the shared type and returns the value just stored. The network callbacks and
     * updateNetworkType write the same field.
     */
    public static NetworkType setNetworkType(NetworkType netType) {
        return currentNetworkType = netType;
    }
    public static NetworkType getNetworkType() {
        return currentNetworkType;
    }

    /**
     * Wall-clock time minus time since boot, which is the wall time at which the device booted. It
     * shifts whenever the system clock is changed. E.g. 1000500 ms now and 500 ms since boot give
     * 1000000.
     */
    public static long getClockDrift() {
        return System.currentTimeMillis() - SystemClock.elapsedRealtime();
    }

    /**
     * Build time of the system image in epoch milliseconds, boxed as Long.
     */
    public static Long getBuildTime() {
        return Build.TIME;
    }

    // 返回第一个非回环的 IPv4 地址，没有时返回 0.0.0.0
    public static String getIpAddress() {
        // Interfaces and their addresses are walked in enumeration order and IPv6 addresses are
        // skipped. Any error is logged and falls through to the default.
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
                 en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();
                     enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        if (inetAddress instanceof Inet4Address) {
                            return inetAddress.getHostAddress();
                        }
                    }
                }
            }
        } catch (Throwable t) {
            Logger2.logError("getCell_ip error: ", t);
        }
        return "0.0.0.0";
    }

    /**
     * Cached core count; null means not yet determined.
     */
    private static Integer cpuCoreCount;

    public static int getCpuCoreCount() {
        if (cpuCoreCount != null) {
            return cpuCoreCount;
        }
        try {
            // availableProcessors is used first, and /proc/cpuinfo is read only if it reports zero
            // or less; that fallback is at least 1. The value is cached either way, but an
            // exception returns 1 without caching.
            cpuCoreCount = Runtime.getRuntime().availableProcessors();
            if (cpuCoreCount <= 0) {
                cpuCoreCount = getCpuCoresFromProc();
            }
            return cpuCoreCount;
        } catch (Throwable ignored) {
            Logger2.logError("getCpuCoreCount error: ", ignored);
            return 1;
        }
    }

    /**
     * Get current language and country.
     *
     * @param context Context
     * @return language
     */
    public static Locale getDeviceLocale(Context context) {
        try {
            // Locale of the current resource configuration; any failure, such as a null context,
            // is logged and gives null.
            return context.getResources().getConfiguration().locale;
        } catch (Throwable throwable) {
            Logger2.logError("getDeviceLocale error: ", throwable);
        }

        return null;
    }

    /**
     * Get phone brand.
     *
     * @return phone brand
     */
    public static String getBrand() {
        return Build.BRAND;
    }

    /**
     * Get manufacturer.
     *
     * @return phone manufacturer
     */
    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    /**
     * Get device model.
     *
     * @return device model
     */
    public static String getModel() {
        return Build.MODEL;
    }


    /**
     * 获取 DisplayMetrics
     *
     * @param context 应用环境
     * @return DisplayMetrics
     */
    public static DisplayMetrics getDisplayMetrics2(Context context) {
        // Unlike getRealDisplayMetrics, this returns the resources' metrics. A null context or an
        // error gives null.
        if (context != null) {
            try {
                return context.getResources().getDisplayMetrics();
            } catch (Throwable throwable) {
                Logger2.logError("getDisplayMetrics error: ", throwable);
            }
        }
        return null;
    }

    /**
     * Time of the last call for which isRefreshDue returned true. It starts at 0, so the first
     * call is due.
     */
    private static long lastRefreshTime = 0L;

    public static boolean identity(boolean res) {
        return res;
    }

    @SuppressLint("MissingPermission")
    public static String getImei(Context context) {
        try {
            Logger2.log("private :getIMEI");
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm == null) {
                return null;
            }
            String imei;
            // On API 26+ getImei comes first; an empty result returns getDeviceId as is, and if
            // that throws, getMeid is returned. Older releases use getDeviceId alone.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                imei = tm.getImei();
                if (TextUtils.isEmpty(imei)) {
                    try {
                        return tm.getDeviceId();
                    } catch (Throwable e) {
                        Logger2.logError("getIMEI error1: ", e);
                        return tm.getMeid();
                    }
                }
            } else {
                imei = tm.getDeviceId();
            }
            if (imei != null) {
                return imei;
            }
        } catch (Throwable t) {
            Logger2.logError("getIMEI error: ", t);
        }
        return null;
    }

    /**
     * Due when more than 36000 ms (36 seconds) have passed since the last due call, and the
     * timestamp moves only on a due result. E.g. due at T, then T+20000 gives false and T+36001
     * gives true.
     */
    public static boolean isRefreshDue() {
        boolean due = System.currentTimeMillis() - lastRefreshTime > 36000;
        if (due)
            lastRefreshTime = System.currentTimeMillis();
        return due;
    }

    /**
     * Cached Android ID. A null result is not kept and is read again next time, while an exception
     * stores an empty string, so no further read happens.
     */
    public static String getAndroidId(Context context) {
        if (androidId == null && context != null) {
            try {
                androidId = Settings.Secure.getString(context.getContentResolver(),
                        Settings.Secure.ANDROID_ID);
            } catch (Throwable t) {
                androidId = "";
                Logger2.logError("getAndroidId error: ", t);
            }
        }
        return androidId;
    }

    @SuppressLint("MissingPermission")
    public static String getImeiBySlot(Context context, int idx) {
        try {
            Logger2.log("private :getIMEI " + idx);
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm == null) {
                return null;
            }
            String imei;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                imei = tm.getImei(idx);
                if (TextUtils.isEmpty(imei)) {
                    try {
                        return tm.getDeviceId(idx);
                    } catch (Throwable e) {
                        Logger2.logError("getIMEI idx: " + idx + " error1: ", e);
                        return tm.getMeid(idx);
                    }
                }
            } else {
                imei = tm.getDeviceId();
            }
            if (imei != null) {
                return imei;
            }
        } catch (Throwable t) {
            Logger2.logError("getIMEI idx: " + idx + " error: ", t);
        }
        return null;
    }


    /**
     * Cached colon-separated SHA1 fingerprint of the first signing certificate.
     */
    private static String sha1;

    /**
     * Cached colon-separated MD5 fingerprint of the first signing certificate.
     */
    private static String md5;

    /**
     * 根据传入参数 algorithm 获取应用的 signature 的 SHA1 or MD5 值
     *
     * @param context
     * @param algorithm 「SHA1」or「MD5」
     * @return 返回对应的结果
     */
    public static String getApkSignature(Context context, String algorithm) {
        // Returns null for an empty algorithm or on failure, and an empty string for a null
        // context. Cache lookups happen before the context check, so cached values are returned
        // even for a null context.
        String result = null;
        if (TextUtils.isEmpty(algorithm)) {
            return null;
        }
        if (algorithm.equals("SHA1") && sha1 != null) {
            return sha1;
        }
        if (algorithm.equals("MD5") && md5 != null) {
            return md5;
        }
        if (context == null) {
            return "";
        }
        try {
            // The PackageManager comes from AppEnvironment, not from the context, and only the
            // first signature is hashed.
            PackageManager packageManager = AppEnvironment.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (packageInfo == null || packageInfo.signatures == null || packageInfo.signatures.length <= 0
                    || packageInfo.signatures[0] == null) {
                return result;
            }
            byte[] cert = packageInfo.signatures[0].toByteArray();
            // An unsupported algorithm name makes getInstance throw; the error is logged and null
            // is returned. Names other than SHA1 or MD5 are hashed on every call but never cached.
            MessageDigest md = MessageDigest.getInstance(algorithm);
            if (md == null) {
                return result;
            }
            byte[] byteArray = md.digest(cert);
            StringBuilder md5StrBuff = new StringBuilder();
            for (byte b : byteArray) {
                // Since & binds tighter than |, 0x100 is ORed onto the unsigned byte, forcing
                // three hex digits; dropping the first leaves a zero-padded pair. E.g. 0x0A gives
                // 10a, then 0A. Pairs are joined with colons and the trailing colon is trimmed.
                md5StrBuff.append(Integer.toHexString(0xFF & b | 0x100).substring(1, 3).toUpperCase());
                md5StrBuff.append(":");
            }
            result = md5StrBuff.substring(0, md5StrBuff.length() - 1);
            if (algorithm.equals("SHA1")) {
                sha1 = result;
            } else if (algorithm.equals("MD5")) {
                md5 = result;
            }
        } catch (Exception e) {
            Logger2.logError("getApkSha1OrMd5 error: ", e);
        }

        return result;
    }

    /**
     * Property values keyed by name. Only non-empty values are stored, so empty or failed lookups
     * run again each call.
     */
    private static final Map<String, String> propertyCache = new HashMap<>();

    public static String getSystemProperty(String propName) {
        if (propertyCache.containsKey(propName)) {
            return propertyCache.get(propName);
        }

        String retVal = null;
        try {
            // android.os.SystemProperties is reached by reflection; failures are logged and return
            // null.
            Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Object value = systemPropertiesClass.getMethod("get", String.class).invoke(null, propName);
            retVal = value != null ? (String) value : null;
            if (!TextUtils.isEmpty(retVal)) {
                propertyCache.put(propName, retVal);
            }
        } catch (Throwable ignore) {
            Logger2.logError("getProperty error: ", ignore);
        }
        return retVal;
    }

    /**
     * Returns the live tracked list itself, raw-typed, so callers see later changes and can modify
     * it.
     */
    public static ArrayList getNetworks() {
        return networks;
    }

    /**
     * False for null input, or when the network is unvalidated and has none of the Wi‑Fi,
     * cellular, Ethernet or VPN transports. Any listed transport or validation gives true, e.g. an
     * unvalidated VPN returns true.
     */
    public static boolean isUsableNetwork(NetworkCapabilities net) {
        if (net == null) {
            return false;
        } else {
            boolean result = net.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            if (!net.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                    && !net.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                    && !net.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
                    && !net.hasTransport(NetworkCapabilities.TRANSPORT_VPN)
                    && !result) {
                return false;
            }
            return true;
        }
    }
}
