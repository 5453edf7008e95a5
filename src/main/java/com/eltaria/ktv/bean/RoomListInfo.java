/*
 * Wraps a list of room summaries, each with owner, type, cover and display fields plus the users
 * on its mic seats. The lists start empty, so reading them before they are replaced returns an
 * empty list rather than null.
 */
package com.eltaria.ktv.bean;

import com.eltaria.bean.AvatarDecoration;
import com.eltaria.bean.AvatarStatus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Summary: 麦房列表信息
 */
public class RoomListInfo implements Serializable {

    /**
     * The field is named list, but its accessors say roomList. setRoomList replaces the whole
     * list, null included.
     */
    private List<RoomListDTO> list = new ArrayList<>();

    public List<RoomListDTO> getRoomList() {
        return list;
    }

    public void setRoomList(List<RoomListDTO> roomList) {
        list = roomList;
    }

    public static class RoomListDTO implements Serializable {

        public int id;
        public String title;
        public String nickname;
        public AvatarStatus avatarStatus;
        public String avatar;
        public AvatarDecoration avatarDecoration;
        public int type;
        public int sonType;
        public int gid;
        public String coverImg;
        public String remark;
        public int popularity;
        public String sonTypeIcon;
        public String sonTypeName;
        public int enterCheck;
        public int isShow;
        public int viewPeopleNumber;

        // 麦位上的用户
        public List<Users> users = new ArrayList<>();
        /**
         * A list field despite its method-like name; it starts empty.
         */
        public List<String> getJoinUsers = new ArrayList<>();

        // 背景图
        public String bgImage = "";
        // 当前歌曲名
        public String nowSongName = "";
        // 房间显示布局类型
        public int viewType = 0;

        /**
         * One mic-seat user in a room summary: an int uid with a nickname and avatar.
         */
        public static class Users implements Serializable {
            public int uid;
            public String nickname;
            public String avatar;
        }
    }
}
