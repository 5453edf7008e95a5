/*
 * Handles what happens when a user acts on an ad unit. handleClick routes a click by the unit's
 * interaction type to a deeplink, a download, a mini program or the browser. startDownload either
 * starts the download directly or first asks a tracking request for the real link. When dialogs
 * are enabled, a download waits for the privacy dialog: bind must first supply the activity and
 * listener, and the dialog's confirm callback then starts the download. applySettings fills the
 * setting fields from the unit, buildExtraParams turns them into a short-key map, and because the
 * unit is held weakly, callbacks fetch it again and return early when it is gone.
 */
package com.milavex.sdk;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.milavex.sdk.base.activity.BaseAdActivity;
import com.milavex.sdk.base.models.MilavexAdUnit;
import com.milavex.sdk.base.models.point.PointAd;
import com.milavex.sdk.base.models.rtb.ExtField;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 广告行为处理器：点击、下载、隐私弹窗与广告设置
 */
public class AdActionHandler implements Serializable {


    private static final long serialVersionUID = 2L;

    // ==================== 字段 ====================
    private final WeakReference<MilavexAdUnit> unitRef;
    /**
     * Activity that hosts the privacy dialog; only bind sets it, and only with a non-null
     * activity, and the weak reference keeps a closed activity from being held by this handler.
     */
    private WeakReference<Activity> activityRef;
    /**
     * Privacy dialog built by showPrivacyDialog; null when none exists, and set back to null
     * whenever the dialog is torn down so the next call builds a fresh one.
     */
    private AdStateCallbacks privacyDialog;
    /**
     * Last URL handed to DownloadManager.start; startDownload checks it to tell whether a download
     * is already running.
     */
    private String downloadUrl;
    /**
     * True from a successful show until the dialog is torn down; it blocks a second show and gates
     * the onShow forward to privacyListener.
     */
    private boolean dialogShown;
    /**
     * While true, downloads over the size limit ask for confirmation first; the dialog's continue
     * button clears it for good on this handler, so the retry and later calls skip the dialog.
     */
    private boolean confirmLargeDownload = true;
    /**
     * Hears every click before routing; set by setActionListener.
     */
    private UrlActionListener actionListener;
    /**
     * Outer listener that the privacy dialog's close, show and confirm callbacks forward to; bind
     * replaces it and dismissDialog clears it.
     */
    private AdStateCallbacks.AdStateListener privacyListener;
    // ==================== 广告设置 ====================
    public int skipTime = 5;
    /**
     * These setting values are overwritten by applySettings when the unit's setting map has the
     * matching key.
     */
    public int btnStyle = 0;
    /**
     * The rule for this one is inverted: buildExtraParams adds shake_ad=1 only while this is 0,
     * which is the default.
     */
    public int shakeType = 0;
    public int autoPlayMuted = 0;

    public int fullScreenClick = 0;
    public int closePosition = 0;
    public int sensitivity = 0;
    public boolean openInApp = false;
    /**
     * Null means no video option was seen; otherwise applySettings copies the value from the
     * request's video option.
     */
    public Boolean videoMute = null;
    public int shakeThreshold = 50;
    public int displayMode = 1;


    // ==================== 构造函数 ====================


    public AdActionHandler(MilavexAdUnit adUnit) {
        // Only the unit is stored here; the activity and both listeners arrive later through bind
        // and setActionListener.
        this.unitRef = new WeakReference<>(adUnit);


    }

    /**
     * Builds the callback passed to reportPoint so the reported point carries the given URL;
     * applyFinalUrl leaves events that are not a PointAd untouched.
     */
    private static ErrorReporter.EventCallback makeFinalUrlCallback(String s) {
        return realFinalUrl -> applyFinalUrl(s, realFinalUrl);

    }

    private static void applyFinalUrl(String s, Object purl) {
        if (purl instanceof PointAd) {
            ((PointAd) purl).setFinal_url(s);
        }
    }

    /**
     * Reports a download_failed point for the unit with an empty second argument; the callback
     * lets the caller add details, such as the failing URL, to the point object.
     */
    public static void reportDownloadFailed(MilavexAdUnit unit, ErrorReporter.EventCallback failedUrl) {
        ErrorReporter.reportPoint("download_failed",
                "",
                unit,
                null,
                failedUrl);
    }


