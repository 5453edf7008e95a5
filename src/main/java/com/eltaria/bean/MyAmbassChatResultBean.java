/*
 * Serializable wrapper for one list of strings held in uidArray; the setter keeps the caller's
 * list reference without copying it.
 */
package com.eltaria.bean;

import java.io.Serializable;
import java.util.List;

public class MyAmbassChatResultBean implements Serializable {

    private List<String> uidArray;

    public List<String> getUidArray() {
        return uidArray;
    }

    public void setUidArray(List<String> uidArray) {
        this.uidArray = uidArray;
    }

}
