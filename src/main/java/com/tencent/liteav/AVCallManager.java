package com.tencent.liteav;

import android.content.Context;

/**
 * Audio and video calls between users. Calls run over the RTC service, which is a plain
 * stand-in in this build: the manager keeps the signed-in account so calls could be placed, and
 * places none.
 */
public class AVCallManager {

    private static final AVCallManager sInstance = new AVCallManager();

    private Context mContext;
    private int mSdkAppId;
    private String mUserSig;

    private AVCallManager() {
    }

    public static AVCallManager getInstance() {
        return sInstance;
    }

    /**
     * Signs the calling service in with the IM account's signature, after IM login.
     */
    public void init(Context context, int sdkAppId, String userSig) {
        mContext = context.getApplicationContext();
        mSdkAppId = sdkAppId;
        mUserSig = userSig;
    }
}
