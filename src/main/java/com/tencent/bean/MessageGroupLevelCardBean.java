/*
 * Serializable card holding a public title and description, both null until set.
 */
package com.tencent.bean;

import java.io.Serializable;

/**
 * 群等级卡片
 */
public class MessageGroupLevelCardBean implements Serializable {
    public String title;
    public String desc;
}
