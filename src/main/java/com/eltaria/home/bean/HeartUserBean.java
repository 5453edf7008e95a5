/*
 * Holds a heart-selection round: a ChooseBean with its candidate users, a remaining-seconds int
 * and two count values. ChooseBean nests a list of UsersBean, and each UsersBean carries an
 * isSelected flag that starts false and changes only through setSelected. Every accessor reads or
 * writes its field directly.
 */
package com.eltaria.home.bean;

import java.util.List;

public class HeartUserBean {

    /**
     * Null until setChoose runs, so getChoose().getUsers() throws NullPointerException on an unset
     * bean.
     */
    private ChooseBean choose;
    /**
     * Int with no clamp; negative values pass through unchanged.
     */
    private int surplusSecond;
    /**
     * defaultNumber and vipNumber are separate ints; neither is derived from the other or from the
     * size of the user list.
     */
    private int defaultNumber;
    private int vipNumber;

    public ChooseBean getChoose() {
        return choose;
    }

    public void setChoose(ChooseBean choose) {
        this.choose = choose;
    }

    public int getSurplusSecond() {
        return surplusSecond;
    }

    public void setSurplusSecond(int surplusSecond) {
        this.surplusSecond = surplusSecond;
    }

    public int getDefaultNumber() {
        return defaultNumber;
    }

    public void setDefaultNumber(int defaultNumber) {
        this.defaultNumber = defaultNumber;
    }

    public int getVipNumber() {
        return vipNumber;
    }

    public void setVipNumber(int vipNumber) {
        this.vipNumber = vipNumber;
    }

    public static class ChooseBean {

        /**
         * Int that is 0 when unset; this class does not tell that apart from a real value.
         */
        private int chooseUid;
        private int id;
        private String title;
        /**
         * Null until setUsers runs. The same list object is returned, so a caller that toggles
         * isSelected on entries changes this bean's data.
         */
        private List<UsersBean> users;
        private int vipPop;
        /**
         * Plain int held as given; nothing in this class increments it.
         */
        private int nowNo;

        public int getChooseUid() {
            return chooseUid;
        }

        public void setChooseUid(int chooseUid) {
            this.chooseUid = chooseUid;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<UsersBean> getUsers() {
            return users;
        }

        public void setUsers(List<UsersBean> users) {
            this.users = users;
        }

        public int getVipPop() {
            return vipPop;
        }

        public void setVipPop(int vipPop) {
            this.vipPop = vipPop;
        }

        public int getNowNo() {
            return nowNo;
        }

        public void setNowNo(int nowNo) {
            this.nowNo = nowNo;
        }

        public static class UsersBean {

            /**
             * An int code, not a boolean; no mapping to true or false happens here.
             */
            private int isMutual;
            private String avatar;
            private String nickname;
            private String message;
            /**
             * Int kept as given, with no range check.
             */
            private int rate;
            private int uid;
            /**
             * Starts false for every new UsersBean.
             */
            private boolean isSelected ;

            public int getIsMutual() {
                return isMutual;
            }

            public void setIsMutual(int isMutual) {
                this.isMutual = isMutual;
            }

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

            public String getMessage() {
                return message;
            }

            public void setMessage(String message) {
                this.message = message;
            }

            public int getRate() {
                return rate;
            }

            public void setRate(int rate) {
                this.rate = rate;
            }

            public int getUid() {
                return uid;
            }

            public void setUid(int uid) {
                this.uid = uid;
            }

            /**
             * Follows the boolean bean pattern with isSelected and setSelected, while the field
             * itself is also named isSelected.
             */
            public boolean isSelected() {
                return isSelected;
            }

            /**
             * Assigns without the this prefix because the parameter is named selected and so does
             * not shadow the field.
             */
            public void setSelected(boolean selected) {
                isSelected = selected;
            }
        }
    }
}
