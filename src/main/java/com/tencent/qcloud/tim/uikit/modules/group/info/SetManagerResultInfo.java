/*
 * Carries a user id and an int operation code as one Serializable value, filled by the constructor
 * and changeable through setters.
 */
package com.tencent.qcloud.tim.uikit.modules.group.info;

import java.io.Serializable;

public class SetManagerResultInfo implements Serializable {

    private String uid;  // 被设置人的id
    private int operation; // 设置管理员还是取消管理员

    /**
     * Both values are stored as given, with no range check on the int and no null check on the id.
     */
    public SetManagerResultInfo(String identifier, int type) {
        uid = identifier;
        operation = type;
    }

    public int getOperation() {
        return operation;
    }

    public String getUid() {
        return uid;
    }

    public void setOperation(int operation) {
        this.operation = operation;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
