/*
 * Wraps one bid from an ad response, together with its request, and derives the values the rest of
 * the SDK reads: media URLs, app details, price, click style, aspect ratio and expiry. The
 * constructor copies ids and creatives from the Bid. For download ads it also builds a privacy
 * map. It then groups tracking URLs by event tag into TrackingUrlTracker lists and seeds the macro
 * table used when reporting. The action handler, app info view, native video and macro tracker are
 * created on first use and then cached. The aspect ratio comes from the first size found by
 * getImageUrlList or getNativeVideo, then from the ratio measured on views, then from a 16:9
 * default.
 */
package com.milavex.sdk.base.models;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.milavex.sdk.AdActionHandler;
import com.milavex.sdk.AdCallback2;
import com.milavex.sdk.AdConfig;
import com.milavex.sdk.AdParamUtils;
import com.milavex.sdk.AdRequest2;
import com.milavex.sdk.AdTracker2;
import com.milavex.sdk.AdUnitConfig;
import com.milavex.sdk.AppEnvironment;
import com.milavex.sdk.JoyUrlHelper;
import com.milavex.sdk.Logger2;
import com.milavex.sdk.MacroTracker;
import com.milavex.sdk.Md5Util;
import com.milavex.sdk.SdkCacheFolders;
import com.milavex.sdk.SessionManager;
import com.milavex.sdk.SettingUtils;
import com.milavex.sdk.TrackUrlUtils;
import com.milavex.sdk.TrackingUrlTracker;
import com.milavex.sdk.api.AdAppInfo;
import com.milavex.sdk.api.MilaVexImage;
import com.milavex.sdk.base.models.rtb.Adm;
import com.milavex.sdk.base.models.rtb.Bid;
import com.milavex.sdk.base.models.rtb.ExtField;
import com.milavex.sdk.base.models.rtb.Image;
import com.milavex.sdk.base.models.rtb.Tracking;
import com.milavex.sdk.base.models.rtb.Video;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Serializable, but the action handler, app info view and session manager are transient. After
 * reading back, the first two are rebuilt on their next getter call and the session manager must
 * be set again.
 */
public class MilavexAdUnit implements Serializable {
    private static final String TAG = "BaseAdUnit";

    private static final long serialVersionUID = 1L;

    private Bid mAd;

    /**
     * Maps an event tag such as "win", "click" or "video_play_end" to the trackers built from that
     * event's URLs. initAdTrackerMap fills it once; a tag whose URL list was null or empty has no
     * entry.
     */
    private HashMap<String, List<TrackingUrlTracker>> adTrackersMap;
    private Map<String, ExtField> settingMap;

    private int price;
    private AdRequest2 adRequest;

    private Adm adm;
    private transient AdActionHandler adConfig;
    private String load_id;
    private String request_id;
    private String bidId;
    public String appId;
    private String logId;
    private String adId;
    private String impId;
    private String admId;
    private long create_time;
    public int templateId = 0;

    /**
     * These strings are the keys of privacyMap, not data; each key equals its own field name.
     */
    private String app_name = "app_name";
    private String brand_name = "brand_name";
    private String package_name = "package_name";
    private String app_size = "app_size";
    private String app_version = "app_version";
    private String developer = "developer";
    private String privacy_url = "privacy_url";
    private String permission_url = "permission_url";
    public int closeStyle = 0;
    public int rewardVideoMax = 60000;
    private transient AdAppInfo adAppInfo;

    private String landUrl;
    private String apkName;
    private String apkPackageName;
    private String downloadUrl;
    private String uuid;
    private Long downloadId;
    private final transient List<MilaVexImage> imageUrlList = new ArrayList<>();
    /**
     * -1 marks both ratios as unset, because getAdPercent only accepts a value above zero.
     */
    private double adPercent = -1;
    private double realAdPercent = -1;
    //是否是全屏样式
    private boolean fullScreen = true;
    //是否是竖屏样式
    private boolean portrait = true;
    private MilavexVideo nativeVideo;
    public boolean isVisible = false;
    public String uClickType = "";
    public int closeType = 0;
    public int skipTotalTime = 0;
    public int autoPlay = 1;
    public int videoMute = 1;
    public int ccr;
    public int ccm;
    public int mcr = 0;
    public int sdk_cr = 0;
    public String validValue = "";//有效期
    public boolean showToMediaCallBack = false;
    public int priceType = 0;
    public int delayShowSkip = 0;
    public int rewardOpenAppTime = 5;
    private transient SessionManager mSessionManager;
    private MacroTracker macroCommon;

