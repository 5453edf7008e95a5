/*
 * Single-method contract for getting a FederationToken, which may throw TokenException.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.token2;

import com.bytedance.sdk.commonsdk.biz.proguard.exception.TokenException;

public interface TokenProvider {
    FederationToken getToken() throws TokenException;
}
