package com.netease.htprotect.oaid;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface for the identifier provider service (com.android.creator.IdsSupplier).
 */
public interface IdSupplier2 extends IInterface {

    /**
     * Asks the service whether identifier retrieval is supported.
     *
     * @return true if the service reports support
     * @throws RemoteException if communication with service fails
     */
    boolean isSupported() throws RemoteException;

    /**
     * Retrieves the VAID identifier from the service.
     *
     * @return the VAID string
     * @throws RemoteException if communication with service fails
     */
    String getVaid() throws RemoteException;

    /**
     * Retrieves the UDID identifier from the service.
     *
     * @return the UDID string
     * @throws RemoteException if communication with service fails
     */
    String getUdid() throws RemoteException;

    /**
     * Retrieves an AppID by package name.
     *
     * @param packageName the package name of the target app
     * @return the AppID for the specified package
     * @throws RemoteException if communication with service fails
     */
    String getAppIdByPackage(String packageName) throws RemoteException;

    /**
     * Retrieves the AAID for a specific package.
     *
     * @param packageName the package name of the target app
     * @return the AAID for the specified package
     * @throws RemoteException if communication with service fails
     */
    String getAaidByPackage(String packageName) throws RemoteException;

    abstract class IdSupplierStub extends Binder implements IdSupplier2 {

        /** Descriptor for this interface */
        private static final String DESCRIPTOR = "com.android.creator.IdsSupplier";

        /** Transaction codes for AIDL method calls */
        static final int TRANSACTION_isSupported = (IBinder.FIRST_CALL_TRANSACTION);
        static final int TRANSACTION_getVaid = (IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_getUdid = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_getAppIdByPackage = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_getAaidByPackage = (IBinder.FIRST_CALL_TRANSACTION + 4);

        /**
         * Converts an IBinder to an IdSupplier2 interface.
         * Returns local implementation if in same process, otherwise returns a Proxy.
         *
         * @param obj the binder object
         * @return IdSupplier2 interface implementation
         */
        public static IdSupplier2 asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof IdSupplier2) {
                return (IdSupplier2) iin;
            }
            return new IdSupplierProxy(obj);
        }

        /**
         * AIDL proxy
         */
        public static final class IdSupplierProxy implements IdSupplier2 {
            private IBinder remote;
            public static IdSupplier2 defaultImpl;

            public IdSupplierProxy(IBinder remote) {
                this.remote = remote;
            }

            /**
             * Returns the binder associated with this service
             */
            @Override
            public final IBinder asBinder() {
                return remote;
            }

            /**
             * Asks the service whether identifier retrieval is supported
             *
             * @return true if the service reports support
             * @throws RemoteException
             */
            @Override
            public final boolean isSupported() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (!this.remote.transact(TRANSACTION_isSupported, _data, _reply, 0) && IdSupplierStub.getDefaultImpl() != null) {
                        return IdSupplierStub.getDefaultImpl().isSupported();
                    }
                    _reply.readException();
                    result = 0 != _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return result;
            }

            /**
             * Get AppId by the package name
             *
             * @param packageName String The package name of target app
             * @return String The AppId of the target app
             * @throws RemoteException
             */
            @Override
            public final String getAppIdByPackage(String packageName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(packageName);
                    if (!this.remote.transact(TRANSACTION_getAppIdByPackage, _data, _reply, 0) && IdSupplierStub.getDefaultImpl() != null) {
                        return IdSupplierStub.getDefaultImpl().getAppIdByPackage(packageName);
                    }
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Get UDID
             *
             * @return String The UDID value
             * @throws RemoteException
             */
            @Override
            public final String getUdid() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (!this.remote.transact(TRANSACTION_getUdid, _data, _reply, 0) && IdSupplierStub.getDefaultImpl() != null) {
                        return IdSupplierStub.getDefaultImpl().getUdid();
                    }
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Get VAID
             *
             * @return String The VAID value
             * @throws RemoteException
             */
            @Override
            public final String getVaid() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (!this.remote.transact(TRANSACTION_getVaid, _data, _reply, 0) && IdSupplierStub.getDefaultImpl() != null) {
                        return IdSupplierStub.getDefaultImpl().getVaid();
                    }
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Get AAID
             *
             * @param packageName String package name of the target app
             * @return String AAID of the target app
             * @throws RemoteException
             */
            @Override
            public final String getAaidByPackage(String packageName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(packageName);
                    if (!this.remote.transact(TRANSACTION_getAaidByPackage, _data, _reply, 0) && IdSupplierStub.getDefaultImpl() != null) {
                        return IdSupplierStub.getDefaultImpl().getAaidByPackage(packageName);
                    }
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        public static IdSupplier2 getDefaultImpl() {
            return IdSupplierStub.IdSupplierProxy.defaultImpl;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_isSupported:
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = this.isSupported();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                case TRANSACTION_getVaid:
                    data.enforceInterface(DESCRIPTOR);
                    String vaid = this.getVaid();
                    reply.writeNoException();
                    reply.writeString(vaid);
                    return true;
                case TRANSACTION_getUdid:
                    data.enforceInterface(DESCRIPTOR);
                    String udid = this.getUdid();
                    reply.writeNoException();
                    reply.writeString(udid);
                    return true;
                case TRANSACTION_getAppIdByPackage:
                    data.enforceInterface(DESCRIPTOR);
                    String dataString = data.readString();
                    String appIdByPackage = this.getAppIdByPackage(dataString);
                    reply.writeNoException();
                    reply.writeString(appIdByPackage);
                    return true;
                case TRANSACTION_getAaidByPackage:
                    data.enforceInterface(DESCRIPTOR);
                    String dataString1 = data.readString();
                    String aaidByPackage = this.getAaidByPackage(dataString1);
                    reply.writeNoException();
                    reply.writeString(aaidByPackage);
                    return true;
                case 1598968902:
                    reply.writeString(DESCRIPTOR);
                    return true;
            }
            return super.onTransact(code, data, reply, flags);
        }
    }

}
