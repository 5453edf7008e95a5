/*
 * Sends analytics events on a background thread to one or two sinks: MobclickAgent, and the app's
 * own log endpoint reached through RetrofitManager and IBaseApi.sendLog. Callers use an addAgent
 * overload or addPageAgent. The pair overloads drop empty values and hand a map to the Map
 * overload, which queues addAgentInner on the computeIO executor. addAgentInner picks the sinks
 * from the type code and, for the log endpoint, renames each caller key with an ea_ or d_ prefix
 * before adding device, user, location, version, network and IP fields. Device id, app version and
 * public IP are cached in static fields or SpManager storage so later events reuse them, and the
 * IP lookup may block on network requests, which the background thread absorbs.
 */
package com.eltaria.base.common;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.net.NetworkUtils;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppExecutors;
import com.eltaria.util.log.LogUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.ResponseBody;

public class MobAgentUtils {

    /**
     * Type code that sends an event only to MobclickAgent; addAgentInner tests only for 2 and 3,
     * so any other value sends nothing.
     */
    public static final int TYPE_UMENG = 2;
    /**
     * Type code that sends an event to MobclickAgent and also to the log endpoint; the pair
     * overload without a type passes the literal 3, which is this value.
     */
    public static final int TYPE_ALL = 3;
    /**
     * Shared formatter for the ts field; SimpleDateFormat is not thread-safe, so addAgentInner
     * formats under a lock on this object because events run on executor threads.
     */
    private static final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private static final String LOG_VERSION = "1.0";
    private static final String TAG = MobAgentUtils.class.getSimpleName();
    /**
     * Caller keys found here reach the log endpoint as ea_ plus the key, and all other keys as d_
     * plus the key; lookups use List.contains, a linear scan, and a key listed twice acts the same
     * as once.
     */
    private static List<String> ATTRIBUTE_LIST = new ArrayList<String>();
    /**
     * Environment tag sent as env; read through getEnv, which fills in prod when it is empty.
     */
    private static String env;
    /**
     * Memoized versionName, filled by getVersion on its first successful package lookup.
     */
    private static String sVersion;
    /**
     * In-memory copy of the persisted device id, loaded or created lazily by getDeviceId.
     */
    private static String deviceId;

