// Stand-in for UpdateAppUtils 2.x (com.teprinciple:updateapputils, not served): collects the update request;
// update() opens the update dialog (UpdateAppDialog, plain views) over the screen on top, which on confirming
// downloads the package from apkUrl and hands it to the system installer.
package update;

import android.app.Activity;

import java.util.Map;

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

    /** Ends the request: opens the update dialog over the screen on top. */
    public void update() {
        Activity top = topActivity();
        if (top != null) {
            new UpdateAppDialog(top, this).show();
        }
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

    /** The newest screen that is not closing (the library finds it without an init call, from the app's thread). */
    private static Activity topActivity() {
        try {
            Object thread = Class.forName("android.app.ActivityThread").getMethod("currentActivityThread").invoke(null);
            java.lang.reflect.Field field = thread.getClass().getDeclaredField("mActivities");
            field.setAccessible(true);
            Activity top = null;
            for (Object record : ((Map<?, ?>) field.get(thread)).values()) {
                java.lang.reflect.Field activityField = record.getClass().getDeclaredField("activity");
                activityField.setAccessible(true);
                Activity activity = (Activity) activityField.get(record);
                if (activity != null && !activity.isFinishing()) {
                    top = activity;
                }
            }
            return top;
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
