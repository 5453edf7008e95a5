package com.tencent.bean;

import java.io.Serializable;

/**
 * Serializable user identity. Its fields are public, mutable and may be null.
 */
public class RtcUserInfo implements Serializable {

    public String userId;
    public String userName;
    public String userAvatar;

}
