// Stand-in for the start-up settings of the ByteDance novel (short story) SDK (com.bytedance.sdk.nov.api.NovSdkConfig), which no registry here serves.
package com.bytedance.sdk.nov.api;

/** Debug and new-user switches given to NovSdk.init. */
public class NovSdkConfig {

    private final boolean debug;
    private final boolean newUser;

    private NovSdkConfig(Builder builder) {
        this.debug = builder.debug;
        this.newUser = builder.newUser;
    }

    public boolean isDebug() {
        return debug;
    }

    public boolean isNewUser() {
        return newUser;
    }

    public static class Builder {
        private boolean debug;
        private boolean newUser;

        public Builder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder newUser(boolean newUser) {
            this.newUser = newUser;
            return this;
        }

        public NovSdkConfig build() {
            return new NovSdkConfig(this);
        }
    }
}
