package com.bytedance.sdk.djx.proguard2.reader;

/**
 * Log sink of the reader: ReaderLog formats a message and hands it here when its level is at or
 * above getLevel() (android.util.Log levels).
 */
public interface Logger2 {

    int getLevel();

    void debug(String tag, String msg);

    void info(String tag, String msg);

    void warn(String tag, String msg);

    void error(String tag, String msg);
}
