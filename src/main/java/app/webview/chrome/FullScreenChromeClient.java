/*
 * Adds full-screen video, a file chooser, geolocation permission prompting, title filtering and
 * progress forwarding on top of the chrome client base, each switched or fed by ChromeConfig.
 * onShowCustomView forces landscape, turns on keep-screen-on and hardware acceleration where they
 * are missing and records each change in flagChanges. It then hides the web view and shows the
 * video in a container attached to the window decor. onHideCustomView undoes these steps and is
 * reached from the container's back button or from handleBackPress. The activity is held only
 * weakly; the geolocation and file chooser paths answer their pending callback with a refusal or
 * null when the activity is gone.
 */
package app.webview.chrome;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.RequiresApi;

import com.bytedance.applog.tracker.Tracker;
import com.xiaoe.shop.webcore.R;
import com.xiaoe.shop.webcore.core.webclient.webchromeclient.AgentChromeClient;
import com.xiaoe.shop.webcore.core.webview.ICustomWebView;

import sdk.web.core.base.client.back.BackPressHandler;
import sdk.web.core.base.client.chooser.ChooserLauncher;
import sdk.web.core.base.client.chooser.ChooserLauncher.ChooserRequest;
import sdk.web.core.base.client.progress.ProgressCallback2;
import sdk.web.core.base.client.chrome.config.ChromeConfig;
import app.bridge.util.PermissionHelper;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;

/**
 * 支持全屏播放，文件上传,Location,标题刷新
 */
public class FullScreenChromeClient extends ChromeClientBase implements BackPressHandler {

    /**
     * Read for the geolocation and file chooser switches and for the chooser config. Its activity
     * and progressCallback are captured once in the constructor, so later changes to them in
     * options do not reach this client.
     */
    public final ChromeConfig options;

    /**
     * Weak, so this client does not keep the activity alive; get() is re-read at each use because
     * it can turn null at any time.
     */
    public final WeakReference<Activity> activityRef;

    // window flags added for full screen, as (flag, previous value); restored when the custom view hides
    public final Set<Pair<Integer, Integer>> flagChanges;

    /**
     * Set when a full-screen view is shown and cleared when it hides; onShowCustomView rejects a
     * second view while it is set, and handleBackPress consumes back only while it is set.
     */
    public View customView = null;
    public WebChromeClient.CustomViewCallback customViewCallback;
    /**
     * Inflated and attached to the decor view on the first full screen, then reused; later calls
     * only add or remove the video and toggle its visibility.
     */
    public ViewGroup fullScreenContainer = null;
    public final ProgressCallback2 progressListener;
    public TitleListener titleListener;
    /**
     * Last title that passed the filter in onReceivedTitle; it starts empty and is written nowhere
     * else.
     */
    public String pageTitle;

    public FullScreenChromeClient(ChromeConfig options) {
        this.options = options;
        this.progressListener = options.progressCallback;
        this.activityRef = new WeakReference<>(this.options.activity);
        this.flagChanges = new HashSet<>();
        this.pageTitle = "";
    }

    /**
     * Static accessor that LocationDialogListener and LocationPermissionCallback use to reach the
     * activity for permission requests and toasts.
     */
    public static WeakReference<Activity> getActivityRef(FullScreenChromeClient client) {
        return client.activityRef;
    }

    @Override
    public void setChromeClient(WebChromeClient chromeClient) {
        super.setChromeClient(chromeClient);
    }

    @Override
    public void setAgent(AgentChromeClient chromeClient, ICustomWebView customWebView) {
        super.setAgent(chromeClient, customWebView);
    }

    private void launchChooser(ChooserRequest chooserRequest) {
        // Without a live activity the request is answered with null right away, so the page's
        // callback still receives a result.
        if (activityRef == null || activityRef.get() == null) {
            if (chooserRequest.resultCallback != null) {
                chooserRequest.resultCallback.onReceiveValue(null);
            }
        } else {
            new ChooserLauncher(chooserRequest, activityRef.get()).launch(options.fileChooserConfig);
        }
    }

    public void setTitleListener(TitleListener titleListener) {
        this.titleListener = titleListener;
    }

