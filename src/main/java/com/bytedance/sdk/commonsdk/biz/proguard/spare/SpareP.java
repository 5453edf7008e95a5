/*
 * Final class with no members; it cannot be subclassed.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.spare;

public final class SpareP {
}
