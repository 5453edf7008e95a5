/*
 * Adds nothing to HttpException and only forwards the AdSdkContext to its constructor.
 */
package com.milavex.sdk;

public class MilaVexBaseAdapter extends HttpException {
    public MilaVexBaseAdapter(AdSdkContext adSdkContext) {
        super(adSdkContext);
    }
}
