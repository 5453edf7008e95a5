/*
 * Holds string key names and fixed values as public static constants for other SDK code to read.
 * The class has no state and no methods. Most key texts repeat the field name, but several differ
 * from it, so a stored key must be matched by its value and not by the Java name.
 */
package com.milavex.sdk.base.models;

/**
 * 广告常量
 */
public class AdConstants {
    /**
     * The key text of this entry and the next equals the field name exactly.
     */
    public static final String adBtnStyle = "adBtnStyle";
    public static final String enableFullScreenClick = "enableFullScreenClick";

    public static final String ENABLE_KEEP_ON = "enableKeepOn";

    public static final String valid_m = "valid_m";

    public static final String IS_HALF_INTERSTITIAL = "isHalfInterstitial";

    public static final String ENABLE_SCREEN_LOCK_DISPLAY_AD = "enableScreenLockDisplayAd";

    /**
     * 自定义跳过时间
     */
    public static final String skipTotalTime = "skipTotalTime";

    /**
     * 视频自动播放
     */
    public static final String autoPlay = "video_auto_play";
    /**
     * Unlike autoPlay, whose text is "video_auto_play", this key and the next two reuse the field
     * name, so the two related video keys do not share one naming scheme.
     */
    public static final String autoPlayMuted = "autoPlayMuted";
    public static final String isCache = "isCache";
    public static final String isOpenInApp = "isOpenInApp";

    /**
     * 图标广告位置
     */
    public static final String addapp_pos = "addapp_pos";

    /**
     * 关闭按钮样式
     */
    public static final String close_style = "close_style";

    /**
     * 关闭按钮位置
     */
    public static final String close_position = "close_position";

    /**
     * The request-tracking keys here and below store their field names verbatim.
     */
    public static final String reqTimes = "reqTimes";

    public static final String reqTs = "reqTs";
    public static final String reqLimit = "reqLimit";
    public static final String uuidList = "uuidList";

    public static final String total = "total";
    public static final String index = "index";
    public static final String origin = "origin";

    public static final String info = "info";
    public static final String mcr = "mcr";
    public static final String bPoint = "bPoint";
    public static final String misC = "misC";
    public static final String feedback = "feedback";

    public static final String sensitivity = "sensitivity";
    public static final String shakeAdType = "shakeAdType";


    public static final String dpStr = "jbv7R8tO5dnQ1RmY8b1mlvYBSQ7FHgsKO5w+Kr1H1Ts/Yxl1vnUjD8niWcqe0NMhfvxEjlahKqa+lhu9HyhwSnDvhztrHJI=";

    public static final String hConfig = "hconfig";

    /**
     * The Java name and the stored text differ here. Data written under this key appears as "art",
     * and the next as "bct", so searches over stored values need the short text.
     */
    public static final String REFRESH_SECONDS = "art";
    public static final String SWITCH_BANNER_SECONDS = "bct";

    public static final String priceType = "price_t";

    public static final String S_HASH = "s_hash";

    public static final String CURRENT_HASH = "current_hash";

    /**
     * SUCCESS and FAIL are the strings "1" and "0", not numbers. They must be compared with equals
     * against other strings, and a numeric 1 never matches.
     */
    public static final String SUCCESS = "1";

    public static final String FAIL = "0";

    public static final String rewardType = "reward_type";

    public static final String showDialog = "showDialog";

    public static final String rewardVideoMax = "reward_video_max";

    public static final String rewardExperienceTime = "reward_experience_time";
    /**
     * The stored key is the short "skip_d", not the field name.
     */
    public static final String skipDelay = "skip_d";

    public static final String SDK_FIRST_INSTALL = "sdk_first_install";

    /**
     * The stored texts "hap" and "dpH5" are short forms unrelated to the field names.
     */
    public static final String openHapType = "hap";
    public static final String openH5Type = "dpH5";

    /**
     * The stored keys here and for realTotal are the abbreviated "rPrice" and "rTotal".
     */
    public static final String realPrice = "rPrice";

    public static final String realTotal = "rTotal";

    public static final String KEY_IMPRESSION_TIME = "impressionTime";
    /**
     * One hour in milliseconds, 60 * 60 * 1000 = 3,600,000, held as an int. Multiplying it by 597
     * gives 2,149,200,000, which exceeds the int maximum of 2,147,483,647 and overflows. Widen to
     * long before scaling by large counts.
     */
    public static final int oneH = 60 * 60 * 1000;

    public static final String KEY_VIDEO_MUTE = "video_mute";
    /**
     * The folder name is fixed text with no path separators.
     */
    public static final String SDK_FOLDER = "milavex";

    // sdk版本号
    public static final String SDK_VERSION_NAME = "4.2.5.4";

    public static final String INSTALL_APP = "YW5kcm9pZC5pbnRlbnQuYWN0aW9uLklOU1RBTExfUEFDS0FHRQ==";
    public static final String APP_ADD = "YW5kcm9pZC5pbnRlbnQuYWN0aW9uLlBBQ0tBR0VfQURERUQ=";
    public static final String APP_REMOVE = "YW5kcm9pZC5pbnRlbnQuYWN0aW9uLlBBQ0tBR0VfUkVNT1ZFRA==";
    public static final String APP_REPLACE = "YW5kcm9pZC5pbnRlbnQuYWN0aW9uLlBBQ0tBR0VfUkVQTEFDRUQ=";
    public static final String APP_INSTALL_FAIL = "YW5kcm9pZC5pbnRlbnQuYWN0aW9uLklOU1RBTExfRkFJTFVSRQ==";
    public static final String ENABLE_JS = "c2V0SmF2YVNjcmlwdEVuYWJsZWQ=";
    public static final String ENABLE_FILE = "c2V0QWxsb3dGaWxlQWNjZXNz";
}
