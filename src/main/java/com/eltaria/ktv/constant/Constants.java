/*
 * Gathers shared message keys, limits, thresholds, stream suffixes and two int-backed enums used
 * across the app. MediaPlayerBehavior maps player states to ints and partly back, and
 * OperationType tags each operation reported through IExecuteCallback.
 */
package com.eltaria.ktv.constant;

public class Constants {


    // About play mv update key
    public static final String KEY_Song_Id = "kSongID";
    public static final String KEY_PROCESS_IN_MS = "kProgressKey";
    public static final String KEY_Total_IN_MS = "kTotalKey";
    public static final String KEY_MV_STATE = "kState";
    public static final String KEY_MV_PLAY_NTP = "kPlayTime";
    public static final String KEY_NTP_TIME_STAMP = "kPointTimeKey";
    public static final String KEY_ROLE = "kRole";

    // About Room
    public static final String ROOM_SUBJECT = "subject";

    /**
     * Values 0 to 3 follow declaration order.
     */
    public enum MediaPlayerBehavior {
        PLAYING(0),
        PAUSE(1),
        STOP(2),
        RESUME(3);

        private final int value;

        MediaPlayerBehavior(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }

        // Only PLAYING and STOP are mapped; any other value yields null
        public static MediaPlayerBehavior getMediaPlayerBehavior(int value) {
            // Example: getMediaPlayerBehavior(1) matches neither branch and returns null even
            // though PAUSE has value 1, so callers must handle null.
            if (MediaPlayerBehavior.PLAYING.value == value) {
                return MediaPlayerBehavior.PLAYING;
            } else if (MediaPlayerBehavior.STOP.value == value) {
                return MediaPlayerBehavior.STOP;
            }
            return null;
        }
    }

    public static final String LYRIC_FORMAT = "lrc";


    public static final int SOUND_ID_SURFIX_NUM = 0;

    // About limit
    public static final int LOGIN_MAX_TRY_TIME = 3;
    public static final int SAMPLE_NUM_IN_GROUP = 10;
    public static final int SAMPLE_NUM_IN_GROUP_SPEED_TEST = 3;
    /**
     * The bad thresholds sit above the fine ones (RTT 60 against 40, packet loss 15 against 10),
     * leaving a band between them.
     */
    public static final int BAD_RTT = 60;
    public static final int BAD_PACKET_LOSS = 15;
    public static final int FINE_RTT = 40;
    public static final int FINE_PACKET_LOSS = 10;


    public static final long COMMAND_TAKE_EFFECT_GAP = 1000;

    // 房间舞台人数限制
    public static final int MAX_STAGE_HOUSE_CHAT_NUM = 13;
    // 主播加房主 麦位个数
    public static final int MAX_STAGE_NUM = 8;
    /**
     * Three distinct suffixes, so stream names built from one base name do not clash.
     */
    public static final String MAIN_STREAM_SURFIX = "_main";
    public static final String MIX_STREAM_SURFIX = "_mix";
    public static final String MV_STREAM_SURFIX = "_mv";

    /**
     * Request code 4096 identifies this permission request when its result is delivered.
     */
    public static final int PERMISSION_REQUEST_CODE = 4096;

    /**
     * Values run 1 to 15 in declaration order, so value() currently equals ordinal() + 1; there is
     * no lookup from an int back to a constant.
     */
    public enum OperationType {
        MIC(1), OFF_STAGE(2), ON_STAGE(3), ORIGINAL(4), NEXT_SONG(5), SELECT_SONG(6), CANCEL_SONG(7),
        GET_ONSTAGE_USERS(8), CLOSE_ROOM(9), GET_ORDERED_SONGS(10), EDIT_MIC_SWITCH(11), TRANSLATE_ROOM(12),
        RESTART_CONNECT_ROOM(13),EDIT_MICS_STATE_SWITCH(14),UP_MIC_STATE_ALLOWS(15);
        // 枚举对应的值
        private final int value;

        OperationType(int value) {
            this.value = value;
        }

        //返回value
        public int value() {
            return value;
        }

    }

}
