/*
 * Result of a delete check on a question post: an accepted-answer flag and a deduction amount. The
 * deduction is held as a long, with plain getters and setters.
 */
package com.eltaria.discovery.entity;

public class CheckDeleteDynamicQABean {
    //是否采纳回答：0 否 1是
    private int isAccept;
    //扣款数量
    private long reduceCoin;

    public int getIsAccept() {
        return isAccept;
    }

    public long getReduceCoin() {
        return reduceCoin;
    }

    public void setIsAccept(int isAccept) {
        this.isAccept = isAccept;
    }

    public void setReduceCoin(long reduceCoin) {
        this.reduceCoin = reduceCoin;
    }
}
