/*
 * Serializable holder of one int flag, set by the constructor or the setter; the no-argument
 * constructor leaves it 0.
 */
package com.tencent.bean;

import java.io.Serializable;

public class DiscussJudgeBean implements Serializable {
    private int isDiscuss;

    public DiscussJudgeBean(int isDiscuss) {
        this.isDiscuss = isDiscuss;
    }

    public int getIsDiscuss() {
        return isDiscuss;
    }

    public void setIsDiscuss(int isDiscuss) {
        this.isDiscuss = isDiscuss;
    }

    public DiscussJudgeBean() {
    }
}
