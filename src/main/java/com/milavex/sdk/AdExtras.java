/*
 * Reads the "art" and "bct" ad extras as whole-second-style thresholds with lower bounds and
 * fallbacks, and, when the unit carries an "art" extra, copies both into a report parameter map.
 * For the show and click stages it also adds the unit's total and index.
 */
package com.milavex.sdk;

import com.milavex.sdk.base.models.MilavexAdUnit;

import java.util.HashMap;

public class AdExtras {
    public static int getArtThreshold(MilavexAdUnit adUnit) {
        if(adUnit == null) return 120;
        try {
            int art_duration = AdParamUtils.getExtInt(adUnit.getAd().extra, "art");
            // The value is raised to at least 90, so an "art" of 60 becomes 90; any exception,
            // including a null getAd(), falls through to 120.
            art_duration = Math.max(art_duration, 90);
            return art_duration;
        } catch (Exception ex) {
            return 120;
        }
    }

    public static int getBctThreshold(MilavexAdUnit adUnit) {
        if(adUnit == null) return 10;
        try {
            int bct_duration = AdParamUtils.getExtInt(adUnit.getAd().extra, "bct");
            // Floor of 5, so 3 becomes 5 and 12 stays 12; exceptions give 10.
            bct_duration = Math.max(bct_duration, 5);
            return bct_duration;
        } catch (Exception ex) {
            return 10;
        }
    }

    public static boolean hasArtExtra(MilavexAdUnit adUnit) {
        if(adUnit == null) return false;
        return adUnit.getExtra("art") != null;
    }


    /**
     * A null map is replaced by a new one, otherwise the caller's map is filled and returned;
     * nothing is added unless getExtra("art") is non-null.
     */
    public static HashMap<String, Object> addReportParams(MilavexAdUnit adUnit, HashMap<String, Object> params, String stage) {
        if (null == params) params = new HashMap<>();
        if(hasArtExtra(adUnit)) {
            params.put("art", getArtThreshold(adUnit));
            params.put("bct", getBctThreshold(adUnit));
            if ("show".equals(stage) || "click".equals(stage)) {
                params.put("total", adUnit.total);
                params.put("index", adUnit.index);
            }
        }
        return params;
    }
}
