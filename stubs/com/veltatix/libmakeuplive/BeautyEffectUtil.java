// Stand-in for the Meishe makeup module (renamed namespace com.veltatix.libmakeuplive) class BeautyEffectUtil: lets the code run, no real rendering.
package com.veltatix.libmakeuplive;

import android.content.Context;

import com.meicam.effect.sdk.NvsEffect;
import com.meicam.effect.sdk.NvsEffectSdkContext;
import com.meicam.sdk.NvsRational;
import com.veltatix.libmakeuplive.bean.FilterParam;

import java.util.List;

public class BeautyEffectUtil {

    private BeautyEffectUtil() {
    }

    public static void clearAllCustomMakeup(Context context, NvsEffect effect) {
    }

    public static void resetMakeupFx() {
    }

    public static void setFilterContent(NvsEffectSdkContext context, NvsRational aspectRatio, List<FilterParam> filterParams) {
    }
}
