// Stand-in for the NetEase Yidun one-click login SDK (com.netease.nis.quicklogin), which no registry here serves: one-pass token callback.
package com.netease.nis.quicklogin.listener;

import org.json.JSONObject;

public abstract class QuickLoginTokenListener {
    public abstract void onGetTokenSuccess(String YDToken, String accessCode);

    public abstract void onGetTokenError(String YDToken, String msg);

    public void onCancelGetToken() {
    }

    /** Extra messages from the SDK; true when handled. */
    public boolean onExtendMsg(JSONObject extendMsg) {
        return false;
    }
}
