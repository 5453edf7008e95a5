/*
 * Checked exception that adds nothing to what Exception already provides.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.error;

public class BaseException extends Exception { }
