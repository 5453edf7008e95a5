/*
 * Turns the HTTP reply of the check request into onPassed or onError on the DetectCallback. It
 * reads the helper's Gson, its token for error reports and its aesKey, so the key from the
 * preceding getConfig must still be in place.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.alivedetect;

import com.bytedance.sdk.commonsdk.biz.proguard.liveness.ErrorReporter;
import com.netease.nis.alivedetected.entity.CheckResponse;
import com.netease.nis.basesdk.EncryptUtil;
import com.netease.nis.basesdk.HttpUtil;
import com.netease.nis.basesdk.Logger;

public class CheckCallback implements HttpUtil.ResponseCallBack {
    public final DetectCallback callback;

    public final AliveDetectedHelper helper;

    public CheckCallback(AliveDetectedHelper helper, DetectCallback callback) {
        this.helper = helper;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String response) {
        CheckResponse response1 = null;
        try {
            response1 = helper.gson.fromJson(response, CheckResponse.class);
        } catch (Exception e) {
            ErrorReporter.getInstance().report("1", helper.token, "", "返回值Json解析异常" + response + e.getMessage(), "");
            Logger.e("AliveDetectedHelper", "返回值Json解析异常:" + response + e.getMessage());
            // After a parse failure response1 stays null, so only this code 2 error is sent.
            callback.onError(2, "返回值Json解析异常" + response + e.getMessage());
        }
        if (response1 != null) {
            String resultJson = response1.result;
            try {
                // Decryption runs before the code check, so a non-200 reply is also decrypted and
                // its plain text becomes the error message. Any decrypt or parse exception sends
                // code 1.
                resultJson = EncryptUtil.AESDecrypt(resultJson, helper.aesKey, helper.aesKey);
                if (response1.code == 200) {
                    CheckResponse.Result result = helper.gson.fromJson(resultJson, CheckResponse.Result.class);
                    // Passes true only when status is exactly 1.
                    callback.onPassed(result.status == 1);
                } else  {
                    ErrorReporter.getInstance().report("4", helper.token, String.valueOf(response1.code), response1.msg, "");
                    callback.onError(2, resultJson);
                }
            } catch (Exception e) {
                ErrorReporter.getInstance().report("1", helper.token, "", "AES解密异常" + resultJson + e.getMessage(), "");
                Logger.e("AliveDetectedHelper", "AES解密异常" + resultJson + e.getMessage());
                callback.onError(1, "AES解密异常" + resultJson + e.getMessage());
            }
        }
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        // 调用check报错则回调错误
        ErrorReporter.getInstance().report("4", helper.token, String.valueOf(errorCode), errorMsg, "");
        Logger.e("AliveDetectedHelper", "调用check接口检测出错:" + errorMsg);
        // Network failures use code 2, the same as a non-200 reply.
        callback.onError(2, errorMsg);
    }
}
