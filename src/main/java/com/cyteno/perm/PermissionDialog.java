/*
 * Shows a dialog asking the user to grant a named permission in system settings. onCreate calls
 * setupViews, so the caller must set permissionName and the DismissListener before the dialog is
 * created. setupViews fills the texts from permissionName and wires three exits. The confirm
 * button opens settings through SettingsNavigator and leaves the dialog open. The close button and
 * a back-key cancel both notify the listener.
 */
package com.cyteno.perm;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bytedance.sdk.commonsdk.biz.proguard.ra.SettingsNavigator;

public class PermissionDialog extends Dialog {

    public TextView titleView;
    public TextView contentsView;
    public TextView tipView;
    public TextView confirmView;
    public ImageView closeView;
    public DismissListener dismissListener;
    /**
     * Must be an Activity: setupViews casts it to read the display width, so another Context type
     * throws ClassCastException.
     */
    public Context context;
    /**
     * Read only in setupViews; if it is null, the string concatenation shows "null" in the
     * message.
     */
    public String permissionName;

    public PermissionDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    @SuppressLint("SetTextI18n")
    public final void setupViews() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_photo_authority, null);
        setContentView(view);
        titleView = view.findViewById(R.id.authorityTitle);
        contentsView = view.findViewById(R.id.authorityContentsTv);
        tipView = view.findViewById(R.id.authorityTipTv);
        confirmView = view.findViewById(R.id.confirmBtn);
        closeView = view.findViewById(R.id.closeIv);

        // The title reads "Enable permission", and the body asks the user to allow the named
        // permission under System Settings, Permission Management.
        titleView.setText("开启权限");
        contentsView.setText("请在【系统设置】-【权限管理】中允许" + permissionName + "权限");
        tipView.setText(permissionName);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs from the close button and from a back-key cancel below.
                dismiss();
                if (dismissListener != null)
                    dismissListener.dismiss();
            }
        });
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (dismissListener != null)
                    dismissListener.dismiss();
            }
        });
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog stays open after opening settings, so the user can still close it
                // afterwards.
                SettingsNavigator.launchSettings(context);
            }
        });
        // Outside touches are ignored, so only the close button or the back key can end the dialog
        // without going to settings.
        setCanceledOnTouchOutside(false);
        Window dialogWindow = getWindow();
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // 80% of the display width, truncated, e.g. 1080 px gives 864 px.
        lp.width = (int) (((Activity) context).getWindowManager().getDefaultDisplay().getWidth() * 0.8); //设置宽度
        dialogWindow.setAttributes(lp);
    }

    public void setPermissionName(String permissionName) {
        this.permissionName = permissionName;
    }

    public void setDismissListener(DismissListener listener) {
        this.dismissListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are built here, so changes to permissionName after creation do not reach the
        // texts.
        setupViews();
    }

    public interface DismissListener {
        void dismiss();
    }

}
