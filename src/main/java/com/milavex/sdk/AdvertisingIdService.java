/*
 * Connects an IBinder for the advertising-ID service to the AdvertisingIdService interface.
 * asInterface returns the in-process implementation when the binder has one under the service
 * descriptor; otherwise it wraps the binder in a proxy that turns each call into a Parcel
 * transaction. Code 1 fetches the ID string, and code 2 sends an opt-out flag and reads back a
 * boolean. When transact returns false and a static default implementation is set, the proxy hands
 * the call to that implementation instead.
 */
package com.milavex.sdk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface AdvertisingIdService extends IInterface {
    String getAdvertisingId() throws RemoteException;

    boolean setOptOut(boolean z) throws RemoteException;

    abstract class AdvertisingIdServiceStub extends Binder implements AdvertisingIdService{
        public  static AdvertisingIdService asInterface(IBinder iBinder){
            // A null binder yields null rather than a proxy, so callers must check the result.
            if (iBinder == null){
                return null;
            }
            // queryLocalInterface returns non-null only when the binder lives in this process and
            // was attached under this descriptor, so no marshalling is needed.
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
            if (queryLocalInterface != null && (queryLocalInterface instanceof AdvertisingIdService)){
                return (AdvertisingIdService) queryLocalInterface;
            }
            return new AdvertisingIdServiceProxy(iBinder);
        }

        public static class AdvertisingIdServiceProxy implements AdvertisingIdService {
            public static AdvertisingIdService sDefaultImpl;
            private IBinder remote;

            public AdvertisingIdServiceProxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public String getAdvertisingId() throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                    // The default implementation is used only when transact reports the code was
                    // not handled and sDefaultImpl is set; otherwise the reply is read even after
                    // a false result.
                    if (!this.remote.transact(1, obtain, obtain2, 0) && AdvertisingIdServiceStub.getDefaultImpl() != null) {
                        return AdvertisingIdServiceStub.getDefaultImpl().getAdvertisingId();
                    }
                    // readException rethrows any exception the service wrote into the reply before
                    // the payload is read.
                    obtain2.readException();
                    return obtain2.readString();
                } finally {
                    // Both parcels come from the shared pool and are returned here on every path,
                    // including delegation and exceptions.
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public boolean setOptOut(boolean z) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                    // The boolean travels as an int: true is written as 1 and false as 0.
                    obtain.writeInt(!z ? 0 : 1);
                    boolean z2 = false;
                    if (!this.remote.transact(2, obtain, obtain2, 0) && AdvertisingIdServiceStub.getDefaultImpl() != null) {
                        return AdvertisingIdServiceStub.getDefaultImpl().setOptOut(z);
                    }
                    obtain2.readException();
                    // Any nonzero reply int counts as true.
                    if (obtain2.readInt() != 0) {
                        z2 = true;
                    }
                    return z2;
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }
        }

        /**
         * Returns null until something assigns sDefaultImpl, and in that case a failed transact
         * falls through to reading the reply.
         */
        public static AdvertisingIdService getDefaultImpl() {
            return AdvertisingIdServiceProxy.sDefaultImpl;
        }
    }
}
