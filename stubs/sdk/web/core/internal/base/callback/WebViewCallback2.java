// Stand-in for the XiaoE shop web SDK's page load callback (decompiled as sdk.web.core.internal.base.callback), not served by any registry.
package sdk.web.core.internal.base.callback;

/** Told how a page load ended. */
public interface WebViewCallback2 {
    void onPageLoadError(int errorCode, String description, String failingUrl);

    void onPageLoadSuccess();
}
