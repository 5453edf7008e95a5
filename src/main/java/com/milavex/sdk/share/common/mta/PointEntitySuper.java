/*
 * Models one analytics event and stores it as a row in a local SQLite table. Callers fill fields
 * through setters, then call insertPointDB or insertPointDB_CurThread, which record the entity in
 * mPointEntityClass and stamp a timestamp before insertToDB runs. insertToDB gathers every public
 * getter's value by reflection in toMap, merges options plus unique_key and sdkver, serializes
 * with toJsonString and writes the AdCrypto.encrypt output to the point table. Device values come
 * from AppEnvironment, with a subclass-supplied DeviceContext taking precedence where one is
 * returned.
 */
package com.milavex.sdk.share.common.mta;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import com.milavex.sdk.AdCrypto;
import com.milavex.sdk.MilaVexSdk;
import com.milavex.sdk.AppEnvironment;
import com.milavex.sdk.DbExecutor;
import com.milavex.sdk.DeviceContext;
import com.milavex.sdk.DeviceInfo;
import com.milavex.sdk.ErrorReporter;
import com.milavex.sdk.Logger2;
import com.milavex.sdk.ReflectUtil;
import com.milavex.sdk.SdkConfigManager;
import com.milavex.sdk.SqlStatements;
import com.milavex.sdk.ThreadManager;
import com.milavex.sdk.UrlUtils2;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

import org.json.JSONObject;

public abstract class PointEntitySuper {

    /**
     * Created once when the class loads and shared by every entity, so all events in one process
     * carry the same s_id.
     */
    private static final String mSessionId = UUID.randomUUID().toString();
    /**
     * Static and shared by all entities; once it becomes true, isShowLog() keeps returning true.
     */
    public static boolean isShowLog = false;
    /**
     * Counts how many times isShowLog() has read the config URL; once past 10 it stops reading.
     */
    private static int index = 0;
    /**
     * * 事件分类
     */
    private String category;
    /**
     * * 事件细分类
     */
    private String ac_type;
    /**
     * Set through setExt_string and sent under the ext key.
     */
    private String ext;
    /**
     * * 额外上报参数
     */
    private Map<String, String> options;


    /**
     * Cached network type for this entity; -1 means not read yet.
     */
    int netType = -1;

    /**
     * oaid
     */
    public String getOaid() {
        // A non-null DeviceContext from the subclass wins, otherwise the environment value is
        // used; getImei1, getImei2 and getCarrier follow the same rule.
        if (getDeviceContext() != null) {
            return getDeviceContext().getOaid();
        }
        return AppEnvironment.getEnvironment().getOaid();
    }

    /**
     * Imei
     */
    public String getImei() {
        // An unknown IMEI becomes an empty string, and toMap skips empty strings, so no imei key
        // is sent.
        if (!TextUtils.isEmpty(AppEnvironment.getEnvironment().getImei())) {
            return AppEnvironment.getEnvironment().getImei();
        } else {
            return "";
        }
    }

    /**
     * Imei
     */
    public String getImei1() {
        if (getDeviceContext() != null) {
            return getDeviceContext().getImei1();
        }
        return AppEnvironment.getEnvironment().getImeiBySlot(0);
    }

    /**
     * Imei
     */
    public String getImei2() {
        if (getDeviceContext() != null) {
            return getDeviceContext().getImei2();
        }
        return AppEnvironment.getEnvironment().getImeiBySlot(1);
    }

    /**
     * 纬度
     */
    private String lat;
    /**
     * 经度
     */
    private String lng;
    /**
     * 设备型号
     */
    private String device_model;
    /**
     * Milliseconds as text; getts parses it.
     */
    private String timestamp;
    private String advid;
    /**
     * 品牌
     */
    private String brand;


    /**
     * 是否模拟器
     */
    public int getIse() {
        // Set through setIs_emulator; stays 0 until set.
        return is_emulator;
    }

    public String getsa() {
        return screen_angle;
    }

    public String getVender() {
        return vender;
    }

    public String getBrand() {
        return brand;
    }

    /**
     * 系统版本号
     */
    public String getos_ver() {
        return AppEnvironment.getOsVersion();
    }

    /**
     * 操作系统，android为1
     */
    public int getOs() {
        return 1;
    }

    /**
     * 是否新用户
     */
    public int getIs_New() {
        return SdkConfigManager.getInstance().getTrackingState();
    }

    /**
     * 包名
     */
    public String getpkg() {
        return AppEnvironment.getEnvironment().getPackageName();
    }

