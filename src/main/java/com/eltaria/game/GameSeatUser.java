/*
 * One seat's player data; cleanData blanks it in place, so the object keeps its slot in the seat
 * list.
 */
package com.eltaria.game;

import java.io.Serializable;

public class GameSeatUser implements Serializable {
    //nickname:用户昵称
    //avatar:用户头像
    public String uid;
    public String nickname;
    public String avatar;
    public int status;// 0:未准备

    /**
     * 清除所有数据
     */
    public void cleanData() {
        this.uid = "";
        this.nickname = "";
        this.avatar = "";
        this.status = 0;
    }
}
