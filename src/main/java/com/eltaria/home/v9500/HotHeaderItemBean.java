/*
 * Serializable holder for one header item: cover image address, title, type string and two integer
 * ids, all set by the constructor and publicly mutable.
 */
package com.eltaria.home.v9500;

import java.io.Serializable;

public class HotHeaderItemBean implements Serializable {
    public String coverUrl;
    public String title;
    public String type;
    public int id;
    public int gid;

    public HotHeaderItemBean(String coverUrl, String title, String type, int id, int gid) {
        this.coverUrl = coverUrl;
        this.title = title;
        this.type = type;
        this.id = id;
        this.gid = gid;
    }
}
