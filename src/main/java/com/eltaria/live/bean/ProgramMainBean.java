/*
 * Program list plus the coin cost to buy.
 */
package com.eltaria.live.bean;

import java.util.List;

public class ProgramMainBean {
    public long buyCostCoin;
    public List<ProgramDataBean> list;
}
