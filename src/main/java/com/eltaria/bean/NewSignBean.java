/*
 * Serializable result holding a continueDay count, a message, a todayDone int and a list of
 * NewSignDayBean entries.
 */
package com.eltaria.bean;

import java.io.Serializable;
import java.util.List;

public class NewSignBean implements Serializable {

    private int continueDay;
    private String msg;
    private int todayDone;
    /**
     * Java serialization of this object succeeds only if this list and each element in it are
     * serializable too.
     */
    private List<NewSignDayBean> list;

    public int getContinueDay() {
        return continueDay;
    }

    public List<NewSignDayBean> getList() {
        return list;
    }

    public String getMsg() {
        return msg;
    }

    public int getTodayDone() {
        return todayDone;
    }

    public void setContinueDay(int continueDay) {
        this.continueDay = continueDay;
    }

    public void setList(List<NewSignDayBean> list) {
        this.list = list;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setTodayDone(int todayDone) {
        this.todayDone = todayDone;
    }
}
