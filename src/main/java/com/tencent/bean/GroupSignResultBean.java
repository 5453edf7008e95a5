/*
 * Stores two strings returned together, a success message and a second text value, with plain
 * getters and setters; both read null until set.
 */
package com.tencent.bean;

import java.io.Serializable;

public class GroupSignResultBean implements Serializable {
    private String successMsg;
    private String taskLuckSecret;

    public String getSuccessMsg() {
        return successMsg;
    }

    public String getTaskLuckSecret() {
        return taskLuckSecret;
    }

    public void setSuccessMsg(String successMsg) {
        this.successMsg = successMsg;
    }

    public void setTaskLuckSecret(String taskLuckSecret) {
        this.taskLuckSecret = taskLuckSecret;
    }
}
