/*
 * Collects device, app, network, battery and identifier details through one lazily created shared
 * instance, and keeps privacy settings (consent, user age, age restriction, GDPR region, uid) in
 * fields that are also written to shared preferences. init must run before the instance methods
 * that use the context or the IdProvider, since it sets both along with the app id, channel id and
 * stored uid. Before that, the try-wrapped getters fall back to null, false or zero. Most getters
 * wrap one HardwareInfo, DeviceHelper or AppUtils call and turn any Throwable into such a
 * fallback, while IMEIs, the last location and the uid are cached in fields between calls.
 */
package com.norrotra.sdk.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowInsets;
import android.view.WindowManager;

import com.norrotra.devicehelper.DeviceHelper;
import com.norrotra.logger.SigmobLog;
import com.norrotra.sdk.common.e.HostChecker;
import com.norrotra.sdk.common.f.AppUtils;
import com.norrotra.sdk.common.f.DeviceId;
import com.norrotra.sdk.common.f.HardwareInfo;
import com.norrotra.sdk.common.f.IdProvider;
import com.norrotra.sdk.common.f.ReflectUtils;
import com.norrotra.sdk.common.f.SpUtils;
import com.norrotra.sdk.common.mta.PointEntityGDPR;
import com.norrotra.windad.consent.WindAdConsentInformation;

import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Implements IdProvider.IdListener because init hands this instance to the IdProvider it creates;
 * the listener method only logs.
 */
public class DeviceInfo implements IdProvider.IdListener {
    public static String sdkVersion = "3.3.23";
    /**
     * Volatile so the double-checked locking in getInstance never lets another thread see a partly
     * constructed instance.
     */
    private static volatile DeviceInfo instance;
    /**
     * Starts at 1 and is advanced only by getNextRequestId, which keeps it inside 1..0xFFFFFF.
     */
    private static final AtomicInteger requestCounter = new AtomicInteger(1);
    private final int platformId = 9;
    private String cachedValue = null;
    private boolean enabled = true;
    private Context context;
    private String appId;
    private String uid;
    private String imei;
    /**
     * Counts IMEI lookups that returned while imei was still empty; getImei stops asking once it
     * reaches 5.
     */
    private int imeiAttempts = 0;
    private int windowInsetBottom;
    private IdProvider idProvider;
    private Location location;
    /**
     * The privacy values are static, so every caller sees the last value set, whichever instance
     * method set it.
     */
    private static int userAge;
    private static int ageRestrictedStatus;
    /**
     * Stays "0" until setConsentStatus runs, and only "1" lets isPersonalizedAdAllowed pass while
     * gdprRegion is true.
     */
    private static String consentStatus = "0";
    /**
     * getChannelId reports "-1" for this default and also whenever the stored id is null or empty.
     */
    private static String channelId = "-1";
    private String imeiSlot0;
    private String imeiSlot1;
    private int imeiSlot0Attempts = 0;
    private int imeiSlot1Attempts = 0;
    /**
     * Starts true, so until setGdprRegion runs, personalized ads need consent "1".
     */
    private static boolean gdprRegion = true;
    /**
     * Stays 0 until setUserGdprRegion maps true to 1 and false to 2.
     */
    private static int gdprRegionStatus = 0;


    /**
     * Reads package metadata from an APK file on disk with no extra flags, returning null if the
     * context is null, the file cannot be parsed, or anything throws.
     */
    public static PackageInfo getArchivePackageInfo(Context context, String apkFilePath) {
        PackageInfo packageInfo = null;
        try {
            PackageManager pm = context.getPackageManager();
            packageInfo = pm.getPackageArchiveInfo(apkFilePath, 0);
        } catch (Throwable e) {
        }
        return packageInfo;
    }

    /**
     * Static wrapper: any Throwable from HardwareInfo yields null instead of reaching the caller.
     */
    public static String getAndroidId() {
        String androidId = null;
        try {
            androidId = HardwareInfo.getAndroidId();
        } catch (Throwable e) {
        }
        return androidId;
    }

