/*
 * Serializable chat-group summary with an unread count, the group id gid, a people count, a name
 * and a list of avatar paths.
 */
package com.eltaria.discovery.entity;

import java.io.Serializable;
import java.util.List;

public class ChattingIsLand implements Serializable{


    /**
     * unread : 0
     * gid : 1
     * chatPeopleNum : 1
     * name : 岛岛岛
     * avatars : ["/wx/201812118678348634.png"]
     */

    public int unread;
    public int gid;
    public int chatPeopleNum;
    public String name;
    public List<String> avatars;
}
