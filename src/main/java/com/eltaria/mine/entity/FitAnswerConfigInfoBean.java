/*
 * Describes one question config with its title, owner uid, answer options, answerer avatars,
 * counts, an isRed flag and the current answer, stored through plain accessors.
 */
package com.eltaria.mine.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

public class FitAnswerConfigInfoBean {

    @SerializedName("configId")
    private int configId;
    @SerializedName("title")
    private String title;
    @SerializedName("uid")
    private int uid;
    /**
     * Values are typed Object, so when Gson fills this map, JSON numbers arrive as Double and
     * nested objects as maps; callers must cast each value.
     */
    @SerializedName("answerOption")
    private Map<String, Object> answerOption;

    private List<String> answerAvatars;

    @SerializedName("number")
    private int number;
    /**
     * Stored as an int, not a boolean; this class does not interpret its value.
     */
    @SerializedName("isRed")
    private int isRed;
    @SerializedName("matchNumber")
    private int matchNumber;

    @SerializedName("answer")
    private String answer;

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public int getConfigId() {
        return configId;
    }

    public void setConfigId(int configId) {
        this.configId = configId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public Map<String, Object> getAnswerOption() {
        return answerOption;
    }

    public void setAnswerOption(Map<String, Object> answerOption) {
        this.answerOption = answerOption;
    }

    public List<String> getAnswerAvatars() {
        return answerAvatars;
    }

    public void setAnswerAvatars(List<String> answerAvatars) {
        this.answerAvatars = answerAvatars;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public int getIsRed() {
        return isRed;
    }

    public void setIsRed(int isRed) {
        this.isRed = isRed;
    }

    public int getMatchNumber() {
        return matchNumber;
    }

    public void setMatchNumber(int matchNumber) {
        this.matchNumber = matchNumber;
    }


}