    /**
     * Maps settings to short keys and includes each one only when it differs from its off value:
     * with the defaults, skipTime 5 gives skip_t=5 and shakeType 0 gives shake_ad=1, while
     * btnStyle 0 is left out.
     */
    public HashMap<String, Object> buildExtraParams() {
        HashMap<String, Object> extrasMap = new HashMap<>();
        // If anything in this block throws, filling stops early, and the catch still lets the
        // entries added so far be returned.
        try {
            if (skipTime > 0) {
                extrasMap.put("skip_t", skipTime);
            }
            if (btnStyle > 0) {
                extrasMap.put("btn_s", btnStyle);
            }
            if (shakeType == 0) {
                extrasMap.put("shake_ad", 1);
            }
            if (autoPlayMuted > 0) {
                extrasMap.put("play_mute", autoPlayMuted);
            }
            // total_t comes from the unit itself, not from a field of this handler.
            if (getUnit() != null && getUnit().skipTotalTime > 0) {
                extrasMap.put("total_t", getUnit().skipTotalTime);
            }
            if (fullScreenClick > 0) {
                extrasMap.put("full_c", fullScreenClick);
            }
            if (closePosition > 0) {
                extrasMap.put("close_p", closePosition);
            }
            if (sensitivity > 0) {
                extrasMap.put("senty", sensitivity);
            }
            // dis_open_inapp is stored as the Boolean true, not as an int like the other keys.
            if (openInApp) {
                extrasMap.put("dis_open_inapp", openInApp);
            }
            AdRequest2 adRequest = getUnit().getAdRequest();
            // disableShake comes from the unit's ad request, not from the setting map.
            if (adRequest != null && adRequest.disableShake) {
                extrasMap.put("disableShake", 1);
            }
        } catch (Exception ignored) {
        }

        return extrasMap;
    }

