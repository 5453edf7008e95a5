/*
 * Describes one red packet or gift record: who sent it, what amount and charm were gained, and
 * which gift, icon and animation assets go with it. Its fields are private and are reached only
 * through getters and setters. Every field is a primitive or a String, so default Java
 * serialization covers the whole bean, and every String field reads null until set.
 */
package com.tencent.qcloud.tim.uikit.modules.conversation.base;

import java.io.Serializable;

public class ConversationGiftBean implements Serializable  {



    private int id;	//	红包或者幸运红包ID
    private int power;	//	力量名称
    private int type;	//	红包或者幸运红包类型1红包，2幸运红包
    private String message;	//	消息
    /**
     * Kept as long, like charm, so amounts above the int limit of 2147483647 still fit.
     */
    private long points;	//	获得金额（如果是幸运红包则是中奖金额）
    private long charm;	//	获得魅力值
    /**
     * Preformatted display text rather than a timestamp, so this class never parses it.
     */
    private String time;	//	抢到时间（1#xx #xx秒前抢到）
    private String sendUid;	//	发送用户ID
    /**
     * No range is checked in this class, and it reads 0 until set.
     */
    private int sendUserOwner;
    private String sendNickname;	//	发送用户昵称
    private String sendAvatar;	//	发送用户头像
    private String animation;	//	动画类型
    /**
     * No minimum is enforced, so 0 or a negative count is kept as given.
     */
    private int number;	//	数量
    private String giftName;	//	礼物名称
    private String giftId;	//	礼物ID
    private String giftIcon;	//	礼物图标
    /**
     * Both asset references read null until set, so a loader must check them before use.
     */
    private String move_icon;
    private String mp4Cartoon;


    /**
     * The only field with an initializer; it starts false and changes only through setRebateGift,
     * with isRebateGift as its getter.
     */
    private boolean isRebateGift = false;//标记当前返利礼物卡片

    public String getAnimation() {
        return animation;
    }

    public long getCharm() {
        return charm;
    }

    public String getGiftIcon() {
        return giftIcon;
    }

    public String getGiftId() {
        return giftId;
    }

    public String getGiftName() {
        return giftName;
    }

    public int getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }

    public String getMove_icon() {
        return move_icon;
    }

    public String getMp4Cartoon() {
        return mp4Cartoon;
    }

    public int getNumber() {
        return number;
    }

    public long getPoints() {
        return points;
    }

    public int getPower() {
        return power;
    }

    public String getSendAvatar() {
        return sendAvatar;
    }

    public String getSendNickname() {
        return sendNickname;
    }

    public String getSendUid() {
        return sendUid;
    }

    public int getSendUserOwner() {
        return sendUserOwner;
    }

    public String getTime() {
        return time;
    }

    public int getType() {
        return type;
    }

    public boolean isRebateGift() {
        return isRebateGift;
    }

    public void setAnimation(String animation) {
        this.animation = animation;
    }

    public void setCharm(long charm) {
        this.charm = charm;
    }

    public void setGiftIcon(String giftIcon) {
        this.giftIcon = giftIcon;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMove_icon(String move_icon) {
        this.move_icon = move_icon;
    }

    public void setMp4Cartoon(String mp4Cartoon) {
        this.mp4Cartoon = mp4Cartoon;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setPoints(long points) {
        this.points = points;
    }

    public void setPower(int power) {
        this.power = power;
    }

    /**
     * Has no this. prefix because the parameter name differs from the field name.
     */
    public void setRebateGift(boolean rebateGift) {
        isRebateGift = rebateGift;
    }

    public void setSendAvatar(String sendAvatar) {
        this.sendAvatar = sendAvatar;
    }

    public void setSendNickname(String sendNickname) {
        this.sendNickname = sendNickname;
    }

    public void setSendUid(String sendUid) {
        this.sendUid = sendUid;
    }

    public void setSendUserOwner(int sendUserOwner) {
        this.sendUserOwner = sendUserOwner;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setType(int type) {
        this.type = type;
    }
}
