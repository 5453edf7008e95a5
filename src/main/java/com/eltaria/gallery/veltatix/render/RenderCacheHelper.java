/*
 * Reports, for selection lists, the position of the asset held in one shared static
 * LiveRenderHelper, and the strength value to show for a beauty or makeup asset. Each index lookup
 * compares ids against the matching helper field and falls back to 0 when the helper, the field or
 * a match is absent. The strength lookups return a stored strength or else the item's
 * defaultValue. clearCache drops the helper, after which every lookup gives these fallbacks until
 * renderHelper is assigned again.
 */
package com.eltaria.gallery.veltatix.render;

import com.eltaria.gallery.bean.SkinCareBean;
import com.eltaria.gallery.veltatix.NvAsset;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentSkipListMap;

public class RenderCacheHelper {
    /**
     * Read by every static method here; while it is null, index lookups return 0 and strength
     * lookups return the item's defaultValue.
     */
    public static LiveRenderHelper renderHelper;

    public static void clearCache() {
        renderHelper = null;
    }

    /**
     * Matches against filterNvAsset, the same field getFilterIndex reads, so both return the same
     * index for the same list; null entries are skipped and the first match wins.
     */
    public static int getEffectIndex(ArrayList<NvAsset> itemList) {
        if (renderHelper == null) return 0;
        if (renderHelper.filterNvAsset == null) return 0;
        for (int i = 0; i < itemList.size(); i++) {
            NvAsset item = itemList.get(i);
            if (item == null) continue;
            if (renderHelper.filterNvAsset.getId().equals(item.getId())) {
                return i;
            }
        }
        return 0;
    }

    public static int getDisplayIndex(ArrayList<NvAsset> itemList) {
        if (renderHelper == null) return 0;
        if (renderHelper.displayNvAsset == null) return 0;
        for (int i = 0; i < itemList.size(); i++) {
            NvAsset item = itemList.get(i);
            if (item == null) continue;
            if (renderHelper.displayNvAsset.getId().equals(item.getId())) {
                return i;
            }
        }
        return 0;
    }

    public static int getFilterIndex(ArrayList<NvAsset> itemList) {
        if (renderHelper == null) return 0;
        if (renderHelper.filterNvAsset == null) return 0;
        for (int i = 0; i < itemList.size(); i++) {
            NvAsset item = itemList.get(i);
            if (item == null) continue;
            if (renderHelper.filterNvAsset.getId().equals(item.getId())) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Compares SkinCareBean ids rather than asset ids, so list items without a bean are skipped.
     */
    public static int getSkinCareIndex(ArrayList<NvAsset> itemList) {
        if (renderHelper == null) return 0;
        if (renderHelper.skinCareNvAsset == null) return 0;
        for (int i = 0; i < itemList.size(); i++) {
            NvAsset item = itemList.get(i);
            if (item == null) continue;
            if (item.skinCareBean == null) continue;
            SkinCareBean skinCareBean = renderHelper.skinCareNvAsset.skinCareBean;
            // If the stored asset has no bean, every iteration continues and the result is 0.
            if (skinCareBean == null) continue;
            if (skinCareBean.getId().equals(item.skinCareBean.getId())) {
                return i;
            }
        }
        return 0;
    }

    public static int getSkinColorIndex(ArrayList<NvAsset> itemList) {
        if (renderHelper == null) return 0;
        if (renderHelper.skinColorNvAsset == null) return 0;
        for (int i = 0; i < itemList.size(); i++) {
            NvAsset item = itemList.get(i);
            if (item == null) continue;
            if (renderHelper.skinColorNvAsset.getId().equals(item.getId())) {
                return i;
            }
        }
        return 0;
    }

    public static int getSkinBuffingIndex(ArrayList<NvAsset> itemList) {
        if (renderHelper == null) return 0;
        if (renderHelper.skinBuffingNvAsset == null) return 0;
        for (int i = 0; i < itemList.size(); i++) {
            NvAsset item = itemList.get(i);
            if (item == null) continue;
            if (renderHelper.skinBuffingNvAsset.getId().equals(item.getId())) {
                return i;
            }
        }
        return 0;
    }

    public static int getSkinIndex(ArrayList<NvAsset> itemList) {
        if (renderHelper == null) return 0;
        ConcurrentSkipListMap<String, NvAsset> skinNvAssetMap = renderHelper.skinNvAssetMap;
        if (skinNvAssetMap == null) return 0;
        if (skinNvAssetMap.size() <= 0) return 0;
        // ConcurrentSkipListMap keeps its keys in ascending order, so the final array element is
        // the greatest key by String ordering, not the most recently added one.
        Object[] array = renderHelper.skinNvAssetMap.keySet().toArray();
        // match by the last key of the skin map
        for (int i = 0; i < itemList.size(); i++) {
            NvAsset item = itemList.get(i);
            if (item == null) continue;
            if (array[array.length - 1].equals(item.getId())) {
                return i;
            }
        }
        // When no list item has that key as its id, the asset's beautyCategoryType picks the index
        // instead: types 1 to 4 map to 0 to 3, so type 3 gives 2, and any other value gives 0.
        NvAsset item = renderHelper.skinNvAssetMap.get(array[array.length - 1]);
        if (item != null) {
            int beautyCategoryType = item.beautyCategoryType;
            if (beautyCategoryType >= 1 && beautyCategoryType <= 4) {
                return beautyCategoryType - 1;
            }
        }
        return 0;
    }

    public static int getMakeUpIndex(ArrayList<NvAsset> itemList) {
        if (renderHelper == null) return 0;
        if (renderHelper.makeUpNvAsset == null) return 0;
        for (int i = 0; i < itemList.size(); i++) {
            NvAsset item = itemList.get(i);
            if (item == null) continue;
            if (renderHelper.makeUpNvAsset.getId().equals(item.getId())) {
                return i;
            }
        }
        return 0;
    }

    public static double getSkinPro(NvAsset item) {
        if (renderHelper == null) return item.defaultValue;
        if (renderHelper.skinNvAssetMap == null) return item.defaultValue;
        if (renderHelper.skinNvAssetMap.size() <= 0) return item.defaultValue;
        // Strengths are stored per asset id; for example, if the map holds this item's id with
        // strength 0.6, the result is 0.6 rather than the default.
        NvAsset nvAsset = renderHelper.skinNvAssetMap.get(item.getId());
        if (nvAsset != null) {
            return nvAsset.strength;
        }
        return item.defaultValue;
    }

    public static double getMakeUpPro(NvAsset item) {
        if (renderHelper == null) return item.defaultValue;
        if (renderHelper.makeUpNvAsset == null) return item.defaultValue;
        if (item == null) return item.defaultValue;
        // Only the single current makeup asset carries a stored strength, so any other item
        // reports its defaultValue.
        if (renderHelper.makeUpNvAsset.getId().equals(item.getId())) {
            return renderHelper.makeUpNvAsset.strength;
        }
        return item.defaultValue;
    }
}
