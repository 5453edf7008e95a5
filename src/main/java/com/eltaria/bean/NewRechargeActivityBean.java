/*
 * Holds an activity description and ranking information as two independent branches of nested
 * plain data classes: ActivityBean with its ActivityConfigBean, and RankInfoBean with MyRankBean
 * and TopOneBean. Every class only stores and returns values through getters and setters, with no
 * validation, defaults or derived values, and none implements Serializable. Nested objects are
 * held by reference, so a caller that reaches activityConfig through getActivity and changes it
 * changes the data seen by every other holder of that object. Either branch may be null; the
 * getters return it unchecked.
 */
package com.eltaria.bean;

public class NewRechargeActivityBean {

    /**
     * activity and rankInfo are set separately and nothing here links them; for example, ranking
     * data can be present while activity is null.
     */
    private ActivityBean activity;
    private RankInfoBean rankInfo;

    public ActivityBean getActivity() {
        return activity;
    }

    public RankInfoBean getRankInfo() {
        return rankInfo;
    }

    public void setActivity(ActivityBean activity) {
        this.activity = activity;
    }

    public void setRankInfo(RankInfoBean rankInfo) {
        this.rankInfo = rankInfo;
    }

    /**
     * Top-level activity fields. activityImg, activityUrl and activityId are separate from the
     * img, url and id fields of the nested config, and no code copies one into the other.
     */
    public static class ActivityBean {

        private String activityImg;
        private String activityUrl;
        private int activityId;
        /**
         * Stored by reference; setting a new config replaces the whole object rather than merging
         * fields.
         */
        private ActivityConfigBean activityConfig;

        public String getActivityImg() {
            return activityImg;
        }

        public String getActivityUrl() {
            return activityUrl;
        }

        public int getActivityId() {
            return activityId;
        }

        public ActivityConfigBean getActivityConfig() {
            return activityConfig;
        }

        public void setActivityImg(String activityImg) {
            this.activityImg = activityImg;
        }

        public void setActivityUrl(String activityUrl) {
            this.activityUrl = activityUrl;
        }

        public void setActivityId(int activityId) {
            this.activityId = activityId;
        }

        public void setActivityConfig(ActivityConfigBean activityConfig) {
            this.activityConfig = activityConfig;
        }

        public static class ActivityConfigBean {

            /**
             * title and desc here are separate from share_title and share_desc; each is set on its
             * own.
             */
            private String desc;
            /**
             * start_time and end_time are ints with no check that start comes before end.
             * created_at and updated_at are strings, so code comparing these times has to handle
             * the two pairs differently.
             */
            private int start_time;
            private int end_time;
            private String img;
            private String url;
            /**
             * app_params is kept as one raw string; nothing here parses it.
             */
            private String app_params;
            private int type;
            private String pay_button;
            private String head_img;
            /**
             * pay_color and bg_color are kept as strings, with no parsing or format check here.
             */
            private String pay_color;
            /**
             * url_type is an int next to url, and no link between the two is enforced.
             */
            private int url_type;
            /**
             * uids is a single string, not a list; any splitting is left to the caller.
             */
            private String uids;
            private String share_desc;
            private String bg_color;
            private String share_title;
            /**
             * join_limit and status are stored unchecked, so zero or negative values pass through
             * unchanged.
             */
            private int join_limit;
            private int status;
            /**
             * gift_type is a String while points_type and type are ints, so comparisons need the
             * matching kind of value.
             */
            private String gift_type;
            private int points_type;
            private int id;
            /**
             * share_icon, share_title and share_desc are independent strings; any one may be null
             * while the others are set.
             */
            private String share_icon;
            private String created_at;
            private String updated_at;
            private String title;

            public String getDesc() {
                return desc;
            }

            public int getStart_time() {
                return start_time;
            }

            public int getEnd_time() {
                return end_time;
            }

            public String getImg() {
                return img;
            }

            public String getUrl() {
                return url;
            }

            public String getApp_params() {
                return app_params;
            }

            public int getType() {
                return type;
            }

            public String getPay_button() {
                return pay_button;
            }

            public String getHead_img() {
                return head_img;
            }

            public String getPay_color() {
                return pay_color;
            }

            public int getUrl_type() {
                return url_type;
            }

            public String getUids() {
                return uids;
            }

            public String getShare_desc() {
                return share_desc;
            }

            public String getBg_color() {
                return bg_color;
            }

            public String getShare_title() {
                return share_title;
            }

            public int getJoin_limit() {
                return join_limit;
            }

            public int getStatus() {
                return status;
            }

            public String getGift_type() {
                return gift_type;
            }

            public int getPoints_type() {
                return points_type;
            }

            public int getId() {
                return id;
            }

            public String getShare_icon() {
                return share_icon;
            }

