// Stand-in for the XiaoE shop web SDK's kernel-neutral chrome callbacks (decompiled as app.sdk.web.lib.core.webview), not served by any registry.
package app.sdk.web.lib.core.webview;

/** Callbacks handed to the agent chrome client in place of the kernel's own ones. */
public final class ChromeCallbacks {

    private ChromeCallbacks() {
    }

    /** Receives the answer to a page's location request. */
    public interface GeolocationCallbackAdapter {
        void onResult(String origin, boolean allow, boolean retain);
    }

    /** Told when a full-screen custom view is gone; by default nobody is told. */
    public static class CustomViewCallbackAdapter {
        public void onCustomViewHidden() {
        }
    }
}
