// Stand-in for the XiaoE shop web SDK's JS bridge message (decompiled as sdk.web.core.internal.base.bridge), not served by any registry.
package sdk.web.core.internal.base.bridge;

/** One message passed between the page's WebViewJavascriptBridge and the app. */
public class BridgeMessage {
}
