/*
 * Holds two lists of recommended users, one under cityUsers and one under interestUsers. Each
 * entry carries only an avatar string and an int uid. The two entry classes have the same fields
 * but are distinct types, so a list of one cannot be stored in the other's field. Both lists stay
 * null until their setters run, and the getters return the stored list itself.
 */
package com.eltaria.home.trunk.bean;

import java.util.List;

public class ChatTrunkRecommendBean {

    private List<CityUsersBean> cityUsers;
    private List<InterestUsersBean> interestUsers;

    public List<CityUsersBean> getCityUsers() {
        return cityUsers;
    }

    public List<InterestUsersBean> getInterestUsers() {
        return interestUsers;
    }

    public void setCityUsers(List<CityUsersBean> cityUsers) {
        this.cityUsers = cityUsers;
    }

    public void setInterestUsers(List<InterestUsersBean> interestUsers) {
        this.interestUsers = interestUsers;
    }

    public static class CityUsersBean {

        private String avatar;
        private int uid;

        public String getAvatar() {
            return avatar;
        }

        public int getUid() {
            return uid;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }
    }

    public static class InterestUsersBean {

        private String avatar;
        private int uid;

        public String getAvatar() {
            return avatar;
        }

        public int getUid() {
            return uid;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }
    }
}
