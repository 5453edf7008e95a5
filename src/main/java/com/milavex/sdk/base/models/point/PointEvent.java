/*
 * Defines string names for ad SDK events, grouped into initialization, user actions, ad callbacks,
 * video progress, install flow, RTB, crashes, element display, landing pages, video and deeplink
 * outcomes. PointAdCrash passes CRASH and EXCEPTION to setCategory, so a constant's value, not its
 * Java name, is what a report carries.
 */
package com.milavex.sdk.base.models.point;

/**
 * The class is final and holds only constants, so events are referenced as PointEvent.NAME.
 */
public final class PointEvent {
    // 初始化
    public static final String INIT = "init";

    // 用户操作事件
    public static final String CLICK = "click";
    public static final String CLOSE = "close";
    public static final String SKIP = "skip";

    // 广告回传
    public static final String SHOWM = "showm";
    public static final String READY = "ready";
    public static final String SHOW = "show";

    // 视频播放进度事件
    public static final String PLAY = "play";

    // 移动业务事件
    public static final String APP_INSTALL_ACTIVE = "app_install_active";
    public static final String APP_INSTALL_START = "app_install_start";
    public static final String APP_INSTALL_END = "app_install_end";

    public static final String AD_INSTALL_OPEN = "install_open";
    public static final String AD_REWARD_GET_SUCC = "reward_get_succ";
    public static final String AD_PLAY_PLAYER_VALID = "player_valid";
    public static final String AD_PLAY_ONE_QUARTERS = "play_one_quarters";
    public static final String AD_PLAY_TWO_QUARTERS = "play_two_quarters";
    public static final String AD_PLAY_THREE_QUARTERS = "play_three_quarters";

    //RTB
    public static final String REQUEST = "request";
    public static final String RESPOND = "respond";
    public static final String WIN = "win";
    /**
     * The value is "lose", not "loss", and any code matching on the string must use that spelling.
     */
    public static final String LOSS = "lose";
    public static final String SESSION_START = "session_start";
    public static final String MACRO_APP = "macro_app";
    /**
     * Unlike most values, this one starts with a capital letter, and Java string comparison is
     * case-sensitive, so "macro_replacement" would not match it.
     */
    public static final String MACRO_REPLACEMENT = "Macro_Replacement";
    public static final String LANDING_PAGE_SHOW_SYSTEM = "landing_page_show_system";
    public static final String SESSION_END = "session_end";
    public static final String DELAY_S = "delay_s";
    public static final String DOWNLOAD_START = "download_start";
    public static final String DOWNLOAD_FAILED = "download_failed";
    public static final String DOWNLOAD_END = "download_end";


    // 崩溃事件
    public static final String CRASH = "crash";
    /**
     * Used as the category by PointAdCrash.adException, just as CRASH is used by adCrash.
     */
    public static final String EXCEPTION = "exception";

    // MilaVex 四要素的展现事件与收回事件
    public static final String FOUR_ELEMENTS_SHOW = "four_elements_show";
    public static final String FOUR_ELEMENTS_CLOSE = "four_elements_close";

    public static final String LANDING_PAGE_SHOW = "landing_page_show";
    public static final String LANDING_PAGE_CLOSE = "landing_page_close";
    /**
     * Also capitalized, unlike the neighbouring values, so matching on it must keep the capital F.
     */
    public static final String FEEDBACK = "Feedback";

    public static final String H_URL = "h_url";

    //video event
    public static final String VIDEO_PLAY_START = "video_play_start";
    public static final String VIDEO_PLAY_END = "video_play_end";

    public static final String OPEN_DEEPLINK_START = "open_deeplink_start";
    public static final String OPEN_DEEPLINK_SUCCESS = "open_deeplink_success";
    public static final String OPEN_DEEPLINK_FAIL = "open_deeplink_fail";

    public static final String RESPOND_CACHEEND_ERROR = "respond_cacheend_error";
    public static final String RESPOND_TIMEOUT = "respond_timeout";
}
