/*
 * Gson fills each field from the JSON key named in its @SerializedName annotation, so renaming a
 * Java field does not break the mapping as long as the annotation stays.
 */
package com.eltaria.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WealthLevelInfo implements Serializable {
    @SerializedName("level")
    public int level;
    @SerializedName("group")
    public String group;
    @SerializedName("min")
    public long min;
    @SerializedName("score")
    public long score;
    @SerializedName("max")
    public long max;
    @SerializedName("icon")
    public String icon;
    @SerializedName("minIcon")
    public String minIcon;

    @SerializedName("diffCharm")
    public int diffCharm;
    @SerializedName("antiKickNum")
    public int antiKickNum;
    @SerializedName("diffWealth")
    public int diffWealth;
    @SerializedName("medalId")
    public int medalId;
    @SerializedName("decorationId")
    public int decorationId;
    /**
     * Starts as an empty string through the implicit no-argument constructor, so it reads as empty
     * rather than null until another value is assigned.
     */
    @SerializedName("enterEffect")
    public String enterEffect = "";
    @SerializedName("bgImg")
    public String bgImg;
}
