/*
 * Bundles two lists of GroupDressBuyItemBean, a list of prizes and a remaining card count; the
 * accessors pass values straight through.
 */
package com.eltaria.bean;

import java.io.Serializable;
import java.util.List;

public class GuaGuaInfoBean implements Serializable {
    private List<GroupDressBuyItemBean> cardList;
    private List<GroupDressBuyItemBean> configList;

    /**
     * The prize accessors sit above the prizeList declaration; field order has no effect on
     * behavior here.
     */
    public List<GuaGuaPrizeBean> getPrizeList() {
        return prizeList;
    }

    public void setPrizeList(List<GuaGuaPrizeBean> prizeList) {
        this.prizeList = prizeList;
    }

    private List<GuaGuaPrizeBean> prizeList;
    /**
     * A plain int with no lower bound check, so it holds whatever count was set, or 0 by default.
     */
    private int surplusCard;

    public List<GroupDressBuyItemBean> getCardList() {
        return cardList;
    }

    public List<GroupDressBuyItemBean> getConfigList() {
        return configList;
    }

    public int getSurplusCard() {
        return surplusCard;
    }

    public void setCardList(List<GroupDressBuyItemBean> cardList) {
        this.cardList = cardList;
    }

    public void setConfigList(List<GroupDressBuyItemBean> configList) {
        this.configList = configList;
    }

    public void setSurplusCard(int surplusCard) {
        this.surplusCard = surplusCard;
    }
}
