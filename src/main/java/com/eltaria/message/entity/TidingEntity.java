/*
 * Holds one item of a message or activity feed as plain mutable data: who acted (uid, nickname,
 * avatar, gender), when, the item's text or audio, and reply and comment links. Optional nested
 * objects describe what the item points at: a comment, a work (which may carry an attachment or a
 * forwarded work with its own attachment and source), a photo, or a health record. No method
 * computes anything; each accessor reads or writes one field of the instance it is called on.
 * Unset ints read as 0, booleans as false, and Strings and nested objects as null, so readers must
 * check before use.
 */
package com.eltaria.message.entity;

import com.eltaria.bean.AvatarDecoration;
import com.eltaria.bean.AvatarStatus;

/**
 * Has only the implicit no-argument constructor and keeps Object's equals and hashCode, so two
 * items with identical field values are still unequal unless they are the same instance.
 */
public class TidingEntity {

    /**
     * Primitive int, so a missing value reads as 0 and cannot be told apart from a real id of 0.
     */
    private int uid;
    private String uid_nickname;
    private String avatar;
    /**
     * Kept as raw text with no parsing, so any sort done on it compares characters, not instants.
     */
    private String time;
    /**
     * No mapping of the numeric value to a kind of item exists in this class; callers interpret
     * it, and an unset item reads as 0.
     */
    private int type;
    private String content;
    private int reply_uid;
    private String reply_nickname;
    /**
     * Three separate comment links exist: this int, belong_comment_id (int) and commentsId
     * (String); none is derived from another, so callers must set whichever they rely on.
     */
    private int comment_id;
    private String audioUrl;// 语音地址
    /**
     * An int here, while CommentJsonBean keeps its audio time as a String, so copying between the
     * two needs an explicit conversion.
     */
    private int audioTime;// 语音时长
    private boolean audioStatus;// 语音状态
    private String giftUrl;// 礼物地址
    /**
     * Null unless the item refers to a comment; several nested objects may be set at once, since
     * nothing here makes them exclusive.
     */
    private CommentJsonBean commentJson;
    private WorkJsonBean workJson;// 作品
    private int tradingId;// 动态id
    private int memberType;// 管理员身份
    /**
     * An int rather than a boolean; its getter is named getIsShow, so bean introspection reports
     * the property as "isShow".
     */
    private int isShow;
    private int reply_id;
    private PhotoJson photoJson;
    private int belong_comment_id;// 主回复的id
    private boolean thank;// 是否已回谢
    private boolean praise;// 是否已点赞
    private String commentsId;// 所属主评论的id
    /**
     * Counts are held as text, so arithmetic needs parsing: to add one to "5", parse to 5, add 1
     * and store "6"; an unset value is null and Integer.parseInt(null) throws
     * NumberFormatException.
     */
    private String replyNum;// 回复数
    private String praiseNum;// 点赞数
    private int gender;
    /**
     * Has a getter but no setter, so it stays 0 unless reflection-based population such as a JSON
     * mapper writes the private field.
     */
    private int tag;// 1曾经聊天 2关注了你 3属相相合
    private String contentLabel;
    /**
     * Like tag, this field and the four after it have getters and no setters, so from plain Java
     * code they keep their default null or 0.
     */
    private String imgUrl;
    /**
     * Independent of the field of the same name inside WorkJsonBean; setting one never changes the
     * other.
     */
    private int vipNicknameColor;
    private AvatarDecoration avatarDecoration;
    private AvatarStatus avatarStatus;
    /**
     * Null unless the item refers to a health (steps) record.
     */
    private HealthJson healthJson;

