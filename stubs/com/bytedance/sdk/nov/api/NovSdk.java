// Stand-in for the entry point of the ByteDance novel (short story) SDK (com.bytedance.sdk.nov.api.NovSdk), which no registry here serves.
package com.bytedance.sdk.nov.api;

import android.content.Context;

import androidx.annotation.Nullable;

import com.bytedance.sdk.djx.IDJXWidget;
import com.bytedance.sdk.djx.model.DJXError;
import com.bytedance.sdk.nov.api.params.NovWidgetHomeParams;

/** Keeps the init arguments; the story service itself is not present, so start always reports failure. */
public final class NovSdk {

    private static Context sContext;
    private static String sSettingFile;
    private static NovSdkConfig sConfig;

    private NovSdk() {
    }

    /** The story service is not present, so the factory creates no widget. */
    private static final INovWidgetFactory FACTORY = new INovWidgetFactory() {
        @Override
        public IDJXWidget createStoryHome(NovWidgetHomeParams params) {
            return null;
        }
    };

    public interface StartListener {
        void onStartComplete(boolean isSuccess, @Nullable String errMsg, @Nullable DJXError error);
    }

    public static void init(Context context, String settingFile, NovSdkConfig config) {
        sContext = context == null ? null : context.getApplicationContext();
        sSettingFile = settingFile;
        sConfig = config;
    }

    public static void start(StartListener listener) {
        if (listener == null) {
            return;
        }
        String msg = sConfig == null ? "NovSdk not initialised" : "novel service unavailable";
        listener.onStartComplete(false, msg, DJXError.build(-1, msg));
    }

    public static INovWidgetFactory factory() {
        return FACTORY;
    }
}
