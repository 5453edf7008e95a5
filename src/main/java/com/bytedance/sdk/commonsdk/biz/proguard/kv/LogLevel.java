/*
 * Five log levels ordered from most verbose, debug, to none.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.kv;

public enum LogLevel {
    LevelDebug,
    LevelInfo,
    LevelWarning,
    LevelError,
    LevelNone,
}
