/*
 * Declares a Binder-based service interface following the Android AIDL stub-and-proxy pattern.
 * Stub.asInterface turns an IBinder into a MsaIdService, either by reusing a matching local object
 * in the same process or by wrapping the remote binder in Proxy2.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.msa;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface MsaIdService extends IInterface {

    abstract class Stub extends Binder implements MsaIdService {

        /**
         * Returns null for a null binder.
         */
        public static MsaIdService asInterface(IBinder paramIBinder) {
            if (paramIBinder == null) {
                return null;
            }
            // queryLocalInterface finds a local implementation only when the binder was registered
            // in this process under the same descriptor string.
            IInterface iInterface = paramIBinder.queryLocalInterface("com.bun.lib.MsaIdInterface");
            return (iInterface != null && iInterface instanceof MsaIdService)
                    ? (MsaIdService) iInterface
                    : new Proxy2(paramIBinder);
        }

        /**
         * Wraps a remote binder; as shown, it adds nothing beyond returning that binder from
         * asBinder.
         */
        public static class Proxy2 implements MsaIdService {

            public IBinder remoteBinder;

            public Proxy2(IBinder remoteBinder) {
                this.remoteBinder = remoteBinder;
            }

            @Override
            public IBinder asBinder() {
                return remoteBinder;
            }
        }

    }
}
