/*
 * Serializable flat record of public fields; uid is kept as a String and the count as an int.
 */
package com.tencent.bean;

import java.io.Serializable;

public class HotTalkDetailBean implements Serializable {

    public int id;
    public String name;
    public String avatar;
    public String uid;
    public int hot_talk_num;
}
