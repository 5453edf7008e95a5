/*
 * Creates the public SDMAd view of an AdInfo by wrapping it in AdWrapper.
 */
package com.belrenor.ads;

import com.belrenor.model.AdInfo;
import com.belrenor.sdk.api.format.SDMAd;

public class AdFactory {

    public static SDMAd create(AdInfo adInfo) {
        return new AdWrapper(adInfo);
    }
}