    /**
     * d_m	设备型号	String
     */
    public String getd_m() {
        return device_model;
    }

    /**
     * 网络类型
     */
    public int getnet_t() {
        try {
            // The first successful read is cached, so later calls skip the environment; a failed
            // parse returns 0 and leaves the cache at -1, so the next call tries again.
            if (netType > -1) {
                return netType;
            }
            int model = Integer.parseInt(String.valueOf(AppEnvironment.getEnvironment().getNetworkType()));
            netType = model;
            return netType;
        } catch (Exception e) {

        }
        return 0;
    }

    /**
     * 时间戳，毫秒
     */
    public long getts() {
        try {
            // An empty or unparsable timestamp yields the current time, so an entity never stamped
            // still reports a time; "12345" parses to 12345.
            if (TextUtils.isEmpty(timestamp)) {
                return System.currentTimeMillis();
            } else {
                return Long.parseLong(timestamp);
            }
        } catch (Exception e) {
            return System.currentTimeMillis();
        }

    }

    /**
     * 额外参数
     */
    public String getExt() {
        return ext;
    }

    public Map<String, String> getOptions() {
        // Created lazily so callers can add entries without a null check; insertToDB merges these
        // entries into the report as top-level keys.
        if (options == null) {
            options = new HashMap<>();
        }
        return options;
    }

    /**
     * App版本号
     */
    public String getappver() {
        return AppEnvironment.getEnvironment().getAppVersion();
    }

    public String getand_id() {

        if (!TextUtils.isEmpty(AppEnvironment.getEnvironment().getAndroidId())) {
            return AppEnvironment.getEnvironment().getAndroidId();
        } else {
            return "";
        }
    }

    public void setIs_emulator(int is_emulator) {
        this.is_emulator = is_emulator;
    }

    /**
     * 是否是模拟器
     */
    private int is_emulator;


    /**
     * 用户ID
     */
    public String getUser_id() {
        return AppEnvironment.getUserId();
    }

    public String getSDK_User_id() {
        return DeviceInfo.getInstance().getUserId();
    }

    /**
     * 返回空
     */
    public String getSeq_id() {
        return "";
    }


    public String getAc_type() {
        return ac_type;
    }

    public String getaccid() {
        return SdkConfigManager.getInstance().getAccountId();
    }

    public String getadvid() {
        return advid;
    }

    private String vender;

    private String browserUA;

    public String getCategory() {
        return category;
    }

    public String getua() {
        return browserUA;
    }

    /**
     * 屏幕宽度
     */
    private int c_width;
    /**
     * 屏幕高度
     */
    private int c_height;
    /**
     * 分辨率
     */
    private String resolution;
    /**
     * 屏幕密度
     */
    private String screen_density;
    private String screen_angle;

    public int getsw() {
        return c_width;
    }

    public int getsh() {
        return c_height;
    }


    public String gets_id() {
        return mSessionId;
    }

    public String getsr() {
        return resolution;
    }

    public String getsd() {
        return screen_density;
    }

    /**
     * 时区
     */
    public String gettz() {
        // The Shanghai zone is sent as "8"; any other zone sends its ID, such as "Europe/Paris".
        String timezone = "Asia/Shanghai".equals(TimeZone.getDefault().getID()) ? "8" : TimeZone.getDefault().getID();
        return timezone;
    }

    public String getGaid() {
        return AppEnvironment.getEnvironment().getGaid();
    }

    /**
     * 运营商
     */
    public String getCarrier() {
        if (getDeviceContext() != null) {
            return getDeviceContext().getCarrier();
        } else {
            // String.valueOf turns a null carrier name into the text "null" rather than null.
            return String.valueOf(AppEnvironment.getEnvironment().getCarrierName());
        }
    }

    public String getSub_category() {
        return sub_category;
    }

    public String getSha1() {
        return AppEnvironment.getEnvironment().getSha1();
    }

    /**
     * PointEntityDevice overrides this with a live location; this base version returns the value
     * given to setLat.
     */
    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    /**
     * 子分类
     */
    private String sub_category;

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    private String device_type;
    private String wifi_id;
    private String wifi_mac;

    public String getdt() {
        return device_type;
    }

    public String getwid() {
        return wifi_id;
    }

    public String getwma() {
        return wifi_mac;
    }

    public void setAdvid(String advid) {
        this.advid = advid;
    }


    public void setCategory(String category) {
        Logger2.debug("PointEntitySuper setCategory category = " + category);
        this.category = category;
    }

