/*
 * Declares an empty final class with no fields or methods here.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.listener;

public final class DownloadListener
{
}
