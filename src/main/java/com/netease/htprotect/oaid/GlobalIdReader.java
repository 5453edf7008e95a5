package com.netease.htprotect.oaid;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.provider.Settings;
import android.text.TextUtils;
import java.util.concurrent.TimeUnit;

/**
 * Device ID resolver which reads the system-wide Settings.Global value
 * first, and falls back to an explicit-component bind if that is missing.
 */
public final class GlobalIdReader {

    /**
     * Resolves the device ID from the system-wide settings store or,
     * failing that, from a bound service.
     *
     * @param context application context
     * @return the device identifier, or {@code null} if unavailable
     */
    public static String fetchIdFromGlobal(Context context) {
        // Read the value from the global settings first
        String value = Settings.Global.getString(context.getContentResolver(),
                decode(new char[]{}, ""));
        if (!TextUtils.isEmpty(value)) {
            return value;
        }
        try {
            // Verify the supplier package exists before binding to it
            context.getPackageManager()
                    .getPackageInfo(decode(new char[]{}, ""), 0);
            // Build an explicit component-bind intent
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(
                    decode(new char[]{}, ""),
                    decode(new char[]{}, "")));
            BinderConnection connection = new BinderConnection();
            boolean bound = context.bindService(intent, connection,
                    Context.BIND_AUTO_CREATE);
            if (!bound) {
                return value;
            }
            try {
                // Mark in-use before blocking on the binder arrival
                if (connection.bound) {
                    throw new IllegalStateException();
                }
                connection.bound = true;
                // Take the binder, proxy it, and ask for the ID of this package
                IBinder raw = (IBinder) connection.binderQueue.poll(2000, TimeUnit.MILLISECONDS);
                value = IdSupplier3.IdSupplierStub.asInterface(raw)
                        .getAaidByPackage(context.getPackageName());
            } catch (Exception ignored) {
                // Suppressed: return whatever value is currently held
            } finally {
                // Release the binding to avoid a service connection leak
                try {
                    context.unbindService(connection);
                } catch (Exception ignored) {
                }
            }
        } catch (Exception ignored) {
            // Package missing or binding failed
        }
        return value;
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
                int mixed = (((rotated ^ i) & 0xFF) + 36) & 0xFF;
                mixed = ((mixed << 7 & 0xFF) ^ (mixed >> 1 & 0xFF)) & 0xFF;
                mixed = (((mixed - 220) & 0xFF) << 5 & 0xFF)
                        | (((mixed - 220) & 0xFF) >> 3 & 0xFF);
                mixed = (mixed & 0xFF) ^ key.charAt(i % keyLen);
                table[i] = (char) (mixed & 0xFF & 0xFF);
            }
        }
        return new String(table);
    }
}
