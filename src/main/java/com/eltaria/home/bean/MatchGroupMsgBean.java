/*
 * Serializable group message payload: group-level number, type, name and id, plus a list of
 * Msgsbean entries that each describe one message's sender and text. The only logic is
 * getSuffName, which turns a sender name into short two-line text for an avatar.
 */
package com.eltaria.home.bean;

import com.eltaria.bean.AvatarDecoration;
import com.eltaria.bean.AvatarStatus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MatchGroupMsgBean implements Serializable {
    public int number;
    public int type;
    public String name;
    public int gid;
    /**
     * Starts as an empty list, so callers can add entries without a null check, unless it is later
     * replaced by null.
     */
    public List<Msgsbean> msgs = new ArrayList<>();

    public static class Msgsbean implements Serializable {
        public String name = "";
        public String avatar;
        public int uid;
        public int isVip;
        public int gid;
        public int isShow;
        public AvatarDecoration avatarDecoration;
        public AvatarStatus avatarStatus;
        public String nickname;
        public String msg;
        public int peopleNumber;

        /**
         * 根据 名字生成  头像上字数
         */
        public String getSuffName() {
            // Keeps at most the first four characters, then breaks the line after the second one:
            // "abcdef" gives "ab\ncd", "abc" gives "ab\nc", and "ab" or the empty default stays
            // unchanged.
            StringBuffer sb = new StringBuffer(name.substring(0, Math.min(name.length(), 4)));
            if (sb.length() > 2) {
                sb.insert(2, "\n");
            }

            return sb.toString();
        }
    }
}
