/*
 * Holds a level snapshot: two activity counts as ints, and the current and next level each as a
 * code and a name, all Strings. Nothing is derived; every field is stored and returned as given.
 */
package com.eltaria.bean;

public class IsLandLevelInfoBean {

    private int totalActive;
    /**
     * Stored rather than computed from totalActive, so it changes only through its own setter.
     */
    private int diffActive;
    private String level;
    private String levelName;
    private String nextLevel;
    private String nextName;

    public int getDiffActive() {
        return diffActive;
    }

    public String getLevel() {
        return level;
    }

    public String getLevelName() {
        return levelName;
    }

    public String getNextLevel() {
        return nextLevel;
    }

    public String getNextName() {
        return nextName;
    }

    public int getTotalActive() {
        return totalActive;
    }

    public void setDiffActive(int diffActive) {
        this.diffActive = diffActive;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public void setNextLevel(String nextLevel) {
        this.nextLevel = nextLevel;
    }

    public void setNextName(String nextName) {
        this.nextName = nextName;
    }

    public void setTotalActive(int totalActive) {
        this.totalActive = totalActive;
    }
}
