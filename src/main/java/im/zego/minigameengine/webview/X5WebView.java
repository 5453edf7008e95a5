package im.zego.minigameengine.webview;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

/**
 * The Tencent X5 WebView that hosts the game pages; JavaScript is on, since the engine talks to
 * the page through a JavaScript interface and evaluateJavascript.
 */
public class X5WebView extends WebView {
    /**
     * Set by destroy(), so a late message is not sent to a destroyed view.
     */
    public boolean destroyed = false;

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSettings();
    }

    public X5WebView(Context context, int defStyleAttr) {
        super(context, null, defStyleAttr);
        initSettings();
    }

    private void initSettings() {
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
    }

    /**
     * Whether the X5 core (rather than the system WebView) is in use.
     */
    public static boolean checkX5Core() {
        return QbSdk.isX5Core();
    }

    /**
     * Installs the client that receives the page load progress.
     */
    public void setLoadProgressCallback(WebChromeClient client) {
        setWebChromeClient(client);
    }

    @Override
    public void destroy() {
        destroyed = true;
        super.destroy();
    }
}
