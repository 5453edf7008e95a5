/*
 * Gathers SDK settings through a fluent builder and turns them into a config object whose public
 * fields hold the chosen values. Each builder setter stores one value and returns the same builder
 * for chaining. build() copies the stored values into a new config, first supplying a fallback
 * controller when none was set, so a built config always holds a non-null controller.
 */
package com.milavex.sdk.api;

import com.milavex.sdk.AppEnvironment;

import java.util.Map;

/**
 * the class of sdk config
 *
 */
public class MilaVexSdkConfig {
    public String        appId;
    public String        channelId;
    public String        userId;
    public Map<String, Object> customData;
    public CustomController customController;

    public InitCallback   initCallback;
    public boolean        showLog;

    /**
     * Private, so configs are made only by Builder.build(), which passes itself in to have its
     * current values copied.
     */
    private MilaVexSdkConfig(Builder builder) {
        this.appId = builder.appId;
        this.userId = builder.userId;
        this.customData = builder.customData;
        this.customController = builder.customController;
        this.initCallback = builder.initCallback;
        this.showLog = builder.showLog;
    }

    public static class Builder {
        private String appId;
        private String userId;
        private Map<String, Object> customData;
        private CustomController customController;
        private InitCallback initCallback;
        private boolean      showLog;

        public MilaVexSdkConfig build() {
            // Without this step, a config built with no controller would carry null there.
            if (customController == null) {
                createDefaultController();
            }
            return new MilaVexSdkConfig(this);
        }

        public Builder appId(String appId) {
            this.appId = appId;

            return this;
        }

        public Builder showLog(boolean showLog) {
            this.showLog = showLog;
            return this;
        }

        public Builder userId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder customController(CustomController controller) {
            this.customController = controller;
            return this;
        }

        public Builder setInitCallback(InitCallback initCallback) {
            this.initCallback = initCallback;
            return this;
        }

        /**
         *  pass the enriched info to our Ad sdk
         */
        public Builder addCustomData(Map<String, Object> data) {
            // Assigning replaces any earlier map instead of merging, so after two calls only the
            // second map is kept.
            this.customData = data;
            return this;
        }

        // Fallback controller that supplies the OAID known to the SDK itself.
        private void createDefaultController() {
            this.customController = new CustomController() {

                @Override
                public String getOaid() {
                    // Fetched on each call, so the result follows AppEnvironment at call time, not
                    // at build time.
                    return AppEnvironment.getInstance().getOaid();
                }
            };
        }
    }
}
