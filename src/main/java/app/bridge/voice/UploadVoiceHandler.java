/*
 * Bridge action that uploads a recorded file to the server and returns its download URL. handle
 * reads localId and rejects empty values and paths outside VoiceManager.baseDir. uploadFile then
 * posts the file as form data along with the session cookie. The reply is sent asynchronously from
 * the HttpClient callback through the stored callback field: the server's data string on code 0,
 * the raw response body otherwise.
 */
package app.bridge.voice;

import android.content.Context;
import android.text.TextUtils;

import com.xiaoe.shop.webcore.core.bridge.CallBackFunction;

import app.bridge.base.BaseBridgeHandler;
import app.bridge.config.ApiConfig;
import app.bridge.net.HttpClient;
import app.bridge.net.UploadCallback;
import app.bridge.util.ToastHelper;
import app.core.session.CookieProvider;
import app.core.util.CookieSynchronizer;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传录音文件到服务端，返回可下载的网络url
 */
public class UploadVoiceHandler extends BaseBridgeHandler {
    /**
     * Kept so the upload callback, which runs after handle has returned, can reply to the page.
     */
    private CallBackFunction callback;


    public UploadVoiceHandler(Context context) {
        super(context);
    }

    @Override
    public String getActionName() {
        return "uploadVoice";
    }

    @Override
    public void handle(String data, CallBackFunction function) {
        this.callback = function;
        try {
            JSONObject jsonObject = new JSONObject(data);
            // optString does not throw when localId is absent, so the check below covers both
            // missing and empty values; that path only shows a toast and sends no reply.
            String localId = jsonObject.optString("localId");

            if (TextUtils.isEmpty(localId)) {
                ToastHelper.showToast("",context);
                return;
            }
            if (!isInsideVoiceDir(new File(localId))) {
                function.onCallBack(buildError("invalid localId"));
                return;
            }
            uploadFile(localId);
        } catch (JSONException e) {
            function.onCallBack(buildError(e.getMessage()));
        }
    }

    /**
     * Both paths are made canonical, resolving .. segments and symlinks, then the file's ancestors
     * are walked up to the filesystem root looking for base. Example: baseDir/voice/a.amr has
     * parent baseDir and gives true, while baseDir/../x resolves outside it and gives false. Any
     * IOException also gives false.
     */
    private boolean isInsideVoiceDir(File file) {
        try {
            File base = new File(String.valueOf(VoiceManager.baseDir)).getCanonicalFile();
            for (File f = file.getCanonicalFile(); f != null; f = f.getParentFile()) {
                if (f.equals(base)) {
                    return true;
                }
            }
            return false;
        } catch (IOException e) {
            return false;
        }
    }

    private void uploadFile(String localId) {
        // The file goes under the form key upload_file, and the cookie is passed to upload as a
        // separate string map.
        HashMap<String, Object> formData = new HashMap<>(3);
        formData.put("upload_file", new File(localId));

        HashMap<String, String> bodyData = new HashMap<>(2);
        bodyData.put("Cookie", CookieProvider.getInstance().getCookie());

        CookieSynchronizer.syncCookies(context.getApplicationContext(), "");

        String url = ApiConfig.getInstance().getBaseUrl() + "/common_h5/upload_file";
        HttpClient.getInstance().upload(true, url, formData, bodyData, new UploadCallback() {
            @Override
            public void onSuccess(File file, String result) {
                if (callback == null) {
                    return;
                }

                try {
                    // The body is parsed once for code and again for data; any non-zero code
                    // forwards the whole response string as the error message.
                    if (new JSONObject(result).getInt("code") == 0) {
                        String audioUrl = new JSONObject(result).getString("data");
                        JSONObject respon = new JSONObject();
                        respon.put("action", "上传录音完成");
                        respon.put("audioUrl", audioUrl);
                        callback.onCallBack(buildResult(respon));
                    } else {
                        callback.onCallBack(buildError(result));
                    }
                } catch (JSONException e) {
                    callback.onCallBack(buildError(e.getMessage()));
                }
            }

            // Progress updates are ignored; the page hears only about completion or failure.
            @Override
            public void onProgress(long progress, long total, String tag) {

            }

            @Override
            public void onFailure(String errorInfo) {
                callback.onCallBack(buildError(errorInfo));
            }
        });
    }
}
