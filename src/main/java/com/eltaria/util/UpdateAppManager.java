/*
 * Asks the server for activation data and uses the version config it returns to offer an app
 * update. checkNewVersion sends the device IP and a notification flag. On the main thread it
 * compares the server's version code with the installed one. A higher code opens the update dialog
 * built by showUpdateDialog, and an equal or lower one opens versionDialog with the current
 * version name. The static hasNewVersion flag is reached only through its getter and setter, and
 * the check never reads or writes it.
 */
package com.eltaria.util;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import model.UiConfig;
import model.UpdateConfig;
import com.cyteno.dialog.common.ADialog;
import com.eltaria.base.R;
import com.eltaria.base.common.APPConfigs;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.bean.ActivateBean;
import com.eltaria.net.IRecAgentApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import update.UpdateAppUtils;
import listener.OnBtnClickListener;

/**
 * 检查更新
 */
public class UpdateAppManager {
    /**
     * 是否有新版本
     */
    private static boolean hasNewVersion;

    public static void checkNewVersion( Context context) {
        // Permission is checked on the application context taken from APPConfigs, while the IP is
        // read from the passed context. The result is sent as 1 when notifications are allowed and
        // 0 otherwise.
        boolean pushStatus = NotificationUtil.checkNotificationPermission(APPConfigs.getInstance().getAppContext());
        int push = pushStatus ? 1 : 0;
        String ip = MobAgentUtils.getIPAddress(context);
        IRecAgentApi iApi = RetrofitManager.getRetrofit().create(IRecAgentApi.class);
        // The request runs on the io scheduler and is observed on the Android main thread, which
        // is why both consumers can show dialogs and toasts directly.
        iApi.activate(ip, push)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<ActivateBean>(context) {
                    // A response without a version config shows nothing at all, neither the update
                    // dialog nor the already-latest dialog.
                    @Override
                    public void onSuccess(ActivateBean resultBody) throws Exception {
                        /** 有新版本，弹出更新提示 */
                        if (resultBody.getVersionConfig() != null) {
                            ActivateBean.VersionConfig versionConfig = resultBody.getVersionConfig();
                            if (versionConfig == null) {
                                versionDialog(context);
                                return;
                            }
                            // versionCode arrives as a string and must parse as an integer. For
                            // example, a server code "105" against installed version 104 opens the
                            // update dialog, while "104" or "103" shows the already-latest dialog.
                            int newVersionCode = Integer.parseInt(versionConfig.getVersionCode());
                            if (newVersionCode > APPConfigs.getInstance().getAppVersion()) {
                                showUpdateDialog(context, versionConfig);

                            } else {
                                versionDialog(context);
                            }
                        }

                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        // A positive code has its message toasted and returns true. A zero or
                        // negative code shows nothing and returns false.
                        if (code > 0) {
                            AppToast.showShortText(context, msg);
                            return true;
                        }
                        return false;
                    }
                });
    }

    public static boolean isHasNewVersion() {
        return hasNewVersion;
    }

    public static void setHasNewVersion(boolean hasNewVersion) {
        UpdateAppManager.hasNewVersion = hasNewVersion;
    }

    /**
     * The UI type is set to "SIMPLE", and the download dialog, the notification and the launcher
     * icon are fixed for every update. Both button listeners only record a tracking event and then
     * return false.
     */
    private static void showUpdateDialog(Context context, ActivateBean.VersionConfig versionConfig) {
        UiConfig hDBaseDialogStyle = new UiConfig();
        hDBaseDialogStyle.setUiType("SIMPLE");

        UpdateConfig hDBaseDownloadAppDialogOptions = new UpdateConfig();
        hDBaseDownloadAppDialogOptions.setShowNotification(true);
        hDBaseDownloadAppDialogOptions.setAlwaysShowDownLoadDialog(true);
        hDBaseDownloadAppDialogOptions.setNotifyImgRes(R.mipmap.ic_launcher);

        // Only the exact string "1" forces the update, and any other value such as "0" or "2"
        // leaves it optional. The value must not be null, because equals is called on it.
        if (versionConfig.getUpdateType().equals("1")) {
            hDBaseDownloadAppDialogOptions.setForce(true);
        } else {
            hDBaseDownloadAppDialogOptions.setForce(false);
        }

        //弹窗展示
        MobAgentUtils.addAgent(context, "xqd_home_window_view");

        UpdateAppUtils.getInstance()
                .apkUrl(versionConfig.getUrl())
                .updateTitle(versionConfig.getUpdateTitle())
                .updateContent(versionConfig.getUpdateContent())
                .uiConfig(hDBaseDialogStyle)
                .updateConfig(hDBaseDownloadAppDialogOptions)
                .setCancelBtnClickListener(new OnBtnClickListener() {
                    @Override
                    public boolean onClick() {
                        MobAgentUtils.addAgent(context, "xqd_home_window_close");
                        return false;
                    }
                })
                .setUpdateBtnClickListener(new OnBtnClickListener() {
                    @Override
                    public boolean onClick() {
                        MobAgentUtils.addAgent(context, "xqd_mine_check_version_upgrade");
                        return false;
                    }
                })
                .update();
    }


    /**
     * Reuses the success layout with its content, icon and cancel views hidden. The title is
     * "已经是最新版本" followed by "V" and the installed version name, and the single confirm button
     * dismisses the dialog. Touches outside the dialog do not close it.
     */
    private static void versionDialog(Context context) {
        ADialog.newBuilder()
                .with(context)
                .layoutId(R.layout.dialog_success)
                .viewVisible(R.id.contentTV, View.GONE)
                .viewVisible(R.id.iconIV, View.GONE)
                .viewVisible(R.id.cancelTV, View.GONE)
                .viewText(R.id.titleTV, "已经是最新版本\nV" + APPConfigs.getInstance().getVersionName())
                .width(0.8f)
                // wrap content
                .height(-2.0f)
                .viewText(R.id.confirmTV, "确定")
                .viewOnClickDismissListener(R.id.confirmTV, null)
                .outsideTouchable(false)
                .gravity(Gravity.CENTER)
                .create()
                .show();
    }

}
