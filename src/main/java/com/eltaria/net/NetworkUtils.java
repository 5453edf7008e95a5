/*
 * Reports the device's connection as a two-element string array, checking Wi-Fi before mobile
 * data. The three boolean helpers each rerun that check and test only the first element.
 */
package com.eltaria.net;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {
    /**
     * 返回网络类型
     * @return array[0] - 网络类型， Unknown无网络或未知，1手机网络，2wifi网络 , array[1] - 手机网络子类型名称
     */
    public static String[] getNetType(Context context) {
        // Both slots start as "Unknown", so every early return leaves the subtype "Unknown";
        // result[1] changes only for a connected mobile network.
        String[] result = new String[]{"Unknown", "Unknown"};
        PackageManager pm = context.getPackageManager();
        // The ConnectivityManager queries below need this permission, so without it the method
        // reports Unknown.
        if (PackageManager.PERMISSION_GRANTED != pm.checkPermission("android.permission.ACCESS_NETWORK_STATE", context.getPackageName())) {
            result[0] = "Unknown";
            return result;
        }

        ConnectivityManager mConnectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (mConnectivity == null) {
            result[0] = "Unknown";
            return result;
        }
        // Check wifi network
        NetworkInfo wifiNetInfo = mConnectivity
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // Wi-Fi wins when both are up: a device on Wi-Fi and mobile data at once reports "2" with
        // subtype "Unknown".
        if (wifiNetInfo != null && wifiNetInfo.getState() == NetworkInfo.State.CONNECTED) {
            result[0] = "2";//wifi
            return result;
        }

        // check mobile network
        NetworkInfo mobileInfo = mConnectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (mobileInfo != null && mobileInfo.getState() == NetworkInfo.State.CONNECTED) {
            result[0] = "1";//手机网络
            result[1] = mobileInfo.getSubtypeName();
        }

        // A mobile network that is still connecting or is disconnected falls through to here and
        // stays "Unknown".
        return result;
    }

    /**
     * 是否移动数据网络
     */
    public static boolean isMobile(Context context) {
        String netType = getNetType(context)[0];
        return "1".equals(netType);
    }
    /**
     * 检测网络是否可用
     */
    public static boolean isNetAvailable(Context context) {
        // Any code other than "1" or "2" counts as unavailable, so a device that is online but
        // lacks the permission reports false.
        String netType = getNetType(context)[0];
        return "1".equals(netType) || "2".equals(netType);
    }

    /**
     * wifi网络
     */
    public static boolean isWifi(Context context) {
        String netType = getNetType(context)[0];
        return "2".equals(netType);
    }
}
