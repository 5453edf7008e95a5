package com.eltaria.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.eltaria.widget.R;

/**
 * 消息弹窗: a dialog with a title, a message and two buttons, built from the given layout (which
 * holds R.id.msgTitleTv, R.id.msgContentTv, R.id.msgLeftTv and R.id.msgRightTv). It shows as soon
 * as it is made; the setters fill it in. The right button is the "sure" one, the left the
 * "cancel" one; a button without a listener just closes the dialog. An empty title is hidden.
 */
public class MessageDialog extends Dialog {
    private final TextView titleTv;
    private final TextView contentTv;
    private final TextView leftTv;
    private final TextView rightTv;

    public MessageDialog(Context context, int layoutId) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layoutId);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8f);
            window.setAttributes(params);
        }
        titleTv = findViewById(R.id.msgTitleTv);
        contentTv = findViewById(R.id.msgContentTv);
        leftTv = findViewById(R.id.msgLeftTv);
        rightTv = findViewById(R.id.msgRightTv);
        View.OnClickListener dismissListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
        setButtonListener(leftTv, dismissListener);
        setButtonListener(rightTv, dismissListener);
        show();
    }

    public void setMsgTitle(String title) {
        if (titleTv != null) {
            titleTv.setText(title);
            titleTv.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        }
    }

    public void setMsgContent(String content) {
        if (contentTv != null) {
            contentTv.setText(content);
        }
    }

    public void setLeftBtnContent(String text) {
        if (leftTv != null) {
            leftTv.setText(text);
        }
    }

    public void setRightBtnContent(String text) {
        if (rightTv != null) {
            rightTv.setText(text);
        }
    }

    //右侧按钮
    public void setSureListener(View.OnClickListener listener) {
        setButtonListener(rightTv, listener);
    }

    //左侧按钮
    public void setCancelListener(View.OnClickListener listener) {
        setButtonListener(leftTv, listener);
    }

    private static void setButtonListener(TextView button, View.OnClickListener listener) {
        if (button != null) {
            button.setOnClickListener(listener);
        }
    }
}
