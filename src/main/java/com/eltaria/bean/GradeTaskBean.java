/*
 * Groups task lists by category, level lists, level up messages and several link strings into one
 * Serializable holder. Every task category list shares the TaskBean element type.
 */
package com.eltaria.bean;

import java.io.Serializable;
import java.util.List;

public class GradeTaskBean implements Serializable {

    public String invitedUrl;
    public String invitedCode;
    public String ruleUrl;
    public List<TaskBean> dayTasks;
    public List<TaskBean> newTasks;
    public List<TaskBean> manyDaysTasks;
    public List<TaskBean> specialTasks;
    public List<TaskBean> superTasks;
    /**
     * The element type is left open, so readers must cast each entry, and nothing checks what it
     * holds.
     */
    public List<?> toast;
    public List<LevelList> levelList;

    public List<LevelUpLists> levelUpLists;

    public List<TaskBean> advancedTasks;

    /**
     * Shared by all six task lists; its public fields have no checks, so done, time and totalTime
     * carry whatever values were set.
     */
    public static class TaskBean implements Serializable {
        public int score;
        public int time;
        public String info;
        public String name;
        public int done;
        public String icon;
        public int id;
        public int coins;
        public int totalTime;
    }

    public static class LevelList implements Serializable{

        public String name;
        public String icon;
        public String bgImg;
        public int min;
        public int max;
        public int score;
        public int signExp;
        public int id;
        public int reward;
        public int status;
        public int freeMusicNum;
        public String msg;
        public String nextName;
        public int canCreateGroup;
        public int canJoinGroup;
        public int exposure;
        public int flowers;
        public int chatLimit;
    }

    /**
     * Holds a single message string; it is Serializable so levelUpLists does not stop the outer
     * bean from serializing.
     */
    public static class LevelUpLists implements Serializable {

        public String msg;


    }


}
