/*
 * Marks one of DeviceIdCache's identifier entries as stale when a matching broadcast arrives, so
 * the next getId call queries the provider again. An integer mode extra decides whether the
 * broadcast must name this app's package, either as a single string or inside a list; any other
 * mode skips that check. A string extra then selects the vaid, aaid, udid or oaid entry, and its
 * expiry is cleared.
 */
package com.netease.htprotect.oaid;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.ArrayList;

public final class CacheInvalidateReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Without a context or intent there is no package to compare, so the broadcast is ignored.
        if (context == null || intent == null) {
            return;
        }

        // 按模式校验广播的目标包名，其他模式不做校验
        switch (intent.getIntExtra(decodeString(new char[]{}, ""), 0)) {
            case 1:
                // 单个目标包名
                if (!TextUtils.equals(intent.getStringExtra(decodeString(new char[]{}, "")), context.getPackageName())) {
                    return;
                }
                break;
            case 2:
                // 目标包名列表
                ArrayList<String> allowed = intent.getStringArrayListExtra(decodeString(new char[]{}, ""));
                // A missing list counts as not addressed to this app.
                if (allowed == null || !allowed.contains(context.getPackageName())) {
                    return;
                }
                break;
            default:
                break;
        }
        String src = intent.getStringExtra(decodeString(new char[]{}, ""));
        CacheEntry entry = null;
        DeviceIdCache cache = DeviceIdCache.getInstance();
        // An absent or unmatched source leaves entry null, and nothing is invalidated.
        if (decodeString(new char[]{}, "").equals(src)) {
            entry = cache.vaidEntry;
        }else if (decodeString(new char[]{}, "").equals(src)) {
            entry = cache.aaidEntry;
        }else if (decodeString(new char[]{}, "").equals(src)) {
            entry = cache.udidEntry;
        }else if (decodeString(new char[]{}, "").equals(src)) {
            entry = cache.oaidEntry;
        }
        if (entry != null) {
            // Zero is below any current time in milliseconds, so getId's expiry test fails and
            // forces a fresh query.
            entry.expireTime = 0;
        }
    }

    // 解码混淆字符串
    private static String decodeString(char[] array, String key) {
        // Rewrites array in place and returns it as a new String: a char up to 255 goes through
        // fixed byte rotations, additions and XORs mixed with its index and the key char at i
        // modulo keyLength, while a wider char is only XORed with that key char's low byte.
        int keyLength = key.length();
        for (int i = 0; i < array.length; i++) {
            char byteValue = array[i];
            if (byteValue <= 255) {
                byteValue = (char) ((byteValue << 7 & 0xFF | byteValue >> 1 & 0xFF) & 0xFF);
                byteValue = (char) ((byteValue + i & 0xFF ^ i) & 0xFF);
                byteValue = (char) ((byteValue + 103 & 0xFF) & 0xFF);
                byteValue = (char) ((byteValue << 7 & 0xFF ^ byteValue >> 1 & 0xFF) & 0xFF);
                byteValue = (char) ((byteValue - 153 & 0xFF) & 0xFF);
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
