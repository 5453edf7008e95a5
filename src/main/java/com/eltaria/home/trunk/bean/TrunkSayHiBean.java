/*
 * Carries a greeting result. leftNum must be above 0 for ChatTrunkUserFragment to send the hello
 * message, and successUid holds uids as strings.
 */
package com.eltaria.home.trunk.bean;

import java.util.List;

public class TrunkSayHiBean {

    private int leftNum;
    private List<String> successUid;

    public int getLeftNum() {
        return leftNum;
    }

    public List<String> getSuccessUid() {
        return successUid;
    }

    public void setLeftNum(int leftNum) {
        this.leftNum = leftNum;
    }

    public void setSuccessUid(List<String> successUid) {
        this.successUid = successUid;
    }
}
