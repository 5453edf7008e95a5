/*
 * Holds the message type strings for live-room messages, plus a plain data object for one message:
 * its sender, VIP, fandom and mention fields and its content. The constants are only values to
 * compare with getType. equals is case-sensitive, and the tips value starts with an uppercase
 * letter while the others do not. Fields are filled through setters or the one-argument
 * constructor. Only getFromName changes the stored value on its way out.
 */
package com.eltaria.liveoperation;

import android.text.TextUtils;

public class LiveMessage {


    /**
     * 抢红包
     */
    public final static String MSG_TYPE_LIVE_LUCKY_BAG = "live_lucky_bag";

    /**
     * 有人送了礼物
     */
    public final static String MSG_TYPE_LIVE_GIFT = "gift";

    /**
     * 弹窗警告
     */
    public final static String MSG_TYPE_WARN = "warn";

    /**
     * 一般 聊天
     */
    public final static String MSG_TYPE_TEXT = "text";

    /**
     * 系统消息
     */
    public final static String MSG_TYPE_LIVE_SYS_MSG = "live_sys_message";

    /**
     * 场控通知消息
     */
    public final static String MSG_TYPE_LIVE_NOTICE = "live_notice";

    /**
     * 主播下麦
     */
    public final static String MSG_TYPE_HOST_MIC = "live_host_mic";
    /**
     * 观众发送弹幕
     */
    public final static String MSG_TYPE_LIVE_DANMU = "live_danmu";
    /**
     * 主播直播结束
     */
    public final static String MSG_TYPE_LIVE_STOP = "live_stop";

    /**
     * 给的机器人弹幕，加入房间欢迎语
     */
    public final static String MSG_TYPE_FIRST_WELCOME = "live_first_welcome";


    public final static String MSG_TYPE_LIVE_DATA = "live_data";
    /**
     * 房间点赞数变更
     */
    public final static String MSG_TYPE_PRAISE = "live_praise";
    /**
     * 主播禁言模式变更
     */
    public final static String MSG_TYPE_FORBIDDEN ="live_forbidden";
    /**
     * The value is live_been_kickout, so compare against the constant rather than retyping the
     * string.
     */
    public final static String MSG_TYPE_LIVE_KICK_OUT = "live_been_kickout";

    /**
     * 直播带货
     * 商品变更
     */
    public final static String MSG_TYPE_LIVE_GOODS_LIST = "live_goods_change";
    /**
     * 直播带货
     * 商品库存变更
     */
    public final static String MSG_TYPE_LIVE_GOODS_STOCK = "live_goods_stock_change";
    /**
     * Value live_explain_goods_change, the third goods type beside the goods list and stock
     * changes.
     */
    public final static String MSG_TYPE_LIVE_EXPLAIN_GOODS= "live_explain_goods_change";

    /**
     * 设置分组名字消息
     */
    public final static String MSG_TYPE_LIVE_GROUP = "live_group_change";

    /**
     * 设置直播间装饰通知
     */
    public final static String MSG_TYPE_LIVE_DECORATION = "live_decoration";

    /**
     * 连麦相关
     * 主播邀请
     */
    public final static String MSG_TYPE_MIC_INVITE = "live_mic_invite";
    /**
     * Names and values do not line up here. MSG_TYPE_MIC_APPLY holds live_mic_ask, while
     * MSG_TYPE_MIC_ASK holds live_mic_callback, so a check against MSG_TYPE_MIC_ASK matches
     * callback messages.
     */
    public final static String MSG_TYPE_MIC_APPLY = "live_mic_ask";
    public final static String MSG_TYPE_MIC_ASK = "live_mic_callback";
    /**
     * Plain live_mic is a value of its own. A prefix match on it would also catch live_mic_invite,
     * live_mic_ask and live_mic_callback, so compare whole strings.
     */
    public final static String MSG_TYPE_MIC = "live_mic";


    /**
     * 连麦PK相关
     * 主播PK惩罚时间
     */
    public final static String MSG_TYPE_LIVE_PK_PUNISH = "live_pk_punish";
    /**
     * 主播PK数据
     */
    public final static String MSG_TYPE_LIVE_PK_DATA = "live_pk_data";
    /**
     * 主播pk邀请
     */
    public final static String MSG_TYPE_LIVE_PK_INVITE = "live_pk_invite";
    /**
     * 主播pk状态变化
     */
    public final static String MSG_TYPE_LIVE_PK_STATUS = "live_pk_status";

