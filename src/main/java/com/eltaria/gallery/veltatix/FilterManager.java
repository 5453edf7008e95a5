/*
 * Static helpers that strip capture video effects from an NvsStreamingContext. One removes every
 * effect with a built-in name other than "Beauty", leaving effects whose built-in name is null.
 * The other two remove the first effect matching a package id or a description name and report
 * whether one was found.
 */
package com.eltaria.gallery.veltatix;

import com.meicam.sdk.NvsCaptureVideoFx;
import com.meicam.sdk.NvsStreamingContext;

import java.util.ArrayList;
import java.util.List;

public class FilterManager {
    public static void removeAllFilterFx(NvsStreamingContext nvsStreamingContext) {
        // Raw list of Integer indices, unboxed by the (int) cast when removing. Example: effects
        // [Beauty, X, Y] give fxs = [1, 2], and removal takes index 2 and then 1.
        List fxs = new ArrayList();
        for (int i = 0; i < nvsStreamingContext.getCaptureVideoFxCount(); i++) {
            NvsCaptureVideoFx captureVideoFx = nvsStreamingContext.getCaptureVideoFxByIndex(i);
            if (captureVideoFx != null) {
                String builtinCaptureVideoFxName = captureVideoFx.getBuiltinCaptureVideoFxName();
                if (builtinCaptureVideoFxName != null) {
                    if (!"Beauty".equals(builtinCaptureVideoFxName)) {
                        fxs.add(i);
                    }
                }
            }
        }
        if (!fxs.isEmpty()) {
            // remove from the highest index so earlier removals don't shift the remaining ones
            for (int i = fxs.size() - 1; i >= 0; i--) {
                nvsStreamingContext.removeCaptureVideoFx((int) fxs.get(i));
            }
        }
    }

    /**
     * Stops after the first match, so duplicates of the same package id stay attached. Returns
     * false when nothing matches.
     */
    public static boolean removeFilterFxById(NvsStreamingContext nvsStreamingContext, String filterId){
        for (int i = 0; i < nvsStreamingContext.getCaptureVideoFxCount(); i++){
            NvsCaptureVideoFx mFxCurrent = nvsStreamingContext.getCaptureVideoFxByIndex(i);
            if(mFxCurrent.getCaptureVideoFxPackageId().equals(filterId)){
                nvsStreamingContext.removeCaptureVideoFx(i);
                return true;
            }
        }
        return false;
    }

    /**
     * Matches on the description's name rather than the package id, again removing only the first
     * effect found.
     */
    public static boolean removeFilterFxByName(NvsStreamingContext nvsStreamingContext, String filterName){
        for (int i = 0; i < nvsStreamingContext.getCaptureVideoFxCount(); i++){
            NvsCaptureVideoFx mFxCurrent = nvsStreamingContext.getCaptureVideoFxByIndex(i);
            if(mFxCurrent.getDescription().getName().equals(filterName)){
                nvsStreamingContext.removeCaptureVideoFx(i);
                return true;
            }
        }
        return false;
    }
}
