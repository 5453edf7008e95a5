/*
 * Reads the first four bytes of an array as a little-endian int, so bytes 01 00 00 00 give 1; null
 * gives -99.
 */
package com.netease.htprotect.util;

public final class LittleEndianReader {
    private static int readLittleEndianInt(byte[] data) {
        if (null == data) {
            return -99;
        }
        int i0 = (data[3] & 0xFF) << 24;
        int i1 = (data[2] & 0xFF) << 16;
        int i2 = (data[1] & 0xFF) << 8;
        int i3 = data[0] & 0xFF;
        return i0 | i1 | i2 | i3;
    }

}
