/*
 * Adds full-screen video, geolocation prompts, file choosing, and progress and title forwarding to
 * a delegating X5 chrome client, all driven by a ChromeConfig. onShowCustomView hides the web view
 * and places the engine's view in a black container on the window's decor view, which is inflated
 * on first use. It also forces landscape and records any window flags it turns on.
 * onHideCustomView, reached from the container's back button, handleBackPress or the engine,
 * undoes those steps and switches to portrait. customView is the shared marker: non-null means
 * full screen is showing.
 */
package app.webview.chrome;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.xiaoe.shop.webcore.R;
import com.xiaoe.shop.webcore.core.webclient.webchromeclient.AgentChromeClient;
import com.xiaoe.shop.webcore.core.webview.ICustomWebView;

import sdk.web.core.base.client.back.BackPressHandler;
import sdk.web.core.base.client.chooser.ChooserLauncher;
import sdk.web.core.base.client.chrome.config.ChromeConfig;
import sdk.web.core.base.client.progress.ProgressCallback2;
import app.bridge.util.PermissionHelper;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;

public class CustomChromeClient extends DelegatingChromeClient implements BackPressHandler {

  /**
   * Read at call time for the progress callback, the activity, the file chooser settings and the
   * geolocation and file chooser switches.
   */
  public final ChromeConfig config;

  public final ProgressCallback2 progressListener;

  /**
   * Non-null only while full screen is showing; onShowCustomView rejects a second view while it is
   * set, and onHideCustomView returns early when it is null.
   */
  public View customView = null;

  public TitleListener titleListener;

  /**
   * Held weakly so the client does not keep the activity alive; get() may return null, which
   * several paths check before use.
   */
  public final WeakReference<Activity> activityRef;

  /**
   * Built once on the first full-screen entry and attached to the decor view, then only reused and
   * shown or hidden.
   */
  public ViewGroup fullScreenContainer = null;

  public IX5WebChromeClient.CustomViewCallback customViewCallback;

  /**
   * Last accepted page title; stays empty until a title passes the filter in onReceivedTitle while
   * a listener is set.
   */
  public String title;

  /**
   * Window flags that onShowCustomView switched on, stored as (flag, 0); onHideCustomView passes
   * them to setFlags(value, mask) to clear each flag again, then empties the set.
   */
  public final Set<Pair<Integer, Integer>> flagChanges;


  public CustomChromeClient (ChromeConfig config) {
    this.config = config;
    progressListener = config.progressCallback;
    activityRef = new WeakReference<>(config.activity);
    flagChanges = new HashSet<>();
    this.title = "";
  }

  /**
   * 隐藏含有“下载”或“缓存”文字的控件所在的容器
   */
  public final void hideDownloadViews (ViewGroup parentView) {
    // Recurses depth first; a matching TextView hides its direct parent container rather than
    // itself, and the loop keeps scanning the remaining siblings.
    int childCount = parentView.getChildCount();
    for (int i = 0; i < childCount; i++) {
      View childView = parentView.getChildAt(i);
      if (childView instanceof ViewGroup) {
        this.hideDownloadViews((ViewGroup) childView);
      } else if (childView instanceof TextView) {
        TextView tvView = (TextView) childView;
        if (tvView.getText().toString().contains("下载") || tvView.getText().toString().contains("缓存")) {
          parentView.setVisibility(View.GONE);
        }
      }
    }
  }

  /**
   * Needs a live activity to open the chooser; without one, the Uri[] callback is answered with
   * null so the page's pending request is still completed.
   */
  public final void launchFileChooser (ChooserLauncher.ChooserRequest request) {
    if (activityRef != null
            && activityRef.get() != null) {
      ChooserLauncher launcher = new ChooserLauncher(request, activityRef.get());
      launcher.launch(config.fileChooserConfig);
    } else {
      if (request.resultCallback != null) {
        request.resultCallback.onReceiveValue(null);
      }
    }
  }

