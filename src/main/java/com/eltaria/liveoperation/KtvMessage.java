/*
 * Message model for the KTV room: a type string plus sender details and text. The type comes from
 * the constructor or setType and is matched against the string constants here. Sender fields are
 * filled through setters, and isVip, gender and vipLevel read 0 until set.
 */
package com.eltaria.liveoperation;

/**
 * ktv come in message msg format
 */

public class KtvMessage {
    /**
     * Most type values carry a ktv_ prefix, but text, gift and warn do not, so matching must use
     * the exact strings.
     */
    public static final String MSG_TYPE_TEXT = "text";
    public static final String MSG_TYPE_DATA = "ktv_data";
    public static final String MSG_TYPE_KTV_TEXT = "ktv_text";
    public static final String MSG_TYPE_GIFT = "gift";
    public static final String MSG_TYPE_TIPS = "ktv_msg_tips";
    public static final String MSG_TYPE_PRAISE = "ktv_praise";
    public static final String MSG_TYPE_FOLLOW = "ktv_follow";
    public static final String MSG_TYPE_ORDER_SONG_UPDATE = "ktv_order_song_update";
    public static final String MSG_TYPE_KTV_APPLY_ENTER = "ktv_apply_enter";
    public static final String MSG_TYPE_OVER_TIME = "ktv_overtime";
    public static final String MSG_TYPE_WARN = "warn";
    /**
     * Go by the values: MSG_TYPE_MIC_APPLY holds ktv_mic_ask, while MSG_TYPE_MIC_ASK holds
     * ktv_mic_callback.
     */
    public static final String MSG_TYPE_MIC_APPLY = "ktv_mic_ask";
    public static final String MSG_TYPE_MIC_INVITE = "ktv_mic_invite";
    public static final String MSG_TYPE_MIC_ASK = "ktv_mic_callback";
    public static final String MSG_TYPE_MIC = "ktv_mic";
    public static final String MSG_TYPE_INVITE_SYS = "ktv_mic_invite_sys";    //系统邀请

    public static final String MSG_TYPE_MIC_GENERAL = "ktv_general_message";//通用消息

    public static final String MSG_TYPE_CHANGE = "ktv_change";
    public static final String MSG_TYPE_STOP = "ktv_stop";
    public static final String MSG_TYPE_CLOSE = "ktv_close";

    public static final String MSG_TYPE_CURRENT_SONG = "ktv_current_song";
    /**
     * This value begins with ktv_data, the whole value of MSG_TYPE_DATA, so a prefix match on
     * ktv_data would also catch this type.
     */
    public static final String MSG_TYPE_FREE_GIFT = "ktv_data_gift_task_send";

    /**
     * 拒绝上麦
     * 踢下麦（强制下麦）
     * 禁麦，解除禁麦
     */
    public static final String MSG_TYPE_KTV_REFUSE_COMEIN = "ktv_refuse_comein";
    public static final String MSG_TYPE_KTV_KICK_OUT = "ktv_been_kickout";
    public static final String MSG_TYPE_FORBIDDEN = "ktv_forbidden";


    public static final String MSG_TYPE_KTV_SONG_NOTICE = "ktv_song_notice";

    private String type;
    private String content;
    private String fromUid;
    private String fromName;
    private int gender;
    private String minIcon;
    private int vipLevel;
    /**
     * The explicit 0 is the same default that gender and vipLevel already get.
     */
    private int isVip = 0;

    public KtvMessage(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public String getFromName() {
        return fromName;
    }

    public String getFromUid() {
        return fromUid;
    }

    public int getGender() {
        return gender;
    }

    public int getIsVip() {
        return isVip;
    }

    public String getMinIcon() {
        return minIcon;
    }

    public String getType() {
        return type;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }

    public void setFromUid(String fromUid) {
        this.fromUid = fromUid;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    public void setMinIcon(String minIcon) {
        this.minIcon = minIcon;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    /**
     * Leaves type null, so setType must be called before getType is compared against the
     * constants.
     */
    public KtvMessage() {
    }
}
