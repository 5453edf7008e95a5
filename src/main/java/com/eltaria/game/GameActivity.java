/*
 * Runs a web game full screen in a WebView inside an activity reached through the router path on
 * the class. initParams reads the start URL and orientation mode from the launching intent.
 * initViews sets window flags and orientation, configures the WebView and adds a thin progress
 * bar. loadData then loads the URL with a Referer header, so initParams must run before initViews
 * and initViews before loadData. WebView callbacks drive the progress bar, hand payment-scheme
 * links to other apps and let page script close the activity through the object registered as
 * "android"; back presses walk web history first, and onDestroy tears the WebView down.
 */
package com.eltaria.game;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.common.widget.ProgressView;
import com.eltaria.util.DensityUtil;
import com.eltaria.util.log.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 游戏容器页面
 */
@Route(path = "/app/GameActivity")
public class GameActivity extends BaseActivity {

    /**
     * Found in initViews and set to null in onDestroy after destroy(), so it cannot be used once
     * the activity is being destroyed.
     */
    private WebView mWv;
    //loading界面
    private ProgressView progressView;

    /**
     * Starts as the intent's url extra and is replaced by the page's own URL one second after a
     * load reaches 100%; loadData loads whatever value it holds.
     */
    private String currentUrl;
    /**
     * 1, which is also the default when the extra is absent, locks landscape; 2 locks portrait;
     * any other value leaves the orientation unchanged.
     */
    private int openWay;
    private String TAG = GameActivity.class.getSimpleName();

    /**
     * 初始化loading界面
     */
    private void initProgressView(ViewGroup root) {
        progressView = new ProgressView(this);
        // Builds a full-width bar 2 dp tall and appends it as the last child of the root view.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(mContext, 2));
        progressView.setLayoutParams(layoutParams);
        progressView.setColor(getResources().getColor(R.color.colorPrimary));
        // Starts at 10 so some progress shows before the WebView reports any.
        progressView.setProgress(10);
        root.addView(progressView);
    }

