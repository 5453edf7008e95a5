/*
 * Holds a nickname, a program name and a tycoon-identity flag for a custom message, as a
 * Serializable bean with plain accessors.
 */
package com.tencent.qcloud.tim.uikit.modules.message.custom;

import java.io.Serializable;

public class MessageProgramBean implements Serializable {

    private String nickname;
    private String programName;
    /**
     * An int that stays 0 until setTycoonIdentity is called, so an unset bean reads the same as an
     * explicit 0.
     */
    private int tycoonIdentity;

    public String getNickname() {
        return nickname;
    }

    public String getProgramName() {
        return programName;
    }

    public int getTycoonIdentity() {
        return tycoonIdentity;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setProgramName(String programName) {
        this.programName = programName;
    }

    public void setTycoonIdentity(int tycoonIdentity) {
        this.tycoonIdentity = tycoonIdentity;
    }
}
