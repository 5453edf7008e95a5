/*
 * Payload of a room seat update: which user and room it concerns, their status and profile, the
 * seat users, and an optional new host uid.
 */
package com.eltaria.game;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GameSessionBean implements Serializable {
    //roomId:房间id
    //users:房间座位上用户信息列表
    //nickname:用户昵称
    //avatar:用户头像
    public String uid;
    public String roomId;
    public List<GameSeatUser> users = new ArrayList<>();
    public int status;
    public String nickname;
    public String avatar;
    public String newRoomUid;// 新房主的uid，为空或"0"时表示没有新房主
}