    public static String getBuildId() {
        String id = null;
        try {
            id = HardwareInfo.getBuildId();
        } catch (Throwable e) {
        }
        return id;
    }

    public static String getBoard() {
        return Build.BOARD;
    }

    public static String getVaid() {
        String vaid = null;
        try {
            vaid = DeviceHelper.getVAID();
        } catch (Throwable e) {
        }
        return vaid;
    }

    /**
     * Updates the static field first, writes it with commit, which blocks until the preferences
     * are saved, and then sends a privacy event carrying the status as text; the event is sent
     * even if the value did not change.
     */
    public void setAgeRestrictedStatus(int status) {
        ageRestrictedStatus = status;
        SharedPreferences sp = SpUtils.getSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("wind_agerestricted_status", ageRestrictedStatus);
        editor.commit();

        PointEntityGDPR pointEntityGDPR = new PointEntityGDPR();
        pointEntityGDPR.setAge_restricted(String.valueOf(status));
        pointEntityGDPR.setAc_type("401");
        pointEntityGDPR.setSub_category("coppa");
        pointEntityGDPR.setCategory("privacy");
        pointEntityGDPR.commit();
    }

    public static String getConsentStatus() {
        return consentStatus;
    }

    public static int getAgeRestrictedStatus() {
        return ageRestrictedStatus;
    }

    /**
     * Double-checked locking: the unsynchronized check keeps later calls lock-free, and the second
     * check inside the lock stops two threads that raced past the first from each creating an
     * instance.
     */
    public static DeviceInfo getInstance() {
        if (instance == null) {
            synchronized (DeviceInfo.class) {
                if (instance == null) {
                    instance = new DeviceInfo();
                }
            }
        }
        return instance;
    }

    /**
     * Boxed Integer so a failed read comes back as null rather than a misleading zero.
     */
    public Integer getBatteryTemperature() {
        try {
            return HardwareInfo.getBatteryTemperature(context);
        } catch (Throwable e) {
        }
        return null;
    }

    /**
     * Has no try block, so anything thrown by HardwareInfo reaches the caller.
     */
    public String getBootTime() {
        return HardwareInfo.getBootTime();
    }

    /**
     * Before init the context is null, so the call throws, is caught, and null is returned.
     */
    public String getTargetSdkVersion() {
        try {
            return String.valueOf(context.getApplicationInfo().targetSdkVersion);
        } catch (Throwable e) {
        }
        return null;
    }

    public String getAppVersionName() {
        String versionName = null;
        try {
            versionName = AppUtils.getAppVersionName(context);
        } catch (Throwable e) {
        }
        return versionName;
    }


    /**
     * For example, after setChannelId("") or setChannelId(null) this still returns "-1".
     */
    public static String getChannelId() {
        return  TextUtils.isEmpty(channelId)?"-1":channelId;
    }

    public static void setChannelId(String channelId) {
        DeviceInfo.channelId = channelId;
    }

    /**
     * Unlike getSignalStrength, a failure here yields 0, not null.
     */
    public Integer getNetworkType() {
        int networkType = 0;
        try {
            networkType = HardwareInfo.getNetworkType(context);
        } catch (Throwable e) {
        }
        return networkType;
    }

    public String getAppVersionCode() {
        String versionCode = null;
        try {
            versionCode = AppUtils.getAppVersionCode(context);
        } catch (Throwable e) {
        }
        return versionCode;
    }

    public HardwareInfo.NetworkInfo2 getNetworkInfo() {
        HardwareInfo.NetworkInfo2 networkInfo = null;
        try {
            networkInfo = HardwareInfo.getNetworkInfo(context);
        } catch (Throwable e) {
        }
        return networkInfo;
    }

    public String getCarrierName() {
        String carrier = null;
        try {
            carrier = HardwareInfo.getCarrierName(context);
        } catch (Throwable e) {
        }
        return carrier;
    }

