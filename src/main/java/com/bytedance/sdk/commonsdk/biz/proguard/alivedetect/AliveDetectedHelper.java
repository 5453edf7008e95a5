/*
 * Drives the two encrypted HTTP exchanges of an active liveness check and holds the state they
 * share. getConfig sends a form built by buildConfigParams, which creates a fresh AES key, to the
 * getConf endpoint. It decrypts the reply with that same key, stores the returned token and upload
 * config, and hands them to the DetectCallback. buildCheckParams must run afterwards, because it
 * encrypts with that aesKey and sends the token obtained here, and CheckCallback decrypts the
 * check reply with the same key. If every configured host fails, a locally built fallback token is
 * issued and image mode is forced; uploadErrorActionImage then uses the stored upload config to
 * push a failed-action picture and report it.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.alivedetect;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.bytedance.sdk.commonsdk.biz.proguard.error.BaseException;
import com.bytedance.sdk.commonsdk.biz.proguard.error.DecodeException;
import com.bytedance.sdk.commonsdk.biz.proguard.liveness.CameraUtil;
import com.bytedance.sdk.commonsdk.biz.proguard.liveness.DetectConfig;
import com.bytedance.sdk.commonsdk.biz.proguard.liveness.ErrorReporter;
import com.bytedance.sdk.commonsdk.biz.proguard.upload.UploadRequest;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.netease.nis.alivedetected.entity.GetConfigResponse;
import com.netease.nis.basesdk.EncryptUtil;
import com.netease.nis.basesdk.HttpUtil;
import com.netease.nis.basesdk.Logger;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主动活检与http通信的帮助类
 */
public class AliveDetectedHelper {
    /**
     * Both endpoints come from DetectConfig.hostNames. getConfUrl moves to the next host after
     * each failed getConfig, and checkUrl is rebuilt from the host at urlIndex whenever a getConf
     * reply arrives.
     */
    public String getConfUrl;
    public String checkUrl;

    public final Gson gson;

    /**
     * Starts null and is replaced either by the server token on config success or by a fallback
     * token when all hosts fail. It is sent with the check request and with every error report.
     */
    public String token;

    public final String businessKey;

    /**
     * Regenerated on every buildConfigParams call and used as both key and IV. CheckCallback reads
     * it to decrypt the check reply, so it must stay unchanged from getConfig until the check
     * response is handled.
     */
    public String aesKey;

    public final String sessionId;

    /**
     * Number of host names still untried after the first. With three names it starts at 2, so the
     * first try and two retries cover indexes 0, 1 and 2.
     */
    public int retriesLeft;

    public int urlIndex;

    /**
     * Upload target for failed-action images. It is set from the config reply and cleared by the
     * fallback path, after which uploadErrorActionImage uploads nothing.
     */
    public GetConfigResponse.NosConfig nosConfig;

    public AliveDetectedHelper(String businessKey, String sessionId) {
        gson = new GsonBuilder().create();
        // With no configured host names, both URLs use the built-in default host and retriesLeft
        // is 0, so the first failure goes straight to the fallback.
        getConfUrl = DetectConfig.hostNames != null && DetectConfig.hostNames.length > 0
                ? "https://".concat(DetectConfig.hostNames[0]).concat("/v1/liveperson/getConf") : "https://verify.dun.163.com/v1/liveperson/getConf";
        checkUrl = DetectConfig.hostNames != null && DetectConfig.hostNames.length > 0
                ? "https://".concat(DetectConfig.hostNames[0]).concat("/v1/liveperson/check") : "https://verify.dun.163.com/v1/liveperson/check";
        retriesLeft = DetectConfig.hostNames != null && DetectConfig.hostNames.length > 0
                ? DetectConfig.hostNames.length - 1 : 0;
        urlIndex = 0;
        this.businessKey = businessKey;
        this.sessionId = sessionId;
    }

