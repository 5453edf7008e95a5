/*
 * Final class with no fields or methods; it holds no state.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.tracking;

public final class Tracker {
}