    /**
     * 直播结束倒计时
     */
    public final static String MSG_TYPE_LIVE_OVER_TIME = "live_overtime";

    /**
     * 心愿 相关
     */
    public final static String MSG_TYPE_WISH_CREATED = "live_wish_created";//心愿单创建
    public final static String MSG_TYPE_WISH_GIFT = "live_wish_received_gift";//心愿单礼物
    public final static String MSG_TYPE_WISH_CLOSED = "live_wish_closed";//心愿单关闭

    /**
     * 直播间开启节目表消息
     */
    public final static String MSG_TYPE_LIVE_SET_PROGRAM = "live_set_program";

    /**
     * 设置\取消管理员
     */
    public final static String MSG_TYPE_LIVE_SET_MANAGER = "live_set_manager";

    /**
     * 赠送道具
     */
    public final static String MSG_TYPE_LIVE_PROP = "live_send_prop";

    /**
     * 购买节目单消息
     */
    public final static String MSG_TYPE_LIVE_BUY_PROGRAM = "live_buy_program";

    /**
     * 红包相关
     */
    public final static String MSG_TYPE_LIVE_BONUS = "live_bonus";

    /**
     * 查看别人空间消息
     */
    public final static String MSG_TYPE_LIVE_AT_TEXT = "live_at_text";


    // 自定义类型 Tips
    public final static String MSG_TYPE_TIPS = "Live_msg_tips";



    /**
     * 免 费 礼物
     */
    public final static String MSG_TYPE_FREE_GIFT = "live_data_gift_task_send";

    /**
     * 编辑粉团信息
     */
    public final static String MSG_TYPE_CHANGE = "live_change";

    /**
     * Every field is null or 0 until it is set. The int fields are stored as given, with no range
     * checks.
     */
    private String atUid;
    private String atNickName;
    /**
     * Kept apart from type; getMsgTextType returns it unchanged.
     */
    private String msgTextType;
    private String fromUid;
    private int isVip;
    private int vipLevel;
    private int fandomLevel;
    private String fandomName;
    /**
     * Distinct from fandomName. Each has its own getter and setter, and neither updates the other.
     */
    private String setFandomName;
    private int role;
    private int gender;
    private int tycoonIdentity;
    private String fromName;
    private String type;
    private String content;
    private String minIcon;

    /**
     * Leaves type and every other field at null or 0.
     */
    public LiveMessage() {
    }

    public String getAtNickName() {
        return atNickName;
    }

    public String getAtUid() {
        return atUid;
    }

    public String getContent() {
        return content;
    }

    public int getFandomLevel() {
        return fandomLevel;
    }

    public String getFandomName() {
        return fandomName;
    }

    public String getFromName() {
        // Trims outer whitespace, then removes each CR or LF left inside. For example, "  ab\ncd
        // \r\n" becomes "ab\ncd" and then "abcd". A null or empty name is returned as is.
        if (!TextUtils.isEmpty(fromName)) {
            return fromName.trim().replaceAll("\r|\n", "");
        }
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

    public String getMsgTextType() {
        return msgTextType;
    }

    public int getRole() {
        return role;
    }

    public String getSetFandomName() {
        return setFandomName;
    }

    public int getTycoonIdentity() {
        return tycoonIdentity;
    }

    public String getType() {
        return type;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public void setAtNickName(String atNickName) {
        this.atNickName = atNickName;
    }

    public void setAtUid(String atUid) {
        this.atUid = atUid;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFandomLevel(int fandomLevel) {
        this.fandomLevel = fandomLevel;
    }

    public void setFandomName(String fandomName) {
        this.fandomName = fandomName;
    }

    /**
     * Stores the name raw. The cleanup runs on every getFromName call, so the field keeps any line
     * breaks.
     */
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

    public void setMsgTextType(String msgTextType) {
        this.msgTextType = msgTextType;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public void setSetFandomName(String setFandomName) {
        this.setFandomName = setFandomName;
    }

    public void setTycoonIdentity(int tycoonIdentity) {
        this.tycoonIdentity = tycoonIdentity;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    /**
     * Sets only type. For example, new LiveMessage(MSG_TYPE_TIPS) gives a message whose other
     * fields are null or 0.
     */
    public LiveMessage(String type) {
        this.type = type;
    }
}
