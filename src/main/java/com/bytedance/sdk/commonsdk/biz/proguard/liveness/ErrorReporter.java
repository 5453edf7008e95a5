/*
 * Sends error events as one GET request per report. A single instance keeps one ReportInfo that
 * report() refills on each call. sendReport() then drops filtered types, checks the detector's
 * upload-permission flag, flattens the record into a query string and URL-encodes it onto the
 * fixed report URL. The remaining ReportInfo fields are public and are not set by this class.
 * reportAllTypes is a static switch that is read on every send.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.liveness;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.netease.nis.alivedetected.AliveDetector;
import com.netease.nis.basesdk.HttpUtil;
import com.netease.nis.basesdk.Logger;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrorReporter {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed object
     * to other threads.
     */
    @SuppressLint("StaticFieldLeak")
    public static volatile ErrorReporter instance = null;
    /**
     * The whole encoded record is appended directly after the trailing d= parameter.
     */
    public static final String reportUrl = "https://da.dun.163.com/sn.gif?d=";
    public final ReportInfo reportInfo;
    public Context context;
    public static boolean reportAllTypes = false;


    public ErrorReporter(){
        reportInfo = new ReportInfo();
    }

    /**
     * The unsynchronized first check skips the lock once the instance exists. The second check
     * under the lock stops two threads from both creating one.
     */
    public static ErrorReporter getInstance(){
        if(instance == null){
            synchronized (ErrorReporter.class){
                if(instance == null){
                    instance = new ErrorReporter();
                }
            }
        }
        return instance;
    }

    /**
     * The timestamp is the current epoch milliseconds, and onlineStatus is always passed as empty
     * on this path.
     */
    public void report(String type, String token, String headerCheck, String errorMessage, String fingerprintAction) {
        fillReportInfo(String.valueOf(System.currentTimeMillis()), type, token, headerCheck, errorMessage, fingerprintAction, "");
        sendReport();
    }

    /**
     * Null or empty values become "" so that JSONObject.put, which drops keys whose value is null,
     * still writes every extra-info key. timestamp and type are stored as given.
     */
    public final void fillReportInfo(String timestamp, String errorType, String token, String headerCheck,
                                String errorMessage, String fingerprintAction, String onlineStatus) {
        reportInfo.timestamp = timestamp;
        reportInfo.type = errorType; // 错误类型
        if (!TextUtils.isEmpty(token)) {
            reportInfo.token = token;
        } else {
            reportInfo.token = "";
        }

        if (!TextUtils.isEmpty(headerCheck)) {
            reportInfo.extraInfo.headerCheck = headerCheck;
        } else {
            reportInfo.extraInfo.headerCheck = "";
        }

        if (!TextUtils.isEmpty(errorMessage)) {
            reportInfo.extraInfo.errorMessage = errorMessage;
        } else {
            reportInfo.extraInfo.errorMessage = "";
        }

        if (!TextUtils.isEmpty(fingerprintAction)) {
            reportInfo.extraInfo.fingerprintAction = fingerprintAction;
        } else {
            reportInfo.extraInfo.fingerprintAction = "";
        }

        if (!TextUtils.isEmpty(onlineStatus)) {
            reportInfo.extraInfo.onlineStatus = onlineStatus;
        } else {
            reportInfo.extraInfo.onlineStatus = "";
        }

    }

    /**
     * Order matters: the type filter runs first, then the global permission flag, and only then is
     * anything built or sent.
     */
    public final void sendReport() {
        // 类型2、8、9只在reportAllTypes打开时上报
        if (!reportAllTypes && (reportInfo.type.equals("2") ||
                reportInfo.type.equals("8") ||
                reportInfo.type.equals("9"))) {
            return;
        }

        if (!AliveDetector.isAllowedUploadInfo) {
            return;
        }
        StringBuilder urlBuilder = new StringBuilder(reportUrl);
        String url = reportInfo.combine();
        // The query string holds an already-encoded JSON value, so that part is encoded twice: "{"
        // becomes %7B inside combine and %257B here.
        urlBuilder.append(URLEncoder.encode(url));
        // The request's outcome is only logged; a failed report is not retried or queued.
        HttpUtil.doGetRequestByForm(urlBuilder.toString(), new HttpUtil.ResponseCallBack() {
            @Override
            public void onSuccess(String response) {
                Logger.d("error report success:" + response);
            }

            @Override
            public void onError(int code, String message) {
                Logger.e("error report failed:" + message);
            }
        });
    }

    /**
     * Flat record that combine() turns into key=value pairs. It holds one ExtraInfo that is reused
     * across reports.
     */
    public static class ReportInfo {
        public String bizId;
        public String token;
        public String timestamp;
        public String os;
        public String model;
        public String sdkVersion;
        public String ip;
        public String dns;
        public String type;
        public ExtraInfo extraInfo;

        public ReportInfo() {
            extraInfo = new ExtraInfo();
        }

        public static class ExtraInfo {
            public String headerCheck;
            public String errorMessage;    // 错误描述
            public String fingerprintAction;
            public String onlineStatus;

            /**
             * Serializes the four extra fields under the short keys hc, em, fa and ons. Returns
             * null if JSON building fails.
             */
            String combine() {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("hc", headerCheck);
                    jsonObject.put("em", errorMessage);
                    jsonObject.put("fa", fingerprintAction);
                    jsonObject.put("ons", onlineStatus);
                    return jsonObject.toString();
                } catch (JSONException e) {
                    Logger.e(e.getMessage());
                }

                return null;
            }
        }

        /**
         * Emits the fields in a fixed order with the constant pid and tt=1, and puts the encoded
         * extra JSON after value=. Fields that were never set are appended as the text null by
         * StringBuilder.
         */
        String combine() {
            StringBuilder urlBuilder = new StringBuilder();
            String pid = "liveperson";
            String extraInfo = this.extraInfo.combine();
            urlBuilder.append("pid=")
                    .append(pid)
                    .append("&bid=")
                    .append(this.bizId)
                    .append("&token=")
                    .append(this.token)
                    .append("&nts=")
                    .append(this.timestamp)
                    .append("&tt=1")
                    .append("&os=")
                    .append(this.os)
                    .append("&model=")
                    .append(this.model)
                    .append("&version=")
                    .append(this.sdkVersion)
                    .append("&ip=")
                    .append(this.ip)
                    .append("&dns=")
                    .append(this.dns)
                    .append("&type=")
                    .append(this.type)
                    .append("&name=&value=");
            urlBuilder.append(URLEncoder.encode(extraInfo));
            return urlBuilder.toString();
        }
    }
}
