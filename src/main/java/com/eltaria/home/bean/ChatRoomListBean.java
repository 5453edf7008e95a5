/*
 * Holds room lists for display. The chat room and KTV lists start empty rather than null, while
 * the single groups entry stays null until it is assigned.
 */
package com.eltaria.home.bean;

import com.eltaria.ktv.bean.RoomListInfo;

import java.util.ArrayList;
import java.util.List;

public class ChatRoomListBean {

    public List<ChatRoomsbean> chatRooms = new ArrayList<>();
    public ChatRoomsbean groups;
    public List<RoomListInfo.RoomListDTO> ktvs = new ArrayList<>();

    public static class ChatRoomsbean {
        /**
         * Two int fields declared on one line; both default to 0.
         */
        public int id,gid;
        public String name,avatar;
        public int type;
        public int peopleNumber;
        public List<String> avatars;
        public boolean isKtv = false;//是否是K歌房
    }
}
