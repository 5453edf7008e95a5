/*
 * Wraps AndroidX LocalBroadcastManager so broadcasts stay inside the app process. Every action
 * string is prefixed with the package name on both the sending and the receiving side. Senders
 * call newBuilder, chain with calls that add extras to a single Intent, then call sendBroadCast.
 * Listeners pass an XReceiver and the same action suffixes to register, and later call unregister
 * on that same instance.
 */
package com.eltaria.broadcast;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.Serializable;
import java.util.ArrayList;

public class BroadcastManager {

    private Context context;
    /**
     * Only the receiver from the latest register call is kept, so unregister removes just that
     * one.
     */
    private XReceiver xReceiver;

    public BroadcastManager(Context context) {
        // The application context is stored so that this long-lived object does not hold an
        // Activity alive.
        this.context = context.getApplicationContext();
    }

    public static Builder newBuilder(Context context, String action) {
        // The package name and action are joined with no separator; "com.example" plus ".SYNC"
        // gives "com.example.SYNC", so the caller must supply any dot.
        Intent intent = new Intent(context.getPackageName() + action);
        return new Builder(context, intent);
    }

    public void register(XReceiver xReceiver, String... actions) {
        this.xReceiver = xReceiver;

        IntentFilter intentFilter = new IntentFilter();
        for (String action : actions) {
            // This uses the same prefixing as newBuilder, so a suffix given here matches the
            // suffix given when sending. An empty actions array yields a filter that matches
            // nothing.
            intentFilter.addAction(context.getPackageName() + action);
        }

        LocalBroadcastManager.getInstance(context).registerReceiver(xReceiver, intentFilter);
    }

    public void unregister() {
        // The guard makes unregister do nothing when register was never called. The field is not
        // cleared afterwards, so a second call passes the same receiver again.
        if (xReceiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(xReceiver);
        }
    }

    public static class Builder {
        private Context context;

        private Intent intent;

        private Builder(Context context, Intent intent) {
            this.context = context.getApplicationContext();
            this.intent = intent;
        }

        public void sendBroadCast() {
            // The same Intent is reused, so calling this again resends it with every extra added
            // so far.
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }

        public Builder withBundle(Bundle value) {
            // The bundle's entries are merged into the intent's extras, and any existing key of
            // the same name is replaced.
            intent.putExtras(value);
            return this;
        }

        public Builder withBoolean(String key, boolean value) {
            intent.putExtra(key, value);
            return this;
        }

        public Builder withByte(String key, byte value) {
            intent.putExtra(key, value);
            return this;
        }

        public Builder withIntegerList(String key, ArrayList<Integer> value) {
            intent.putIntegerArrayListExtra(key, value);
            return this;
        }

        public Builder withIntent(Intent value) {
            // Only the extras of the given Intent are copied, not its action or data.
            intent.putExtras(value);
            return this;
        }

        public Builder withDouble(String key, double value) {
            intent.putExtra(key, value);
            return this;
        }

        public Builder withFloat(String key, float value) {
            intent.putExtra(key, value);
            return this;
        }

        public Builder withInt(String key, int value) {
            intent.putExtra(key, value);
            return this;
        }

        public Builder withSerializable(String key, Serializable value) {
            intent.putExtra(key, value);
            return this;
        }

        public Builder withStringList(String key, ArrayList<String> value) {
            intent.putStringArrayListExtra(key, value);
            return this;
        }

        public Builder withString(String key, String value) {
            intent.putExtra(key, value);
            return this;
        }

        public Builder withShort(String key, short value) {
            intent.putExtra(key, value);
            return this;
        }

        public Builder withParcelableList(String key, ArrayList<? extends Parcelable> value) {
            intent.putParcelableArrayListExtra(key, value);
            return this;
        }

        public Builder withLong(String key, long value) {
            intent.putExtra(key, value);
            return this;
        }

    }
}
