/*
 * Client side of a Binder interface that asks a remote service whether a supplementary device
 * identifier is supported and fetches that identifier. Stub.asInterface returns the in-process
 * implementation when the binder has one for the descriptor; otherwise it wraps the binder in
 * Proxy2. Proxy2 marshals each call into Parcels headed by the same descriptor token.
 */
package com.milavex.sdk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface SupplementaryDidInterface extends IInterface {
    public static abstract class Stub extends Binder implements SupplementaryDidInterface {
        public static SupplementaryDidInterface asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // The descriptor string must match the remote service's exactly for both local lookup
            // and the interface token.
            IInterface iInterface = obj.queryLocalInterface("com.asus.msa.SupplementaryDID.IDidAidlInterface");
            if (iInterface != null && (iInterface instanceof SupplementaryDidInterface)) {
                return (SupplementaryDidInterface) iInterface;
            }
            return new Proxy2(obj);
        }

        public static class Proxy2 implements SupplementaryDidInterface {
            /**
             * Fallback implementation used when a transaction returns false.
             */
            public static SupplementaryDidInterface defaultImpl;
            private IBinder remote;

            public Proxy2(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public boolean isSupported() throws RemoteException {
                boolean z = false;
                // Both pooled parcels are recycled in the finally block on every path.
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.asus.msa.SupplementaryDID.IDidAidlInterface");
                    // Transaction code 1 is isSupported and 3 is getDid; they must match the
                    // service's numbering.
                    if (!this.remote.transact(1, obtain, obtain2, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().isSupported();
                    }
                    // readException rethrows an exception reported by the remote side; any
                    // non-zero reply int then means supported.
                    obtain2.readException();
                    if (obtain2.readInt() != 0) {
                        z = true;
                    }
                    return z;
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public String getDid() throws RemoteException {
                String deviceIdInternal;
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.asus.msa.SupplementaryDID.IDidAidlInterface");
                    if (!this.remote.transact(3, obtain, obtain2, 0) && Stub.getDefaultImpl() != null) {
                        deviceIdInternal = Stub.getDefaultImpl().getDid();
                        return deviceIdInternal;
                    }
                    obtain2.readException();
                    deviceIdInternal = obtain2.readString();
                    return deviceIdInternal;
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }
        }

        public static SupplementaryDidInterface getDefaultImpl() {
            return Proxy2.defaultImpl;
        }
    }

    String getDid() throws RemoteException;

    boolean isSupported() throws RemoteException;
}
