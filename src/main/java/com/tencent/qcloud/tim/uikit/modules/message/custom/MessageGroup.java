package com.tencent.qcloud.tim.uikit.modules.message.custom;

import java.io.Serializable;

/**
 * Payload of a group change tip; type 100 is a member removed by the owner.
 */
public class MessageGroup implements Serializable {

    private int type;
    private String ownerId;
    private String ownerName;
    private String memberId;
    private String memberName;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }
}
