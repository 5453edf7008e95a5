/*
 * Hosts a full-screen WebView for the HuiMai H5 page, whose address and liveId arrive as intent
 * extras. initParams reads those extras. initViews makes the window draw under the status bar,
 * then builds the WebView together with the HuiMaiJsBridge that page scripts reach as
 * window.Android. loadData registers for payment and withdraw result broadcasts before loading the
 * page. Those broadcasts are routed to the bridge's pay and withdraw handlers, which answer the
 * page through the bridge, while links to other hosts are handed out of the WebView.
 */
package com.eltaria.live.huimai;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.eltaria.R;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.base.component.StatusBarUtil;
import com.eltaria.broadcast.XReceiver;
import com.eltaria.util.log.LogUtil;

@Route(path = "/live/HuiMaiActivity")
public class HuiMaiActivity extends BaseActivity {

    private static final String TAG = "HuiMaiActivity";
    private WebView webView;
    private HuiMaiJsBridge jsBridge;
    private String url;
    private String liveId;

    /**
     * Must run after initParams and after webView is assigned, because it builds the bridge from
     * the current liveId and the bridge keeps that value for share messages.
     */
    private void initWebView() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        // The marker is appended only when it is absent, so the user agent does not grow if these
        // settings are applied again to the same WebView.
        String old = settings.getUserAgentString();
        if (!old.contains("JBZBrowser")) {
            settings.setUserAgentString(old + " JBZBrowser JUBAOZAN Android" + ";xqd-app");
        }

        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setAcceptThirdPartyCookies(webView, true);

        // 注入JS接口
        jsBridge = new HuiMaiJsBridge(this, webView, liveId);
        webView.addJavascriptInterface(jsBridge, "Android");

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // 只有慧买自己的页面留在带JS接口的WebView里，其他网站交给外部打开
                if (!TextUtils.equals(request.getUrl().getHost(), Uri.parse(url).getHost())) {
                    // If no installed app handles an external link, it is only logged; the true
                    // below still keeps the WebView from loading it.
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, request.getUrl()));
                    } catch (ActivityNotFoundException e) {
                        LogUtil.e(TAG + " no app to open: " + request.getUrl());
                    }
                    return true;
                }
                view.loadUrl(request.getUrl().toString());
                return true;
            }
        });

        webView.setWebChromeClient(new WebChromeClient());
    }

    /**
     * Lets page content draw under the status bar. A tagged placeholder sized to the status bar
     * height is found or created at index 0 of the content view and kept GONE, so it takes no
     * space and repeated calls reuse one view. The window then switches to a full-screen,
     * immersive, cutout-aware layout with a transparent status bar.
     */
    public static void setTransparent(Window window) {
        ViewGroup contentView = (ViewGroup) StatusBarUtil.getContentView(window);
        if (contentView != null) {
            View fakeStatusBarView = contentView.findViewWithTag("StatusBarFillView");
            if (fakeStatusBarView == null) {
                fakeStatusBarView = new View(window.getContext());
                fakeStatusBarView.setTag("StatusBarFillView");
                LinearLayout.LayoutParams lp =
                        new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, StatusBarUtil.getHeight(window.getContext()));
                fakeStatusBarView.setLayoutParams(lp);
                fakeStatusBarView.setVisibility(View.GONE);
                contentView.addView(fakeStatusBarView, 0);//添加假的状态栏来占位
            }
            if (fakeStatusBarView.getVisibility() != View.GONE) {
                fakeStatusBarView.setVisibility(View.GONE);
            }
        }

        int  systemVersion = Build.VERSION.SDK_INT;
    	if (systemVersion >= Build.VERSION_CODES.KITKAT) {
    		// The status bar colour set below applies only when translucent status is cleared and
    		// system bar backgrounds are drawn, hence this call and the addFlags call that
    		// follows.
    		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    		if (systemVersion >= Build.VERSION_CODES.P){
    			WindowManager.LayoutParams lp = window.getAttributes();
    			lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
    			window.setAttributes(lp);
    		}
    		View decorView = window.getDecorView();
    		// The LAYOUT flags let content sit under the status bar, FULLSCREEN hides the bar, and
    		// IMMERSIVE_STICKY makes a swipe reveal it only for a while; OR-ing keeps the flags
    		// already set.
    		decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() |
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // 设置背景色为透明色
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    @Override
    public void initParams() {
        super.initParams();
        // Either extra may be missing: a null or empty url is caught in loadData, which closes the
        // activity, while a null liveId reaches the bridge unchanged.
        url = getIntent().getStringExtra("url");
        liveId = getIntent().getStringExtra("liveId");
    }

    @Override
    public void initViews(View view) {
        setTransparent(getWindow());
        getTitleBarHelper().hideTitleBar();
        webView = view.findViewById(R.id.webView);
        initWebView();
    }

    @Override
    public Object layout() {
        return R.layout.activity_huimai;
    }

    @Override
    public boolean needSetStatusBar() {
        return false;
    }

    @Override
    public void loadData() {
        if (url == null || url.isEmpty()) {
            LogUtil.e("HuiMaiActivity url is empty");
            finish();
            return;
        }

        // 注册广播接收器，监听微信小程序支付结果
        XReceiver receiver = new XReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // A payment result is forwarded only when both the transaction and extMsg extras
                // are present; the transaction value itself is not compared with the one the pay
                // handler sent.
                if (".huimai.mini.program.result".equals(action)) {
                    String tid = intent.getStringExtra("transaction");
                    String extMsg = intent.getStringExtra("extMsg");
                    
                    if (tid != null && extMsg != null) {
                        jsBridge.getPayHandler().onMiniProgramResult(extMsg);
                    }
                } else if (".huimai.withdraw.confirm".equals(action)) {
                    // 微信提现确认结果回调
                    String extMsg = intent.getStringExtra("extMsg");
                    // Unlike the payment branch, extMsg is passed on here even when it is null.
                    jsBridge.getWithdrawHandler().onWithdrawConfirmResult(extMsg);
                }
            }
        };

        broadcastManager.register(receiver,
                ".huimai.mini.program.result",
                ".huimai.withdraw.confirm");

        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        // Back first walks the WebView's history and closes the activity only when there is no
        // earlier page.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        // The null checks cover fields that were never set; the withdraw handler is released
        // before the WebView it was built with is destroyed, and the base class runs last.
        if (jsBridge != null) {
            jsBridge.getWithdrawHandler().destroy();
        }
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
