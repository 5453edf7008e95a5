/*
 * Rewrites every outgoing request. It maps the HOST_TYPE label to a base URL, picks timeouts from
 * the REQUEST_TYPE label, removes both labels, and adds identity, version, device and location
 * headers read from SpManager. A static privacy flag, set through setIsAgreePrivacy, works with
 * the login state to decide whether the Android id header is added. getDeviceId keeps one
 * generated id in memory and in preferences.
 */
package com.eltaria.net;

import android.os.Build;
import android.text.TextUtils;

import com.eltaria.base.common.IDUtil;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.component.ActivityManager;

import java.io.IOException;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class CommonInterceptor implements Interceptor {
    private static boolean isAgreePrivacy = false;
    private static String deviceId = null;

    /**
     * Loads the id from preferences on first use; if none is stored, it generates a random UUID
     * and saves it, so later calls and later runs reuse the same value.
     */
    public static String getDeviceId() {
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = SpManager.getCommonInstance().getString("DEVICE_ID");
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = UUID.randomUUID().toString();
                SpManager.getCommonInstance().putString("DEVICE_ID", deviceId);
            }
        }
        return deviceId;
    }

    public static void setIsAgreePrivacy(boolean isAgreePrivacy) {
        CommonInterceptor.isAgreePrivacy = isAgreePrivacy;
    }

    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String HOST_TYPE = request.header("HOST_TYPE");
        String baseUrl = null;
        // A missing or empty label leaves the URL untouched, while any unrecognized label falls
        // back to the app base URL.
        if (!TextUtils.isEmpty(HOST_TYPE)) {
            switch (HOST_TYPE) {
                case "LOG":
                    baseUrl = "https://log.service.example";
                    break;
                case "SHOW_BASE_URL":
                    baseUrl = NetContants.getShowBaseURL();
                    break;
                case "COMMUNITY_URL":
                    baseUrl = NetContants.getCommunityURL();
                    break;
                case "APP_BASE_URL":
                default:
                    baseUrl = NetContants.getAppBaseURL();
                    break;
            }
        }
        Request.Builder newBuilder = request.newBuilder();
        if (!TextUtils.isEmpty(baseUrl)) {
            HttpUrl logHost = HttpUrl.parse(baseUrl);
            HttpUrl originUrl = request.url();
            newBuilder.url(originUrl.newBuilder().scheme(logHost.scheme()).host(logHost.host()).port(logHost.port()).build());
        }
        String requestType = request.header("REQUEST_TYPE");
        // Unknown or absent REQUEST_TYPE values keep the client's own timeouts; upload and
        // download share the same very long read and write limits.
        if ("common".equals(requestType)) {
            chain = chain.withConnectTimeout(30, TimeUnit.SECONDS).withReadTimeout(30, TimeUnit.SECONDS).withWriteTimeout(30, TimeUnit.SECONDS);
        } else if ("fast".equals(requestType)) {
            chain = chain.withConnectTimeout(3, TimeUnit.SECONDS).withReadTimeout(3, TimeUnit.SECONDS).withWriteTimeout(3, TimeUnit.SECONDS);
        } else if ("upload".equals(requestType)) {
            chain = chain.withConnectTimeout(25, TimeUnit.SECONDS).withReadTimeout(2147483, TimeUnit.SECONDS).withWriteTimeout(2147483, TimeUnit.SECONDS);
        } else if ("upload_limit".equals(requestType)) {
            chain = chain.withConnectTimeout(10, TimeUnit.SECONDS).withReadTimeout(20, TimeUnit.SECONDS).withWriteTimeout(20, TimeUnit.SECONDS);
        } else if ("download".equals(requestType)) {
            chain = chain.withConnectTimeout(25, TimeUnit.SECONDS).withReadTimeout(2147483, TimeUnit.SECONDS).withWriteTimeout(2147483, TimeUnit.SECONDS);
        }
        // The labels are removed before sending so the server never sees them, and addHeader
        // appends values rather than replacing any that are already set.
        newBuilder.removeHeader("HOST_TYPE").removeHeader("REQUEST_TYPE").addHeader("Token", SpManager.getUserInstance().getString("TOKEN")).addHeader("Uid", SpManager.getUserInstance().getString("UID")).addHeader("Client", "1").addHeader("Channel", SpManager.getCommonInstance().getString("CHANNEL")).addHeader("Version", String.valueOf(SpManager.getCommonInstance().getInt("VERSION_CODE"))).addHeader("Version-Name", SpManager.getCommonInstance().getString("VERSION_NAME")).addHeader("Device", Build.BRAND + ":" + Build.MODEL).addHeader("Imei", SpManager.getCommonInstance().getString("IMEI")).addHeader("Imeimd5", SpManager.getCommonInstance().getString("IMEI_MD5")).addHeader("Oaid", SpManager.getCommonInstance().getString("OAID")).addHeader("Androididmd5", SpManager.getCommonInstance().getString("ANDROIDID_MD5")).addHeader("Pushtoken", SpManager.getCommonInstance().getString("JPUSH_TOKEN")).addHeader("Uuid", getDeviceId());
        String ip = MobAgentUtils.getCachedIPAddress();
        if (!TextUtils.isEmpty(ip)) {
            newBuilder.addHeader("ip", ip);
        }
        float lat = SpManager.getCommonInstance().getFloat("LAT");
        float lon = SpManager.getCommonInstance().getFloat("LON");
        // Location is sent only when both values are nonzero, so a stored 0 for either coordinate
        // drops both headers.
        if (!(lat == 0.0f || lon == 0.0f)) {
            newBuilder.addHeader("Longitude", String.valueOf(lon)).addHeader("Latitude", String.valueOf(lat));
        }
        boolean hasLogin = (TextUtils.isEmpty(SpManager.getUserInstance().getString("TOKEN")) || TextUtils.isEmpty(SpManager.getUserInstance().getString("UID"))) ? false : true;
        SpManager.getCommonInstance().getString("CHANNEL");
        // The Android id is read only when an activity is available and the user has either agreed
        // to the privacy terms or is logged in with both a token and a uid.
        if (ActivityManager.getInstance().getLast() != null && (CommonInterceptor.isAgreePrivacy || hasLogin)) {
            String android_id = IDUtil.getAndroidId(ActivityManager.getInstance().getLast());
            if (!TextUtils.isEmpty(android_id)) {
                newBuilder.addHeader("androidid", android_id);
            }
        }
        return chain.proceed(newBuilder.build());
    }
}
