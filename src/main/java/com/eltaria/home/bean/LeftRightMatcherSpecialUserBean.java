/*
 * Pairs one ConfigBean with a list of UsersBean entries. The ConfigBean gives a match type number,
 * a name and a message. Both top-level fields are null until set, and every class here only stores
 * values.
 */
package com.eltaria.home.bean;

import java.util.List;

public class LeftRightMatcherSpecialUserBean {

    private ConfigBean config;
    /**
     * setUsers keeps the caller's list reference, so outside changes to that list show through
     * getUsers.
     */
    private List<UsersBean> users;

    public ConfigBean getConfig() {
        return config;
    }

    public List<UsersBean> getUsers() {
        return users;
    }

    public void setConfig(ConfigBean config) {
        this.config = config;
    }

    public void setUsers(List<UsersBean> users) {
        this.users = users;
    }

    /**
     * The javadoc sample shows type 1 together with a display name and a message describing the
     * match.
     */
    public static class ConfigBean {
        /**
         * type : 1
         * name : 王者荣耀
         * msg : 王者荣耀，匹配时间4分钟~6分钟内，匹配标准：数据分析~
         */

        private int type;
        private String name;
        private String msg;

        public int getType() {
            return type;
        }

        public String getName() {
            return name;
        }

        public String getMsg() {
            return msg;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }
    }

    /**
     * One listed user; zodiac and zodiacIcon are separate strings, so either can be set without
     * the other.
     */
    public static class UsersBean {

        private String avatar;
        private int id;
        private String nickname;
        private int uid;
        private String zodiacIcon;

        public String getZodiacIcon() {
            return zodiacIcon;
        }

        public void setZodiacIcon(String zodiacIcon) {
            this.zodiacIcon = zodiacIcon;
        }

        public String getZodiac() {
            return zodiac;
        }

        public void setZodiac(String zodiac) {
            this.zodiac = zodiac;
        }

        /**
         * Declared after its accessors; Java field order has no effect on them, and the field
         * stays null until setZodiac runs.
         */
        private String zodiac;


        public String getAvatar() {
            return avatar;
        }

        public int getId() {
            return id;
        }

        public String getNickname() {
            return nickname;
        }

        public int getUid() {
            return uid;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }
    }
}
