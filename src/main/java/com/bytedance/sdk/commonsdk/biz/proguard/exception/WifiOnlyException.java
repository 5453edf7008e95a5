/*
 * A DownloadException with a fixed message, for a task allowed to download only on Wi-Fi.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.exception;

public class WifiOnlyException extends DownloadException
{

    public WifiOnlyException() {
        super("Only allows downloading this task on the wifi network type");
    }
}
