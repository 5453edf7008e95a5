/*
 * Bundles a popularity summary, a list of day entries with levels, and a list of purchasable cards
 * into one holder, together with the duration and num counters. The three static nested classes
 * are plain field holders with getters and setters; the outer class only references them and
 * computes nothing. Unset ints read as 0, the float as 0.0, and objects and lists as null.
 */
package com.eltaria.mine.entity;

import java.util.List;

public class PopularityHomeBean {

    private int duration;
    private int num;
    private PopularityBean popularity;
    /**
     * Each element pairs a day string with a level, in whatever order the setter received them.
     */
    private List<ListBean> list;
    private List<PopularityCardBean> popularityCard;

    public int getDuration() {
        return duration;
    }

    public List<ListBean> getList() {
        return list;
    }

    public int getNum() {
        return num;
    }

    public PopularityBean getPopularity() {
        return popularity;
    }

    public List<PopularityCardBean> getPopularityCard() {
        return popularityCard;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setPopularity(PopularityBean popularity) {
        this.popularity = popularity;
    }

    public void setPopularityCard(List<PopularityCardBean> popularityCard) {
        this.popularityCard = popularityCard;
    }

    /**
     * Per-day entry; day is a string, so any sorting or date parsing is left to callers.
     */
    public static class ListBean {

        private String day;
        private int level;

        public String getDay() {
            return day;
        }

        public int getLevel() {
            return level;
        }

        public void setDay(String day) {
            this.day = day;
        }

        public void setLevel(int level) {
            this.level = level;
        }
    }

    /**
     * Progress values: completeness is a float, while exposure_num and goal_exposure_num are ints.
     * Any ratio between the two counts has to be computed by the caller, and nothing here keeps
     * completeness consistent with them.
     */
    public static class PopularityBean {

        private float completeness;
        private int exposure_num;
        private int goal_exposure_num;
        private int stop_time;

        public float getCompleteness() {
            return completeness;
        }

        public int getExposure_num() {
            return exposure_num;
        }

        public int getGoal_exposure_num() {
            return goal_exposure_num;
        }


        public int getStop_time() {
            return stop_time;
        }

        public void setCompleteness(float completeness) {
            this.completeness = completeness;
        }

        public void setExposure_num(int exposure_num) {
            this.exposure_num = exposure_num;
        }

        public void setGoal_exposure_num(int goal_exposure_num) {
            this.goal_exposure_num = goal_exposure_num;
        }


        public void setStop_time(int stop_time) {
            this.stop_time = stop_time;
        }
    }

    /**
     * One purchasable card: display texts (button, tips, title), an exposure count, money and
     * points amounts, and an int type. Nothing here links money or points to exposure_num.
     */
    public static class PopularityCardBean {

        private String button;
        /**
         * Has the same name as PopularityBean.exposure_num but is a separate field in a separate
         * class; setting one does not change the other.
         */
        private int exposure_num;
        private int money;
        private int points;
        private String tips;
        private String title;
        private int type;

        public String getButton() {
            return button;
        }

        public int getExposure_num() {
            return exposure_num;
        }

        public int getMoney() {
            return money;
        }

        public int getPoints() {
            return points;
        }

        public String getTips() {
            return tips;
        }

        public String getTitle() {
            return title;
        }

        public int getType() {
            return type;
        }

        public void setButton(String button) {
            this.button = button;
        }

        public void setExposure_num(int exposure_num) {
            this.exposure_num = exposure_num;
        }

        public void setMoney(int money) {
            this.money = money;
        }

        public void setPoints(int points) {
            this.points = points;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
