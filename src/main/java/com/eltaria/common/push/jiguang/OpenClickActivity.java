/*
 * Handles a tap on a push notification: it pulls the payload out of the launching intent, reports
 * the open to JPush and routes to the page named in the payload. handleOpenClick tries three
 * intent sources in turn (the data URI, the "JMessageExtra" bundle string, then "n_extras"). When
 * the payload is a JSON wrapper, it unwraps it, logs it, reports it and hands the inner extras
 * string to deal. deal needs a logged-in uid, parses the extras into a MessageItem, and either
 * starts over through the splash screen with the path saved in preferences or passes the path
 * straight to the main activity. The class also holds dialog builders and a countdown handler that
 * share the countSeconds and countSecondsTV state.
 */
package com.eltaria.common.push.jiguang;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.android.arouter.launcher.ARouter;
import com.cyteno.dialog.base.DismissController;
import com.cyteno.dialog.base.OnViewFetcher;
import com.cyteno.dialog.common.ADialog;
import com.cyteno.dialog.common.FragDialog;
import com.eltaria.ActivityConTroller;
import com.eltaria.FinishNavigationCallback;
import com.eltaria.R;
import com.eltaria.base.common.LogoutManager;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.RemoteLogUtil;
import com.eltaria.base.common.sp.APPSharedUtils;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.ActivityManager;
import com.eltaria.base.component.StatusBarUtil;
import com.eltaria.common.utils.APPMarketUtils;
import com.eltaria.h5.WebActivity;
import com.eltaria.h5.entity.TitleEntity;
import com.eltaria.message.entity.MessageItem;
import com.eltaria.util.AppToast;
import com.eltaria.util.log.LogUtil;
import com.eltaria.widget.webview.BridgeHandler;
import com.eltaria.widget.webview.CallBackFunction;
import com.eltaria.widget.webview.DialogBridgeWebView;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenClickActivity extends Activity {
    private ADialog aDialog;
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "n_extras";
    private static final String KEY_MSGID = "msg_id";
    private static final String KEY_WHICH_PUSH_SDK = "rom_type";
    private static final String KEY_TITLE = "n_title";
    private static final String KEY_CONTENT = "n_content";
    /**
     * Label the countdown handler writes to; the handler checks it for null, so ticks still run
     * before the dialog view has been fetched.
     */
    private TextView countSecondsTV;
    /**
     * Countdown state kept across handler ticks; it starts at 4 so the first visible value is 3.
     */
    private int countSeconds = 4;
    @SuppressLint("HandlerLeak")
    private Handler mCountHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (countSeconds > 1) {
                countSeconds--;
                if (countSecondsTV != null)
                    countSecondsTV.setText(countSeconds + "秒...");

                // Reposting from inside handleMessage is what keeps the countdown going, one
                // message per second, until the else branch stops it.
                mCountHandler.sendEmptyMessageDelayed(0, 1000);
            } else {
                countSeconds = 3;
                APPMarketUtils.launchAppDetail(OpenClickActivity.this, "com.bxmb.xqd", "");
                finish();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transparent);
        StatusBarUtil.setTransparent(this.getWindow());
        // Clears any path left from an earlier open before handling; deal writes it again only on
        // the splash route.
        SpManager.getUserInstance().putString("push_path", "");
        handleOpenClick();
    }

    /**
     * Tries the sources in a fixed order and stops at the first non-empty one. The data URI wins
     * over "JMessageExtra", which wins over "n_extras". Only the first two go through JSON
     * unwrapping and JPush open reporting.
     */
    private void handleOpenClick() {
        String extras = null;
        // Extra 可以用来接收自定义消息的
        if (getIntent().getData() != null)
            extras = getIntent().getData().toString();

        // Read only when the intent carried no data URI, or an empty one.
        if (TextUtils.isEmpty(extras) && getIntent().getExtras() != null)
            extras = getIntent().getExtras().getString("JMessageExtra");

        // An "n_extras" value is already the inner extras string, so it goes to deal directly with
        // empty id and title, and no open report is sent for it.
        if (TextUtils.isEmpty(extras) && getIntent().hasExtra(KEY_EXTRAS)) {
            extras = getIntent().getStringExtra(KEY_EXTRAS);
            if (!TextUtils.isEmpty(extras)) {
                deal(extras, "", "");
                return;
            }
        }
        Log.w(TAG, "msg content is " + extras);
        // With all three sources empty there is nothing to route, so the activity just closes.
        if (TextUtils.isEmpty(extras)) {
            finish();
            return;
        }
        try {
            // Expects a wrapper object holding msg_id, rom_type, n_title, n_content and n_extras.
            // optString yields "" for a missing key, so a wrapper without n_extras reaches deal
            // with empty extras and falls through to the main screen.
            JSONObject json = new JSONObject(extras);
            String msgId = json.optString(KEY_MSGID);
            // optInt returns 0 for a missing or non-numeric rom_type, and 0 maps to the "jpush"
            // name in getPushSDKName.
            byte whichPushSDK = (byte) json.optInt(KEY_WHICH_PUSH_SDK);
            String title = json.optString(KEY_TITLE);
            String content = json.optString(KEY_CONTENT);
            String extra = json.optString(KEY_EXTRAS);
            String message = "msgId:" + msgId + "\ntitle:" + title + "\ncontent:" + content + "\nextras:" + extra;
            StringBuilder builder = new StringBuilder();
            builder.append(TAG);
            builder.append(message + "\nplatform:" + getPushSDKName(whichPushSDK));
            LogUtil.e(builder.toString());
            // The open is reported with the message id and SDK code before any navigation starts.
            JPushInterface.reportNotificationOpened(this, msgId, whichPushSDK);
            deal(extra, msgId, title);
        } catch (JSONException e) {
            // On malformed JSON the activity is finished without navigating.
            Log.w(TAG, "parse notification error");
            finish();
        }
    }

    /**
     * Routes on the extras string. Empty extras record a jump event and open the main screen. A
     * missing uid logs out. A MessageItem with no page path just finishes. Otherwise it navigates
     * to the path, adding the page id to it when needed.
     */
    private void deal(String extras, String pushId, String title) {
        if (!TextUtils.isEmpty(extras)) {
            String uid = UserConfig.getInstance().getUid();
            // Without a uid it logs remotely, shows a toast and calls LogoutManager.logout, then
            // returns without navigating to the pushed page.
            if (TextUtils.isEmpty(uid)) {
                RemoteLogUtil.log(2, -101, "token 失效");
                AppToast.showShortText(this, "登录失效，请重新登陆!", 2);
                LogoutManager.logout(this);
                return;
            }
            // The extras JSON is mapped onto MessageItem with fastjson; pagePath, pageId and title
            // are the fields read below.
            MessageItem messageItem = JSON.parseObject(extras, MessageItem.class);
            if (!TextUtils.isEmpty(messageItem.getTitle()) && messageItem.getTitle().contains("登录了闲趣岛")) {
                MobAgentUtils.addAgent(this, "xqd_push_friend_login");
            }
            String page = messageItem.getPagePath();
            Log.d(TAG, "pagePath is " + page + "  pageId is " + messageItem.getPageId());
            if (!TextUtils.isEmpty(page)) {
                // A positive page id is appended as a path segment unless the path text already
                // ends with it. For example, "/app/detail" with id 42 becomes "/app/detail/42",
                // while "/app/detail/42" stays as it is.
                if (messageItem.getPageId() > 0 && !page.endsWith(String.valueOf(messageItem.getPageId())))
                    page = page + "/" + messageItem.getPageId();
                Log.d(TAG, "new pagePath is: " + page);
                // The analytics event carries the page id under "pushid", the final path and the
                // wrapper title, or "" when the title is null.
                MobAgentUtils.addAgent(this, "xqd_push_jump", new Pair<>("pushid", String.valueOf(messageItem.getPageId())),
                        new Pair<>("path", page), new Pair<>("title", title == null ? "" : title));
                // When ActivityManager reports MainActivity as finished, the path is stored in
                // preferences and the app starts over from SplashActivity. Only this branch writes
                // push_path.
                if (ActivityManager.getInstance().isFinish("MainActivity")) {
                    SpManager.getUserInstance().putString("push_path", page);
                    ARouter.getInstance().build("/app/SplashActivity").withTransition(0, 0)
                            .navigation(this, new FinishNavigationCallback(this));
                } else {
                    // MainActivity is still alive here, so the path goes in the bundle with
                    // isPushInto set. NEW_TASK with CLEAR_TOP brings the existing instance forward
                    // and closes the activities stacked above it.
                    Bundle bundle = new Bundle();
                    bundle.putString("PATH", page);
                    bundle.putBoolean("isPushInto", true);
                    ARouter.getInstance().build("/app/MainActivity")
                            .withTransition(0, 0)
                            .with(bundle)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            .navigation(this, new FinishNavigationCallback(this));


                }
            } else {
                // A MessageItem without a page path has nowhere to go, so the activity closes with
                // no navigation.
                finish();
            }
        } else {
            MobAgentUtils.addAgent(this, "xqd_push_jump");
            ActivityConTroller.toMain(this);
        }
    }

    /**
     * Turns the rom_type code into a readable name used only in the log line. Codes 1 to 6 and 8
     * have names; 0, 7 and any other value fall to "jpush".
     */
    private String getPushSDKName(byte whichPushSDK) {
        String name;
        switch (whichPushSDK) {
            case 1:
                name = "xiaomi";
                break;
            case 6:
                name = "asus";
                break;
            case 2:
                name = "huawei";
                break;
            case 3:
                name = "meizu";
                break;
            case 4:
                name = "oppo";
                break;
            case 5:
                name = "vivo";
                break;
            case 8:
                name = "fcm";
                break;
            default:
                name = "jpush";
                break;
        }
        return name;
    }

    private static final String TAG = "OpenClickActivity";

    private void showComment(Context context) {
        FragDialog.newBuilder().with(context).layoutId(R.layout.dialog_success)
                .viewVisible(R.id.contentTV, View.GONE)
                .viewVisible(R.id.iconIV, View.GONE)
                .viewVisible(R.id.closeIV, View.VISIBLE)
                .viewText(R.id.titleTV, "感谢您一直使用吧吧吗吗您觉得我们如何呢？")
                .width(0.8f).height(ViewGroup.LayoutParams.WRAP_CONTENT)
                .viewIcon(R.id.iconIV, BitmapFactory.decodeResource(getResources(), R.mipmap.icon_whatup))
                .viewText(R.id.cancelTV, "不好").viewText(R.id.confirmTV, "挺好")
                .viewOnClickDismissListener(R.id.closeIV, (view, dismissController) -> OpenClickActivity.this.finish())
                .viewOnClickDismissListener(R.id.cancelTV, (view, dismissController) -> {
                    WebActivity.newInstance(context, APPSharedUtils.getShareUrls(context).getContactUrl(), true, false);
                    OpenClickActivity.this.finish();
                })
                .viewOnClickDismissListener(R.id.confirmTV, (view, dismissController) -> showLoadingComment(context))
                .outsideTouchable(false).gravity(Gravity.CENTER).backCancelable(false).show();

    }

    private void showLoadingComment(Context context) {
        aDialog = ADialog.newBuilder().with(context).layoutId(R.layout.dialog_success)
                .viewVisible(R.id.contentTV, View.GONE)
                .viewVisible(R.id.cancelTV, View.GONE)
                .viewVisible(R.id.confirmTV, View.GONE)
                .viewVisible(R.id.iconIV, View.GONE)
                .viewVisible(R.id.bottomTV, View.VISIBLE)
                .viewFetcher((view, dismissController) -> countSecondsTV = view.findViewById(R.id.bottomTV))
                .viewText(R.id.titleTV, "感谢您对吧吧吗吗的支持将跳转到")
                .width(0.8f).height(ViewGroup.LayoutParams.WRAP_CONTENT)
                .viewIcon(R.id.iconIV, BitmapFactory.decodeResource(getResources(), R.mipmap.icon_whatup))
                .outsideTouchable(false).gravity(Gravity.CENTER).create();
        aDialog.show();
        mCountHandler.sendEmptyMessage(0);
    }

    private void showUrl(Context context, MessageItem messageItem) {
        aDialog = ADialog.newBuilder().with(context).withShadow(false).layoutId(R.layout.dialog_webview).width(1f)
                .height(1f).viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(final View view, DismissController dismissController) {
                        final DialogBridgeWebView mWebView = view.findViewById(R.id.mWebView);
                        // Software rendering is applied to both the wrapper and the
                        // inner WebView, with a transparent background so the page can overlay.
                        mWebView.getWebview().setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                        mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                        mWebView.setBackgroundColor(Color.TRANSPARENT);
                        mWebView.getWebview().setBackgroundColor(Color.TRANSPARENT);
                        mWebView.getWebview().registerHandler("h5App", new BridgeHandler() {
                            @Override
                            public void handler(String data, CallBackFunction function) {
                                String[] datas = parseJSON(data);
                                if ("8".equals(datas[0])) {
                                    if (aDialog != null && aDialog.isShowing()) {
                                        mWebView.onDestroy();
                                        aDialog.dismiss();
                                    }
                                } else if ("3".equals(datas[0])) {//交页面跳转
                                    TitleEntity titleEntity = JSON.parseObject(datas[1], TitleEntity.class);
                                    WebActivity.newInstance(context, titleEntity.getUrl(),
                                            titleEntity.getTitle(), "", true, false);
                                    if (aDialog != null && aDialog.isShowing()) {
                                        mWebView.onDestroy();
                                        aDialog.dismiss();
                                    }
                                }
                            }
                        });
                        mWebView.setCurWebUrl(messageItem.getUrl());
                        mWebView.refresh();
                    }
                }).outsideTouchable(false).gravity(Gravity.CENTER).create();
        aDialog.show();
        if (aDialog != null)
            aDialog.setOnDismissListener(dialog -> OpenClickActivity.this.finish());
    }


    /**
     * Splits a bridge message into {type, params}. Missing keys give "" through optString.
     * Malformed JSON returns a two-element array of nulls, so callers can still index [0] and [1]
     * and get null.
     */
    public String[] parseJSON(String jsonData) {
        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            String type = jsonObject.optString("type");
            String extra = jsonObject.optString("params");
            return new String[]{type, extra};
        } catch (JSONException e) {
            LogUtil.e(TAG + e.getMessage());
            return new String[2];
        }
    }


}
