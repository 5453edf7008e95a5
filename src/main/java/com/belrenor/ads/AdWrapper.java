/*
 * Exposes an internal AdInfo through the public SDMAd interface. Each getter builds a fresh object
 * from the wrapped AdInfo on every call: AdPlaceInfo reads placement data, AdEcpmInfo reads price
 * data, and the extra-info map comes from ExtraInfoBuilder. Both nested views accept a null AdInfo
 * or absent data and then answer with empty strings or zero instead of throwing.
 */
package com.belrenor.ads;

import com.belrenor.ecpm.EcpmData;
import com.belrenor.extra.ExtraInfoBuilder;
import com.belrenor.model.AdInfo;
import com.belrenor.placement.PlacementData;
import com.belrenor.sdk.api.SDMAdConst;
import com.belrenor.sdk.api.format.SDMAd;
import com.belrenor.sdk.api.format.SDMAdEcpmInfo;
import com.belrenor.sdk.api.format.SDMAdPlaceInfo;
import com.belrenor.util.CurrencyConverter;

import java.util.Map;

public class AdWrapper implements SDMAd {

    private final AdInfo adInfo;

    public AdWrapper(AdInfo adInfo) {
        this.adInfo = adInfo;
    }

    /**
     * Same result as AdFactory.create; both build a new wrapper around the given AdInfo.
     */
    public static SDMAd create(AdInfo adInfo) {
        return new AdWrapper(adInfo);
    }

    @Override
    public SDMAdEcpmInfo getEcpmInfo() {
        // A new AdEcpmInfo is made on each call and reads getEcpmData once, when it is
        // constructed.
        return new AdEcpmInfo(adInfo);
    }

    @Override
    public Map<String, Object> getExtraInfo() {
        return ExtraInfoBuilder.build(adInfo);
    }

    @Override
    public SDMAdPlaceInfo getPlaceInfo() {
        return new AdPlaceInfo(adInfo);
    }

    /**
     * 广告块信息
     */
    public static class AdPlaceInfo implements SDMAdPlaceInfo {
        private final PlacementData placeInfo;

        private AdPlaceInfo(AdInfo adInfo) {
            // Placement data is captured once here; a null AdInfo leaves it null, and the getters
            // then fall back to an empty string or format 0.
            this.placeInfo = adInfo != null ? adInfo.getPlacementData() : null;
        }


        @Override
        public String toString() {
            return "SDMAdPlaceInfo{" +
                    "placementId=" + getPlacementId() +
                    ", requestId=" + getRequestId() +
                    ", format=" + getFormat() +
                    '}';
        }

        @Override
        public String getRequestId() {
            // A present PlacementData whose requestId is null returns null here, not an empty
            // string.
            return placeInfo != null ? placeInfo.requestId : "";
        }

        @Override
        public String getPlacementId() {
            return placeInfo != null ? placeInfo.placementId : "";
        }

        @Override
        public int getFormat() {
            return placeInfo != null ? placeInfo.format : 0;
        }
    }

    /**
     * 价格信息
     */
    public static class AdEcpmInfo implements SDMAdEcpmInfo {

        private final EcpmData ecpmInfo;

        private AdEcpmInfo(AdInfo adInfo) {
            this.ecpmInfo = adInfo != null ? adInfo.getEcpmData() : null;
        }

        /**
         * 获取广告的CPM价格
         * @param currency CURRENCY
         * @return CPM
         */
        @Override
        public double getEcpm(SDMAdConst.CURRENCY currency) {
            // The stored ecpm is taken as USD and converted to the requested currency, so asking
            // for USD converts USD to USD; a null currency or absent price data yields 0 without
            // calling the converter.
            return currency != null && ecpmInfo != null ?
                    CurrencyConverter.convert(ecpmInfo.getEcpm(), SDMAdConst.CURRENCY.USD, currency) : 0;
        }

        @Override
        public int getSecretId() {
            return ecpmInfo != null ? ecpmInfo.getSecretId() : 0;
        }

        /**
         * 获取广告加密的ecpm info
         * @param currency CURRENCY
         * @return 加密的ecpm info
         */
        @Override
        public String getEncEcpmInfo(SDMAdConst.CURRENCY currency) {
            // Starts empty so that absent price data yields an empty string.
            String result = "";
            if (ecpmInfo != null) {
                if (currency == SDMAdConst.CURRENCY.USD) {
                    result = ecpmInfo.getEncEcpmUsd();
                } else if (currency == SDMAdConst.CURRENCY.RMB) {
                    result = ecpmInfo.getEncEcpmRmb();
                } else {
                    // Any currency other than USD or RMB, including null when price data exists,
                    // returns this message text instead of an encrypted value, e.g. "The
                    // currency(null) is not supported.".
                    result = "The currency(" + currency + ") is not supported.";
                }
            }
            // Covers the data getters returning null, so this method hands back a string in every
            // case.
            return result != null ? result : "";
        }

        @Override
        public String toString() {
            // Built from the public getters for both USD and RMB, so printing runs the currency
            // conversion twice.
            return "SDMAdEcpmInfo{" +
                    "ecpm(USD)=" + getEcpm(SDMAdConst.CURRENCY.USD) +
                    ", ecpmEncInfo(USD)=" + getEncEcpmInfo(SDMAdConst.CURRENCY.USD) +
                    ", ecpm(RMB)=" + getEcpm(SDMAdConst.CURRENCY.RMB) +
                    ", ecpmEncInfo(RMB)=" + getEncEcpmInfo(SDMAdConst.CURRENCY.RMB) +
                    ", secretId=" + getSecretId() +
                    '}';
        }
    }
}