    public String getDeviceAttribute() {
        String attribute = null;
        try {
            attribute = HardwareInfo.getDeviceAttribute(context);
        } catch (Throwable e) {
        }
        return attribute;
    }

    public String getDeviceDetail() {
        String detail = null;
        try {
            detail = HardwareInfo.getDeviceDetail(context);
        } catch (Throwable e) {
        }
        return detail;
    }

    public String getDeviceProperty() {
        String property = null;
        try {
            property = HardwareInfo.getDeviceProperty(context);
        } catch (Throwable e) {
        }
        return property;
    }

    public Locale getLocale() {
        Locale locale = null;
        try {
            locale = HardwareInfo.getLocale(context);
        } catch (Throwable e) {
        }
        return locale;
    }

    public DisplayMetrics getDisplayMetrics() {
        DisplayMetrics displayMetrics = null;
        try {
            displayMetrics = HardwareInfo.getDisplayMetrics(context);
        } catch (Throwable e) {
        }
        return displayMetrics;
    }

    public String getIpAddress() {
        String ip = null;
        try {
            ip = HardwareInfo.getIpAddress(context);
        } catch (Throwable e) {
        }
        return ip;
    }

    public String getUserAgent() {
        String userAgent = null;
        try {
            userAgent = HardwareInfo.getUserAgent(context);
        } catch (Throwable e) {
        }
        return userAgent;
    }

    public static boolean isRooted() {
        boolean rooted = false;
        try {
            rooted = HardwareInfo.isRooted();
        } catch (Throwable e) {
        }
        return rooted;
    }

    /**
     * Returns null, not 0, when the read throws.
     */
    public Integer getSignalStrength() {
        try {
            return HardwareInfo.getSignalStrength(context);
        } catch (Throwable e) {
        }
        return null;
    }

    public String getBluetoothMac() {
        String bluetoothMac = null;
        try {
            bluetoothMac = HardwareInfo.getBluetoothMac(context);
        } catch (Throwable e) {
        }
        return bluetoothMac;
    }

    public String getSimOperator() {
        String simOperator = null;
        try {
            simOperator = HardwareInfo.getSimOperator(context);
        } catch (Throwable e) {
        }
        return simOperator;
    }

    public String getSimSerialNumber() {
        String serialNumber = null;
        try {
            serialNumber = HardwareInfo.getSimSerialNumber();
        } catch (Throwable e) {
        }
        return serialNumber;
    }

    public String getImsi() {
        String imsi = null;
        try {
            imsi = DeviceHelper.getIMSI(context);
        } catch (Throwable e) {
        }
        return imsi;
    }



    /**
     * Lazy cache: DeviceHelper is asked only while the stored IMEI is empty and fewer than 5
     * lookups have returned. The counter is increased after the call, so a lookup that throws is
     * not counted. After 5 empty results the stored empty value is returned without asking again.
     */
    public String getImei() {
        String imeiValue = null;
        try {
            if (TextUtils.isEmpty(imei) && imeiAttempts < 5) {
                imei = DeviceHelper.getIMEI(context);
                imeiAttempts++;
            }
            imeiValue = imei;
        } catch (Throwable e) {
        }
        return imeiValue;
    }

    /**
     * Slot 0 has its own cache and counter, and every other slot number shares the second cache.
     * For example, getImeiForSlot(2) asks DeviceHelper for slot 2 but stores the result where slot
     * 1's value is kept.
     */
    public String getImeiForSlot(int slot) {
        String imeiValue = null;
        try {
            if (slot == 0) {
                if (TextUtils.isEmpty(imeiSlot0) && imeiSlot0Attempts < 5) {
                    imeiSlot0 = DeviceHelper.getIMEI(context, slot);
                    imeiSlot0Attempts++;
                }
                imeiValue = imeiSlot0;
            } else {
                if (TextUtils.isEmpty(imeiSlot1) && imeiSlot1Attempts < 5) {
                    imeiSlot1 = DeviceHelper.getIMEI(context, slot);
                    imeiSlot1Attempts++;
                }
                imeiValue = imeiSlot1;
            }
        } catch (Throwable e) {
        }
        return imeiValue;
    }

