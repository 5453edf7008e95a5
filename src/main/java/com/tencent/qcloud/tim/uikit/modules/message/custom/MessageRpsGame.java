/*
 * Holds one rock-paper-scissors move in public fields: the throw, the game id, and a nested winner
 * record.
 */
package com.tencent.qcloud.tim.uikit.modules.message.custom;

import java.io.Serializable;
import java.util.List;

public class MessageRpsGame implements Serializable {
    public WinBean win;
    public int rps; //出拳，0，剪刀；1，石头；2，布
    public int rpsId;

    /**
     * Pairs the winner's uid with a list of related strings; both are public and null until
     * assigned.
     */
    public static class WinBean implements Serializable {
        public String uid;
        public List<String> questionList; //相关内容
    }
}
