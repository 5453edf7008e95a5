// Stand-in for the XiaoE shop web SDK (com.xiaoe.shop.webcore), not served by any registry: the SDK's web view, whichever kernel backs it.
package com.xiaoe.shop.webcore.core.webview;

import com.xiaoe.shop.webcore.core.XEToken;

import java.util.List;

import sdk.web.core.internal.base.bridge.BridgeMessage;

/** The web view the SDK clients act on. */
public interface ICustomWebView {

    void setVisibility(int visibility);

    /** Writes the shop login cookie for url; a null token writes the one already synced. */
    void syncCookie(String url, XEToken token);

    /** Hands a wvjbscheme://return/ URL's data to the callback waiting for it. */
    void handlerReturnData(String url);

    /** Asks the page for its queued bridge messages. */
    void flushMessageQueue();

    /** Messages queued before the page finished loading; null once dispatched. */
    List<BridgeMessage> getStartupMessage();

    void setStartupMessage(List<BridgeMessage> startupMessage);

    /** Sends one message to the page's bridge. */
    void dispatchMessage(BridgeMessage message);
}
