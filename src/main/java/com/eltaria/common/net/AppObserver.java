/*
 * Observer for network results that leaves success and failure handling to subclasses and handles
 * an invalid token in one place: it logs the event remotely, shows a short re-login toast, then
 * logs the user out.
 */
package com.eltaria.common.net;

import android.content.Context;

import com.eltaria.base.common.LogoutManager;
import com.eltaria.base.common.RemoteLogUtil;
import com.eltaria.net.http.base.BaseObserver;
import com.eltaria.net.http.base.BaseResultEntity;
import com.eltaria.util.AppToast;

public abstract class AppObserver<T> extends BaseObserver<T> {

    public AppObserver() {
        super();
    }

    /**
     * The context passed to BaseObserver here is the same inherited field that onTokenInvalid
     * later uses for the toast and for logout.
     */
    public AppObserver(Context context, boolean showLoadingDialog) {
        super(context, showLoadingDialog);
    }

    @Override
    public abstract void onSuccees(BaseResultEntity<T> t);

    @Override
    public abstract void onFailure(Throwable e, boolean isNetworkError);

    @Override
    public void onTokenInvalid() throws Exception {
        RemoteLogUtil.log(2, -101, "token 失效");
        AppToast.showShortText(context, "登录失效，请重新登陆!", 1);
        LogoutManager.logout(context);
    }
}
