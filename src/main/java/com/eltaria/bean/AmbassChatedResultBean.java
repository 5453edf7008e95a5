package com.eltaria.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Members the welcome helper has greeted, for one tab (type) of the helper's member lists.
 */
public class AmbassChatedResultBean implements Serializable {
    private int type;
    private int total;//该类型的成员总数
    private List<AmbassadorMemberListBean> lists;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<AmbassadorMemberListBean> getLists() {
        return lists;
    }

    public void setLists(List<AmbassadorMemberListBean> lists) {
        this.lists = lists;
    }

    /** A member row of the chatted list: the member row of AmbassadorMemberBean with its reward states. */
    public static class AmbassadorMemberListBean extends AmbassadorMemberBean.AmbassadorMemberListBean {
        private int rewardStatus;
        private int isReward;
        private int isGetThankReward;

        public int getRewardStatus() {
            return rewardStatus;
        }

        public void setRewardStatus(int rewardStatus) {
            this.rewardStatus = rewardStatus;
        }

        public int getIsReward() {
            return isReward;
        }

        public void setIsReward(int isReward) {
            this.isReward = isReward;
        }

        public int getIsGetThankReward() {
            return isGetThankReward;
        }

        public void setIsGetThankReward(int isGetThankReward) {
            this.isGetThankReward = isGetThankReward;
        }
    }
}
