/*
 * Serializable pair of public strings, an id and a nickname, null until set.
 */
package com.tencent.bean;

import java.io.Serializable;

public class MessageTruthAnswerBean implements Serializable {
    public String id;//回答
    public String nickName;

}
