/*
 * Reacts to a connectivity broadcast. When NetworkUtils reports no usable network, it cancels
 * every task held by the AliyunManager singleton and shuts down uploads on the UploadFileProxy's
 * manager. When the network is available, it does nothing.
 */
package com.eltaria.common.receiver;

import android.content.Context;
import android.content.Intent;

import com.eltaria.broadcast.XReceiver;
import com.eltaria.discovery.upload.UploadFileProxy;
import com.eltaria.net.NetworkUtils;
import com.eltaria.net.aliyun.AliyunManager;

public class NetworkConnectChangedReceiver extends XReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        boolean isNetAvailable = NetworkUtils.isNetAvailable(context);
        if (!isNetAvailable) {
            AliyunManager.getInstance().cancelAllTask();

            // The proxy may hold no upload manager yet, so it is checked before shutting uploads
            // down.
            if (UploadFileProxy.getInstance().getUploadFileManager() != null) {
                UploadFileProxy.getInstance().getUploadFileManager().shutDownUpload();
            }
        }

    }

}
