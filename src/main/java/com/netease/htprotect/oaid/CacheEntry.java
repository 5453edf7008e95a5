/*
 * One cached identifier: its query key, last value, expiry time and status code.
 */
package com.netease.htprotect.oaid;

public final class CacheEntry {
    public String key;
    public String value;
    public long expireTime; // 数据过期时间点(ms)
    public int status;

    public CacheEntry(String key) {
        this.key = key;
    }

}
