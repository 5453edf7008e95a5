// Stand-in for the developer settings of the ByteDance DJX SDK (com.bytedance.sdk.djx.core.DevInfo), which no registry here serves.
package com.bytedance.sdk.djx.core;

/** The app and site ids the SDK was started with, and the privacy settings. */
public final class DevInfo {

    public static volatile String sAppId = "";
    public static volatile String sSiteId = "";
    private static final PrivacyController PRIVACY_CONTROLLER = new PrivacyController();

    private DevInfo() {
    }

    public static PrivacyController getPrivacyController() {
        return PRIVACY_CONTROLLER;
    }

    /** Privacy switches set by the host app. */
    public static class PrivacyController {

        private volatile boolean teenagerMode;

        public boolean isTeenagerMode() {
            return teenagerMode;
        }

        public void setTeenagerMode(boolean teenagerMode) {
            this.teenagerMode = teenagerMode;
        }
    }
}
