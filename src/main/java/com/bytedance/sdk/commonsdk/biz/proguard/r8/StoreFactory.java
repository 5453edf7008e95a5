/*
 * Picks a KeyValueStore: createStore builds a PersistentStore from the Context, and
 * createNoOpStore builds a store that keeps nothing.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.r8;

import android.content.Context;

public class StoreFactory {
    public static KeyValueStore createStore(Context context) {
        return new PersistentStore(context);
    }

    public static KeyValueStore createNoOpStore() {
        return new NoOpStore();
    }
}
