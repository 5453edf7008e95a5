/*
 * Models the discovery page's square section as six independent sub-sections, each a nested static
 * class with its own item type. Every class is a mutable holder. Its getters return the stored
 * field, and its setters overwrite it with no checks or copies. Until a setter runs, object fields
 * are null and numeric fields are 0. Callers read a leaf value by chaining getters down from
 * ParkHomeBean, so any object or list along the way may be null and needs a check at each step.
 */
package com.eltaria.found.v5900.bean;

import java.util.List;

/**
 * 发现页广场部位
 */
public class ParkHomeBean {

    /**
     * The six section fields are set independently, so any subset may be present. A section whose
     * setter never ran stays null, and readers must test for null before calling into it.
     */
    private GoodsBean goods;
    private SectionBean section;
    private KtvBean ktv;
    private HealthBean health;
    private LiveBean live;
    private GameBean game;



    public GoodsBean getGoods() {
        return goods;
    }

    public SectionBean getSection() {
        return section;
    }

    public KtvBean getKtv() {
        return ktv;
    }

    public HealthBean getHealth() {
        return health;
    }

    public LiveBean getLive() {
        return live;
    }

    public GameBean getGame() {
        return game;
    }


    /**
     * Each setter keeps the exact reference passed in, and passing null clears the section. No
     * setter validates its input or updates any other section.
     */
    public void setGoods(GoodsBean goods) {
        this.goods = goods;
    }

    public void setSection(SectionBean section) {
        this.section = section;
    }

    public void setKtv(KtvBean ktv) {
        this.ktv = ktv;
    }

    public void setHealth(HealthBean health) {
        this.health = health;
    }

    public void setLive(LiveBean live) {
        this.live = live;
    }

    public void setGame(GameBean game) {
        this.game = game;
    }

    /**
     * Goods sub-section with a title, an int counter and a list of small items. Nothing ties the
     * counter to the list size, so the two can disagree.
     */
    public static class GoodsBean {

        private String title;
        /**
         * A primitive int that defaults to 0, so a bean whose setter never ran cannot be told
         * apart from one explicitly set to 0.
         */
        private int waitPayOrderNum;
        /**
         * The list reference is stored and returned as is, not copied. Changes a caller makes to
         * the list it passed in, or to the list it got back, show through this bean.
         */
        private List<ListBean> list;

        public String getTitle() {
            return title;
        }

