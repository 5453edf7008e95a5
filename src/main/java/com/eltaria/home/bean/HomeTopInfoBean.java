/*
 * Aggregates several sections' data in one object, with nested classes for each section. Four
 * sections (category, choose, rank, watchVideo) are private with getters and setters and start
 * null. The rest are public fields read and written directly. The lists groupsAvatars, groups and
 * games start as empty ArrayLists, while match, chatRoom and rankingMask start null and isWeek
 * starts at 0. The nested classes only store values and contain no behaviour.
 */
package com.eltaria.home.bean;

import com.eltaria.found.entity.ParkGameBean;

import java.util.ArrayList;
import java.util.List;

public class HomeTopInfoBean {

    /**
     * Null until setCategory runs; the getter returns the stored reference, not a copy.
     */
    private List<CategoryBean> category;
    private List<ChooseBean> choose;
    private RankBean rank;
    private WatchVideoBean watchVideo;

    public List<CategoryBean> getCategory() {
        return category;
    }

    public List<ChooseBean> getChoose() {
        return choose;
    }

    public RankBean getRank() {
        return rank;
    }

    public WatchVideoBean getWatchVideo() {
        return watchVideo;
    }

    /**
     * These public lists start non-null, but direct assignment can still replace them with null,
     * since no setter guards them.
     */
    public List<GroupAvatarBean> groupsAvatars = new ArrayList<>();
    /**
     * An int, defaulting to 0 when not assigned; it is read directly as a number, not as a
     * boolean.
     */
    public int isWeek;
    public List<Groupsbean> groups = new ArrayList<>();
    /**
     * Holds ParkGameBean objects from the found entity package.
     */
    public List<ParkGameBean> games = new ArrayList<>();  //游戏池..
    /**
     * These three single objects have no initializer and stay null until assigned.
     */
    public MatchChatEntity match;
    public ChatRoombean chatRoom;
    public RankingMaskBean rankingMask;  // 排行榜活动

    public void setCategory(List<CategoryBean> category) {
        this.category = category;
    }

    public void setChoose(List<ChooseBean> choose) {
        this.choose = choose;
    }

    public void setRank(RankBean rank) {
        this.rank = rank;
    }

    public void setWatchVideo(WatchVideoBean watchVideo) {
        this.watchVideo = watchVideo;
    }

    /**
     * Four image string fields, one for each ranking kind in its name, plus an int id; unset
     * strings are null.
     */
    public static class RankingMaskBean {
        public int id;
        public String wealthImgUrl;//	富人排行榜头像蒙版
        public String charmImgUrl;
        public String groupImgUrl;
        public String anchorImgUrl;
    }

    /**
     * Three display strings (button, desc, title) plus two int counters, charm and match_num, both
     * defaulting to 0.
     */
    public static class MatchChatEntity {
        public String button;
        public String desc;
        public String title;
        public int charm;
        public int match_num;
    }

    /**
     * avatars starts as an empty list and is separate from the single avatar string; peopleNumber
     * defaults to 0.
     */
    public static class ChatRoombean {
        public int gid;
        public String avatar;
        public String name;
        public int peopleNumber;
        public List<String> avatars = new ArrayList<>();//头像
    }

    public static class Groupsbean {
        public int gid;
        public String avatar;
        public String name;
        public int interestTypeId;
        /**
         * The two interest strings default to "" rather than null, so they can be concatenated or
         * measured without a null check unless null is assigned.
         */
        public String interestType = "";
        public String interestTypeColor = "";
        public int peopleNumber;
    }

    /**
     * Eight string fields: anchorGifts and communityHot each have both an avatar and a link, while
     * group, charm, wealth and contribution have only an avatar.
     */
    public static class RankBean {

        private String groupAvatar;
        private String charmAvatar;
        private String wealthAvatar;
        private String anchorGiftsAvatar;
        private String anchorGiftsLink;
        private String contributionAvatar;
        private String communityHotAvatar;//社群热元宵
        private String communityHotLink;

        public String getAnchorGiftsAvatar() {
            return anchorGiftsAvatar;
        }

        public String getAnchorGiftsLink() {
            return anchorGiftsLink;
        }

        public String getCharmAvatar() {
            return charmAvatar;
        }

