/*
 * Unchecked exception for download failures that carries only a message.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.exception;

/**
 * @desc : 下载出错
 */
public class DownloadException extends RuntimeException
{

    public DownloadException(String msg) {
        super(msg);
    }
}
