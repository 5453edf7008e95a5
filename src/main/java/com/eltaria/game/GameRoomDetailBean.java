/*
 * Serializable room detail with public fields; users starts as an empty list, so it is never null
 * unless replaced.
 */
package com.eltaria.game;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GameRoomDetailBean implements Serializable {
    public String title;
    public String uid;
    public int diamondNum;
    public int coin;
    public boolean getDailyDiamond;
    public List<GameSeatUser> users = new ArrayList<>();
}
