// Stand-in for ByteDance AppLog (RangersAppLog, not served by any registry here): a no-op analytics SDK, only the members this app calls.
package com.bytedance.applog;

import org.json.JSONObject;

/** Told when AppLog's device ids and remote configs arrive. */
public interface IDataObserver {
    void onIdLoaded(String did, String iid, String ssid);

    void onRemoteIdGet(boolean changed, String oldDid, String newDid, String oldIid, String newIid,
                       String oldSsid, String newSsid);

    void onRemoteConfigGet(boolean changed, JSONObject config);

    void onRemoteAbConfigGet(boolean changed, JSONObject abConfig);

    void onAbVidsChange(String vids, String extVids);
}
