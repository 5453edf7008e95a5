/*
 * Obtains and caches a registration token and the user profile that comes with it, in memory and
 * in the "DJXSdk-token" preferences store. fetchToken queues a listener, restores the cached state
 * and either answers from cache or calls update. update calls TokenApi.register. Success saves the
 * token, starts device-id binding, notifies the queued listeners and informs the register
 * callback. Failure code 5 is retried once, and code 11 switches to a retry without the SDK device
 * id. Boolean fields such as pending, sendDid, needBindUserRight and syncHistory carry the
 * decision from fetchToken into the request parameters and callbacks.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.token;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.sdk.commonsdk.api.model.CommonError;
import com.bytedance.sdk.commonsdk.api.model.CommonUser;
import com.bytedance.sdk.commonsdk.api.utils.AppLogDidUtils;
import com.bytedance.sdk.commonsdk.api.utils.LGBase;
import com.bytedance.sdk.commonsdk.api.utils.SimpleSPUtils;
import com.bytedance.sdk.djx.net.ICommonApiCallback;
import com.bytedance.sdk.djx.net.api.TokenApi;
import com.bytedance.sdk.djx.net.api.TokenApiConfig;
import com.bytedance.sdk.djx.net.api.TokenRsp;
import com.bytedance.sdk.djx.net.token.OnTokenResultListener;
import com.bytedance.sdk.djx.net.token.Token;
import com.bytedance.sdk.djx.net.token.TokenApiRegisterCallback;
import com.bytedance.sdk.djx.net.utils.StartError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public final class TokenHelper {

    private static volatile TokenHelper instance;
    /**
     * Set true after any successful registration and never reset here; it is readable across the
     * process.
     */
    public static final AtomicBoolean tokenFetched = new AtomicBoolean(false);
    private String token;
    private long tokenExpireTime;
    private final ArrayList<OnTokenResultListener> listeners = new ArrayList<>();
    /**
     * Refresh margin in milliseconds, 7 days = 604,800,000 by default. A cached token is used only
     * if its expiry lies further ahead than this margin.
     */
    private long minTokenInterval = 7 * 24 * 60 * 60 * 1000L;
    private int retryCount = 0;
    private String userId;
    private int userType;
    private boolean recommendSwitch = true;
    /**
     * True while a registration request is outstanding or a refresh is still due. It is cleared on
     * success and on final failure.
     */
    private boolean pending = false;
    private boolean syncPending = false;
    private boolean hasBind = false;
    private boolean needBindUserRight = false;
    private boolean sendDid = false;
    /**
     * Set when the server answers code 11. The next successful registration then turns it into a
     * persisted degrade flag.
     */
    private boolean syncHistory = false;
    private boolean degrade = false;
    private String ouid;
    private String loginType;
    private final SimpleSPUtils spUtils;
    private TokenHelper() {
        spUtils = SimpleSPUtils.getInstance("DJXSdk-token");
    }

    public boolean isPending() {
        return pending;
    }

    public boolean isSyncPending() {
        return syncPending;
    }

    public static TokenHelper getInstance() {
        if (instance == null) {
            synchronized (TokenHelper.class) {
                if (instance == null) {
                    instance = new TokenHelper();
                }
            }
        }
        return instance;
    }

    public void update(@NonNull TokenApiConfig config, TokenApiRegisterCallback registerCallback) {
        update(null, config, true, registerCallback);
    }

    /**
     * Listeners accumulate until the next notifyListeners, so calls that overlap one request all
     * get the same result.
     */
    public void fetchToken(@NonNull TokenApiConfig config, @NonNull TokenApiRegisterCallback registerCallback, OnTokenResultListener listener) {
        listeners.add(listener);
        // Resetting here gives each fetch its own single retry for error code 5.
        retryCount = 0;
        String token = spUtils.getString("tk", null);
        // A missing value reads as 0 and leaves the 7-day default in place. Only a positive stored
        // value replaces it.
        long minTokenInterval = spUtils.getLong("ti_min", 0);
        long tokenExpireTime = spUtils.getLong("ti", 0);

        userId = spUtils.getString("uid");
        userType = spUtils.getInt("ut");
        ouid = spUtils.getString("ouid");
        loginType = spUtils.getString("lt");
        recommendSwitch = spUtils.getBoolean("rs", true);
        hasBind = spUtils.getBoolean("has_bind", false);
        degrade = spUtils.getBoolean("degrade", false);

        String did = spUtils.getString("did");
        if (minTokenInterval > 0) {
            this.minTokenInterval = minTokenInterval;
        }

        // An unexpired token is exposed through getToken even when it falls inside the refresh
        // margin and a new registration follows.
        if (!TextUtils.isEmpty(token) && tokenExpireTime >= System.currentTimeMillis()) {
            // 未过期的token先放入内存
            this.token = token;
            this.tokenExpireTime = tokenExpireTime;
        }
        // Example with the 7-day margin: expiry 10 days ahead leaves 3 days of slack, so the cache
        // branch runs. Expiry 5 days ahead goes to the else branch and registers again.
        if (!TextUtils.isEmpty(token)
                && tokenExpireTime - this.minTokenInterval > System.currentTimeMillis()) {
            // The stored id comes from tokenRsp.getDid() in saveToken. This branch only sets
            // pending; it sends no request and does not notify listeners.
            if (did == null || did.startsWith("ouid_") || did.startsWith("uuid_")) {
                // did为空或者为ouid_/uuid_前缀时，只标记为待更新
                pending = true;
            } else {
                LGBase.d("BaseTokenHelper", "token success from local");
                pending = false;
                // needsRetry returns false, so control always reaches the binding check below.
                if (!isMediaLogin() && needsRetry() && !degrade) {
                    pending = true;
                    sendDid = true;
                    update(config, registerCallback);
                } else {
                    // A cached token from a registration that never completed binding triggers a
                    // new register call with need_bind_user_right. Media logins skip this.
                    if (!hasBind && !isMediaLogin()) {
                        // 未绑定时请求绑定用户权益
                        pending = true;
                        needBindUserRight = true;
                        update(config, registerCallback);
                    } else {
                        notifyListeners(true, null);
                    }
                }
            }
        } else {
            pending = true;
            update(config, registerCallback);
        }
    }

    /**
     * Listeners are called in the order they were added, then dropped, so each one hears exactly
     * one result.
     */
    private void notifyListeners(boolean isSuccess, @Nullable CommonError commonError) {
        for (OnTokenResultListener listener : listeners) {
            listener.onTokenResult(isSuccess, commonError);
        }
        listeners.clear();
    }

    private boolean needsRetry() {
        // 固定返回false
        return false;
    }

    /**
     * Falls back to the stored token, which may already be expired, because fetchToken only loads
     * unexpired tokens into memory.
     */
    public String getToken() {
        if (TextUtils.isEmpty(token)) {
            token = spUtils.getString("tk", null);
        }
        return token;
    }

    /**
     * For example, userType 2 and userId "abc" give "2_abc"; with no user id stored, String.format
     * yields "2_null".
     */
    public String getCacheKey() {
        return String.format(Locale.getDefault(), "%s_%s", userType, userId);
    }

    public boolean isRecommendSwitch() {
        return recommendSwitch;
    }

    /**
     * Both a non-empty ouid and a login type of exactly "media" are required.
     */
    public boolean isMediaLogin() {
        return !TextUtils.isEmpty(ouid) && "media".equals(loginType);
    }

    public boolean isUnbound() {
        return !hasBind;
    }

    public String getUserId2() {
        return userId;
    }

    public int getUserType2() {
        return userType;
    }

    /**
     * Without a device id, queued listeners fail at once and no request is made.
     */
    public void updateWithDid(@NonNull TokenApiConfig config, TokenApiRegisterCallback registerCallback) {
        if (TextUtils.isEmpty(config.did)) {
            notifyListeners(false, CommonError.build(StartError.code("生成did失败，请检查网络，" +
                    "并提供抓包信息给技术支持"), "生成did失败，请检查网络，并提供抓包信息给技术支持"));
        } else {
            update(config, registerCallback);
        }
    }

    /**
     * The two-argument overload passes a null ouidParams and isBlock true. Each optional parameter
     * is added only when its flag or value is present.
     */
    public void update(String ouidParams, @NonNull TokenApiConfig localTokenApiConfig, boolean isBlock, TokenApiRegisterCallback localTokenApiRegisterCallback) {
        Map<String, String> requestParams = new HashMap<>();
        if (!TextUtils.isEmpty(ouidParams)) {
            requestParams.put("ouid_params", ouidParams);
        }
        if (needBindUserRight) {
            requestParams.put("need_bind_user_right", "true");
        }
        if (sendDid) {
            // localDid is sent under sdk_did only while sendDid is set. Code 11 clears it so the
            // retry omits it.
            requestParams.put("sdk_did", localTokenApiConfig.localDid);
        }
        TokenApi.register(requestParams, localTokenApiConfig, new ICommonApiCallback() {
            @Override
            public void onApiFailure(@NonNull CommonError commonError, @Nullable Object object) {
                onRegisterFailure(commonError, ((TokenRsp) object));
            }

            @Override
            public void onApiSuccess(Object object) {
                onRegisterSuccess(((TokenRsp) object));
            }

            public void onRegisterSuccess(TokenRsp tokenRsp) {
                LGBase.d("BaseTokenHelper", "token success from server");
                // saveToken must run first: bindDid below checks getToken and isUnbound, which
                // only pass once the token and hasBind are set.
                saveToken(tokenRsp);
                syncPending = tokenRsp.getData().isSyncHistory();
                tokenFetched.set(true);
                pending = false;
                // A success after a code-11 retry persists degrade. fetchToken then reads it and
                // skips the sendDid path on later launches.
                if (syncHistory) {
                    syncHistory = false;
                    degrade = true;
                    spUtils.put("degrade", true);
                }
                // needsRetry returns false, so binding is attempted after every successful
                // registration.
                if (!needsRetry()) {
                    DidBinder.getInstance(localTokenApiConfig.devInfoAppid, localTokenApiConfig.bindDidSpName).bindDid(localTokenApiConfig);
                }
                // Listeners get success true together with whatever error object the response
                // converts to. The CommonUser is built from the fields saveToken just refreshed.
                notifyListeners(true, tokenRsp.toDJXError());
                CommonUser user2 = new CommonUser();
                user2.userId = userId;
                user2.ouid = ouid;
                user2.loginType = loginType;
                if (localTokenApiRegisterCallback != null) {
                    localTokenApiRegisterCallback.onApiSuccess(tokenRsp, user2, isBlock);
                }
            }

            public void onRegisterFailure(@NonNull CommonError commonError, @Nullable TokenRsp object) {
                LGBase.d("BaseTokenHelper", "token failure: " + commonError);
                switch (commonError.code) {
                    case 5:
                        // Example: the first code 5 raises retryCount from 0 to 1 and
                        // re-registers; a second code 5 falls through to failure. The retry uses
                        // the two-argument update, so the original ouidParams are not resent.
                        if (retryCount < 1) {
                            retryCount++;
                            update(localTokenApiConfig, localTokenApiRegisterCallback);
                            return;
                        }
                        break;
                    // Code 11 returns before pending is cleared or listeners are notified. Both
                    // are left to the retried request.
                    case 11:
                        if (localTokenApiRegisterCallback != null) {
                            localTokenApiRegisterCallback.onApiFailureWhenDidDegrade(commonError, object);
                        }
                        sendDid = false;
                        syncHistory = true;
                        retryRegister(localTokenApiConfig, localTokenApiRegisterCallback);
                        return;
                }
                pending = false;
                notifyListeners(false, commonError);
                if (localTokenApiRegisterCallback != null) {
                    localTokenApiRegisterCallback.onApiFailure(commonError, object, isBlock);
                }
            }
        });
    }

    private void retryRegister(@NonNull TokenApiConfig config, TokenApiRegisterCallback localTokenApiRegisterCallback) {
        LGBase.d("BaseTokenHelper", "retryByErrCode11");
        // With no device id, the outcome depends on whether did generation has already reported.
        // If it has, the listeners fail; if not, the callback registers an event listener to wait
        // for the id.
        if (TextUtils.isEmpty(config.did)) {
            AppLogDidUtils instance = AppLogDidUtils.getInstance(config.devInfoAppid);
            if (instance != null && instance.hasCallbackResult) {
                LGBase.d("BaseTokenHelper", "retryByErrCode11: did is null");
                notifyListeners(false, CommonError.build(StartError.code("生成did失败，请检查网络，并提供抓包信息给技术支持"), "生成did失败，请检查网络，并提供抓包信息给技术支持"));
            } else {
                LGBase.d("BaseTokenHelper", "retryByErrCode11: wait did");
                if (localTokenApiRegisterCallback != null) {
                    localTokenApiRegisterCallback.eventBusAddListener();
                }
            }
        } else {
            LGBase.d("BaseTokenHelper", "retryByErrCode11: update");
            update(config, localTokenApiRegisterCallback);
        }
    }

    public void saveToken(TokenRsp tokenRsp) {
        if (tokenRsp == null) {
            return;
        }
        Token data = tokenRsp.getData();
        token = data.getToken();
        // The server expiry is in seconds. For example, 86400 becomes now plus 86,400,000 ms.
        tokenExpireTime = System.currentTimeMillis() + data.getExpire() * 1000L;
        userId = data.getUserConfig().getUserId();
        userType = data.getUserConfig().getUserType();
        ouid = data.getUserConfig().getUserOUID();
        loginType = data.getUserConfig().getLoginType();
        recommendSwitch = data.getUserConfig().getRecommendSwitch();
        needBindUserRight = false;
        // Any saved registration counts as bound, so isUnbound turns false and the bind-user-right
        // flag is dropped.
        hasBind = true;
        // A non-positive min keeps the current margin, which is the same rule fetchToken applies
        // to the stored value.
        if (data.getMin() > 0) {
            minTokenInterval = data.getMin();
        }
        spUtils.put("tk", token);
        spUtils.put("ti", tokenExpireTime);
        spUtils.put("ti_min", minTokenInterval);
        spUtils.put("uid", userId);
        spUtils.put("ut", userType);
        spUtils.put("ouid", ouid);
        spUtils.put("lt", loginType);
        // This stored id is the one fetchToken checks for a null value or an ouid_/uuid_ prefix.
        spUtils.put("did", tokenRsp.getDid());
        spUtils.put("rs", recommendSwitch);
        spUtils.put("has_bind", hasBind);
    }

    /**
     * The value is persisted so fetchToken restores it, but the next saveToken overwrites it with
     * the server's value.
     */
    public void setRecommendSwitch(boolean recommendSwitch) {
        this.recommendSwitch = recommendSwitch;
        spUtils.put("rs", recommendSwitch);
    }
}
