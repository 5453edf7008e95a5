/*
 * Serves the "chooseImage" bridge action. It reads a requested count, makes sure storage
 * permission is held (asking through a dialog first if it is not), and launches a multi-select
 * picker. Picked paths come back through onImagesSelected. Each path is compressed, and each
 * compressed file is uploaded with the session cookie. Returned URLs collect in uploadedUrls until
 * their number matches selectedPaths; then one JSON reply goes to the stored callback and both
 * lists are cleared.
 */
package app.bridge.image;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.bytedance.applog.tracker.Tracker;
import com.xiaoe.shop.webcore.R;
import com.xiaoe.shop.webcore.core.bridge.CallBackFunction;

import app.core.session.CookieProvider;
import app.core.util.CookieSynchronizer;
import app.bridge.config.ApiConfig;
import app.bridge.net.HttpClient;
import app.bridge.net.UploadCallback;
import app.bridge.base.BaseBridgeHandler;
import app.bridge.util.PermissionCallback;
import app.bridge.util.PermissionHelper;
import app.bridge.util.ToastHelper;
import lib.webview.internal.core.jssdk.image.CompressCallback;
import lib.webview.internal.core.jssdk.image.ImageCompressor;
import lib.webview.internal.core.jssdk.image.ImageUtils;
import lib.webview.internal.core.jssdk.image.selector.PictureSelectorConfig;
import lib.webview.internal.core.jssdk.image.selector.PictureSelectorLauncher;
import lib.webview.internal.core.jssdk.image.selector.PictureSelectorOptions;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChooseImageHandler extends BaseBridgeHandler {

    /**
     * Callback of the latest handle call. The anonymous compression and upload callbacks read this
     * field when they fire, so a newer request redirects where pending results of an older batch
     * go.
     */
    public CallBackFunction callback;

    /**
     * URLs from successful uploads of the current batch, in the order the successes arrive. Reset
     * when a new batch is picked and after the batch reply.
     */
    public List<String> uploadedUrls = new ArrayList<>();

    /**
     * Local paths of the current batch. Being static, it is shared by every instance. Its size is
     * the target count that decides when the batch reply is sent.
     */
    public static List<String> selectedPaths = new ArrayList<>();

    public ChooseImageHandler(Context context) {
        super(context);
    }

    @Override
    public String getActionName() {
        return "chooseImage";
    }

    @Override
    public void handle(String data, CallBackFunction callBackFunction) {
        this.callback = callBackFunction;

        // 9 is kept when data is not valid JSON or has no integer "count". For example "{}" leaves
        // 9, while {"count":3} gives 3.
        int max = 9;

        try {
            JSONObject jn = new JSONObject(data);
            max = jn.getInt("count");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        checkPermissionThenPick(max);
    }

    /**
     * Opens the picker at once when the permission is held. Otherwise it shows an explanation
     * dialog, and only the positive button starts the runtime request. A full grant opens the
     * picker, a partial grant only toasts, and a permanent denial also opens the settings screen.
     * None of the refusal paths replies to the callback.
     */
    public final void checkPermissionThenPick(int count) {
        // 没有存储权限时先提示并申请，授权后再操作
        String[] permissions = {Manifest.permission.MANAGE_EXTERNAL_STORAGE};

        if (PermissionHelper.hasPermissions(context, permissions)) {
            openPicker(count);
        } else {

            new AlertDialog.Builder(context)
                    .setMessage("为保证选择图片成功，请允许使用手机的外部存储权限")
                    .setNegativeButton("", (dialog, which) -> {
                        Tracker.onClick(dialog, which);
                        dialog.dismiss();
                    })
                    .setPositiveButton("", (dialog, which) -> {
                        Tracker.onClick(dialog, which);
                        dialog.dismiss();
                        PermissionHelper.with(context)
                                .permissions(permissions)
                                .request(new PermissionCallback() {
                                    @Override
                                    public void onGranted(List<String> granted, boolean all) {
                                        if (all) {
                                            openPicker(count);
                                        } else {
                                            ToastHelper.showToast("", context);
                                        }
                                    }

                                    @Override
                                    public void onDenied(List<String> denied, boolean never) {
                                        if (never) {
                                            ToastHelper.showToast("被永久拒绝授权，请手动授予权限", context);
                                            PermissionHelper.openSettings(context, permissions);
                                        } else {
                                            ToastHelper.showToast("没有权限无法选择图片呦", context);
                                        }
                                    }
                                });
                    }).show();
        }

    }

    /**
     * Takes the picker's result Intent; a null Intent or a list ImageUtils.isEmpty rejects leaves
     * state unchanged. Otherwise the new paths replace selectedPaths and uploadedUrls is reset so
     * counting restarts at zero. Each path is then compressed, and each compressed file is
     * uploaded on its own.
     */
    public void onImagesSelected(@Nullable Intent data) {
        if (data == null) {
            return;
        }

        final ArrayList<String> result = data.getStringArrayListExtra("select_result");

        if (!ImageUtils.isEmpty(result)) {
            selectedPaths.clear();
            selectedPaths.addAll(result);
            uploadedUrls.clear();

            ToastHelper.showToast("已选图片路径：\n" + selectedPaths.toString(), context);

            for (String selectedPath : selectedPaths) {
                compressImage(selectedPath);
            }
        }
    }

    /**
     * selectedPaths is emptied before being given to the config as the selected paths, so a fresh
     * pick starts from an empty list. count caps the selection, and request code 1003 tags the
     * picker's result. The context must be an Activity because it is cast for the launch.
     */
    public final void openPicker(int count) {
        if (selectedPaths.size() > 0) {
            selectedPaths.clear();
        }

        PictureSelectorConfig config = new PictureSelectorConfig.Builder(
                new PictureSelectorOptions())
                .setStatusBarColor(context.getResources().getColor(R.color.transparent))
                .setTitleBarColor(context.getResources().getColor(R.color.white))
                .setTitleTextColor(context.getResources().getColor(R.color.title_color))
                .setLeftBackColor(context.getResources().getColor(R.color.title_color))
                .setMaxSelectNum(count)
                .setSelectedPaths(selectedPaths)
                .setCameraPath("/shopSdk/camera")
                .enableCamera()
                .setRequestCode(1003)
                .build();

        PictureSelectorLauncher.launch((Activity) context, config);

    }

    /**
     * Compresses one image at quality 100, then uploads the output file. The filter rejects empty
     * paths and paths ending in ".gif" in any letter case. A compression error is sent to the
     * callback at once; a null output file is ignored.
     */
    public final void compressImage(String path) {
        ImageCompressor.with(context).load(new File(path))
                .setQuality(100)
                .setFilter(data -> !TextUtils.isEmpty(data) && !data.toLowerCase().endsWith(".gif"))
                .setCallback(new CompressCallback() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File compressFile) {
                        if (compressFile != null) {
                            // 上传
                            uploadFile(compressFile.getPath());
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback != null) {
                            callback.onCallBack(buildError(e.getMessage()));
                        }
                    }
                }).start();
    }


    /**
     * Posts one file as the "upload_file" field to the configured base URL plus
     * "/common_h5/upload_file", with a Cookie header taken from CookieProvider. An empty path
     * returns without any reply.
     */
    public final void uploadFile(String filePath) {
        if (filePath.isEmpty()) {
            return;
        }
        // 参数
        HashMap<String, Object> params = new HashMap<>(3);

        File uploadFile = new File(filePath);

        params.put("upload_file", uploadFile);

        HashMap<String, String> headers = new HashMap<>(2);
        String cookie = CookieProvider.getInstance().getCookie();
        headers.put("Cookie", cookie);

        CookieSynchronizer.syncCookies(context.getApplicationContext(), "");

        String url = ApiConfig.getInstance().getBaseUrl() + "/common_h5/upload_file";

        HttpClient.getInstance().upload(true, url, params, headers, new UploadCallback() {
            @Override
            public void onProgress(long total, long current, String progress) {

            }

            // A reply whose "code" is 0 adds its "data" string to uploadedUrls. Once that count
            // reaches selectedPaths.size(), the batch is sent as {"code":0,"imgUrl":[...]}. With 3
            // selected images, the first two successes only add URLs and the third sends the
            // reply. A non-zero code sends the raw response as an error, and unparsable JSON sends
            // the exception message.
            @Override
            public void onSuccess(File file, String response) {
                if (callback == null) {
                    return;
                }

                try {
                    int code = new JSONObject(response).getInt("code");

                    if (code == 0) {
                        String urlData = new JSONObject(response).getString("data");

                        uploadedUrls.add(urlData);

                        if (uploadedUrls.size() == selectedPaths.size()) {

                            JSONObject jn = new JSONObject();
                            // 返回数组
                            JSONArray jsonArray = new JSONArray();

                            for (int i = 0; i < uploadedUrls.size(); i++) {
                                jsonArray.put(uploadedUrls.get(i));
                            }

                            jn.put("code", 0);
                            jn.put("imgUrl", jsonArray);

                            callback.onCallBack(jn.toString());

                            uploadedUrls.clear();
                            selectedPaths.clear();
                        }
                    } else {
                        callback.onCallBack(buildError(response));
                    }
                } catch (JSONException e) {
                    callback.onCallBack(buildError(e.getMessage()));
                }
            }

            // Each failed upload sends its own error, so one batch can produce several replies.
            @Override
            public void onFailure(String code_msg) {
                callback.onCallBack(buildError(code_msg));
            }

        });
    }
}
