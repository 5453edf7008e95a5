/*
 * Serializable value object for one bullet-chat entry, holding the sender's identity and the text.
 * build fills the sender fields from the current user's UserConfig. The two-argument constructor
 * sets only name and text, leaving uid, avatar and businessId null and gender zero.
 */
package com.tencent.qcloud.tim.uikit.modules.danmu;

import com.eltaria.base.common.sp.UserConfig;

import java.io.Serializable;

public class BulletChatBean implements Serializable {
    private String avatar;
    private String businessId;
    private int gender;
    private String name;
    private String text;
    private String uid;

    public BulletChatBean() {
    }

    /**
     * Fills uid, avatar, gender and name from the logged-in user's UserConfig. businessId is never
     * set here and stays null.
     */
    public static BulletChatBean build(String text) {
        BulletChatBean bean = new BulletChatBean();
        bean.setUid(UserConfig.getInstance().getUid());
        bean.setAvatar(UserConfig.getInstance().getAvatar());
        bean.setGender(UserConfig.getInstance().getGender());
        bean.setName(UserConfig.getInstance().getNickName());
        bean.setText(text);
        return bean;
    }

    public String getAvatar() {
        return this.avatar;
    }

    public String getBusinessId() {
        return this.businessId;
    }

    public int getGender() {
        return this.gender;
    }

    public String getName() {
        return this.name;
    }

    public String getText() {
        return this.text;
    }

    public String getUid() {
        return this.uid;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * Creates an entry with only a name and text and no user identity, as the test screen does.
     */
    public BulletChatBean(String name, String text) {
        this.name = name;
        this.text = text;
    }
}
