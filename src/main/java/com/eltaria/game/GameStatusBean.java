/*
 * Passed to listeners at game start, filled either with a status and the seat list, or with room,
 * host and a human and robot split.
 */
package com.eltaria.game;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 开始游戏时回调使用的状态Bean
 */
public class GameStatusBean implements Serializable {

    public int status;
    public String roomId;
    public String hostUid;
    public List<GameSeatUser> gameUserList = new ArrayList<>();
    public List<GameSeatUser> robotUserList = new ArrayList<>();
    public List<GameSeatUser> seatUsers = new ArrayList<>();
}
