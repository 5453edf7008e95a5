/*
 * Client side of a Binder interface that reads a device identifier from a service identified by
 * the descriptor com.bun.lib.MsaIdInterface. asInterface returns the local object when the binder
 * lives in this process and otherwise wraps it in Proxy2, which marshals each call into a Parcel
 * transaction. Both proxy calls write the interface token, transact, then read the remote
 * exception status before the result, and fall back to defaultImpl when transact returns false.
 */
package com.milavex.sdk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * MSA 设备标识服务的 Binder 接口
 */
public interface IdSupplierInterface extends IInterface {

    String getId() throws RemoteException;

    boolean isSupported() throws RemoteException;

    abstract class Stub extends Binder implements IdSupplierInterface {

        public static IdSupplierInterface asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            } else {
                // The local lookup only succeeds for a binder created in this process; a remote
                // binder yields null here and gets wrapped in a proxy.
                IInterface local = binder.queryLocalInterface("com.bun.lib.MsaIdInterface");
                return (local != null && local instanceof IdSupplierInterface) ? ((IdSupplierInterface) local) : (new IdSupplierInterface.Stub.Proxy2(binder));
            }
        }

        public static IdSupplierInterface getDefaultImpl() {
            return IdSupplierInterface.Stub.Proxy2.defaultImpl;
        }

        public static class Proxy2 implements IdSupplierInterface {
            /**
             * Null unless assigned from outside; consulted only when a transaction returns false.
             */
            public static IdSupplierInterface defaultImpl;

            private IBinder remote;

            public Proxy2(IBinder remote) {
                this.remote = remote;
            }

            public String getId() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.bun.lib.MsaIdInterface");
                    // Transaction code 3 identifies getId to the remote side, which answers with
                    // an exception header followed by a string.
                    if (!this.remote.transact(3, data, reply, 0) && IdSupplierInterface.Stub.getDefaultImpl() != null) {
                        return IdSupplierInterface.Stub.getDefaultImpl().getId();
                    } else {
                        reply.readException();
                        return reply.readString();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public IBinder asBinder() {
                return this.remote;
            }

            public boolean isSupported() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.bun.lib.MsaIdInterface");
                    if (!this.remote.transact(1, data, reply, 0) && IdSupplierInterface.Stub.getDefaultImpl() != null) {
                        return IdSupplierInterface.Stub.getDefaultImpl().isSupported();
                    } else {
                        reply.readException();
                        // The boolean travels as an int, where any non-zero value means supported.
                        return reply.readInt() != 0;
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
