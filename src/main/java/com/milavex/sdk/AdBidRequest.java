/*
 * Builds a one-impression bid request for an ad slot, posts it as protobuf bytes, decodes the
 * reply and turns every returned bid into an ad unit for the load listener. getBody calls
 * buildBidRequest, which fills the impression from the request parameters and attaches app, device
 * and user blocks plus hashes of locally cached slot data. parseNetworkResponse decompresses when
 * the "cp" header is "1" and decodes. deliverResponse then sorts bids by price, merges server and
 * cached extra and setting maps, copies tuning values onto each unit and applies click limits.
 * Transport and parse failures go through deliverError to the same listener.
 */
package com.milavex.sdk;

import android.text.TextUtils;
import android.util.Base64;

import com.milavex.sdk.api.AdError;
import com.milavex.sdk.base.models.MilavexAdUnit;
import com.milavex.sdk.base.models.rtb.Bid;
import com.milavex.sdk.base.models.rtb.BidRequest;
import com.milavex.sdk.base.models.rtb.BidResponse;
import com.milavex.sdk.base.models.rtb.DataType;
import com.milavex.sdk.base.models.rtb.ExtField;
import com.milavex.sdk.base.models.rtb.Imp;
import com.milavex.sdk.base.models.rtb.SeatBid;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Sends a protobuf bid request for one slot, decodes the bid response and turns each bid into an
 * MilavexAdUnit for the load listener.
 */
public class AdBidRequest extends SdkRequest<BidResponse> {

    /**
     * Receives every outcome, both onSuccess and onError; the constructor rejects null, so the
     * error paths call it without a check.
     */
    private final AdLoader.LoadListener callback;
    /**
     * May be null; getHeaders and getBody check it before use.
     */
    private final AdRequest2 adParams;

    /**
     * The base class gets a null listener because results are routed through callback by the
     * overridden deliver methods. The retry policy is built with 5000, 0 and 0.0F, and caching is
     * turned off.
     */
    public AdBidRequest(String url, AdRequest2 adRequest, AdLoader.LoadListener adRespponseListener) {
        super(url, 1, null);
        Preconditions.checkNotNull(adRespponseListener);
        this.callback = adRespponseListener;
        this.adParams = adRequest;
        setRetryPolicy(new RetryPolicy(5000, 0, 0.0F));
        setShouldCache(false);
    }


    /**
     * Any failure is logged and the partly filled builder is still returned, so callers always get
     * a builder. The single impression gets a fresh random UUID as its id and always asks for
     * deeplink support.
     */
    public static BidRequest.Builder buildBidRequest(AdRequest2 adRequest) {
        BidRequest.Builder bidRequestBuilder = new BidRequest.Builder();
        try {
            bidRequestBuilder.id(adRequest.getRequestId());
            List<Imp> imps = new ArrayList<>();
            Imp.Builder imp = new Imp.Builder();
            imp.id(UUID.randomUUID().toString());
            imp.tagid(adRequest.getTagId());
            imp.style(adRequest.getStyle());
            // secure is 1 unless the network utility reports an insecure connection, in which case
            // it is 0.
            imp.secure(NetworkUtil.isInsecure() ? 0 : 1);
            imp.bidfloor(adRequest.getBidFloor());
            imp.width(adRequest.getWidth());
            imp.height(adRequest.getHeight());
            imp.deeplink(1);
            imps.add(imp.build());

            bidRequestBuilder.imp(imps);

            bidRequestBuilder.app(RtbBuilderFactory.appBuilder().build());
            bidRequestBuilder.device(RtbBuilderFactory.deviceBuilder(AdInfoManager.getInstance().getProvider()).build());
            bidRequestBuilder.user(RtbBuilderFactory.userBuilder().build());

            // The cache lookups have their own try, so a database failure only drops the two hash
            // fields and the version string is still set.
            try {
                String chash = AdExtMapDatabase.getInstance().getCurrentHash(adRequest.getTagId());
                if (!TextUtils.isEmpty(chash)) {
                    bidRequestBuilder.current_hash = chash;
                }
                String sHash = AdSettingDbHelper.getInstance().getHashes(adRequest.getTagId());
                if (!TextUtils.isEmpty(sHash)) {
                    // The stored hash string is split on commas, so "a,b" becomes the list [a, b].
                    bidRequestBuilder.s_hash_list = Arrays.asList(sHash.split(","));
                }
                Logger.debug("---createBidRequest chash: " + bidRequestBuilder.current_hash + " sHash: " + sHash + " list " + bidRequestBuilder.s_hash_list);
            } catch (Exception e) {
                Logger.info("---createBidRequest Exception: ", e.getMessage());
            }
            bidRequestBuilder.s_version("4.2.5.4");

        } catch (Throwable t) {
            Logger.error("createBidRequest error: ", t);
        }
        return bidRequestBuilder;
    }


