package com.eltaria.login.bean;

import java.io.Serializable;

public class WarnBean implements Serializable {
    public String warn;
    public String charmIcon;
    public String mallIcon;
    public int updateNicknameType;
    public String suggestName;
}
