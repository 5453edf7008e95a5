/*
 * Serializable card of public user fields; charms is a long while follows and fans are ints.
 */
package com.tencent.bean;

import java.io.Serializable;

public class MessageAiRecommendUserCardBean implements Serializable {
    public int uid;
    public String nickname;
    public String avatar;
    public int follows;//关注数量
    public int fans;//粉丝数量
    public long charms;//魅力值，前端使用w表达
}
