/*
 * Serializable key-value entry with an optional tri-state flag and a version number.
 */
package com.bytedance.sdk.djx.proguard2.layout2;

import java.io.Serializable;

public class Preference implements Serializable {

    /**
     * The constructor sets this to 0, and nothing shown changes it.
     */
    private int version;

    private String key;
    private String value;
    /**
     * Boxed Boolean, so null is a third state apart from true and false.
     */
    private Boolean flag;

    public Preference(String key) {
        this.key = key;
        this.version = 0;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public Boolean getFlag() {
        return flag;
    }

    public int getVersion() {
        return version;
    }

    public void setFlag(Boolean flag) {
        this.flag = flag;
    }

    /**
     * Copies key, value and flag from the other entry; version is left as it was.
     */
    public void copyFrom(Preference preference) {
        key = preference.key;
        value = preference.value;
        flag = preference.flag;
    }
}
