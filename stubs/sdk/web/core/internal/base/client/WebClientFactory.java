// Stand-in for the XiaoE shop web SDK's web client factory (decompiled as sdk.web.core.internal.base.client), not served by any registry.
package sdk.web.core.internal.base.client;

import sdk.web.core.internal.base.callback.WebViewCallback2;

public class WebClientFactory {

    /** What a web view client is built with. */
    public static class WebClientConfig {
        /** Told of page load success and errors; may be null. */
        public WebViewCallback2 webViewCallback;
    }
}
