/*
 * An abstract BroadcastReceiver base that declares onReceive abstract again, so each subclass must
 * implement it.
 */
package com.eltaria.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

@SuppressWarnings("unused")
public abstract class XReceiver extends BroadcastReceiver {
    @Override
    public abstract void onReceive(Context context, Intent intent);
}
