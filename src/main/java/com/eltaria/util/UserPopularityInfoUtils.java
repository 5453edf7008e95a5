/*
 * Holds one popularity record in a static field and turns it into display decisions. Callers store
 * the record with setPopularityInfoData first; until then both display checks report nothing to
 * show. isShowFriendsPopularity also reads stored close flags from the user preferences, so its
 * answer can change without a new record.
 */
package com.eltaria.util;

import com.eltaria.base.common.sp.SpContants;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.bean.PopularityInfoBean;

public class UserPopularityInfoUtils {
    private static PopularityInfoBean popularityInfoBean;

    // 信息完善进度是否小于5
    public static boolean checkInfoProgress() {
        int step = ToolsUtils.checkInfoProgress();
        return step < 5;
    }

    public static void setPopularityInfoData(PopularityInfoBean bean) {
        popularityInfoBean = bean;
    }

    public static PopularityInfoBean getPopularityInfoData() {
        return popularityInfoBean;
    }

    /**
     * 返回 0 表示不展示，1、2、3 为不同的展示状态
     */
    public static int isShowFriendsPopularity() {
        if (null == popularityInfoBean) {
            return 0;
        }
        // Branches are checked in order and the first match wins; e.g. isPopularity 1 and
        // isStopPopularity 1, with the V7100 popular close flag set but the finish close flag at
        // 0, falls past case 2 and returns 3.
        if ((popularityInfoBean.getRealLevel() == 1 || popularityInfoBean.getRealLevel() == 2)
                && popularityInfoBean.getIsPopularity() == 0 && popularityInfoBean.getIsStopPopularity() == 0 && popularityInfoBean.getIsRecommend() == 1) {
            return 1;
        }
        if (popularityInfoBean.getIsPopularity() == 1) {
            if (popularityInfoBean.getIsRecommend() == 1) {
                if (SpManager.getUserInstance().getInt(SpContants.V7100_POPULAR_CLOSE_STATUS) == 0) {
                    return 2;
                }
            }
        }
        if (popularityInfoBean.getIsStopPopularity() == 1) {
            if (popularityInfoBean.getIsRecommend() == 1) {
                if (SpManager.getUserInstance().getInt(SpContants.V7100_FINISH_POPULAR_CLOSE_STATUS) == 0) {
                    return 3;
                }
            }
        }
        return 0;
    }

    public static boolean isShowLiftPopularity() {
        if (null == popularityInfoBean) {
            return false;
        }
        // Narrower than case 1 of isShowFriendsPopularity: only real level 1 qualifies, and
        // isStopPopularity is not checked.
        if (popularityInfoBean.getRealLevel() == 1 && popularityInfoBean.getIsRecommend() == 1 && popularityInfoBean.getIsPopularity() == 0) {
            return true;
        }
        return false;
    }
}
