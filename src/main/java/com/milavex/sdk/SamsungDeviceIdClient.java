/*
 * Reads a device ID from a system service package through the ErrorReporter2 contract. isSupported
 * checks that the package is installed. notify binds to the package's service through
 * RemoteServiceBinder and passes the TextCallback along. A callback turns the bound IBinder into a
 * DeviceIdServiceInterface and reads the ID from it.
 */
package com.milavex.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.IBinder;
import android.os.RemoteException;

/**
 * 三星设备 ID 获取服务
 */
class SamsungDeviceIdClient implements ErrorReporter2 {

    private final Context appContext;

    public SamsungDeviceIdClient(Context context) {
        this.appContext = context;
    }

    @Override
    public void notify(final TextCallback callback) {
        // Without a context or a callback there is nothing to bind or report to, so the call does
        // nothing.
        if (this.appContext == null || callback == null) {
            return;
        }
        Intent intent = new Intent();
        // An explicit component makes the bind target exactly this service class in this package.
        intent.setClassName("com.samsung.android.deviceidservice",
                "com.samsung.android.deviceidservice.DeviceIdService");
        RemoteServiceBinder.bind(this.appContext, intent, callback,
                new RemoteServiceBinder.BinderCallback() {
                    @Override
                    public String fetchId(IBinder binder) throws DeviceIdException, RemoteException {
                        DeviceIdServiceInterface deviceIdServiceInterface = DeviceIdServiceInterface.Stub.asInterface(binder);
                        if (deviceIdServiceInterface != null) {
                            return deviceIdServiceInterface.getDeviceId();
                        }
                        // A null interface becomes a DeviceIdException, which propagates to
                        // fetchId's caller instead of a null ID being returned.
                        throw new DeviceIdException("IDeviceIdService is null");
                    }
                });
    }

    @Override
    public boolean isSupported() {
        if (this.appContext == null) {
            return false;
        }
        try {
            // Flag 0 asks for no extra package details. A package that is not installed makes
            // getPackageInfo throw, and the catch below turns that into false.
            PackageInfo packageInfo = AppEnvironment.getPackageManager().getPackageInfo(
                    "com.samsung.android.deviceidservice", 0);
            if (packageInfo != null) {
                return true;
            }
            return false;
        } catch (Exception e2) {
            OaidLog.log(e2);
            return false;
        }
    }
}
