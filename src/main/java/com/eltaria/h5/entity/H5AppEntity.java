/*
 * Pairs a type string with a generic params payload, and can turn the pair into a JSON string with
 * fastjson through toJson.
 */
package com.eltaria.h5.entity;

import com.alibaba.fastjson.JSON;

public class H5AppEntity<T> {

    private String type;

    private T params;

    public H5AppEntity() {
    }

    public H5AppEntity(String type, T params) {
        this.type = type;
        this.params = params;
    }

    public T getParams() {
        return params;
    }

    public String getType() {
        return type;
    }

    public void setParams(T params) {
        this.params = params;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * fastjson reads the getters, so the output has the keys type and params, and params is
     * written out through its own getters.
     */
    public String toJson() {
        return JSON.toJSONString(this);
    }

    @Override
    public String toString() {
        return "H5AppEntity{" +
                "type='" + type + '\'' +
                ", params=" + params +
                '}';
    }
}
