/*
 * Holds a total count and a list of tags, each carrying only its name. Both classes are
 * Serializable.
 */
package com.eltaria.ximalaya.entity;

import java.io.Serializable;
import java.util.List;

public class TingTagsEntity implements Serializable {

    public int total;
    public List<ListBean> list;

    public static class ListBean implements Serializable {
        public String tag_name;
    }
}
