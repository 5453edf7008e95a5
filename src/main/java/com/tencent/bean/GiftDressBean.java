/*
 * Wraps one ListBean that groups four separate lists of DressDetailsBean. The four inner getters
 * never return null: when a list was never set, or was set to null, they return a new empty
 * ArrayList, so callers can iterate without a null check.
 */
package com.tencent.bean;

import com.eltaria.bean.DressDetailsBean;

import java.util.ArrayList;
import java.util.List;

public class GiftDressBean {
    private ListBean list;

    /**
     * The outer getter has no such guard, so getList() returns null until setList is called and
     * must be checked before reaching the inner lists.
     */
    public ListBean getList() {
        return list;
    }

    public void setList(ListBean list) {
        this.list = list;
    }

    public static class ListBean {
        private List<DressDetailsBean> messageDecoration;
        private List<DressDetailsBean> liveAvatarDecoration;
        private List<DressDetailsBean> profileDecoration;
        private List<DressDetailsBean> avatarDecoration;

        /**
         * The empty fallback list is created on each call and is not stored back, so anything
         * added to it is lost; only a list passed to the setter is kept and returned on later
         * calls.
         */
        public List<DressDetailsBean> getMessageDecoration() {
            if (null == messageDecoration) {
                return new ArrayList<>();
            }
            return messageDecoration;
        }

        public void setMessageDecoration(List<DressDetailsBean> messageDecoration) {
            this.messageDecoration = messageDecoration;
        }

        public List<DressDetailsBean> getLiveAvatarDecoration() {
            if (null == liveAvatarDecoration) {
                return new ArrayList<>();
            }
            return liveAvatarDecoration;
        }

        public void setLiveAvatarDecoration(List<DressDetailsBean> liveAvatarDecoration) {
            this.liveAvatarDecoration = liveAvatarDecoration;
        }

        public List<DressDetailsBean> getProfileDecoration() {
            if (null == this.profileDecoration) {
                return new ArrayList<>();
            }
            return profileDecoration;
        }

        public void setProfileDecoration(List<DressDetailsBean> profileDecoration) {
            this.profileDecoration = profileDecoration;
        }

        public List<DressDetailsBean> getAvatarDecoration() {
            if (null == this.avatarDecoration) {
                return new ArrayList<>();
            }
            return avatarDecoration;
        }

        public void setAvatarDecoration(List<DressDetailsBean> avatarDecoration) {
            this.avatarDecoration = avatarDecoration;
        }
    }
}