    private Image image;

    private List<Image> imageList;

    private Video video;

    public String originJson = "";
    public int index;
    public int total;
    public int realTotal;
    public int interPrice;

    private Map<String, String> privacyMap;

    /**
     * Any Throwable inside the outer try stops the remaining steps and is only logged, so fields
     * assigned after that point keep their defaults. A null adRequest fails on its first read and
     * leaves all bid-derived fields unset.
     */
    public MilavexAdUnit(Bid mAd, String requestId, String bidId, AdRequest2 adRequest) {
        try {
            create_time = System.currentTimeMillis();
            uuid = UUID.randomUUID().toString();
            this.request_id = requestId;
            this.bidId = bidId;
            this.adRequest = adRequest;
            this.load_id = adRequest.getLoadId();
            this.appId = adRequest.appId;
            if (mAd != null) {
                this.logId = mAd.id;
                this.adId = mAd.adid;
                this.impId = mAd.impid;
                if (mAd.adm != null) {
                    this.admId = mAd.adm.id;
                }
            }
            this.mAd = mAd;

            // A template_id that is not a number is ignored and templateId stays 0. The inner
            // catch keeps that failure from skipping the rest of the constructor.
            try {
                if (!TextUtils.isEmpty(mAd.template_id)) {
                    this.templateId = Integer.parseInt(mAd.template_id);
                }
            } catch (Exception exception) {
            }

            price = mAd.price;

            adm = mAd.adm;

            // Video and the image list are copied out of adm so that setVideo and setImage can
            // later replace them without touching the bid.
            if(adm != null){
                video = adm.video;
            }

            if (adm != null) {
                imageList = adm.img;
                if (imageList != null && !imageList.isEmpty()) {
                    // Only the first image becomes the primary one used by isImageAd, getImage_url
                    // and the cache file name.
                    image = imageList.get(0);
                }
            }
            // Only action 3, the type downloadInteractionType treats as a download, gets a privacy
            // map; for other ads getPrivacyMap returns null. The app size is stored as text, so 0
            // becomes "0".
            if (mAd.action.intValue() == 3) {
                privacyMap = new HashMap<>();
                privacyMap.put(app_name, mAd.app_name);
                privacyMap.put(brand_name, mAd.brand_name);
                privacyMap.put(package_name, mAd.package_name);
                privacyMap.put(app_size, String.valueOf(mAd.app_size));
                privacyMap.put(app_version, mAd.app_version);
                privacyMap.put(developer, mAd.developer);
                privacyMap.put(privacy_url, mAd.privacy_url);
                privacyMap.put(permission_url, mAd.permission_url);
            }
            // initMacroKeys runs here while index and total are still 0, so its rule for the first
            // of several ads has no effect until it is called again after those fields are set.
            initAdTrackerMap(mAd.tracking);
            initMacroKeys();
        } catch (Throwable e2) {
            Logger2.error("MilaVex AdUnit error: ", e2);
        }
    }

