/*
 * Carries a real-name check result as a boolean status, a numeric status_code, a popup message and
 * a point value. The boolean and the code are set separately, and nothing here keeps them
 * consistent.
 */
package com.eltaria.bean;

public class RealNameStatusBean {
    private boolean status;//true-已实名 false-未实名
    private String popMsg;//弹窗提示文字（为空即不需要弹窗）

    public int getStatus_code() {
        return status_code;
    }

    public void setStatus_code(int status_code) {
        this.status_code = status_code;
    }

    private int status_code;//状态码(-2终身封号 -1实名过期(二次封号未绑定) 0未实名 1已实名(已绑定))

    private int point;//随机拿到的分数

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getPopMsg() {
        return popMsg;
    }

    public void setPopMsg(String popMsg) {
        this.popMsg = popMsg;
    }
}
