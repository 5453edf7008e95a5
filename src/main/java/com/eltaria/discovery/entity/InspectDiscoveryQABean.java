/*
 * Holds whether asking is allowed and a list of integer coin values; canAsk is a boxed Boolean, so
 * it is null when never set.
 */
package com.eltaria.discovery.entity;

import java.util.List;

public class InspectDiscoveryQABean {

    private Boolean canAsk;
    private List<Integer> coin;

    public Boolean getCanAsk() {
        return canAsk;
    }

    public List<Integer> getCoin() {
        return coin;
    }

    public void setCanAsk(Boolean canAsk) {
        this.canAsk = canAsk;
    }

    public void setCoin(List<Integer> coin) {
        this.coin = coin;
    }
}
