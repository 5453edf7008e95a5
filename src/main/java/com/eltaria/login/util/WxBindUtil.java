/*
 * Runs a WeChat account-binding flow across two separate calls, joined by static fields.
 * sendAction stores the context, callback and action, and for the bind action it starts
 * WXUtil.sendAuth. receiveAction later gets the authorization response, sends its code to
 * UserConfig.bindWechat and reports through the stored callback. Only one flow is tracked at a
 * time, so a new sendAction replaces the state of an earlier one.
 */
package com.eltaria.login.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.bean.ChangeAccountMainEntity;
import com.eltaria.net.consumer.JsonConsumer;

public class WxBindUtil {
    /**
     * The only action that starts authorization and the only one receiveAction acts on.
     */
    public static String ACTION_BIND_WX = "bind_wx";
    /**
     * Cleared after each response that carries a code, so a later response without a new
     * sendAction binds nothing.
     */
    private static String mAction = "";
    private static Context mContext;

    /**
     * A null or empty code leaves all the stored state as it was, so the flow can still complete
     * on a later response.
     */
    public static void receiveAction(SendAuth.Resp resp) {
        String code = resp.code;
        if (!TextUtils.isEmpty(code)) {
            if (ACTION_BIND_WX.equals(mAction)) {
                UserConfig.bindWechat(mContext, code, new JsonConsumer<ChangeAccountMainEntity>(mContext) {
                    @Override
                    public void onSuccess(ChangeAccountMainEntity entity) throws Exception {
                        super.onSuccess(entity);
                        UserConfig.getInstance().setInt("ISBANDWECHAT", 1);
                        // ISBANDWECHAT is set on every successful bind, but the callback runs only
                        // when entity.users is empty; otherwise no callback is made.
                        if (entity.users.size() == 0) {
                            if (mCallBack != null) mCallBack.onSuccess(true, entity.nickname);
                        }
                    }
                });
            }
            mAction = "";
        }
    }

    private static OnCallBack mCallBack;

    /**
     * An empty action reports success at once with an empty nickname and makes no WeChat call. If
     * WeChat is not installed, a toast is shown and the callback is never invoked.
     */
    public static void sendAction(Context context, String action, @NonNull OnCallBack callBack) {
        if (TextUtils.isEmpty(action)) {
            callBack.onSuccess(true, "");
            return;
        }
        if (WXUtil.isWXAppInstalled(context)) {
            mCallBack = callBack;
            mContext = context;
            mAction = action;
            if (ACTION_BIND_WX.equals(action)) {
                WXUtil.sendAuth(context);
            }
        } else {
            Toast.makeText(context, "未安装微信客户端!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The two-argument default forwards to the one-argument method, so an implementer needs only
     * that method; the nickname is dropped unless the default is overridden.
     */
    public interface OnCallBack {
        default void onSuccess(boolean success, String nickname) {
            onSuccess(success);
        }

        void onSuccess(boolean success);
    }
}
