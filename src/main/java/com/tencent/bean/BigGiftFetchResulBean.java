/*
 * A Serializable holder for a gift result: descriptive strings, a boolean reward flag and a list
 * of BigGiftFetchMemberBean entries. Each property has a plain getter and setter and no logic.
 */
package com.tencent.bean;

import java.io.Serializable;
import java.util.List;

public class BigGiftFetchResulBean implements Serializable {

    private String bonusDetailDesc;
    private String bonusId;
    private String bonusSurplusDesc;
    private String btnName;
    private String btnText;
    private String giftIcon;
    /**
     * giftMoney is a String, so treat it as display text or parse it before any arithmetic.
     */
    private String giftMoney;
    private String giftName;
    /**
     * list starts null and stays null until setList is called, so readers of getList must handle
     * null as well as empty. Its elements are Serializable, which this bean needs for its own
     * serialization.
     */
    private List<BigGiftFetchMemberBean> list;
    /**
     * Being a boolean, this field's getter uses the isX form, isRewardStatus, rather than
     * getRewardStatus.
     */
    private boolean rewardStatus;
    private String typeName;

    public String getBonusDetailDesc() {
        return bonusDetailDesc;
    }

    public void setBonusDetailDesc(String bonusDetailDesc) {
        this.bonusDetailDesc = bonusDetailDesc;
    }

    public String getBonusId() {
        return bonusId;
    }

    public void setBonusId(String bonusId) {
        this.bonusId = bonusId;
    }

    public String getBonusSurplusDesc() {
        return bonusSurplusDesc;
    }

    public void setBonusSurplusDesc(String bonusSurplusDesc) {
        this.bonusSurplusDesc = bonusSurplusDesc;
    }

    public String getBtnName() {
        return btnName;
    }

    public void setBtnName(String btnName) {
        this.btnName = btnName;
    }

    public String getBtnText() {
        return btnText;
    }

    public void setBtnText(String btnText) {
        this.btnText = btnText;
    }

    public String getGiftIcon() {
        return giftIcon;
    }

    public void setGiftIcon(String giftIcon) {
        this.giftIcon = giftIcon;
    }

    public String getGiftMoney() {
        return giftMoney;
    }

    public void setGiftMoney(String giftMoney) {
        this.giftMoney = giftMoney;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public List<BigGiftFetchMemberBean> getList() {
        return list;
    }

    public boolean isRewardStatus() {
        return rewardStatus;
    }

    public void setRewardStatus(boolean rewardStatus) {
        this.rewardStatus = rewardStatus;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public void setList(List<BigGiftFetchMemberBean> list) {
        this.list = list;
    }
}
