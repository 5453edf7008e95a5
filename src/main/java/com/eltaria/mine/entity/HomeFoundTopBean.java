package com.eltaria.mine.entity;

import java.io.Serializable;
import java.util.List;

public class HomeFoundTopBean implements Serializable {
    private HealthBean health;
    private int waitPayOrderNum;
    private LiveBean live;
    private KtvBean ktv;
    private List<GoodsBean> goods;
    private GameBean game;
    private List<SectionBean> section;

    public HealthBean getHealth() {
        return health;
    }

    public void setHealth(HealthBean health) {
        this.health = health;
    }

    public int getWaitPayOrderNum() {
        return waitPayOrderNum;
    }

    public void setWaitPayOrderNum(int waitPayOrderNum) {
        this.waitPayOrderNum = waitPayOrderNum;
    }

    public LiveBean getLive() {
        return live;
    }

    public void setLive(LiveBean live) {
        this.live = live;
    }

    public KtvBean getKtv() {
        return ktv;
    }

    public void setKtv(KtvBean ktv) {
        this.ktv = ktv;
    }

    public List<GoodsBean> getGoods() {
        return goods;
    }

    public void setGoods(List<GoodsBean> goods) {
        this.goods = goods;
    }

    public GameBean getGame() {
        return game;
    }

    public void setGame(GameBean game) {
        this.game = game;
    }

    public List<SectionBean> getSection() {
        return section;
    }

    public void setSection(List<SectionBean> section) {
        this.section = section;
    }

    public static class ListBean implements Serializable {
        private String cover;
        private List<GoodsBean> channel;
        private String title;
        private int type;
        private int id;

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public List<GoodsBean> getChannel() {
            return channel;
        }

        public void setChannel(List<GoodsBean> channel) {
            this.channel = channel;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }

    public static class SectionBean implements Serializable {
        private String cover_url;
        private String title;
        private String url;
        private String mini_program_key;
        private String env;

        public String getCover_url() {
            return cover_url;
        }

        public void setCover_url(String cover_url) {
            this.cover_url = cover_url;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getMini_program_key() {
            return mini_program_key;
        }

        public void setMini_program_key(String mini_program_key) {
            this.mini_program_key = mini_program_key;
        }

        public String getEnv() {
            return env;
        }

        public void setEnv(String env) {
            this.env = env;
        }
    }

    public static class HealthBean implements Serializable {
        private int walkNumber;
        private int points;

        public int getWalkNumber() {
            return walkNumber;
        }

        public void setWalkNumber(int walkNumber) {
            this.walkNumber = walkNumber;
        }

        public int getPoints() {
            return points;
        }

        public void setPoints(int points) {
            this.points = points;
        }
    }

    public static class GoodsBean implements Serializable {
        private String icon;

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }
    }

    public static class LiveBean implements Serializable {
        private long peopleNum;
        private List<String> users;

        public long getPeopleNum() {
            return peopleNum;
        }

        public void setPeopleNum(long peopleNum) {
            this.peopleNum = peopleNum;
        }

        public List<String> getUsers() {
            return users;
        }

        public void setUsers(List<String> users) {
            this.users = users;
        }
    }

    public static class KtvBean implements Serializable {
        private List<SongsBean> songs;
        private int peopleNum;

        public List<SongsBean> getSongs() {
            return songs;
        }

        public void setSongs(List<SongsBean> songs) {
            this.songs = songs;
        }

        public int getPeopleNum() {
            return peopleNum;
        }

        public void setPeopleNum(int peopleNum) {
            this.peopleNum = peopleNum;
        }

        public static class SongsBean implements Serializable {
            private String song_name;

            public String getSong_name() {
                return song_name;
            }

            public void setSong_name(String song_name) {
                this.song_name = song_name;
            }
        }
    }

    public static class GameBean implements Serializable {
        private String img_url;
        private String jump_url;

        public String getImg_url() {
            return img_url;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }

        public String getJump_url() {
            return jump_url;
        }

        public void setJump_url(String jump_url) {
            this.jump_url = jump_url;
        }
    }
}
