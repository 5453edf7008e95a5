/*
 * Signals SDK failures as an HttpException, built either from an AdSdkContext or from a cause.
 */
package com.milavex.sdk;

public class MilavexSdkException extends HttpException {
    public MilavexSdkException(AdSdkContext sdkContext) {
        super(sdkContext);
    }

    public MilavexSdkException(Throwable e) {
        super(e);
    }
}
