/*
 * Computes profile completeness from the values cached in UserConfig and SpManager. getScore
 * weights four fields. getNewScore gives a percentage over nine items. getState reports the first
 * missing field as a code from 1 to 5, or 0 when the profile is complete. hasUserInfo and
 * hasUserInfoOld either navigate to a screen for completing the profile or call the listener when
 * nothing is missing. Only those two methods need the lazily created singleton.
 */
package com.eltaria;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltaria.base.common.sp.SpContants;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.bean.UserInfoBean;

/**
 * 用户信息补充
 */
public class CommonUserInfoUtil {
    private static CommonUserInfoUtil instance;

    private CommonUserInfoUtil() {
    }

    /**
     * Lazily created singleton with a second null check inside the lock, so concurrent first calls
     * still keep a single instance.
     */
    public static CommonUserInfoUtil getInstance() {
        if (instance == null) {
            synchronized (CommonUserInfoUtil.class) {
                if (instance == null) {
                    instance = new CommonUserInfoUtil();
                }
            }
        }
        return instance;
    }

    /**
     * Passing null makes the interest and introduction items come from the local config.
     */
    public static int getNewScore() {
        return getNewScore(null);
    }

    /**
     * A nickname that is set and lacks the 岛友_ prefix earns 40 points, otherwise 20. Avatar,
     * gender and birthday add 20 each, so the range is 20 to 100. Example: a prefixed nickname
     * plus an avatar gives 20 + 20 = 40.
     */
    public static int getScore() {
        int score = 0;
        String name = UserConfig.getInstance().getString("NICKNAME");
        if (!TextUtils.isEmpty(name) && !name.startsWith("岛友_")) {
            score += 40;
        } else {
            score += 20;
        }
        String avatar = UserConfig.getInstance().getString("AVATAR");
        if (!TextUtils.isEmpty(avatar)) score += 20;
        int gender = UserConfig.getInstance().getInt("GENDER");
        // A stored gender of 0 counts as not chosen.
        if (gender != 0) score += 20;
        String birthday = UserConfig.getInstance().getString("BIRTHDAY");
        if (!TextUtils.isEmpty(birthday)) score += 20;
        return score;
    }

    /**
     * 获取用户信息的完成情况
     *
     * @return 0：完整，1：未完成，2：未完成，3：未完成，4：未完成,5:未完成
     */
    public static int getState() {
        // Checks run in a fixed order and the first gap wins. With both avatar and birthday
        // missing the result is 2, not 4.
        String name = UserConfig.getInstance().getString("NICKNAME");
        if (TextUtils.isEmpty(name) || name.startsWith("岛友_")) return 1;
        String avatar = UserConfig.getInstance().getString("AVATAR");
        if (TextUtils.isEmpty(avatar)) return 2;
        int gender = UserConfig.getInstance().getInt("GENDER");
        if (gender == 0) return 3;
        String birthday = UserConfig.getInstance().getString("BIRTHDAY");
        if (TextUtils.isEmpty(birthday)) return 4;
        String citiName = UserConfig.getInstance().getString("CITYNAME");
        String currenCitiName = UserConfig.getInstance().getString("CURRENTCITYNAME");
        // The code is 5 if either city value is empty; the two are not told apart.
        if (TextUtils.isEmpty(citiName) || TextUtils.isEmpty(currenCitiName)) return 5;
        return 0;
    }




    /**
     * Called only when the profile check passes, never when navigation happens.
     */
    public interface OnUserInfoListener {
        void isFinished();
    }



    public void hasUserInfo(Context context, OnUserInfoListener listener) {
        int state = getState();
        // These are every nonzero value getState returns, so any incomplete profile opens the
        // completion screen and the listener is not called.
        if (state == 1 || state == 2 || state == 3 || state == 4 || state == 5) {
            ARouter.getInstance().build("/app/CompleteInfoActivity").withTransition(0, 0).navigation(context);
        } else {
            if (listener != null) {
                listener.isFinished();
            }
        }
    }

