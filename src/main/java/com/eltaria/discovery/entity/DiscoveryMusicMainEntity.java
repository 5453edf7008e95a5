/*
 * Holds a music list; each entry has an id, a title that starts as an empty string rather than
 * null, a cover, a coin count, a user type and a music URL.
 */
package com.eltaria.discovery.entity;

import java.io.Serializable;
import java.util.List;

public class DiscoveryMusicMainEntity implements Serializable {

    public List<ListEntity> list;

    public static class ListEntity implements Serializable {
        public int id;
        public String title = "";
        public String coverImg;
        public int coin;
        public int userType;
        public String musicUrl;

    }
}
