package com.eltaria.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 派对/语聊房列表顶部的活动banner: the common activity banner; the room lists pass the
 * banner type to init (getActivityAd type 5).
 */
public class RtcPartyBannerView extends CommonBannerView {

    public RtcPartyBannerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
