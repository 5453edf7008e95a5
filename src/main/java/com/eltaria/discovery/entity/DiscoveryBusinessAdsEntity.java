/*
 * Holds a list of business ads, each with an id, a jump type, a cover URL and a jump URL. The
 * strings default to "" and the list to empty.
 */
package com.eltaria.discovery.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DiscoveryBusinessAdsEntity implements Serializable {
    public List<Listbean> list = new ArrayList<>();

    public static class Listbean implements Serializable {
        public int bid;
        public int jumpType;
        public String coverUrl = "";
        public String jumpUrl = "";
    }
}
