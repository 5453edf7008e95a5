/*
 * Builds JSON payloads for reader events and passes them to reportEvent as separate values, metric
 * and extra objects. Status goes into values; milliseconds elapsed since a caller-supplied start
 * time go into metric.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.v8;

import android.content.Context;

import com.bytedance.sdk.djx.proguard2.api.ReaderListener;

import org.json.JSONException;
import org.json.JSONObject;

public class ReaderStats {

    public static int reportLevel;

    public static void setReportLevel(int level) {
        reportLevel = level;
    }

    public static void initReport(Context context, ReaderListener listener) {
    }

    public static void reportStatus(String eventName, int status) {
        try {
            JSONObject param = new JSONObject();
            param.put("status", status);
            reportEvent(eventName,param,null, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public static void reportStatusDuration(String eventName, int status, long startTime) {
        try {
            long duration = System.currentTimeMillis() - startTime;
            JSONObject values = new JSONObject();
            JSONObject metric = new JSONObject();
            values.put("status", status);
            // Durations of 100000 ms or more are left out, but the status is still reported; a
            // start 5000 ms ago reports duration 5000.
            if (duration < 100000) metric.put("duration", duration);
            reportEvent(eventName,values,metric,null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void reportDuration(String eventName, long startTime) {
        try {
            long duration = System.currentTimeMillis() - startTime;
            // Here an out-of-range duration drops the whole event, unlike reportStatusDuration.
            if (duration < 100000) {
                JSONObject metric = new JSONObject();
                metric.put("duration", duration);
                reportEvent(eventName,null,metric,null);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void reportEvent(String eventName, JSONObject values, JSONObject metric, JSONObject logExtra) {


    }

}
