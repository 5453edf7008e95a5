/*
 * Holds the fields of one ad event report and turns them into JSON for the event pipeline of
 * PointEntityBase. Setters and public fields fill the record. toJsonString then takes the JSON
 * that the base class produces, parses it back into a JSONObject and adds each ad field unless the
 * caller's customMappingParam already has a non-null value for that key. appId() and
 * getDeviceContext() fall back to SDK-wide singletons. isAcTypeBlock() checks the feature toggle
 * and the configured blacklist to decide whether the event is suppressed.
 */
package com.milavex.sdk.base.models.point;

import android.text.TextUtils;

import com.milavex.sdk.MilaVexSdk;
import com.milavex.sdk.FeatureToggle;
import com.milavex.sdk.SdkConfigManager;
import com.milavex.sdk.share.common.mta.PointEntityBase;
import com.milavex.sdk.DeviceContext;
import com.milavex.sdk.AdInfoManager;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.json.JSONTokener;

public class PointAd extends PointEntityBase {
    private String ad_id;
    private String adm_id;
    public String appId;
    /**
     * Kept as the raw string; getBid_floor parses it into an int, and toJsonString sends that int
     * rather than this string.
     */
    private String bid_floor;
    private String bid_id;
    public int cc_m;
    private String code_id;
    private String custom_info;
    private String final_url;
    private String imp_id;
    /**
     * Zero means unset, because toJsonString writes loadTs only when it is above zero.
     */
    private long loadTs = 0;
    private String log_id;
    /**
     * Sent as the raw string by toJsonString, while getPrice returns its int form.
     */
    private String price;


    /**
     * These three ints and userClickType are written as m_t, inter_t, click_t and uclick_t;
     * userClickType starts empty, so uclick_t is left out until something sets it.
     */
    public int materialType = 0;
    public int interactiveType = 0;
    public int clickType = 0;
    public String userClickType = "";

    @Override
    public String appId() {
        // A null or empty per-record app id falls back to the app id of the MilaVexSdk singleton.
        return TextUtils.isEmpty(appId) ? MilaVexSdk.getInstance().getAppId() : appId;
    }


    public String getAd_id() {
        return ad_id;
    }

    public String getAdm_id() {
        return adm_id;
    }

    public int getBid_floor() {

        // Returns 0 when bid_floor is null or not a whole number; for example "15" gives 15, but
        // "12.5" gives 0 because parseInt rejects the decimal point.
        int price = 0;
        try {
            price = Integer.parseInt(this.bid_floor);
        } catch (Exception e) {
        }
        return price;
    }

    public String getBid_id() {
        return bid_id;
    }

    public int getCc_m() {
        return cc_m;
    }

    public String getCode_id() {
        return code_id;
    }

    public String getCustom_info() {
        return custom_info;
    }

    @Override
    public DeviceContext getDeviceContext() {
        return AdInfoManager.getInstance().getProvider();
    }


    public String getFinal_url() {
        return final_url;
    }

    public String getImp_id() {
        return imp_id;
    }

    public long getLoadTs() {
        return loadTs;
    }

    public String getLog_id() {
        return log_id;
    }

    public int getPrice() {
        // Same rule as getBid_floor: a null or non-integer price string yields 0.
        int price = 0;
        try {
            price = Integer.parseInt(this.price);
        } catch (Exception e) {
        }
        return price;

    }

    public int getclick_t() {
        return clickType;
    }

    public int getinter_t() {
        return interactiveType;
    }

    public int getm_t() {
        return materialType;
    }

    public String getuclick_t() {
        return userClickType;
    }

    @Override
    public boolean isAcTypeBlock() {
        // Without the feature toggle every ad event counts as blocked, whatever the blacklist
        // holds.
        if (!FeatureToggle.isAvailable()) {
            return true;
        }
        List<Integer> integers = SdkConfigManager.getInstance().getDcLogBlacklist();
        // Blacklist entries are ints while ac_type is a string, so each entry is turned into its
        // decimal text before comparing; a list holding 103 blocks ac_type "103".
        for (Integer integer : integers) {
            if (getAc_type().equals(String.valueOf(integer))) {
                return true;
            }
        }
        return false;
    }

    public void setAd_id(String ad_id) {
        this.ad_id = ad_id;
    }

    public void setAdm_id(String adm_id) {
        this.adm_id = adm_id;
    }