    /**
     * A second call with the same tag replaces that tag's earlier list instead of appending to it.
     */
    private void createTrack(final String tag, List<String> trackUrlList) {

        List<TrackingUrlTracker> trackAdList = createTrackersForUrls(trackUrlList, tag, request_id,
                getTrackingRetryNum(), getAd_type());
        adTrackersMap.put(tag, trackAdList);
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public static String getTAG() {
        return TAG;
    }

    /**
     * 初始化追踪链接的事件类型Map对象
     *
     * @param tracking 获取的追踪对象
     */
    private void initAdTrackerMap(Tracking tracking) {
        // The map is recreated on each call, so any trackers built earlier are dropped.
        adTrackersMap = new HashMap<>();
        List<String> nurls = tracking.nurls;
        String nurl = tracking.nurl;
        List<String> winUrlList = new ArrayList<>();
        // The single nurl is placed before the nurls entries, so it is the first win tracker in
        // the list.
        if (nurl != null && !nurl.isEmpty()) {
            winUrlList.add(nurl);
        }
        if (nurls != null && !nurls.isEmpty()) {
            winUrlList.addAll(nurls);
        }
        if (!winUrlList.isEmpty()) {
            createTrack("win", winUrlList);
        }
        //lost
        List<String> losetUrlList = tracking.lurls;
        if (losetUrlList != null && !losetUrlList.isEmpty()) {
            createTrack("lose", losetUrlList);
        }
        //点击
        List<String> urlList = tracking.click_trackers;
        if (urlList != null && !urlList.isEmpty()) {
            createTrack("click", urlList);
        }
        //曝光
        List<String> showUrlList = tracking.imp_trackers;
        if (showUrlList != null && !showUrlList.isEmpty()) {
            createTrack("show", showUrlList);
        }
        //deeplink请求结果上报
        List<String> deepLinkSuccList = tracking.dplk_trackers;
        if (deepLinkSuccList != null && !deepLinkSuccList.isEmpty()) {
            createTrack("open_deeplink_success", deepLinkSuccList);
        }
        List<String> deepLinkFailList = tracking.dplk_fail_trackers;
        if (deepLinkFailList != null && !deepLinkFailList.isEmpty()) {
            createTrack("open_deeplink_fail", deepLinkFailList);
        }
        List<String> deepLinkTryList = tracking.dplk_try_trackers;
        if (deepLinkTryList != null && !deepLinkTryList.isEmpty()) {
            createTrack("open_deeplink_start", deepLinkTryList);
        }
        //视频相关的追踪
        List<String> videoStartUrlList = tracking.player_start_trackers;
        if (videoStartUrlList != null && !videoStartUrlList.isEmpty()) {
            createTrack("video_play_start", videoStartUrlList);
        }
        List<String> videoEndUrlList = tracking.player_end_trackers;
        if (videoEndUrlList != null && !videoEndUrlList.isEmpty()) {
            createTrack("video_play_end", videoEndUrlList);
        }

        List<String> player_valid_trackers = tracking.player_valid_trackers;
        if (player_valid_trackers != null && !player_valid_trackers.isEmpty()) {
            createTrack("player_valid", player_valid_trackers);
        }
        List<String> player_first_quartile_trackers = tracking.player_first_quartile_trackers;
        if (player_first_quartile_trackers != null && !player_first_quartile_trackers.isEmpty()) {
            createTrack("play_one_quarters", player_first_quartile_trackers);
        }
        List<String> player_midpoint_trackers = tracking.player_midpoint_trackers;
        if (player_midpoint_trackers != null && !player_midpoint_trackers.isEmpty()) {
            createTrack("play_two_quarters", player_midpoint_trackers);
        }
        List<String> player_third_quartile_trackers = tracking.player_third_quartile_trackers;
        if (player_third_quartile_trackers != null && !player_third_quartile_trackers.isEmpty()) {
            createTrack("play_three_quarters", player_third_quartile_trackers);
        }
        //下载，包括开始、结束
        List<String> download_trackers = tracking.download_trackers;
        if (download_trackers != null && !download_trackers.isEmpty()) {
            createTrack("download_start", download_trackers);
        }
        List<String> downloaded_trackers = tracking.downloaded_trackers;
        if (downloaded_trackers != null && !downloaded_trackers.isEmpty()) {
            createTrack("download_end", downloaded_trackers);
        }
        //安装
        List<String> install_trackers = tracking.install_trackers;
        if (install_trackers != null && !install_trackers.isEmpty()) {
            createTrack("app_install_start", install_trackers);
        }
        List<String> installed_trackers = tracking.installed_trackers;
        if (installed_trackers != null && !installed_trackers.isEmpty()) {
            createTrack("app_install_end", installed_trackers);
        }
        List<String> active_trackers = tracking.active_trackers;
        if (active_trackers != null && !active_trackers.isEmpty()) {
            createTrack("install_open", active_trackers);
        }
    }

    private void printLogs(String event, String url) {
        Logger2.debug("createTrackersForUrls" + "  adunitID  = " + this.getCodeId() + " ad_type = " + this.getAd_type() + "  event = " + event + "     url  = " + url);
    }

    /**
     * The list must be non-empty for the precondition check; initAdTrackerMap only calls through
     * createTrack after filtering out null and empty lists. Each URL gets its own tracker carrying
     * the event tag, request id, ad type and the retry count passed in.
     */
    public List<TrackingUrlTracker> createTrackersForUrls(List<String> urls, String eventType, String requestId, Integer retryNum, int adType) {
        TrackUrlUtils.Preconditions.checkNotEmpty(urls);
        List<TrackingUrlTracker> trackers = new ArrayList<>();
        for (String url : urls) {
            printLogs(eventType, url);
            TrackingUrlTracker adTracker = new TrackingUrlTracker(url, eventType, requestId, adType);
            adTracker.setRetryNum(retryNum);
            trackers.add(adTracker);
        }
        return trackers;
    }

    /**
     * Closing the handler's dialog and clearing the field means a later getAdConfig builds a fresh
     * handler. Unregistering from AdTracker2 runs even when no handler existed.
     */
    public void destroy() {
        if(adConfig != null){
            adConfig.dismissDialog();
            adConfig= null;
        }
        AdTracker2.unregister(this);
    }

    /**
     * 检测广告是否下载类型，若广告为下载类型则返回true
     *
     * @return true if ad is download one.
     */
    public boolean downloadInteractionType() {
        return getInteractionType() == 3;
    }

    public String getAccountID() {
        return mAd != null ? mAd.account_id : null;
    }

    public Bid getAd() {
        return this.mAd;
    }

    /**
     * The anonymous AdAppInfo reads the bid fields on every call instead of copying them, so it
     * always reflects the current mAd. It is built only once, and stays null when mAd is null.
     */
    public AdAppInfo getAdAppInfo() {
        if (adAppInfo == null && mAd != null) {
            try {
                adAppInfo = new AdAppInfo() {
                    @Override
                    public String getAppDescriptionUrl() {
                        return getAppDescUrl();
                    }

                    @Override
                    public String getAppName() {
                        return getPrivacyAppName();
                    }

                    @Override
                    public int getAppSize() {
                        return MilavexAdUnit.this.getAppSize();
                    }

                    @Override
                    public String getAuthorName() {
                        return MilavexAdUnit.this.getCompanyName();
                    }

                    @Override
                    public String getDeveloper() {
                        return MilavexAdUnit.this.getDeveloperName();
                    }

                    @Override
                    public String getPackageName() {
                        return getPrivacyPackageName();
                    }

                    @Override
                    public String getPermissionsUrl() {
                        return MilavexAdUnit.this.getPermissionsUrl();
                    }

                    @Override
                    public String getPrivacyUrl() {
                        return MilavexAdUnit.this.getPrivacyUrl();
                    }

                    @Override
                    public String getVersionName() {
                        return MilavexAdUnit.this.getAppVersion();
                    }

                    @NonNull
                    @Override
                    public String toString() {
                        return "AdAppInfo{" +
                                "appName='" + getAppName() + '\'' +
                                ", authorName='" + getAuthorName() + '\'' +
                                ", permissionsUrl='" + getPermissionsUrl() + '\'' +
                                ", developer='" + getDeveloper() + '\'' +
                                ", packageName='" + getPackageName() + '\'' +
                                ", privacyUrl='" + getPrivacyUrl() + '\'' +
                                ", versionName='" + getVersionName() + '\'' +
                                ", appSize=" + getAppSize() +
                                '}';
                    }


                };
            } catch (Throwable throwable) {
            }
        }
        return adAppInfo;
    }

    /**
     * Chooses the handler by ad type: type 1 uses AdCallback2, types 2, 3 and 5 use AdUnitConfig,
     * and type 4 uses AdConfig. Any other type leaves the field null, and the choice is tried
     * again on the next call.
     */
    public AdActionHandler getAdConfig() {
        if (this.adConfig == null) {
            int adType = getAd_type();
            if (adType == 1) {
                this.adConfig = AdCallback2.create(this);
            } else if (adType == 2 || adType == 3) {
                this.adConfig = AdUnitConfig.create(this);
            } else if (adType == 4) {
                this.adConfig = AdConfig.create(this);
            } else if (adType == 5) {
                this.adConfig = AdUnitConfig.create(this);
            }
        }
        return this.adConfig;
    }

    public String getAdId() {
        return this.adId;
    }

    /**
     * Video is checked first, so an ad with both a video URL and an image returns 2. An ad with
     * three or more images whose first image has a URL returns 1, not 3, because isImageAd is
     * checked before isImageAds.
     */
    public int getAdPatternType() {
        if (isVideoAd()) {
            return 2;
        }
        if (isImageAd()) {
            return 1;
        }
        if (isImageAds()) {
            return 3;
        }
        return 0;
    }

    /**
     * An explicit ratio wins over the measured one, so updateRealAdPercent has no effect once
     * getImageUrlList or getNativeVideo has fixed adPercent.
     */
    public double getAdPercent() {
        if (adPercent > 0) {
            return adPercent;
        } else if (realAdPercent > 0) {
            return realAdPercent;
        }
        // 16:9 in float precision
        return 1.7777777910232544;
    }

    public AdRequest2 getAdRequest() {
        return adRequest;
    }

    /**
     * Cache names are the MD5 of the media URL inside the video or image folder, the same paths
     * getVideoFile and getImageFile build. The result is empty when the ad has neither usable
     * media.
     */
    public String getAdSourceFilePath() {
        String filePath = "";
        if (isVideoAd()) {
            filePath = SdkCacheFolders.getVideoDir() + File.separator + Md5Util.md5(getVideo_url());
        } else if (isImageAd()) {
            filePath = SdkCacheFolders.getImageDir() + File.separator + Md5Util.md5(getImage_url());
        }
        return filePath;
    }

    /**
     * Prefers the video URL when both exist, matching the order used by getAdSourceFilePath and
     * getAdPatternType.
     */
    public String getAdSourceUrl() {
        if (video != null && !TextUtils.isEmpty(video.url)) {
            return video.url;
        }
        if (image != null && !TextUtils.isEmpty(image.url)) {
            return image.url;
        }
        return "";
    }

    /**
     * Returns null both for an unknown tag and when the constructor stopped before the tracker map
     * was built.
     */
    public List<TrackingUrlTracker> getAdTracker(String tag) {
        List<TrackingUrlTracker> list = null;
        if (adTrackersMap != null) {
            list = adTrackersMap.get(tag);
        }
        return list;
    }

    public String getAd_source_logo() {
        if(this.mAd != null){
            return mAd.ad_logo;
        }
        return null;
    }

    /**
     * Every type check here, such as interType and rewardType, goes through the request, so this
     * call fails if adRequest is null.
     */
    public int getAd_type() {
        return adRequest.getAdType();
    }

    public String getAdmId() {
        return admId;
    }

    public String getAdvID() {
        return mAd != null ? mAd.adv_id : null;
    }

    /**
     * Names the APK by the MD5 of target_url, so the same target always maps to the same name.
     */
    public String getApkMd5() {
        if (mAd != null && !TextUtils.isEmpty(mAd.target_url)) {
            return Md5Util.md5(mAd.target_url);
        }
        return null;
    }

    public String getApkName(){
        return apkName;
    }

    public String getApkPackageName(){
        return apkPackageName;
    }

    public String getAppDesc() {
        return mAd != null ? mAd.app_desc : null;
    }

    public String getAppDescUrl() {
        return mAd != null ? mAd.app_desc_url : null;
    }

    public String getAppName() {
        return mAd != null ? mAd.app_name : null;
    }

    public int getAppSize() {
        return mAd != null ? mAd.app_size : 0;
    }

    public String getAppVersion() {
        return mAd != null ? mAd.app_version : null;
    }

    public String getBidId() {
        return bidId;
    }

    /**
     * When the creative has no button text, the label falls back to a download prompt for action 3
     * and a view-details prompt for every other action.
     */
    public String getCTAText() {
        String text = adm != null ? adm.button : null;
        if (TextUtils.isEmpty(text)) {
            if (getInteractionType() != 3) {
                text = "查看详情";
            } else {
                text = "立即下载";
            }
        }
        return text;
    }


    /**
     * Checks run in a fixed order, so the first matching pair decides the type. Shake together
     * with a JoyUrl gives 9 whatever the limit says. For example, a limit with shake but no JoyUrl
     * gives 5, and none of the three gives 1.
     */
    public int getClickType() {
        int clickType = 1;
        if (shakeType() && JoyUrlHelper.hasJoyUrl(this)) {
            clickType = 9;
        } else if (SettingUtils.hasPerLimit(this) && JoyUrlHelper.hasJoyUrl(this)) {
            clickType = 6;
        } else if (SettingUtils.hasPerLimit(this) && shakeType()) {
            clickType = 5;
        } else if (JoyUrlHelper.hasJoyUrl(this)) {
            clickType = 7;
        } else if (SettingUtils.hasPerLimit(this)) {
            clickType = 4;
        } else if (shakeType()) {
            clickType = 3;
        }
        return clickType;
    }

    public String getCodeId() {
        return adRequest != null ? adRequest.getCodeId() : "";
    }

    public String getCompanyName() {
        return mAd != null ? mAd.brand_name : null;
    }

    public long getCreate_time() {
        return create_time;
    }

    public String getDeeplinkUrl() {
        return mAd != null ? mAd.target_url : null;
    }

    public String getDesc() {
        return adm != null ? adm.desc : null;
    }

    public String getDeveloperName() {
        return mAd != null ? mAd.developer : null;
    }

    /**
     * Falls back to 1 when the app environment throws, for example before it is set up.
     */
    public int getDisplay_orientation() {
        try {
            return AppEnvironment.getInstance().getDisplayOrientation();
        } catch (Exception e) {
            return 1;
        }
    }

    public Long getDownloadId() {
        return downloadId;
    }

    /**
     * Each call rebuilds the same list from scratch, so repeated calls hold no duplicates. It also
     * fixes adPercent from the first image with positive width and height, e.g. 1280x720 gives
     * about 1.778.
     */
    public String getDownloadUrl() {
        return mAd != null ? mAd.download_url : null;
    }

    /**
     * Returns null when the bid, its extra map or the key is missing.
     */
    public ExtField getExtra(String key) {
        ExtField field = null;
        if (mAd != null && mAd.extra != null) {
            field = mAd.extra.get(key);
        }
        return field;
    }

    public boolean getFullScreen() {
        return fullScreen;
    }

    public String getIconUrl() {
        return adm != null ? adm.icon : null;
    }

    public Image getImage(){
        return image;
    }

    public File getImageFile() {
        if (isImageAd()) {
            return new File(SdkCacheFolders.getImageDir() + File.separator + Md5Util.md5(getImage_url()));
        }
        return null;
    }

    /**
     * The same list instance is cleared and refilled on each call, so a list returned earlier
     * changes under its holder. Null images are skipped. adPercent is set only while it is still
     * below zero, so whichever of this method or getNativeVideo first sees positive sizes decides
     * the ratio.
     */
    public List<MilaVexImage> getImageUrlList() {
        imageUrlList.clear();
        if (adm != null) {
            List<Image> images = adm.img;
            if (images != null && !images.isEmpty()) {
                for (int i = 0; i < images.size(); i++) {
                    Image image = images.get(i);
                    if (image != null) {
                        MilaVexImage imageLess = new MilaVexImage(image.url, image.w, image.h);
                        if (adPercent < 0 && image.w > 0 && image.h > 0) {
                            // Division is done in float and then widened, so 1280x720 stores the
                            // float value of 16/9, not the exact double.
                            adPercent = image.w * 1.0F / image.h;
                        }
                        imageUrlList.add(imageLess);
                    }
                }
            }
        }
        return imageUrlList;
    }

    public String getImage_url() {
        if (image != null && !TextUtils.isEmpty(image.url)) {
            return image.url;
        }
        return null;
    }

    public String getImpId() {
        return impId;
    }

    public int getInteractionType() {
        return mAd != null ? mAd.action : 0;
    }

    public String getLandUrl() {
        return landUrl;
    }

    public String getLanding_page() {
        return mAd != null ? mAd.landing_url : null;
    }

    public String getLoad_id() {
        return load_id;
    }

    public String getLogId() {
        return logId;
    }

    /**
     * Created on first use so that macros can be added before any report is built.
     */
    public MacroTracker getMacroCommon() {
        if (macroCommon == null) {
            macroCommon = new MacroTracker();
        }
        return macroCommon;
    }

    public String getMini_app_id() {
        return mAd != null ? mAd.mini_app_id : null;
    }

    public String getMini_app_path() {
        return mAd != null ? mAd.mini_app_path : null;
    }


    /**
     * Built once from the current video and then cached, so a later setVideo does not change the
     * returned object. A 1920x1080 video with no earlier ratio sets adPercent to about 1.778.
     */
    public MilavexVideo getNativeVideo() {
        if (nativeVideo == null && video != null) {
            nativeVideo = new MilavexVideo();
            nativeVideo.url = video.url;
            nativeVideo.thumbUrl = video.cover;
            nativeVideo.height = video.h;
            nativeVideo.width = video.w;
            if (adPercent < 0 && video.h > 0 && video.w > 0) {
                adPercent = video.w * 1.0F / video.h;
            }
        }
        return nativeVideo;
    }

    public String getPermissionsUrl() {
        return mAd != null ? mAd.permission_url : null;
    }

    public int getPrice() {
        return price;
    }

    public String getPrivacyAppName() {
        return mAd != null ? mAd.app_name : null;
    }

    public Map<String, String> getPrivacyMap() {
        return privacyMap;
    }

    public String getPrivacyPackageName() {
        return mAd != null ? mAd.package_name : null;
    }

    public String getPrivacyUrl() {
        return mAd != null ? mAd.privacy_url : null;
    }

    public String getRequestId() {
        return request_id;
    }

    public String getRequest_id() {
        return request_id;
    }

    public SessionManager getSessionManager() {
        return mSessionManager;
    }

    /**
     * Each call copies the bid's setting map into the field, replacing any map given earlier to
     * setSettingMap. When there is no bid it returns null and leaves the field unchanged.
     */
    public Map<String, ExtField> getSettingMap() {
        if (mAd != null) {
            settingMap = mAd.setting;
            return settingMap;
        }
        return null;
    }

    public int getSubInteractionType() {
        return mAd != null ? mAd.protocol_type : 0;
    }

    public String getTarget_url() {
        return mAd != null ? mAd.target_url : null;
    }

    public String getTitle() {
        return adm != null ? adm.title : null;
    }

    /**
     * Every tracker built by createTrack receives this count.
     */
    public int getTrackingRetryNum() {
        return 0;
    }

    /**
     * A null uuid gets a fresh random one, which is kept so later calls return the same value.
     */
    public String getUuid() {
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
        }
        return uuid;
    }

