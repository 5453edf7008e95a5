/*
 * Holds the whole task-page data: invite and rule links, experience before and after, toasts,
 * level-up messages, the level list and many task lists grouped by category. Every getter returns
 * the stored list itself and every setter stores the given list, with no copying or null checks,
 * so a missing list stays null and a caller who changes a returned list changes this entity. All
 * nested types are Serializable so the entity can be passed whole, which also needs
 * WithdrawHomeBean.TasksBean and the list implementations to be serializable.
 */
package com.eltaria.grade.bean;

import com.eltaria.gold.bean.WithdrawHomeBean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape; adding or removing
 * fields makes data serialized before the change unreadable afterwards.
 */
public class ScoreTaskEntity implements Serializable {


    private String invitedUrl; //邀請好友
    private String invitedCode; //邀請好友code
    /**
     * ruleUrl and the invite fields are plain strings, null until set.
     */
    private String ruleUrl;
    /**
     * currentLevelExp and oldLevelExp are two separate ints that nothing here relates, so any
     * difference between them must be computed by the caller.
     */
    private int currentLevelExp;
    private int oldLevelExp;
    /**
     * Entries to show as toasts; may be null when absent.
     */
    private List<ToastBean> toast;


    /**
     * Each task category is its own list of the same GradeTasksBean type, and the category is
     * known only from the field that holds it.
     */
    private List<GradeTasksBean> newTasks;
    private List<GradeTasksBean> dayTasks;
    private List<GradeTasksBean> manyDaysTasks;
    private List<GradeTasksBean> groupOwnerTasks;
    private List<GradeTasksBean> achievementTasks;
    /**
     * Unlike the other task lists, this one holds WithdrawHomeBean.TasksBean items, so code
     * written for GradeTasksBean cannot take it.
     */
    private List<WithdrawHomeBean.TasksBean> withdrawalTasks;//提现任务
    private List<GradeTasksBean> superTasks;//超级任务
    private List<GradeTasksBean> liveTasks;//直播任务
    private List<GradeTasksBean> specialTasks;//专属任务
    private List<GradeTasksBean> yearTasks;//包年任务
    private List<GradeTasksBean> advancedTasks;


    /**
     * The level list as ScoreLevelEntity objects, which are Serializable as well.
     */
    private List<ScoreLevelEntity> levelList;

    /**
     * One popup entry describing a level change, with old and new icons, level number, name and
     * text, plus coins and a ranking; type is a plain int.
     */
    public static class ToastBean implements Serializable{
        private String title;
        /**
         * Defaults to an empty string, so getUrl is non-null unless setUrl is given null; the
         * other strings in this class default to null.
         */
        private String url = "";
        private String titleIcon;
        private int type;
        private String newLevelName;
        private int newLevel;
        private String newLevelTxt;
        private int coins;
        private String newLevelIcon;
        private String oldLevelIcon;
        private int ranking;

        public int getCoins() {
            return coins;
        }

        public int getNewLevel() {
            return newLevel;
        }

        public String getNewLevelIcon() {
            return newLevelIcon;
        }

        public String getNewLevelName() {
            return newLevelName;
        }

        public String getNewLevelTxt() {
            return newLevelTxt;
        }

        public String getOldLevelIcon() {
            return oldLevelIcon;
        }

        public int getRanking() {
            return ranking;
        }

        public String getTitle() {
            return title;
        }

        public String getTitleIcon() {
            return titleIcon;
        }

        public int getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }

        public void setCoins(int coins) {
            this.coins = coins;
        }

        public void setNewLevel(int newLevel) {
            this.newLevel = newLevel;
        }

        public void setNewLevelIcon(String newLevelIcon) {
            this.newLevelIcon = newLevelIcon;
        }

        public void setNewLevelName(String newLevelName) {
            this.newLevelName = newLevelName;
        }

        public void setNewLevelTxt(String newLevelTxt) {
            this.newLevelTxt = newLevelTxt;
        }

        public void setOldLevelIcon(String oldLevelIcon) {
            this.oldLevelIcon = oldLevelIcon;
        }

