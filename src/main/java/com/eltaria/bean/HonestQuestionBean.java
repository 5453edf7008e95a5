/*
 * Holds one question, its fixed set of answers and the index the user chose.
 */
package com.eltaria.bean;

import java.io.Serializable;
import java.util.List;

public class HonestQuestionBean implements Serializable {

    private String title;//题目
    private List<String> answerArr;//题目限定答案
    private String id;
    private int answerKey=-1;//用户所选的下标-1为未选

    public List<String> getAnswerArr() {
        return answerArr;
    }

    public int getAnswerKey() {
        return answerKey;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setAnswerArr(List<String> answerArr) {
        this.answerArr = answerArr;
    }

    /**
     * There is no range check here: the value must be -1 or an index into answerArr, so with three
     * answers only -1, 0, 1 or 2 are valid.
     */
    public void setAnswerKey(int answerKey) {
        this.answerKey = answerKey;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
