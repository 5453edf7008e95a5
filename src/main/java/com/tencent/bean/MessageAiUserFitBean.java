/*
 * Serializable pair of a user id and an intro string, both public.
 */
package com.tencent.bean;

import java.io.Serializable;

public class MessageAiUserFitBean implements Serializable {
    public int uid;
    public String intro;

}
