/*
 * Holds one user's dress-up state: an avatar decoration, the decoration and show status codes, a
 * gid, the nickname color and level icon, counts of bonuses and gifts received, and the uid it
 * belongs to. It is a serializable bean with getters and setters only.
 */
package com.tencent.qcloud.tim.uikit.modules.conversation.base;

import com.eltaria.bean.AvatarDecoration;

import java.io.Serializable;

public class ConversationUserDressBean implements Serializable {

    /**
     * Serializing a bean with a non-null decoration needs AvatarDecoration to be Serializable,
     * otherwise Java throws NotSerializableException.
     */
    private AvatarDecoration avatarDecoration;
    private int decorationStatus;//更换状态 0头像框 1座驾
    private String gid;//礼包id
    private int isShow;//展示状态 0未展示 1展示
    /**
     * Stored as a plain int, with no color format checked here, and reads 0 until set.
     */
    private int vipNicknameColor;
    private String levelIcon;

    /**
     * The received counts read 0 until set and are not checked against any range.
     */
    private int bonusReceived;

    private int giftReceived;

    public int getBonusReceived() {
        return bonusReceived;
    }

    public int getGiftReceived() {
        return giftReceived;
    }

    public void setBonusReceived(int bonusReceived) {
        this.bonusReceived = bonusReceived;
    }

    public void setGiftReceived(int giftReceived) {
        this.giftReceived = giftReceived;
    }

    public String getLevelIcon() {
        return levelIcon;
    }

    public void setLevelIcon(String levelIcon) {
        this.levelIcon = levelIcon;
    }

    public int getVipNicknameColor() {
        return vipNicknameColor;
    }

    public void setVipNicknameColor(int vipNicknameColor) {
        this.vipNicknameColor = vipNicknameColor;
    }

    public AvatarDecoration getAvatarDecoration() {
        return avatarDecoration;
    }

    public int getDecorationStatus() {
        return decorationStatus;
    }

    public String getGid() {
        return gid;
    }

    public int getIsShow() {
        return isShow;
    }

    public void setAvatarDecoration(AvatarDecoration avatarDecoration) {
        this.avatarDecoration = avatarDecoration;
    }

    public void setDecorationStatus(int decorationStatus) {
        this.decorationStatus = decorationStatus;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }


    /**
     * Declared apart from the other fields but serialized and accessed like them.
     */
    private String uid;

    public String getUid() {
        return uid;
    }

    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
