package com.eltaria.grayrelease;

import java.io.Serializable;

/**
 * The gray (beta) test the user is in, as the server sends it under "greyTestInfo": its id, the
 * state (greyType 1 = in the test, 2 = rolled back), the test version and where the previous
 * version can be downloaded for a rollback.
 */
public class GreyTestInfoBean implements Serializable {
    private int id;
    private int greyType;
    private int version;
    private String rollbackUrl;
    private int rollbackVersion;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getGreyType() {
        return greyType;
    }

    public void setGreyType(int greyType) {
        this.greyType = greyType;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getRollbackUrl() {
        return rollbackUrl;
    }

    public void setRollbackUrl(String rollbackUrl) {
        this.rollbackUrl = rollbackUrl;
    }

    public int getRollbackVersion() {
        return rollbackVersion;
    }

    public void setRollbackVersion(int rollbackVersion) {
        this.rollbackVersion = rollbackVersion;
    }
}
