package com.tencent.liteav.trtcvoiceroom.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A voice room of the room list: its owner (uid), title, category, pictures, share link, how
 * many are online (number) and some of its users.
 */
public class LiveRoomBean implements Serializable {

    public int id;
    public String uid;
    public String title;
    public String categoryName;
    public String coverImg;
    public String bgImg;
    public String shareUrl;
    public String number;
    public List<UserBean> users;

    public static class UserBean implements Serializable {
        public String avatar;
    }
}
