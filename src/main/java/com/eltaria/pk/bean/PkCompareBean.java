package com.eltaria.pk.bean;

import java.io.Serializable;

/**
 * One row of the PK result comparison: the row kind (1 gift wall, 2 guard gifts, 3 supreme
 * gifts, 4 today's wealth bonus), its label and the value shown beside it.
 */
public class PkCompareBean implements Serializable {
    private int type;
    private String title;
    private int value;

    public PkCompareBean(int type, String title, int value) {
        this.type = type;
        this.title = title;
        this.value = value;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public int getValue() {
        return value;
    }
}