        public String getCommunityHotAvatar() {
            return communityHotAvatar;
        }

        public String getCommunityHotLink() {
            return communityHotLink;
        }

        public String getContributionAvatar() {
            return contributionAvatar;
        }

        public String getGroupAvatar() {
            return groupAvatar;
        }

        public String getWealthAvatar() {
            return wealthAvatar;
        }

        public void setAnchorGiftsAvatar(String anchorGiftsAvatar) {
            this.anchorGiftsAvatar = anchorGiftsAvatar;
        }

        public void setAnchorGiftsLink(String anchorGiftsLink) {
            this.anchorGiftsLink = anchorGiftsLink;
        }

        public void setCharmAvatar(String charmAvatar) {
            this.charmAvatar = charmAvatar;
        }

        public void setCommunityHotAvatar(String communityHotAvatar) {
            this.communityHotAvatar = communityHotAvatar;
        }

        public void setCommunityHotLink(String communityHotLink) {
            this.communityHotLink = communityHotLink;
        }

        public void setContributionAvatar(String contributionAvatar) {
            this.contributionAvatar = contributionAvatar;
        }

        public void setGroupAvatar(String groupAvatar) {
            this.groupAvatar = groupAvatar;
        }

        public void setWealthAvatar(String wealthAvatar) {
            this.wealthAvatar = wealthAvatar;
        }
    }

    /**
     * A user entry holding nickname, uid and avatar; uid is 0 if never set.
     */
    public static class ChooseBean {

        private String nickname;
        private int uid;
        private String avatar;

        public String getAvatar() {
            return avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public int getUid() {
            return uid;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }
    }

    /**
     * A category record with its own id, name and aliasName, plus one nested GroupBean that stays
     * null until setGroup runs.
     */
    public static class CategoryBean {

        private String aliasName;
        private int id;
        private String name;
        private GroupBean group;

        public String getAliasName() {
            return aliasName;
        }

        public GroupBean getGroup() {
            return group;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public void setAliasName(String aliasName) {
            this.aliasName = aliasName;
        }

        public void setGroup(GroupBean group) {
            this.group = group;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * Group data nested in a category; isJoin and ranking are ints, so the joined state is a
         * number rather than a boolean.
         */
        public static class GroupBean {

            private int uid;
            private int gid;
            private int ranking;
            private String name;
            private int isJoin;
            private String avatar;

            public String getAvatar() {
                return avatar;
            }

            public int getGid() {
                return gid;
            }

            public int getIsJoin() {
                return isJoin;
            }

            public String getName() {
                return name;
            }

            public int getRanking() {
                return ranking;
            }

            public int getUid() {
                return uid;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public void setGid(int gid) {
                this.gid = gid;
            }

            public void setIsJoin(int isJoin) {
                this.isJoin = isJoin;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setRanking(int ranking) {
                this.ranking = ranking;
            }

            public void setUid(int uid) {
                this.uid = uid;
            }
        }
    }

    /**
     * Eleven fields for the watchVideo section: four strings (link, icon, info, name) and seven
     * ints (id, sort, score, coins, time, totalTime, done).
     */
    public static class WatchVideoBean {

        private String link;
        private String icon;
        private String info;
        private int id;
        private String name;
        private int sort;
        private int score;
        private int coins;
        private int time;
        private int totalTime;
        /**
         * An int rather than a boolean; getDone returns the raw number, and callers interpret its
         * values.
         */
        private int done;

        public int getCoins() {
            return coins;
        }

        public int getDone() {
            return done;
        }

        public String getIcon() {
            return icon;
        }

        public int getId() {
            return id;
        }

        public String getInfo() {
            return info;
        }

        public String getLink() {
            return link;
        }

        public String getName() {
            return name;
        }

        public int getScore() {
            return score;
        }

        public int getSort() {
            return sort;
        }

        public int getTime() {
            return time;
        }

        public int getTotalTime() {
            return totalTime;
        }

        public void setCoins(int coins) {
            this.coins = coins;
        }

        public void setDone(int done) {
            this.done = done;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public void setTime(int time) {
            this.time = time;
        }

        public void setTotalTime(int totalTime) {
            this.totalTime = totalTime;
        }
    }
}
