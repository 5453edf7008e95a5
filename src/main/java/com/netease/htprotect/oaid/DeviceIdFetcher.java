/*
 * Resolves a device identifier by trying three sources in order and returning the result of the
 * first one that applies. A non-empty value from ProbeUtils.callStatic wins. Otherwise, if a
 * decoded package is installed, fetchIdViaService binds to it and calls IdInterfaceAdapter.getId.
 * Failing both, getServiceBinder fetches a system binder by reflection, and readIdFromBinder sends
 * it a raw transaction with transactCode and reads a string from the reply. decodeString supplies
 * every name involved.
 */
package com.netease.htprotect.oaid;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

public final class DeviceIdFetcher {
    /**
     * Transaction code sent by readIdFromBinder. It is a mutable static shared by all calls.
     */
    private static int transactCode = 4;

    private static IBinder getServiceBinder() {
        try {
            // Loads a decoded class and finds a declared method on it that takes one String.
            Class<?> serviceManager = Class.forName(decodeString(new char[]{}, ""));
            Method getService = serviceManager.getDeclaredMethod(decodeString(new char[]{}, ""), String.class);
            // Invoked with a null receiver, so that method must be static; its result is cast to
            // IBinder.
            return (IBinder) getService.invoke(null, decodeString(new char[]{}, ""));
        } catch (Exception e) {
            return null;
        }
    }

    private static String fetchIdViaService(Context context) {
        String id = null;
        try {
            // The intent carries a decoded action and is limited to a decoded package.
            Intent intent = new Intent(decodeString(new char[]{}, ""));
            intent.setPackage(decodeString(new char[]{}, ""));
            BinderConnection binderConnection = new BinderConnection();
            if (context.bindService(intent, binderConnection, Context.BIND_AUTO_CREATE)) {
                try {
                    // A connection already flagged as bound is rejected; the exception is
                    // swallowed and unbinding still happens.
                    if (binderConnection.bound) {
                        throw new IllegalStateException();
                    }
                    binderConnection.bound = true;
                    // Waits up to 2000 ms for the binder; a timeout gives null.
                    IBinder binder = binderConnection.binderQueue.poll(2000, TimeUnit.MILLISECONDS);
                    IdInterfaceAdapter service = IdInterfaceAdapter.Stub.asInterface(binder);
                    id = service.getId();
                } catch (Exception e) {
                } finally {
                    try {
                        // Unbinds in every case, and its errors are ignored.
                        context.unbindService(binderConnection);
                    } catch (Exception e) {
                    }
                }
            }
        } catch (Exception e) {
        }
        return id;
    }

    public static String getDeviceId(Context context) {
        // First source: any non-empty string is returned directly.
        String id1 = ProbeUtils.callStatic(decodeString(new char[]{}, ""), "");
        if (!TextUtils.isEmpty(id1)) {
            return id1;
        }
        // Once the package is present, the service result is final, even when null, and the raw
        // binder path is not tried.
        if (ProbeUtils.hasPackage(context, decodeString(new char[]{}, ""))) {
            return fetchIdViaService(context);
        }
        IBinder serviceBinder = getServiceBinder();
        if (serviceBinder == null) {
            return null;
        }
        return readIdFromBinder(serviceBinder);
    }

    private static String readIdFromBinder(IBinder binder) {
        if (binder != null) {
            // Parcels come from a shared pool and must be recycled; the finally block returns both
            // on every exit.
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                // Sends an empty request with flags 0, a synchronous call that waits for the
                // reply.
                binder.transact(transactCode, data, reply, 0);
                // Only the first string in the reply is read.
                return reply.readString();
            } catch (RemoteException e) {
                return null;
            } finally {
                data.recycle();
                reply.recycle();
            }
        }
        return null;
    }

    // Decodes the given characters in place with the key and returns them as a string.
    private static String decodeString(char[] encodedChars, String key) {
        int keyLen = key.length();
        for (int i = 0; i < encodedChars.length; i++) {
            char encodedChar = encodedChars[i];
            if (encodedChar > 0xFF) {
                encodedChar = (char) (((encodedChar ^ (0xFF & key.charAt(i % keyLen))) & 0xFFFF) & 0xFFFF);
            } else {
                // This shift is not masked, but the mask on the next step clears the high bits,
                // leaving a one-bit right rotate of the byte.
                encodedChar = (char) ((encodedChar << 7) | (encodedChar >> 1));
                encodedChar = (char) (((encodedChar & 0xFF) + i) & 0xFF);
                // The mask after XORing the position keeps the value within a byte even when i
                // exceeds 255.
                encodedChar = (char) ((encodedChar ^ i) & 0xFF);
                encodedChar = (char) ((encodedChar + 124) & 0xFF);
                // The high bits left by this shift are cleared by the mask in the subtraction that
                // follows.
                encodedChar = (char) ((encodedChar << 7) ^ (encodedChar >> 1));
                encodedChar = (char) ((encodedChar - 132) & 0xFF);
                // Rotates right by three bits; the mask two steps below drops the spilled high
                // bits.
                encodedChar = (char) ((encodedChar << 5) | (encodedChar >> 3));
                encodedChar = (char) ((encodedChar ^ key.charAt(i % keyLen)) & 0xFF);
                encodedChar = (char) (encodedChar & 0xFF);
            }
            encodedChars[i] = encodedChar;
        }
        return new String(encodedChars);
    }
}
