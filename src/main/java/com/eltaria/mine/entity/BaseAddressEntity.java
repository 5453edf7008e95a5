/*
 * Shared name, code, pinyin and pre fields for the address levels; the class is abstract, so only
 * subclasses such as the city and county entities are created.
 */
package com.eltaria.mine.entity;

import com.google.gson.annotations.SerializedName;

abstract public class BaseAddressEntity {
    @SerializedName("adcode")
    private String adcode;
    @SerializedName("name")
    private String name;
    @SerializedName("pinyin")
    private String pinyin;
    @SerializedName("pre")
    private String pre;

    public String getAdcode() {
        return this.adcode;
    }

    public String getName() {
        return this.name;
    }

    public String getPinyin() {
        return this.pinyin;
    }

    public String getPre() {
        return this.pre;
    }

    public void setAdcode(String adcode) {
        this.adcode = adcode;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public void setPre(String pre) {
        this.pre = pre;
    }
}
