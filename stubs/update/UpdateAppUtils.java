// Stand-in for UpdateAppUtils 2.x (com.teprinciple:updateapputils, not served): collects the update request;
// update() opens the update dialog (UpdateAppDialog, plain views) over the screen on top, which on confirming
// downloads the package from apkUrl and hands it to the system installer.
package update;

import android.app.Activity;

import java.lang.reflect.Field;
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

    /**
     * The screen on top, found from the app's thread as the library finds it without an init call: the
     * resumed screen, else the one being opened (not yet shown in a window), skipping closing ones.
     */
    private static Activity topActivity() {
        try {
            Object thread = Class.forName("android.app.ActivityThread").getMethod("currentActivityThread").invoke(null);
            Field records = thread.getClass().getDeclaredField("mActivities");
            records.setAccessible(true);
            Field resumed = Activity.class.getDeclaredField("mResumed");
            resumed.setAccessible(true);
            Activity opening = null;
            for (Object record : ((Map<?, ?>) records.get(thread)).values()) {
                Field field = record.getClass().getDeclaredField("activity");
                field.setAccessible(true);
                Activity activity = (Activity) field.get(record);
                if (activity == null || activity.isFinishing()) {
                    continue;
                }
                if (resumed.getBoolean(activity)) {
                    return activity;
                }
                if (!activity.getWindow().getDecorView().isAttachedToWindow()) {
                    opening = activity;
                }
            }
            return opening;
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
