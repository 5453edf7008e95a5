// Stand-in for the NetEase Yidun HTProtect (anti-cheat) SDK, com.netease.htprotect.HTProtect (vendor SDK, not served).
package com.netease.htprotect;

import android.content.Context;

import com.netease.htprotect.callback.GetTokenCallback;
import com.netease.htprotect.callback.HTPCallback;
import com.netease.htprotect.result.AntiCheatResult;

/**
 * Without the vendor's protection service nothing is checked: init reports that the service is
 * unavailable (a code other than 200) and token requests answer with no token.
 */
public class HTProtect {

    /** Code reported when the protection service is not present in this build. */
    public static final int CODE_UNAVAILABLE = -1;

    public static void init(Context context, String productId, HTPCallback callback, HTProtectConfig config) {
        if (callback != null) {
            callback.onReceive(CODE_UNAVAILABLE, "HTProtect service not available");
        }
    }

    public static int setRoleInfo(String businessId, String roleId, String roleName, String roleAccount,
                                  String roleServer, int serverId, String gameJson) {
        return CODE_UNAVAILABLE;
    }

    public static void getTokenAsync(int timeout, String businessId, GetTokenCallback callback) {
        if (callback != null) {
            AntiCheatResult result = new AntiCheatResult();
            result.code = CODE_UNAVAILABLE;
            callback.onResult(result);
        }
    }

    public static void logOut() {
    }
}
