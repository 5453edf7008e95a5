/*
 * Serializable lucky bag detail: the bag info, whether the current user joined, and the win info
 * holding a best flag and the won gifts.
 */
package com.eltaria.live.bean;

import com.eltaria.bean.Gift;
import com.eltaria.bean.LiveDetailBean;

import java.io.Serializable;
import java.util.List;

public class LuckyBagDetailEntity implements Serializable {

    public LiveDetailBean.LuckyBagInfo lucky;
    public boolean isJoined;
    public LuckyWinInfo luckyWin;

    public static class LuckyWinInfo implements Serializable {
        public int isBest;
        public List<Gift> gifts;
    }

}
