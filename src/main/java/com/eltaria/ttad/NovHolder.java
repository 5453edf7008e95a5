/*
 * Initializes NovSdk synchronously from a named settings file and then starts its service. Call
 * addContext before startNov. startNov runs the init at most once per Builder instance, starts the
 * SDK on every call, and reports the outcome to an optional listener.
 */
package com.eltaria.ttad;

import android.content.Context;

import androidx.annotation.Nullable;

import com.bytedance.sdk.djx.model.DJXError;
import com.bytedance.sdk.nov.api.NovSdk;
import com.bytedance.sdk.nov.api.NovSdkConfig;
import com.eltaria.util.log.LogUtil;

public class NovHolder {

    public static class Builder {
        private final String TAG = "NovHolder";
        /**
         * An instance flag, so a new Builder runs the SDK init again.
         */
        private boolean isInit;

        private Context mContext;

        public Builder() {

        }

        private void doInitTask() {

            NovSdkConfig novSdkConfig = new NovSdkConfig.Builder()
                    .debug(false)
                    .newUser(false)
                    .build();
            // Debug logging and the new-user option are both off; the settings are read from the
            // named file through mContext.
            NovSdk.init(mContext, "SDK_Setting_5222433.json", novSdkConfig);
        }

        public NovHolder.Builder addContext(Context context) {
            this.mContext = context;
            return this;
        }

        public void init() {
            //这里以同步的方式初始化sdk
            doInitTask();
        }

        public void startNov(OnNovInitListener onNovInitListener) {
            if (!isInit) {
                init();
                isInit = true;
            }
            //初始化完成之后，启动SDK服务
            NovSdk.start(new NovSdk.StartListener() {

                @Override
                public void onStartComplete(boolean isSuccess, @Nullable String errMsg, @Nullable DJXError error) {
                    // The listener is optional and is called for both outcomes with the same flag,
                    // so callers must check isSuccess. The error message and error object are only
                    // logged.
                    if (onNovInitListener != null) {
                        onNovInitListener.onNovInitSuccess(isSuccess);
                    }
                    LogUtil.d("-----穿山甲 短故事服务启动：isSuccess = " + isSuccess + " message = " + errMsg + " error = " + error);

                }
            });
        }

        public interface OnNovInitListener {
            void onNovInitSuccess(boolean isSuccess);
        }

    }
}
