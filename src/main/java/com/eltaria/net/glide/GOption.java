package com.eltaria.net.glide;

import com.bytedance.sdk.commonsdk.biz.proguard.e6.j;
import com.bytedance.sdk.commonsdk.biz.proguard.u6.i;

public class GOption {

    static i iconOptions = new i()
            .diskCacheStrategy(j.d);// 硬盘缓存策略。

}
