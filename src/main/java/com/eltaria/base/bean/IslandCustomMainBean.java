/*
 * Serializable wrapper around a list of IslandCustomBean items, each with two ids, a name, an
 * image, an isUse int and an endedAt long.
 */
package com.eltaria.base.bean;

import java.io.Serializable;
import java.util.List;

public class IslandCustomMainBean implements Serializable {

    public List<IslandCustomBean> list;

    public static class IslandCustomBean implements Serializable {
        public String gid;
        public String id;
        public String name;
        public String img;
        public int isUse;
        public long endedAt;
    }
}
