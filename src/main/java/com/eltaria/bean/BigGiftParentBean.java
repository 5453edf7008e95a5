/*
 * Groups a lucky bag's id and name, its opening price as an int and its list of BigGiftChildBean
 * entries, all exposed through plain accessors.
 */
package com.eltaria.bean;

import java.io.Serializable;
import java.util.List;

public class BigGiftParentBean implements Serializable {


    private String id; //福袋Id
    private List<BigGiftChildBean> giftList; //福袋信息;
    private int moneys; //福袋开启价格
    private String name; //福袋名称

    /**
     * Returns the stored list itself, or null when none was set.
     */
    public List<BigGiftChildBean> getGiftList() {
        return giftList;
    }

    public String getId() {
        return id;
    }

    public int getMoneys() {
        return moneys;
    }

    public String getName() {
        return name;
    }

    public void setGiftList(List<BigGiftChildBean> giftList) {
        this.giftList = giftList;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMoneys(int moneys) {
        this.moneys = moneys;
    }

    public void setName(String name) {
        this.name = name;
    }
}
