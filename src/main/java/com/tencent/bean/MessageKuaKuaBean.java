/*
 * Serializable public fields for one user's display; charm is the only int, every other field is a
 * String.
 */
package com.tencent.bean;

import java.io.Serializable;

public class MessageKuaKuaBean implements Serializable {
    public String uid;
    public String avatar;
    public String praiseStr;
    public String buttonImg;
    public String nickname;
    public int charm;
    public String charmColor;
    public String textColor;
    public String nicknameColor;
    public String backgroundImg;

}
