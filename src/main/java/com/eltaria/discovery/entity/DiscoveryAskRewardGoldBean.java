/*
 * One reward option, in coins, with a selected flag. The constructor sets only the amount, so a
 * new option starts unselected.
 */
package com.eltaria.discovery.entity;

/**
 * 功  能：问答悬赏金币
 * <p>
 */
public class DiscoveryAskRewardGoldBean {
    private int amount;
    private boolean isSelected;

    public DiscoveryAskRewardGoldBean(int amount) {
        this.amount = amount;
    }

    public int getAmount() {
        return amount;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
