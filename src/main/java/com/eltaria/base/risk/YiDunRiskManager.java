/*
 * Sends a risk token from the HTProtect SDK with network requests without waiting for it.
 * initIfNeeded starts the SDK once, and isEnabled stays false until the SDK callback reports code
 * 200. buildRiskHeaders maps an API path to a Scene, sends whatever token TOKEN_CACHE holds for
 * that scene, and starts getTokenAsync when the token is missing or at least 55 s old.
 * PENDING_SCENES allows one fetch per scene at a time. It is cleared by the SDK callback, by a
 * thrown exception, or by a 5 s timeout posted to the main thread.
 */
package com.eltaria.base.risk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.htprotect.HTProtect;
import com.netease.htprotect.HTProtectConfig;
import com.netease.htprotect.callback.GetTokenCallback;
import com.netease.htprotect.callback.HTPCallback;
import com.netease.htprotect.result.AntiCheatResult;
import com.eltaria.base.common.sp.UserConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 网易易盾风控管理类：负责 SDK 初始化 + token 获取 + 接口请求 Header 透传。
 */
public class YiDunRiskManager {
    private static final String TAG = "YiDunRiskManager";

    private static final int SERVER_TYPE = 1; // "0=国外服务器;1=国内服务器"
    private static final boolean ENABLE = true;

    /**
     * While this is empty, initIfNeeded skips setChannel.
     */
    private static final String CHANNEL = "";

    // 产品 ID（客户端透传）
    private static final String PRODUCT_ID = "YOUR_PRODUCT_ID";

    // businessId：登录场景与私聊场景各用一个
    private static final String LOGIN_BUSINESS_ID = "YOUR_LOGIN_BUSINESS_ID";
    /**
     * getBusinessId returns this for every scene except LOGIN, and also for a null scene.
     */
    private static final String CHAT_BUSINESS_ID = "YOUR_CHAT_BUSINESS_ID";

    /**
     * resolveScene matches these paths with exact String.equals, so a path with a query string or
     * a trailing slash gets no scene and no headers.
     */
    private static final String API_LOGIN_PHONE = "/api/v1/login/phone";
    private static final String API_LOGIN_PHONE_CODE = "/api/v1/login/phone-code";
    private static final String API_LOGIN_WECHAT = "/api/v1/login/wechat";
    private static final String API_CHAT_RISK = "/api/v8/home/yidun-risk";

    /**
     * These flags only change resolveScene. prefetchTokenAsync does not read them, so it still
     * fetches a token for a disabled scene.
     */
    private static final boolean ENABLE_LOGIN_SCENE = true;
    private static final boolean ENABLE_PRIVATE_CHAT_SCENE = true;

    /**
     * A token cached at ts = 1000 is first refreshed by a buildRiskHeaders call at 56000 or later,
     * and that same call still sends the old token.
     */
    private static final long TOKEN_CACHE_MS = 55_000; // token 保底缓存（避免过期），建议 <60s 才刷新
    /**
     * This is longer than the 3000 ms timeout given to the SDK call, so the guard only fires when
     * the callback never arrives.
     */
    private static final long GET_TOKEN_TIMEOUT_MS = 5_000; // getTokenAsync 超时清理 pending，避免永久占位导致 token 丢失

    /**
     * The key for TOKEN_CACHE and PENDING_SCENES; name() is sent as the x-yidun-scene header
     * value.
     */
    public enum Scene {
        LOGIN, PRIVATE_CHAT
    }

    /**
     * The private constructor means only this class creates entries. Each entry is filled once in
     * the getTokenAsync callback before it is put into the cache.
     */
    public static final class CacheToken {
        int code;
        String token;
        long ts;

        private CacheToken() {}
    }

    /**
     * Holds one entry per scene, replaced whole by each SDK result. It is written from the SDK
     * callback and read by callers that build headers.
     */
    private static final ConcurrentHashMap<Scene, CacheToken> TOKEN_CACHE = new ConcurrentHashMap<>();
    /**
     * add returns false when the scene is already present, and getTokenAsync uses this to drop
     * duplicate fetches without a lock.
     */
    private static final Set<Scene> PENDING_SCENES = ConcurrentHashMap.newKeySet();
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    /**
     * sInitCode is -1 until the first init callback; isEnabled needs it to be 200.
     */
    private static volatile boolean sInitCalled = false;
    private static volatile int sInitCode = -1;

    private YiDunRiskManager() {}

