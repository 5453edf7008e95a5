/*
 * Lazily created singleton that caches four identifiers, each in a CacheEntry, and refreshes them
 * from a content provider. getId returns a cached value while it is unexpired; otherwise it
 * queries the provider with the entry's key and stores the value, expiry and code parsed by
 * readResult. On any code other than 1000 it registers a single CacheInvalidateReceiver, which
 * later zeroes an entry's expiry, and rechecks provider availability. checkProvider caches in
 * providerAvailable whether the provider is installed and answers a probe query with the expected
 * value.
 */
package com.netease.htprotect.oaid;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;

public class DeviceIdCache {
    /**
     * volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    public static volatile DeviceIdCache instance;

    /**
     * Assigned once under the instance lock in getId; nothing here clears it, so the receiver is
     * registered at most once per instance.
     */
    public BroadcastReceiver receiver;

    public CacheEntry oaidEntry = new CacheEntry(decodeString(new char[]{}, ""));
    public CacheEntry vaidEntry = new CacheEntry(decodeString(new char[]{}, ""));
    public CacheEntry aaidEntry = new CacheEntry(decodeString(new char[]{}, ""));

    public CacheEntry udidEntry = new CacheEntry(decodeString(new char[]{}, ""));

    /**
     * Null until checkProvider first runs, then the outcome of the last probe; only a forced reset
     * recomputes it.
     */
    public Boolean providerAvailable;

    public static DeviceIdCache getInstance() {
        if (instance == null) {
            synchronized (DeviceIdCache.class) {
                if (instance == null) {
                    instance = new DeviceIdCache();
                }
            }
        }
        return instance;
    }

    /**
     * Reads only the first row; value, code and expiry are each copied only when their column
     * exists, so missing columns keep QueryResult's defaults (null, 0, now plus one day).
     * Exceptions are swallowed and return whatever fields were set before the failure; the caller
     * closes the cursor.
     */
    private static QueryResult readResult(Cursor cursor) {
        QueryResult result = new QueryResult();
        if (cursor != null && !cursor.isClosed()) {
            try {
                cursor.moveToFirst();
                int idxValue = cursor.getColumnIndex(decodeString(new char[]{}, ""));
                if (idxValue >= 0)
                    result.value = cursor.getString(idxValue);
                int idxCode = cursor.getColumnIndex(decodeString(new char[]{}, ""));
                if (idxCode >= 0)
                    result.code = cursor.getInt(idxCode);
                int idxExpire = cursor.getColumnIndex(decodeString(new char[]{}, ""));
                if (idxExpire >= 0)
                    result.expireTime = cursor.getLong(idxExpire);
            } catch (Exception e) {
            }
        }
        return result;
    }

    /**
     * A null entry yields null; an entry whose expireTime is still in the future is answered
     * without any query.
     */
    public final String getId(Context context, CacheEntry entry) {
        if (entry == null) {
            return null;
        }
        if (entry.expireTime > System.currentTimeMillis()) {
            return entry.value;
        }
        String result = null;
        Cursor cursor = null;
        try {
            Uri uri = Uri.parse(decodeString(new char[]{}, ""));
            // The entry key is passed as the only selection argument; projection, selection and
            // sort order are null.
            cursor = context.getContentResolver().query(uri, null, null, new String[]{entry.key}, null);
            if (cursor == null) {
                // A null cursor means the provider could not be reached; availability is computed
                // only if still unknown, not forced.
                checkProvider(context, false);
                return null;
            }
            QueryResult res = readResult(cursor);
            // Value, expiry and code are stored even when the code signals failure, so a failed
            // lookup also stays cached until its expireTime.
            entry.value = result = res.value;
            entry.expireTime = res.expireTime;
            entry.status = res.code;
            if (res.code != 1000) {
                // 注册广播，监听数据变更
                synchronized (this) {
                    if (receiver == null) {
                        final IntentFilter filter = new IntentFilter();
                        filter.addAction(decodeString(new char[]{}, ""));
                        receiver = new CacheInvalidateReceiver();
                        // The permission argument limits which senders are delivered; on Tiramisu
                        // and later RECEIVER_EXPORTED is passed explicitly so broadcasts from
                        // other apps reach the receiver.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                            context.registerReceiver(receiver, filter, decodeString(new char[]{}, ""), null);
                        }else{
                            context.registerReceiver(receiver, filter, decodeString(new char[]{}, ""), null, Context.RECEIVER_EXPORTED);
                        }
                    }
                }
                // A cached true skips the probe; an unknown flag is probed once, and if that
                // yields false a forced probe runs again.
                if (!checkProvider(context, false)) {
                    checkProvider(context, true);
                }
            }
            return result;
        } catch (Exception e) {

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Reached only after an exception; the entry may already hold the newly read fields.
        return null;
    }

    /**
     * Probes only when the flag is unknown or forceReset is true, otherwise returns the cached
     * flag. Availability needs the provider to be installed, the probe query to return a cursor,
     * and the first row's value to equal an expected string; every other outcome, exceptions
     * included, stores false.
     */
    private boolean checkProvider(Context context, boolean forceReset) {
        if (providerAvailable == null || forceReset) {
            if (context == null) {
                providerAvailable = false;
            } else if (!ProbeUtils.hasProvider(context, decodeString(new char[]{}, ""))) {
                providerAvailable = false;
            } else {
                Cursor cursor = null;
                try {
                    Uri uri = Uri.parse(decodeString(new char[]{}, ""));
                    cursor = context.getContentResolver().query(uri, null, null, new String[]{decodeString(new char[]{}, "")}, null);
                    if (cursor == null) {
                        providerAvailable = false;
                    } else {
                        String result = readResult(cursor).value;
                        providerAvailable = decodeString(new char[]{}, "").equals(result);
                    }
                } catch (Exception e) {

                    providerAvailable = false;
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        }
        return providerAvailable;
    }

    // 解码混淆字符串
    private static String decodeString(char[] array, String key) {
        int keyLength = key.length();
        for (int i = 0; i < array.length; i++) {
            char byteValue = array[i];
            if (byteValue <= 255) {
                byteValue = (char) ((byteValue << 7 & 0xFF | byteValue >> 1 & 0xFF) & 0xFF);
                byteValue = (char) ((byteValue + i & 0xFF ^ i) & 0xFF);
                byteValue = (char) ((byteValue + 118 & 0xFF) & 0xFF);
                byteValue = (char) ((byteValue << 7 & 0xFF ^ byteValue >> 1 & 0xFF) & 0xFF);
                byteValue = (char) ((byteValue - 138 & 0xFF) & 0xFF);
                byteValue = (char) ((byteValue << 5 & 0xFF | byteValue >> 3 & 0xFF) & 0xFF);
                byteValue = (char) ((byteValue ^ key.charAt(i % keyLength)) & 0xFF & 0xFF);
            } else {
                byteValue = (char) ((byteValue ^ 0xFF & key.charAt(i % keyLength)) & 0xFFFF);
            }
            array[i] = byteValue;
        }
        return new String(array);
    }

}
