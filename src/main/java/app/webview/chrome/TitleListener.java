/*
 * Receives page titles that CustomChromeClient.onReceivedTitle accepts.
 */
package app.webview.chrome;

public interface TitleListener {
    void onReceiveTitle(String title);
}
