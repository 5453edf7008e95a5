/*
 * Registers broadcast receivers using the export flag that newer Android releases require, and
 * uses the older flagless call elsewhere.
 */
package com.milavex.sdk;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

public class ReceiverCompat {
    public static void registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter intentFilter) {
        // Defaults to an exported receiver.
        registerReceiver(context, receiver, intentFilter, true);
    }

    /** @noinspection WrongConstant*/
    @SuppressLint({"WrongConstant"})
    public static void registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter intentFilter, boolean broadcastPermission) {
        // From API 34, apps targeting 34 or higher must pass an export flag when registering.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE && context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            // broadcastPermission true marks the receiver exported, so other apps can deliver to
            // it; false keeps it to this app.
            context.registerReceiver(receiver, intentFilter, broadcastPermission ? Context.RECEIVER_EXPORTED : Context.RECEIVER_NOT_EXPORTED);
        } else {
            // Older devices, or apps targeting below API 34, use the overload without flags, so
            // broadcastPermission has no effect here.
            context.registerReceiver(receiver, intentFilter);
        }
    }
}
