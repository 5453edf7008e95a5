package com.eltaria.bean;

import java.io.Serializable;
import java.util.List;

public class CheckRiskTextBean implements Serializable {
    private boolean status;
    private List<String> violationWords;
    private String msg;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public List<String> getViolationWords() {
        return violationWords;
    }

    public void setViolationWords(List<String> violationWords) {
        this.violationWords = violationWords;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
