package com.eltaria.ads;

import com.eltaria.util.log.LogUtil;

/**
 * Bidding notices of the GroMore (mediation) ads: gmNotifyLoss is called when one of our ads is
 * shown (reward video play start, banner impression). The bidding report is part of the ad
 * service, which this build does not carry, so the notice is only logged.
 */
public class GMBiddingUtil {

    private static final String TAG = "GMBiddingUtil";

    public static void gmNotifyLoss(Object ad) {
        if (ad == null) {
            return;
        }
        LogUtil.d(TAG + " notify loss: " + ad.getClass().getSimpleName());
    }
}