    @Override
    public String getBodyContentType() {
        // Matches the raw protobuf bytes produced by getBody.
        return "application/octet-stream";
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = super.getHeaders();
        // SLOT_ID is added only when both adParams and its nested adRequest exist; otherwise the
        // header is left out.
        if (adParams != null && adParams.adRequest != null)
            headers.put("SLOT_ID", adParams.adRequest.getCodeId());
        // 优先使用直接设置的appId，如果没有则使用SDK初始化时的appId
        String appId = (adParams != null && !TextUtils.isEmpty(adParams.appId)) 
                ? adParams.appId 
                : MilaVexSdk.getInstance().getAppId();
        headers.put("APPID", appId);

        return headers;
    }

    /**
     * Runs only when the tracking state is 0 and the bid has settings. The "misC" preference is
     * read as "<millis>_<count>". When it is empty, the setting's mcr is used as is. After more
     * than 24 hours since the stored time, mcr is copied only if the setting has that key. Within
     * 24 hours, mcr is applied only while count is below the configured maximum. For example, with
     * "T_3" where T is an hour ago and a maximum of 5, 3 < 5, so mcr is applied, and an mcr of 12
     * also forces closeStyle to 2.
     */
    private void applyClickLimit(Bid bid, MilavexAdUnit adUnit) {
        if (SdkConfigManager.getInstance().getTrackingState() == 0) {
            if (bid.setting != null) {
                String misC = PrefsStore.getString2("misC");
                int mcr = AdParamUtils.getExtInt(bid.setting, "mcr");
                if (TextUtils.isEmpty(misC))
                    adUnit.mcr = mcr;
                else {
                    long lastClickLimitTime = 0;
                    int nowClickTimes;
                    try {
                        // If either part fails to parse, the count falls back to 0; the time stays
                        // 0 unless the first part parsed.
                        lastClickLimitTime = Long.parseLong(misC.split("_")[0]);
                        nowClickTimes = Integer.parseInt(misC.split("_")[1]);
                    } catch (Exception ignored) {
                        nowClickTimes = 0;
                    }
                    try {
                        int maxClickRateValue = SdkConfigManager.getInstance().getMcrValue();
                        Logger.debug("----calClickTimes: " + lastClickLimitTime + " " + nowClickTimes + " " + (((System.currentTimeMillis() - lastClickLimitTime) > 24 * 60 * 60 * 1000)) + " " + mcr + " max" + maxClickRateValue);

                        if ((System.currentTimeMillis() - lastClickLimitTime) > 24 * 60 * 60 * 1000) {//过去24小时了
                            if (bid.setting.get("mcr") != null)
                                adUnit.mcr = mcr;
                        } else { //没过去24小时，累计的次数未超过限制时才使用 mcr
                            if (nowClickTimes < maxClickRateValue) {
                                // This reads int_val directly, so a missing "mcr" key throws; the
                                // exception is caught below and the unit keeps its current values.
                                adUnit.mcr = Math.toIntExact(bid.setting.get("mcr").int_val);
                                if (adUnit.mcr > 10)
                                    adUnit.closeStyle = 2;
                            }
                        }
                    } catch (Exception ee) {
                        Logger.warn("----calClickTimes:Exception  " + ee.getMessage());
                    }
                }
            }
        }
    }


    /**
     * Missing data, a null decode result and any thrown error all become error responses that wrap
     * the SDK's own exception type.
     */
    @Override
    public Response2<BidResponse> parseNetworkResponse(AdSdkContext response) {
        try {
            if (response.data == null) {
                return Response2.error(new MilavexSdkException(response));
            }

            byte[] newByte;
            // Only an exact "1" in the "cp" header triggers decompression; any other value decodes
            // the bytes as received.
            if (response.headers.containsKey("cp") && "1".equals(response.headers.get("cp"))) {
                newByte = Decompressor.decompress(response.data);
            } else {
                newByte = response.data;
            }

            BidResponse bidResponse = BidResponse.ADAPTER.decode(newByte);
            if (bidResponse != null) {
                return Response2.success(bidResponse, HttpHeaderParser.parseCacheHeaders(response));
            } else {
                return Response2.error(new MilavexSdkException(response));
            }
        } catch (Throwable e) {
            Logger.error("AdsReq parseNetworkResponse error: ", e);
            return Response2.error(new MilavexSdkException(e));
        }
    }

