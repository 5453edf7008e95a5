/*
 * Caches a FederationToken and refetches it through the subclass's getToken once it is close to
 * expiring. Callers should use getValidToken rather than getToken to get the cached behavior.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.token2;

import com.bytedance.sdk.commonsdk.biz.proguard.exception.TokenException;
import com.bytedance.sdk.commonsdk.biz.proguard.logging.Logger2;
import com.bytedance.sdk.commonsdk.biz.proguard.time.TimeUtils;

public abstract class CachingTokenProvider implements TokenProvider {

    /**
     * Volatile so that a token stored under the lock is visible to threads that read the field
     * directly.
     */
    public volatile FederationToken cachedToken;

    @Override
    public abstract FederationToken getToken() throws TokenException;

    /**
     * Expiration is compared in seconds since the epoch. Example: expiration 10,000 and now 9,701
     * gives 9,701 > 9,700, so the token is refreshed; at 9,700 the cached token is still returned.
     * Synchronized so that concurrent callers trigger only one fetch.
     */
    public synchronized FederationToken getValidToken() throws TokenException {
        // 如果没有缓存，或者缓存的 token 距离过期时间只剩不到 5 分钟，则重新获取 token
        if (cachedToken == null
                || (TimeUtils.currentTimeMillis() / 1000) > (cachedToken.getExpiration() - 300)
        ) {
            if (cachedToken != null) {
                long currentTimeSec = TimeUtils.currentTimeMillis() / 1000;
                long expiredTimeSec = cachedToken.getExpiration();
                Logger2.log("token expired! current time: " + currentTimeSec
                        + " token expired: " + expiredTimeSec);
            }

            // If getToken throws, the old token stays cached and the exception propagates; a null
            // result makes the next call fetch again.
            cachedToken = getToken();
        }
        return cachedToken;
    }
}
