/*
 * Obtains the advertising identifier by binding to the advertising-id service through
 * RemoteServiceBinder and reading the id from the returned binder. The result goes to the caller's
 * TextCallback through that helper. isSupported only checks that the com.android.vending package
 * is installed.
 */
package com.milavex.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.IBinder;
import android.os.RemoteException;

class AdvertisingIdFetcher implements ErrorReporter2 {

    private final Context context;

    public AdvertisingIdFetcher(final Context context) {
        this.context = context;
    }

    @Override
    public void notify(final TextCallback callback) {
        // Without a context or a callback there is nothing to bind or report to, so the call does
        // nothing.
        if (context == null || callback == null) {
            return;
        }
        final Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START");
        intent.setPackage("com.google.android.gms");
        RemoteServiceBinder.bind(context, intent, callback, new RemoteServiceBinder.BinderCallback() {
            @Override
            public String fetchId(final IBinder iBinder)
                    throws DeviceIdException, RemoteException {
                final AdvertisingIdService service = AdvertisingIdService.AdvertisingIdServiceStub.asInterface(iBinder);
                // A true answer only adds a log line; the identifier is still read and returned.
                if (service.setOptOut(true)) {
                    OaidLog.log("User has disabled advertising identifier");
                }
                return service.getAdvertisingId();
            }
        });
    }

    @Override
    public boolean isSupported() {
        if (context == null) {
            return false;
        }
        try {
            final PackageInfo packageInfo = AppEnvironment.getPackageManager().
                    getPackageInfo("com.android.vending", 0);
            return packageInfo != null;
        } catch (Exception e) {
            OaidLog.log(e);
            return false;
        }
    }

}