    /**
     * Looks up a string resource by name in the app's own package. The default is kept when there
     * is no context or no resources, or when getIdentifier returns 0 because the name is unknown.
     */
    public String getStringResource(String resourceName, String defaultValue) {
        String value = defaultValue;
        if (context != null) {
            Resources resources = context.getResources();
            if (resources != null) {
                int resourceId = resources.getIdentifier(resourceName, "string", context.getPackageName());
                if (resourceId != 0) {
                    value = resources.getString(resourceId);
                }
            }
        }
        return value;
    }

    /**
     * The three paths format differently: a found resource is formatted by Resources with args,
     * and an unknown name formats defaultFormat with String.format. With no context or no
     * resources, defaultFormat is returned unformatted, so "%d ads" comes back with the %d still
     * in it.
     */
    public String getFormattedStringResource(String resourceName, String defaultFormat, Object... args) {
        String value = defaultFormat;
        if (context != null) {
            Resources resources = context.getResources();
            if (resources != null) {
                int resourceId = resources.getIdentifier(resourceName, "string", context.getPackageName());
                if (resourceId != 0) {
                    SigmobLog.d("getStringResources resid" + resourceId);
                    value = resources.getString(resourceId, args);
                } else {
                    value = String.format(defaultFormat, args);
                }
            }
        }
        return value;
    }

    public boolean isCharging() {
        boolean charging = false;
        try {
            charging = HardwareInfo.isCharging(context);
        } catch (Throwable e) {
        }
        return charging;
    }


    /**
     * Boxed Float, but a failed read gives 0.0, not null.
     */
    public Float getBatteryPercentage() {
        float batteryPercentage = 0.0F;
        try {
            batteryPercentage = HardwareInfo.getBatteryPercentage(context);
        } catch (Throwable e) {
        }
        return batteryPercentage;
    }

    public Integer getBatteryStatus() {
        int batteryStatus = 0;
        try {
            batteryStatus = HardwareInfo.getBatteryStatus(context);
        } catch (Throwable e) {
        }
        return batteryStatus;
    }

    /**
     * Returns false, not null, when the check throws.
     */
    public Boolean isPowerConnected() {
        try {
            return HardwareInfo.isPowerConnected(context);
        } catch (Throwable e) {
        }
        return false;
    }

    /**
     * The result is narrowed to int by the cast, and 0 is returned on any failure.
     */
    public int getFreeMemory() {
        int freeMemory = 0;
        try {
            freeMemory = (int) HardwareInfo.getFreeMemory(context);
        } catch (Throwable e) {
        }
        return freeMemory;
    }

    /**
     * Screen width and height both fall back to 0 when HardwareInfo throws.
     */
    public Integer getScreenWidth() {
        int screenWidth = 0;
        try {
            screenWidth = HardwareInfo.getScreenWidth(context);
        } catch (Throwable e) {
        }
        return screenWidth;
    }

    public Integer getScreenHeight() {
        int screenHeight = 0;
        try {
            screenHeight = HardwareInfo.getScreenHeight(context);
        } catch (Throwable e) {
        }
        return screenHeight;
    }


