/*
 * Adds a list of city entries to what BaseAddressEntity holds.
 */
package com.eltaria.mine.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProvinceAddressEntity extends BaseAddressEntity{

    /**
     * Gson reads the JSON key "citys" into this field.
     */
    @SerializedName("citys")
    private List<CityAddressEntity> citys;

    public List<CityAddressEntity> getCitys() {
        return citys;
    }

    public void setCitys(List<CityAddressEntity> citys) {
        this.citys = citys;
    }
}