    /**
     * 构造check接口的加密参数，使用获取配置时生成的AES密钥
     */
    public final Map<String, String> buildCheckParams(String businessKey) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("businessKey", businessKey);
        jsonObject.put("timestamp", System.currentTimeMillis());
        jsonObject.put("nonce", EncryptUtil.getRandomString(32));
        jsonObject.put("version", "3.1.7");
        // picType mirrors DetectConfig.dnsMode, and only mode "2" attaches images.
        jsonObject.put("picType", DetectConfig.dnsMode);
        if (DetectConfig.dnsMode.equals("2")) {
            // 第一张图作为avatar，其余放入checkImages
            JSONArray checkImages = new JSONArray();
            // Example: with three captured images, image 0 becomes avatar and images 1 and 2 fill
            // checkImages in order. With no images, avatar is omitted and checkImages is an empty
            // array.
            for (int i = 0; i < DetectConfig.capturedImages.size(); i++) {
                if (i == 0) {
                    jsonObject.put("avatar", CameraUtil.encodeImage(DetectConfig.capturedImages.get(i)));
                } else {
                    checkImages.put(CameraUtil.encodeImage(DetectConfig.capturedImages.get(i)));
                }
            }
            jsonObject.put("checkImages", checkImages);
        }
        jsonObject.put("token", token);
        jsonObject.put("sdkType", 1);
        jsonObject.put("terminal", "1");
        jsonObject.put("model", Build.MODEL);
        jsonObject.put("systemVersion", Build.VERSION.RELEASE);
        if (!TextUtils.isEmpty(sessionId)) {
            jsonObject.put("sessionId", sessionId);
        }
        String aesString = "";
        String AESK = "";
        try {
            aesString = EncryptUtil.AESEncrypt(jsonObject.toString(), aesKey, aesKey);
            AESK = EncryptUtil.RSAEncrypt(aesKey, "MIIBIjANBgkqhkiG9w0HEGPKGMVNHO1TQHBJPoYVWDZGiSGQEOjzlMgb4GPahijy47orS8wZfI/PFx/hWRlY7pPL8Tx/NdMvqqRWuAlmKVcScODc/IvKvpsj40iJbqzgUPukNYL+DGc8FTWQkHTMdf4AGnx6UTgBqgtNqVI5Gj7QnG2VVmwLgHdEuh0PGSE+v7jyVfjM9l1va36GmF/nVcUa0//1s754KbXB2INu9ZTN9Mwg6NhyBT1iNZ6mQ6DgDPY3IM4B2V+EIwpsKNYccSt6OtOlwQeJz4x/V+s+Mek39jLbSmmRthxSbHBffQ/bMUIcA2RckGL1vQA3igd6UzZVe/PmnUyclcMFrf4acEq2jJQNSbUrPHGKHeI/JbRJATSCWIMB");

        } catch (Exception e) {
            ErrorReporter.getInstance().report("1", token, "", "参数设置Json解析异常" + (aesKey == null), "");
            Logger.e(e.getMessage());
        }
        Map<String, String> param = new HashMap<>();
        param.put("d", aesString);
        param.put("rk", AESK);
        param.put("version", "3.1.7");
        return param;
    }

    /**
     * 获取config配置文件
     */
    public void getConfig(DetectCallback callback) {
        Map<String, String> params;
        try {
            // Replaces aesKey, so each retry uses a new key, and the reply to that retry must be
            // decrypted with it.
            params = buildConfigParams(businessKey);
        } catch (Exception e) {
            ErrorReporter.getInstance().report("1", token, "", "参数设置Json解析异常" + e.getMessage(), "");
            Logger.e("AliveDetectedHelper", "参数设置Json解析异常" + e.getMessage());
            callback.onError(1, e.getMessage());
            return;
        }
        Map<String, String> headers = new HashMap<>();
        headers.put("terminal", "1");
        headers.put("version", "3.1.7");
        headers.put("model", android.os.Build.MODEL);
        headers.put("osVersion", android.os.Build.VERSION.RELEASE);
        if (!TextUtils.isEmpty(sessionId)) {
            headers.put("sessionId", sessionId);
        }
        HttpUtil.doPostRequestByForm(getConfUrl, params, headers, new HttpUtil.ResponseCallBack() {
            @Override
            public void onSuccess(String response) {

                // Rebuilt on every reply so that the check endpoint uses the same host index that
                // answered getConf.
                checkUrl = DetectConfig.hostNames != null && DetectConfig.hostNames.length > 0
                        ? "https://".concat(DetectConfig.hostNames[urlIndex]).concat("/v1/liveperson/check") : "https://verify.dun.163.com/v1/liveperson/check";

                GetConfigResponse response1 = null;
                try {
                    response1 = gson.fromJson(response, GetConfigResponse.class);
                } catch (Exception e) {
                    ErrorReporter.getInstance().report("1", token, "", "返回值Json解析异常" + response, "");
                    Logger.e("AliveDetectedHelper", "返回值Json解析异常" + response);
                    callback.onError(2, "返回值Json解析异常" + response);
                }
                // If parsing failed, onError(2) has already been sent and response1 is still null,
                // so nothing more happens.
                if (response1 != null) {
                    if (response1.code == 200) {
                        String resultJson = response1.result;

                        try {
                            // The result field is encrypted with the key sent in this request. A
                            // decrypt failure sends code 1 and stops.
                            resultJson = EncryptUtil.AESDecrypt(resultJson, aesKey, aesKey);
                        } catch (Exception e) {
                            ErrorReporter.getInstance().report("1", token, "", "AES解密异常" + resultJson + e.getMessage(), "");
                            Logger.e("AliveDetectedHelper", "AES解密异常" + resultJson + e.getMessage());
                            callback.onError(1, "AES解密异常" + resultJson + e.getMessage());
                            return;
                        }
                        Logger.d("AliveDetectedHelper", "获取配置文件成功:" + resultJson);

                        try {
                            GetConfigResponse.Result result = gson.fromJson(resultJson, GetConfigResponse.Result.class);

                            //检测上报开关
                            ErrorReporter.reportAllTypes = result.needSample;
                            // cameraReady also gates the error-image upload in DetectTimeoutTask.
                            CameraUtil.cameraReady = result.needSample;
                            //图片采集率相关
                            if (CameraUtil.cameraReady) {
                                // sampleTime is read as seconds, so "1.5" becomes 1500 ms. A null
                                // sampleConfig throws here and lands in the catch below as code 2.
                                CameraUtil.lastUploadTime = (long) (Float.valueOf(result.sampleConfig.sampleTime) * 1000);
                            }
                            String actions = result.actions;
                            boolean asyncUploadImage = result.asyncUploadImage;
                            boolean needCloudCheck = result.needCloudCheck;
                            boolean needHdImage = result.needHdImage;
                            String hdImageAction = result.hdActions;
                            // needHdImage false gives null. True with hdActions "13" gives "013",
                            // and true with null hdActions gives "0".
                            if (!needHdImage) {
                                hdImageAction = null;
                            } else if (hdImageAction != null) {
                                hdImageAction = "0" + hdImageAction;
                            } else {
                                hdImageAction = "0";
                            }

                            nosConfig = result.nosConfig;

                            // Stored before the callback so that later check requests and reports
                            // carry the server token.
                            token = result.token;

                            callback.onGetConfigSuccess(token, actions, asyncUploadImage, needCloudCheck, hdImageAction, nosConfig);

                            boolean needReduceCheck=result.needReduceCheck;

                            // reduceCount becomes preferredDnsIndex, which buildConfigParams
                            // compares with retryCount to set reduceType. Each successful config
                            // with needReduceCheck then raises retryCount by one until it reaches
                            // reduceCount.
                            if(needReduceCheck){
                                DetectConfig.preferredDnsIndex=result.reduceCount;
                            }

                            if (needReduceCheck && DetectConfig.retryCount < result.reduceCount) {
                                DetectConfig.retryCount++;
                            }
                        } catch (Exception e) {
                            ErrorReporter.getInstance().report("1", token, "", "返回值Json解析异常" + resultJson + e.getMessage(), "");
                            Logger.e("AliveDetectedHelper", "返回值Json解析异常" + resultJson + e.getMessage());
                            callback.onError(2, "返回值Json解析异常" + resultJson + e.getMessage());
                        }
                    } else {
                        ErrorReporter.getInstance().report("3", token, String.valueOf(response1.code), response1.msg, "");
                        callback.onError(2, response);
                    }

                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // Retries walk the host names in order. With three names the request goes to index
                // 0, then 1, then 2, and a further failure takes the fallback branch.
                if (retriesLeft > 0) {
                    // 切换到下一个域名重试
                    urlIndex++;
                    getConfUrl = "https://".concat(DetectConfig.hostNames[urlIndex]).concat("/v1/liveperson/getConf");
                    getConfig(callback);
                    retriesLeft--;
                } else {
                    // 所有域名均失败，生成降级token
                    ErrorReporter.getInstance().report("3", token, String.valueOf(errorCode), errorMsg, "");
                    Logger.e("AliveDetectedHelper", String.format(Locale.getDefault(), "获取配置文件失败，错误码:%d,原因:%s", errorCode, errorMsg));
                    try {
                        String imei = "";
                        // The fallback token is "reduce1" followed by 24 random characters and a
                        // digit. When retryCount is 3 the digit is 0 and actions is passed empty.
                        // Otherwise Math.random()*4 lies in [0,4), so 1 plus it cast to int gives
                        // 1 to 4, which is used both as the suffix and as the actions string.
                        if (DetectConfig.retryCount == 3) {
                            token = "reduce1" + EncryptUtil.getRandomString(24) + 0;
                        } else {
                            imei =String.valueOf( (int)(1 + Math.random() * (4)));
                            token = "reduce1" + EncryptUtil.getRandomString(24) + imei;
                        }
                        Logger.d("AliveDetectedHelper", "降级token生成:" + token);
                        // Forces image mode so the following check sends the captured images, and
                        // clears nosConfig so no error images are uploaded. The callback gets
                        // async upload and cloud check both true, with no HD action and no upload
                        // config.
                        DetectConfig.dnsMode = "2";
                        nosConfig = null;
                        callback.onGetConfigSuccess(token, imei, true, true, null, null);
                        // retryCount is capped at 3 here, which selects the 0 suffix on later
                        // fallbacks.
                        if (DetectConfig.retryCount < 3) {
                            DetectConfig.retryCount++;
                        }

                    } catch (Exception e) {
                        Logger.e(e.getMessage());
                    }
                }
            }
        });
    }

    /**
     * 上传异常动作和错误图到nos服务器
     */
    public void uploadErrorActionImage(String path, int imageIndex, String errorTip, Context context) {
        final File file = new File(path);
        if (file.exists() && nosConfig != null) {
            UploadRequest uploadRequest = new UploadRequest();
            String xToken;
            uploadRequest.setBucketName(nosConfig.bucketName);
            if (imageIndex == 0) {
                xToken = nosConfig.avatarErrorData.xNosToken;
                uploadRequest.setObjectName(  nosConfig.avatarErrorData.objectName);
            } else {
                xToken = nosConfig.errorImageDatas[imageIndex - 1].xNosToken;
                uploadRequest.setObjectName(  nosConfig.errorImageDatas[imageIndex-1].objectName);
            }
            try {
                CameraUtil.uploadImage(context, uploadRequest, xToken, path, new HttpUtil.ResponseCallBack() {
                    @Override
                    public void onSuccess(String response) {
                        Logger.d("AliveDetectedHelper", "异常动作图片上传成功" + path);
                        file.delete();
                        //上传完成后，上报
                        ErrorReporter reporter = ErrorReporter.getInstance();
                        reporter.record(String.valueOf(System.currentTimeMillis()), "8", token, "", "", errorTip, uploadRequest.getObjectName());
                        reporter.submit();
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        Logger.e("AliveDetectedHelper", "异常动作图片上传失败:" + errorMsg);
                    }
                });
            } catch (DecodeException | BaseException e) {
                // Failures while starting the upload are logged only, and the file is kept.
                Logger.e("AliveDetectedHelper", "上传异常动作图片到nos服务器失败:" + e.getMessage());
            }
        }
    }

    /**
     * 构造getConf接口的加密参数，并生成新的AES密钥
     */
    public final Map<String, String> buildConfigParams(String businessKey) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("businessKey", businessKey);
        jsonObject.put("nonce", EncryptUtil.getRandomString(32));
        jsonObject.put("timestamp", System.currentTimeMillis());
        jsonObject.put("version", "3.1.7");
        jsonObject.put("sdkType", 1);
        // reduceType is 1 only when retryCount equals preferredDnsIndex. For example, after two
        // fallbacks retryCount is 2, and with a server reduceCount of 2 the flag becomes 1.
        int reduceType = DetectConfig.retryCount == DetectConfig.preferredDnsIndex ? 1 : 0;
        jsonObject.put("reduceType", reduceType);
        String aesString = "";
        String AESK = "";
        // A new key on every call, also used as the IV and sent RSA-encrypted as rk.
        aesKey = EncryptUtil.getRandomString(16);
        try {
            aesString = EncryptUtil.AESEncrypt(jsonObject.toString(), aesKey, aesKey);
            AESK = EncryptUtil.RSAEncrypt(aesKey, "MIIBIjANBgkqhkiG9w0HEGPKGMVNHO1TQHBJPoYVWDZGiSGQEOjzlMgb4GPahijy47orS8wZfI/PFx/hWRlY7pPL8Tx/NdMvqqRWuAlmKVcScODc/IvKvpsj40iJbqzgUPukNYL+DGc8FTWQkHTMdf4AGnx6UTgBqgtNqVI5Gj7QnG2VVmwLgHdEuh0PGSE+v7jyVfjM9l1va36GmF/nVcUa0//1s754KbXB2INu9ZTN9Mwg6NhyBT1iNZ6mQ6DgDPY3IM4B2V+EIwpsKNYccSt6OtOlwQeJz4x/V+s+Mek39jLbSmmRthxSbHBffQ/bMUIcA2RckGL1vQA3igd6UzZVe/PmnUyclcMFrf4acEq2jJQNSbUrPHGKHeI/JbRJATSCWIMB");

        } catch (Exception e) {
            ErrorReporter.getInstance().report("1", token, "", "参数设置Json解析异常" + (aesKey == null), "");
            Logger.e(e.getMessage());
        }
        Map<String, String> param = new HashMap<>();
        param.put("d", aesString);
        param.put("rk", AESK);
        param.put("version", "3.1.7");
        return param;
    }
}
