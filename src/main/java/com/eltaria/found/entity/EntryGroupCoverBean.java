package com.eltaria.found.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The group cover contest page: the entries (list), the group, the contest (activity, whose
 * timeStatus runs 1-2 collecting, 4 voting, 5 ended), and the current user's entry, score, rank
 * and votes; seconds is the time until the user's votes refill.
 */
public class EntryGroupCoverBean implements Serializable {
    private List<ListBean> list;
    private GroupBean group;
    private ActivityBean activity;
    private MyInfoBean myInfo;
    private int myScore;
    private int myRank;
    private int ticketSum;
    private int myTicketNum;
    private int userNum;
    private long seconds;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public GroupBean getGroup() {
        return group;
    }

    public void setGroup(GroupBean group) {
        this.group = group;
    }

    public ActivityBean getActivity() {
        return activity;
    }

    public void setActivity(ActivityBean activity) {
        this.activity = activity;
    }

    public MyInfoBean getMyInfo() {
        return myInfo;
    }

    public void setMyInfo(MyInfoBean myInfo) {
        this.myInfo = myInfo;
    }

    public int getMyScore() {
        return myScore;
    }

    public void setMyScore(int myScore) {
        this.myScore = myScore;
    }

    public int getMyRank() {
        return myRank;
    }

    public void setMyRank(int myRank) {
        this.myRank = myRank;
    }

    public int getTicketSum() {
        return ticketSum;
    }

    public void setTicketSum(int ticketSum) {
        this.ticketSum = ticketSum;
    }

    public int getMyTicketNum() {
        return myTicketNum;
    }

    public void setMyTicketNum(int myTicketNum) {
        this.myTicketNum = myTicketNum;
    }

    public int getUserNum() {
        return userNum;
    }

    public void setUserNum(int userNum) {
        this.userNum = userNum;
    }

    public long getSeconds() {
        return seconds;
    }

    public void setSeconds(long seconds) {
        this.seconds = seconds;
    }

    public static class ListBean implements Serializable {
        private String coverUrl;
        private String title;
        private String userAvatar;
        private String nickname;
        private int score;
        private boolean vote;
        private int id;
        private int wid;

        public String getCoverUrl() {
            return coverUrl;
        }

        public void setCoverUrl(String coverUrl) {
            this.coverUrl = coverUrl;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUserAvatar() {
            return userAvatar;
        }

        public void setUserAvatar(String userAvatar) {
            this.userAvatar = userAvatar;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public boolean isVote() {
            return vote;
        }

        public void setVote(boolean vote) {
            this.vote = vote;
        }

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
    }

    public static class GroupBean implements Serializable {
        private String avatar;
        private String name;
        private List<GroupCoverBean.TagBean> tag;
        private String level;
        private String interestType;
        private int authType;
        private String recommendIntroduction;
        private int joinStatus;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<GroupCoverBean.TagBean> getTag() {
            return tag;
        }

        public void setTag(List<GroupCoverBean.TagBean> tag) {
            this.tag = tag;
        }

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public String getInterestType() {
            return interestType;
        }

        public void setInterestType(String interestType) {
            this.interestType = interestType;
        }

        public int getAuthType() {
            return authType;
        }

        public void setAuthType(int authType) {
            this.authType = authType;
        }

        public String getRecommendIntroduction() {
            return recommendIntroduction;
        }

        public void setRecommendIntroduction(String recommendIntroduction) {
            this.recommendIntroduction = recommendIntroduction;
        }

        public int getJoinStatus() {
            return joinStatus;
        }

        public void setJoinStatus(int joinStatus) {
            this.joinStatus = joinStatus;
        }
    }

    public static class ActivityBean implements Serializable {
        private int timeStatus;
        private String title;
        private int collectNum;
        private long collectStartTime;
        private long voteEndTime;
        private int topicId;
        private String topicTitle;

        public int getTimeStatus() {
            return timeStatus;
        }

        public void setTimeStatus(int timeStatus) {
            this.timeStatus = timeStatus;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getCollectNum() {
            return collectNum;
        }

        public void setCollectNum(int collectNum) {
            this.collectNum = collectNum;
        }

        public long getCollectStartTime() {
            return collectStartTime;
        }

        public void setCollectStartTime(long collectStartTime) {
            this.collectStartTime = collectStartTime;
        }

        public long getVoteEndTime() {
            return voteEndTime;
        }

        public void setVoteEndTime(long voteEndTime) {
            this.voteEndTime = voteEndTime;
        }

        public int getTopicId() {
            return topicId;
        }

        public void setTopicId(int topicId) {
            this.topicId = topicId;
        }

        public String getTopicTitle() {
            return topicTitle;
        }

        public void setTopicTitle(String topicTitle) {
            this.topicTitle = topicTitle;
        }
    }

    public static class MyInfoBean implements Serializable {
        private String avatar;
        private String nickname;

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
}