    /**
     * If both location permissions are already held, the origin is allowed at once with retain
     * false. Otherwise a dialog asks first: the positive button hands off to
     * LocationDialogListener, while the negative button and cancelling both deny.
     */
    private void requestLocationPermission(final String origin, final GeolocationPermissions.Callback callback) {
        String[] permissions = new String[]{
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
        };
        if (PermissionHelper.hasPermissions(activityRef.get(), permissions)) {
            callback.invoke(origin, true, false);
        } else {
            DialogInterface.OnClickListener listener = new LocationDialogListener(this, permissions, callback, origin);
            new AlertDialog.Builder(activityRef.get())
                    .setMessage("为保证正常使用定位，请允许使用手机的位置相关权限")
                    .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Tracker.onClick(dialog, which);
                            dialog.dismiss();
                            callback.invoke(origin, false, false);
                        }
                    }).setPositiveButton("允许", listener).setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            callback.invoke(origin, false, false);
                        }
                    })
                    .show();
        }
    }

    @Override
    public void onGeolocationPermissionsHidePrompt() {
        super.onGeolocationPermissionsHidePrompt();
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        // With geolocation disabled in options, the base class decides alone.
        if (!options.geolocationEnabled) {
            super.onGeolocationPermissionsShowPrompt(origin, callback);
            return;
        }
        if (activityRef == null || activityRef.get() == null) {
            // With no activity there is no way to prompt, so the origin is denied outright.
            callback.invoke(origin, false, false);
        } else {
            requestLocationPermission(origin, callback);
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }
    }

    @Override
    public void onHideCustomView() {
        // This guard makes repeated calls harmless: after the first call customView is null and
        // everything below is skipped.
        if (customView == null) {
            return;
        }
        // Forces portrait whenever the activity is in any other orientation.
        if (activityRef.get() != null && activityRef.get().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            activityRef.get().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        if (!flagChanges.isEmpty()) {
            Activity activity = activityRef.get();
            for (Pair<Integer, Integer> change : flagChanges) {
                // Skipped when the activity is gone, as in the orientation step above.
                if (activity != null) {
                    // Each pair is (flag, value before full screen), so setFlags(value, mask)
                    // writes the old bit back. For example, (FLAG_KEEP_SCREEN_ON, 0) becomes
                    // setFlags(0, FLAG_KEEP_SCREEN_ON), which clears only that flag.
                    activity.getWindow().setFlags(change.second, change.first);
                }
            }
            // Cleared even when the activity was gone, so stale entries never apply to a later
            // full screen.
            flagChanges.clear();
        }
        customView.setVisibility(View.GONE);
        if (fullScreenContainer != null && customView != null) {
            fullScreenContainer.removeView(customView);
        }
        if (fullScreenContainer != null) {
            fullScreenContainer.setVisibility(View.GONE);
        }
        if (customViewCallback != null) {
            // The player is told the view is hidden only after the view has been detached and the
            // container hidden.
            customViewCallback.onCustomViewHidden();
        }
        customView = null;

        if (customWebView != null) {
            // Brings back the web view that onShowCustomView hid.
            customWebView.setVisibility(View.VISIBLE);
        }
        super.onHideCustomView();
    }

    @Override
    public void onProgressChanged(WebView webView, int progress) {
        super.onProgressChanged(webView, progress);
        // Runs after the base handling; the progress value reaches the configured listener
        // unchanged.
        if (progressListener != null) {
            progressListener.onProgress(progress);
        }
    }

    @Override
    public void onReceivedTitle(WebView webView, String title) {
        super.onReceivedTitle(webView, title);
        // A title reaches titleListener only if it is non-empty, is not exactly h5-sdk-fe, and
        // does not start with http, which also drops titles beginning with https. pageTitle
        // changes only when a listener is set.
        if (titleListener != null && !TextUtils.isEmpty(title) && !title.equals("h5-sdk-fe") && !title.startsWith("http")) {
            pageTitle = title;
            titleListener.onReceiveTitle(title);
        }
    }

    @Override
    public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        Activity activity = activityRef.get();
        // A missing or finishing activity makes this a no-op, and the callback is not notified.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        Pair<Integer, Integer> flagChange;
        Window win = activity.getWindow();
        // A flag is set only when its bit is clear, and the change is recorded as (flag, 0) so
        // onHideCustomView clears exactly what was added. A flag the window already had is left
        // alone on exit.
        if ((win.getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) == 0) {
            flagChange = new Pair<>(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, 0);
            win.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            flagChanges.add(flagChange);
        }
        if ((win.getAttributes().flags & WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED)
                == 0) {
            flagChange = new Pair<>(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, 0);
            win.setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams
                    .FLAG_HARDWARE_ACCELERATED);
            flagChanges.add(flagChange);
        }
        // A second view arriving while one is shown is rejected by telling its callback at once
        // that it is hidden.
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        if (customWebView != null) {
            customWebView.setVisibility(View.GONE);
        }
        if (fullScreenContainer == null) {
            // The decor view is cast to FrameLayout; the container's back button routes to
            // onHideCustomView, the same exit as handleBackPress.
            FrameLayout decorView = (FrameLayout) activity.getWindow().getDecorView();
            fullScreenContainer = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.layout_full_screen_video_, null);
            fullScreenContainer.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Tracker.onClick(v);
                    onHideCustomView();
                }
            });
            decorView.addView(fullScreenContainer);
        }
        customViewCallback = callback;
        // The view is recorded and attached in one step; customViewCallback is saved first so
        // onHideCustomView can notify it.
        fullScreenContainer.addView(customView = view);
        fullScreenContainer.setVisibility(View.VISIBLE);
        super.onShowCustomView(view, callback);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public boolean onShowFileChooser(
            WebView webView, ValueCallback<Uri[]> filePathCallback,
            WebChromeClient.FileChooserParams fileChooserParams
    ) {
        if (!options.fileChooserEnabled) {
            // With file choosing disabled, the base class's answer is returned as it is.
            return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
        }
        // Otherwise the base is still informed but its result is ignored. Returning true tells
        // WebView that filePathCallback will be answered, here through launchChooser.
        super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
        ChooserRequest chooserRequest = new ChooserRequest(null,
                filePathCallback, fileChooserParams.getAcceptTypes());
        launchChooser(chooserRequest);
        return true;
    }

    @Override
    public boolean handleBackPress() {
        // Back leaves full screen first. With no custom view shown it returns false, so the press
        // is not consumed.
        if (customView != null) {
            onHideCustomView();
            return true;
        }
        return false;
    }
}
