/*
 * Returns fixed credentials, trimmed once at construction, as a token that never expires. Each
 * getToken call builds a new FederationToken from the current field values.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.token2;

public class StaticTokenProvider implements TokenProvider {

    public String accessKeyId;
    public String secretKey;
    public String securityToken;

    public StaticTokenProvider(
            String accessKeyId,
            String secretKey,
            String securityToken
    ) {
        // Leading and trailing whitespace is removed from all three values before they are stored.
        setAccessKeyId(accessKeyId.trim());
        setSecretKey(secretKey.trim());
        setSecurityToken(securityToken.trim());
    }

    @Override
    public FederationToken getToken() {
        // An expiration of Long.MAX_VALUE keeps an expiry check such as now > expiration - 300
        // false for any real time, so no refresh is ever triggered by age.
        return new FederationToken(
            accessKeyId,
            secretKey,
            securityToken,
            Long.MAX_VALUE
        );
    }

    public void setAccessKeyId(String accessKeyId) {
        this.accessKeyId = accessKeyId;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    public void setSecurityToken(String securityToken) {
        this.securityToken = securityToken;
    }
}
