/*
 * Keeps a map from gift ID to a sort value and persists it in user preferences as a string such as
 * "5,3;7,1". initData has to be called to load the saved pairs; until then every lookup returns 0.
 * Each add or update rewrites the whole map into preferences.
 */
package com.eltaria.util;

import android.text.TextUtils;

import com.eltaria.base.common.sp.SpContants;
import com.eltaria.base.common.sp.SpManager;

import java.util.HashMap;
import java.util.Map;

public class GiftSortDataManage {
    private static volatile GiftSortDataManage instance;
    private Map<Integer, Integer> giftSortMap = new HashMap<>();

    /**
     * The check and the creation both run under the class lock on every call, so only one instance
     * is ever built.
     */
    public static GiftSortDataManage getInstance() {
        synchronized (GiftSortDataManage.class) {
            if (instance == null) {
                instance = new GiftSortDataManage();
            }
            return instance;
        }
    }

    // 从SharedPreferences加载数据
    private Map<Integer, Integer> loadFromCache() {
        Map<Integer, Integer> tempMap = new HashMap<>();
        String saveString = SpManager.getUserInstance().getString(SpContants.GIFT_SORT_DATA);
        // An empty saved string gives an empty map. Pairs that do not split into exactly two
        // fields are skipped, and non-numeric pairs are logged and skipped. For example,
        // "5,3;x,1;7" yields only {5=3}.
        if (!TextUtils.isEmpty(saveString)) {
            String[] pairs = saveString.split(";");
            for (String pair : pairs) {
                if (!pair.isEmpty()) {
                    String[] keyValue = pair.split(",");
                    if (keyValue.length == 2) {
                        try {
                            int id = Integer.parseInt(keyValue[0]);
                            int frequency = Integer.parseInt(keyValue[1]);
                            tempMap.put(id, frequency);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        return tempMap;
    }

    // 保存数据到SharedPreferences
    private void saveToCache() {
        StringBuilder saveString = new StringBuilder();
        for (Map.Entry<Integer, Integer> entry : giftSortMap.entrySet()) {
            saveString.append(entry.getKey()).append(",").append(entry.getValue()).append(";");
        }
        // Removes the trailing semicolon; an empty map saves an empty string.
        if (saveString.length() > 0) {
            saveString.deleteCharAt(saveString.length() - 1); // 移除最后一个分号
        }
        SpManager.getUserInstance().putString(SpContants.GIFT_SORT_DATA, saveString.toString());
    }

    // 添加或更新礼物标签排序数据
    public void addOrUpdateGiftSortData(int id, int frequency) {
        // Replaces the stored value rather than adding to it, and then persists the whole map.
        giftSortMap.put(id, frequency);
        saveToCache();
    }

    // 获取礼物标签排序数据
    public int getGiftSortValue(int id) {
        Integer value = giftSortMap.get(id);
        // An ID that has never been stored returns 0.
        return value != null ? value : 0;
    }

    // 初始化数据（从SharedPreferences加载数据）
    public void initData() {
        // Merges into the current map: loaded values overwrite matching IDs, and entries added
        // before this call that are not in the cache are kept.
        giftSortMap.putAll(loadFromCache());
    }
}