  public void setTitleListener (TitleListener titleListener) {
    this.titleListener = titleListener;
  }

  /**
   * Grants the origin at once when both location permissions are held; otherwise a dialog asks
   * first, where refusing or cancelling denies the origin and allowing hands off to
   * PermissionRequestListener. The last false in each invoke means the decision is not retained.
   */
  public final void requestLocationPermission (final String origin, final GeolocationPermissionsCallback callback) {
    final String[] permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    if (PermissionHelper.hasPermissions(activityRef.get(), permissions)) {
      callback.invoke(origin, true, false);
    } else {
      new AlertDialog.Builder(activityRef.get())
              .setMessage("为保证正常使用定位，请允许使用手机的位置相关权限")
              .setNegativeButton("拒绝", (dialog, which) -> {
                Tracker.onClick(dialog, which);
                dialog.dismiss();
                callback.invoke(origin, false, false);
              }).setPositiveButton("允许", new PermissionRequestListener(this, permissions, callback, origin))
              .setOnCancelListener(dialog -> callback.invoke(origin, false, false)).show();
    }
  }

  @Override
  public void setChromeClient(WebChromeClient chromeClient) {
    super.setChromeClient(chromeClient);
  }

  @Override
  public void setAgent(AgentChromeClient agent, ICustomWebView customWebView) {
    super.setAgent(agent, customWebView);
  }

  @Override
  public void onGeolocationPermissionsHidePrompt() {
    super.onGeolocationPermissionsHidePrompt();
  }

