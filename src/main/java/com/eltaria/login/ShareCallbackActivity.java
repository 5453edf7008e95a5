package com.eltaria.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.eltaria.login.util.ShareCallback;
import com.eltaria.login.util.WBUtil;
import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.share.WbShareCallback;

/**
 * A screen with no content that sends one share to Weibo and waits for Weibo's answer: it starts
 * the share (a picture, or a link card with its picture, title and description) with itself as
 * the activity Weibo returns to, hands the result intent back to the Weibo API, tells the
 * caller's ShareCallback whether the share went out (true only when Weibo reports it done) and
 * closes. type 1 is Weibo, the only target.
 */
public class ShareCallbackActivity extends Activity {

    private static final String EXTRA_TYPE = "type";
    private static final String EXTRA_IMG_PATH = "imgPath";
    private static final String EXTRA_WEB_URL = "webUrl";
    private static final String EXTRA_IMG_URL = "imgUrl";
    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_DESC = "desc";

    /** The callback of the share in progress; one share runs at a time. */
    private static ShareCallback pendingCallback;

    private IWBAPI wbApi;
    private boolean reported;

    public static void startSelf(Context context, int type, String imgPath, ShareCallback callback) {
        pendingCallback = callback;
        Intent intent = new Intent(context, ShareCallbackActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_IMG_PATH, imgPath);
        start(context, intent);
    }

    public static void startSelf(Context context, int type, String webUrl, String imgUrl, String title, String desc, ShareCallback callback) {
        pendingCallback = callback;
        Intent intent = new Intent(context, ShareCallbackActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_WEB_URL, webUrl);
        intent.putExtra(EXTRA_IMG_URL, imgUrl);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_DESC, desc);
        start(context, intent);
    }

    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent.getIntExtra(EXTRA_TYPE, 0) != 1) {
            report(false);
            return;
        }
        String webUrl = intent.getStringExtra(EXTRA_WEB_URL);
        if (webUrl != null) {
            WBUtil.shareUrltoWBInternal(this, webUrl, intent.getStringExtra(EXTRA_IMG_URL),
                    intent.getStringExtra(EXTRA_TITLE), intent.getStringExtra(EXTRA_DESC), api -> wbApi = api);
        } else {
            WBUtil.shareImgtoWBInternal(this, intent.getStringExtra(EXTRA_IMG_PATH), api -> wbApi = api);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (wbApi == null) {
            report(false);
            return;
        }
        wbApi.doResultIntent(data, new WbShareCallback() {
            @Override
            public void onComplete() {
                report(true);
            }

            @Override
            public void onError(UiError uiError) {
                report(false);
            }

            @Override
            public void onCancel() {
                report(false);
            }
        });
    }

    private void report(boolean shared) {
        if (reported) return;
        reported = true;
        ShareCallback callback = pendingCallback;
        pendingCallback = null;
        if (callback != null) {
            callback.callback(shared);
        }
        finish();
    }
}
