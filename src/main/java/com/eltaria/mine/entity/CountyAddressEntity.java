/*
 * Extends the shared address fields with a town list, the level below the city entity's county
 * list.
 */
package com.eltaria.mine.entity;

import java.util.List;

public class CountyAddressEntity extends BaseAddressEntity {
    private List<TownAddressEntity> town;

    public List<TownAddressEntity> getTown() {
        return this.town;
    }

    public void setTown(List<TownAddressEntity> town) {
        this.town = town;
    }
}
