package com.eltaria.liveoperation;

import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.bean.LiveListBean;
import com.eltaria.live.bean.OnlineUserBean;
import com.google.gson.Gson;

import java.io.Serializable;

public class MicActionBean implements Serializable {
    private String businessID;
    private String mUid;
    private int askState;
    private int resultState;
    private String selfName;
    private String message;
    private String nickname;
    private String selfUid;
    private String auName;
    private int positio;
    private int operateType;
    private int sysType;
    private int type;

    public String getBusinessID() {
        return businessID;
    }

    public void setBusinessID(String businessID) {
        this.businessID = businessID;
    }

    public String getMUid() {
        return mUid;
    }

    public String getmUid() {
        return mUid;
    }

    public void setMUid(String mUid) {
        this.mUid = mUid;
    }

    public int getAskState() {
        return askState;
    }

    public void setAskState(int askState) {
        this.askState = askState;
    }

    public int getResultState() {
        return resultState;
    }

    public void setResultState(int resultState) {
        this.resultState = resultState;
    }

    public String getSelfName() {
        return selfName;
    }

    public void setSelfName(String selfName) {
        this.selfName = selfName;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getSelfUid() {
        return selfUid;
    }

    public void setSelfUid(String selfUid) {
        this.selfUid = selfUid;
    }

    public String getAuName() {
        return auName;
    }

    public void setAuName(String auName) {
        this.auName = auName;
    }

    public int getPositio() {
        return positio;
    }

    public void setPositio(int positio) {
        this.positio = positio;
    }

    public int getOperateType() {
        return operateType;
    }

    public void setOperateType(int operateType) {
        this.operateType = operateType;
    }

    public int getSysType() {
        return sysType;
    }

    public void setSysType(int sysType) {
        this.sysType = sysType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * The notice the anchor sends to invite an online user onto a mic seat: mUid and auName are
     * the invited user, selfUid and selfName the anchor, type the mic kind (1 voice only, 0 with
     * video). askState 2 marks an invitation.
     */
    public static String buildInviteMicFromLive(OnlineUserBean user, int type) {
        MicActionBean bean = new MicActionBean();
        bean.setBusinessID("live_mic_invite");
        bean.setMUid(String.valueOf(user.uid));
        bean.setAuName(user.nickname);
        bean.setSelfUid(UserConfig.getInstance().getUid());
        bean.setSelfName(UserConfig.getInstance().getNickName());
        bean.setAskState(2);
        bean.setType(type);
        return new Gson().toJson(bean);
    }

    /**
     * The notice an audience member sends to the anchor of the live room to ask for a mic seat:
     * the asker is both mUid (where the answer goes) and selfUid (who is brought up), auName is
     * the anchor, type the mic kind (1 voice only, 0 with video). askState 1 marks a request.
     */
    public static String buildAskMicFromLive(LiveListBean.ListsBean live, int type) {
        MicActionBean bean = new MicActionBean();
        bean.setBusinessID("live_mic_ask");
        String uid = UserConfig.getInstance().getUid();
        bean.setMUid(uid);
        bean.setSelfUid(uid);
        bean.setSelfName(UserConfig.getInstance().getNickName());
        bean.setAuName(live.getNickname());
        bean.setAskState(1);
        bean.setType(type);
        return new Gson().toJson(bean);
    }
}
