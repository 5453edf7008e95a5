/*
 * Declares an empty final class with no members beyond Object's.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.model3;

public final class Metadata { }
