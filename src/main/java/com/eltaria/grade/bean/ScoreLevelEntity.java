/*
 * Describes one level as public, mutable fields: names, icons, background images, colour, score
 * bounds min and max, limits, rewards and related levels, with no logic or accessors.
 */
package com.eltaria.grade.bean;

import java.io.Serializable;

public class ScoreLevelEntity implements Serializable{

    public int id;
    public String name;
    public String icon;
    public String bgImg;
    public String bgImgV3;
    public String iconV3;
    public String newBgImg;
    public String fontColor;
    public int starNum;
    public int chatLimit;
    public int maces;
    public int flowers;
    public int exposure;
    public int reward;
    public String nextName;
    public int status;
    public int group;
    public String msg;
    public String levelUpTime;
    public int min;
    public int max;
    public int charmLevel;
    public int wealthLevel;
    public int score;
    public int freeMusicNum;
    public int signExp;
    /**
     * diffScore is a long while score, min and max are ints, so it can hold values those fields
     * cannot.
     */
    public long diffScore;

}
