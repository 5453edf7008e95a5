package com.eltaria;

/**
 * Statuses 0 to 5 describe a live session's lifecycle. Internal states start at 100, so they never
 * collide with those values.
 */
public class LiveStatusConstants {
    //直播状态
    public static final int LIVE_NO_START = 0;//未开始
    public static final int LIVE_REPLAY = 1; //直播回放
    public static final int LIVE_WILL = 2;//即将开播
    public static final int LIVE_START = 3;//直播中
    public static final int LIVE_CANCEL = 4;//取消
    public static final int LIVE_TIME_OUT = 5;//过期


    //以下为内部状态
    public static final int LIVE_PAUSE = 100;//直播暂停
    public static final int LIVE_WARN = 101;//主播已进入房间
    public static final int LIVE_ANCHOR_NO_JOIN = 102;//主播没有进入房间
    public static final int LIVE_ALLOWED_TIMER = 103;//可下播


}
