/*
 * Holds a total count and a list of categories, each with an id, a name that
 * TingCategoryListAdapter displays, and an icon initialized to an empty string.
 */
package com.eltaria.ximalaya.entity;

import java.io.Serializable;
import java.util.List;

public class TingCategoryEntity implements Serializable {

    public int total;
    public List<ListBean> list;

    public static class ListBean implements Serializable {
        public int id;
        public String category_name;
        public String icon = "";
    }

}
