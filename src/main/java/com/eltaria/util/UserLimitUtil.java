/*
 * Decides whether a restricted user is stopped and sends them to the step that applies to them.
 */
package com.eltaria.util;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltaria.ActivityConTroller;
import com.eltaria.base.common.sp.SpContants;
import com.eltaria.base.common.sp.UserConfig;

public class UserLimitUtil {


    /**
     * Returns true and navigates only when isLimit is 1. Verified users with the fingerprint flag
     * go to AliveDetectorActivity, other verified users go to toKefu, and unverified users go to
     * IDCardActivity.
     */
    public static boolean checkLimit(Context context) {
        if (UserConfig.getInstance().getIsLimit() == 1) {
            if (UserConfig.getInstance().getUserVerified() == 1) {
                if (UserConfig.getInstance().getInt(SpContants.V9120_USER_FINGERPRINT, 0) == 1) {
                    ARouter.getInstance().build("/app/AliveDetectorActivity").withInt("request_page_type", 6).navigation(context);
                } else {
                    ActivityConTroller.toKefu(context);
                }
            } else {
                ARouter.getInstance().build("/app/IDCardActivity").withInt("request_page_type", 6).navigation(context);
            }
            return true;
        }
        return false;
    }
}
