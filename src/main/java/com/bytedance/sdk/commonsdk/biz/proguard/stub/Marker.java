/*
 * Declares a final class with no fields, constructors or methods.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.stub;

public final class Marker {
}
