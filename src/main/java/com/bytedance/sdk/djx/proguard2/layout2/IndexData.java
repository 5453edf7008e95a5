/*
 * Serializable pair of a fixed id and an optional display name.
 */
package com.bytedance.sdk.djx.proguard2.layout2;

import java.io.Serializable;

public class IndexData implements Serializable {
    private final String id;
    private String name;

    public IndexData(String id) {
        this.id = id;
    }

    /**
     * The label is stored as the name; the one-argument constructor leaves the name null, which
     * toString prints as 'null'.
     */
    public IndexData(String id, String label) {
        this(id);
        this.name = label;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "IndexData{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                '}';
    }
}
