/*
 * Binder interface for a remote device-id service whose single call, queryId, takes no arguments
 * and returns one string. Proxy writes the IDeviceIdService descriptor as the interface token and
 * sends transaction 1. Stub.asInterface hands back a same-process implementation directly or wraps
 * the binder in Proxy. Stub.onTransact answers transaction 1 with queryId's result and the
 * descriptor request with the descriptor itself. The descriptor string appears four times, and all
 * four copies must match for the service to accept calls.
 */
package com.netease.htprotect.oaid;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ISamsungDeviceIdService extends IInterface {

    String queryId() throws RemoteException;

    public static abstract class Stub extends Binder implements ISamsungDeviceIdService {

        public static final class Proxy implements ISamsungDeviceIdService {
            public static ISamsungDeviceIdService sDefaultImpl;
            private IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public final IBinder asBinder() {
                return this.remote;
            }

            @Override
            public final String queryId() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.samsung.android.deviceidservice.IDeviceIdService");
                    // Falls back to sDefaultImpl only when transact reports the call unhandled and
                    // a default has been installed.
                    if (!this.remote.transact(1, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().queryId();
                    }
                    // Any exception the service wrote is rethrown here before the string is read.
                    reply.readException();
                    return reply.readString();
                } finally {
                    // Parcels are recycled on every path, including the fallback return.
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        public static ISamsungDeviceIdService asInterface(IBinder binder) {
            if (binder == null) return null;
            // A local match means the service runs in this process, so no parceling is needed.
            IInterface iInterface = binder.queryLocalInterface("com.samsung.android.deviceidservice.IDeviceIdService");
            if (iInterface != null && iInterface instanceof ISamsungDeviceIdService)
                return (ISamsungDeviceIdService) iInterface;
            return new Proxy(binder);
        }

        public static ISamsungDeviceIdService getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != 1) {
                // Codes other than 1 and IBinder.INTERFACE_TRANSACTION go to Binder's default
                // handling.
                if (code != 1598968902) {
                    return super.onTransact(code, data, reply, flags);
                }
                reply.writeString("com.samsung.android.deviceidservice.IDeviceIdService");
                return true;
            }
            // Throws if the caller's token differs, so a mismatched client never reaches queryId.
            data.enforceInterface("com.samsung.android.deviceidservice.IDeviceIdService");
            String string = this.queryId();
            reply.writeNoException();
            reply.writeString(string);
            return true;
        }
    }
}
