package com.eltaria.gallery.veltatix.render;

import com.eltaria.gallery.veltatix.NvAsset;

import java.io.Serializable;
import java.util.Map;
import java.util.TreeMap;

/**
 * The anchor's beauty, filter, make-up and background choices in a form that can be stored
 * with Java serialization (LiveAnchorCacheUtils keeps it between live sessions); the render
 * objects of LiveRenderHelper are not stored, only the selections.
 */
public class LiveAnchorRenderBean implements Serializable {
    public int liveType;
    public String liveBgUrl;
    public NvAsset filterNvAsset;
    public NvAsset skinCareNvAsset;
    public NvAsset makeUpNvAsset;
    public NvAsset displayNvAsset;
    /**
     * Skin assets by asset id, as in LiveRenderHelper.skinNvAssetMap.
     */
    public TreeMap<String, NvAsset> skinNvAssetMap = new TreeMap<>();

    /**
     * Takes the selections of the helper; null when there is no helper.
     */
    public static LiveAnchorRenderBean convertToLocalData(LiveRenderHelper helper) {
        if (helper == null) {
            return null;
        }
        LiveAnchorRenderBean bean = new LiveAnchorRenderBean();
        bean.liveType = helper.liveType;
        bean.liveBgUrl = helper.liveBgUrl;
        bean.filterNvAsset = helper.filterNvAsset;
        bean.skinCareNvAsset = helper.skinCareNvAsset;
        bean.makeUpNvAsset = helper.makeUpNvAsset;
        bean.displayNvAsset = helper.displayNvAsset;
        if (helper.skinNvAssetMap != null) {
            bean.skinNvAssetMap.putAll(helper.skinNvAssetMap);
        }
        return bean;
    }

    /**
     * Builds a new render helper carrying the stored selections; with nothing stored the helper
     * starts with none. The skin assets go back into the map and, by beauty category (1 buffing,
     * 2 color, 3 white, 4 reddening), into the helper's per-category fields.
     */
    public static LiveRenderHelper convertFromLocalData(LiveAnchorRenderBean bean) {
        LiveRenderHelper helper = LiveRenderHelper.newInstance();
        if (bean == null) {
            return helper;
        }
        helper.liveType = bean.liveType;
        helper.liveBgUrl = bean.liveBgUrl;
        helper.filterNvAsset = bean.filterNvAsset;
        helper.skinCareNvAsset = bean.skinCareNvAsset;
        helper.makeUpNvAsset = bean.makeUpNvAsset;
        helper.displayNvAsset = bean.displayNvAsset;
        if (bean.skinNvAssetMap != null) {
            for (Map.Entry<String, NvAsset> entry : bean.skinNvAssetMap.entrySet()) {
                NvAsset asset = entry.getValue();
                if (asset == null) {
                    continue;
                }
                helper.skinNvAssetMap.put(entry.getKey(), asset);
                switch (asset.beautyCategoryType) {
                    case 1:
                        helper.skinBuffingNvAsset = asset;
                        break;
                    case 2:
                        helper.skinColorNvAsset = asset;
                        break;
                    case 3:
                        helper.skinWhiteNvAsset = asset;
                        break;
                    case 4:
                        helper.skinReddeningNvAsset = asset;
                        break;
                }
            }
        }
        return helper;
    }
}
