/*
 * Holds a gift list and a uv count; each entry records a gift, a user, its coin value, a count and
 * a thanked flag kept as an int.
 */
package com.eltaria.discovery.entity;

import java.util.List;

public class DiscoverySendGiftMainEntity {
    public int uv;
    public List<DiscoverySendGiftEntity> list;

    public static class DiscoverySendGiftEntity {
        public int id;
        public long giftCoin;
        public String giftId;
        public String giftIcon;
        public DiscoveryDynamicEntity.User user;
        public int num;
        public int isThanked;
    }

}
