/*
 * Two-constant enum; the constants carry no fields or behavior.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.kv;

public enum ErrorPolicy {
    OnErrorDiscard,
    OnErrorRecover,
}
