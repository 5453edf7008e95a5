// Stand-in for the NetEase Yidun HTProtect (anti-cheat) SDK, com.netease.htprotect.result.AntiCheatResult (vendor SDK, not served).
package com.netease.htprotect.result;

/** A token request's outcome: code 200 with a token, or another code with an empty token. */
public class AntiCheatResult {

    public static final int OK = 200;

    public int code;
    public String token = "";
}
