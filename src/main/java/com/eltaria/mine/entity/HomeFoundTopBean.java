package com.eltaria.mine.entity;

import java.io.Serializable;
import java.util.List;

public class HomeFoundTopBean implements Serializable {
    private HealthBean health;
    private int waitPayOrderNum;
    private Object live;
    private Object ktv;
    private List<GoodsBean> goods;
    private Object game;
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

    public Object getLive() {
        return live;
    }

    public void setLive(Object live) {
        this.live = live;
    }

    public Object getKtv() {
        return ktv;
    }

    public void setKtv(Object ktv) {
        this.ktv = ktv;
    }

    public List<GoodsBean> getGoods() {
        return goods;
    }

    public void setGoods(List<GoodsBean> goods) {
        this.goods = goods;
    }

    public Object getGame() {
        return game;
    }

    public void setGame(Object game) {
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
}
