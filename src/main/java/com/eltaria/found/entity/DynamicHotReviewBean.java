package com.eltaria.found.entity;

import java.io.Serializable;
import java.util.List;

public class DynamicHotReviewBean implements Serializable {
    private List<ListBean> list;
    private UserBean user;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public static class UserBean implements Serializable {
        private int uid;
        private String avatar;
        private String nickname;

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }
    }

    public static class ListBean implements Serializable {
        private ListBean.WorkBean work;
        private ListBean.CommentBean comment;

        public ListBean.WorkBean getWork() {
            return work;
        }

        public void setWork(ListBean.WorkBean work) {
            this.work = work;
        }

        public ListBean.CommentBean getComment() {
            return comment;
        }

        public void setComment(ListBean.CommentBean comment) {
            this.comment = comment;
        }

        public static class WorkBean implements Serializable {
            private int id;
            private String nickname;
            private String content;
            private String title;
            private int forwardId;
            private int status;
            private int type;
            private ListBean.WorkBean.AttachmentBean attachment;
            private ListBean.WorkBean.ForwardInfoBean forwardInfo;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public int getForwardId() {
                return forwardId;
            }

            public void setForwardId(int forwardId) {
                this.forwardId = forwardId;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public ListBean.WorkBean.AttachmentBean getAttachment() {
                return attachment;
            }

            public void setAttachment(ListBean.WorkBean.AttachmentBean attachment) {
                this.attachment = attachment;
            }

            public ListBean.WorkBean.ForwardInfoBean getForwardInfo() {
                return forwardInfo;
            }

            public void setForwardInfo(ListBean.WorkBean.ForwardInfoBean forwardInfo) {
                this.forwardInfo = forwardInfo;
            }

            public static class AttachmentBean implements Serializable {
                private int id;
                private int wid;
                private int annexType;
                private String annexTitle;
                private String annexContent;
                private String baseUrl;
                private String coverUrl;
                private int duration;
                private String author;

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public int getWid() {
                    return wid;
                }

                public void setWid(int wid) {
                    this.wid = wid;
                }

                public int getAnnexType() {
                    return annexType;
                }

                public void setAnnexType(int annexType) {
                    this.annexType = annexType;
                }

                public String getAnnexTitle() {
                    return annexTitle;
                }

                public void setAnnexTitle(String annexTitle) {
                    this.annexTitle = annexTitle;
                }

                public String getAnnexContent() {
                    return annexContent;
                }

                public void setAnnexContent(String annexContent) {
                    this.annexContent = annexContent;
                }

                public String getBaseUrl() {
                    return baseUrl;
                }

                public void setBaseUrl(String baseUrl) {
                    this.baseUrl = baseUrl;
                }

                public String getCoverUrl() {
                    return coverUrl;
                }

                public void setCoverUrl(String coverUrl) {
                    this.coverUrl = coverUrl;
                }

                public int getDuration() {
                    return duration;
                }

                public void setDuration(int duration) {
                    this.duration = duration;
                }

                public String getAuthor() {
                    return author;
                }

                public void setAuthor(String author) {
                    this.author = author;
                }
            }

            public static class ForwardInfoBean implements Serializable {
                private int id;
                private String nickname;
                private int status;

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public String getNickname() {
                    return nickname;
                }

                public void setNickname(String nickname) {
                    this.nickname = nickname;
                }

                public int getStatus() {
                    return status;
                }

                public void setStatus(int status) {
                    this.status = status;
                }
            }
        }

        public static class CommentBean implements Serializable {
            private String content;
            private int id;
            private String belongCommentsId;
            private AudioInfoBean audioInfo;
            private String createTime;
            private String replyNum;
            private String praiseNum;
            private String isPraise;

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getBelongCommentsId() {
                return belongCommentsId;
            }

            public void setBelongCommentsId(String belongCommentsId) {
                this.belongCommentsId = belongCommentsId;
            }

            public AudioInfoBean getAudioInfo() {
                return audioInfo;
            }

            public void setAudioInfo(AudioInfoBean audioInfo) {
                this.audioInfo = audioInfo;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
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

            public void setPraiseNum(String praiseNum) {
                this.praiseNum = praiseNum;
            }

            public String getIsPraise() {
                return isPraise;
            }

            public void setIsPraise(String isPraise) {
                this.isPraise = isPraise;
            }

            public static class AudioInfoBean implements Serializable {
                private String audioUrl;
                private String audioTime;
                private int audioStatus;

                public String getAudioUrl() {
                    return audioUrl;
                }

                public void setAudioUrl(String audioUrl) {
                    this.audioUrl = audioUrl;
                }

                public String getAudioTime() {
                    return audioTime;
                }

                public void setAudioTime(String audioTime) {
                    this.audioTime = audioTime;
                }

                public int getAudioStatus() {
                    return audioStatus;
                }

                public void setAudioStatus(int audioStatus) {
                    this.audioStatus = audioStatus;
                }
            }
        }
    }
}
