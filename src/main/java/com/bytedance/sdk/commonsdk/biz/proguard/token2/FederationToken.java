/*
 * Holds a temporary access key pair, an optional security token and an expiration time as plain
 * mutable fields with getters and setters.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.token2;

public class FederationToken {
    public String accessKeyId;
    public String secretKey;
    public String securityToken;

    /**
     * Read by CachingTokenProvider as seconds since the epoch.
     */
    public long expiration;

    public FederationToken(
            String accessKeyId,
            String secretKey,
            String securityToken,
            long expiration
    ) {
        setAccessKeyId(accessKeyId);
        setSecretKey(secretKey);
        setSecurityToken(securityToken);
        setExpiration(expiration);
    }

    public long getExpiration() {
        return expiration;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public void setExpiration(long expiration) {
        this.expiration = expiration;
    }

    public void setSecurityToken(String securityToken) {
        this.securityToken = securityToken;
    }

    public void setAccessKeyId(String accessKeyId) {
        this.accessKeyId = accessKeyId;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    /**
     * True only when the value is non-null, so an empty string still counts as present.
     */
    public boolean hasSecurityToken() {
        return securityToken != null;
    }

    @Override
    public String toString() {
        // Prints all four values, including the secret key, as they are stored.
        return "OSSFederationToken [tempAk=" + accessKeyId + ", tempSk="
                + secretKey + ", securityToken=" + securityToken
                + ", expiration=" + expiration + "]";
    }
}
