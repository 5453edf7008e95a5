/*
 * Holds today's task summary: a completed count, a total count, a list of individual tasks, a
 * parent string and two amounts remaining for today. The counts are stored separately from
 * dayTasks, and nothing here recomputes them from the tasks' done flags. In the sample,
 * dayTaskSuccess is 3 while only one of the three listed tasks has done 1, so read each count from
 * its own field.
 */
package com.eltaria.mine.entity;

import java.util.List;

public class MineTaskBean {
    /**
     * dayTaskSuccess : 3 成功了任务
     * dayTaskTotal : 3 总任务数
     * dayTasks : [{"coins":1,"done":0,"icon":"","id":2,"info":"再次登陆APP，浏览更多精彩内容","name":"登陆","score":1,"time":1,"totalTime":1},{"coins":100,"done":0,"icon":"","id":3,"info":"平台有很多有趣的用户喔，快去看看吧","name":"主动关注用户1个","score":1,"time":0,"totalTime":1},{"coins":100,"done":1,"icon":"","id":7,"info":"你收到超多玩家的礼物了吗","name":"收取礼物","score":1,"time":1,"totalTime":1}]
     * parent :
     * todaySurplusExp : 100 剩余经验物品
     * todaySurplusPoint : 50 剩余积分物品
     */

    private int dayTaskSuccess;
    /**
     * Kept apart from dayTasks.size(); the two can differ.
     */
    private int dayTaskTotal;
    private String parent;
    /**
     * These two remaining amounts are ints kept apart from the task list; no task's coins or score
     * is subtracted from them here.
     */
    private int todaySurplusExp;
    private int todaySurplusPoint;
    /**
     * Null until set, so callers that iterate it need a null check.
     */
    private List<DayTasksBean> dayTasks;

    public int getDayTaskSuccess() {
        return dayTaskSuccess;
    }

    public void setDayTaskSuccess(int dayTaskSuccess) {
        this.dayTaskSuccess = dayTaskSuccess;
    }

    public int getDayTaskTotal() {
        return dayTaskTotal;
    }

    public void setDayTaskTotal(int dayTaskTotal) {
        this.dayTaskTotal = dayTaskTotal;
    }

    public String getParent() {
        return parent;
    }

    public void setParent(String parent) {
        this.parent = parent;
    }

    public int getTodaySurplusExp() {
        return todaySurplusExp;
    }

    public void setTodaySurplusExp(int todaySurplusExp) {
        this.todaySurplusExp = todaySurplusExp;
    }

    public int getTodaySurplusPoint() {
        return todaySurplusPoint;
    }

    public void setTodaySurplusPoint(int todaySurplusPoint) {
        this.todaySurplusPoint = todaySurplusPoint;
    }

    public List<DayTasksBean> getDayTasks() {
        return dayTasks;
    }

    public void setDayTasks(List<DayTasksBean> dayTasks) {
        this.dayTasks = dayTasks;
    }

    /**
     * One task row. time and totalTime are stored independently, and done is not derived from
     * them: the sample login task has time 1, totalTime 1 and done 0.
     */
    public static class DayTasksBean {
        /**
         * coins : 1
         * done : 0
         * icon :
         * id : 2
         * info : 再次登陆APP，浏览更多精彩内容
         * name : 登陆
         * score : 1
         * time : 1
         * totalTime : 1
         */

        private int coins;
        /**
         * Raw int flag. The sample values are 0 and 1, and nothing here checks the range.
         */
        private int done;
        private String icon;
        private int id;
        private String info;
        private String name;
        private int score;
        /**
         * Any ratio of time to totalTime computed from these ints must widen first, since 1 / 2 is
         * 0 in int arithmetic.
         */
        private int time;
        private int totalTime;

        public int getCoins() {
            return coins;
        }

        public void setCoins(int coins) {
            this.coins = coins;
        }

        public int getDone() {
            return done;
        }

        public void setDone(int done) {
            this.done = done;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getInfo() {
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public int getTime() {
            return time;
        }

        public void setTime(int time) {
            this.time = time;
        }

        public int getTotalTime() {
            return totalTime;
        }

        public void setTotalTime(int totalTime) {
            this.totalTime = totalTime;
        }
    }
}