        public void setRanking(int ranking) {
            this.ranking = ranking;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTitleIcon(String titleIcon) {
            this.titleIcon = titleIcon;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * One task entry, shared by every task category list. Flags such as isGet, done, isBig and ad
     * are ints rather than booleans, so callers compare them as numbers, and every int field
     * defaults to 0 when absent.
     */
    public static class GradeTasksBean implements Serializable {
        private String name;
        private String icon;
        private String giftIcon;
        private String info;
        private String link;
        private int score;
        private int coins;
        private int giftNumber;
        private int id;
        private int isGet;
        private int done;
        private int isBig;
        private int ad;
        /**
         * time and totalTime are separate ints with no unit stated in this class, and nothing here
         * checks one against the other.
         */
        private int time;
        private int taskNumber;
        private int totalDays;
        /**
         * doneDay and totalDays are stored apart; a progress value such as 3 of 7 days must be
         * derived by the caller, not here.
         */
        private int doneDay;
        /**
         * hmLiveId is kept as a string, while the task's own id is an int.
         */
        private String hmLiveId;
        private int totalTime;

        public int getAd() {
            return ad;
        }

        public int getCoins() {
            return coins;
        }

        public int getDone() {
            return done;
        }

        public int getDoneDay() {
            return doneDay;
        }

        public String getGiftIcon() {
            return giftIcon;
        }

        public int getGiftNumber() {
            return giftNumber;
        }

        public String getHmLiveId() {
            return hmLiveId;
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

        public int getIsBig() {
            return isBig;
        }

        public int getIsGet() {
            return isGet;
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

        public int getTaskNumber() {
            return taskNumber;
        }

        public int getTime() {
            return time;
        }

        public int getTotalDays() {
            return totalDays;
        }

        public int getTotalTime() {
            return totalTime;
        }

        public void setAd(int ad) {
            this.ad = ad;
        }

        public void setCoins(int coins) {
            this.coins = coins;
        }

        public void setDone(int done) {
            this.done = done;
        }

        public void setDoneDay(int doneDay) {
            this.doneDay = doneDay;
        }

        public void setGiftIcon(String giftIcon) {
            this.giftIcon = giftIcon;
        }

        public void setGiftNumber(int giftNumber) {
            this.giftNumber = giftNumber;
        }

        public void setHmLiveId(String hmLiveId) {
            this.hmLiveId = hmLiveId;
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

        public void setIsBig(int isBig) {
            this.isBig = isBig;
        }

        public void setIsGet(int isGet) {
            this.isGet = isGet;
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

        public void setTaskNumber(int taskNumber) {
            this.taskNumber = taskNumber;
        }

        public void setTime(int time) {
            this.time = time;
        }

        public void setTotalDays(int totalDays) {
            this.totalDays = totalDays;
        }

        public void setTotalTime(int totalTime) {
            this.totalTime = totalTime;
        }
    }
    /**
     * Wraps a single msg string for each entry in levelUpLists.
     */
    public static class LeveUpBean implements Serializable{
        private String msg;

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }
    }

    public List<GradeTasksBean> getAchievementTasks() {
        return achievementTasks;
    }

    public List<WithdrawHomeBean.TasksBean> getWithdrawalTasks() {
        return withdrawalTasks;
    }

    public List<GradeTasksBean> getDayTasks() {
        return dayTasks;
    }

    public List<GradeTasksBean> getGroupOwnerTasks() {
        return groupOwnerTasks;
    }

    public List<GradeTasksBean> getManyDaysTasks() {
        return manyDaysTasks;
    }

    public List<ScoreLevelEntity> getLevelList() {
        return levelList;
    }

    public List<LeveUpBean> getLevelUpLists() {
        return levelUpLists;
    }

    /**
     * Declared after its getter; in Java the order of member declarations has no effect on
     * behaviour.
     */
    private List<LeveUpBean> levelUpLists;

    public List<GradeTasksBean> getNewTasks() {
        return newTasks;
    }

    public List<ToastBean> getToast() {
        return toast;
    }

    public List<GradeTasksBean> getSuperTasks() {
        return superTasks;
    }

    public List<GradeTasksBean> getSpecialTasks() {
        return specialTasks;
    }

    public List<GradeTasksBean> getLiveTasks() {
        return liveTasks;
    }

    public List<GradeTasksBean> getYearTasks() {
        return yearTasks;
    }

    public String getInvitedCode() {
        return invitedCode;
    }

    public String getInvitedUrl() {
        return invitedUrl;
    }

    public String getRuleUrl() {
        return ruleUrl;
    }

    public int getCurrentLevelExp() {
        return currentLevelExp;
    }

    public int getOldLevelExp() {
        return oldLevelExp;
    }

    public List<GradeTasksBean> getAdvancedTasks() {
        return advancedTasks;
    }

    /**
     * Setters store the given list as is: passing null clears a category, and later changes to the
     * passed list show through this entity.
     */
    public void setAchievementTasks(List<GradeTasksBean> achievementTasks) {
        this.achievementTasks = achievementTasks;
    }

    public void setGroupOwnerTasks(List<GradeTasksBean> groupOwnerTasks) {
        this.groupOwnerTasks = groupOwnerTasks;
    }

    public void setLevelUpLists(List<LeveUpBean> levelUpLists) {
        this.levelUpLists = levelUpLists;
    }

    public void setAdvancedTasks(List<GradeTasksBean> advancedTasks) {
        this.advancedTasks = advancedTasks;
    }

    public void setCurrentLevelExp(int currentLevelExp) {
        this.currentLevelExp = currentLevelExp;
    }

    public void setDayTasks(List<GradeTasksBean> dayTasks) {
        this.dayTasks = dayTasks;
    }

    public void setInvitedCode(String invitedCode) {
        this.invitedCode = invitedCode;
    }

    public void setInvitedUrl(String invitedUrl) {
        this.invitedUrl = invitedUrl;
    }

    public void setLevelList(List<ScoreLevelEntity> levelList) {
        this.levelList = levelList;
    }

    public void setLiveTasks(List<GradeTasksBean> liveTasks) {
        this.liveTasks = liveTasks;
    }

    public void setManyDaysTasks(List<GradeTasksBean> manyDaysTasks) {
        this.manyDaysTasks = manyDaysTasks;
    }

    public void setNewTasks(List<GradeTasksBean> newTasks) {
        this.newTasks = newTasks;
    }

    public void setOldLevelExp(int oldLevelExp) {
        this.oldLevelExp = oldLevelExp;
    }

    public void setRuleUrl(String ruleUrl) {
        this.ruleUrl = ruleUrl;
    }

    public void setSpecialTasks(List<GradeTasksBean> specialTasks) {
        this.specialTasks = specialTasks;
    }

    public void setSuperTasks(List<GradeTasksBean> superTasks) {
        this.superTasks = superTasks;
    }

    public void setToast(List<ToastBean> toast) {
        this.toast = toast;
    }

    public void setWithdrawalTasks(List<WithdrawHomeBean.TasksBean> withdrawalTasks) {
        this.withdrawalTasks = withdrawalTasks;
    }

    public void setYearTasks(List<GradeTasksBean> yearTasks) {
        this.yearTasks = yearTasks;
    }
}
