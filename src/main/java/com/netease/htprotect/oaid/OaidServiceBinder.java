/*
 * Gets an identifier through a bound service: it checks that a package is installed, binds with an
 * explicit Intent whose action and component come from decodeString, and waits for the connection
 * to deliver the binder. The binder is wrapped as an OaidClient, and its getOaid result is
 * returned. Once binding succeeds, the service is always unbound before returning, and any
 * exception gives null.
 */
package com.netease.htprotect.oaid;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import java.util.concurrent.TimeUnit;

public final class OaidServiceBinder {

    public static String bindOaid(Context context) {
        try {
            if (!ProbeUtils.hasPackage(context, decodeString(new char[]{}, ""))) return null;
            Intent intent = new Intent();
            intent.setAction(decodeString(new char[]{}, ""));
            intent.setComponent(new ComponentName(decodeString(new char[]{}, ""), decodeString(new char[]{}, "")));

            BinderConnection connection = new BinderConnection();
            // BIND_AUTO_CREATE starts the service if it is not running. A false result returns
            // immediately; that path is outside the inner try, so no unbind is attempted.
            boolean b = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
            if (!b) {
                return null;
            }
            try {
                // A connection is consumed only once.
                if (connection.bound) {
                    throw new IllegalStateException();
                }
                connection.bound = true;
                // Waits up to 2 seconds for the connection to hand over the service binder.
                OaidClient service = OaidClient.Stub.asInterface((IBinder) connection.binderQueue.poll(2000, TimeUnit.MILLISECONDS));
                String deviceId = service.getOaid();
                return deviceId;
            } finally {
                try {
                    // Unbinding in finally releases the connection on both the success and the
                    // failure paths. Errors from unbinding are swallowed so they cannot replace
                    // the result.
                    context.unbindService(connection);
                } catch (Exception ignored) {
                }
            }
        } catch (Exception e) {
            return null;
        }
    }

    // Decodes an obfuscated string in place.
    private static String decodeString(char[] a, String key) {
        int keyLen = key.length();
        for (int i = 0; i < a.length; i++) {
            int c = a[i];
            if (c > 0xFF) {
                int mask = key.charAt(i % keyLen) & 0xFF;
                c = (c ^ mask) & 0xFFFF;
                a[i] = (char) c;
                continue;
            }
            int rotated = ((c << 7) | (c >> 1)) & 0xFF;
            int s1 = (rotated + i) & 0xFF;
            int s2 = s1 ^ i;
            int s3 = s2 & 0xFF;
            int s4 = (s3 + 246) & 0xFF;
            int x = ((s4 << 7) & 0xFF) ^ ((s4 >> 1) & 0xFF);
            int y = x & 0xFF;
            int s5 = (y - 10) & 0xFF;
            int z = ((s5 << 5) & 0xFF) | ((s5 >> 3) & 0xFF);
            z = z & 0xFF;
            int w = key.charAt(i % keyLen) & 0xFF;
            int t = (z ^ w) & 0xFF;
            a[i] = (char) (t & 0xFF);
        }
        return new String(a);
    }
}
