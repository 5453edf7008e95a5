/*
 * Asks for the microphone permission and, once it is granted, shows a bottom-anchored dialog whose
 * hold-to-record button is driven by the shared RecorderManager. The recorder's listener events
 * update the prompt text and the ring progress. On finish or cancel, the dialog is dismissed
 * before the caller's Callback is told the outcome. record is the entry point that checks the
 * permission, and calling showDialog directly skips that check.
 */
package com.eltaria.gallery.api.audio.record;

import android.Manifest;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.cyteno.perm.PermManager;
import com.cyteno.perm.PermissionListener;

import com.cyteno.dialog.base.DismissController;
import com.cyteno.dialog.base.OnViewFetcher;
import com.cyteno.dialog.common.FragDialog;
import com.eltaria.gallery.R;
import com.eltaria.gallery.api.audio.play.RecorderManager;
import com.eltaria.util.AppToast;
import com.eltaria.widget.RingProgressView;

public class AudioRecordDialog {
    /**
     * Length limit handed to initRecorder for each recording started from this dialog.
     */
    public static final int MAX_AUDIO_LENGTH = 60;

    /**
     * On denial the dialog never opens: the permission layer's message text is shown as a toast,
     * and the callback receives neither onComplete nor onCancel.
     */
    public static void record(final Context context, final Callback callback) {
        PermManager.request(new PermissionListener() {
            @Override
            public void onComplete(boolean granted, String text) {
                if (granted) {
                    showDialog(context, callback);
                } else {
                    AppToast.showShortText(context, text);
                }
            }
        }, context, Manifest.permission.RECORD_AUDIO);
    }

    public static void showDialog(final Context context, final Callback callback) {
        FragDialog.newBuilder()
                .with(context)
                .layoutId(R.layout.dialog_audio_record)
                .gravity(Gravity.BOTTOM)
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View dialogView, final DismissController appierDialog) {
                        final TextView tv = dialogView.findViewById(R.id.tv);
                        final RingProgressView rpiv = dialogView.findViewById(R.id.iv_audio_record);//录音按钮
                        // Rebinds the shared recorder to this dialog's button, the length limit
                        // and a new listener each time the dialog view is fetched.
                        RecorderManager.getInstance().initRecorder(context, MAX_AUDIO_LENGTH, rpiv, new RecorderManager.RecorderListener() {
                            @Override
                            public void pressedOn() {
                            }

                            @Override
                            public void down() {
                                tv.setText("长按开始录音");
                            }

                            @Override
                            public void finished(String path, int len) {
                                // Dismiss comes before the callback, so the dialog is already
                                // closing when the caller handles the file path and length;
                                // callback may be null.
                                appierDialog.dismissDialog();
                                if (callback != null) {
                                    callback.onComplete(path, len);
                                }
                            }

                            @Override
                            public void recordShort() {
                                // A too-short take resets the ring but leaves the dialog open so
                                // the user can hold again, and no callback fires.
                                rpiv.setProgress(0);
                                AppToast.showCustomText1(context, "录音时间太短");
                            }

                            @Override
                            public void cancel() {
                                tv.setText("长按开始录音");
                                rpiv.setProgress(0);
                                // Unlike the too-short case, cancel closes the dialog and reports
                                // onCancel.
                                appierDialog.dismissDialog();
                                if (callback != null) {
                                    callback.onCancel();
                                }
                                AppToast.showCustomText1(context, "取消录音");
                            }

                            @Override
                            public void slideUp() {
                            }

                            @Override
                            public void progress(int progress) {
                                // Forwards the recorder's progress value straight to the ring
                                // view.
                                rpiv.setProgress(progress);
                            }
                        });
                    }
                }).show();
    }

    /**
     * Receives the outcome of one dialog: either onComplete with the recorded file path and its
     * length, or onCancel.
     */
    public interface Callback {
        void onComplete(String recorderPath, int duration);

        void onCancel();
    }
}
