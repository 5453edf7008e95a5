/*
 * Wraps a list of entries, each pairing an other user and a pk user by uid, nickname and avatar,
 * plus the entry's own id. Getters return stored values as they are, with no defaults or checks.
 */
package com.eltaria.mine.entity;

import java.util.List;

public class FollowerLostBean {


    /**
     * Null until setList is called; the same list reference is returned, so callers see and share
     * any later edits to it.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {

        private int id;
        /**
         * Each entry holds two parallel user triples, an other side and a pk side, with
         * independent values; no link between them is checked here.
         */
        private int otherUid;
        private String otherNickname;
        private String otherAvatar;
        private int pkUid;
        private String pkNickname;
        private String pkAvatar;

        public int getId() {
            return id;
        }

        public String getOtherAvatar() {
            return otherAvatar;
        }

        public String getOtherNickname() {
            return otherNickname;
        }

        public int getOtherUid() {
            return otherUid;
        }

        public String getPkAvatar() {
            return pkAvatar;
        }

        public String getPkNickname() {
            return pkNickname;
        }

        public int getPkUid() {
            return pkUid;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setOtherAvatar(String otherAvatar) {
            this.otherAvatar = otherAvatar;
        }

        public void setOtherNickname(String otherNickname) {
            this.otherNickname = otherNickname;
        }

        public void setOtherUid(int otherUid) {
            this.otherUid = otherUid;
        }

        public void setPkAvatar(String pkAvatar) {
            this.pkAvatar = pkAvatar;
        }

        public void setPkNickname(String pkNickname) {
            this.pkNickname = pkNickname;
        }

        public void setPkUid(int pkUid) {
            this.pkUid = pkUid;
        }
    }
}
