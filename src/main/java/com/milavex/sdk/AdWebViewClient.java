/*
 * Web client for ad pages. It keeps http and https navigation inside the WebView and, for other
 * schemes, decides whether to hand the link to an outside app through SchemeOpener or stay on the
 * page. The decision uses the SDK's hap mode, its hybrid scheme list and a redirect count kept per
 * client. A scheme found in neither of two lists may be reported once as an h_url point when the
 * common config enables it. Error -10 gets a local notice page instead of the default handling.
 */
package com.milavex.sdk;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.milavex.sdk.base.models.MilavexAdUnit;
import com.milavex.sdk.base.models.config.Common;
import com.milavex.sdk.base.models.point.PointAd;
import com.milavex.sdk.base.models.rtb.ExtField;
import com.milavex.sdk.share.common.mta.PointEntitySuper;

import java.util.Map;

import org.json.JSONObject;

public class AdWebViewClient extends WebViewClient {
    /**
     * Counts hybrid-list schemes handed to outside apps; in hap mode 0, a hybrid scheme that
     * arrives after the first one stays in the WebView.
     */
    private int redirectCount = 0;
    /**
     * Page URL given at construction; it is reloaded when a custom scheme stays inside the WebView
     * and is sent in the h_url report.
     */
    private String url;
    private MilavexAdUnit adUnit;
    /**
     * Set before the first h_url report, so each client reports at most once.
     */
    private boolean hUrlTriggered = false;

    public AdWebViewClient(String url, MilavexAdUnit adUnit) {
        super();
        this.url = url;
        this.adUnit = adUnit;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        Logger2.info("MilaVexWebClient onReceivedError " + errorCode + " " + description + " " + failingUrl);
        // -10 is WebViewClient.ERROR_UNSUPPORTED_SCHEME; a small centered notice page replaces the
        // failing page.
        if (errorCode == -10) {
            view.loadData("<html><title>暂不支持的类型</title><head><meta name='viewport' content='width=device-width, initial-scale=1.0'><style>body { display: flex; justify-content: center; align-items: center; height: 100vh; margin: 0; }</style></head><h2>暂不支持的网页类型!</h2></html>", "text/html", "UTF-8");
        } else {
            super.onReceivedError(view, errorCode, description, failingUrl);

        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String urlString) {
        try {
            Context context = view.getContext();
            Uri uri = Uri.parse(urlString);
            String scheme = uri.getScheme();
            uri.getHost();

            int hapMode = SdkConfigManager.getInstance().getHapMode();
            String hybridConfig = SdkConfigManager.getInstance().getHybridConfig();
            // A second scheme list, decrypted with a fixed key, is checked alongside the hybrid
            // list to decide which schemes are left unreported.
            String dpStr = AdCrypto.decrypt("jbv7R8tO5dnQ1RmY8b1mlvYBSQ7FHgsKO5w+Kr1H1Ts/Yxl1vnUjD8niWcqe0NMhfvxEjlahKqa+lhu9HyhwSnDvhztrHJI=",
                    "gt_android_point");
            Logger2.debug("MilaVexWebClient dpStr scheme " + dpStr);
            Common common = SdkConfigManager.getInstance().getCommonConfig();
            // Only non-empty schemes other than http and https reach the routing below; everything
            // else loads in this WebView.
            if (!TextUtils.isEmpty(scheme) && (!scheme.equals("http") && !scheme.equals("https"))) {
                try {
                    // Any failure while checking or reporting is swallowed, so routing below still
                    // happens.
                    if (!hybridConfig.contains(scheme.toLowerCase()) && !dpStr.contains(scheme.toLowerCase()) && !hUrlTriggered) {
                        Map<String, ExtField> ext = common.ext;
                        boolean noEmptyCommon = ext != null;
                        if (ext.containsKey("bPoint") & noEmptyCommon && common.ext.get("bPoint").string_val.contains("h_url")) {
                            hUrlTriggered = true;
                            ErrorReporter.reportPoint("h_url", "", adUnit, null, new ErrorReporter.EventCallback() {
                                @Override
                                public void onEvent(Object e) {
                                    if (e instanceof PointAd) {
                                        try {
                                            PointEntitySuper pointAd = (PointAd) e;
                                            JSONObject jsonObject = new JSONObject();
                                            // The point's ext string carries the page URL and the
                                            // lower-cased scheme as JSON.
                                            jsonObject.put("url", url);
                                            jsonObject.put("scheme", scheme.toLowerCase());
                                            pointAd.setExt_string(jsonObject.toString());
                                        } catch (Exception ignored) {
                                        }
                                    }
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                }

                // Hap mode 1 always stays in the WebView, and other modes open the scheme outside
                // it. In mode 0, a hybrid scheme after the first one stays: the first opens
                // outside and raises the count to 1, and the next reloads the page.
                if (hapMode != 1 && (hapMode != 0 || redirectCount <= 0 || !hybridConfig.contains(scheme.toLowerCase()))) {
                    if (hybridConfig.contains(scheme.toLowerCase())) {
                        redirectCount++;
                    }
                    SchemeOpener.open(context, Uri.parse(urlString));
                    return true;
                } else {
                    view.loadUrl(url);
                    return false;
                }
            } else {
                // http and https links are loaded here, and true is returned, so the WebView does
                // not load them a second time.
                view.loadUrl(urlString);
            }
        } catch (Throwable e) {
            Logger2.error(" webview client error: " + e.getMessage());
        }
        // Also returned after an exception, which cancels the navigation.
        return true;
    }


}
