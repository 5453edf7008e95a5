/*
 * Serializable holder of four public strings: user id, avatar, nickname and an authentication
 * signature.
 */
package com.eltaria.game;

import java.io.Serializable;

public class GameAuthEntity implements Serializable {
    //用户id
    public String uid;
    //用户头像
    public String avatar;
    //用户昵称
    public String nickname;
    //鉴权signature
    public String sign;
}