    static {
        // Adding a key here renames it on the log endpoint from d_ to ea_, so a pair (score, 5)
        // arrives as ea_score=5 while an unlisted key such as extra arrives as d_extra.
        ATTRIBUTE_LIST.add("title");
        ATTRIBUTE_LIST.add("pagename");
        ATTRIBUTE_LIST.add("switchstate");
        ATTRIBUTE_LIST.add("logoname");
        ATTRIBUTE_LIST.add("fromuid");
        ATTRIBUTE_LIST.add("eventname");
        ATTRIBUTE_LIST.add("sync");
        ATTRIBUTE_LIST.add("moreoptions");
        ATTRIBUTE_LIST.add("welcome");
        ATTRIBUTE_LIST.add("gradename");
        ATTRIBUTE_LIST.add("restrictedname");
        ATTRIBUTE_LIST.add("messageoptions");
        ATTRIBUTE_LIST.add("time");
        ATTRIBUTE_LIST.add("pgid");
        ATTRIBUTE_LIST.add("content_id");
        ATTRIBUTE_LIST.add("contentid");
        ATTRIBUTE_LIST.add("content");
        ATTRIBUTE_LIST.add("topicid");
        ATTRIBUTE_LIST.add("topic_name");
        ATTRIBUTE_LIST.add("position");
        ATTRIBUTE_LIST.add("operation");
        ATTRIBUTE_LIST.add("typename");
        ATTRIBUTE_LIST.add("livename");
        ATTRIBUTE_LIST.add("coursename");
        ATTRIBUTE_LIST.add("uid");
        ATTRIBUTE_LIST.add("cate");
        ATTRIBUTE_LIST.add("fmtype");
        ATTRIBUTE_LIST.add("fmtag_name");
        ATTRIBUTE_LIST.add("fmname");
        ATTRIBUTE_LIST.add("fmepisode");
        ATTRIBUTE_LIST.add("gallerystyle");
        ATTRIBUTE_LIST.add("state");
        ATTRIBUTE_LIST.add("similarity_uid");
        ATTRIBUTE_LIST.add("score");
        ATTRIBUTE_LIST.add("location");
        ATTRIBUTE_LIST.add("insterename");
        ATTRIBUTE_LIST.add("officialoptions");
        ATTRIBUTE_LIST.add("homepage");
        ATTRIBUTE_LIST.add("chattype");
        ATTRIBUTE_LIST.add("adname");
        ATTRIBUTE_LIST.add("adposition");
        ATTRIBUTE_LIST.add("appversion");
        ATTRIBUTE_LIST.add("groupname");
        ATTRIBUTE_LIST.add("groupid");
        ATTRIBUTE_LIST.add("chatuid");
        ATTRIBUTE_LIST.add("chatuser");
        ATTRIBUTE_LIST.add("channel");
        ATTRIBUTE_LIST.add("time");
        ATTRIBUTE_LIST.add("exposure_similarity");
        ATTRIBUTE_LIST.add("opposite_uid");
        ATTRIBUTE_LIST.add("topicdetail");
        ATTRIBUTE_LIST.add("liveuid");
        ATTRIBUTE_LIST.add("username");
        ATTRIBUTE_LIST.add("island_name");
        ATTRIBUTE_LIST.add("giftuid");
        ATTRIBUTE_LIST.add("interest");
        ATTRIBUTE_LIST.add("city");
        ATTRIBUTE_LIST.add("preferencename");
        ATTRIBUTE_LIST.add("charactername");
        ATTRIBUTE_LIST.add("interestname");
        ATTRIBUTE_LIST.add("age");
        ATTRIBUTE_LIST.add("height");
        ATTRIBUTE_LIST.add("education");
        ATTRIBUTE_LIST.add("income");
        ATTRIBUTE_LIST.add("register");
        ATTRIBUTE_LIST.add("houseproperty");
        ATTRIBUTE_LIST.add("marital");
        ATTRIBUTE_LIST.add("photonum");
        ATTRIBUTE_LIST.add("emojiuid");
        ATTRIBUTE_LIST.add("propertyname");
        ATTRIBUTE_LIST.add("oaid");
        ATTRIBUTE_LIST.add("imei");
        ATTRIBUTE_LIST.add("mcuid");
        ATTRIBUTE_LIST.add("reasonname");

        ATTRIBUTE_LIST.add("xqd_mclive_stop");
        ATTRIBUTE_LIST.add("xqd_mclive_share");
        ATTRIBUTE_LIST.add("xqd_mclive_share_chat");
        ATTRIBUTE_LIST.add("xqd_mclive_share_community");
        ATTRIBUTE_LIST.add("xqd_mclive_beauty_chosetype");
        ATTRIBUTE_LIST.add("xqd_mclive_filter_chosetype");
        ATTRIBUTE_LIST.add("abname");
        ATTRIBUTE_LIST.add("liveid");

        ATTRIBUTE_LIST.add("number");
        ATTRIBUTE_LIST.add("usertype");
        ATTRIBUTE_LIST.add("songtype");
        ATTRIBUTE_LIST.add("songname");
        ATTRIBUTE_LIST.add("spreadtype");
        ATTRIBUTE_LIST.add("videoid");
        ATTRIBUTE_LIST.add("btntype");
        ATTRIBUTE_LIST.add("switchtype");
        ATTRIBUTE_LIST.add("birthday");
        ATTRIBUTE_LIST.add("reason");
        ATTRIBUTE_LIST.add("typetab");
        ATTRIBUTE_LIST.add("medalname");
        ATTRIBUTE_LIST.add("approveuid");
        ATTRIBUTE_LIST.add("aderrorcode");
        ATTRIBUTE_LIST.add("listtime");
        ATTRIBUTE_LIST.add("name");
        ATTRIBUTE_LIST.add("tabname");
        ATTRIBUTE_LIST.add("giftname");
        ATTRIBUTE_LIST.add("type");
        ATTRIBUTE_LIST.add("topicname");
        ATTRIBUTE_LIST.add("grouptype");

        ATTRIBUTE_LIST.add("text");
        ATTRIBUTE_LIST.add("category");
        ATTRIBUTE_LIST.add("option");
        ATTRIBUTE_LIST.add("reqid");

        ATTRIBUTE_LIST.add("timestamp");
        ATTRIBUTE_LIST.add("uids");
        ATTRIBUTE_LIST.add("adid");
        ATTRIBUTE_LIST.add("gid");
        ATTRIBUTE_LIST.add("style");

        ATTRIBUTE_LIST.add("level");
        ATTRIBUTE_LIST.add("num");
        ATTRIBUTE_LIST.add("id");

        ATTRIBUTE_LIST.add("papername");
        ATTRIBUTE_LIST.add("musicname");
        ATTRIBUTE_LIST.add("place");
        ATTRIBUTE_LIST.add("date");
        ATTRIBUTE_LIST.add("gold");

        ATTRIBUTE_LIST.add("tagname");
        ATTRIBUTE_LIST.add("sort");
        ATTRIBUTE_LIST.add("block_classification");
        ATTRIBUTE_LIST.add("source");

        ATTRIBUTE_LIST.add("rankname");
        ATTRIBUTE_LIST.add("version");
        ATTRIBUTE_LIST.add("touid");
        ATTRIBUTE_LIST.add("pushid");
        ATTRIBUTE_LIST.add("path");

        ATTRIBUTE_LIST.add("seasonname");
        ATTRIBUTE_LIST.add("awardname");
        ATTRIBUTE_LIST.add("ifbuy");

        ATTRIBUTE_LIST.add("from");
        ATTRIBUTE_LIST.add("imtype");
        ATTRIBUTE_LIST.add("wid");
        ATTRIBUTE_LIST.add("sourceid");
        ATTRIBUTE_LIST.add("giftid");

        ATTRIBUTE_LIST.add("scene");
        ATTRIBUTE_LIST.add("gender");
        ATTRIBUTE_LIST.add("button");
    }

