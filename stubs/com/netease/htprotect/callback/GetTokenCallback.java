// Stand-in for the NetEase Yidun HTProtect (anti-cheat) SDK, com.netease.htprotect.callback.GetTokenCallback (vendor SDK, not served).
package com.netease.htprotect.callback;

import com.netease.htprotect.result.AntiCheatResult;

/** Hears the result of a token request. */
public interface GetTokenCallback {

    void onResult(AntiCheatResult result);
}