    public Video getVideo() {
        return video;
    }

    public File getVideoFile() {
        if (isVideoAd()) {
            return new File(SdkCacheFolders.getVideoDir() + File.separator + Md5Util.md5(getVideo_url()));
        }
        return null;
    }

    public String getVideoThumbUrl() {
        if (video != null && !TextUtils.isEmpty(video.cover)) {
            return video.cover;
        }
        return null;
    }

    public String getVideo_url() {
        if (video != null && !TextUtils.isEmpty(video.url)) {
            return video.url;
        }
        return null;
    }

    /**
     * Action 3 sets the package macro only when a package name exists. Actions 1 and 2 set
     * _DPLINK_ to "2" and "1". The plain price is written first so that _PRICE_ is always present
     * before the override below.
     */
    public void initMacroKeys(){
        int interactionType = this.getInteractionType();
        if (interactionType == 3) {
            if (mAd != null && !TextUtils.isEmpty(mAd.package_name)) {
                this.getMacroCommon().putMacro("_DPNAME_", mAd.package_name);
            }
        }
        if (interactionType == 1) {
            this.getMacroCommon().putMacro("_DPLINK_", "2");
        }
        if (interactionType == 2) {
            this.getMacroCommon().putMacro("_DPLINK_", "1");
        }
        this.getMacroCommon().putMacro("_PRICE_", this.price + "");

        try {
            // the first of several ads overrides the reported price depending on priceType
            if(total > 1 && index == 1){
                if(priceType == 0){
                    // With priceType 0 the price is kept only if skip_d reaches bct in
                    // milliseconds. For example, bct 5 needs skip_d of at least 5000, otherwise
                    // "0" is reported. A failure reading the extras is swallowed and leaves the
                    // plain price.
                    if(AdParamUtils.getExtInt(this.getAd().extra, "skip_d") >= AdParamUtils.getExtInt(this.getAd().extra, "bct") * 1000){
                        this.getMacroCommon().putMacro("_PRICE_", this.price + "");
                    }else{
                        this.getMacroCommon().putMacro("_PRICE_", "0");
                    }
                }else if(priceType == 1){
                    this.getMacroCommon().putMacro("_PRICE_", this.price + "");
                }else if(priceType == 2){
                    this.getMacroCommon().putMacro("_PRICE_", "0");
                }else if(priceType > 2){
                    // The percentage uses integer division, so price 999 with priceType 80 reports
                    // 799.
                    this.getMacroCommon().putMacro("_PRICE_", (this.price * this.priceType / 100) + "");
                }
            }
        } catch (Exception e) {
        }
    }

