/*
 * Interface with no methods; it declares no callback behavior yet.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.kv;

public interface CacheCallback {
}