    /**
     * 初始化websettings
     *
     * @param ws
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView(final WebSettings ws) {
        // 设置DOM storage是否被激活;DOM存储API现在使用应用程序缓存API相同的后端实现;
        // 这意味着应用缓存的行为可能会互相影响,要么启用,它不存储数据;
        // 请注意,当前实现对传统缓存的内容没有影响;这控制的WebStorage API中的数据;
        ws.setDomStorageEnabled(true);

        //设置此WebView是否支持JavaScript
        ws.setJavaScriptEnabled(true);
        //设置WebView中的文本缩放百分比
        ws.setTextZoom(100);
        //设置WebView的默认文本编码
        ws.setDefaultTextEncodingName("utf-8");
        //设置当WebView加载包含安全原点的页面时,它是否可以加载不安全的内容
        ws.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        //设置WebView不再从网络加载图像;在调整设置之前加载的图像和图像在缓存中存储的图像不受影响;
        ws.setBlockNetworkImage(false);
        // 某些视频需要不经任何动作即可以自动播放,默认是需要手动点击播放
        // 下面代码将 媒体类需要用户的手势播放 设置为false
        ws.setMediaPlaybackRequiresUserGesture(false);
        //加ua标记自己 供h5布局调试
        ws.setUserAgentString(mWv.getSettings().getUserAgentString() + ";xqd-app");

        // Script may call window.open, but with multiple windows switched off the WebView does not
        // ask the chrome client for a new window.
        ws.setJavaScriptCanOpenWindowsAutomatically(true);//支持通过JS打开新窗口
        ws.setSupportMultipleWindows(false);//不支持多窗口
        mWv.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }


            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {//增加shouldOverrideUrlLoading这个回调
                // Writes a Referer entry into the request's header map when one is present, before
                // the URL is examined.
                if (request.getRequestHeaders() != null) {
                    request.getRequestHeaders().put("Referer", " https://games.glinks.cn");
                }

                try {
                    if (request.getUrl() != null) {
                        String url = request.getUrl().toString();
                        // A URL containing either payment-app scheme is passed to another app, and
                        // true is returned so the WebView does not try to load it. Any exception
                        // here falls through to the default handling below.
                        if (url.contains("weixin://") || url.contains("alipays://")) {
                            openUri(request.getUrl().toString());
                            return true;
                        }
                    }
                } catch (Exception e) {

                }
                // All other URLs get the default WebViewClient handling.
                return super.shouldOverrideUrlLoading(view, request);
            }
        });


        mWv.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                // Returning true marks each console message as handled once it has been written to
                // the app log.
                LogUtil.d("WebJs onConsoleMessage: level" + consoleMessage.messageLevel().name() + ", " + consoleMessage.message());
                return true;
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                LogUtil.d("WebJs onJsAlert: url:" + url + "\nmessage:" + message);
                // Confirms the alert at once and returns true, so no dialog appears and the page's
                // script continues as if OK had been pressed.
                if (result != null) {
                    result.confirm();
                }
                return true;
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                LogUtil.d("WebJs onJsPrompt: url:" + url + message);
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }

            /**
             * 当进度有变化的时候
             * @param view
             * @param newProgress 当前进度 0-100
             */
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Mirrors page progress on the bar. This needs initProgressView to have run before
                // any load starts, which holds when loadData runs after initViews.
                progressView.setProgress(newProgress);
                if (newProgress == 100) {
                    // At 100% the bar is hidden and currentUrl is updated after 1000 ms. Nothing
                    // here makes the bar visible again, so later page loads show no bar.
                    mWv.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            currentUrl = view.getUrl();
                            progressView.setVisibility(View.GONE);
                        }
                    }, 1000);
                }
                super.onProgressChanged(view, newProgress);
            }
        });

        // Exposes this activity to page script under the name android. Only methods marked
        // @JavascriptInterface, here just goback(), can be called from the page.
        mWv.addJavascriptInterface(this, "android");
    }

    /**
     * 第三方打开支付
     *
     * @param uri
     */
    private void openUri(String uri) {
        try {
            Uri payUri = Uri.parse(uri);
            Intent intent = new Intent(Intent.ACTION_VIEW, payUri);
            // NEW_TASK lets the target app start in its own task. If no app handles the scheme,
            // the exception is caught and only printed.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Page script calls this as android.goback() to close the game. It runs on a WebView
     * background thread, not on the UI thread.
     */
    @JavascriptInterface
    public void goback() {
        finish();
    }

    @Override
    public Object layout() {
        return R.layout.layout_game;
    }

    @Override
    public void initViews(View rootView) {
        //沉浸式状态栏
        setStatusBar(true, 0);
        getTitleBarHelper().hideTitleBar();
        // The fullscreen flag together with the immersive flags set in hideBottomUI hides both the
        // status bar and the navigation bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        hideBottomUI();


        if (openWay == 1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (openWay == 2) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // mWv must be assigned before initWebView, which reads it for the user agent and to attach
        // both clients.
        mWv = findViewById(R.id.wv);
        //初始化websettings
        initWebView(mWv.getSettings());
        //初始化webView的进度显示
        initProgressView((ViewGroup) rootView);
    }

    @Override
    public void initParams() {
        currentUrl = getIntent().getStringExtra("url");
        // With no openWay extra the value is 1, so the game opens in landscape.
        openWay = getIntent().getIntExtra("openWay", 1);
    }


    @Override
    public void loadData() {
        Map<String, String> map = new HashMap<>();
        // The first load sends the Referer header through the extra-headers map of loadUrl.
        map.put("Referer", "https://games.glinks.cn");
        mWv.loadUrl(currentUrl, map);
    }


    @Override
    public void onResume() {
        super.onResume();
        LogUtil.d(TAG + " onResume()");

    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.d(TAG + " onPause()");
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtil.d(TAG + " onStop()");
    }

    @Override
    public void onRestart() {
        super.onRestart();
        LogUtil.d(TAG + " onRestart()");
    }


    /**
     * 设置全屏显示功能,是状态栏和底部导航栏都不遮挡内容显示
     */
    public void hideBottomUI() {
        // Sticky immersive mode lets the user swipe the bars in briefly, after which they hide
        // again.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        // Each change in system UI visibility applies the flags again, and each call registers
        // this same listener again.
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(
                visibility -> hideBottomUI());

    }

    @Override
    public void onBackPressed() {
        // Back walks the page history first and leaves the activity only when there is no earlier
        // page.
        if (mWv.canGoBack()) {
            mWv.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        //离开游戏埋点
        MobAgentUtils.addAgent(mContext, "xqd_service_game_leave");
        //退出清理
        if (mWv != null) {
            //删除js
            mWv.removeJavascriptInterface("android");
            //清空历史记录
            mWv.clearHistory();
            ((ViewGroup) mWv.getParent()).removeView(mWv);
            //加载多一个空白页便于webview销毁
            mWv.loadUrl("about:blank");
            // After the view is detached and pointed at a blank page, loading is stopped and both
            // clients are cleared before destroy(). The field is then nulled so the null check
            // above skips this block on any later call.
            mWv.stopLoading();
            mWv.setWebChromeClient(null);
            mWv.setWebViewClient(null);
            mWv.destroy();
            mWv = null;
        }

        // The superclass teardown runs last, after the WebView has been released.
        super.onDestroy();
    }
}
