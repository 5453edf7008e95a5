/*
 * Serves the "saveImage" bridge action behind a storage-permission check. The "imagePath" value is
 * either decoded from a PNG or JPEG base64 data URI and written straight to external storage, or
 * treated as a remote URL that is downloaded and saved on a background task. Saved files are
 * announced with a toast and passed to ImageUtils.scanFile. The request JSON and callback are kept
 * in fields so the permission callbacks can reach them later.
 */
package app.bridge.image;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;

import com.bytedance.applog.tracker.Tracker;
import com.xiaoe.shop.webcore.R;
import com.xiaoe.shop.webcore.core.bridge.CallBackFunction;

import app.bridge.base.BaseBridgeHandler;
import app.bridge.util.PermissionCallback;
import app.bridge.util.PermissionHelper;
import app.bridge.util.ToastHelper;
import lib.webview.internal.core.jssdk.image.ImageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SaveImageHandler extends BaseBridgeHandler {

    /**
     * A single dialog, created with the handler's context and reused for every remote download.
     */
    public final ProgressDialog progressDialog;
    public String requestJson;
    public CallBackFunction callback;

    public SaveImageHandler(Context context) {
        super(context);
        progressDialog = new ProgressDialog(context);
    }

    @Override
    public String getActionName() {
        return "saveImage";
    }

    @Override
    public void handle(String data, CallBackFunction callBackFunction) {
        this.requestJson = data;
        this.callback = callBackFunction;

        checkPermissionThenSave();
    }

    /**
     * Mirrors the picking flow. A held permission saves at once; otherwise an explanation dialog
     * comes first, then the runtime request. Only a full grant saves, a permanent denial also
     * opens settings, and no refusal path replies to the callback.
     */
    public final void checkPermissionThenSave() {
        // 没有存储权限时先提示并申请，授权后再操作
        String[] permissions = {Manifest.permission.MANAGE_EXTERNAL_STORAGE};

        if (PermissionHelper.hasPermissions(context, permissions)) {
            saveBase64Image();
        } else {

            new AlertDialog.Builder(context)
                    .setMessage("为保证图片保存成功，请允许使用手机的外部存储权限")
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
                                            saveBase64Image();
                                        } else {
                                            ToastHelper.showToast(context.getString(R.string.part_permission_tip), context);
                                        }
                                    }

                                    @Override
                                    public void onDenied(List<String> denied, boolean never) {
                                        if (never) {
                                            ToastHelper.showToast("被永久拒绝授权，请手动授予权限", context);
                                            PermissionHelper.openSettings(context, permissions);
                                        } else {
                                            ToastHelper.showToast("没有权限无法保存图片呦", context);
                                        }
                                    }
                                });
                    }).show();
        }
    }

    /**
     * Downloads and stores one image off the main thread. The anonymous AsyncTask keeps this
     * handler and its context reachable until it ends. An empty url only shows a toast, and
     * nothing from this method reaches the callback.
     */
    @SuppressLint("StaticFieldLeak")
    public final void saveRemoteImage(String url) {

        if (TextUtils.isEmpty(url)) {
            ToastHelper.showToast("无效的图片资源", context);
            return;
        }

        new AsyncTask<Void, Void, String>() {
            @Override
            protected void onPreExecute() {
                progressDialog.setMessage("");
                progressDialog.show();
            }

            // Runs on a worker thread. It loads the bitmap from url through ImageUtils, saves it
            // under external storage in /shopSdk/image/ with a .png name, and returns that path,
            // or null when saving fails.
            @Override
            protected String doInBackground(Void... params) {
                String rootPath = Environment.getExternalStorageDirectory()
                        + "/shopSdk/image/";
                // 文件名
                String mFileName = new SimpleDateFormat("")
                        .format(new Date()) + ".png";
                String imgAbsPath = rootPath + mFileName;
                boolean result = ImageUtils.saveBitmapTo(ImageUtils.loadBitmap(context, url), imgAbsPath);

                if (result) {
                    return imgAbsPath;
                }
                return null;
            }

            // Back on the main thread, it always dismisses the progress dialog. Only on success
            // does it toast the path and scan the file; a null path ends silently.
            @Override
            protected void onPostExecute(String imgAbsPath) {
                progressDialog.dismiss();

                if (imgAbsPath != null) {
                    ToastHelper.showToast("" + imgAbsPath, context);

                    ImageUtils.scanFile(context, imgAbsPath);
                }
            }
        }.execute();
    }

    /**
     * Returns early when no callback is set. Input with neither data-URI prefix goes to
     * saveRemoteImage. The success result is still sent as soon as that call returns, before the
     * download has finished.
     */
    public final void saveBase64Image() {
        if (callback == null) {
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(requestJson);

            String url = jsonObject.getString("imagePath");

            if (!url.contains("data:image/png;base64,") && !url.contains("data:image/jpeg;base64,")) {
                saveRemoteImage(url);
            } else {
                // Keeps the text after the first comma, which is the base64 payload;
                // "data:image/jpeg;base64,<payload>" yields "<payload>". The decoded bytes are
                // written unchanged into a .png-named file, whatever the source type.
                String dataNew = url.split(",")[1];
                // 解码
                byte[] bitmapArray = Base64.decode(dataNew, Base64.DEFAULT);

                String rootPath = Environment.getExternalStorageDirectory()
                        + "/shopSdk/image/";

                // 文件名
                String mFileName = new SimpleDateFormat("")
                        .format(new Date()) + ".png";

                String fileName = rootPath + mFileName;

                File file = new File(fileName);
                //文件夹不存在则创建
                if (!file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }

                // The bytes are written in one call. An IOException here skips the toast and the
                // scan and is reported as an error through the callback.
                FileOutputStream fileOutputStream = new FileOutputStream(fileName);
                fileOutputStream.write(bitmapArray);
                fileOutputStream.flush();
                fileOutputStream.close();

                ToastHelper.showToast("" + fileName, context);

                ImageUtils.scanFile(context, fileName);
            }

            JSONObject jn = new JSONObject();
            jn.put("action", "");
            callback.onCallBack(buildResult(jn));

        } catch (JSONException | IOException e) {
            callback.onCallBack(buildError(e.getMessage()));
        }
    }

}
