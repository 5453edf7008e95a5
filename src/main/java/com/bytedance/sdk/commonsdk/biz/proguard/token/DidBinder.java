/*
 * Binds the current device id to the signed-in account once per app id. getInstance keeps one
 * binder per app id, and each binder reads its preferences store once when it is created. bindDid
 * sends a form POST to the bind endpoint, but only after TokenHelper reports a non-media login, a
 * non-empty token and a completed registration. It also needs a device id in the config that
 * differs from the last one stored. The success callback writes the new id to the store, so a
 * later binder built from that store skips the request.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.token;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.bytedance.sdk.commonsdk.api.utils.LGBase;
import com.bytedance.sdk.commonsdk.api.utils.SimpleSPUtils;
import com.bytedance.sdk.djx.net.api.TokenApiConfig;
import com.bytedance.sdk.djx.net.cb.NetCallback;
import com.bytedance.sdk.djx.net.req.NetBuilder;
import com.bytedance.sdk.djx.net.req.NetResponse;
import com.bytedance.sdk.djx.net.req.k.OkPostBuilder;

import java.util.HashMap;
import java.util.Map;

public final class DidBinder {

    private final String did;
    private final SimpleSPUtils spUtils;
    /**
     * One binder per app id, kept for the life of the process and never removed.
     */
    private final static HashMap<String, DidBinder> instances = new HashMap<>();

    /**
     * The store name only matters on the first call for an app id; a later call with the same app
     * id but another name returns the binder built from the first name.
     */
    public static DidBinder getInstance(String sAppId, String bindDid) {
        if (TextUtils.isEmpty(sAppId)) {
            throw new RuntimeException("DevInfo.sAppId isEmpty, 请确保 initParamsTask 在 initApplog 之前执行");
        }
        if (TextUtils.isEmpty(bindDid)) {
            throw new RuntimeException("bindDidSpName is null");
        }
        if (!instances.containsKey(sAppId)) {
            synchronized (DidBinder.class) {
                if (!instances.containsKey(sAppId)) {
                    instances.put(sAppId, new DidBinder(bindDid));
                }
            }
        }
        return instances.get(sAppId);
    }

    private DidBinder(@NonNull String didSpName) {
        spUtils = SimpleSPUtils.getInstance(didSpName);
        // Read once at construction. onNetSuccess writes the new id only to the store and not to
        // this final field, so this instance keeps comparing against the value it started with.
        did = spUtils.getString("did");
    }

    /**
     * The guards run in order and each logs and returns, so no request is sent unless every
     * TokenHelper check and both id checks pass.
     */
    public void bindDid(@NonNull TokenApiConfig config) {
        if (TokenHelper.getInstance().isMediaLogin()) {
            LGBase.e("DidBindHelper", "bind did return by media login");
            return; // 媒体登录下
        }
        if (TextUtils.isEmpty(TokenHelper.getInstance().getToken())) {
            LGBase.e("DidBindHelper", "bind did return by token null");
            return;
        }
        if (TokenHelper.getInstance().isUnbound()) {
            LGBase.e("DidBindHelper", "bind did return by token old");
            return;
        }
        if (TextUtils.isEmpty(config.did)) {
            LGBase.e("DidBindHelper", "bind did return by bddid null");
            return; // did为空
        }
        // An empty stored id never matches, so a fresh store always proceeds to the request
        // whenever config.did is set.
        if (!TextUtils.isEmpty(did) && TextUtils.equals(did, config.did)) {
            LGBase.e("DidBindHelper", "bind did return by bddid bind");
            return; // did已绑定
        }
        // For example, hostWithPath "h/api" and siteId 5 give "h/api/user/bind_did?siteid=5".
        String didBindUrl = config.hostWithPath + "/user/bind_did?siteid=" + config.siteId;
        // The cast throws ClassCastException if postBuilder is some other builder type.
        OkPostBuilder postBuilder = (OkPostBuilder) config.postBuilder;
        // With no builder nothing is sent and nothing is logged.
        if (postBuilder != null) {
            postBuilder.url(didBindUrl)
                    .addHeader("Content-Type", "application/x-www-form-urlencoded")
                    .params(copyParams(config.netClientCommonParams))
                    .go(new NetCallback() {
                        @Override
                        public void onNetSuccess(NetBuilder builder, NetResponse response) {
                            super.onNetSuccess(builder, response);
                            LGBase.e("DidBindHelper", "bind did: ${response?.data}");
                            // The id is persisted only on success, so after an error the stored
                            // value is unchanged and the next bindDid call tries again.
                            spUtils.put("did", config.did);
                        }

                        @Override
                        public void onNetError(NetBuilder builder, int code, String msg, Throwable th) {
                            super.onNetError(builder, code, msg, th);
                            LGBase.e("DidBindHelper", "bind did: " + code + ", " + msg, th);
                        }
                    });
        }
    }

    /**
     * The builder gets a separate HashMap, so it never holds the caller's map. A null or empty
     * input yields an empty map rather than null.
     */
    private Map<String, String> copyParams(Map<String, String> netClientCommonParams) {
        HashMap<String, String> params = new HashMap<>();
        if (netClientCommonParams == null || netClientCommonParams.isEmpty()) {
            return params;
        }
        params.putAll(netClientCommonParams);
        return params;
    }
}
