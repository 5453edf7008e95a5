/*
 * Holds whether a room limit applies, plus a document string, as public fields with matching
 * getters and setters. It is Serializable, so it can be written with Java serialization.
 */
package com.eltaria.ktv.bean;

import java.io.Serializable;

public class RoomLimitInfo implements Serializable {

    public boolean hasLimit;
    public String document;

    public boolean isHasLimit() {
        return hasLimit;
    }

    public void setHasLimit(boolean hasLimit) {
        this.hasLimit = hasLimit;
    }

    public String getDocument() {
        return document;
    }

    public void setDocument(String document) {
        this.document = document;
    }
}
