/*
 * Holds the result of a vote request: whether it succeeded, a seconds value and the number of
 * remaining tickets, read and written through plain getters and setters.
 */
package com.eltaria.found.adapter;

public class EntryGroupDynamicVoteBean {

    private boolean success;
    private long seconds;
    private int surplusTicketNum;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public long getSeconds() {
        return seconds;
    }

    public void setSeconds(long seconds) {
        this.seconds = seconds;
    }

    public int getSurplusTicketNum() {
        return surplusTicketNum;
    }

    public void setSurplusTicketNum(int surplusTicketNum) {
        this.surplusTicketNum = surplusTicketNum;
    }
}