    public static void initIfNeeded(@Nullable Context context, @Nullable Runnable onInitSuccess) {
        // A null context returns quietly, so the SDK is not started and isEnabled stays false.
        if (!ENABLE || context == null) {
            return;
        }
        if (sInitCalled && sInitCode == 200) {
            if (onInitSuccess != null) {
                // Init has already succeeded, so the runnable runs at once on the caller's thread.
                onInitSuccess.run();
            }
            return;
        }
        if (sInitCalled) {
            // Init has started but has not yet reported 200. The caller returns without its
            // runnable, because only the runnable captured by the first init call runs on success.
            return;
        }

        synchronized (YiDunRiskManager.class) {
            // Checked again under the lock so that two threads cannot both call HTProtect.init.
            if (sInitCalled) {
                return;
            }
            try {
                HTProtectConfig config = new HTProtectConfig();
                config.setServerType(SERVER_TYPE);
                if (!TextUtils.isEmpty(CHANNEL)) {
                    config.setChannel(CHANNEL);
                }
                // The application context is passed so the SDK does not hold on to an Activity.
                HTProtect.init(context.getApplicationContext(), PRODUCT_ID, new HTPCallback() {
                    @Override
                    public void onReceive(int code, String msg) {
                        // Stored before branching so that isEnabled sees the result whether the
                        // init succeeded or failed.
                        sInitCode = code;
                        Log.d(TAG, "init callback code=" + code + ", msg=" + msg);
                        // SDK 文档，返回码 200 代表初始化完成
                        if (code == 200) {
                            if (onInitSuccess != null) {
                                onInitSuccess.run();
                            }
                        } else {
                            // 初始化失败，允许下次重试
                            sInitCalled = false;
                        }
                    }
                }, config);
                // Set only after init returns without throwing. A throw leaves it false, so the
                // next call tries again.
                sInitCalled = true;
            } catch (Throwable t) {
                Log.e(TAG, "init failed", t);
            }
        }
    }

    public static boolean isEnabled() {
        // Needs a successful init, a non-empty product id and at least one non-empty business id.
        return ENABLE && !TextUtils.isEmpty(PRODUCT_ID) && sInitCode == 200
                && (!TextUtils.isEmpty(LOGIN_BUSINESS_ID) || !TextUtils.isEmpty(CHAT_BUSINESS_ID));
    }

    public static void onUserLogout() {
        // 清理 token 缓存 + 清理角色信息（登出后不要再携带旧 roleId/gameId）
        TOKEN_CACHE.clear();
        try {
            HTProtect.logOut();
        } catch (Throwable t) {
            Log.e(TAG, "logout failed", t);
        }
    }

    /**
     * 预取token.
     *
     * @param scene 场景 LOGIN：登录场景 PRIVATE_CHAT：私聊场景
     */
    public static void prefetchTokenAsync(Scene scene) {
        if (!isEnabled()) {
            return;
        }
        final String businessId = getBusinessId(scene);
        if (TextUtils.isEmpty(businessId)) {
            return;
        }
        // Passes no callback, so the result only lands in TOKEN_CACHE.
        getTokenAsync(scene, businessId, null);
    }

    /**
     * 给接口请求构造易盾风控 header（带缓存/预取，不在同步链路阻塞），不带缓存 token 则返回空，不阻塞。 约定 scene：
     * - LOGIN：/api/v1/login/* - PRIVATE_CHAT：/api/v8/home/yidun-risk
     */
    public static Map<String, String> buildRiskHeaders(@NonNull String apiPath) {
        // Returns a new mutable map. It is empty when the manager is disabled, when the path has
        // no scene, or when no token is cached yet.
        Map<String, String> headers = new HashMap<>();
        if (!isEnabled()) {
            return headers;
        }
        try {
            Scene scene = resolveScene(apiPath);
            if (scene == null) {
                return headers;
            }
            String businessId = getBusinessId(scene);
            if (TextUtils.isEmpty(businessId)) {
                return headers;
            }

            long now = System.currentTimeMillis();
            CacheToken cache = TOKEN_CACHE.get(scene);
            boolean needRefresh = cache == null || TextUtils.isEmpty(cache.token) || (now - cache.ts) >= TOKEN_CACHE_MS;

            // 不阻塞：优先用缓存；不满足就异步刷新（成功后会写入 TOKEN_CACHE）
            if (needRefresh) {
                getTokenAsync(scene, businessId, null);
            }

            // The first call for a scene has no cache yet, so it returns no headers; the token
            // shows up only in calls made after the callback has stored it.
            if (cache != null && !TextUtils.isEmpty(cache.token)) {
                headers.put("x-yidun-token", cache.token);
                headers.put("x-yidun-scene", scene.name());
            }
        } catch (Throwable t) {
            Log.e(TAG, "buildRiskHeaders failed", t);
        }
        return headers;
    }

