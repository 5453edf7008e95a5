package com.bytedance.sdk.commonsdk.biz.proguard.sd;

import androidx.annotation.StringRes;

import com.eltaria.base.common.APPConfigs;

/** Reads string resources with the app-wide context, for defaults set before any screen exists. */
public final class ResourceText {

    private ResourceText() {
    }

    public static CharSequence getText(@StringRes int resId) {
        return APPConfigs.getInstance().getAppContext().getText(resId);
    }
}
