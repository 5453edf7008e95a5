/*
 * One provider query result, with defaults for absent columns.
 */
package com.netease.htprotect.oaid;

public final class QueryResult {
    public long expireTime; // 数据过期时间点(ms)
    public String value; // 标识符取值
    public int code;

    public QueryResult() {
        // Default expiry is now plus 86,400,000 ms, one day.
        this.expireTime = System.currentTimeMillis() + 24 * 60 * 60 * 1000;
        this.value = null;
        this.code = 0;
    }

}
