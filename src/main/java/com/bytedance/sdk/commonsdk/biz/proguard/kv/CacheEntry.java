/*
 * Mutable pair of a timestamp and a size; note the constructor takes the timestamp first.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.kv;

public final class CacheEntry {
    public int size;
    public long timestamp;
    public CacheEntry(long _timestamp, int _size) {
        this.timestamp = _timestamp;
        this.size = _size;
    }
}
