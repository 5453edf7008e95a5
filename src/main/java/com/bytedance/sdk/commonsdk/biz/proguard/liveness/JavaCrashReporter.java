/*
 * Supplies the payloads a base Java crash handler sends: buildStartInfo and buildCrashInfo each
 * return a map with "head" and "data" JSON strings, and interceptHandleException decides per
 * throwable from its stack trace. startTime, deviceId and userId are public fields read at build
 * time; they are not set by this class. The shared instance comes from the nested holder class.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.liveness;

import android.annotation.SuppressLint;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.netease.nis.basesdk.Logger;
import com.netease.nis.basesdk.crash.BaseJavaCrashHandler;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JavaCrashReporter extends BaseJavaCrashHandler {
    public static boolean initialized = false;
    public long startTime;
    public String deviceId;
    public String userId;

    /**
     * The JVM creates INSTANCE when JavaCrashHolder is first initialized, which gives lazy,
     * thread-safe construction without locking.
     */
    public static class JavaCrashHolder {
        @SuppressLint("StaticFieldLeak")
        public static final JavaCrashReporter INSTANCE = new JavaCrashReporter();
    }

    /**
     * machineInfo and extraInfo are stored as JSON strings inside data, not as nested objects, so
     * a reader has to parse them a second time. If a put throws, whatever was filled so far is
     * still returned.
     */
    @Override
    public Map<String, String> buildCrashInfo(String crashStack) {
        JSONObject head = new JSONObject();
        JSONObject data = new JSONObject();
        JSONObject dataMachineInfo = new JSONObject();
        JSONObject dataExtraInfo = new JSONObject();

        try {
            head.put("version", "1.0.1");
            head.put("appid", "YOUR_APP_ID");
            head.put("uploadtime", System.currentTimeMillis());
            head.put("isencoded", 0);

            data.put("appname", "网易易盾活体检测SDK");
            data.put("version", "3.1.7");
            data.put("packagename", "com.netease.nis.alivedetected");
            data.put("tag", "java");
            data.put("exceptiontype", "exception");
            data.put("crashinfo", crashStack);

            // CODENAME is "REL" on release builds, so the actual version number is carried by
            // OSVERSION.
            dataMachineInfo.put("OS", Build.VERSION.CODENAME);
            dataMachineInfo.put("OSVERSION", Build.VERSION.RELEASE);
            dataMachineInfo.put("STARTTIME", startTime);
            dataMachineInfo.put("CRASHTIME", System.currentTimeMillis());
            dataMachineInfo.put("DEVICEID", deviceId);
            dataMachineInfo.put("FINGERPRINT", Build.FINGERPRINT);
            dataMachineInfo.put("MANUFACTURER", Build.MANUFACTURER);
            dataMachineInfo.put("DEVICE", Build.DEVICE);
            dataMachineInfo.put("MODEL", Build.MODEL);
            // All supported ABIs are joined with commas, for example "arm64-v8a,armeabi-v7a".
            dataMachineInfo.put("CPU_ABI", TextUtils.join(",", Build.SUPPORTED_ABIS));

            data.put("machineInfo", dataMachineInfo.toString());

            // A null or empty userId is written as "" so the key is always present.
            dataExtraInfo.put("UserId", TextUtils.isEmpty(userId)? "": userId);

            data.put("extraInfo", dataExtraInfo.toString());
        } catch (JSONException e) {
            Logger.e(e.getMessage());
        }

        Map<String, String> result = new HashMap<>();
        result.put("head", head.toString());
        result.put("data", data.toString());
        return result;
    }

    /**
     * Same head as the crash payload, while data carries app and device identity with no crash
     * fields. Keys here differ from buildCrashInfo, such as appver and osVersion.
     */
    @Override
    public Map<String, String> buildStartInfo() {
        JSONObject head = new JSONObject();
        JSONObject data = new JSONObject();

        try {
            head.put("version", "1.0.1");
            head.put("appid", "YOUR_APP_ID");
            head.put("uploadtime", System.currentTimeMillis());
            head.put("isencoded", 0);

            data.put("appname", "网易易盾活体检测SDK");
            data.put("appver", "3.1.7");
            data.put("packagename", "com.netease.nis.alivedetected");
            data.put("open_udid", deviceId);
            data.put("os", Build.VERSION.CODENAME);
            data.put("osVersion", Build.VERSION.RELEASE);
            data.put("device", Build.DEVICE);
            data.put("model", Build.MODEL);
        } catch (JSONException e) {
            Logger.e(e.getMessage());
        }

        Map<String, String> result = new HashMap<>();
        result.put("head", head.toString());
        result.put("data", data.toString());
        return result;
    }

    /**
     * Returns false when the trace names the package prefix and true otherwise, including for an
     * empty trace string.
     */
    @Override
    public boolean interceptHandleException(Throwable e) {
        String stackTrace = Log.getStackTraceString(e);
        if (stackTrace == null) {
            return false;
        }
        return !stackTrace.contains("com.netease.nis.alivedetected.");
    }
}
