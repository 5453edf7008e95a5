/*
 * Carries four integer values, one of them a ranking, and a popup description, all through plain
 * getters and setters. None of them is validated, so each holds whatever was set, or 0 when never
 * set.
 */
package com.eltaria.bean;

import java.io.Serializable;

public class GroupCityRightBean implements Serializable {
    private int adcodeTotal;
    private int diffActive;
    private int inviteAddActive;
    /**
     * Null until setPopDesc is called; callers that render it must handle null.
     */
    private String popDesc;
    private int ranking;

    public int getAdcodeTotal() {
        return adcodeTotal;
    }

    public int getDiffActive() {
        return diffActive;
    }

    public int getInviteAddActive() {
        return inviteAddActive;
    }

    public String getPopDesc() {
        return popDesc;
    }

    public int getRanking() {
        return ranking;
    }

    public void setAdcodeTotal(int adcodeTotal) {
        this.adcodeTotal = adcodeTotal;
    }

    public void setDiffActive(int diffActive) {
        this.diffActive = diffActive;
    }

    public void setInviteAddActive(int inviteAddActive) {
        this.inviteAddActive = inviteAddActive;
    }

    public void setPopDesc(String popDesc) {
        this.popDesc = popDesc;
    }

    public void setRanking(int ranking) {
        this.ranking = ranking;
    }
}
