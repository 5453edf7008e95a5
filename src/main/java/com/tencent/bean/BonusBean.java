/*
 * A Serializable data holder for a bonus and the users listed with it. Top-level fields describe
 * the bonus, its buttons and its flags, and the nested UserBean holds one list entry. Every
 * property is a private field with a plain getter and setter and no validation or derived values,
 * so whatever is assigned is returned unchanged.
 */
package com.tencent.bean;

import com.eltaria.bean.AvatarDecoration;
import com.eltaria.bean.AvatarStatus;

import java.io.Serializable;
import java.util.List;

public class BonusBean implements Serializable {
    /**
     * status and getLimitStatus are raw ints, and this class defines no constants for their
     * values.
     */
    private int status;
    /**
     * The field name itself begins with "get", which is why its accessors are named
     * getGetLimitStatus and setGetLimitStatus.
     */
    private int getLimitStatus;
    private String typeName;

    private String bonusGid;
    private String bonusId;
    private String bonusNickname;
    /**
     * amount is an int here and in UserBean, whereas the money value in BigGiftFetchResulBean is a
     * String.
     */
    private int amount;
    private String bonusAvatar;
    private String bonusUid;
    private String title;
    private String btnName;
    private String describe;

    private String answer;
    private String btnText;
    /**
     * list is null until setList is called. Its UserBean items are Serializable, which this bean
     * needs for its own serialization.
     */
    private List<UserBean> list;
    private String apiDesc;
    /**
     * These four booleans default to false, and their getters use the isX form.
     */
    private boolean sendFlower;
    private boolean thank;
    private boolean report;
    private boolean btnSend;

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getBonusGid() {
        return bonusGid;
    }

    public void setBonusGid(String bonusGid) {
        this.bonusGid = bonusGid;
    }

    public String getBonusId() {
        return bonusId;
    }

    public void setBonusId(String bonusId) {
        this.bonusId = bonusId;
    }

    public String getBonusUid() {
        return bonusUid;
    }

    public void setBonusUid(String bonusUid) {
        this.bonusUid = bonusUid;
    }

    public String getBtnName() {
        return btnName;
    }

    public void setBtnName(String btnName) {
        this.btnName = btnName;
    }

    public String getBonusNickname() {
        return bonusNickname;
    }

    public void setBonusNickname(String bonusNickname) {
        this.bonusNickname = bonusNickname;
    }

    public String getBonusAvatar() {
        return bonusAvatar;
    }

    public void setBonusAvatar(String bonusAvatar) {
        this.bonusAvatar = bonusAvatar;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getApiDesc() {
        return apiDesc;
    }

    public void setApiDesc(String apiDesc) {
        this.apiDesc = apiDesc;
    }

    public List<UserBean> getList() {
        return list;
    }

    public void setList(List<UserBean> list) {
        this.list = list;
    }

    public int getGetLimitStatus() {
        return getLimitStatus;
    }

    public void setGetLimitStatus(int getLimitStatus) {
        this.getLimitStatus = getLimitStatus;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getBtnText() {
        return btnText;
    }

    public void setBtnText(String btnText) {
        this.btnText = btnText;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isThank() {
        return thank;
    }

    public void setThank(boolean thank) {
        this.thank = thank;
    }

    public boolean isSendFlower() {
        return sendFlower;
    }

    public void setSendFlower(boolean sendFlower) {
        this.sendFlower = sendFlower;
    }

    public boolean isReport() {
        return report;
    }

    public void setReport(boolean report) {
        this.report = report;
    }

    public boolean isBtnSend() {
        return btnSend;
    }

    public void setBtnSend(boolean btnSend) {
        this.btnSend = btnSend;
    }

    /**
     * Being a static nested class, it holds no reference to an enclosing BonusBean, so it can be
     * created and serialized on its own. There is one instance per entry of the outer list.
     */
    public static class UserBean implements Serializable {

        /**
         * uid is an int here, while BigGiftFetchMemberBean stores uid as a String, so matching the
         * two needs a conversion.
         */
        private int uid;
        private String nickname;
        private String avatar;
        private String bonusDesc;
        private int amount;
        private String createdAt;
        /**
         * AvatarDecoration and AvatarStatus must be Serializable for a non-null value to survive
         * Java serialization of this bean.
         */
        private AvatarDecoration avatarDecoration;
        private AvatarStatus avatarStatus;
        /**
         * isShow, maxStatus and rewardStatus are ints, the same types as in
         * BigGiftFetchMemberBean, so they can be copied across directly.
         */
        private int isShow;
        private int maxStatus;
        private int rewardStatus;

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getBonusDesc() {
            return bonusDesc;
        }

        public void setBonusDesc(String bonusDesc) {
            this.bonusDesc = bonusDesc;
        }

        public int getAmount() {
            return amount;
        }

        public void setAmount(int amount) {
            this.amount = amount;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public void setCreatedAt(String createdAt) {
            this.createdAt = createdAt;
        }

        public AvatarDecoration getAvatarDecoration() {
            return avatarDecoration;
        }

        public void setAvatarDecoration(AvatarDecoration avatarDecoration) {
            this.avatarDecoration = avatarDecoration;
        }

        public AvatarStatus getAvatarStatus() {
            return avatarStatus;
        }

        public void setAvatarStatus(AvatarStatus avatarStatus) {
            this.avatarStatus = avatarStatus;
        }

        public int getIsShow() {
            return isShow;
        }

        public void setIsShow(int isShow) {
            this.isShow = isShow;
        }

        public int getMaxStatus() {
            return maxStatus;
        }

        public void setMaxStatus(int maxStatus) {
            this.maxStatus = maxStatus;
        }

        public int getRewardStatus() {
            return rewardStatus;
        }

        public void setRewardStatus(int rewardStatus) {
            this.rewardStatus = rewardStatus;
        }
    }
}
