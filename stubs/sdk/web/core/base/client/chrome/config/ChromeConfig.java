// Stand-in for the XiaoE shop web SDK's chrome client options (decompiled as sdk.web.core.base.client.chrome.config), not served by any registry.
package sdk.web.core.base.client.chrome.config;

import android.app.Activity;

import sdk.web.core.base.client.chooser.ChooserLauncher;
import sdk.web.core.base.client.progress.ProgressCallback2;

/** What the chrome client may do for the page, and for which activity. */
public class ChromeConfig {
    public Activity activity;
    public ProgressCallback2 progressCallback;
    public ChooserLauncher.ChooserConfig fileChooserConfig;
    public boolean geolocationEnabled;
    public boolean fileChooserEnabled;
}
