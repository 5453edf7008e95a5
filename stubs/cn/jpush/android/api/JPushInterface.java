// Stand-in for the JPush SDK (cn.jiguang.sdk:jpush, not served by any registry): push is a plain stand-in; only the called member.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    /** Reports a notification click for open-rate statistics; no push service here, so nothing is sent. */
    public static void reportNotificationOpened(Context context, String msgId, byte whichPushSDK) {
    }
}
