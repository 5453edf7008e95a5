/*
 * Shows a modal dialog confirming the assistant is on and telling the user where in settings to
 * turn it off. Neither the back key nor outside touches cancel it. The dialog fragment calls it
 * 500 ms after a successful open, passing the activity that is last at that moment.
 */
package com.eltaria.chatAssistant;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.cyteno.dialog.base.DismissController;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.base.OnViewFetcher;
import com.cyteno.dialog.common.ADialog;
import com.eltaria.R;

public class ChatAssistantDialogUtils {

    /**
     * 小助手开启提示框
     */
    public static void showOpenDialog(Context context) {
        ADialog.newBuilder()
                .with(context)
                .layoutId(R.layout.dialog_assistant_open)
                .width(.85f)
                .outsideTouchable(false)
                .backCancelable(false)
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View contentView, DismissController dismissController) {
                        TextView tvContent = contentView.findViewById(R.id.tvContent);
                        // Html.fromHtml renders the font tag so the settings path appears in red
                        // inside the sentence.
                        tvContent.setText(Html.fromHtml("可在<font color='#FF3E3E'>“我的-设置”</font>中关闭聊天小助手，如果您未登录聊天小助手将会自动暂停，祝您交友愉快！"));
                    }
                })
                .viewOnClickDismissListener(R.id.tvConfirm, new OnClickDismissListener() {
                    // The confirm click adds no action of its own beyond what the builder attaches
                    // for this listener.
                    @Override
                    public void onClick(View contentView, View clickView) {
                    }
                })
                .show();
    }


}
