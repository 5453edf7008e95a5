/*
 * Declares an empty final class; it has no fields or methods.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.downloaddb;

public final class ChunkInfo
{
}
