package com.eltaria.login.util;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.eltaria.util.AppExecutors;
import com.eltaria.util.log.LogUtil;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Plain GET requests to WeChat's open API for WXUtil.ParseResultHandler: the body comes back to
 * the handler as message what, with the text under "result" in its data. A failed request sends
 * nothing.
 */
public class NetworkUtil {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static void sendWxAPI(final Handler handler, final String url, final int what) {
        AppExecutors.getInstance().computeIO().execute(() -> {
            Request request = new Request.Builder().url(url).get().build();
            try (Response response = CLIENT.newCall(request).execute()) {
                if (!response.isSuccessful() || response.body() == null) {
                    LogUtil.e("wx api failed: " + response.code());
                    return;
                }
                Bundle data = new Bundle();
                data.putString("result", response.body().string());
                Message msg = Message.obtain(handler, what);
                msg.setData(data);
                handler.sendMessage(msg);
            } catch (Exception e) {
                LogUtil.e(e.getMessage());
            }
        });
    }
}
