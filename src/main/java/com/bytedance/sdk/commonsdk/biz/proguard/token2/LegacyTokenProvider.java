/*
 * Deprecated provider whose getToken always returns null; the class itself never assigns its two
 * key fields.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.token2;

@Deprecated
public class LegacyTokenProvider implements TokenProvider {
    public String accessKeyId;
    public String secretKey;

    @Override
    public FederationToken getToken() {
        return null;
    }

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getSecretKey() {
        return secretKey;
    }
}
