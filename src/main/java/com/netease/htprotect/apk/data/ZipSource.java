package com.netease.htprotect.apk.data;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Random-access bytes of a zip (APK) file.
 */
public interface ZipSource {

    /** Total number of bytes. */
    long size() throws IOException;

    /**
     * Reads size bytes starting at offset into a new buffer positioned at 0.
     */
    ByteBuffer read(long offset, int size) throws IOException;
}