    /**
     * The config flag picks the minimum API level. With 0, OAID is read only on API levels above
     * 28, and with 1 it is read from Marshmallow (API 23) up. Any other flag value, a lower API
     * level or a Throwable gives null.
     */
    public String getOaidIfSupported() {
        try {
            int disableUpOAid = SDKConfig.sharedInstance().getDisable_up_OAid();
            if (disableUpOAid == 0) {
                if (Build.VERSION.SDK_INT > 28) {
                    return DeviceHelper.getOAID(context);
                }
            } else if (disableUpOAid == 1) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)

                {
                    return DeviceHelper.getOAID(context);
                }
            }
        } catch (Throwable e) {
        }
        return null;
    }

    /**
     * Returns "" rather than null when the API level is 28 or lower, when the config disables this
     * path, or on any Throwable. Otherwise the DeviceHelper result is passed through unchanged.
     */
    public String getOaidFromApi() {
        try {
            int sdkInt = Build.VERSION.SDK_INT;
            if (sdkInt > 28 && !SDKConfig.sharedInstance().getOaidApiDisable()) {
                String oaidFromApi = DeviceHelper.getOAID_API(context);
                return oaidFromApi;
            }
        } catch (Throwable e) {
        }
        return "";
    }

    /**
     * Uses the shared instance rather than this, and falls back only when the first result is null
     * or empty. For example, on API 26 with flag 0 the first step gives null, and the fallback
     * also skips because 26 is not above 28, so "" is returned.
     */
    public String getOaid() {
        String oaid = getInstance().getOaidIfSupported();
        if (TextUtils.isEmpty(oaid)) {
            oaid = getInstance().getOaidFromApi();
        }
        return oaid;
    }

    /**
     * Null signals failure, so callers must unbox with care.
     */
    public Long getStorageSize() {
        try {
            return HardwareInfo.getStorageSize(context);
        } catch (Throwable e) {
        }
        return null;
    }

    public DisplayMetrics getRealDisplayMetrics() {
        DisplayMetrics displayMetrics = null;
        try {
            displayMetrics = HardwareInfo.getRealDisplayMetrics(context);
        } catch (Throwable e) {
        }
        return displayMetrics;
    }

    /**
     * Parses the configured URL and checks only its host. A malformed or null URL, or any
     * Throwable from HostChecker, gives false.
     */
    public boolean isConfigHostAllowed() {
        boolean hostAllowed = false;
        try {
            URL url = new URL(SDKConfig.getConfigUrl());
            String host = url.getHost();
            hostAllowed = HostChecker.isHostAllowed(host);
        } catch (Throwable e) {
        }
        return hostAllowed;
    }

    /**
     * Null on failure, so an empty list and a failed read can be told apart.
     */
    public List<PackageInfo> getInstalledPackages() {
        List<PackageInfo> installedPackages = null;
        try {
            installedPackages = AppUtils.getInstalledPackages(context);
        } catch (Throwable e) {
        }
        return installedPackages;
    }

    /**
     * Logs the failure message and returns null, which makes the getLastKnownLocation2 loop throw
     * and fall back to its cached value.
     */
    public LocationManager getLocationManager() {
        try {
            return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        } catch (Throwable e) {
            SigmobLog.e(e.getMessage());
        }
        return null;
    }

    /**
     * Walks the enabled providers in the order the system lists them and caches the first non-null
     * last-known fix. If none has a fix, or an Exception such as a missing location permission or
     * a null manager occurs, the earlier cached location is returned. That value comes from a
     * previous call or setLocation and may be null.
     */
    @SuppressLint("MissingPermission")
    public Location getLastKnownLocation2() {
        try {
            List<String> providers = getLocationManager().getProviders(true);
            for (String provider : providers) {
                Location location = getLocationManager().getLastKnownLocation(provider);
                if (location != null) {
                    this.location = location;
                    return this.location;
                }
            }
        } catch (Exception ignored) {
        }
        return location;
    }

    /**
     * The uid is restored from preferences in init and changed only through setUid.
     */
    public String getUid() {
        return uid;
    }

    /**
     * The label is cast to String. A label kept as another CharSequence type throws
     * ClassCastException, which is caught, so null is returned.
     */
    public String getAppLabel() {
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            return (String) packageManager.getApplicationLabel(applicationInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Uses the context passed in, not the stored one. A comma follows each granted entry except
     * the one at the last declared index: with A, B and C declared and only A and C granted, the
     * text is "A,C". Non-empty text is then Base64 encoded without line breaks. An app that
     * declares no permissions has a null array, which throws here and leaves "".
     */
    public String getRequestedPermissions(Context context) {
        String requestedPermissions = "";
        try {
            PackageManager pManager = context.getPackageManager();
            PackageInfo pInfo = pManager.getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            String[] permissions = pInfo.requestedPermissions;
            for (int i = 0; i < permissions.length; i++) {
                boolean granted = pManager.checkPermission(permissions[i], context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
                if (granted) {
                    requestedPermissions += (i == permissions.length - 1) ? permissions[i] : permissions[i] + ",";
                }
            }
            SigmobLog.d("permissionReq:" + requestedPermissions);
            if (!TextUtils.isEmpty(requestedPermissions))
                requestedPermissions = Base64.encodeToString(requestedPermissions.getBytes(), Base64.NO_WRAP);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return requestedPermissions;
    }


    /**
     * Ignores empty input and any value equal to the current uid apart from case. For example,
     * "ABC" after "abc" is dropped. The write uses apply, so it is saved in the background.
     */
    public void setUid(String uid) {
        try {
            if (!TextUtils.isEmpty(uid) && (TextUtils.isEmpty(this.uid) || !uid.equalsIgnoreCase(this.uid))) {
                this.uid = uid;
                SharedPreferences sp = SpUtils.getSharedPreferences(context);
                sp.edit().putString("uid", uid).apply();
            }
        } catch (Throwable e) {
            SigmobLog.e(e.getMessage());
        }
    }



    /**
     * The preference keeps the caller's raw flag, but the static field also requires
     * SDKConfig.isGDPRRegion(). Passing true while the config says false stores true and sets
     * gdprRegion to false.
     */
    public void setGdprRegion(boolean gdprRegion) {
        SharedPreferences sp = SpUtils.getSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("ext_gdpr_region", gdprRegion);
        editor.commit();
        DeviceInfo.gdprRegion = gdprRegion && SDKConfig.isGDPRRegion();
    }

    public int getUserAge() {
        return userAge;
    }

    /**
     * Same order as setAgeRestrictedStatus: static field first, then a blocking commit, then a
     * privacy event with the age as text.
     */
    public void setUserAge(int age) {
        userAge = age;
        SharedPreferences sp = SpUtils.getSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("wind_user_age", userAge);
        editor.commit();
        PointEntityGDPR pointEntityGDPR = new PointEntityGDPR();
        pointEntityGDPR.setAge(String.valueOf(age));
        pointEntityGDPR.setAc_type("401");
        pointEntityGDPR.setSub_category("coppa");
        pointEntityGDPR.setCategory("privacy");
        pointEntityGDPR.commit();
    }

    /**
     * Only stores the status; reportConsent must be called separately to send an event.
     */
    public void setConsentStatus(String consentStatus) {
        DeviceInfo.consentStatus = consentStatus;
        SharedPreferences sp = SpUtils.getSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("wind_consent_status", consentStatus);
        editor.commit();
    }

    /**
     * The region flag comes from the static gdprRegion. The dialog-region field is left unset if
     * the consent information cannot be read, and the event is still committed.
     */
    public void reportConsent(String status) {
        PointEntityGDPR pointEntityGDPR = new PointEntityGDPR();
        pointEntityGDPR.setUser_consent(status);
        pointEntityGDPR.setGdpr_region(getGdprRegion() ? "1" : "0");

        try {
            WindAdConsentInformation consentInformation = WindAdConsentInformation.getInstance(context);
            pointEntityGDPR.setGdpr_dialog_region(consentInformation.isRequestLocationInEeaOrUnknown() ? "1" : "0");
        } catch (Throwable ignored) {
        }

        pointEntityGDPR.setSub_category("consent");
        pointEntityGDPR.setCategory("gdpr");
        pointEntityGDPR.setAc_type("401");
        pointEntityGDPR.commit();
    }

    /**
     * Returns 0 when there is no context or resources, or the style name is not found in the app's
     * package.
     */
    public int getStyleResourceId(String resourceName) {
        int resourceId = 0;
        if (context != null) {
            Resources resources = context.getResources();
            if (resources != null) {
                resourceId = resources.getIdentifier(resourceName, "style", context.getPackageName());
            }
        }
        return resourceId;
    }

    /**
     * Both signature getters pass the digest name to HardwareInfo and return null on any failure.
     */
    public String getSha1Signature() {
        String sha1Signature = null;
        try {
            sha1Signature = HardwareInfo.getSignature(context, "SHA1");
        } catch (Throwable e) {
        }
        return sha1Signature;
    }

    public String getMd5Signature() {
        String md5Signature = null;
        try {
            md5Signature = HardwareInfo.getSignature(context, "MD5");
        } catch (Throwable e) {
        }
        return md5Signature;
    }

    /**
     * Before init idProvider is null, and the NullPointerException is caught, so null is returned.
     * A null DeviceId gives null the same way.
     */
    public String getDeviceIdFromProvider() {
        String deviceId = null;
        try {
            deviceId = idProvider.getDeviceId().id;
        } catch (Throwable e) {
        }
        return deviceId;
    }

    /**
     * False before init or when the provider has no id yet.
     */
    public boolean isIdTrackingLimited() {
        boolean trackingLimited = false;
        try {
            trackingLimited = idProvider.getDeviceId().limitTracking;
        } catch (Throwable e) {
        }
        return trackingLimited;
    }



    /**
     * Parameters that appear more than once are joined with commas, so ?a=1&a=2&b=3 gives a="1,2"
     * and b="3". Nothing is caught, so errors from the Uri calls reach the caller.
     */
    public static Map<String, String> parseQueryParams(Uri uri) {
        Map<String, String> paramMap = new HashMap<>();

        // 获取所有查询参数
        Set<String> parameterNames = uri.getQueryParameterNames();

        for (String param : parameterNames) {
            String value = TextUtils.join(",", uri.getQueryParameters(param));
            paramMap.put(param, value);
        }

        return paramMap;
    }

    /**
     * Returns the default display's rotation constant, or 0 when no WindowManager is available; it
     * uses the context given, not the stored one.
     */
    public int getScreenRotation(Context context) {
        int rotation = 0;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            Display display = wm.getDefaultDisplay();
            rotation = display.getRotation();
        }
        return rotation;
    }


    /**
     * Static wrapper: false when the check throws.
     */
    public static boolean isVpnConnected() {
        boolean vpnConnected = false;
        try {
            vpnConnected = HardwareInfo.isVpnConnected();
        } catch (Throwable e) {
        }
        return vpnConnected;
    }

    public static boolean getGdprRegion() {
        return gdprRegion;
    }

    /**
     * Compare-and-set loop: it returns the value it read and stores the next one. If another
     * thread changed the counter in between, it retries. The ids wrap after 0xFFFFFF and never
     * reach 0: from 16777215 the next value would be 16777216, so 1 is stored, and 16777215 is
     * returned this time and 1 on the next call.
     */
    public static int getNextRequestId() {
        int current;
        int next;
        do {
            current = requestCounter.get();
            next = current + 1;
            if (next > 0xFFFFFF) {
                next = 1;
            }
        } while (!requestCounter.compareAndSet(current, next));
        return current;
    }

    /**
     * Keeps the application context so no shorter-lived context is held. It overwrites the static
     * channel id and restores the uid from preferences before creating the IdProvider. Calling it
     * again replaces all of these and builds a new IdProvider.
     */
    public void init(Context context, String appId, String channelId) {
        this.context = context.getApplicationContext();
        this.appId = appId;
        DeviceInfo.channelId = channelId;
        this.uid = SpUtils.getSharedPreferences(this.context).getString("uid", null);
        this.idProvider = new IdProvider(this.context, this);
    }

    /**
     * Sets the fallback that getLastKnownLocation2 returns when no provider has a fix.
     */
    public void setLocation(Location location) {
        this.location = location;
    }

    /**
     * Only round screens on API 20 and above update the stored inset; otherwise the earlier value,
     * 0 at first, is kept.
     */
    public void updateWindowInsets(WindowInsets windowInsets) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH && windowInsets != null) {
            if (windowInsets.isRound()) {
                this.windowInsetBottom = windowInsets.getSystemWindowInsetBottom();
            }
        }
    }


    @Override
    public void onIdChanged2(DeviceId oldId, DeviceId newId) {
        SigmobLog.d("onIdChanged() called with: oldId = [" + oldId + "], newId = [" + newId + "]");
    }

    /**
     * True when consent is "1" or the device is not treated as in the GDPR region. With the
     * defaults ("0" and true), it returns false.
     */
    public static boolean isPersonalizedAdAllowed() {
        return (getConsentStatus().equalsIgnoreCase("1") || !getGdprRegion());
    }

    /**
     * Writes a separate preference and the status code, and leaves gdprRegion unchanged;
     * isPersonalizedAdAllowed is not affected.
     */
    public void setUserGdprRegion(boolean gdprRegion) {
        SharedPreferences sp = SpUtils.getSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("user_gdpr_region", gdprRegion);
        editor.commit();
        gdprRegionStatus = gdprRegion ? 1 : 2;
    }
    /**
     * 检查应用是否拥有特定权限。
     *
     * @param context    上下文
     * @param permission 要检查的权限
     * @return 是否拥有该权限
     */
    public static boolean hasPermission(Context context, String permission) {
        // Works only when the androidx ContextCompat class can be loaded; otherwise it returns
        // false even if the permission is granted. The check is made by reflection, and any
        // failure or null result also gives false.
        Class<?> contextCompat = null;
        try {
            contextCompat = Class.forName("androidx.core.content.ContextCompat");
        } catch (Throwable e2) {
            // 忽略异常
        }

        try {
            contextCompat = Class.forName("androidx.core.content.ContextCompat");
        } catch (Throwable e2) {
            // 忽略异常
        }

        if (contextCompat != null) {
            try {
                ReflectUtils.MethodInvoker methodInvoker = new ReflectUtils.MethodInvoker(contextCompat, "checkSelfPermission");
                methodInvoker.addParam(Context.class, context);
                methodInvoker.addParam(String.class, permission);
                Integer checkSelfPermission = (Integer) methodInvoker.invoke();
                if (checkSelfPermission != null && checkSelfPermission == PackageManager.PERMISSION_GRANTED) {
                    return true;
                }
            } catch (Throwable e) {
                // 忽略异常
            }
        }
        return false;
    }
    public String getAppId() {
        return appId;
    }

    /**
     * Stays 0 unless updateWindowInsets has seen a round screen.
     */
    public int getWindowInsetBottom() {
        return windowInsetBottom;
    }

    public Context getContext() {
        return context;
    }


    /**
     * Each constant carries a lowercase text form, empty for UNDEFINED.
     */
    public enum ScreenOrientation {
        FORCE_PORTRAIT("portrait"),
        FORCE_LANDSCAPE("landscape"),
        DEVICE_ORIENTATION("device"),
        UNDEFINED("");

        private final String value;

        ScreenOrientation(String value) {
            this.value = value;
        }

    }

    /**
     * These static pass-throughs have no try block, so anything HardwareInfo throws reaches the
     * caller.
     */
    public static String getOsVersion() {
         return HardwareInfo.getOsVersion();
    }

    public static String getDeviceBrand() {
        return HardwareInfo.getDeviceBrand();
    }

    public static String getDeviceManufacturer() {
        return HardwareInfo.getDeviceManufacturer();
    }

    public static Long getTotalMemory() {
        return HardwareInfo.getTotalMemory();
    }

    public static Integer getCpuCount() {
        return HardwareInfo.getCpuCount();
    }
}
