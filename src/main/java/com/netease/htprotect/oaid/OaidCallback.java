package com.netease.htprotect.oaid;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder callback that the identifier service of {@link OaidService} calls back into.
 */
public interface OaidCallback extends IInterface {

    void onEvent(int intValue, long longValue, boolean boolValue, float floatValue, double doubleValue, String id) throws RemoteException;

    /**
     * @param code 0 on success
     * @param data the values, keyed by name
     */
    void onResult(int code, Bundle data) throws RemoteException;

    abstract class OaidCallbackStub extends Binder implements OaidCallback {

        private static final String DESCRIPTOR = "com.hihonor.cloudservice.oaid.IOAIDCallBack";

        static final int TRANSACTION_onEvent = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_onResult = IBinder.FIRST_CALL_TRANSACTION + 1;

        public OaidCallbackStub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static OaidCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof OaidCallback) {
                return (OaidCallback) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static final class Proxy implements OaidCallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onEvent(int intValue, long longValue, boolean boolValue, float floatValue, double doubleValue, String id) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(intValue);
                    data.writeLong(longValue);
                    data.writeInt(boolValue ? 1 : 0);
                    data.writeFloat(floatValue);
                    data.writeDouble(doubleValue);
                    data.writeString(id);
                    remote.transact(TRANSACTION_onEvent, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onResult(int code, Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(code);
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    remote.transact(TRANSACTION_onResult, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_onEvent:
                    data.enforceInterface(DESCRIPTOR);
                    this.onEvent(data.readInt(), data.readLong(), data.readInt() != 0, data.readFloat(),
                            data.readDouble(), data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onResult:
                    data.enforceInterface(DESCRIPTOR);
                    int resultCode = data.readInt();
                    Bundle bundle = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                    this.onResult(resultCode, bundle);
                    reply.writeNoException();
                    return true;
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
            }
            return super.onTransact(code, data, reply, flags);
        }
    }
}
