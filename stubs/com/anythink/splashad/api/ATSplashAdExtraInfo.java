// Stand-in for the TopOn/AnyThink (Taku) ad SDK, which no registry here serves: how a splash ad ended.
package com.anythink.splashad.api;

public class ATSplashAdExtraInfo {
    private final int dismissType;

    public ATSplashAdExtraInfo(int dismissType) {
        this.dismissType = dismissType;
    }

    /** How the splash ended (skipped, timed out, clicked...). */
    public int getDismissType() {
        return dismissType;
    }
}
