// Stand-in for ByteDance AppLog (RangersAppLog, not served by any registry here): a no-op analytics SDK, only the members this app calls.
package com.bytedance.applog;

import android.os.Bundle;

import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The analytics entry point. The stand-in sends nothing and is never registered with a server,
 * so it has no app id or device id yet (empty strings) and its observers are never called.
 */
public final class AppLog {
    private static final List<IDataObserver> OBSERVERS = new CopyOnWriteArrayList<>();
    private static volatile String sUserUniqueId;

    private AppLog() {
    }

    public static String getAid() {
        return "";
    }

    public static String getDid() {
        return "";
    }

    public static void setUserUniqueID(String id) {
        sUserUniqueId = id;
    }

    /** Reports an event; the stand-in drops it. */
    public static void onEventV3(String event, JSONObject params) {
    }

    /** Reports an event; the stand-in drops it. */
    public static void onEventV3(String event, Bundle params) {
    }

    public static void addDataObserver(IDataObserver observer) {
        if (observer != null && !OBSERVERS.contains(observer)) {
            OBSERVERS.add(observer);
        }
    }

    public static void removeDataObserver(IDataObserver observer) {
        OBSERVERS.remove(observer);
    }
}
