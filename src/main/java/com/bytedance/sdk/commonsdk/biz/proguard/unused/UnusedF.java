/*
 * Declares an empty final class that carries no state or behavior.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.unused;

public final class UnusedF {
}
