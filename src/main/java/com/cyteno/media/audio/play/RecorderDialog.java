/*
 * Shows recording feedback in a dialog: onCreate makes the window untitled, transparent,
 * translucent and dimmed behind, blocks back-key and outside-touch cancelling, then inflates the
 * layout. Callers then drive it through setStatus, which either swaps the image, background and
 * hint text or dismisses the dialog, and through updateAnimate, which changes the image level only
 * while a recording press is active. Its status codes have the same values as those in
 * RecorderManager.
 */
package com.cyteno.media.audio.play;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cyteno.media.R;

public class RecorderDialog extends Dialog {

    private ImageView ivRecordingImg;
    private LinearLayout rlRoot;
    private TextView tvDes;

    /**
     * The status codes share values one to five with RecorderManager, so a manager status can be
     * passed straight to setStatus.
     */
    private static final int RECORD_DOWN = 1;
    private static final int RECORD_PRESSED_ON = 2;
    private static final int RECORD_SLIDE_UP = 3;
    private static final int RECORD_CANCEL = 4;
    private static final int RECORD_FINISHED = 5;

    /**
     * Starts as cancelled, so updateAnimate does nothing until setStatus reports a press.
     */
    private int status = RECORD_CANCEL;

    public RecorderDialog(@NonNull Context context) {
        super(context);
    }

    public RecorderDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Runs only from onCreate, so the three view fields stay null until then, and setStatus with a
     * press or slide-up status must wait until the dialog has been created.
     */
    private void initViews() {
        View mView = LayoutInflater.from(getContext()).inflate(R.layout.recorder_gallery_dialog, null);
        ivRecordingImg = (ImageView) mView.findViewById(R.id.iv_recording_img);
        rlRoot = (LinearLayout) mView.findViewById(R.id.rl_root);
        tvDes = (TextView) mView.findViewById(R.id.tv_des);
        setContentView(mView);
    }

    public int getStatus() {
        return status;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // Must come before initViews calls setContentView, because window features cannot be
        // requested once content has been added.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.format = PixelFormat.TRANSLUCENT;
        window.setAttributes(lp);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        initViews();
    }

    public void setStatus(int status) {
        this.status = status;
        // The status is stored before the switch, so a value outside these cases is kept but
        // changes nothing on screen.
        switch (status) {
            case RECORD_CANCEL:
            case RECORD_FINISHED:
                dismiss();
                break;
            case RECORD_SLIDE_UP:
                ivRecordingImg.setImageResource(R.mipmap.release_to_cancel);
                rlRoot.setBackgroundResource(R.drawable.shape_rect_red);
                tvDes.setText("松开手指，取消发送");
                break;
            case RECORD_DOWN:
            case RECORD_PRESSED_ON:
                ivRecordingImg.setImageResource(R.drawable.level_record_voice);
                rlRoot.setBackgroundResource(R.drawable.shape_rect_gray);
                tvDes.setText("手指上滑，取消发送");
                break;
        }
    }

    public void updateAnimate(int level) {
        if (status == RECORD_PRESSED_ON || status == RECORD_DOWN) {
            ivRecordingImg.setImageLevel(level);
        }
    }
}
