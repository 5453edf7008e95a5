package com.netease.htprotect.oaid;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import java.util.concurrent.TimeUnit;

/**
 * Device ID resolver which connects to a service component by its
 * fully-qualified class name using an explicit {@code ComponentName}.
 */
public final class ExplicitServiceIdReader {

    /**
     * Resolves the device ID through an explicit-component bind.
     *
     * @param context application context
     * @return the device identifier, or {@code null} if unavailable
     */
    public static String fetchIdByClass(Context context) {
        // Fast-fail when the supplier package is not installed
        if (!ProbeUtils.hasPackage(context, decode(new char[]{},
                ""))) {
            return null;
        }
        BinderConnection connection;
        try {
            // Target the service component explicitly by class name
            Intent intent = new Intent();
            intent.setClassName(
                    decode(new char[]{}, ""),
                    decode(new char[]{},
                    ""));
            connection = new BinderConnection();
            boolean bound = context.bindService(intent, connection,
                    Context.BIND_AUTO_CREATE);
            if (!bound) {
                return null;
            }
            try {
                // Mark the connection as in-use before waiting on the binder
                if (connection.bound) {
                    throw new IllegalStateException();
                }
                connection.bound = true;
                // Wait for the binder to arrive, proxy it and read the ID
                IBinder raw = (IBinder) connection.binderQueue.poll(2000, TimeUnit.MILLISECONDS);
                return IdSupplier1.IdSupplierStub.asInterface(raw).getOaid();
            } catch (Exception e) {
                return null;
            } finally {
                // Release the binding regardless of how the read completed
                try {
                    context.unbindService(connection);
                } catch (Exception ignored) {
                }
            }
        } catch (Exception e) {
            return null;
        }
    }

    /** XOR stream cipher shared by the string constants. */
    private static String decode(char[] table, String key) {
        int keyLen = key.length();
        for (int i = 0; i < table.length; i++) {
            char c = table[i];
            if (c > 255) {
                table[i] = (char) ((c ^ 0xFF & key.charAt(i % keyLen)) & 0xFFFF);
            } else {
                int rotated = ((c << 7 | c >> 1) & 0xFF) + i & 0xFF;
                int mixed = (((rotated ^ i) & 0xFF) + 51) & 0xFF;
                mixed = ((mixed << 7 & 0xFF) ^ (mixed >> 1 & 0xFF)) & 0xFF;
                mixed = (((mixed - 205) & 0xFF) << 5 & 0xFF)
                        | (((mixed - 205) & 0xFF) >> 3 & 0xFF);
                mixed = (mixed & 0xFF) ^ key.charAt(i % keyLen);
                table[i] = (char) (mixed & 0xFF & 0xFF);
            }
        }
        return new String(table);
    }
}
