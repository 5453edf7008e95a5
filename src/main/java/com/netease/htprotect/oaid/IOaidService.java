/*
 * Binder interface with a single call, queryId, which sends a package name and two identifier
 * strings and gets one string back. Stub.asInterface returns the local implementation when the
 * binder lives in this process and otherwise wraps it in Proxy, which marshals the call as
 * transaction 1. Stub.onTransact is the receiving side: it reads the three strings in the same
 * order and writes the result. Proxy and Stub must use the same interface token.
 */
package com.netease.htprotect.oaid;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IOaidService extends IInterface {

    String queryId(String pkg, String oaid, String vaid) throws RemoteException;

    public static abstract class Stub extends Binder implements IOaidService {

        public static final class Proxy implements IOaidService {
            public static IOaidService sDefaultImpl;
            private IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public final IBinder asBinder() {
                return this.remote;
            }

            @Override
            public final String queryId(String pkg, String oaid, String vaid) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("");
                    data.writeString(pkg);
                    data.writeString(oaid);
                    data.writeString(vaid);
                    // When the remote does not handle the transaction and sDefaultImpl has been
                    // set, the call is served by that default instead.
                    if (!this.remote.transact(1, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().queryId(pkg, oaid, vaid);
                    }
                    // Rethrows any exception the remote side wrote before the result string.
                    reply.readException();
                    return reply.readString();
                } finally {
                    // Both parcels go back to the pool on every path, the default-implementation
                    // return included.
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        public static IOaidService asInterface(IBinder binder) {
            if (binder == null) return null;
            // A non-null match means the binder lives in this process, so calls skip parceling.
            IInterface iInterface = binder.queryLocalInterface("");
            if (iInterface != null && iInterface instanceof IOaidService)
                return (IOaidService) iInterface;
            return new Proxy(binder);
        }

        public static IOaidService getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != 1) {
                // 1598968902 is IBinder.INTERFACE_TRANSACTION, which is answered with the
                // interface descriptor.
                if (code != 1598968902) {
                    return super.onTransact(code, data, reply, flags);
                }
                reply.writeString("");
                return true;
            }
            data.enforceInterface("");
            // The read order must mirror Proxy.queryId's writes: pkg, then oaid, then vaid.
            String id = queryId(data.readString(), data.readString(), data.readString());
            reply.writeNoException();
            reply.writeString(id);
            return true;
        }
    }
}