    /**
     * Targets both sinks by passing 3 (TYPE_ALL); a pair whose value is null or empty is skipped,
     * so a call with only the pair (name, "") sends the event with no caller fields.
     */
    public static void addAgent(final Context context, final String event, final Pair<String, String>... parms) {
        // A null or empty varargs array becomes a null map, which addAgentInner treats as no
        // caller fields rather than failing.
        if (parms != null && parms.length != 0) {
            Map<String, String> map = new HashMap();
            int count = parms.length;
            for (int index = 0; index < count; ++index) {
                Pair<String, String> item = parms[index];
                // A null element would throw here on item.second; a repeated key keeps the last
                // non-empty value.
                if (!TextUtils.isEmpty(item.second)) {
                    map.put(item.first, item.second);
                }
            }

            addAgent(context, 3, event, map);
        } else {
            addAgent(context, 3, event, (Map) null);
        }

    }

    /**
     * Same pair-to-map conversion as the overload above, but with an explicit sink code,
     * TYPE_UMENG or TYPE_ALL.
     */
    public static void addAgent(final Context context, final int mobAgentType, final String event, final Pair<String, String>... parms) {
        if (parms != null && parms.length != 0) {
            Map<String, String> map = new HashMap();
            int count = parms.length;
            for (int index = 0; index < count; ++index) {
                Pair<String, String> item = parms[index];
                if (!TextUtils.isEmpty(item.second)) {
                    map.put(item.first, item.second);
                }
            }

            addAgent(context, mobAgentType, event, map);
        } else {
            addAgent(context, mobAgentType, event, (Map) null);
        }

    }

    /**
     * All overloads end here; the map is read later on the computeIO executor, so the caller must
     * not change it after this call, and no result or error comes back.
     */
    public static void addAgent(final Context context, final int mobAgentType, final String event, final Map<String, String> parms) {
        AppExecutors.getInstance().computeIO().execute(new Runnable() {
            @Override
            public void run() {
                addAgentInner(context, mobAgentType, event, parms);
            }
        });
    }

