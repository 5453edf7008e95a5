/*
 * Abstract token provider whose getToken returns null; subclasses implement transform.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.token2;

public abstract class BaseTokenProvider implements TokenProvider {

    public abstract String transform(String url);

    @Override
    public FederationToken getToken() {
        return null;
    }
}
