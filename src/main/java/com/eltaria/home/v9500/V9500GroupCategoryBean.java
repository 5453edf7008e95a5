/*
 * Serializable response model for the group category screen, holding lists of categories, newly
 * added groups and positioned entries as nested public-field holders.
 */
package com.eltaria.home.v9500;

import java.io.Serializable;
import java.util.List;

public class V9500GroupCategoryBean implements Serializable {

    public List<CategoryBean> category;
    public List<NewAddBean> newAdd;
    public List<PositionBean> position;

    public static class CategoryBean implements Serializable {

        public String name;
        public int id;
        public String icon;
        /**
         * A nonzero resId names a local drawable that the tab adapter shows instead of loading
         * icon.
         */
        public int resId;

    }

    public static class NewAddBean implements Serializable {

        public String name;
        public int gid;
        public String avatar;

    }

    public static class PositionBean implements Serializable {

        public int id;
        public String title;
        public String type;
        public String image;

    }


}
