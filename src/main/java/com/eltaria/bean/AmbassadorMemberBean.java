package com.eltaria.bean;

import java.io.Serializable;

public class AmbassadorMemberBean implements Serializable {

    public static class AmbassadorMemberListBean implements Serializable {

    }
}