  @Override
  public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissionsCallback callback) {
    // With geolocation disabled in config, the prompt is left to the delegate's default handling.
    if (!config.geolocationEnabled) {
      super.onGeolocationPermissionsShowPrompt(origin, callback);
      return;
    }
    // Without an activity no dialog can be shown, so the origin is denied outright.
    if (activityRef == null || activityRef.get() == null) {
      callback.invoke(origin, false, false);
    } else {
      requestLocationPermission(origin, callback);
      super.onGeolocationPermissionsShowPrompt(origin, callback);
    }
  }

  @Override
  public void onHideCustomView() {
    // Returns early unless full screen is showing, so a second call from the back button, back
    // press or engine does nothing.
    if (customView == null) {
      return;
    }
    Activity activity = activityRef.get();
    if (activity != null && activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
      activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    // Example: if show turned on FLAG_KEEP_SCREEN_ON, the pair is (FLAG_KEEP_SCREEN_ON, 0), and
    // setFlags(0, FLAG_KEEP_SCREEN_ON) clears only that bit. Flags that were already on were never
    // recorded, so they stay on.
    if (!flagChanges.isEmpty()) {
      for (Pair<Integer, Integer> flagChange : flagChanges) {
        activityRef.get().getWindow().setFlags(flagChange.second, flagChange.first);
      }
      flagChanges.clear();
    }
    customView.setVisibility(View.GONE);
    if (fullScreenContainer != null && customView != null) {
      fullScreenContainer.removeView(customView);
    }
    if (fullScreenContainer != null) {
      fullScreenContainer.setVisibility(View.GONE);
    }
    // Tells the engine its view is gone; the stored callback is replaced on the next show.
    if (customViewCallback != null) {
      customViewCallback.onCustomViewHidden();
    }
    // Cleared before the web view reappears, so handleBackPress returns false from here on.
    customView = null;
    if (customWebView != null) {
      customWebView.setVisibility(View.VISIBLE);
    }
    super.onHideCustomView();
  }

  @Override
  public void onProgressChanged(WebView webView, int i) {
    super.onProgressChanged(webView, i);
    // The delegate sees the progress first; the listener from config may be absent.
    if (progressListener != null) {
      progressListener.onProgress(i);
    }
  }

  @Override
  public void onReceivedTitle(com.tencent.smtt.sdk.WebView webView, String s) {
    super.onReceivedTitle(webView, s);
    if (titleListener != null) {
      // Empty titles and this literal are dropped, and nothing is stored while no listener is set,
      // so title keeps its previous value.
      if (!TextUtils.isEmpty(s) && !s.equals("h5-sdk-fe")) {
        this.title = s;
        titleListener.onReceiveTitle(s);
      }
    }
  }

  @Override
  public void onShowCustomView(View view, int i, IX5WebChromeClient.CustomViewCallback customViewCallback) {
    super.onShowCustomView(view, i, customViewCallback);
  }

  @Override
  public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
    // The scan for download and cache controls runs before the activity check, so it happens even
    // if full screen is then abandoned.
    if (view instanceof ViewGroup) {
      this.hideDownloadViews((ViewGroup) view);
    }
    Activity activity = activityRef.get();
    if (activity == null || activity.isFinishing()) {
      return;
    }
    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    Activity normalActivity = activity;
    Window window = normalActivity.getWindow();
    // Only flags not already set are turned on and recorded, so hiding restores the earlier window
    // state.
    if ((normalActivity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) == 0) {
      Pair<Integer, Integer> flagChange = new Pair<>(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, 0);
      window.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
      flagChanges.add(flagChange);
    }

    if ((normalActivity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED) == 0) {
      Pair<Integer, Integer> flagChange = new Pair<>(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, 0);
      window.setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
      flagChanges.add(flagChange);
    }
    // A view is already showing, so the new one is rejected at once through its own callback and
    // the current one stays in place.
    if (customView != null) {
      callback.onCustomViewHidden();
    } else {
      if (customWebView != null) {
        customWebView.setVisibility(View.GONE);
      }
      Activity normalActivity2 = activity;
      if (fullScreenContainer == null) {
        FrameLayout decorView = (FrameLayout) normalActivity2.getWindow().getDecorView();
        fullScreenContainer = (ViewGroup) LayoutInflater.from(normalActivity2).inflate(R.layout.layout_full_screen_video_, null);
        // The layout's back button leaves full screen by the same path as a back press.
        fullScreenContainer.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            Tracker.onClick(view);
            CustomChromeClient.this.onHideCustomView();
          }
        });
        fullScreenContainer.setBackgroundColor(Color.BLACK);
        decorView.addView(fullScreenContainer);
      }
      customViewCallback = callback;
      // Index 0 puts the video beneath the layout's own children, such as the back button.
      fullScreenContainer.addView(customView = view, 0);
      fullScreenContainer.setVisibility(View.VISIBLE);
      super.onShowCustomView(view, callback);
    }
  }

  @Override
  public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> callback, WebChromeClient.FileChooserParams fileChooserParams) {
    // When disabled, the delegate's return value tells the engine whether to wait for a result.
    if (!config.fileChooserEnabled) {
      return super.onShowFileChooser(webView, callback, fileChooserParams);
    }
    // The delegate is informed but its return value is ignored; returning true tells the engine
    // this client will answer the callback.
    super.onShowFileChooser(webView, callback, fileChooserParams);
    ChooserLauncher.ChooserRequest request = new ChooserLauncher.ChooserRequest(null, callback, fileChooserParams.getAcceptTypes());
    launchFileChooser(request);
    return true;
  }

  @Override
  public void openFileChooser(ValueCallback<Uri> callback, String type, String capture) {
    if (!config.fileChooserEnabled) {
      super.openFileChooser(callback, type, capture);
      return;
    }
    super.openFileChooser(callback, type, capture);
    // Older single-file entry point; it goes through the same launcher as onShowFileChooser.
    ChooserLauncher.ChooserRequest request = new ChooserLauncher.ChooserRequest(callback, type);
    launchFileChooser(request);
  }

  @Override
  public boolean handleBackPress() {
    // Consumes the back press only to leave full screen; false lets the caller handle it normally.
    if (customView != null) {
      onHideCustomView();
      return true;
    }
    return false;
  }
}
