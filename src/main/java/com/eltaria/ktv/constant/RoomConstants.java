/*
 * Five int state codes, 0 to 4, for normal, refresh, loading, finish and error.
 */
package com.eltaria.ktv.constant;

public class RoomConstants {
    public static final int STATE_NORMAL = 0;
    public static final int STATE_REFRESH = 1;
    public static final int STATE_LOADING = 2;
    public static final int STATE_FINISH = 3;
    public static final int STATE_ERROR = 4;
}
