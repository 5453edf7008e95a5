/*
 * Adds a village list of unspecified element type to BaseAddressEntity.
 */
package com.eltaria.mine.entity;

import java.util.List;

public class TownAddressEntity extends BaseAddressEntity {

    /**
     * Because of the wildcard type, elements can only be read back as Object.
     */
    private List<?> village;

    public List<?> getVillage() {
        return village;
    }

    public void setVillage(List<?> village) {
        this.village = village;
    }
}
