/*
 * Shared keys and codes for the sleep music feature: one broadcast action, integer codes carried
 * in the NOTIFY_BUTTON_ID extra, and the extra names used by the services.
 */
package com.eltaria.found.sleep;

public class SleepConstant {

    public static String SLEEP_MUSIC_ACTION = ".sleep_music";

    /**
     * Codes 1 to 6 go in the NOTIFY_BUTTON_ID extra; the music service stops on CLOSE or
     * COUNTDOWN_FINISH and relays COUNTDOWN_TICK.
     */
    public static final int PREV = 1;
    public static final int PLAY = 2;
    public static final int NEXT = 3;
    public static final int CLOSE = 4;
    public static final int COUNTDOWN_FINISH = 5;
    public static final int COUNTDOWN_TICK = 6;

    public static final String NOTIFY_BUTTON_ID = ".notify_btn_id";
    public static final String PLAY_MUSIC_NAME = ".play_music_name";
    public static final String PLAY_MUSIC_URL = ".play_music_url";
    public static final String PLAY_STATUS = ".play_status";
    public static final String SLEEP_COUNTDOWN_TIME = ".sleep_countdown_time";

}
