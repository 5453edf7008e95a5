/*
 * Serializable end-of-live statistics; top3 arrives as a JSON string and getTop3List parses it
 * with fastjson into StopScoredEntity objects each time it is called.
 */
package com.eltaria.live.bean;

import com.alibaba.fastjson.JSON;
import com.eltaria.bean.StopScoredEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class StopLiveBean implements Serializable {

    public int endTime;
    public int startTime;
    public int giftPeopleNumber;
    public String giftPointNum;//switch
    public int viewPeopleNum;//switch
    public int viewNum;//switch
    public int bonusTotal;
    public int goodsOrderBrokerage;
    public int goodsOrderNum;
    public int commentNum;//switch
    public int popularity;//switch
    public int praiseNum;//switch
    public int groupJoinNum;//switch
    public int fandomNumber;//switch
    /**
     * Starts as an empty list, not null.
     */
    public List<String> thankMessage = new ArrayList<>();

    public String top3; //json string

    public String getTop3(){
        return top3;
    }

    /**
     * Parses top3 on every call; if top3 is null, toString throws, and that or any parse or cast
     * error is caught and printed, so the empty list created first is returned. A valid JSON array
     * gives one StopScoredEntity per element.
     */
    public ArrayList<StopScoredEntity> getTop3List() {
        ArrayList<StopScoredEntity> result = new ArrayList<>();
        try {
            result = (ArrayList<StopScoredEntity>) JSON.parseArray(top3.toString(),StopScoredEntity.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public void setTop3(String top3) {
        this.top3 = top3;
    }
}