    public int getAudioTime() {
        return audioTime;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getBelong_comment_id() {
        return belong_comment_id;
    }

    /**
     * Returns the stored reference, not a copy, so changing the returned object changes what this
     * item holds.
     */
    public CommentJsonBean getCommentJson() {
        return commentJson;
    }

    public int getComment_id() {
        return comment_id;
    }

    public String getContent() {
        return content;
    }

    public String getGiftUrl() {
        return giftUrl;
    }

    public int getIsShow() {
        return isShow;
    }

    public int getMemberType() {
        return memberType;
    }

    public PhotoJson getPhotoJson() {
        return photoJson;
    }

    public int getReply_id() {
        return reply_id;
    }

    public String getReply_nickname() {
        return reply_nickname;
    }

    public int getReply_uid() {
        return reply_uid;
    }

    public String getTime() {
        return time;
    }

    public int getTradingId() {
        return tradingId;
    }

    public int getType() {
        return type;
    }

    public int getUid() {
        return uid;
    }

    public String getUid_nickname() {
        return uid_nickname;
    }

    public WorkJsonBean getWorkJson() {
        return workJson;
    }

    /**
     * Named with the "is" prefix used for booleans, so bean introspection reports it as the
     * property "audioStatus".
     */
    public boolean isAudioStatus() {
        return audioStatus;
    }

    /**
     * Setters store their argument as given with no checks, so null, negative or out-of-range
     * values are accepted unchanged.
     */
    public void setAudioStatus(boolean audioStatus) {
        this.audioStatus = audioStatus;
    }

    public void setAudioTime(int audioTime) {
        this.audioTime = audioTime;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBelong_comment_id(int belong_comment_id) {
        this.belong_comment_id = belong_comment_id;
    }

    public void setCommentJson(CommentJsonBean commentJson) {
        this.commentJson = commentJson;
    }

    public void setComment_id(int comment_id) {
        this.comment_id = comment_id;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setGiftUrl(String giftUrl) {
        this.giftUrl = giftUrl;
    }

    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }

    public void setMemberType(int memberType) {
        this.memberType = memberType;
    }

    public void setPhotoJson(PhotoJson photoJson) {
        this.photoJson = photoJson;
    }

    public void setReply_id(int reply_id) {
        this.reply_id = reply_id;
    }

    /**
     * Stores the name as passed; nothing keeps it in step with reply_uid, so changing the
     * replied-to user needs both setters.
     */
    public void setReply_nickname(String reply_nickname) {

        this.reply_nickname = reply_nickname;
    }

    public void setReply_uid(int reply_uid) {
        this.reply_uid = reply_uid;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTradingId(int tradingId) {
        this.tradingId = tradingId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setUid_nickname(String uid_nickname) {
        this.uid_nickname = uid_nickname;
    }

    public void setWorkJson(WorkJsonBean workJson) {
        this.workJson = workJson;
    }

    /**
     * A plain flag read back exactly as last set; false when never set.
     */
    public boolean isThank() {
        return thank;
    }

    public void setThank(boolean thank) {
        this.thank = thank;
    }

    public boolean isPraise() {
        return praise;
    }

    /**
     * Only flips the flag: praiseNum is not updated, so a caller who marks a praise must also
     * write the new count text itself.
     */
    public void setPraise(boolean praise) {
        this.praise = praise;
    }

    public String getCommentsId() {
        return commentsId;
    }

    public void setCommentsId(String commentsId) {
        this.commentsId = commentsId;
    }

    public String getReplyNum() {
        return replyNum;
    }

    public void setReplyNum(String replyNum) {
        this.replyNum = replyNum;
    }

    public String getPraiseNum() {
        return praiseNum;
    }

    /**
     * Expects the count already formatted as text; no check ties it to the praise flag or to a
     * numeric form.
     */
    public void setPraiseNum(String praiseNum) {
        this.praiseNum = praiseNum;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    /**
     * Returns 0 when the field was never filled; the existing field comment lists the values 1 to
     * 3.
     */
    public int getTag() {
        return tag;
    }

    public String getContentLabel() {
        return contentLabel;
    }

    public void setContentLabel(String contentLabel) {
        this.contentLabel = contentLabel;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getVipNicknameColor() {
        return vipNicknameColor;
    }

    public AvatarDecoration getAvatarDecoration() {
        return avatarDecoration;
    }

    public AvatarStatus getAvatarStatus() {
        return avatarStatus;
    }

    /**
     * Null unless the health record was filled in by reflection, since no setter exists for it.
     */
    public HealthJson getHealthJson() {
        return healthJson;
    }

    /**
     * Describes a work an item refers to; its forward and attachment links are nested objects that
     * stay null unless set.
     */
    public static class WorkJsonBean {

        private int type;
        private String url;
        private String content;
        private int id;
        private int uid;
        private int workStatus;// 状态
        /**
         * Primitive int, so an item without audio reads 0 here.
         */
        private int contentAudioId;// 听头条音频Id
        private String title;// 音频标题
        private String workNickname;// 作者
        /**
         * Independent of the forward object below: setting forwardId does not fill forward, and
         * the reverse holds too, so readers should not assume one implies the other.
         */
        private int forwardId;// 转发作品id
        private String coverUrl;// 音频封面地址
        private AttachmentBean attachment;// 附件
        private ForwardBean forward;// 转发作品
        /**
         * Readable through its getter, with no setter, so it holds 0 unless written by reflection.
         */
        private int vipNicknameColor;
        private int groupId;

        public int getVipNicknameColor() {
            return vipNicknameColor;
        }

        /**
         * Has both getter and setter, unlike vipNicknameColor just above.
         */
        public int getGroupId() {
            return groupId;
        }

        public void setGroupId(int groupId) {
            this.groupId = groupId;
        }

        public AttachmentBean getAttachment() {
            return attachment;
        }

        public String getContent() {
            return content;
        }

        public int getContentAudioId() {
            return contentAudioId;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        /**
         * Null unless a forwarded work was set, so callers should check before calling getAnnex or
         * getWorks on it.
         */
        public ForwardBean getForward() {
            return forward;
        }

        public int getForwardId() {
            return forwardId;
        }

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public int getType() {
            return type;
        }

        public int getUid() {
            return uid;
        }

        public String getUrl() {
            return url;
        }

        public String getWorkNickname() {
            return workNickname;
        }

        public int getWorkStatus() {
            return workStatus;
        }

        public void setAttachment(AttachmentBean attachment) {
            this.attachment = attachment;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setContentAudioId(int contentAudioId) {
            this.contentAudioId = contentAudioId;
        }

        public void setCoverUrl(String coverUrl) {
            this.coverUrl = coverUrl;
        }

        public void setForward(ForwardBean forward) {
            this.forward = forward;
        }

        public void setForwardId(int forwardId) {
            this.forwardId = forwardId;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setWorkNickname(String workNickname) {
            this.workNickname = workNickname;
        }

        public void setWorkStatus(int workStatus) {
            this.workStatus = workStatus;
        }

        /**
         * Groups a forwarded work: a status flag, its attachment and its source work, each
         * settable on its own.
         */
        public static class ForwardBean {

            /**
             * Defaults to false when never set; no meaning is attached to it in this class.
             */
            private boolean status;
            private AnnexBean annex;
            private WorksBean works;

            public AnnexBean getAnnex() {
                return annex;
            }

            public WorksBean getWorks() {
                return works;
            }

            public boolean isStatus() {
                return status;
            }

            public void setAnnex(AnnexBean annex) {
                this.annex = annex;
            }

            public void setStatus(boolean status) {
                this.status = status;
            }

            public void setWorks(WorksBean works) {
                this.works = works;
            }

            /**
             * Attachment of the forwarded work.
             */
            public static class AnnexBean {


                /**
                 * Uses the name type where AttachmentBean uses annexType, so code moving values
                 * between the two must map fields by hand.
                 */
                private int type;
                private String coverUrl;
                private String baseUrl;
                private String content;
                private String title;
                /**
                 * Kept as text, not a number, so adding durations needs parsing first.
                 */
                private String duration;

                public String getBaseUrl() {
                    return baseUrl;
                }

                public String getContent() {
                    return content;
                }

                public String getCoverUrl() {
                    return coverUrl;
                }

                public String getDuration() {
                    return duration;
                }

                public String getTitle() {
                    return title;
                }

                public int getType() {
                    return type;
                }

                public void setBaseUrl(String baseUrl) {
                    this.baseUrl = baseUrl;
                }

                public void setContent(String content) {
                    this.content = content;
                }

                public void setCoverUrl(String coverUrl) {
                    this.coverUrl = coverUrl;
                }

                public void setDuration(String duration) {
                    this.duration = duration;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public void setType(int type) {
                    this.type = type;
                }
            }

            /**
             * Source work of a forward: id and author uid as ints, the rest as text.
             */
            public static class WorksBean {
                private String content;

                /**
                 * Primitive int, so 0 is returned when no source work id was set.
                 */
                private int id;
                private String nickname;
                private String title;
                private int uid;

                public String getContent() {
                    return content;
                }

                public int getId() {
                    return id;
                }

                public String getNickname() {
                    return nickname;
                }

                public String getTitle() {
                    return title;
                }

                public int getUid() {
                    return uid;
                }

                public void setContent(String content) {
                    this.content = content;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public void setNickname(String nickname) {
                    this.nickname = nickname;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public void setUid(int uid) {
                    this.uid = uid;
                }
            }
        }

        /**
         * Attachment of a work held directly, separate from the forward's AnnexBean; both may be
         * present at the same time.
         */
        public static class AttachmentBean {
            private String annexContent;// 附件信息
            private String annexTitle;// 附件标题
            private int annexType;// 附件类型
            private String author;// 作者
            private String baseUrl;// 原图地址
            private String coverUrl;// 封面图
            /**
             * Kept as text like AnnexBean's duration; this class does no format checks.
             */
            private String duration;// 视频时长
            /**
             * Two separate ints, id and wid, with no link enforced between them.
             */
            private int id;// 信息Id
            private int wid;// 作品Id

            public String getAnnexContent() {
                return annexContent;
            }

            public String getAnnexTitle() {
                return annexTitle;
            }

            public int getAnnexType() {
                return annexType;
            }

            public String getAuthor() {
                return author;
            }

            public String getBaseUrl() {
                return baseUrl;
            }

            public String getCoverUrl() {
                return coverUrl;
            }

            public String getDuration() {
                return duration;
            }

            public int getId() {
                return id;
            }

            public int getWid() {
                return wid;
            }

            public void setAnnexContent(String annexContent) {
                this.annexContent = annexContent;
            }

            public void setAnnexTitle(String annexTitle) {
                this.annexTitle = annexTitle;
            }

            public void setAnnexType(int annexType) {
                this.annexType = annexType;
            }

            public void setAuthor(String author) {
                this.author = author;
            }

            public void setBaseUrl(String baseUrl) {
                this.baseUrl = baseUrl;
            }

            public void setCoverUrl(String coverUrl) {
                this.coverUrl = coverUrl;
            }

            public void setDuration(String duration) {
                this.duration = duration;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setWid(int wid) {
                this.wid = wid;
            }
        }
    }

    /**
     * Comment that an item points at; its sender, reply target, text, audio and gift fields mirror
     * the outer item but are stored separately.
     */
    public static class CommentJsonBean {

        private int uid;
        private String uid_nickname;
        private int reply_uid;
        private String reply_nickname;
        private String content;
        private String audioUrl;// 语音地址
        /**
         * A String here but an int in the outer item, so a value such as "12" must be parsed to 12
         * before it is put there.
         */
        private String audioTime;// 语音时长
        private boolean audioStatus;// 语音状态
        private String giftUrl;// 礼物地址
        /**
         * Int with no mapping in this class; 0 when not set.
         */
        private int commentStatus;// 评论状态

        public String getAudioTime() {
            return audioTime;
        }

        public String getAudioUrl() {
            return audioUrl;
        }

        public int getCommentStatus() {
            return commentStatus;
        }

        public String getContent() {
            return content;
        }

        public String getGiftUrl() {
            return giftUrl;
        }

        public String getReply_nickname() {
            return reply_nickname;
        }

        public int getReply_uid() {
            return reply_uid;
        }

        public int getUid() {
            return uid;
        }

        public String getUid_nickname() {
            return uid_nickname;
        }

        public boolean isAudioStatus() {
            return audioStatus;
        }

        public void setAudioStatus(boolean audioStatus) {
            this.audioStatus = audioStatus;
        }

        public void setAudioTime(String audioTime) {
            this.audioTime = audioTime;
        }

        public void setAudioUrl(String audioUrl) {
            this.audioUrl = audioUrl;
        }

        public void setCommentStatus(int commentStatus) {
            this.commentStatus = commentStatus;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setGiftUrl(String giftUrl) {
            this.giftUrl = giftUrl;
        }

        public void setReply_nickname(String reply_nickname) {
            this.reply_nickname = reply_nickname;
        }

        public void setReply_uid(int reply_uid) {
            this.reply_uid = reply_uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public void setUid_nickname(String uid_nickname) {
            this.uid_nickname = uid_nickname;
        }
    }

    /**
     * Photo an item refers to, with its owner's uid, nickname and avatar kept alongside its url.
     */
    public static class PhotoJson {

        private int id;
        private int uid;
        private String nickname;
        private String avatar;
        private String url;
        /**
         * An int rather than a boolean, so 0 is returned when nothing was set.
         */
        private int isDel;

        public String getAvatar() {
            return avatar;
        }

        public int getId() {
            return id;
        }

        public int getIsDel() {
            return isDel;
        }

        public String getNickname() {
            return nickname;
        }

        public int getUid() {
            return uid;
        }

        public String getUrl() {
            return url;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setIsDel(int isDel) {
            this.isDel = isDel;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * A health (steps) record that an item refers to.
     */
    public static class HealthJson {

        /**
         * No setters exist for these three fields and no constructor takes them, so they are null
         * or 0 unless filled by reflection.
         */
        private String nickname;
        private String url;
        private int isDel;

        public String getNickname() {
            return nickname;
        }

        public String getUrl() {
            return url;
        }

        /**
         * Returns 0 when the field was never filled.
         */
        public int getIsDel() {
            return isDel;
        }
    }
}
