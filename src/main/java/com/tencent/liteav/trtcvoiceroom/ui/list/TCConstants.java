package com.tencent.liteav.trtcvoiceroom.ui.list;

/**
 * Module:   TCConstants
 *
 * Function: 房间的一些标识符
 *
 * 1. 包含一些 Command 字段：用于区分是申请上麦还是抱麦
 *
 * 2. TYPE_VOICE_ROOM 字段是直播类型的标识
 *
 */
public class TCConstants {
    /**
     * Command values are compared as strings, so "1" and "2" must stay distinct.
     */
    public static final String CMD_REQUEST_TAKE_SEAT = "1";
    public static final String CMD_PICK_UP_SEAT = "2";
    public static final String TYPE_VOICE_ROOM = "voiceRoom";
}
