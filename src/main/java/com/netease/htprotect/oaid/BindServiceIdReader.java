package com.netease.htprotect.oaid;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import java.util.concurrent.TimeUnit;

/**
 * Device ID resolver which connects to a known service component via
 * {@code Context.bindService} to retrieve the identifier over IPC.
 */
public final class BindServiceIdReader {

    /**
     * Binds to the remote service over IPC and reads the device identifier.
     *
     * The connection is torn down in a {@code try / finally} block
     * so the binder is released regardless of how the retrieval path
     * completes, preventing service binding leaks.
     *
     * @param context application context
     * @return the device identifier, or {@code null} if unavailable
     */
    public static String fetchId(Context context) {
        try {
            if (!ProbeUtils.hasPackage(context, decode(new char[]{},
                    ""))) {
                return null;
            }
            Intent target = new Intent(decode(new char[]{},
                    ""));
            target.setPackage(decode(new char[]{},
                    ""));
            BinderConnection connection = new BinderConnection();
            boolean bound = context.bindService(target, connection,
                    Context.BIND_AUTO_CREATE);
            if (!bound) {
                return null;
            }
            try {
                if (connection.bound) {
                    throw new IllegalStateException();
                }
                connection.bound = true;
                IBinder raw = connection.binderQueue.poll(2000, TimeUnit.MILLISECONDS);
                return IdSupplier2.IdSupplierStub.asInterface(raw).getUdid();
            } catch (Exception e) {
                return null;
            } finally {
                try {
                    context.unbindService(connection);
                } catch (Exception ignored) {
                    // Best-effort unbind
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
                int mixed = (((rotated ^ i) & 0xFF) + 194) & 0xFF;
                mixed = ((mixed << 7 & 0xFF) ^ (mixed >> 1 & 0xFF)) & 0xFF;
                mixed = (((mixed - 62) & 0xFF) << 5 & 0xFF)
                        | (((mixed - 62) & 0xFF) >> 3 & 0xFF);
                mixed = (mixed & 0xFF) ^ key.charAt(i % keyLen);
                table[i] = (char) (mixed & 0xFF & 0xFF);
            }
        }
        return new String(table);
    }
}
