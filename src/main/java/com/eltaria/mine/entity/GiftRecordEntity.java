/*
 * Holds gift records in public fields; the list starts empty, and each Listbean describes one gift
 * with sender, receiver, value and display fields.
 */
package com.eltaria.mine.entity;

import com.eltaria.bean.AvatarDecoration;
import com.eltaria.bean.AvatarStatus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GiftRecordEntity implements Serializable {
    public List<Listbean> list= new ArrayList<>();

    public static class Listbean implements Serializable {
        public int charm;
        public String createdAt;
        public String giftName;
        public String giftIcon;
        public String toNickname;
        public String toAvatar;
        /**
         * toUid is a String while fromUid below is an int, so the two cannot be compared without
         * converting one of them.
         */
        public String toUid;
        public String fromNickname;
        public String fromAvatar;
        public int fromUid;
        public int number;
        public int isWithdrawal;
        public int money;
        /**
         * A boxed Integer, unlike the other ints, so it can be null; unboxing it into an int while
         * null throws NullPointerException.
         */
        public Integer sourceId;
        public String source;
        public String sourceName;
        public String sourceTitle;
        public AvatarStatus avatarStatus;

        /**
         * 头衔挂件
         */
        public AvatarDecoration avatarDecoration;
        /**
         * 文字颜色
         */
        public int vipNicknameColor;
        /**
         * 移动动图的地址
         */
        public String moveIcon;
        /**
         * 需要播放的动画的MP4
         */
        public String mp4Cartoon;
        /**
         * 动画url
         */
        public String animation;
        /**
         * 礼物id
         */
        public int giftId;
    }
}
