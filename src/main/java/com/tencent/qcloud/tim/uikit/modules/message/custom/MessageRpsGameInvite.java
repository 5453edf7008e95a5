/*
 * Holds a rock-paper-scissors game invitation in public mutable fields: the game id, message id,
 * the two user ids, a time value and a numeric status.
 */
package com.tencent.qcloud.tim.uikit.modules.message.custom;

import java.io.Serializable;

public class MessageRpsGameInvite implements Serializable {
    public int another;
    public int rpsId;
    public String msgId;
    /**
     * A long whose unit and meaning are set by whoever fills it; it is 0 when unset.
     */
    public long outed_at;
    public String toUid;
    public String fromUid;
    public int status;//0：等待接单，1：拒绝接单，2：游戏开始（未出拳），3：游戏开始（已出拳），4：游戏失败，5：游戏结束（公平），6：游戏结束（获胜）
}
