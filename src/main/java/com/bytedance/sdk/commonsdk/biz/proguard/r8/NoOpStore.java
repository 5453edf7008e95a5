/*
 * KeyValueStore that keeps nothing: put discards the value and get always returns null, so every
 * lookup misses.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.r8;

import com.bytedance.sdk.commonsdk.biz.proguard.p8.CacheValue;

public class NoOpStore implements KeyValueStore {
    @Override
    public CacheValue get(String key) {
        return null;
    }

    @Override
    public void put(String key, CacheValue value) {
        // No operation
    }

}
