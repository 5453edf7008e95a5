package com.eltaria.bean;

import java.io.Serializable;

public class ChangeAccountEntity implements Serializable {
    public int uid;
    public String nickname;
    public AvatarStatus avatarStatus;
    public AvatarDecoration avatarDecoration;
    public int isShow;
    public int avatar;
    public String level;
    public int works;
    public int fans;
    public int points;
    public String token;
}
