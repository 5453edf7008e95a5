/*
 * Response for one page of a live session's goods orders: brokerage and total feed the screen
 * header, and lists holds the rows. Row string fields start as empty strings.
 */
package com.eltaria.liveoperation;

import java.io.Serializable;
import java.util.List;

/**
 * app 电商 查看商品 对应的提成订单
 */
public class LiveGoodsOrderBean implements Serializable {
    public int brokerage;

    public List<Listsbean> lists;
    public int total;
    public static class Listsbean implements Serializable{
        public int brokerage;
        public int id;
        public String uid="";
        public String nickname="";
        public String avatar="";
        public String goodsName="";
        public String goodsIcon="";
        public String createdAt="";
    }
}
