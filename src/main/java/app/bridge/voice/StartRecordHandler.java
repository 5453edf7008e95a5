/*
 * Bridge action that starts a voice recording once storage and microphone permissions are held.
 * handle stores the page callback in a field because the reply may come later, from a permission
 * result, instead of within the call. With permissions already held, recording starts and the
 * reply is sent at once. Otherwise an explanatory dialog is shown, and only its positive button
 * leads to the runtime request. The denial and dismiss paths show toasts or close the dialog and
 * send no reply.
 */
package app.bridge.voice;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.bytedance.applog.tracker.Tracker;
import com.xiaoe.shop.webcore.core.bridge.CallBackFunction;

import app.bridge.base.BaseBridgeHandler;
import app.bridge.util.PermissionCallback;
import app.bridge.util.PermissionHelper;
import app.bridge.util.ToastHelper;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 开始录音
 */
public class StartRecordHandler extends BaseBridgeHandler {
    /**
     * Callback from the latest handle call; a later request overwrites it, so a still-pending
     * permission flow replies to the newer callback.
     */
    private CallBackFunction callback;

    public StartRecordHandler(Context context) {
        super(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void handle(String data, CallBackFunction function) {
        callback = function;
        requestPermissions();
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void requestPermissions() {
        // The same array is used for the check, the runtime request and the settings redirect, so
        // a permission added here applies to all three.
        String[] permissions = {"android.permission.MANAGE_EXTERNAL_STORAGE", "android.permission.RECORD_AUDIO"};

        if (PermissionHelper.hasPermissions(context, permissions)) {
            sendStartResult();
        } else {
            new AlertDialog.Builder(context).setMessage("为保证录音成功，请允许使用手机的外部存储和麦克风权限")
                    .setNegativeButton("", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Tracker.onClick(dialog, which);
                            dialog.dismiss();
                        }
                    })
                    .setPositiveButton("", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Tracker.onClick(dialog, which);
                            dialog.dismiss();

                            // The request runs after the dialog is dismissed; onGranted with all
                            // true is the only path here that reaches sendStartResult, while a
                            // partial grant only shows a toast.
                            PermissionHelper.with(context).permissions(permissions).request(new PermissionCallback() {

                                @Override
                                public void onGranted(List<String> grantedPermissions, boolean all) {
                                    if (all) {
                                        sendStartResult();
                                    } else {
                                        ToastHelper.showToast("",context);
                                    }
                                }

                                @Override
                                public void onDenied(List<String> deniedPermissions, boolean never) {
                                    // When never is true the user is also sent to
                                    // PermissionHelper.openSettings for the same array; otherwise
                                    // only a toast is shown.
                                    if (never) {
                                        ToastHelper.showToast("被永久拒绝授权，请手动授予权限",context);
                                        PermissionHelper.openSettings(context,permissions);
                                    } else {
                                        ToastHelper.showToast("没有权限无法录音呦",context);
                                    }
                                }
                            });
                        }
                    }).show();
        }
    }


    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void sendStartResult() {
        // Returns without recording if no handle call has stored a callback yet.
        if (callback == null) {
            return;
        }
        // startRecording returns early with a toast when already recording, yet the success reply
        // below is still sent, so the page gets the same answer for a fresh start and an ongoing
        // one.
        startRecording();
        try {
            JSONObject respon = new JSONObject();
            respon.put("action", "");
            callback.onCallBack(buildResult(respon));
        } catch (JSONException e) {
            callback.onCallBack(buildError(e.getMessage()));
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void startRecording() {
        if (VoiceManager.getInstance(context).isRecording()) {
            ToastHelper.showToast("您已在录音中",context);
            return;
        }
        stopPlaybackIfPlaying();
        ToastHelper.showToast("",context);
        // Playback is stopped before startRecord, so the recorder starts with the player idle. The
        // target is VoiceManager.baseDir concatenated directly with voice, with no separator added
        // here.
        VoiceManager.getInstance(context).startRecord(VoiceManager.baseDir + "voice");
    }

    private void stopPlaybackIfPlaying() {
        if (VoiceManager.getInstance(context).isPlaying()) {
            VoiceManager.getInstance(context).stopPlay();
        }
    }

    @Override
    public String getActionName() {
        return "startRecord";
    }
}