    /**
     * Sends the user to the screen for the first missing field, in order, and returns. The
     * nickname check here rejects any name starting with 岛友, even without the underscore that
     * getState looks for.
     */
    public void hasUserInfoOld(Context context, OnUserInfoListener listener) {
        String name = UserConfig.getInstance().getString("NICKNAME");
        if (!TextUtils.isEmpty(name) && !name.startsWith("岛友")) {
        } else {
            ARouter.getInstance().build("/login/LoginAvatarActivity").withTransition(0, 0).navigation(context);
            return;
        }
        String avatar = UserConfig.getInstance().getString("AVATAR");
        if (TextUtils.isEmpty(avatar)) {
            // The avatar step reuses the nickname route, told apart by perfectType 1.
            ARouter.getInstance().build("/login/LoginAvatarActivity").withTransition(0, 0).withInt("perfectType", 1).navigation(context);
            return;
        }
        int gender = UserConfig.getInstance().getInt("GENDER");
        if (gender == 0) {
            ARouter.getInstance().build("/login/LoginGenderActivity").withTransition(0, 0).navigation(context);
            return;
        }
        String birthday = UserConfig.getInstance().getString("BIRTHDAY");
        if (TextUtils.isEmpty(birthday)) {
            ARouter.getInstance().build("/login/LoginAgeActivity").withTransition(0, 0).withInt("isLogin", 1).navigation(context);
            return;
        }


        // The current city is checked before the home city. Both routes pass
        // FinishNavigationCallback, so the calling Activity finishes once the target arrives or
        // the route is lost.
        String currenCityName = UserConfig.getInstance().getString("CURRENTCITYNAME");
        if (TextUtils.isEmpty(currenCityName)) {
            ARouter.getInstance().build("/login/LoginCurrentAddressActivity").withTransition(0, 0).navigation(context, new FinishNavigationCallback(context));
            return;
        }
        String citiName = UserConfig.getInstance().getString("CITYNAME");
        if (TextUtils.isEmpty(citiName)) {
            ARouter.getInstance().build("/login/LoginHomeAddressActivity").withTransition(0, 0).navigation(context, new FinishNavigationCallback(context));
            return;
        }
        if (listener != null) {
            listener.isFinished();
        }
    }

    /**
     * Counts nine filled-in items, one point each, and returns them as a rounded percentage.
     */
    public static int getNewScore(UserInfoBean userInfoBean) {
        int score = 0;
        String avatar = UserConfig.getInstance().getString("AVATAR");
        if (!TextUtils.isEmpty(avatar)) score++;

        String name = UserConfig.getInstance().getString("NICKNAME");
        if (!TextUtils.isEmpty(name) && !name.startsWith("岛友")) score++;

        int gender = UserConfig.getInstance().getInt("GENDER");
        if (gender != 0) score++;

        String birthday = UserConfig.getInstance().getString("BIRTHDAY");
        if (!TextUtils.isEmpty(birthday)) score++;

        String currenCityName = UserConfig.getInstance().getString("CURRENTCITYNAME");
        if (!TextUtils.isEmpty(currenCityName)) score++;

        String citiName = UserConfig.getInstance().getString("CITYNAME");
        if (!TextUtils.isEmpty(citiName)) score++;

        // A supplied bean takes over the interest and introduction checks, so freshly loaded data
        // counts instead of the cached values.
        if (userInfoBean != null) {
            if (userInfoBean.getInterestTags() != null && userInfoBean.getInterestTags().size() != 0) score++;
            if (!TextUtils.isEmpty(userInfoBean.getIntroduction())) score++;
        } else {
            int interestCount = UserConfig.getInstance().getInt(SpContants.INTEREST_TAGS_COUNT, 0);
            if (interestCount > 0) score++;
            String introduction = UserConfig.getInstance().getString("INTRODUCTION");
            if (!TextUtils.isEmpty(introduction)) score++;
        }
        // This item is read from SpManager rather than UserConfig, with -1 meaning not set.
        int friendIntentionType = SpManager.getUserInstance().getInt(SpContants.FRIEND_INTENTION_TYPE, -1);
        if (friendIntentionType != -1) score++;

        // Example: 6 items give 6 / 9 × 100 ≈ 66.67, which rounds to 67. All 9 give 100.
        float temp = score * 1.0F / 9 * 100;
        Log.d("getInfoScore", "score: " + score + " newscore: " + Math.round(temp));
        return Math.round(temp);
    }

}