    public boolean interType() {
        return getAd_type() == 2;
    }

    public boolean isDisableXRequestWith() {
        return false;
    }

    public boolean isImageAd() {
        return image != null && !TextUtils.isEmpty(image.url);
    }

    public boolean isImageAds() {
        return imageList != null && imageList.size() >= 3;
    }

    public boolean isPortrait() {
        return portrait;
    }

    public boolean isRecord() {
        return true;
    }

    /**
     * validValue holds the response time in milliseconds, a lifetime in minutes and an optional
     * rule number, separated by underscores. For example, "T_30" stays valid while less than
     * 1,800,000 ms have passed since T.
     */
    public boolean isValid() {
        try {
            String[] timeArray = validValue.split("_");
            long responseTime = Long.parseLong(timeArray[0]);//timeArray 0.响应时间 1.有效时间
            int effectiveStartTime = Integer.parseInt(timeArray[1]);
            boolean validTime = System.currentTimeMillis() - responseTime < effectiveStartTime * 60L * 1000L;
            // The rule number must be a positive integer without leading zeros; anything else
            // falls back to the time check alone.
            if (timeArray.length > 2 && !TextUtils.isEmpty(timeArray[2]) && timeArray[2].matches("[1-9]\\d*")) {//控制哪种类型广告使用有效时间规则；1单日有效
                int effectiveType = Integer.parseInt(timeArray[2]);
                Calendar cal;//使用日历类

                cal = Calendar.getInstance();
                cal.setTimeInMillis(responseTime);
                int loadDay = cal.get(Calendar.DATE);  //时间戳的时间

                cal = Calendar.getInstance();
                cal.setTimeInMillis(System.currentTimeMillis());
                int currentDay = cal.get(Calendar.DATE);  //当前时间


                // Rule 1 also requires the load time and now to share the same day of the month.
                // Calendar.DATE compares only that day, not the month or year.
                if (effectiveType == 1) {
                    return loadDay == currentDay && validTime;
                }
            }
            return validTime;
        } catch (Exception e2) {
            Logger2.info("-------isValid Exception " + e2.getMessage());
        }
        // Any parse failure counts as valid. This includes the default empty validValue, because
        // Long.parseLong("") throws.
        return true;
    }

