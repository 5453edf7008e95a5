/*
 * Caches a live anchor's setup in the per-user SpManager store under two keys, one holding a
 * LiveAnchorInfoBean and one holding arbitrary render data. Each partial saver reads the stored
 * bean, or starts a new one when it is absent or of another type, changes only its own fields and
 * writes the whole bean back. Successive calls therefore add up fields instead of wiping each
 * other out.
 */
package com.eltaria.util;

import com.eltaria.base.bean.LiveAnchorInfoBean;
import com.eltaria.base.common.sp.SpContants;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.bean.InterestingBean;

/**
 * 直播主播信息缓存
 */
public class LiveAnchorCacheUtils {
    /**
     * 获取保存的主播信息
     */
    public static LiveAnchorInfoBean getAnchorInfoData() {
        // Returns null when nothing is stored or the stored object is not a LiveAnchorInfoBean.
        Object model = SpManager.getUserInstance().getModel(SpContants.LIVE_ANCHOR_INFO_DATA);
        if (model != null && model instanceof LiveAnchorInfoBean) {
            return (LiveAnchorInfoBean) model;
        }
        return null;
    }

    /**
     * 获取保存的主播渲染数据
     */
    public static Object getAnchorRenderData() {
        return SpManager.getUserInstance().getModel(SpContants.LIVE_ANCHOR_RENDER_DATA);
    }

    /**
     * 保存主播信息
     */
    public static void saveAnchorInfoData(LiveAnchorInfoBean data) {
        // A null argument is ignored, so this method cannot clear an existing cache.
        if (data != null) {
            SpManager.getUserInstance().putModel(SpContants.LIVE_ANCHOR_INFO_DATA, data);
        }
    }

    /**
     * 保存主播渲染数据
     */
    public static void saveAnchorRenderData(Object keyValue) {
        // Follows the same null rule; the value is stored as given, and the getter returns it with
        // no type check.
        if (keyValue != null) {
            SpManager.getUserInstance().putModel(SpContants.LIVE_ANCHOR_RENDER_DATA, keyValue);
        }
    }

    /**
     * 缓存封面
     */
    public static void saveLiveCover(String cover) {
        Object model = SpManager.getUserInstance().getModel(SpContants.LIVE_ANCHOR_INFO_DATA);
        // Reads before writing, so the interest, VD, title and description saved by the other
        // methods survive this update.
        LiveAnchorInfoBean data = (model != null && model instanceof LiveAnchorInfoBean) ? (LiveAnchorInfoBean) model : new LiveAnchorInfoBean();
        data.cover = cover;
        SpManager.getUserInstance().putModel(SpContants.LIVE_ANCHOR_INFO_DATA, data);
    }

    /**
     * 缓存直播兴趣
     */
    public static void saveLiveInterest(InterestingBean interestingBean) {
        Object model = SpManager.getUserInstance().getModel(SpContants.LIVE_ANCHOR_INFO_DATA);
        LiveAnchorInfoBean data = (model != null && model instanceof LiveAnchorInfoBean) ? (LiveAnchorInfoBean) model : new LiveAnchorInfoBean();
        data.interestingBean = interestingBean;
        SpManager.getUserInstance().putModel(SpContants.LIVE_ANCHOR_INFO_DATA, data);
    }

    /**
     * 缓存选择的VD
     */
    public static void saveLiveVD(int vd) {
        Object model = SpManager.getUserInstance().getModel(SpContants.LIVE_ANCHOR_INFO_DATA);
        LiveAnchorInfoBean data = (model != null && model instanceof LiveAnchorInfoBean) ? (LiveAnchorInfoBean) model : new LiveAnchorInfoBean();
        data.selectVD = vd;
        SpManager.getUserInstance().putModel(SpContants.LIVE_ANCHOR_INFO_DATA, data);
    }


    /**
     * 缓存直播间标题和描述
     */
    public static void saveTitleDescData(String title, String desc) {
        Object model = SpManager.getUserInstance().getModel(SpContants.LIVE_ANCHOR_INFO_DATA);
        LiveAnchorInfoBean data = (model != null && model instanceof LiveAnchorInfoBean) ? (LiveAnchorInfoBean) model : new LiveAnchorInfoBean();
        data.title = title;
        data.desc = desc;
        SpManager.getUserInstance().putModel(SpContants.LIVE_ANCHOR_INFO_DATA, data);
    }
}