    private static void addAgentInner(Context context, int mobAgentType, String event, Map<String, String> parms) {

        // An empty or null stored uid is sent as the string 0, so events sent before login still
        // carry a uid.
        String uid = TextUtils.isEmpty(UserConfig.getInstance().getUid()) == true ? "0" : UserConfig.getInstance().getUid();
        String env = getEnv();
        // MobclickAgent branch: uid and env go in first and caller entries are copied after them,
        // so a caller key named uid or env replaces the defaults.
        if (mobAgentType == TYPE_UMENG || mobAgentType == TYPE_ALL) {
            HashMap map = new HashMap();
            map.put("uid", uid);
            map.put("env", env);
            if (parms != null) {
                Iterator iterator = parms.entrySet().iterator();

                while (iterator.hasNext()) {
                    Map.Entry<String, String> entry = (Map.Entry) iterator.next();
                    map.put(entry.getKey(), entry.getValue());
                }
            }

            MobclickAgent.onEvent(context, event, map);
        }

        // Log-endpoint branch, only for TYPE_ALL; it builds its own map because keys here get
        // prefixes and many device fields.
        if (mobAgentType == TYPE_ALL) {
            HashMap map = new HashMap();
            if (parms != null) {
                Iterator iterator = parms.entrySet().iterator();

                while (iterator.hasNext()) {
                    Map.Entry<String, String> entry = (Map.Entry) iterator.next();
                    // The prefixes keep caller keys from colliding with the fixed fields put
                    // below; a caller uid becomes ea_uid, while the top-level uid comes from
                    // UserConfig.
                    if (ATTRIBUTE_LIST.contains(entry.getKey())) {
                        map.put("ea_" + entry.getKey(), entry.getValue());
                    } else {
                        map.put("d_" + entry.getKey(), entry.getValue());
                    }
                }
            }

            map.put("mid", getDeviceId());
            map.put("env", env);
            map.put("uid", uid);
            // ts uses the pattern yyyy-MM-dd HH:mm:ss in the device's default time zone, with no
            // zone marker.
            synchronized (sdf) {
                map.put("ts", sdf.format(new Date()));
            }
            map.put("e", event);
            // Only an Activity context yields a url field, holding its class's canonical name;
            // application or service contexts send no url.
            if (context instanceof Activity) {
                map.put("url", context.getClass().getCanonicalName());
            }

            map.put("ph", Build.MODEL);
            map.put("p", "android");
            map.put("ver", getVersion(context));
            // Coordinates come from common SpManager storage under LAT and LON and are sent as
            // decimal strings; whatever getFloat returns for a missing key is sent as is.
            float lat = SpManager.getCommonInstance().getFloat("LAT");
            float lng = SpManager.getCommonInstance().getFloat("LON");
            map.put("lat", "" + lat);
            map.put("lng", "" + lng);
            map.put("log", "1.0");
            // The public IP lookup runs only when both a token and a uid are stored; getIPAddress
            // may make up to two blocking HTTP requests when nothing is cached.
            if (!TextUtils.isEmpty(UserConfig.getInstance().getToken()) && !TextUtils.isEmpty(UserConfig.getInstance().getUid())) {
                map.put("ip", getIPAddress(context));
            }

            map.put("cnl", SpManager.getCommonInstance().getString("CHANNEL"));
            map.put("osv", String.valueOf(Build.VERSION.RELEASE));
            // ab and ab2 carry the stored ints under ab and loginAb as decimal strings.
            map.put("ab", "" + SpManager.getCommonInstance().getInt("ab"));
            map.put("ab2", "" + SpManager.getCommonInstance().getInt("loginAb"));
            // Any available network that is not Wi-Fi is reported as 4G, and no connection gives
            // Unknown; both checks use the application context, not the passed one.
            if (NetworkUtils.isNetAvailable(APPConfigs.getInstance().getAppContext())) {
                if (NetworkUtils.isWifi(APPConfigs.getInstance().getAppContext())) {
                    map.put("net", "wifi");
                } else {
                    map.put("net", "4G");
                }
            } else {
                map.put("net", "Unknown");
            }

            // The response body is read and logged on the main thread; the error consumer returns
            // true from onErrorAll for every error and does nothing else, so a failed send is not
            // retried.
            RetrofitManager.getRetrofit().create(IBaseApi.class).sendLog(map)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<ResponseBody>() {
                        @Override
                        public void accept(ResponseBody responseBody) throws Exception {
                            LogUtil.d(responseBody.string());
                        }
                    }, new ThrowableConsumer(context) {
                        @Override
                        public boolean onErrorAll(int ecod, String msg) throws Exception {
                            return true;
                        }
                    });
        }

    }

    /**
     * Channel as AnalyticsConfig reports it for this context; the log endpoint reads CHANNEL from
     * SpManager instead.
     */
    public static String getChannelName(Context cxt) {
        return AnalyticsConfig.getChannel(cxt);
    }

    /**
     * Forwards a page name to MobclickAgent.onPageStart; nothing goes to the log endpoint.
     */
    public static void pageStart(String subPageName) {
        MobclickAgent.onPageStart(subPageName);
    }

    /**
     * Sends to both sinks with the current time in milliseconds and the page id; both keys are in
     * ATTRIBUTE_LIST, so the log endpoint receives ea_time and ea_pgid. An empty pageId is dropped
     * by the pair filter.
     */
    public static void addPageAgent(Context context, String event, String pageId) {
        Log.d(TAG, "addPageAgent event: " + event);
        addAgent(context, TYPE_ALL, event, new Pair("time", String.valueOf(System.currentTimeMillis())), new Pair("pgid", pageId));
    }

    /**
     * Looks first in memory, then under DEVICE_ID in common SpManager storage, then creates a
     * random UUID and writes it back so it survives restarts.
     */
    public static String getDeviceId() {
        // The assignment inside the condition loads the stored id into the field, so the second
        // test checks the persisted value.
        if (TextUtils.isEmpty(deviceId) && TextUtils.isEmpty(deviceId = SpManager.getCommonInstance().getString("DEVICE_ID"))) {
            deviceId = UUID.randomUUID().toString();
            SpManager.getCommonInstance().putString("DEVICE_ID", deviceId);
        }

        return deviceId;
    }

    /**
     * Returns the field after setting it to prod whenever it is null or empty.
     */
    private static String getEnv() {
        if (TextUtils.isEmpty(env)) {
            env="prod";
        }

        return env;
    }

    /**
     * Tries four sources in turn: the cached value, a public lookup service, a backup service, and
     * then the device's own interface address. Only the two public lookups cache their result; a
     * null context returns an empty string without any lookup.
     */
    public static String getIPAddress(Context context) {
        if (context == null) {
            return "";
        } else {
            // The cache is in user-scoped SpManager storage, so a hit skips all network access.
            String ipAddress = SpManager.getUserInstance().getString("ipAddress");
            if (!TextUtils.isEmpty(ipAddress)) {
                Log.d(TAG, "getIPAddress local ip: " + ipAddress);
                return ipAddress;
            } else {
                HttpURLConnection connection = null;

                try {
                    connection = (HttpURLConnection) (new URL("https://whois.pconline.com.cn/ipJson.jsp")).openConnection();
                    connection.setRequestMethod("GET");
                    // Timeouts of one second to connect and two to read limit how long each
                    // service can block the event thread.
                    connection.setConnectTimeout(1000);
                    connection.setReadTimeout(2000);
                    int responseCode = connection.getResponseCode();
                    if (responseCode == 200) {
                        InputStream inputStream = connection.getInputStream();
                        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                        StringBuilder dataBuilder = new StringBuilder();

                        String responseLine;
                        while ((responseLine = bufferedReader.readLine()) != null) {
                            dataBuilder.append(responseLine);
                        }

                        bufferedReader.close();
                        inputStream.close();
                        String responseData = dataBuilder.toString();
                        // Only a dotted four-number value inside an ip JSON field matches; a
                        // response without a match, such as an IPv6 value, falls through to the
                        // backup service, as do non-200 codes and exceptions.
                        Pattern pattern = Pattern.compile("\"ip\":\"(\\d+\\.\\d+\\.\\d+\\.\\d+)\"");
                        Matcher matcher = pattern.matcher(responseData);
                        if (matcher.find()) {
                            ipAddress = matcher.group(1);
                            // Once stored, later calls return this value without network access.
                            SpManager.getUserInstance().putString("ipAddress", ipAddress);
                            Log.d(TAG, "getIPAddress net ip: " + ipAddress);
                            return ipAddress;
                        }
                    } else {
                        Log.e(TAG, "Failed to get public IP address. Response code: " + responseCode);
                    }
                } catch (Exception exception) {
                    Log.e(TAG, "Error while getting public IP address", exception);
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }

                connection = null;

                try {
                    // The backup repeats the same request, timeouts and pattern; it runs after any
                    // failure of the first service, including a 200 response with no match.
                    connection = (HttpURLConnection) (new URL("https://api.ipify.org?format=json")).openConnection();
                    connection.setRequestMethod("GET");
                    connection.setConnectTimeout(1000);
                    connection.setReadTimeout(2000);
                    int responseCode = connection.getResponseCode();
                    if (responseCode == 200) {
                        InputStream inputStream = connection.getInputStream();
                        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                        StringBuilder dataBuilder = new StringBuilder();

                        String responseLine;
                        while ((responseLine = bufferedReader.readLine()) != null) {
                            dataBuilder.append(responseLine);
                        }

                        bufferedReader.close();
                        inputStream.close();
                        String responseData = dataBuilder.toString();
                        Pattern pattern = Pattern.compile("\"ip\":\"(\\d+\\.\\d+\\.\\d+\\.\\d+)\"");
                        Matcher matcher = pattern.matcher(responseData);
                        if (matcher.find()) {
                            ipAddress = matcher.group(1);
                            SpManager.getUserInstance().putString("ipAddress", ipAddress);
                            Log.d(TAG, "getIPAddress net ip (backup): " + ipAddress);
                            return ipAddress;
                        }
                    } else {
                        Log.e(TAG, "Failed to get public IP address from backup API. Response code: " + responseCode);
                    }
                } catch (Exception exception) {
                    Log.e(TAG, "Error while getting public IP address from backup API", exception);
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }

                // The local fallback needs a connected active network; addresses found here are
                // returned but not cached, so the next call tries the public services again.
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                    try {
                        String hostAddress;
                        Enumeration enumerationNetworkInterface;
                        // On the mobile network, the first non-loopback IPv4 address on any
                        // interface is returned, and interface order decides which one that is.
                        if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                            Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();

                            while (networkInterfaces.hasMoreElements()) {
                                NetworkInterface networkInterface = networkInterfaces.nextElement();
                                enumerationNetworkInterface = networkInterface.getInetAddresses();

                                while (enumerationNetworkInterface.hasMoreElements()) {
                                    InetAddress inetAddress = (InetAddress) enumerationNetworkInterface.nextElement();
                                    if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                                        hostAddress = inetAddress.getHostAddress();
                                        Log.d(TAG, "getIPAddress mobile ip: " + hostAddress);
                                        return hostAddress;
                                    }
                                }
                            }
                        } else if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                            // On Wi-Fi the address comes from WifiInfo as an int and is converted
                            // by intIP2StringIP.
                            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                            hostAddress = intIP2StringIP(wifiInfo.getIpAddress());
                            Log.d(TAG, "getIPAddress wifi ip: " + hostAddress);
                            return hostAddress;
                        }
                    } catch (SocketException exception) {
                        // A failure while listing interfaces is printed and the method falls
                        // through to the empty-string result.
                        exception.printStackTrace();
                    }
                }

                // Reached when no source gave an address, including active networks that are
                // neither mobile nor Wi-Fi.
                return "";
            }
        }
    }

    /**
     * Reads only the stored value and never touches the network; a missing value gives an empty
     * string instead of null.
     */
    public static String getCachedIPAddress() {
        String ipAddress = SpManager.getUserInstance().getString("ipAddress");
        return TextUtils.isEmpty(ipAddress) ? "" : ipAddress;
    }

    /**
     * versionName is looked up once and memoized; a null context returns an empty string and
     * caches nothing.
     */
    public static String getVersion(Context context) {
        if (!TextUtils.isEmpty(sVersion)) {
            return sVersion;
        } else {
            try {
                if (context == null) {
                    return "";
                }

                String pkName = context.getPackageName();
                sVersion = context.getPackageManager().getPackageInfo(pkName, 0).versionName;
            } catch (Exception e) {
                // On lookup failure the memo is left as it was, so the method returns whatever
                // sVersion held, which is null if nothing was cached yet.
                e.printStackTrace();
            }

            return sVersion;
        }
    }

    /**
     * Reads the lowest byte as the first octet, the order WifiInfo uses; 16820416 (0x0100A8C0)
     * becomes 192.168.0.1. Masking each shift with 255 removes sign extension, so negative ints
     * still give octets from 0 to 255.
     */
    public static String intIP2StringIP(int ip) {
        return (ip & 255) + "." + (ip >> 8 & 255) + "." + (ip >> 16 & 255) + "." + (ip >> 24 & 255);
    }
}
