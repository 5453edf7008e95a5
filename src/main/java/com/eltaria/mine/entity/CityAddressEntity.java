/*
 * Adds a county list to the shared address fields, forming one level of a city, county and town
 * tree.
 */
package com.eltaria.mine.entity;

import java.util.List;

public class CityAddressEntity extends BaseAddressEntity {
    private List<CountyAddressEntity> county;

    public List<CountyAddressEntity> getCounty() {
        return this.county;
    }

    public void setCounty(List<CountyAddressEntity> county) {
        this.county = county;
    }
}
