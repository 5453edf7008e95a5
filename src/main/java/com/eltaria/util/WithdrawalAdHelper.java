package com.eltaria.util;

import android.content.Context;
import android.util.Pair;

import com.eltaria.ads.MGAdsCallBack;
import com.eltaria.ads.MGAdsManager;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.SpContants;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.common.sp.UserConfig;

/**
 * Plays the rewarded video of the "watch ads for cash" withdrawal task. A rewarded close counts
 * one more watch in SpContants.AD_FREQUENCY, which the task page reads for its limits.
 */
public class WithdrawalAdHelper {
    private static final WithdrawalAdHelper INSTANCE = new WithdrawalAdHelper();

    private WithdrawalAdHelper() {
    }

    public static WithdrawalAdHelper getInstance() {
        return INSTANCE;
    }

    /** watchFrequency is how many ads were watched today before this one. */
    public void loadMGoAd(final Context context, final int watchFrequency) {
        MGAdsManager.with(context)
                .setAdsType(1)
                .setAdsCodeId("YOUR_CASH_REWARD_AD_CODE_ID")
                .setPageFrom(MGAdsManager.PAGE_TASK_CASH_REWARD)
                .setUserId(UserConfig.getInstance().getUid())
                .setAdsCallBack(new MGAdsCallBack() {
                    @Override
                    public void onAdShow(Object object) {
                        if (ToolsUtils.isDouYinChannel()) {
                            MobAgentUtils.addAgent(context, "xqd_show_ad_mango", new Pair<>("type", "看广告得现金-激励广告"));
                        }
                    }

                    @Override
                    public void onClose(Object rewarded) {
                        if (rewarded instanceof Boolean && (Boolean) rewarded) {
                            SpManager.getUserInstance().putInt(SpContants.AD_FREQUENCY, watchFrequency + 1);
                        }
                    }
                })
                .loadVideoAd(context);
    }
}
