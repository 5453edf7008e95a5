/*
 * Serializable record of one group invite or join request, carrying the user's profile, the
 * inviter's city and nickname, and the handling admin's id, nickname and result, all as public
 * fields.
 */
package com.eltaria.island.bean;

import com.eltaria.bean.AvatarDecoration;
import com.eltaria.bean.AvatarStatus;

import java.io.Serializable;

/**
 * Implementing Serializable lets instances be passed whole between components that need a
 * serialized form.
 */
public class GroupInviteBean implements Serializable{
    public int uid;//用户ID
    public String avatar;//用户头像
    public String nickname;//用户昵称
    public int isShow;
    public int applyId;//申请id
    public int currentCityAdcode;//邀请人当前位置城市编号
    public String currentCityName;//邀请人当前位置城市名称
    public String birthday;
    public int gender;//1男 2女
    public int age;
    public String constellation;
    public String zodiac;
    public String introduction;
    public String levelIcon;
    public String ageTag;
    public int lastWakeTime;
    public String isNewSignDesc;//新人签到描述，空时不显示
    public String invitedNickname;//邀请人昵称
    public String applyUid;//处理申请的管理员ID，空或"0"为未处理
    public String applyNickname;//处理申请的管理员昵称
    public int applyStatus;//处理结果 1同意
    public AvatarStatus avatarStatus;
    public AvatarDecoration avatarDecoration;
    public String getGenderName() {
        // Only 2 maps to 女; any other value, including an unset 0, falls through to 男.
        return gender == 2 ? "女":"男";
    }
}
