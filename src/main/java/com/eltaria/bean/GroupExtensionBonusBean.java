package com.eltaria.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A group promotion bonus just received: who it came from and the bonus records (the first is shown).
 */
public class GroupExtensionBonusBean implements Serializable {
    private String avatar;
    private String nickname;
    private List<BonusInfoBean> bonusInfo;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public List<BonusInfoBean> getBonusInfo() {
        return bonusInfo;
    }

    public void setBonusInfo(List<BonusInfoBean> bonusInfo) {
        this.bonusInfo = bonusInfo;
    }

    public static class BonusInfoBean implements Serializable {
        private String createdAt;
        private int amount;

        public String getCreatedAt() {
            return createdAt;
        }

        public void setCreatedAt(String createdAt) {
            this.createdAt = createdAt;
        }

        public int getAmount() {
            return amount;
        }

        public void setAmount(int amount) {
            this.amount = amount;
        }
    }
}
