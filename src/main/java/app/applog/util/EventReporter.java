/*
 * Acts as the EventSink by passing each event name and its Bundle or JSONObject parameters
 * unchanged to AppLog.onEventV3.
 */
package app.applog.util;

import android.os.Bundle;

import com.bytedance.applog.AppLog;

import org.json.JSONObject;

import sdk.core.service.api.EventSink;

public class EventReporter implements EventSink {

    @Override
    public void onEventV3(String eventName, Bundle params) {
        AppLog.onEventV3(eventName, params);
    }

    @Override
    public void onEventV3(String eventName, JSONObject params) {
        AppLog.onEventV3(eventName,params);
    }
}
