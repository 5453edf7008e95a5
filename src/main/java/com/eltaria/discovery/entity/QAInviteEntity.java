/*
 * Wraps a list of user entries, each with a uid, a nickname, avatar data and two introduction
 * texts.
 */
package com.eltaria.discovery.entity;

import com.eltaria.bean.AvatarDecoration;
import com.eltaria.bean.AvatarStatus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class QAInviteEntity implements Serializable {

    /**
     * Starts as an empty list, so callers can iterate it even when nothing was filled in.
     */
    public List<ListEntity> list = new ArrayList<>();

    public static class ListEntity implements Serializable {
        public Integer uid;
        public String nickname;
        public String avatar;
        public AvatarDecoration avatarDecoration;
        public AvatarStatus avatarStatus;
        /**
         * Both introductions default to "" rather than null, unless something later assigns null
         * to them.
         */
        public String recommendIntroduction = "";
        public String introduction = "";
    }
}
