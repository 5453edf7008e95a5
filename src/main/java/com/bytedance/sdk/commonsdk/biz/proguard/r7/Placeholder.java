/*
 * Empty final class with no fields, methods or behavior.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.r7;

public final class Placeholder {
}
