// Stand-in for the event uploader of the ByteDance DJX SDK (com.bytedance.sdk.djx.net.log.Upload4AppLog), which no registry here serves.
package com.bytedance.sdk.djx.net.log;

import com.bytedance.applog.AppLog;

import org.json.JSONObject;

import java.util.Iterator;

/** Sends SDK events through AppLog, with the extra parameters merged into the event's parameters. */
public class Upload4AppLog {

    public static final Upload4AppLog DEFAULT = new Upload4AppLog();

    public void send(String event, String category, JSONObject params, JSONObject extra) {
        JSONObject payload = new JSONObject();
        try {
            merge(payload, params);
            merge(payload, extra);
            if (category != null) {
                payload.put("category", category);
            }
        } catch (Exception ignored) {
        }
        AppLog.onEventV3(event, payload);
    }

    private static void merge(JSONObject target, JSONObject source) throws Exception {
        if (source == null) {
            return;
        }
        Iterator<String> keys = source.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            target.put(key, source.get(key));
        }
    }
}
