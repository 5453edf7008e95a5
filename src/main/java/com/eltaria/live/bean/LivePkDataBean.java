/*
 * Serializable PK battle snapshot: the PK id, a close flag, one PkSideData for each side, a status
 * bean and a gift live id. Each side holds its user, live id, gift points, a result code and its
 * top gift senders as SendGiftTop entries.
 */
package com.eltaria.live.bean;

import com.eltaria.bean.LivePkStatusBean;

import java.io.Serializable;
import java.util.List;

public class LivePkDataBean implements Serializable {

    /**
     * 平局1，胜利2  失败3
     */
    public static class PkSideData implements Serializable {
        public String uid;
        public String nickname;
        public String avatar;
        public int liveId;
        public int giftPointNum;
        /**
         * Result code; per the comment above PkSideData, 1 is a draw, 2 a win and 3 a loss, and
         * the sample gives self 2 with 100 points and other 3 with 99.
         */
        public int result;
        /**
         * Top senders for this side; it has no initialiser, so it is null when the payload leaves
         * it out.
         */
        public List<SendGiftTop> sendGiftTops;
    }

    public static class SendGiftTop implements Serializable {
        public int gender;
        public String nickname;
        public String uid;
        public String avatar;
        public int score;
    }

    /**
     * pkId : 1
     * pkType : 1
     * self : {"uid":0,"nickname":"","avatar":"","liveId":12,"giftPointNum":100,"result":2,"sendGiftTops":[{"uid":1,"gender":1,"nickname":"http://test-cdn.example/avatar/f1.png","avatar":"http://test-cdn.example/avatar/f1.png","score":100}]}
     * other : {"uid":0,"nickname":"","avatar":"","liveId":12,"giftPointNum":99,"result":3,"sendGiftTops":[{"uid":1,"gender":1,"nickname":"http://test-cdn.example/avatar/f1.png","avatar":"http://test-cdn.example/avatar/f1.png","score":100}]}
     */

    public String pkId;
    public int isClose; // -1 没关闭 其他为关闭
    public PkSideData self;
    public PkSideData other;
    public LivePkStatusBean livePkStatus;
    public int giftLiveId;
}
