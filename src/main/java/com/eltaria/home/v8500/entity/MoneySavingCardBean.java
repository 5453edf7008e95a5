/*
 * Getter and setter model for a money-saving card offer. It holds a card amount, a money amount, a
 * nested pay configuration with description, id and amount, and a list of Gift entries.
 */
package com.eltaria.home.v8500.entity;

import com.eltaria.bean.Gift;

import java.util.ArrayList;
import java.util.List;

public class MoneySavingCardBean {


    private int cardMoney;
    private int money;
    private PayConfigBean payConfig;
    /**
     * Starts as an empty list, so getList returns non-null by default, but setList can replace it
     * with null.
     */
    private List<Gift> list = new ArrayList<>();

    public int getCardMoney() {
        return cardMoney;
    }

    public List<Gift> getList() {
        return list;
    }

    public int getMoney() {
        return money;
    }

    public PayConfigBean getPayConfig() {
        return payConfig;
    }

    public void setCardMoney(int cardMoney) {
        this.cardMoney = cardMoney;
    }

    public void setList(List<Gift> list) {
        this.list = list;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public void setPayConfig(PayConfigBean payConfig) {
        this.payConfig = payConfig;
    }

    /**
     * Pay option attached to the card; its money field is separate from the outer amounts.
     */
    public static class PayConfigBean {

        private String desc;
        private int id;
        private int money;

        public String getDesc() {
            return desc;
        }

        public int getId() {
            return id;
        }

        public int getMoney() {
            return money;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setMoney(int money) {
            this.money = money;
        }
    }
}
