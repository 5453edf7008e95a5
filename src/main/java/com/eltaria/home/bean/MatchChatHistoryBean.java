/*
 * Serializable record of one chat history entry, held in public mutable fields with no logic;
 * numeric fields are 0 and references null until a caller fills them.
 */
package com.eltaria.home.bean;

import com.eltaria.bean.AvatarDecoration;
import com.eltaria.bean.AvatarStatus;

import java.io.Serializable;

public class MatchChatHistoryBean implements Serializable {
    public int id;
    public String avatar;
    public int gender;
    public int isShow;
    public int type;
    public AvatarDecoration avatarDecoration;
    public String nickname;
    public String desc;
    public AvatarStatus avatarStatus;
    public int identity;
}
