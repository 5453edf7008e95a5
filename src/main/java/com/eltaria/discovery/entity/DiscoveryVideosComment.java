/*
 * Models a comment list for a work: a total, a worksTag for the kind of work, and a list of
 * comments. Each comment carries its author's and its reply target's profile fields and media
 * fields by kind. It also holds a nested ReplyBean containing more ListBean objects, so a thread
 * forms a tree of one type.
 */
package com.eltaria.discovery.entity;

import com.eltaria.bean.AvatarDecoration;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 视频详情评论列表
 */
public class DiscoveryVideosComment implements Serializable {

    public int worksTag;//0未知，1视频，2普通动态

    /**
     * total is a String here, while ReplyBean.total is an int, so the two counts are read in
     * different ways.
     */
    public String total;
    public List<ListBean> list;


    public static class ListBean implements Serializable {

        public String report;
        public String wid;
        public String createdAt;
        public int type;
        public String uid;
        public String audioId;
        public String content;
        public boolean isPraise;
        public boolean isTop;//是否置顶
        public int firstComment;//0不加，1加最新评论，2加最热评论
        public int praiseNum;
        public int attr;//内容属性:1视频评论,2图片评论,3语音评论,4表情评论
        public String imgUrl;
        public int audioTime;//语音时长
        public int memberType;//会员类型（0普通用户 1会员）
        public String id;
        public String replyAvatar;
        public String replyNickName;
        public String replyUid;
        public String replyId;
        public String audioUrl;
        public String commentsId;
        public String avatar;
        public String releaseTime;
        public String nickName;
        public String giftUrl = "";
        /**
         * replys, user and localField start as new objects, so a fresh comment has them non-null
         * until something assigns null.
         */
        public ReplyBean replys = new ReplyBean();
        public User user = new User();
        public CustomLocalField localField = new CustomLocalField();
        public AvatarDecoration replyAvatarDecoration;//头像挂件
        public boolean audioStatus;//false为播放 默认false，true为暂停

        public static class CustomLocalField implements Serializable {
            public boolean isHighlight;
        }

        public static class ReplyBean implements Serializable {
            public int total;
            public List<ListBean> list = new ArrayList<>();
        }


        /**
         * Adds nothing to OperationEntity.AuthorBean; it only gives that author type a name inside
         * this model.
         */
        public static class User extends OperationEntity.AuthorBean {
        }

    }

}