    /**
     * 启动下载
     */
    public void startDownload() {
        MilavexAdUnit unit = getUnit();
        if (unit == null) {
            return;
        }
        if (TextUtils.isEmpty(unit.getDownloadUrl())) {
            return;
        }
        // Turns the byte size into megabytes when the size is at least 1 MB: for example,
        // 524288000 bytes gives 512000, and then downloadSize is 500.
        long fSize = unit.getAppSize() / 1024 / 1024 > 0
                ? unit.getAppSize() / 1024 : unit.getAppSize();
        long downloadSize = fSize / 1024;

        // Above 400 the confirmation dialog takes over and this call ends; the dialog's continue
        // button calls back here with confirmation turned off.
        if (downloadSize > 400 && confirmLargeDownload) {
            showLargeFileDialog();
            return;
        }
        // An add-APK position of 2 tells the install service to show its dialog; the service is
        // told this before any download is started or resumed here.
        boolean needShowDialog = SdkConfigManager.getInstance().getAddApkPosition() == 2;
        ServiceRegistry.controlService("appinstall_service", needShowDialog);
        // If a download for the last stored URL is running, only a toast is shown; a failure to
        // show the toast is ignored.
        if (DownloadManager.isDownloading(downloadUrl)) {
            try {
                Toast.makeText(
                        MilaVexSdk.getInstance().getContext(),
                        "正在下载", Toast.LENGTH_LONG
                ).show();
            } catch (Throwable ignored) {
            }
        } else {

            String macroCommon = unit.getDownloadUrl();
            // Macros in the unit's download URL are replaced first, so the tracking request and
            // the direct download both use the expanded URL.
            String url = unit.getMacroCommon().replaceMacros(macroCommon);

            // For sub-interaction type 1, the expanded URL is fetched as JSON, and the download
            // starts only in onSuccess, using the link that the response returns.
            if (unit.getSubInteractionType() == 1) {

                Request2<JSONObject> request = new JsonTrackingRequest(url, new JsonTrackingRequest.TrackingListener() {
                    @Override
                    public void onError(HttpException volleyError) {
                        // The unit may have been collected while the request was in flight, so it
                        // is fetched again before reporting.
                        MilavexAdUnit adUnit = AdActionHandler.this.getUnit();
                        if (adUnit == null) {
                            return;
                        }

                        reportDownloadFailed(adUnit, makeFinalUrlCallback(url));
                        Logger2.error(volleyError.getMessage());
                    }

                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        try {
                            MilavexAdUnit adUnit = AdActionHandler.this.getUnit();
                            if (adUnit == null) {
                                return;
                            }

                            Logger2.info("GDTConvertRequest response " + jsonObject);
                            // A ret other than 0 is reported as a failed download; a missing data
                            // field throws and is only logged.
                            if (jsonObject.getInt("ret") == 0) {
                                String dstLink = jsonObject.getJSONObject("data").getString("dstlink");
                                String clickId = jsonObject.getJSONObject("data").getString(
                                        "clickid");
                                // Storing clickid as the _CLICK_ID_ macro makes it available to
                                // later macro replacement on this unit.
                                adUnit.getMacroCommon().putMacro("_CLICK_ID_", clickId);
                                // Remembered so that a second click sees this download as already
                                // running.
                                downloadUrl = dstLink;
                                DownloadManager.start(dstLink,
                                        adUnit);
                            } else {
                                reportDownloadFailed(adUnit, makeFinalUrlCallback(url));
                            }
                        } catch (Throwable ex) {
                            Logger2.error("open down on success error", ex);
                        }
                    }
                }, 1);
                RequestQueue requestQueue = RequestQueueHolder.getQueue();
                // Without a request queue nothing is sent, and the failure is reported at once
                // with the expanded URL.
                if (requestQueue == null) {
                    reportDownloadFailed(getUnit(), makeFinalUrlCallback(url));
                } else {
                    request.setTag("GDTRequestConvert");
                    requestQueue.add(request);
                }
            } else {
                // Every other sub-interaction type downloads the expanded URL directly.
                downloadUrl = url;
                DownloadManager.start(url, getUnit());
            }
        }
    }

    /**
     * 显示大文件下载确认对话框
     */
    private void showLargeFileDialog() {
        try {
            // The dialog needs a live top activity; without one, only a warning is logged and the
            // download does not start.
            Activity currentActivity = ActivityTracker.getTopActivity();
            if (currentActivity != null && !currentActivity.isFinishing() && !currentActivity.isDestroyed()) {
                HashMap<String, String> downloadTextMap = new HashMap<>();
                downloadTextMap.put("title", "\u8981\u4e0b\u8f7dAPP\u5305\u4f53\u5927\u4e8e300M,\u662f\u5426\u7ee7\u7eed\u4e0b\u8f7d");
                downloadTextMap.put("continueText", "\u7ee7\u7eed\u4e0b\u8f7d");
                downloadTextMap.put("exitText", "\u53d6\u6d88\u4e0b\u8f7d");

                DownloadConfirmDialog downloadConfirmDialog = new DownloadConfirmDialog(currentActivity, downloadTextMap);
                downloadConfirmDialog.setConfirmListener(new DownloadConfirmDialog.ConfirmListener() {
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onContinue() {
                        // Turned off before the retry so that the retry passes the size check
                        // instead of showing this dialog again.
                        confirmLargeDownload = false;
                        startDownload();
                    }
                });
                downloadConfirmDialog.show();
            } else {
                Logger2.warn("RewardView_one", "Context is not Activity type, cannot show dialog");
            }
        } catch (Throwable ex) {
            // A failure while building or showing the dialog is dropped, and the download stays
            // unstarted.
            return;
        }
    }

    /**
     * Returns true only when the dialog was actually shown on this call; handleClick takes false
     * as the cue to start the download directly.
     */
    public boolean showPrivacyDialog() {
        Activity activity = activityRef != null ? (Activity) activityRef.get() : null;
        if (getUnit() == null) {
            return false;
        } else {
            // A dialog is built only when bind has supplied an activity, the unit has a privacy
            // map and no dialog exists yet, so repeated calls reuse the one built.
            if (activity != null && getUnit().getPrivacyMap() != null && privacyDialog == null) {
                privacyDialog = new AdStateCallbacks(activity, getUnit());
                privacyDialog.setListener(new AdStateCallbacks.AdStateListener() {
                    @Override
                    public void onClose() {
                        // Closing tears the dialog down fully and resets the flag, so a later call
                        // can build and show a new one.
                        if (privacyDialog != null) {
                            privacyDialog.dismiss();
                            privacyDialog.release();
                            privacyDialog = null;
                            dialogShown = false;
                        }

                        MilavexAdUnit adUnit = AdActionHandler.this.getUnit();
                        if (adUnit == null) {
                            return;
                        }

                        SessionManager hubInstance = adUnit.getSessionManager();
                        if (hubInstance != null) {
                            hubInstance.recordEvent(AdActionHandler.this.getUnit(), "four_elements_close");
                        }

                        if (privacyListener != null) {
                            privacyListener.onClose();
                        }
                    }

                    @Override
                    public void onShow() {
                        MilavexAdUnit adUnit = AdActionHandler.this.getUnit();
                        if (adUnit == null) {
                            return;
                        }

                        SessionManager hubInstance = adUnit.getSessionManager();
                        if (hubInstance != null) {
                            hubInstance.recordEvent(AdActionHandler.this.getUnit(), "four_elements_show");
                        }

                        // Forwarded only after this handler has marked the dialog as shown.
                        if (privacyListener != null && dialogShown) {
                            privacyListener.onShow();
                        }
                    }

                    @Override
                    public void onConfirm(String targetUrl) {
                        MilavexAdUnit adUnitx = AdActionHandler.this.getUnit();
                        if (adUnitx == null) {
                            return;
                        }

                        // Confirm only forwards the target URL; the listener that handleClick
                        // binds uses it to start the download.
                        if (privacyListener != null) {
                            privacyListener.onConfirm(targetUrl);
                        }
                    }
                });
            }

            // canShow() is checked on every call, including for a dialog built on an earlier call.
            if (privacyDialog != null && privacyDialog.canShow() && !dialogShown) {
                if (activity != null) {
                    boolean isFinishing = activity.isFinishing();
                    boolean isDestroyed = activity.isDestroyed();
                    if (!isFinishing && !isDestroyed) {
                        privacyDialog.show();
                        dialogShown = true;
                        return true;
                    }
                }

                // Reached when there is no activity or it is finishing or destroyed; the unshown
                // dialog is released so that it is rebuilt next time.
                dialogShown = false;
                privacyDialog.dismiss();
                privacyDialog.release();
                privacyDialog = null;
                return false;
            } else {
                return false;
            }
        }
    }

    /**
     * Only keys present in the map overwrite fields, and absent keys keep their earlier values.
     * Math.toIntExact throws for values outside the int range, which, like any other failure,
     * skips the remaining keys and is reported.
     */
    public void applySettings(MilavexAdUnit unit) {
        if (unit != null) {
            Map<String, ExtField> settings = unit.getSettingMap();
            if (settings != null) {
                try {
                    if (settings.get("adSkipTime") != null) {
                        skipTime = AdParamUtils.getExtInt(settings, "adSkipTime");
                    }

                    if (settings.get("sensitivity") != null) {
                        sensitivity = AdParamUtils.getExtInt(settings, "sensitivity");
                    }

                    if (settings.get("adBtnStyle") != null) {
                        btnStyle = Math.toIntExact(settings.get("adBtnStyle").int_val);
                    }

                    if (settings.get("shakeAdType") != null) {
                        shakeType = Math.toIntExact(settings.get("shakeAdType").int_val);
                    }

                    if (settings.get("autoPlayMuted") != null) {
                        autoPlayMuted = Math.toIntExact(settings.get("autoPlayMuted").int_val);
                    }

                    if (settings.get("close_position") != null) {
                        closePosition = Math.toIntExact(settings.get("close_position").int_val);
                    }

                    if (settings.get("isOpenInApp") != null) {
                        // Only a value of exactly 1 turns openInApp on; any other value turns it
                        // off.
                        openInApp = settings.get("isOpenInApp").int_val.longValue() == 1L;
                    }

                    if (settings.get("enableFullScreenClick") != null) {
                        fullScreenClick = Math.toIntExact(settings.get("enableFullScreenClick").int_val);
                    }

                    if (unit.getAdRequest() != null && unit.getAdRequest().videoOption != null) {
                        videoMute = unit.getAdRequest().videoOption.getVideoMute();
                    }

                    Logger2.error("------AdSetting Video nativeSkipTime: " + skipTime + " nativeBtnStyle: " + btnStyle + " shakeType: " + shakeType
                            + " autoPlayMuted: " + autoPlayMuted + " close_position: " + closePosition + " sensitivity: " + sensitivity);
                } catch (Exception ex) {
                    ErrorReporter.reportException(ex);
                    Logger2.error("------AdSetting Video Exception: " + ex.getMessage());
                }


            }
        }
    }

    /**
     * Unlike the dialog's own close, this also drops the outer listener, so a later dialog
     * forwards nothing until bind runs again.
     */
    public void dismissDialog() {
        if (privacyDialog != null) {
            privacyDialog.dismiss();
            privacyDialog.release();
            privacyDialog = null;
            dialogShown = false;
        }

        if (privacyListener != null) {
            privacyListener = null;
        }
    }

    public interface UrlActionListener {
        void onAction(boolean isPageClick, String url);
    }

    /**
     * A null unit changes nothing. A null activity keeps the previous one, while the listener is
     * replaced even when it is null.
     */
    public void bind(Activity activity, MilavexAdUnit unit, AdStateCallbacks.AdStateListener listener) {
        if (unit == null) {
            return;
        }
        if (activity != null) {
            activityRef = new WeakReference<>(activity);
        }
        privacyListener = listener;
    }


    /**
     * The action listener hears each click first, with true and the click type, before the click
     * is routed by the unit's interaction type; any error while routing is dropped.
     */
    public void handleClick(View clickView, MilavexAdUnit adUnit, String clickType) {
        try {
            if (actionListener != null) {
                actionListener.onAction(true, clickType);
            }
            if (adUnit != null) {
                switch (adUnit.getInteractionType()) {
                    // Type 2 opens a deeplink, 3 downloads, 4 tries a deeplink or a mini program,
                    // and any other value opens the browser.
                    case 2:
                        openDeeplink(adUnit);
                        break;
                    case 3:
                        // With dialogs enabled, the download waits for the privacy dialog's
                        // confirm; it starts at once only when the dialog was not shown and none
                        // is showing.
                        boolean isShowDialog = SdkConfigManager.getInstance().isShowDialog();
                        if (!isShowDialog) {
                            startDownload();
                        } else {
                            Activity activity = ViewUtils2.getActivityFromRoot(clickView);
                            bind(activity, adUnit, new AdStateCallbacks.AdStateListener() {
                                @Override
                                public void onClose() {
                                }

                                @Override
                                public void onShow() {
                                }

                                @Override
                                public void onConfirm(String targetUrl) {
                                    startDownload();
                                }
                            });
                            if (!showPrivacyDialog() && !dialogShown) {
                                startDownload();
                            }
                        }
                        break;
                    case 4:
                        handleDeeplinkOrMiniProgram(adUnit);
                        break;
                    default:
                        DeeplinkOpener.openBrowser(adUnit, "handleUrlAction");
                        break;
                }


            }
        } catch (Throwable ex) {
            return;
        }
    }


    /**
     * Falls back in order: the deeplink if the unit has one, then the mini program, then the
     * browser when the launch reports failure.
     */
    private void handleDeeplinkOrMiniProgram(MilavexAdUnit adUnit) {
        if (!TextUtils.isEmpty(adUnit.getDeeplinkUrl())) {
            openDeeplink(adUnit);
        } else {
            boolean result = WxMiniProgramLauncher.launchMiniProgram(adUnit);
            if (!result) {
                DeeplinkOpener.openBrowser(adUnit, "handleWXMiniProgram");
            }
        }
    }


    public void setActionListener(UrlActionListener listener) {
        actionListener = listener;
    }

    private void openDeeplink(MilavexAdUnit adUnit) {
        Logger2.debug("openDeeplink h5Type " + SdkConfigManager.getInstance().getDpH5Mode());
        // Mode 2 opens the deeplink directly; any other mode launches the ad activity with the
        // unit.
        if (SdkConfigManager.getInstance().getDpH5Mode() == 2) {
            DeeplinkOpener.openDeeplink(null, adUnit);
        } else {
            BaseAdActivity.launch(true, adUnit);
        }
    }

    /**
     * 获取广告单元实例
     *
     * @return 广告单元实例
     */
    private MilavexAdUnit getUnit() {
        return unitRef.get();
    }



}
