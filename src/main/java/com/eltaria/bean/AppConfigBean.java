/*
 * Parses the app configuration JSON kept in common shared preferences into beans with Gson, and
 * answers display questions from it. Static helpers decide from fixed type sets whether a trumpet
 * global animation plays and whether a chat notice shows, and use the channel name to decide
 * whether list ads show. The nested config bean holds ad slot rules and the server time, and
 * isShowAds checks one slot against the user's wealth level, VIP state and registration time from
 * UserConfig.
 */
package com.eltaria.bean;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.eltaria.base.common.sp.SpContants;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.util.DateUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述：解析配置json
 */
public class AppConfigBean implements Serializable {
    public AppConfigbean appConfig;

    /**
     * A null or empty string returns null without calling Gson. Any other text goes to Gson, so
     * malformed JSON raises Gson's exception to the caller.
     */
    public static AppConfigBean formatString(String json) {
        AppConfigBean appConfigBean = null;
        if (!TextUtils.isEmpty(json)) {
            Gson gson = new Gson();
            //转成bean
            appConfigBean = gson.fromJson(json, AppConfigBean.class);
        }
        return appConfigBean;
    }

    /**
     * 获取配置数据
     */
    public static AppConfigBean getData() {
        // Parses again on every call, so each caller gets a new object, or null when the stored
        // string is empty.
        return formatString(SpManager.getCommonInstance().getString(SpContants.APP_CONFIG_DATA));
    }

    /**
     * 是否可以播放
     */
    public static boolean isPlayTrumpetGlobalAnim(int type) {
        // False only for types 6, 8, 9 and 10; every other value, including 0 and negatives,
        // plays.
        return type != 6 && type != 8 && type != 9 && type != 10;
    }

    /**
     * 是否显示聊天消息
     */
    public static boolean isShowC2CMsgNotice(int gift_type) {
        // True only for the eleven listed types; for example 6, 10, 11 or 14 give false.
        return gift_type == 1 || gift_type == 2 || gift_type == 3 || gift_type == 4 || gift_type == 5 || gift_type == 1000 || gift_type == 12 || gift_type == 7 || gift_type == 13 || gift_type == 8 || gift_type == 9;
    }


    /**
     * 对华为进行判断，是否显示广告
     *
     * @return true 显示广告
     */
    public static boolean isShowAdsForList() {
        // The channel test is a case-sensitive substring match. A channel such as "huawei_store"
        // goes on to the user check below, while an empty channel or any other name shows ads at
        // once.
        String channel = SpManager.getCommonInstance().getString("CHANNEL");
        //不是华为商店，将不做判断直接显示广告
        if (TextUtils.isEmpty(channel) || (!channel.contains("huawei") && !channel.contains("honor"))) {
            return true;
        }
        // On those channels ads show only when the per-user AD_SIGN__DOUBLE_REWARD_HUAWEI value is
        // positive; its default of 0 hides them.
        return SpManager.getUserInstance().getInt(SpContants.AD_SIGN__DOUBLE_REWARD_HUAWEI, 0) > 0;
    }


    public static class AppConfigbean implements Serializable {
        public List<AdsBean> adConfig = new ArrayList<>();
        /**
         * Multiplied by 1000 in isShowAds, together with the user's registration time, before the
         * day difference is taken.
         */
        public long serverTime;
        public List<Integer> hornView = new ArrayList<>();
        public String appHomPage;
        public int appGroupSendGiftNum;
        public int themeBlackWhite;
        public int appRegisterWay;

        /**
         * Only the first entry with a matching id decides, since every branch inside the match
         * returns. No match or a null list gives false. Ids 8 and 9 skip the wealth, VIP and
         * no-ad-days checks and show whenever their status is positive.
         */
        public boolean isShowAds(int id) {
            if (adConfig == null) {
                return false;
            }
            for (AdsBean adsBean : adConfig) {
                if (adsBean.id == id) {
                    WealthLevelInfo wealthLevelInfo = UserConfig.getInstance().getWealthLevelInfo();
                    /**
                     *财富等级显示
                     */
                    if (wealthLevelInfo != null && wealthLevelInfo.level >= adsBean.wealth_level && id != 8 && id != 9) {
                        return false;
                    }
                    /**
                     * vip显示
                     */
                    if (UserConfig.getInstance().getIsVip() && adsBean.vip_status != 0 && id != 8 && id != 9) {
                        return false;
                    }
                    // A status of zero or below turns the slot off for everyone, ids 8 and 9
                    // included.
                    if (adsBean.status <= 0) {
                        return false;
                    } else {
                        /**
                         * 是vip,且该广告位未限制会员时显示
                         */
                        if (UserConfig.getInstance().getIsVip() && adsBean.vip_status == 0 && id != 8 && id != 9) {
                            return true;
                        } else if (UserConfig.getInstance().getIsVip() && UserConfig.getInstance().getShowVipAdInvisible() == 1 && id != 8 && id != 9) {
                            return false;
                        } else {
                            // No waiting period applies when noad_days is zero or below or the
                            // registration time is not positive.
                            if (adsBean.noad_days <= 0 || UserConfig.getInstance().getUserRegisterTime() <= 0 || id == 8 || id == 9) {
                                return true;
                            } else {

                                // The absolute value makes argument order irrelevant. With
                                // noad_days 3, a difference of 3 days still hides the ad and 4
                                // shows it.
                                long nod = Math.abs(DateUtil.diffDay(serverTime * 1000, UserConfig.getInstance().getUserRegisterTime() * 1000));
                                if (nod > adsBean.noad_days) {
                                    return true;
                                }else {
                                    return false;
                                }

                            }

                        }
                    }
                }
            }
            return false;
        }

        public static class AdsBean {
            public int id;
            public int noad_days;
            public int status;
            public int vip_status;
            public int wealth_level;
        }
    }

}