    public void setBrowserUA(String browserUA) {
        this.browserUA = browserUA;
    }

    public void setExt_string(String ext) {
        this.ext = ext;
    }

    public void setOptions(Map<String, String> options) {
        this.options = options;
    }

    public void setC_width(int c_width) {
        this.c_width = c_width;
    }

    public void setC_height(int c_height) {
        this.c_height = c_height;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public void setScreen_density(String screen_density) {
        this.screen_density = screen_density;
    }

    public void setAc_type(String action_type) {
        this.ac_type = action_type;
    }


    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public void setScreen_angle(String screen_angle) {
        this.screen_angle = screen_angle;
    }

    public void setDevice_model(String device_model) {
        this.device_model = device_model;
    }

    public void setSub_category(String sub_category) {
        this.sub_category = sub_category;
    }

    public void setWifi_id(String wifi_id) {
        this.wifi_id = wifi_id;
    }

    public void setWifi_mac(String wifi_mac) {
        this.wifi_mac = wifi_mac;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setVender(String vender) {
        this.vender = vender;
    }

    private void append(StringBuilder builder, Object obj) {
        // Strings starting with { are written raw so a JSON object nests instead of being quoted;
        // Integer and Long are written as numbers, and anything else is wrapped in double quotes.
        if (obj.toString().startsWith("{") || obj instanceof Integer || obj instanceof Long) {
            builder.append(obj);
        } else {
            builder.append("\"" + obj + "\"");
        }
    }

    private boolean urlEncodeFilter(String key) {
        // Values under these keys skip URL encoding in toJsonString.
        String[] noNeedEncode = {"motion_before", "motion_after"};
        return Arrays.asList(noNeedEncode).contains(key);
    }

    public String toJsonString(Map<String, Object> hashMap) {

        // An empty map yields null, which insertToDB treats as nothing to store.
        if (hashMap.isEmpty()) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        // A missing category, unique_key or sdkver switches to building the JSON from this
        // entity's own fields; since insertToDB always adds unique_key and sdkver, a null or empty
        // category is what leads here, because toMap drops null and empty values.
        if (isMapException(hashMap)) {
            // 必要字段缺失时，用实体自身的字段拼装
            JSONObject jsonObject = new JSONObject();
            try {
                // JSONObject.put with a null value removes the key, so unset fields such as a null
                // ac_type are simply absent from the output.
                jsonObject.put("category", category);
                jsonObject.put("ac_type", ac_type);
                jsonObject.put("unique_key",
                        !TextUtils.isEmpty(appId()) ? appId() : MilaVexSdk.getInstance().getAppId());
                jsonObject.put("sdkver", MilaVexSdk.getVersionName());
                jsonObject.put("oaid", getOaid());
                jsonObject.put("vender", vender);
                jsonObject.put("brand", brand);
                jsonObject.put("os_ver", getos_ver());
                jsonObject.put("os", 1);
                jsonObject.put("is_New", getIs_New());
                jsonObject.put("pkg", getpkg());
                jsonObject.put("d_m", getd_m());
                jsonObject.put("pkg", getpkg());
                jsonObject.put("net_t", getnet_t());
                jsonObject.put("ts", getts());
                jsonObject.put("ext", getExt());
                jsonObject.put("appver", getappver());
                // Empty identifiers and coordinates are left out instead of being sent as empty
                // strings.
                if (!TextUtils.isEmpty(getand_id())) {
                    jsonObject.put("and_id", getand_id());
                }
                if (!TextUtils.isEmpty(getImei())) {
                    jsonObject.put("imei", getImei());
                }
                if (!TextUtils.isEmpty(lat)) {
                    jsonObject.put("lat", lat);
                }
                if (!TextUtils.isEmpty(lng)) {
                    jsonObject.put("lng", lng);
                }
                // Screen, UA, SHA-1, emulator and timezone fields go out only for init events,
                // matching the key removal in the map branch.
                if ("init".equals(category)) {
                    jsonObject.put("ua", getua());
                    jsonObject.put("sha1", getSha1());
                    jsonObject.put("ise", getIse());
                    jsonObject.put("sr", getsr());
                    jsonObject.put("sw", getsw());
                    jsonObject.put("sh", getsh());
                    jsonObject.put("sd", getsd());
                    jsonObject.put("dt", getdt());
                    jsonObject.put("dm", getd_m());
                    jsonObject.put("tz", gettz());
                    jsonObject.put("sa", getsa());
                }

                return jsonObject.toString();
            } catch (Exception e) {
                // The wrapped JSONException reaches the catch in insertToDB, which reports it and
                // stores nothing.
                throw new RuntimeException(e);
            }

        } else {
            // category and ac_type are written first as quoted strings and then removed from the
            // map so the loop does not repeat them; the comma written here means the first loop
            // pair needs none of its own.
            builder.append("{\"category\":\"");
            builder.append(hashMap.get("category"));
            builder.append("\",");
            builder.append("\"ac_type\":\"");
            builder.append(hashMap.get("ac_type"));
            builder.append("\",");

            // Non-init events drop the init-only keys first, so such an event never carries sw,
            // sh, tz or the others.
            if (!"init".equals(hashMap.get("category"))) {
                hashMap.remove("sha1");
                hashMap.remove("ua");
                hashMap.remove("ise");
                hashMap.remove("sr");
                hashMap.remove("sw");
                hashMap.remove("sh");
                hashMap.remove("sd");
                hashMap.remove("dt");
                hashMap.remove("dm");
                hashMap.remove("tz");
                hashMap.remove("sa");
            }
            hashMap.remove("category");
            hashMap.remove("ac_type");

            // Becomes true once a pair has been written; from then on a comma goes before each
            // pair.
            boolean isFirstEntry = false;
            for (Map.Entry<String, Object> entry : hashMap.entrySet()) {
                Object value = entry.getValue();
                // Null values are skipped entirely, with no key written.
                if (value != null) {
                    if (isFirstEntry) {
                        builder.append(",");
                    }
                    builder.append("\"" + entry.getKey() + "\":");
                    // Integers and longs stay numeric, so a ts of 12345 is written as "ts":12345;
                    // a String is URL-encoded by UrlUtils2 unless its key is motion_before or
                    // motion_after, and other types become their toString text before append
                    // decides the quoting.
                    if (value instanceof Integer) {
                        value = Integer.parseInt(value.toString());
                    } else if (value instanceof Long) {
                        value = Long.parseLong(value.toString());
                    } else if (value instanceof String && !urlEncodeFilter(entry.getKey())) {
                        value = UrlUtils2.encodeUrl((String) value);
                    } else {
                        value = value.toString();
                    }

                    append(builder, value);
                    isFirstEntry = true;
                }
            }
            builder.append("}");
        }

        return builder.toString();
    }

    public boolean isMapException(Map map) {
        // A key that is present but maps to null counts as missing.
        return map == null || map.get("category") == null || map.get("unique_key") == null || map.get("sdkver") == null;
    }


    /**
     * 应用标识，作为 unique_key 上报
     */
    public abstract String appId();

    public abstract DeviceContext getDeviceContext();

    /**
     * Target of the reflection in toMap; the two insertPointDB methods set it to this entity, and
     * toMap cannot run before that, so a direct insertToDB call without it only reaches the error
     * report.
     */
    protected Object mPointEntityClass;

    public void insertPointDB() {
        mPointEntityClass = this;
        // Stamped on the caller's thread before queueing, so ts records when the event was raised
        // rather than when the IO thread got to it.
        if (TextUtils.isEmpty(timestamp)) {
            this.setTimestamp(String.valueOf(System.currentTimeMillis()));
        }
        ThreadManager.IoThread.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // No callback is passed, so the outcome of the background insert is only logged.
                insertToDB(null);
            }
        });
    }

    public void insertPointDB_CurThread() {
        mPointEntityClass = this;
        if (TextUtils.isEmpty(timestamp)) {
            this.setTimestamp(String.valueOf(System.currentTimeMillis()));
        }
        insertToDB(null);
    }

    public void insertToDB(DbExecutor.DbCallback callback) {
        try {

            // Blocked action types and entities without an appId are dropped silently, before any
            // reflection or database work.
            if (isAcTypeBlock()) {
                return;
            }
            if (TextUtils.isEmpty(appId())) {
                return;
            }

            Map<String, Object> data = toMap();

            // With the base getOptions this always runs: the options entry that toMap collected is
            // removed, and its entries are merged as top-level keys, overwriting same-named getter
            // values.
            if (getOptions() != null) {
                data.remove("options");
                data.putAll(getOptions());
            }
            // Put after the options merge so no option can replace unique_key or sdkver; their
            // presence also keeps toJsonString on its map branch unless category is missing.
            data.put("unique_key", appId());
            data.put("sdkver", MilaVexSdk.getVersionName());
            final String item = toJsonString(data);
            if (TextUtils.isEmpty(item)) {
                return;
            }
            if (isShowLog()) {
                Logger2.debug("statistic dc_debug item = " + item);
            }

            // Without a helper there is no database to write to, and the event is dropped.
            SQLiteOpenHelper helper = DbExecutor.getHelper();
            if (helper == null) {
                return;
            }
            final SQLiteDatabase db = helper.getWritableDatabase();
            SqlStatements.Insert2.InsertBuilder builder = new SqlStatements.Insert2.InsertBuilder();
            builder.setTable("point");
            Map<String, Object> values = new HashMap<>();
            // The row holds the AdCrypto.encrypt output of the JSON text, with encryption set to
            // 1.
            values.put("item", AdCrypto.encrypt(item, "gt_android_point"));
            values.put("encryption", 1);
            builder.setValues(values);

            // The caller's callback, if any, receives the database result, and failures are also
            // logged; exceptions thrown before this point never reach the callback and go to
            // ErrorReporter instead.
            DbExecutor.execute(db, builder.build(), new DbExecutor.DbCallback() {

                @Override
                public void onSuccess() {
                    if (callback != null) {
                        callback.onSuccess();
                    }
                }

                @Override
                public void onFailed(Throwable ex) {
                    if (callback != null) {
                        callback.onFailed(ex);
                    }
                    Logger2.error("MTA failed cb: " + ex.getMessage());
                }
            });
        } catch (Throwable ex) {
            ErrorReporter.report(ex);
            Logger2.error("PointEntitySuper insert db error", ex);
        }
    }


    public Map<String, Object> toMap() {
        // Every public method of the runtime class is scanned, so getters declared in subclasses
        // become report keys too.
        List<Method> methods = ReflectUtil.getPublicMethods(mPointEntityClass.getClass());
        HashMap<String, Object> mapData = new HashMap<>(methods.size());
        for (Method m : methods) {
            // 调用以 get开头的方法
            if (m.getName().startsWith("get") && !m.getName().equals("getLogs") && !m.getName().equals("getDeviceContext")) {
                try {
                    Object value = m.invoke(mPointEntityClass);
                    // The key is the name after get with its first letter lowered:
                    // getBattery_level gives battery_level, while getd_m stays d_m.
                    String key = lowFirstChar(m.getName().substring(3));
                    // 字段首字母小写
                    if (value != null && !(value instanceof String && TextUtils.isEmpty((String) value))) {
                        // Some keys are renamed: getSDK_User_id yields _user_id instead of
                        // sDK_User_id, and getClass, seen as class, is skipped.
                        if (key.equalsIgnoreCase("content_length")) {
                            key = "content-length";
                        } else if (key.equalsIgnoreCase("content_type")) {
                            key = "content-type";
                        } else if (key.equalsIgnoreCase("user_id")) {
                            key = "user_id";
                        } else if (key.equalsIgnoreCase("sdk_user_id")) {
                            key = "_user_id";
                        } else if (key.equalsIgnoreCase("class")) {
                            continue;
                        }
                        mapData.put(key, value);
                    }
                } catch (Throwable e) {
                    Logger2.error("name " + m.getName() + e.getMessage());
                }
            }
        }
        return mapData;
    }

    public abstract boolean isAcTypeBlock();

    public static String lowFirstChar(String str) {
        char[] chars = str.toCharArray();
        // Only ASCII A to Z are shifted: B (66) plus 32 gives b (98); any other first character is
        // left as it is.
        if (chars[0] > 64 && chars[0] < 91) {  // 65-90, 大写字符的范围
            // 大写变小写，加32
            chars[0] += 32;
            return String.valueOf(chars);
        }

        return str;
    }

    public static String captureName(String name) {
        char[] cs = name.toCharArray();
        // Only ASCII a to z are shifted: a (97) minus 32 gives A (65).
        if (cs[0] > 96 && cs[0] < 123)  // 97-122 是小写字符的范围
            // 小写变大写，减32
            cs[0] -= 32;
        return String.valueOf(cs);

    }


    private boolean isShowLog() {
        try {
            // The config URL is read on at most 11 calls, while index runs from 0 to 10; after
            // that, or once the flag is true, the stored flag is returned without reading again.
            if (index > 10 || isShowLog) {
                return isShowLog;
            } else {
                // Debug logging of each item switches on when the config URL uses plain http.
                isShowLog = SdkConfigManager.getAppConfigUrl().startsWith("http://");
                index++;
            }
        } catch (Exception e) {
            Log.d("Test:", "----log---Exception- " + e.getMessage());
        }

        return false;
    }
}
