/*
 * Shows a non-cancelable prompt asking the user to bind WeChat, then runs the binding flow. The
 * caller must supply the context and the text bean through the setters before the fragment is
 * created, because onCreate and onCreateDialog both read them. Pressing confirm checks that the
 * WeChat app is installed and starts an auth request through a class looked up by name. The
 * resulting code comes back as a broadcast, which the receiver registered in onCreate turns into a
 * bind request and a dismissal. The receiver is unregistered in onDestroyView.
 */
package com.eltaria.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.common.ADialog;
import com.eltaria.base.R;
import com.eltaria.base.common.sp.SpContants;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.bean.ChangeAccountMainEntity;
import com.eltaria.bean.RiskControlBindWeChatBean;
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.broadcast.XReceiver;
import com.eltaria.net.consumer.JsonConsumer;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class RiskControlBindWeChatDialog extends DialogFragment {
    private Context mContext;
    private ADialog aDialog;
    /**
     * These reflection handles are reassigned on every confirm press; nothing checks them before a
     * new lookup.
     */
    private Class<?> clazz;
    private Constructor<?> declaredConstructor;
    private Method method;
    /**
     * Runs when the cancel button is pressed; it may stay null.
     */
    private onCancelListener onCancelListener;

    private RiskControlBindWeChatBean riskControlBindWeChatBean;
    private BroadcastManager broadcastManager;

    private void riskControlBindWxTip() {
        // Stops with a toast when the WeChat package is not found, so no flag is set and no auth
        // request goes out.
        if (!isInstalledWeChat()) {
            Toast.makeText(mContext, "未安装微信客户端!",
                    Toast.LENGTH_SHORT).show();
            return;
        }

        // The shared flag is set before the reflective call and stays set even if that call
        // throws.
        SpContants.getInstance().isRiskControlUserBindWeChat = true;
        try {
            // The auth class is resolved by name at runtime, so this module needs no compile-time
            // reference to it. Any lookup or invocation failure is only printed, and the dialog
            // stays open with nothing sent.
            clazz = Class.forName("com.eltaria.login.util.WXUtil");
            method = clazz.getDeclaredMethod("sendAuth", Context.class);
            if (!method.isAccessible()) {
                // setAccessible lets a non-public sendAuth method or no-arg constructor be used.
                method.setAccessible(true);
            }

            declaredConstructor = clazz.getDeclaredConstructor();
            if (!declaredConstructor.isAccessible()) {
                declaredConstructor.setAccessible(true);
            }
            // Builds a fresh instance with the no-arg constructor and calls sendAuth(mContext) on
            // it.
            method.invoke(declaredConstructor.newInstance(), mContext);
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException | java.lang.InstantiationException e) {
            e.printStackTrace();
        }
    }

    private void wxLoginBusiness(String code) {
        UserConfig.bindWechat(mContext, code, new JsonConsumer<ChangeAccountMainEntity>(mContext) {
            @Override
            public void onSuccess(ChangeAccountMainEntity entity) throws Exception {
                super.onSuccess(entity);
                // ISBANDWECHAT is recorded as 1 only after a successful bind; errors fall to
                // JsonConsumer's own handling.
                UserConfig.getInstance().setInt("ISBANDWECHAT", 1);
            }
        });
    }

    public boolean isInstalledWeChat() {
        try {
            // Reading package info for com.tencent.mm counts as installed; any exception,
            // including name-not-found, counts as not installed.
            mContext.getPackageManager().getPackageInfo("com.tencent.mm", PackageManager.GET_ACTIVITIES);
            return true;
        } catch (Exception e) {
            return false;
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        broadcastManager = new BroadcastManager(mContext);
        broadcastManager.register(new XReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // Only the action equal to this app's package name plus
                // ".risk.control.bind.wechat" is handled. For example, package "a.b" matches the
                // action "a.b.risk.control.bind.wechat".
                if ((mContext.getPackageName() + ".risk.control.bind.wechat").equals(action)) {
                    String code = intent.getStringExtra("code");
                    // A missing or empty code leaves the dialog open and sends nothing.
                    if (TextUtils.isEmpty(code)) {
                        return;
                    }
                    wxLoginBusiness(code);
                    // aDialog is null until onCreateDialog has run, hence the check.
                    if (aDialog != null) {
                        aDialog.dismissDialog();
                    }
                }
            }
        }, ".risk.control.bind.wechat");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        (aDialog = ADialog.newBuilder()
                .with(mContext)
                .layoutId(R.layout.dialog_cancel_confirm)
                .viewText(R.id.titleTv, "请先绑定微信")
                .width(0.8f)
                .cancelable(false)
                .outsideTouchable(false)
                .backCancelable(false)
                .height(-2.0f)  // wrap content
                .viewText(R.id.tvCancel, "取消")
                .viewText(R.id.tvConfirm, "绑定微信")
                .viewFetcher((view, controller) -> {
                    TextView tvContent = view.findViewById(R.id.tvContent);

                    String desc = riskControlBindWeChatBean.getDesc();
                    String expDesc = riskControlBindWeChatBean.getExpDesc();
                    String pointDesc = riskControlBindWeChatBean.getPointDesc();
                    // Each occurrence of expDesc and of pointDesc inside desc is wrapped in a red
                    // font tag before HTML parsing. For example, with desc "Bind to get 10 points"
                    // and pointDesc "10 points", the words "10 points" render in #F55F55.
                    tvContent.setText(Html.fromHtml(
                            desc.replace(expDesc, "<font color='#F55F55'>" + expDesc + "</font>")
                                    .replace(pointDesc, "<font color='#F55F55'>" + pointDesc + "</font>")));
                })
                .viewOnClickDismissListener(R.id.tvCancel, new OnClickDismissListener() {
                    @Override
                    public void onClick(View view, View controller) {
                        // tvCancel is registered through the dismiss-listener variant, unlike
                        // tvConfirm; the callback runs only if one was set.
                        if (onCancelListener != null) {
                            onCancelListener.onCancel();
                        }
                    }
                })
                .viewOnClickListener(R.id.tvConfirm, (view, controller) ->
                        riskControlBindWxTip())
                .outsideTouchable(false)
                .gravity(Gravity.CENTER).create()).show();

        // The ADialog built and shown above is returned as this fragment's dialog.
        return aDialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (broadcastManager != null) {
            // Pairs with the register call in onCreate, so no broadcast reaches this fragment
            // after its view is gone.
            broadcastManager.unregister();
        }
    }

    public void setContext(Context context) {
        mContext = context;
    }

    public void setOnCancelListener(onCancelListener onCancelListener) {
        this.onCancelListener = onCancelListener;
    }

    public void setRiskControlBindWeChatBean(RiskControlBindWeChatBean riskControlBindWeChatBean) {
        this.riskControlBindWeChatBean = riskControlBindWeChatBean;
    }

    /**
     * Single-method callback for the cancel button.
     */
    public interface onCancelListener {
        void onCancel();
    }
}
