/*
 * Holds an app exit message as a type string plus an AppExitStructBean payload, both behind plain
 * accessors, and can be sent in Java-serialized form.
 */
package com.eltaria.bean;

import java.io.Serializable;

public class AppExitBean implements Serializable {

    private String type;
    private AppExitStructBean struct;

    public AppExitStructBean getStruct() {
        return struct;
    }

    public String getType() {
        return type;
    }

    public void setStruct(AppExitStructBean struct) {
        this.struct = struct;
    }

    public void setType(String type) {
        this.type = type;
    }
}
