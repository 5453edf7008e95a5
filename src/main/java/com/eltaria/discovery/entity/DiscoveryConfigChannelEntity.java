/*
 * Channel config with a title and a list of entries. Each entry has album id, status and text, a
 * cover, a URL and an author. The list starts empty.
 */
package com.eltaria.discovery.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DiscoveryConfigChannelEntity implements Serializable {

    public String title;
    public List<ListEntity> list = new ArrayList<>();

    public static class ListEntity implements Serializable {

        public int id;
        public int albumId;
        public int albumStatus;
        public String uid;
        public String albumTitle;
        public String statusText;
        public String coverImg;
        public String url;
        public AuthorEntity author;

        /**
         * Here uid is an int, while the enclosing entry keeps its own uid as a String.
         */
        public static class AuthorEntity implements Serializable {
            public int uid;
            public String avatar;
            public String nickname;
        }
    }
}
