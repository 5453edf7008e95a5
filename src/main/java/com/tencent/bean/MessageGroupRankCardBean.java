/*
 * Serializable card with a public title and desc, kept as a type of its own.
 */
package com.tencent.bean;

import java.io.Serializable;

/**
 * 群排行卡片
 */
public class MessageGroupRankCardBean implements Serializable {
    public String title;
    public String desc;
}
