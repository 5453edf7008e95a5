/*
 * Pairs an integer bonus scale with the list of payment options. Each option reuses
 * GroupDressBuyItemBean, so the same item fields and picker text apply.
 */
package com.eltaria.bean;

import java.io.Serializable;
import java.util.List;

public class GroupDonateConfigBean implements Serializable {
    private int bonusScale;
    private List<GroupDressBuyItemBean> payOption;

    public int getBonusScale() {
        return bonusScale;
    }

    public List<GroupDressBuyItemBean> getPayOption() {
        return payOption;
    }

    public void setBonusScale(int bonusScale) {
        this.bonusScale = bonusScale;
    }

    public void setPayOption(List<GroupDressBuyItemBean> payOption) {
        this.payOption = payOption;
    }
}
