/*
 * Connectivity callback that forwards network changes to NetWorkKtvConManager. Any network
 * becoming available is reported at once. A lost network is reported only after per-type checks
 * show that neither Wi-Fi nor mobile data is still connected, so losing one of two active networks
 * is not reported.
 */
package com.eltaria.ktv.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;

import androidx.annotation.NonNull;

import com.eltaria.base.common.APPConfigs;
import com.eltaria.ktv.manager.NetWorkKtvConManager;

public class NetworkKtvCallbackImpl extends ConnectivityManager.NetworkCallback {

    public boolean isMobileConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) APPConfigs.getInstance().getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        //移动网络
        NetworkInfo mobNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // getNetworkInfo may return null when the device lacks that network type, which counts as
        // not connected.
        if (mobNetInfo != null) {
            return mobNetInfo.isConnected();
        }
        return false;
    }

    public boolean isWifiConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) APPConfigs.getInstance().getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        //WIFI
        NetworkInfo wifiNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (wifiNetInfo != null) {
            return wifiNetInfo.isConnected();
        }
        return false;
    }

    @Override
    public void onAvailable(@NonNull Network network) {
        super.onAvailable(network);
        NetWorkKtvConManager.getInstance().networkOnAvailable(true);
    }

    @Override
    public void onLost(@NonNull Network network) {
        super.onLost(network);
        // Another transport may still be up when one network drops, so the current state is
        // rechecked before anything is reported.
        boolean isNetConnect = isWifiConnected() || isMobileConnected();
        if (!isNetConnect) {
            NetWorkKtvConManager.getInstance().networkOnLost();
        }
    }
}