            public String getCreated_at() {
                return created_at;
            }

            public String getUpdated_at() {
                return updated_at;
            }

            public String getTitle() {
                return title;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public void setStart_time(int start_time) {
                this.start_time = start_time;
            }

            public void setEnd_time(int end_time) {
                this.end_time = end_time;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public void setApp_params(String app_params) {
                this.app_params = app_params;
            }

            public void setType(int type) {
                this.type = type;
            }

            public void setPay_button(String pay_button) {
                this.pay_button = pay_button;
            }

            public void setHead_img(String head_img) {
                this.head_img = head_img;
            }

            public void setPay_color(String pay_color) {
                this.pay_color = pay_color;
            }

            public void setUrl_type(int url_type) {
                this.url_type = url_type;
            }

            public void setUids(String uids) {
                this.uids = uids;
            }

            public void setShare_desc(String share_desc) {
                this.share_desc = share_desc;
            }

            public void setBg_color(String bg_color) {
                this.bg_color = bg_color;
            }

            public void setShare_title(String share_title) {
                this.share_title = share_title;
            }

            public void setJoin_limit(int join_limit) {
                this.join_limit = join_limit;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public void setGift_type(String gift_type) {
                this.gift_type = gift_type;
            }

            public void setPoints_type(int points_type) {
                this.points_type = points_type;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setShare_icon(String share_icon) {
                this.share_icon = share_icon;
            }

            public void setCreated_at(String created_at) {
                this.created_at = created_at;
            }

            public void setUpdated_at(String updated_at) {
                this.updated_at = updated_at;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }
    }

    /**
     * Ranking data: rankType as a string, its own url separate from the activity URLs, plus a
     * MyRankBean and a TopOneBean.
     */
    public static class RankInfoBean {

        /**
         * rankType is a free string; no set of allowed values is enforced.
         */
        private String rankType;
        private String url;
        private MyRankBean myRank;
        private TopOneBean topOne;

        public String getRankType() {
            return rankType;
        }

        public String getUrl() {
            return url;
        }

        public MyRankBean getMyRank() {
            return myRank;
        }

        public TopOneBean getTopOne() {
            return topOne;
        }

        public void setRankType(String rankType) {
            this.rankType = rankType;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setMyRank(MyRankBean myRank) {
            this.myRank = myRank;
        }

        public void setTopOne(TopOneBean topOne) {
            this.topOne = topOne;
        }

        /**
         * score, ranking and diff are all stored as given. diff is never computed here from this
         * score and the top entry's score, so they can disagree if set inconsistently.
         */
        public static class MyRankBean {

            private int score;
            private int ranking;
            private int diff;

            public int getScore() {
                return score;
            }

            public int getRanking() {
                return ranking;
            }

            public int getDiff() {
                return diff;
            }

            public void setScore(int score) {
                this.score = score;
            }

            public void setRanking(int ranking) {
                this.ranking = ranking;
            }

            public void setDiff(int diff) {
                this.diff = diff;
            }
        }

        /**
         * First-place entry. It holds score and ranking independently of MyRankBean, and nothing
         * ensures its ranking is 1 or that its score is at least the other's.
         */
        public static class TopOneBean {

            /**
             * uid is an int here, whereas MyVisitorMessageBean and MyAmbassChatResultBean hold
             * uids as strings, so converting between them needs an explicit parse or format.
             */
            private int uid;
            private String avatar;
            private String nickname;
            private int score;
            private int ranking;
            /**
             * isShow is an int stored unchanged rather than a boolean.
             */
            private int isShow;
            /**
             * vipNicknameColor is an int, unlike the string pay_color and bg_color fields in
             * ActivityConfigBean.
             */
            private int vipNicknameColor;
            /**
             * Held by reference; it stays null until the setter is called.
             */
            private AvatarDecoration avatarDecoration; // 头像框

            public int getUid() {
                return uid;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getNickname() {
                return nickname;
            }

            public int getScore() {
                return score;
            }

            public int getRanking() {
                return ranking;
            }

            public int getIsShow() {
                return isShow;
            }

            public int getVipNicknameColor() {
                return vipNicknameColor;
            }

            public AvatarDecoration getAvatarDecoration() {
                return avatarDecoration;
            }

            public void setUid(int uid) {
                this.uid = uid;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public void setScore(int score) {
                this.score = score;
            }

            public void setRanking(int ranking) {
                this.ranking = ranking;
            }

            public void setIsShow(int isShow) {
                this.isShow = isShow;
            }

            public void setVipNicknameColor(int vipNicknameColor) {
                this.vipNicknameColor = vipNicknameColor;
            }

            public void setAvatarDecoration(AvatarDecoration avatarDecoration) {
                this.avatarDecoration = avatarDecoration;
            }
        }
    }
}
