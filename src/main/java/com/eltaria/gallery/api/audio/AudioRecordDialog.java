/*
 * Asks for the record-audio permission and, once it is granted, shows a bottom dialog whose ring
 * view is bound to the shared VoiceRecorder instance. Recorder events then drive the dialog:
 * progress fills the ring, a too-short take resets it and keeps the dialog open, cancel resets and
 * closes it, and completion closes it and passes the file path and duration to the caller's
 * Callback.
 */
package com.eltaria.gallery.api.audio;

import android.Manifest;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.cyteno.dialog.base.DismissController;
import com.cyteno.dialog.base.OnViewFetcher;
import com.cyteno.dialog.common.FragDialog;
import com.cyteno.perm.PermManager;
import com.eltaria.gallery.R;
import com.eltaria.util.AppToast;
import com.eltaria.widget.RingProgressView;

import app.media.core.ui.record.VoiceRecorder;
import com.cyteno.perm.PermissionListener;

/**
 * <p>
 * 录音窗
 * </p>
 */

public class AudioRecordDialog {

    /**
     * Handed to bindRecordButton as the recording limit.
     */
    private static final int MAX_AUDIO_LENGTH = 60;

    /**
     * Either method may go unreported, because every call site checks the callback for null first.
     */
    public interface Callback {
        void onComplete(String audioPath, int time);        // 录音完成

        void onCancel();    // 取消录音
    }

    /**
     * When permission is denied, only the permission message is toasted, and neither onComplete
     * nor onCancel fires.
     */
    public static void record(final Context context, final Callback callback) {
        PermManager.request(new PermissionListener() {
            @Override
            public void onComplete(boolean allow, String message) {
                if (!allow) {
                    AppToast.showShortText(context, message);
                } else {
                    showDialog(context, callback);
                }
            }
        }, context, Manifest.permission.RECORD_AUDIO);
    }

    /**
     * The view fetcher receives the inflated layout plus the controller that the recorder events
     * use to close the dialog.
     */
    private static void showDialog(final Context context, final Callback callback) {
        FragDialog.newBuilder()
                .with(context)
                .layoutId(R.layout.dialog_audio_record)
                .gravity(Gravity.BOTTOM)
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View view, final DismissController dismissController) {
                        final TextView tv = (TextView) view.findViewById(R.id.tv);
                        final RingProgressView rpiv = (RingProgressView) view.findViewById(R.id.iv_audio_record);
                        // The recorder comes from getInstance, so it is shared; this listener
                        // holds references to this dialog's text view and ring.
                        VoiceRecorder.getInstance().bindRecordButton(context, MAX_AUDIO_LENGTH, rpiv, new VoiceRecorder.RecordListener() {
                            // Pressing and sliding up leave the dialog unchanged.
                            @Override
                            public void pressedOn() {

                            }

                            @Override
                            public void slideUp() {

                            }

                            @Override
                            public void down() {
                                tv.setText("\u957f\u6309\u5f00\u59cb\u5f55\u97f3");
                            }

                            @Override
                            public void cancel() {
                                tv.setText("\u957f\u6309\u5f00\u59cb\u5f55\u97f3");
                                // Clearing the ring before dismissing means no partial progress is
                                // left on the view.
                                rpiv.setProgress(0.0F);
                                dismissController.dismissDialog();
                                if (callback != null)
                                    callback.onCancel();
                                AppToast.showCustomText1(context, "\u53d6\u6d88\u5f55\u97f3");
                            }

                            @Override
                            public void finished(int audioId, String audioFilePath, int audioTime) {
                                // audioId is dropped and the ring is not reset; only the path and
                                // duration reach the caller.
                                dismissController.dismissDialog();
                                if (callback != null)
                                    callback.onComplete(audioFilePath, audioTime);
                            }

                            @Override
                            public void recordShort() {
                                // The dialog stays open and no callback fires, so the user can
                                // simply record again.
                                rpiv.setProgress(0.0F);
                                AppToast.showCustomText1(context, "\u5f55\u97f3\u65f6\u95f4\u592a\u77ed");
                            }

                            @Override
                            public void progress(int progress) {
                                // The int progress is widened to the float that setProgress also
                                // takes as 0.0F elsewhere.
                                rpiv.setProgress(progress);
                            }
                        });
                    }
                })
                .show();
    }
}
