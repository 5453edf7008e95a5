// Stand-in for UpdateAppUtils 2.x (com.teprinciple:updateapputils, not served): collects the update request;
// update() opens the update dialog (UpdateAppActivity, plain views), which on confirming downloads the package
// from apkUrl and hands it to the system installer.
package update;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import listener.OnBtnClickListener;
import model.UiConfig;
import model.UpdateConfig;

public class UpdateAppUtils {
    private static final UpdateAppUtils INSTANCE = new UpdateAppUtils();

    private String apkUrl;
    private CharSequence updateTitle;
    private CharSequence updateContent;
    private UiConfig uiConfig = new UiConfig();
    private UpdateConfig updateConfig = new UpdateConfig();
    private OnBtnClickListener cancelBtnClickListener;
    private OnBtnClickListener updateBtnClickListener;

    private UpdateAppUtils() {
    }

    public static UpdateAppUtils getInstance() {
        return INSTANCE;
    }

    public UpdateAppUtils apkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
        return this;
    }

    public UpdateAppUtils updateTitle(CharSequence title) {
        this.updateTitle = title;
        return this;
    }

    public UpdateAppUtils updateContent(CharSequence content) {
        this.updateContent = content;
        return this;
    }

    public UpdateAppUtils uiConfig(UiConfig config) {
        this.uiConfig = config;
        return this;
    }

    public UpdateAppUtils updateConfig(UpdateConfig config) {
        this.updateConfig = config;
        return this;
    }

    public UpdateAppUtils setCancelBtnClickListener(OnBtnClickListener listener) {
        this.cancelBtnClickListener = listener;
        return this;
    }

    public UpdateAppUtils setUpdateBtnClickListener(OnBtnClickListener listener) {
        this.updateBtnClickListener = listener;
        return this;
    }

    /** Ends the request: opens the update dialog, as the library does from the app's context. */
    public void update() {
        Context context = appContext();
        if (context == null) {
            return;
        }
        context.startActivity(new Intent(context, UpdateAppActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    String getApkUrl() {
        return apkUrl;
    }

    CharSequence getUpdateTitle() {
        return updateTitle;
    }

    CharSequence getUpdateContent() {
        return updateContent;
    }

    UiConfig getUiConfig() {
        return uiConfig;
    }

    UpdateConfig getUpdateConfig() {
        return updateConfig;
    }

    OnBtnClickListener getCancelBtnClickListener() {
        return cancelBtnClickListener;
    }

    OnBtnClickListener getUpdateBtnClickListener() {
        return updateBtnClickListener;
    }

    /** The running application (the library finds it the same way, without an init call). */
    private static Context appContext() {
        try {
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