    public boolean isVideoAd() {
        return video != null && !TextUtils.isEmpty(video.url);
    }

    public boolean rewardType() {
        return getAd_type() == 5;
    }

    /**
     * These size macros sit in the same table as _PRICE_ and can be set any time after
     * construction.
     */
    public void setAdSize(int w, int h) {
        this.getMacroCommon().putMacro("_WIDTH_", String.valueOf(w));
        this.getMacroCommon().putMacro("_HEIGHT_", String.valueOf(h));
    }

    public void setApkName(String apkName){
        this.apkName = apkName;
    }

    public void setApkPackageName(String packageName){
        this.apkPackageName = packageName;
    }

    public void setDownloadId(Long downloadId) {
        this.downloadId = downloadId;
    }

    public void setDownloadUrl(String url) {
        this.downloadUrl = url;
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    public void setImage(Image image) {
        this.image = image;
    }

    public void setLandUrl(String url){
        landUrl = url;
    }

    public void setPortrait(boolean portrait) {
        this.portrait = portrait;
    }

    public void setSessionManager(SessionManager sessionManager){
        mSessionManager = sessionManager;
    }
    /**
     * A later getSettingMap call overwrites this value with the bid's own setting map when a bid
     * exists.
     */
    public void setSettingMap(Map<String, ExtField> settingMap) {
        this.settingMap = settingMap;
    }

    public void setVideo(Video video) {
        this.video = video;
    }

    /**
     * Stays false until settingMap is set through setSettingMap or getSettingMap, since the
     * constructor never fills it. A shakeAdType of 0 turns shake on, and a read error leaves it
     * off.
     */
    public boolean shakeType() {
        boolean isShake = false;
        try {
            //shake配置值
            if (settingMap != null && AdParamUtils.getExtInt(settingMap, "shakeAdType") == 0) {
                isShake = true;
            }
        } catch (Exception e) {
        }
        return isShake;
    }

    @NonNull
    @Override
    public String toString() {
        return super.toString();
    }

    /**
     * Used by getAdPercent only while no explicit ratio has been fixed and only when the value is
     * above zero.
     */
    public void updateRealAdPercent(double percentByViews) {
        realAdPercent = percentByViews;
    }
}
