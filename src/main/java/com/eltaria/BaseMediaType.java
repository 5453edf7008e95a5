package com.eltaria;

/**
 * Media kinds of an album file. They are bit flags, so a filter can combine them; the values
 * 16 and 32 mark the special entries put at the head of the picker grid.
 */
public class BaseMediaType {
    public static final int IMAGE = 0x01;
    public static final int VIDEO = 0x02;
    public static final int AUDIO = 0x04;
    public static final int CAMERA = 0x10;
    public static final int WX = 0x20;
}
