/*
 * Caches special-number effect beans keyed by their number, in a concurrent map held by a lazily
 * created singleton that uses double-checked locking.
 */
package com.eltaria.util;

import com.eltaria.bean.SpecialNumEffectBean;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 特殊数字缓存帮助类
 */

public class GiftSpecialCacheUtils {
    private static volatile GiftSpecialCacheUtils instance;
    private Map<Integer, SpecialNumEffectBean> cache = new ConcurrentHashMap<>();

    private GiftSpecialCacheUtils() {
    }

    public static GiftSpecialCacheUtils getInstance() {
        if (instance == null) {
            synchronized (GiftSpecialCacheUtils.class) {
                if (instance == null) {
                    instance = new GiftSpecialCacheUtils();
                }
            }
        }
        return instance;
    }

    public SpecialNumEffectBean getCache(int number) {
        return cache.get(number);
    }

    public void putCache(List<SpecialNumEffectBean> list) {
        // The list replaces the whole cache; if two beans share a number, the later one wins, and
        // getCache returns null for numbers that are not present.
        cache.clear();
        for (SpecialNumEffectBean bean : list) {
            cache.put(bean.number, bean);
        }
    }
}
