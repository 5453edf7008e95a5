package com.eltaria.grayrelease;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.eltaria.base.common.APPConfigs;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.discovery.net.IDiscoveryApi;
import com.eltaria.net.RetrofitManager;
import com.google.gson.Gson;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The gray (beta) test the user is in: kept as the server's "greyTestInfo" JSON in the common
 * store, reported when the app is opened, and rolled back by downloading the previous version.
 */
public class GrayReleaseUtil {

    private static final String KEY_GRAY_MSG = "GRAY_TEST_INFO";

    /** greyType of a user who is in the gray test. */
    public static final int GREY_TYPE_IN_TEST = 1;

    /** Operation type reported by recordGrayTestInfo: the user opened the gray version. */
    public static final int OPERATE_OPEN = 1;

    /** Stores the "greyTestInfo" JSON (the caller sets greyType 2 after a rollback). */
    public static void putGrayMsg(String json) {
        SpManager.getCommonInstance().putString(KEY_GRAY_MSG, json);
    }

    /** The stored gray test, or null when there is none or it cannot be read. */
    public static GreyTestInfoBean getGrayMsg() {
        String json = SpManager.getCommonInstance().getString(KEY_GRAY_MSG);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new Gson().fromJson(json, GreyTestInfoBean.class);
        } catch (Exception e) {
            Log.d("GrayReleaseUtil", "bad gray msg: " + e.getMessage());
            return null;
        }
    }

    /** Reports to the server that a user in the gray test opened the app; failures are only logged. */
    public static void recordGrayTestInfo(Context context) {
        GreyTestInfoBean msg = getGrayMsg();
        if (msg == null || msg.getGreyType() != GREY_TYPE_IN_TEST) {
            return;
        }
        RetrofitManager.getRetrofit().create(IDiscoveryApi.class)
                .recordGrayTest(msg.getId(), OPERATE_OPEN)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(responseBody -> Log.d("GrayReleaseUtil", "gray test recorded: " + msg.getId()),
                        throwable -> Log.d("GrayReleaseUtil", "record gray test failed: " + throwable.getMessage()));
    }

    /**
     * Downloads the rollback apk with the system download manager; its notification shows the
     * progress and opens the apk when done.
     */
    public static void downloadApk(String url, int version) {
        if (TextUtils.isEmpty(url)) {
            Log.d("GrayReleaseUtil", "no rollback url");
            return;
        }
        Context context = APPConfigs.getInstance().getAppContext();
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        if (manager == null) {
            return;
        }
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setMimeType("application/vnd.android.package-archive");
        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, "app_" + version + ".apk");
        manager.enqueue(request);
    }
}
