/*
 * Describes a group ("island") card sent as a message: who was invited, plus the island's id,
 * cover, name, introduction and border effect. There are two ways to build one. The no-arg
 * constructor leaves every field null for setters or a deserializer to fill. The five-argument
 * constructor fills the island data and stamps invitedUid with the local user's uid.
 */
package com.tencent.qcloud.tim.uikit.modules.message.custom;

import com.eltaria.base.common.sp.UserConfig;

public class MessageIslandCard {
    private String invitedUid;//被邀请人的uid,
    private String islandId;// 圈子的id
    private String islandAvatar;//圈子封面
    private String islandName;// 圈子名称
    private String islandIntroduction;// 圈子简介
    private String groupBorderIcon;// 圈子动效

    public String getInvitedUid() {
        return invitedUid;
    }

    public void setInvitedUid(String invitedUid) {
        this.invitedUid = invitedUid;
    }

    public String getIslandId() {
        return islandId;
    }

    public void setIslandId(String islandId) {
        this.islandId = islandId;
    }

    public String getIslandAvatar() {
        return islandAvatar;
    }

    public void setIslandAvatar(String islandAvatar) {
        this.islandAvatar = islandAvatar;
    }

    public String getIslandName() {
        return islandName;
    }

    public void setIslandName(String islandName) {
        this.islandName = islandName;
    }

    public String getIslandIntroduction() {
        return islandIntroduction;
    }

    public void setIslandIntroduction(String islandIntroduction) {
        this.islandIntroduction = islandIntroduction;
    }

    public String getGroupBorderIcon() {
        return groupBorderIcon;
    }

    public void setGroupBorderIcon(String groupBorderIcon) {
        this.groupBorderIcon = groupBorderIcon;
    }

    /**
     * Leaves all six fields null, including invitedUid, so an instance built here names no invitee
     * until setInvitedUid is called.
     */
    public MessageIslandCard() {

    }

    /**
     * invitedUid is not a parameter. It is read from UserConfig when the object is built, so a
     * card made this way always carries the local user's uid at that moment. Use setInvitedUid
     * afterwards to name someone else.
     */
    public MessageIslandCard(String islandId, String islandAvatar, String islandName, String islandIntroduction, String groupBorderIcon) {
        this.invitedUid = UserConfig.getInstance().getUid();
        this.islandId = islandId;
        this.islandAvatar = islandAvatar;
        this.islandName = islandName;
        this.islandIntroduction = islandIntroduction;
        this.groupBorderIcon = groupBorderIcon;
    }
}