    @Nullable
    private static Scene resolveScene(@NonNull String apiPath) {
        // 登录场景：手机号登录 / 验证码登录 / 微信登录
        if ((ENABLE_LOGIN_SCENE && API_LOGIN_PHONE.equals(apiPath)) || (ENABLE_LOGIN_SCENE && API_LOGIN_PHONE_CODE.equals(apiPath)) || (ENABLE_LOGIN_SCENE && API_LOGIN_WECHAT.equals(apiPath))) {
            return Scene.LOGIN;
        }
        // 私聊场景：用户进入私聊
        if (ENABLE_PRIVATE_CHAT_SCENE && API_CHAT_RISK.equals(apiPath)) {
            return Scene.PRIVATE_CHAT;
        }
        return null;
    }

    private static String getBusinessId(Scene scene) {
        return scene == Scene.LOGIN ? LOGIN_BUSINESS_ID : CHAT_BUSINESS_ID;
    }

    /**
     * Does nothing when there is no uid, so a fetch made while logged out carries no role info.
     * The uid is passed as both the role id and the game id.
     */
    private static void syncRoleInfoWithCurrentUser(String businessId) {
        String userId = UserConfig.getInstance().getUid();
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        try {
            String gameId = userId; // 当前没有独立 gameID，直接取 uid
            HTProtect.setRoleInfo(businessId, userId, UserConfig.getInstance().getNickName(), gameId, null, -1, null);
        } catch (Throwable t) {
            Log.e(TAG, "setRoleInfo failed", t);
        }
    }

    /**
     * Claims the scene, posts a timeout that frees it, syncs role info, and then asks the SDK for
     * a token. Every exit releases the scene and cancels the timeout, unless the timeout has
     * already fired.
     */
    private static void getTokenAsync(Scene scene, String businessId, @Nullable GetTokenCallback callback) {
        // 并发去重：同一个 scene 同时只允许一个请求在跑，避免微信/手机登录/私聊同时触发造成堵塞
        if (!PENDING_SCENES.add(scene)) {
            Log.d(TAG, "getTokenAsync already pending for scene=" + scene);
            return;
        }
        // remove returns false when the callback has already freed the scene, so the error log
        // only fires on a real timeout.
        final Runnable timeoutRunnable = () -> {
            // 防止 SDK 回调异常/进程状态异常导致永远 pending，占住 scene，后续登录请求都拿不到 token。
            if (PENDING_SCENES.remove(scene)) {
                Log.e(TAG, "getTokenAsync timeout after " + GET_TOKEN_TIMEOUT_MS + "ms, auto clear pending for scene=" + scene);
            }
        };
        MAIN_HANDLER.postDelayed(timeoutRunnable, GET_TOKEN_TIMEOUT_MS);
        try {
            // 保险：每次取 token 前同步一次最新的角色信息（确保 roleId 正确）
            syncRoleInfoWithCurrentUser(businessId);
            HTProtect.getTokenAsync(3000, businessId, new GetTokenCallback() {
                @Override
                public void onResult(AntiCheatResult result) {
                    // Cancels the guard and frees the scene before caching, so the next stale
                    // check can start a new fetch at once.
                    MAIN_HANDLER.removeCallbacks(timeoutRunnable);
                    PENDING_SCENES.remove(scene);
                    long now = System.currentTimeMillis();
                    // Every non-null result is cached whatever its code. An empty token is treated
                    // as missing by buildRiskHeaders, so nothing is sent and a refresh starts.
                    if (result != null) {
                        Log.d(TAG, "getTokenAsync scene=" + scene + ", businessId=" + businessId + ", code=" + result.code);
                        CacheToken cache = new CacheToken();
                        cache.code = result.code;
                        cache.token = result.token;
                        cache.ts = now;
                        TOKEN_CACHE.put(scene, cache);
                    } else {
                        Log.d(TAG, "getTokenAsync result is null");
                    }
                    if (callback != null) {
                        callback.onResult(result);
                    }
                }
            });
        } catch (Throwable t) {
            // A synchronous throw releases the scene right away, so a retry does not have to wait
            // the 5 s.
            MAIN_HANDLER.removeCallbacks(timeoutRunnable);
            PENDING_SCENES.remove(scene);
            Log.e(TAG, "getTokenAsync failed", t);
            if (callback != null) {
                // 失败也回调一下，让上层知道失败
                try {
                    // An exception thrown by the caller's own callback is swallowed here.
                    callback.onResult(null);
                } catch (Throwable ignored) {
                }
            }
        }
    }
}
