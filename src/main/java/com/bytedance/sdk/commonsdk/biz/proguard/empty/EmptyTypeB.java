/*
 * Declares an empty final class that carries no state or behavior.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.empty;

public final class EmptyTypeB {
}
