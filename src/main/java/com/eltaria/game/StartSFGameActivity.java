/*
 * Runs a web game inside a WebView and lets it leave its room. initParams reads the game config
 * from the "sfGameConfig" extra and registers a receiver for leave notifications. initViews then
 * finds the WebView, configures it, exposes a NativeBridge built from that config, and loads the
 * game's download URL. A leave notification either calls leaveGame directly or validates first,
 * and a successful leave backs out of the screen. refreshCoin pushes a walletUpdate call into the
 * page.
 */
package com.eltaria.game;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.eltaria.R;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.broadcast.XActions;
import com.eltaria.broadcast.XReceiver;
import com.eltaria.common.net.IAppApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.log.LogUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

@Route(path = "/app/StartSFGameActivity")
public class StartSFGameActivity extends BaseActivity {
    private String TAG = StartSFGameActivity.class.getSimpleName();
    private WebView mWv;
    /**
     * Stays null when the intent carries no "sfGameConfig" extra; then no URL is loaded and a
     * leave notification only backs out.
     */
    private SFGameConfigBean sfGameConfigBean;

    @Override
    public Object layout() {
        return R.layout.layout_game;
    }

    /**
     * Needs mWv to be assigned already, because it registers the JavaScript bridge on it;
     * initViews calls it only after findViewById.
     */
    private void initWebView(WebSettings settings) {
        settings.setJavaScriptEnabled(true);// 设置js可用
        settings.setDefaultTextEncodingName("UTF-8");// 设置默认使用的文字编码
        settings.setAllowFileAccess(true);// 允许file内容访问
        settings.setAllowUniversalAccessFromFileURLs(false);// 不允许文件方案 URL 访问任意来源
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);// 优先使用本地缓存
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        String dir = getApplicationContext().getFilesDir().getAbsolutePath();
        settings.setDatabasePath(dir);
        // These two settings are reached through reflection and only below API 33. Any failure,
        // such as a missing method, is caught and printed, so setup continues without app cache.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {

            // 这些方法在新版本中已移除，通过反射调用
            try {
                Method m = settings.getClass().getMethod("setAppCacheEnabled", new Class[]{boolean.class});
                m.invoke(settings, true);
                m = settings.getClass().getMethod("setAppCachePath", new Class[]{String.class});
                m.invoke(settings, getApplicationContext().getFilesDir().getAbsolutePath());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        settings.setSupportZoom(true);                  // 手势缩放
        settings.setUseWideViewPort(true);              // 自适应屏幕
        settings.setMediaPlaybackRequiresUserGesture(false);            // 允许视频自动播放
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW); // 不允许http和https混用

        // The bridge gets the config as it stands at this call, so initParams must have read the
        // extra before initViews runs, or the bridge sees null.
        mWv.addJavascriptInterface(new NativeBridge(this, mWv, sfGameConfigBean), "NativeBridge");


    }

    @Override
    public void initParams() {
        super.initParams();
        sfGameConfigBean = (SFGameConfigBean) getIntent().getSerializableExtra("sfGameConfig");

        // Routes a leave request by roomId and gameEndType. With roomId 42, "0" leaves room 42 at
        // once. "1" validates first and leaves only if validation reports an error. Any other
        // value, including null, does nothing. If there is no config or roomId is 0, the screen
        // just backs out.
        broadcastManager.register(new XReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (XActions.equals(mContext, ".game.leave.notification", intent.getAction())) {
                    String gameEndType = intent.getStringExtra("gameEndType");
                    // gameEndType 为0时直接离开房间；为1时先校验，校验失败再离开房间
                    if (sfGameConfigBean != null && sfGameConfigBean.getRoomId() != 0) {
                        if ("0".equals(gameEndType)) {
                            leaveGame(sfGameConfigBean.getRoomId());
                        } else if ("1".equals(gameEndType)) {
                            GameValidationManager validationManager = new GameValidationManager(mContext, new GameValidationManager.GameValidationCallback() {
                                @Override
                                public void onValidationError(int errorCode, String errorMessage) {
                                    leaveGame(sfGameConfigBean.getRoomId());
                                }

                                @Override
                                public void onValidationSuccess(int gameId) {

                                }
                            });
                            // The first argument is passed as null; only the room id is supplied
                            // for validation.
                            validationManager.validateAndStartGame(null, sfGameConfigBean.getRoomId());
                        }

                    } else {
                        StartSFGameActivity.this.onBackPressed();
                    }
                }
            }
        }, ".game.leave.notification");
    }

    @Override
    public void initViews(View v) {
        setStatusBar(true, 0);

        getTitleBarHelper().hideTitleBar();

        mWv = findViewById(R.id.wv);
        // A plain WebViewClient makes links open inside this WebView rather than handing them to
        // an external browser.
        WebViewClient webViewClient = new WebViewClient();
        mWv.setWebViewClient(webViewClient);

        //打开chrome调试
        WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        mWv.setBackgroundColor(Color.TRANSPARENT);
        // Settings and the bridge must be in place before loadUrl, so the page has JavaScript and
        // NativeBridge from its first load.
        initWebView(mWv.getSettings());

        // Loads only when config, game info and a non-empty download URL are all present;
        // otherwise the WebView stays blank.
        if (sfGameConfigBean != null && sfGameConfigBean.getGameInfo() != null && !TextUtils.isEmpty(sfGameConfigBean.getGameInfo().getDownload_url())) {
            String url = sfGameConfigBean.getGameInfo().getDownload_url();
            LogUtil.d("StartSFGameActivity   游戏Download_url  " + url);
            mWv.loadUrl(url);
        }
    }

    @Override
    public void loadData() {

    }

    /**
     * Sends the leave request on an IO thread and handles the result on the main thread. Only
     * success closes the screen; on error the default ThrowableConsumer handling runs and the
     * screen stays open.
     */
    public void leaveGame(int roomId) {
        RetrofitManager.getRetrofit().create(IAppApi.class).leaveGameRoom(roomId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe
                        (new JsonConsumer<String>(mContext) {

                            @Override
                            public void onSuccess(String t) throws Exception {
                                StartSFGameActivity.this.onBackPressed();
                            }

                        }, new ThrowableConsumer(mContext) {
                            @Override
                            public boolean onErrorAll(int errorCode, String errorMsg) throws Exception {
                                return super.onErrorAll(errorCode, errorMsg);
                            }
                        });
    }

    /**
     * Builds a JavaScript call from the current uid, for example uid "1001" gives
     * walletUpdate({"userId":"1001"}). The page must define a global walletUpdate function for
     * this to have any effect.
     */
    public void refreshCoin() {
        Map<String, Object> param = new HashMap<>();
        String userId = UserConfig.getInstance().getUid();
        param.put("userId", userId);
        String json = new Gson().toJson(param);
        String data = "walletUpdate(" + json + ")";
        // Skipped when the WebView has not been assigned yet, so a call made before initViews does
        // nothing.
        if (mWv!=null){
            String finalData = data;
            // loadUrl is posted to run on the WebView's UI thread, which lets refreshCoin be
            // called from threads other than the main thread.
            mWv.post(new Runnable() {
                @Override
                public void run() {
                    mWv.loadUrl("javascript:" + finalData);
                }
            });
        }

    }
}
