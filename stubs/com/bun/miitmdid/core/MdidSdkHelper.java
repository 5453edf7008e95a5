// Stand-in for the MSA (China Mobile Security Alliance) OAID SDK, com.bun.miitmdid.core.MdidSdkHelper (not served by any registry).
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

/**
 * Without the vendor identifier service there is no OAID: the listener hears "not supported"
 * with a supplier that holds no id, as the SDK reports on devices it does not support.
 */
public class MdidSdkHelper {

    /** The SDK's result code for a device it does not support. */
    public static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;

    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        if (listener != null) {
            listener.OnSupport(false, new IdSupplier() {
                @Override
                public boolean isSupported() {
                    return false;
                }

                @Override
                public String getOAID() {
                    return "";
                }
            });
        }
        return INIT_ERROR_DEVICE_NOSUPPORT;
    }
}