    public void setBid_floor(String bid_floor) {
        this.bid_floor = bid_floor;
    }

    public void setBid_id(String bid_id) {
        this.bid_id = bid_id;
    }

    public void setCode_id(String code_id) {
        this.code_id = code_id;
    }

    public void setCustom_info(String custom_info) {
        this.custom_info = custom_info;
    }

    public void setFinal_url(String final_url) {
        this.final_url = final_url;
    }

    public void setImp_id(String imp_id) {
        this.imp_id = imp_id;
    }

    public void setLoadTs(long loadTs) {
        this.loadTs = loadTs;
    }

    public void setLog_id(String log_id) {
        this.log_id = log_id;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    @Override
    public String toJsonString(Map<String, Object> customMappingParam) {
        // Only when isMapException reports true is the base JSON rebuilt with ad fields; otherwise
        // the base output is returned unchanged.
        if (isMapException(customMappingParam)) {
            String json = super.toJsonString(customMappingParam);
            JSONTokener tokener = new JSONTokener(json);
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(tokener);

                // Each block adds a field only if the caller mapped no non-null value for that
                // key, so a caller's value takes precedence over the record's own. In org.json,
                // putting a null value removes the key, so a null field here drops any same-named
                // key from the base JSON.
                if (customMappingParam.get("ad_type") == null) {
                    jsonObject.put("ad_type", getAd_type());
                }
                if (customMappingParam.get("load_id") == null) {
                    jsonObject.put("load_id", getLoad_id());
                }
                if (customMappingParam.get("advid") == null) {
                    jsonObject.put("advid", getadvid());
                }
                if (customMappingParam.get("code_id") == null) {
                    jsonObject.put("code_id", getCode_id());
                }
                if (customMappingParam.get("imp_id") == null) {
                    jsonObject.put("imp_id", imp_id);
                }
                // loadTs is left out while it is still 0.
                if (customMappingParam.get("loadTs") == null && loadTs > 0) {
                    jsonObject.put("loadTs", loadTs);
                }
                if (customMappingParam.get("price") == null) {
                    // price goes out as the raw string, whereas bid_floor below goes out as the
                    // parsed int, so "12.5" is sent as is for price but as 0 for bid_floor.
                    jsonObject.put("price", price);
                }
                if (customMappingParam.get("_user_id") == null) {
                    jsonObject.put("_user_id", getSDK_User_id());
                }
                if (customMappingParam.get("bid_floor") == null) {
                    jsonObject.put("bid_floor", getBid_floor());
                }
                if (customMappingParam.get("bid_id") == null) {
                    jsonObject.put("bid_id", bid_id);
                }
                if (customMappingParam.get("ad_id") == null) {
                    jsonObject.put("ad_id", ad_id);
                }
                if (customMappingParam.get("custom_info") == null) {
                    jsonObject.put("custom_info", getCustom_info());
                }
                if (customMappingParam.get("s_id") == null) {
                    jsonObject.put("s_id", gets_id());
                }
                if (customMappingParam.get("accid") == null) {
                    jsonObject.put("accid", getaccid());
                }
                // A cc_m of 0 or less is treated as unset and is not written.
                if (customMappingParam.get("cc_m") == null && getCc_m() > 0
                ) {
                    jsonObject.put("cc_m", getCc_m());
                }
                if (customMappingParam.get("log_id") == null) {
                    jsonObject.put("log_id", getLog_id());
                }

                if (customMappingParam.get("inter_t") == null) {
                    jsonObject.put("inter_t", getinter_t());
                }
                if (customMappingParam.get("m_t") == null) {
                    jsonObject.put("m_t", getm_t());
                }
                if (customMappingParam.get("click_t") == null) {
                    jsonObject.put("click_t", getclick_t());
                }
                if (customMappingParam.get("adm_id") == null) {
                    jsonObject.put("adm_id", getAdm_id());
                }
                if (customMappingParam.get("uclick_t") == null && !TextUtils.isEmpty(userClickType)) {
                    jsonObject.put("uclick_t", userClickType);
                }
                return jsonObject.toString();
            } catch (Exception e) {
            }
        }

        // Reached when isMapException is false or when parsing or putting threw; the base class
        // then builds its JSON again, with none of the ad fields added above.
        return super.toJsonString(customMappingParam);
    }


}