        public int getWaitPayOrderNum() {
            return waitPayOrderNum;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setWaitPayOrderNum(int waitPayOrderNum) {
            this.waitPayOrderNum = waitPayOrderNum;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * Goods item with only an int id and two strings. It is a different type from every other
         * ListBean in this file despite the shared simple name, so references must qualify it, as
         * ParkHomeBean.GoodsBean.ListBean.
         */
        public static class ListBean {

            private int id;
            private String name;
            private String icon;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getIcon() {
                return icon;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }
        }
    }

    /**
     * Section sub-section: a title plus a list of richer entries. Its outer shape matches
     * GameBean, but the item types differ, so the two classes are not interchangeable.
     */
    public static class SectionBean {

        private String title;
        private List<ListBean> list;

        public String getTitle() {
            return title;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * Section entry whose fields use snake_case names, unlike the camelCase used by the other
         * nested classes. The accessors keep those names verbatim, as in getMini_program_key and
         * getSection_id, so renaming a field also means renaming its getter and setter.
         */
        public static class ListBean {

            private int id;
            private String title;
            private String url;
            private String mini_program_key;
            /**
             * status, section_id, sort and is_del are plain ints stored exactly as given. No range
             * or meaning is enforced here. is_del is an int rather than a boolean, so any value,
             * not just 0 or 1, can be held.
             */
            private int status;
            private int section_id;
            private int sort;
            private int is_del;
            /**
             * created_at and updated_at are longs, so values past the int range fit without
             * overflow. No unit is fixed here, and nothing checks that updated_at is not before
             * created_at.
             */
            private long created_at;
            private long updated_at;
            private String cover_url;
            /**
             * click_num and exposure_num are ints, so they top out at 2,147,483,647. Nothing
             * checks that one is not larger than the other.
             */
            private int click_num;
            private int exposure_num;
            private String introduce;
            private String env;

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getUrl() {
                return url;
            }

            public String getMini_program_key() {
                return mini_program_key;
            }

            public int getStatus() {
                return status;
            }

            public int getSection_id() {
                return section_id;
            }

            public int getSort() {
                return sort;
            }

            public int getIs_del() {
                return is_del;
            }

            public long getCreated_at() {
                return created_at;
            }

            public long getUpdated_at() {
                return updated_at;
            }

            public String getCover_url() {
                return cover_url;
            }

            public int getClick_num() {
                return click_num;
            }

            public int getExposure_num() {
                return exposure_num;
            }

            public String getIntroduce() {
                return introduce;
            }

            public String getEnv() {
                return env;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public void setMini_program_key(String mini_program_key) {
                this.mini_program_key = mini_program_key;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public void setSection_id(int section_id) {
                this.section_id = section_id;
            }

            public void setSort(int sort) {
                this.sort = sort;
            }

            public void setIs_del(int is_del) {
                this.is_del = is_del;
            }

            public void setCreated_at(long created_at) {
                this.created_at = created_at;
            }

            public void setUpdated_at(long updated_at) {
                this.updated_at = updated_at;
            }

            public void setCover_url(String cover_url) {
                this.cover_url = cover_url;
            }

            public void setClick_num(int click_num) {
                this.click_num = click_num;
            }

            public void setExposure_num(int exposure_num) {
                this.exposure_num = exposure_num;
            }

            public void setIntroduce(String introduce) {
                this.introduce = introduce;
            }

            public void setEnv(String env) {
                this.env = env;
            }
        }
    }

    /**
     * KTV sub-section holding a title, an int flag, a list of plain avatar strings and a list of
     * entries. The avatars list and the entry list are kept separately, with no size or order link
     * between them.
     */
    public static class KtvBean {

        private String title;
        /**
         * avatarsStatus is an unchecked int. Code here never reads it to decide whether avatars is
         * filled.
         */
        private int avatarsStatus;
        private List<String> avatars;
        private List<ListBean> list;

        public String getTitle() {
            return title;
        }

        public int getAvatarsStatus() {
            return avatarsStatus;
        }

        public List<String> getAvatars() {
            return avatars;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setAvatarsStatus(int avatarsStatus) {
            this.avatarsStatus = avatarsStatus;
        }

        public void setAvatars(List<String> avatars) {
            this.avatars = avatars;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * KTV entry holding two int ids, display strings, and two int fields (type and enterCheck)
         * whose values are stored without any check.
         */
        public static class ListBean {

            private int kid;
            private int uid;
            private String nickname;
            private String avatar;
            private String title;
            private int type;
            private int enterCheck;

            public int getKid() {
                return kid;
            }

            public int getUid() {
                return uid;
            }

            public String getNickname() {
                return nickname;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getTitle() {
                return title;
            }

            public int getType() {
                return type;
            }

            public int getEnterCheck() {
                return enterCheck;
            }

            public void setKid(int kid) {
                this.kid = kid;
            }

            public void setUid(int uid) {
                this.uid = uid;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setType(int type) {
                this.type = type;
            }

            public void setEnterCheck(int enterCheck) {
                this.enterCheck = enterCheck;
            }
        }
    }

    /**
     * Health sub-section mixing two nested objects with two int counters. Either nested object may
     * be null while the counters still hold values, because every field is set on its own.
     */
    public static class HealthBean {

        private String title;
        private MorningInfoBean morningInfo;
        private WalkRankBean walkRank;
        /**
         * walkNumber and drinkNumber are primitive ints, so they read as 0 when never set, never
         * as null.
         */
        private int walkNumber;
        private int drinkNumber;

        public String getTitle() {
            return title;
        }

        public MorningInfoBean getMorningInfo() {
            return morningInfo;
        }

        public WalkRankBean getWalkRank() {
            return walkRank;
        }

        public int getWalkNumber() {
            return walkNumber;
        }

        public int getDrinkNumber() {
            return drinkNumber;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setMorningInfo(MorningInfoBean morningInfo) {
            this.morningInfo = morningInfo;
        }

        public void setWalkRank(WalkRankBean walkRank) {
            this.walkRank = walkRank;
        }

        public void setWalkNumber(int walkNumber) {
            this.walkNumber = walkNumber;
        }

        public void setDrinkNumber(int drinkNumber) {
            this.drinkNumber = drinkNumber;
        }

        /**
         * Timing holder with three longs and two int status fields. No ordering among startTime,
         * endTime and nowTime is enforced, so a reader comparing them must handle any order,
         * including all three being 0 when unset.
         */
        public static class MorningInfoBean {

            private long startTime;
            private long endTime;
            private long nowTime;
            private int enrollStatus;
            private int morningStatus;

            public long getStartTime() {
                return startTime;
            }

            public long getEndTime() {
                return endTime;
            }

            public long getNowTime() {
                return nowTime;
            }

            public int getEnrollStatus() {
                return enrollStatus;
            }

            public int getMorningStatus() {
                return morningStatus;
            }

            public void setStartTime(long startTime) {
                this.startTime = startTime;
            }

            public void setEndTime(long endTime) {
                this.endTime = endTime;
            }

            public void setNowTime(long nowTime) {
                this.nowTime = nowTime;
            }

            public void setEnrollStatus(int enrollStatus) {
                this.enrollStatus = enrollStatus;
            }

            public void setMorningStatus(int morningStatus) {
                this.morningStatus = morningStatus;
            }
        }

        /**
         * Holds a single user (uid, avatar, nickname), not a list, so only one entry can be
         * carried per HealthBean.
         */
        public static class WalkRankBean {

            private int uid;
            private String avatar;
            private String nickname;

            public int getUid() {
                return uid;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getNickname() {
                return nickname;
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
        }
    }

    /**
     * Live sub-section with the same outer fields as KtvBean (title, avatarsStatus, avatars,
     * list). Its ListBean has different fields, so data cannot be moved between the two by type.
     */
    public static class LiveBean {

        private String title;
        private int avatarsStatus;
        private List<String> avatars;
        private List<ListBean> list;

        public String getTitle() {
            return title;
        }

        public int getAvatarsStatus() {
            return avatarsStatus;
        }

        public List<String> getAvatars() {
            return avatars;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setAvatarsStatus(int avatarsStatus) {
            this.avatarsStatus = avatarsStatus;
        }

        public void setAvatars(List<String> avatars) {
            this.avatars = avatars;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * Live entry holding two int ids (uid and lid), three strings and an int liveStatus, all
         * stored unchecked.
         */
        public static class ListBean {

            private int uid;
            private String nickname;
            private String cover;
            private String title;
            private int liveStatus;
            private int lid;

            public int getUid() {
                return uid;
            }

            public String getNickname() {
                return nickname;
            }

            public String getCover() {
                return cover;
            }

            public String getTitle() {
                return title;
            }

            public int getLiveStatus() {
                return liveStatus;
            }

            public int getLid() {
                return lid;
            }

            public void setUid(int uid) {
                this.uid = uid;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public void setCover(String cover) {
                this.cover = cover;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setLiveStatus(int liveStatus) {
                this.liveStatus = liveStatus;
            }

            public void setLid(int lid) {
                this.lid = lid;
            }
        }
    }

    /**
     * Game sub-section: a title and a list of game items.
     */
    public static class GameBean {

        private String title;
        private List<ListBean> list;

        public String getTitle() {
            return title;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * Game item with no numeric id, only two name strings, an icon string and an int count.
         * Any code that has to tell items apart must rely on the strings.
         */
        public static class ListBean {

            private String name;
            private String aliName;
            /**
             * A primitive int, 0 when unset, and limited to the int range.
             */
            private int playNumber;
            private String icon;

            public String getName() {
                return name;
            }

            public String getAliName() {
                return aliName;
            }

            public int getPlayNumber() {
                return playNumber;
            }

            public String getIcon() {
                return icon;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setAliName(String aliName) {
                this.aliName = aliName;
            }

            public void setPlayNumber(int playNumber) {
                this.playNumber = playNumber;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }
        }
    }
}
