// Stand-in for the NetEase Yidun HTProtect (anti-cheat) SDK, com.netease.htprotect.callback.HTPCallback (vendor SDK, not served).
package com.netease.htprotect.callback;

/** Hears the result of init; code 200 means ready. */
public interface HTPCallback {

    void onReceive(int code, String msg);
}