    /**
     * 对广告按照价格从高到低进行排序
     */
    private List<Bid> sortBidsByPrice(List<Bid> oldList) {
        if (oldList == null || oldList.isEmpty() || oldList.size() == 1)
            return oldList;
        try {
            List<Bid> newList = new ArrayList<>(oldList);
            Comparator<Bid> comparator = new Comparator<Bid>() {
                public int compare(Bid arg0, Bid arg1) {
                    return arg1.price.intValue() - arg0.price.intValue();
                }
            };
            Collections.sort(newList, comparator);
            return newList;
        } catch (Exception e) {
            return oldList;
        }
    }

    /**
     * Looks up cached settings by tag id and the bid's s_hash, using an empty string when the bid
     * has none. The first array element is parsed as a JSON object whose values are Base64-encoded
     * ExtField bytes. Keys the bid already has are kept. Any exception, such as a missing cache
     * row or null settings, silently ends the restore, possibly after some keys were merged;
     * "isCache" is set only after the loop finishes.
     */
    private void restoreCachedSettings(Bid bid) {
        try {
            //优先网络，没有再用缓存
            String[] settingFileCache = AdSettingDbHelper.getInstance().getSetting(adParams.getTagId(), bid.setting.containsKey("s_hash") ? bid.setting.get("s_hash").string_val : "");
            JSONTokener extMapTokenerCache = new JSONTokener(settingFileCache[0]);
            JSONObject jsonObjectCache = new JSONObject(extMapTokenerCache);
            Iterator<String> keys = jsonObjectCache.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                byte[] extBytes = Base64.decode(jsonObjectCache.get(key).toString(), Base64.NO_WRAP);
                if (!bid.setting.containsKey(key))
                    bid.setting.put(key, ExtField.ADAPTER.decode(extBytes));
            }
            bid.setting.put("isCache", new ExtField(DataType.TYPE_INT, 1L));
        } catch (Exception e) {
        }
    }

    /**
     * 使用服务器返回的extra更新当前的ad的extra map中。 并保存在数据库中以便缓存使用
     */
    private void mergeBidIntoUnit(Bid bid, MilavexAdUnit adUnit) {
        if (bid == null) return;
        try {
            //根据ad的extra信息 存储到数据库
            if (bid.extra != null && bid.extra.containsKey("current_hash") && bid.extra.size() > 1) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    for (String key : bid.extra.keySet()) {
                        // Each value is serialized as its encoded protobuf bytes in Base64, which
                        // is the form the restore paths decode.
                        jsonObject.put(key, Base64.encodeToString(bid.extra.get(key).encode(), Base64.NO_WRAP));
                    }
                    AdExtMapDatabase.getInstance();
                    AdExtMapDatabase.insertOrReplace(adUnit.getCodeId(), bid.extra.get("current_hash").string_val, jsonObject.toString());
                } catch (Exception ignored) {
                }
            } else {
                //使用本地存储的 ad slot extra参数
                try {
                    String extMapFile = AdExtMapDatabase.getExtMap(adUnit.getCodeId());
                    JSONTokener extMapTokener = new JSONTokener(extMapFile);
                    JSONObject jsonObject = new JSONObject(extMapTokener);
                    Iterator<String> keys = jsonObject.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        byte[] extMapbuffer = Base64.decode(jsonObject.get(key).toString(), Base64.NO_WRAP);
                        // Unlike the settings restore, cached extra values overwrite any key of
                        // the same name already in the bid.
                        bid.extra.put(key, ExtField.ADAPTER.decode(extMapbuffer));
                    }
                    bid.extra.put("isCache", new ExtField(DataType.TYPE_INT, 1L));
                } catch (Exception e) {
                }
            }
            Logger.debug("-----ad.ext jsonObject extra; " + bid.extra);

            // A settings map holding only s_hash is not stored; it triggers a restore from the
            // cache instead.
            if (bid.setting != null && bid.setting.containsKey("s_hash") && bid.setting.size() > 1) {
                String s_hash = bid.setting.get("s_hash").string_val;
                JSONObject jsonObject = new JSONObject();
                for (String key : bid.setting.keySet()) {
                    jsonObject.put(key, Base64.encodeToString(bid.setting.get(key).encode(), Base64.NO_WRAP));
                }
                AdSettingDbHelper.insertSetting(adUnit.getCodeId(), s_hash, jsonObject.toString());
            } else {
                restoreCachedSettings(bid);
            }

            if (bid.extra != null && bid.setting != null) {
                JSONObject jsonObject = new JSONObject();
                if (bid.extra.containsKey("cf")) {
                    if (bid.setting.containsKey("cf")) {
                        jsonObject.put("s_d", AdParamUtils.getExtInt(bid.setting, "cf"));
                        jsonObject.put("e_d", AdParamUtils.getExtInt(bid.extra, "cf"));
                    }
                    // cf is dropped from settings whenever extra has it, even when settings had no
                    // cf to record.
                    bid.setting.remove("cf");
                }
                if (bid.extra.containsKey("mcr")) {
                    if (bid.setting.containsKey("mcr")) {
                        jsonObject.put("s_m", AdParamUtils.getExtInt(bid.setting, "mcr"));
                        jsonObject.put("e_m", AdParamUtils.getExtInt(bid.extra, "mcr"));
                    }
                    // Settings take extra's mcr, so applyClickLimit later reads the server extra
                    // value instead of the original setting.
                    bid.setting.put("mcr", bid.extra.get("mcr"));

                }

                if (bid.extra.containsKey("enableFullScreenClick")) {
                    // Recorded even when settings lack the key, using whatever getExtInt returns
                    // for a missing entry.
                    jsonObject.put("s_f", AdParamUtils.getExtInt(bid.setting, "enableFullScreenClick"));
                    jsonObject.put("e_f", AdParamUtils.getExtInt(bid.extra, "enableFullScreenClick"));
                    bid.setting.put("enableFullScreenClick", bid.extra.get("enableFullScreenClick"));
                }
                if (bid.extra.containsKey("shakeAdType")) {
                    jsonObject.put("s_s", AdParamUtils.getExtInt(bid.setting, "shakeAdType"));
                    jsonObject.put("e_s", AdParamUtils.getExtInt(bid.extra, "shakeAdType"));
                    bid.setting.put("shakeAdType", bid.extra.get("shakeAdType"));
                }
                // originJson is set only when at least one pair of values was recorded.
                if (jsonObject.length() > 0) {
                    adUnit.originJson = jsonObject.toString();
                }
            }

            Logger.debug("-----ad.ext jsonObject  setting: " + bid.setting);

        } catch (Exception e) {
            e.printStackTrace();
            Logger.warn("-----ad.ext Exception " + e.getMessage());
        }

    }

    @Override
    public void deliverResponse(BidResponse response) {
        if (response == null) {
            this.callback.onError(AdError.ERROR_AD_INFORMATION_LOSE.getErrorCode(), "bidResponse is null", null, this.adParams);
            return;
        }

        if (response.code != 0) {
            this.callback.onError(response.code, AdError.ERROR_AD_NETWORK.getMessage(), response.id, this.adParams);
            return;
        }

        SeatBid seatBid = response.seatbid;
        if (seatBid == null) {
            // The non-zero check above has already passed, so the code reported here is always 0.
            this.callback.onError(response.code, AdError.ERROR_AD_NETWORK.getMessage(), response.id, this.adParams);
            return;
        }
        List<Bid> sortedBids = sortBidsByPrice(seatBid.bid); //对广告按价格排序
        if (sortedBids == null || sortedBids.isEmpty()) {
            this.callback.onError(AdError.ERROR_AD_INFORMATION_LOSE.getErrorCode(), "SeatBid is null", null, this.adParams);
            return;
        }
        try {
            List<MilavexAdUnit> mAdUnits = new ArrayList<>();
            // The index follows the price-sorted order, so index 0 is the highest-priced bid.
            for (int i = 0; i < sortedBids.size(); i++) {
                Bid bid = sortedBids.get(i);
                MilavexAdUnit adUnit = new MilavexAdUnit(bid, response.id, bid.id, this.adParams);
                mAdUnits.add(adUnit);
                //可能使用缓存数据的 bid.extra 或 bid.setting
                mergeBidIntoUnit(bid, adUnit);
                try {
                    if (bid.setting != null) {
                        adUnit.closeStyle = AdParamUtils.getExtInt(bid.setting, "close_style");
                        if (bid.setting.containsKey("valid_m"))
                            adUnit.validValue = System.currentTimeMillis() + "_" + bid.setting.get("valid_m").string_val;
                        else
                            adUnit.validValue = System.currentTimeMillis() + "_" + 30;
                    } else
                        adUnit.validValue = System.currentTimeMillis() + "_" + 30;
                    // Defaults to 10 from settings; extra overrides it below only when it has the
                    // key.
                    adUnit.skipTotalTime = AdParamUtils.getExtIntOrDefault(bid.setting, "skipTotalTime", 10);
                    if (bid.extra != null) {
                        adUnit.autoPlay = AdParamUtils.getExtInt(bid.extra, "video_auto_play");
                        adUnit.videoMute = AdParamUtils.getExtInt(bid.extra, "video_mute");
                        // total and index are set only when the bid has an extra map.
                        adUnit.total = sortedBids.size();
                        adUnit.index = i;
                        adUnit.priceType = AdParamUtils.getExtInt(bid.extra, "price_t");
                        adUnit.delayShowSkip = AdParamUtils.getExtInt(bid.extra, "skip_d");
                        // Defaults to 60 and is clamped to the range 5 to 90, so 120 becomes 90
                        // and 3 becomes 5.
                        adUnit.rewardVideoMax = AdParamUtils.getExtIntOrDefault(bid.extra, "reward_video_max", 60);
                        if (adUnit.rewardVideoMax < 5) {
                            adUnit.rewardVideoMax = 5;
                        }
                        if (adUnit.rewardVideoMax > 90) {
                            adUnit.rewardVideoMax = 90;
                        }
                        adUnit.rewardOpenAppTime = AdParamUtils.getExtInt(bid.extra, "reward_experience_time");
                        if (bid.extra.containsKey("skipTotalTime"))
                            adUnit.skipTotalTime = AdParamUtils.getExtIntOrDefault(bid.extra, "skipTotalTime", 10);
                    }
                    // Any exception in this block is swallowed, leaving the rest of this unit's
                    // fields at their defaults, but the unit stays in the list.
                    AdJsonDbHelper.getInstance().recordRequest(adUnit.getCodeId(), AdParamUtils.getExtInt(bid.extra, "req_per_day"));
                } catch (Exception e) {
                }
                // Runs after close_style was applied, so it can replace closeStyle with 2.
                applyClickLimit(bid, adUnit);
                adUnit.setSettingMap(bid.setting);
                Logger.debug("-------ad extraMap " + bid.extra + " setting: " + bid.setting);
            }
            if (this.callback != null) {
                // Called once with all units. If the loop throws, the catch below only logs, so
                // the listener gets neither callback.
                this.callback.onSuccess(mAdUnits, this.adParams);
            }

        } catch (Throwable th) {
            Logger.error("ads Response: error ", th);
        }
    }


    @Override
    public void deliverError(HttpException httpException) {
        AdError adError;
        if (httpException instanceof MilavexSdkException) {
            adError = AdError.ERROR_AD_INFORMATION_LOSE;
        } else {
            if (httpException.getMessage() != null
                    && httpException.getMessage().contains("400")) {
                adError = AdError.ERROR_AD_BAD_REQUEST;
            } else {
                adError = AdError.ERROR_AD_NETWORK;
            }
        }
        // Parse failures come through as MilavexSdkException and are reported as missing ad
        // information rather than network errors.
        this.callback.onError(adError.getErrorCode(), httpException.getMessage(), null, this.adParams);
    }

    @Override
    public byte[] getBody() {
        byte[] entry = null;
        com.milavex.sdk.share.proto.Message2 request = null;
        try {
            if (adParams != null) {
                request = buildBidRequest(adParams).build();
            }
        } catch (Throwable t) {
            Logger.error("AdsRequest getBody error: ", t);
        }
        Logger.debug(" request_url = " + getRequestPath() + "\n  send ad request:" + request);
        if (request == null) {
            Logger.error("builder Ads Post entry fail ");
            return null;
        }
        try {
            entry = request.encode();
        } catch (Throwable e) {
            getHeaders().remove("cp");
            entry = request.encode();
        }
        return entry;
    }

}
