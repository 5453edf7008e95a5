// Stand-in for the Tencent IM SDK (V2TIM, com.tencent.imsdk); a local, in-memory IM service with no network.
package com.tencent.imsdk.message;

public class MessageBaseElement {
    public static final int UUID_TYPE_FILE = 0;
    public static final int UUID_TYPE_SOUND = 1;
    public static final int UUID_TYPE_VIDEO = 2;
    public static final int UUID_TYPE_VIDEO_THUMB = 3;
    public static final int UUID_TYPE_IMAGE = 4;
}
