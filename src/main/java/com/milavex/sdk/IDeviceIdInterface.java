/*
 * A Binder client for a remote device-ID service. asDeviceIdInterface wraps an IBinder, preferring
 * an implementation in the same process and otherwise a DeviceIdProxy that packs each call into
 * Parcels under a fixed interface token. Each proxy call sends one transaction and reads the
 * reply. If the transaction is not handled and a static defaultImpl has been set, the call goes to
 * that object instead.
 */
package com.milavex.sdk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IDeviceIdInterface extends IInterface {
    String getDeviceId() throws RemoteException;

    boolean isTrackingLimited() throws RemoteException;

    abstract class Stub extends Binder implements IDeviceIdInterface {
        public static IDeviceIdInterface asDeviceIdInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            // queryLocalInterface gives a non-null object only when the service lives in this
            // process. The token must match the one the proxy writes, so both places use the same
            // string.
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.zui.deviceidservice.IDeviceidInterface");
            // A local object that is not an IDeviceIdInterface is treated like a remote binder and
            // wrapped in a proxy.
            if (queryLocalInterface == null || !(queryLocalInterface instanceof IDeviceIdInterface)) {
                return new DeviceIdProxy(iBinder);
            }
            return (IDeviceIdInterface) queryLocalInterface;
        }

        public static IDeviceIdInterface getDefaultImpl() {
            return DeviceIdProxy.defaultImpl;
        }

        public static class DeviceIdProxy implements IDeviceIdInterface {
            /**
             * Fallback shared by every proxy. Nothing in this class assigns it, so it stays null
             * until set from outside. Once set, it answers the calls whose transactions go
             * unhandled.
             */
            public static IDeviceIdInterface defaultImpl;
            private IBinder remoteBinder;

            public DeviceIdProxy(IBinder iBinder) {
                this.remoteBinder = iBinder;
            }

            @Override
            public String getDeviceId() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String str = null;
                try {
                    data.writeInterfaceToken("com.zui.deviceidservice.IDeviceidInterface");
                    // transact returns false when the remote side did not handle the code. Only
                    // then, and only if a default implementation exists, does the call go to it.
                    // Otherwise the reply is read, and readException rethrows any exception the
                    // service wrote into it.
                    if (this.remoteBinder.transact(1, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        str = reply.readString();
                        return str;
                    }
                    str = Stub.getDefaultImpl().getDeviceId();
                    return str;
                } finally {
                    // Both parcels come from the shared pool, so they are recycled on every path,
                    // including when an exception is thrown.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                return this.remoteBinder;
            }

            @Override
            public boolean isTrackingLimited() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.zui.deviceidservice.IDeviceidInterface");
                    // This call uses transaction code 3, while getDeviceId uses 1. Each code must
                    // match the method code the service expects.
                    if (this.remoteBinder.transact(3, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        // The boolean comes back as an int, and any non-zero value means true.
                        boolean z2 = reply.readInt() != 0;
                        return z2;
                    }
                    boolean isTrackingLimited = Stub.getDefaultImpl().isTrackingLimited();
                    return isTrackingLimited;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
