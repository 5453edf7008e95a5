/*
 * Binder interface with five remote calls, plus the client and service halves that carry them.
 * Stub.asInterface hands back a local OaidService when the binder reports one, and otherwise wraps
 * it in Proxy2. Proxy2 writes the interface token and arguments into a Parcel and sends it under a
 * fixed code from 1 to 5. Stub.onTransact reads the same layout back under the same code and
 * dispatches to the abstract methods. When transact returns false and a static default
 * implementation is set, Proxy2 forwards the call to that implementation instead of reading a
 * reply.
 */
package com.netease.htprotect.oaid;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface OaidService extends IInterface {
    String getOaid() throws RemoteException;

    void unregisterCallback(OaidCallback callback) throws RemoteException;

    /**
     * The parameter order is the wire order: onTransact case 1 reads an int, a long, an int used
     * as a boolean, a float, a double and a string, in exactly the order Proxy2 writes them.
     */
    void configure(int i, long j, boolean z, float f, double d, String str) throws RemoteException;

    boolean isTrackingLimited() throws RemoteException;

    void registerCallback(OaidCallback callback) throws RemoteException;

    public static abstract class Stub extends Binder implements OaidService {


        /**
         * Each method obtains two Parcels, writes the token first and transacts with flags 0, so
         * the call blocks until the reply arrives. Both Parcels are recycled in finally, so they
         * go back to the pool even when a RemoteException escapes.
         */
        public static final class Proxy2 implements OaidService {
            private IBinder remote;
            /**
             * Shared fallback read through Stub.getDefaultImpl; while it is null, every call reads
             * the remote reply.
             */
            public static OaidService defaultImpl;

            public Proxy2(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public final String getOaid() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.hihonor.cloudservice.oaid.IOAIDService");
                    // transact returns false when the remote side did not handle the code; only
                    // then, with a fallback set, does the result come from defaultImpl. Otherwise
                    // readException rethrows any exception the service wrote, and only after that
                    // is the string read.
                    if (!this.remote.transact(4, data, reply, 0) && OaidService.Stub.getDefaultImpl() != null) {
                        return OaidService.Stub.getDefaultImpl().getOaid();
                    }
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final void unregisterCallback(OaidCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.hihonor.cloudservice.oaid.IOAIDService");
                    // A null callback travels as a null binder, so the service side passes null to
                    // asInterface.
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // This condition is the inverse of the one in getOaid: the reply is read when
                    // the transact succeeded or when no fallback exists.
                    if (this.remote.transact(3, data, reply, 0) || OaidService.Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        OaidService.Stub.getDefaultImpl().unregisterCallback(callback);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final IBinder asBinder() {
                return this.remote;
            }

            @Override
            public final void configure(int timeoutMs, long intervalMs, boolean validLimit, float sampleRatio, double scale, String tag) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.hihonor.cloudservice.oaid.IOAIDService");
                    data.writeInt(timeoutMs);
                    data.writeLong(intervalMs);
                    // The boolean goes out as 1 or 0, because case 1 reads it back with readInt()
                    // != 0.
                    data.writeInt(validLimit ? 1 : 0);
                    data.writeFloat(sampleRatio);
                    data.writeDouble(scale);
                    data.writeString(tag);
                    if (this.remote.transact(1, data, reply, 0) || OaidService.Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        OaidService.Stub.getDefaultImpl().configure(timeoutMs, intervalMs, validLimit, sampleRatio, scale, tag);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final boolean isTrackingLimited() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.hihonor.cloudservice.oaid.IOAIDService");
                    if (!this.remote.transact(5, data, reply, 0) && OaidService.Stub.getDefaultImpl() != null) {
                        return OaidService.Stub.getDefaultImpl().isTrackingLimited();
                    }
                    reply.readException();
                    // Any non-zero int means true; the service side writes 1 for true and 0 for
                    // false.
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final void registerCallback(OaidCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.hihonor.cloudservice.oaid.IOAIDService");
                    // Same wiring as unregisterCallback, but with code 2, so the service adds the
                    // callback rather than removing it.
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    if (this.remote.transact(2, data, reply, 0) || OaidService.Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        OaidService.Stub.getDefaultImpl().registerCallback(callback);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        public static OaidService getDefaultImpl() {
            return Stub.Proxy2.defaultImpl;
        }

        /**
         * A null binder gives null. Each call on a remote binder builds a fresh Proxy2 rather than
         * reusing one.
         */
        public static OaidService asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface localInterface = iBinder.queryLocalInterface("com.hihonor.cloudservice.oaid.IOAIDService");
            if (localInterface != null && (localInterface instanceof OaidService)) {
                return (OaidService) localInterface;
            }
            return new Stub.Proxy2(iBinder);
        }



        @Override
        public boolean onTransact(int i, Parcel data, Parcel reply, int i2) throws RemoteException {
            // 1598968902 is the value of IBinder.INTERFACE_TRANSACTION, the system query for the
            // interface descriptor.
            if (i != 1598968902) {
                switch (i) {
                    case 1:
                        // enforceInterface checks the token before any argument is read, and a
                        // mismatched token throws instead of dispatching.
                        data.enforceInterface("com.hihonor.cloudservice.oaid.IOAIDService");

                        // These reads must match the write order in Proxy2.configure; swapping two
                        // of them would misread every field after that point.
                        int timeoutMs = data.readInt();
                        long j = data.readLong();
                        boolean validLimit = data.readInt() != 0;
                        float sampleRatio = data.readFloat();
                        double scale = data.readDouble();
                        String s = data.readString();

                        this.configure(timeoutMs, j, validLimit, sampleRatio, scale,s);
                        reply.writeNoException();
                        return true;
                    case 2:
                        data.enforceInterface("com.hihonor.cloudservice.oaid.IOAIDService");
                        // The received binder is wrapped through the callback stub's asInterface
                        // before being handed to the implementation.
                        this.registerCallback(OaidCallback.OaidCallbackStub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case 3:
                        data.enforceInterface("com.hihonor.cloudservice.oaid.IOAIDService");
                        this.unregisterCallback(OaidCallback.OaidCallbackStub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case 4:
                        data.enforceInterface("com.hihonor.cloudservice.oaid.IOAIDService");
                        String sOaid = getOaid();
                        // The no-exception marker goes before the payload because Proxy2 calls
                        // readException before readString.
                        reply.writeNoException();
                        reply.writeString(sOaid);
                        return true;
                    case 5:
                        data.enforceInterface("com.hihonor.cloudservice.oaid.IOAIDService");
                        boolean ayesOrNo = this.isTrackingLimited();
                        reply.writeNoException();
                        reply.writeInt(ayesOrNo ? 1 : 0);
                        return true;
                    default:
                        // Codes outside 1 to 5 go to Binder's default handling.
                        return super.onTransact(i, data, reply, i2);
                }
            } else {
                // Answers the descriptor query with the same token the proxy writes into each
                // request.
                reply.writeString("com.hihonor.cloudservice.oaid.IOAIDService");
                return true;
            }
        }
    }
}
