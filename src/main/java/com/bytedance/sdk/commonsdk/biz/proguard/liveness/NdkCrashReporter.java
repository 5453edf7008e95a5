/*
 * Native-crash counterpart of the Java reporter: it builds the same head/data crash payload tagged
 * "ndk", returns no start payload, and judges a crash by its stack text. startTime, deviceId and
 * userId are public fields read when a payload is built, and the instance comes from the nested
 * holder.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.liveness;

import android.annotation.SuppressLint;
import android.os.Build;
import android.text.TextUtils;

import com.netease.nis.basesdk.Logger;
import com.netease.nis.crashreport.BaseNdkHandler;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NdkCrashReporter extends BaseNdkHandler {

    public static boolean initialized = false;
    public long startTime;
    public String deviceId;
    public String userId;

    /**
     * The holder class defers creating INSTANCE until first access, and the JVM makes that
     * initialization thread-safe.
     */
    public static class NdkCrashHolder {
        @SuppressLint("StaticFieldLeak")
        public static final NdkCrashReporter INSTANCE = new NdkCrashReporter();
    }

    /**
     * As in the Java reporter, machineInfo and extraInfo are embedded as JSON strings. A
     * JSONException leaves the partly filled objects in the returned map.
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
            data.put("tag", "ndk");
            data.put("exceptiontype", "exception");
            data.put("crashinfo", crashStack);

            dataMachineInfo.put("OS", Build.VERSION.CODENAME);
            dataMachineInfo.put("OSVERSION", Build.VERSION.RELEASE);
            dataMachineInfo.put("STARTTIME", startTime);
            dataMachineInfo.put("CRASHTIME", System.currentTimeMillis());
            dataMachineInfo.put("DEVICEID", deviceId);
            dataMachineInfo.put("FINGERPRINT", Build.FINGERPRINT);
            dataMachineInfo.put("MANUFACTURER", Build.MANUFACTURER);
            dataMachineInfo.put("DEVICE", Build.DEVICE);
            dataMachineInfo.put("MODEL", Build.MODEL);
            dataMachineInfo.put("CPU_ABI", TextUtils.join(",", Build.SUPPORTED_ABIS));

            data.put("machineInfo", dataMachineInfo.toString());

            // An empty or null userId is stored as "" so UserId is always present.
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
     * No start payload is produced for native crashes.
     */
    @Override
    public Map<String, String> buildStartInfo() {
        return null;
    }

    /**
     * Returns false if the stack mentions the package prefix or either native library name, and
     * true otherwise; a trace containing libnenn.so gives false.
     */
    @Override
    public boolean interceptHandleException(String crashStack) {
        if (crashStack.contains("com.netease.nis.alivedetected.")
                || crashStack.contains("libnenn.so")
                || crashStack.contains("libalive_detected.so")) {
            return false;
        } else {
            return true;
        }
    }
}
