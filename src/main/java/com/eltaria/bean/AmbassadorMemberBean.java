package com.eltaria.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The welcome helper (ambassador) page: its switch state, today's welcome and change counts, the greeting text and the new members offered.
 */
public class AmbassadorMemberBean implements Serializable {
    private int status;
    private String chat_txt;
    private int help_num;
    private int help_total;
    private int change_num;
    private int change_total;
    private int helper_status;
    private String rank_avatar;
    private List<AmbassadorMemberListBean> lists;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getChat_txt() {
        return chat_txt;
    }

    public void setChat_txt(String chat_txt) {
        this.chat_txt = chat_txt;
    }

    public int getHelp_num() {
        return help_num;
    }

    public void setHelp_num(int help_num) {
        this.help_num = help_num;
    }

    public int getHelp_total() {
        return help_total;
    }

    public void setHelp_total(int help_total) {
        this.help_total = help_total;
    }

    public int getChange_num() {
        return change_num;
    }

    public void setChange_num(int change_num) {
        this.change_num = change_num;
    }

    public int getChange_total() {
        return change_total;
    }

    public void setChange_total(int change_total) {
        this.change_total = change_total;
    }

    public int getHelper_status() {
        return helper_status;
    }

    public void setHelper_status(int helper_status) {
        this.helper_status = helper_status;
    }

    public String getRank_avatar() {
        return rank_avatar;
    }

    public void setRank_avatar(String rank_avatar) {
        this.rank_avatar = rank_avatar;
    }

    public List<AmbassadorMemberListBean> getLists() {
        return lists;
    }

    public void setLists(List<AmbassadorMemberListBean> lists) {
        this.lists = lists;
    }

    public static class AmbassadorMemberListBean implements Serializable {
        private String id;
        private String uid;
        private String nickname;
        private String avatar;
        private int gender;
        private String ageTag;
        private String zodiac;
        private String cityName;
        private String levelIcon;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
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

        public int getGender() {
            return gender;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public String getAgeTag() {
            return ageTag;
        }

        public void setAgeTag(String ageTag) {
            this.ageTag = ageTag;
        }

        public String getZodiac() {
            return zodiac;
        }

        public void setZodiac(String zodiac) {
            this.zodiac = zodiac;
        }

        public String getCityName() {
            return cityName;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public String getLevelIcon() {
            return levelIcon;
        }

        public void setLevelIcon(String levelIcon) {
            this.levelIcon = levelIcon;
        }
    }
}
