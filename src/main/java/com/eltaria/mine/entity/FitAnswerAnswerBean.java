/*
 * Carries a single int match status, mapped from the Gson key matchStatus.
 */
package com.eltaria.mine.entity;

import com.google.gson.annotations.SerializedName;

public class FitAnswerAnswerBean {

    @SerializedName("matchStatus")
    private int matchStatus;

    public int getMatchStatus() {
        return matchStatus;
    }

    public void setMatchStatus(int matchStatus) {
        this.matchStatus = matchStatus;
    }
}
