/*
 * Serializable online user row: profile, VIP and level data, avatar status and decoration, mic
 * status, invite flag, room presence, app version tier and timing fields.
 */
package com.eltaria.live.bean;

import com.eltaria.bean.AvatarDecoration;
import com.eltaria.bean.AvatarStatus;

import java.io.Serializable;

public class OnlineUserBean implements Serializable {

    public int uid;
    public String nickname;
    public String avatar;
    /**
     * Booleans here, unlike isInvitedToMic, which uses int codes 1 and 2.
     */
    public boolean isManager;
    public boolean isVip;
    public int vipLevel;
    public int vipNicknameColor;
    public String levelIcon;
    public AvatarStatus avatarStatus;
    /** 0用户在最小化下麦(此时可以邀请用户上麦)1用户在最小化上麦(此时可以禁用和下麦用户)2用户在最小化静麦(此时可以禁用和下麦用户)3用户在非最小化下麦(此时可以邀请用户上麦)4用户在非最小化上麦(此时可以禁用和下麦用户)5用户在当前页面上麦(此时可以禁用和下麦用户) */
    public int micStatus; //麦位在线人员状态 0用户在最小化下麦1用户在最小化上麦2用户在最小化静麦3用户在非最小化下麦4用户在非最小化上麦5用户在当前页面上麦
    public AvatarDecoration avatarDecoration;
    public int isInvitedToMic; //是否被上麦 1被上麦，2没被上麦
    public boolean inRoom;//用户是否在房间
    public int appVersion; //app版本 (0 低，1中，2.高，3.网页)
    public int duration;
    public String setTime;
}
