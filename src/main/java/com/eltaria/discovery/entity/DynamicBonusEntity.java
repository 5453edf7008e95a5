/*
 * Describes one bonus on a dynamic: the user's id, nickname and avatar with its decoration, a
 * cover, thanks texts, a jump target with its type, a praise flag, and the counts bonusNum and
 * claimedBonusNum as plain ints.
 */
package com.eltaria.discovery.entity;

import com.eltaria.bean.AvatarDecoration;
import com.eltaria.bean.AvatarStatus;

import java.io.Serializable;
import java.util.List;

public class DynamicBonusEntity implements Serializable {
    public int uid;
    public int bonusId;
    public int type;
    public String avatar;
    public String nickname;
    public String adId;
    public String coverImg;
    public List<String> thanksText;
    public String jumpUrl;
    public int jumpUrlType;
    public boolean isPraise;
    public int bonusNum;
    public int claimedBonusNum;
    public AvatarDecoration avatarDecoration;//头像框
    public AvatarStatus avatarStatus;//头像框边框
}
