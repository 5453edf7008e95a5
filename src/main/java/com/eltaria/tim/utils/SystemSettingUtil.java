/*
 * Maps a message-source id string to an on/off preference stored in UserConfig, and returns false
 * for any id it does not recognise. The two methods use the same lookup table, except that the
 * second has no "groupAdmin" entry. For that id the second method reports false instead of reading
 * MESSAGE_SETTING_GROUP. Neither method caches anything, so every call reads the current value
 * from UserConfig's singleton.
 */
package com.eltaria.tim.utils;

import com.eltaria.base.common.sp.SpContants;
import com.eltaria.base.common.sp.UserConfig;

public class SystemSettingUtil {

    /**
     * Returns the stored flag for one of nine known ids; any other id leaves isOpen at false
     * without touching UserConfig. Example: "liveAdmin" returns whatever MESSAGE_SETTING_LIVE
     * currently holds, while "unknown" returns false. A null targetId makes the String switch
     * throw NullPointerException, so callers must pass a non-null id.
     */
    public static boolean getUnReadSetting(String targetId) {
        boolean isOpen=false;
        switch (targetId){
            case "groupAdmin"://群聊
                isOpen=UserConfig.getInstance().getBoolean(SpContants.MESSAGE_SETTING_GROUP);
                break;
            case "bonusAdmin"://福利
                isOpen= UserConfig.getInstance().getBoolean(SpContants.MESSAGE_SETTING_BONUS);
                break;
            case "liveAdmin"://直播间
                isOpen= UserConfig.getInstance().getBoolean(SpContants.MESSAGE_SETTING_LIVE);
                break;
            case "friendsAdmin"://好友
                isOpen= UserConfig.getInstance().getBoolean(SpContants.MESSAGE_SETTING_FRIEND);
                break;
            case "ranksAdmin"://排行类
                isOpen= UserConfig.getInstance().getBoolean(SpContants.MESSAGE_SETTING_RANK);
                break;
            case "system"://系统
                isOpen= UserConfig.getInstance().getBoolean(SpContants.MESSAGE_SETTING_SYSTEM);
                break;
            case "hornAdmin"://喇叭
                isOpen=UserConfig.getInstance().getBoolean(SpContants.MESSAGE_SETTING_HORN);
                break;
            case "anexpertAdmin"://达人
                isOpen=UserConfig.getInstance().getBoolean(SpContants.MESSAGE_SETTING_EXPERT);
                break;
            case "communityAdmin"://动态
                isOpen=UserConfig.getInstance().getBoolean(SpContants.MESSAGE_SETTING_DYNAMIC);
                break;
        }
        return isOpen;
    }
    /**
     * Same lookup as getUnReadSetting without the "groupAdmin" case, so passing "groupAdmin"
     * yields false whatever MESSAGE_SETTING_GROUP holds. The other eight ids read the same keys as
     * in getUnReadSetting, and a null id again throws NullPointerException.
     */
    public static boolean getNotGroupAdminUnReadSetting(String targetId) {
        boolean isOpen=false;
        switch (targetId){
            case "bonusAdmin"://福利
                isOpen= UserConfig.getInstance().getBoolean(SpContants.MESSAGE_SETTING_BONUS);
                break;
            case "liveAdmin"://直播间
                isOpen= UserConfig.getInstance().getBoolean(SpContants.MESSAGE_SETTING_LIVE);
                break;
            case "friendsAdmin"://好友
                isOpen= UserConfig.getInstance().getBoolean(SpContants.MESSAGE_SETTING_FRIEND);
                break;
            case "ranksAdmin"://排行类
                isOpen= UserConfig.getInstance().getBoolean(SpContants.MESSAGE_SETTING_RANK);
                break;
            case "system"://系统
                isOpen= UserConfig.getInstance().getBoolean(SpContants.MESSAGE_SETTING_SYSTEM);
                break;
            case "hornAdmin"://喇叭
                isOpen=UserConfig.getInstance().getBoolean(SpContants.MESSAGE_SETTING_HORN);
                break;
            case "anexpertAdmin"://达人
                isOpen=UserConfig.getInstance().getBoolean(SpContants.MESSAGE_SETTING_EXPERT);
                break;
            case "communityAdmin"://动态
                isOpen=UserConfig.getInstance().getBoolean(SpContants.MESSAGE_SETTING_DYNAMIC);
                break;
        }
        return isOpen;
    }
}
