/*
 * Builds JSON tracking events for a recommendation backend and posts them in the background. Each
 * public track method packs its event-specific fields into an extra JSONObject and calls
 * buildTrackData. That method adds the event name, the current user id from UserConfig, the
 * Android client type and a seconds timestamp, plus any non-null request_id, item_id, item_type
 * and scene, then merges the extra fields on top. The result goes to sendTrackRequest, which
 * submits a Runnable that posts it through IRecAgentApi.trackV2. No state is kept between calls,
 * and the String-id overloads only parse their ids to int and delegate.
 */
package com.eltaria.base.common;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.net.IRecAgentApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppExecutors;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * V2 推荐系统埋点工具类
 *
 * 使用示例：
 * ```java
 * // 曝光埋点
 * V2RecAgentUtils.trackExpose(requestId, itemIds, ITEM_TYPE_FEED, SCENE_HOME_FEED, positions);
 *
 * // 点击埋点
 * V2RecAgentUtils.trackClick(requestId, itemIds, ITEM_TYPE_FEED, SCENE_HOME_FEED);
 *
 * // 点赞埋点
 * V2RecAgentUtils.trackLike(requestId, itemIds, ITEM_TYPE_FEED, SCENE_HOME_FEED, true);
 * ```
 */
public class V2RecAgentUtils {

    // ==================== 事件类型常量 ====================
    public static final String EVENT_EXPOSE = "expose";
    /**
     * Each of these strings is written as the event field by exactly one track method, except
     * EVENT_LIKE and EVENT_UNLIKE, which trackLike chooses between with its isLiked flag.
     */
    public static final String EVENT_CLICK = "click";
    public static final String EVENT_LIKE = "like";
    public static final String EVENT_UNLIKE = "unlike";
    public static final String EVENT_COMMENT = "comment";
    public static final String EVENT_SHARE = "share";
    public static final String EVENT_CHAT = "chat";
    public static final String EVENT_FOLLOW = "follow";
    public static final String EVENT_UNFOLLOW = "unfollow";
    public static final String EVENT_SEND_GIFT = "send_gift";
    public static final String EVENT_JOIN_GROUP = "join_group";
    public static final String EVENT_SKIP = "skip";
    public static final String EVENT_DISLIKE = "dislike";
    public static final String EVENT_REPORT = "report";
    public static final String EVENT_BLOCK = "block";

    // ==================== item_type 常量 ====================
    public static final String ITEM_TYPE_FEED = "feed";
    /**
     * ITEM_TYPE_FEED is the fallback whenever a caller passes a null itemType to the feed-style
     * methods. ITEM_TYPE_USER is fixed for chat, follow, unfollow, gift and block, and
     * ITEM_TYPE_GROUP for trackJoinGroup.
     */
    public static final String ITEM_TYPE_USER = "user";
    public static final String ITEM_TYPE_GROUP = "group";

    // ==================== client_type 常量 ====================
    public static final String CLIENT_TYPE_IOS = "ios";
    /**
     * buildTrackData always writes CLIENT_TYPE_ANDROID as client_type, whatever the caller passes.
     */
    public static final String CLIENT_TYPE_ANDROID = "android";
    public static final String CLIENT_TYPE_H5 = "h5";
    public static final String CLIENT_TYPE_MINI_PROGRAM = "mini_program";

    // ==================== scene 常用常量 ====================
    public static final String SCENE_HOME_FEED = "home";
    /**
     * The value sent for SCENE_DISCOVER is "community", so the wire value differs from the
     * constant name. Scene strings are passed through unchecked, so callers may also use values
     * not listed here.
     */
    public static final String SCENE_DISCOVER = "community";
    public static final String SCENE_GROUP_LIST = "group_list";

    // ==================== scroll_speed 常量 ====================
    public static final String SCROLL_SPEED_FAST = "fast";
    /**
     * Intended for trackSkip's scrollSpeed argument, which is copied as-is into scroll_speed
     * without being checked against these values.
     */
    public static final String SCROLL_SPEED_NORMAL = "normal";
    public static final String SCROLL_SPEED_SLOW = "slow";

    // ==================== action 常量（取消操作）====================
    public static final String ACTION_UNLIKE = "unlike";
    /**
     * These match EVENT_LIKE and EVENT_UNLIKE, so a like payload carries the same choice in both
     * its event and action fields.
     */
    public static final String ACTION_LIKE = "like";

    // ==================== 基础方法 ====================

    /**
     * 安全地将 String 转换为 int
     */
    private static int safeParseInt(@Nullable String value) {
        // Returns 0 instead of throwing for null, empty or unparsable input. For example "abc",
        // "1.5" and "3000000000" (beyond int range) all give 0, so the String overloads then
        // report id 0.
        if (value == null || value.isEmpty()) return 0;
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 获取当前用户 ID，转换为 int 类型
     */
    private static int getCurrentUserId() {
        // The user id resolves to 0 when the config instance is null, the uid is null or empty, or
        // the uid does not parse as an int. A logged-out or oddly formatted user is still tracked,
        // with user_id 0.
        UserConfig userConfig = UserConfig.getInstance();
        if (userConfig == null) return 0;

        String uid = userConfig.getUid();
        if (uid == null || uid.isEmpty()) {
            return 0;
        }
        // Uses the same parse rules as safeParseInt, for example "12a" gives 0.
        try {
            return Integer.parseInt(uid);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 构建 V2 埋点数据对象
     *
     * @param event 事件类型
     * @param requestId 请求ID（可选）
     * @param itemId 对象ID（可选）
     * @param itemType 对象类型（可选）
     * @param scene 场景（可选）
     * @param extraData 额外数据（可选）
     * @return JSONObject
     */
    @NonNull
    private static JSONObject buildTrackData(
            @NonNull String event,
            @Nullable String requestId,
            @Nullable Object itemId,
            @Nullable String itemType,
            @Nullable String scene,
            @Nullable JSONObject extraData) {

        // The user is read when the event is built, on the caller's thread, so the event is
        // attributed to whoever is logged in at call time, not at upload time.
        int userId = getCurrentUserId();

        JSONObject data = new JSONObject();

        try {
            // 基础字段
            data.put("event", event);
            // These base fields are written first. Because the extraData merge runs last, an extra
            // key with the same name, such as "event", would replace them.
            data.put("user_id", userId);
            data.put("client_type", CLIENT_TYPE_ANDROID);

            // 可选字段
            if (requestId != null) {
                data.put("request_id", requestId);
            }

            // 时间戳（秒级）
            data.put("created_at", System.currentTimeMillis() / 1000L);

            // 对象ID（支持单对象和多对象）
            if (itemId != null) {
                // A list becomes a JSON array, so [7, 9] is sent as "item_id":[7,9]. Comment, skip
                // and report wrap their single id in a list and send [id]. Chat, follow, unfollow,
                // gift, join-group and block pass a bare Integer and send a scalar item_id.
                if (itemId instanceof List) {
                    // 多对象
                    JSONArray idsArray = new JSONArray();
                    List<?> ids = (List<?>) itemId;
                    for (Object id : ids) {
                        idsArray.put(id);
                    }
                    data.put("item_id", idsArray);
                } else {
                    // 单对象
                    data.put("item_id", itemId);
                }
            }

            if (itemType != null) {
                data.put("item_type", itemType);
            }

            if (scene != null) {
                data.put("scene", scene);
            }

            // 额外数据
            if (extraData != null) {
                // 合并额外数据到主数据中
                JSONArray names = extraData.names();
                // names() returns null for an empty JSONObject, for example trackDislike without a
                // reason, so this check skips the merge instead of failing.
                if (names != null) {
                    for (int i = 0; i < names.length(); i++) {
                        String key = names.getString(i);
                        // put replaces any existing key, so merged extras take precedence over
                        // base fields with the same name.
                        data.put(key, extraData.get(key));
                    }
                }
            }
        } catch (JSONException e) {
            // On a JSONException the error is only printed. The object built so far is returned
            // and still sent, possibly without the fields that came later.
            e.printStackTrace();
        }

        return data;
    }

    /**
     * 发送埋点请求
     */
    private static void sendTrackRequest(@NonNull JSONObject trackData) {
        // Submitting to the computeIO executor makes the track method return at once, and request
        // setup happens off the calling thread. The JSONObject is captured and serialized only
        // when the Runnable runs.
        AppExecutors.getInstance().computeIO().execute(new Runnable() {
            @Override
            public void run() {
                // The payload is sent as a UTF-8 JSON string body.
                RequestBody body = RequestBody.create(
                        MediaType.parse("application/json; charset=utf-8"),
                        trackData.toString()
                );

                // A new service proxy is created for each event, and results are delivered on the
                // Android main thread. The Disposable returned by subscribe is not kept, so an
                // in-flight upload cannot be cancelled from here.
                RetrofitManager.getRetrofit()
                        .create(IRecAgentApi.class)
                        .trackV2(body)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                new JsonConsumer<String>(APPConfigs.getInstance().getAppContext()) {
                                    // Both consumers only defer to their base classes. Nothing is
                                    // reported back to the track caller, and a failed upload is
                                    // not retried here.
                                    @Override
                                    public void onSuccess(String result) throws Exception {
                                        super.onSuccess(result);
                                    }
                                },
                                new ThrowableConsumer(APPConfigs.getInstance().getAppContext()) {
                                    @Override
                                    public boolean onErrorAll(int errCode, String errMsg) throws Exception {
                                        return super.onErrorAll(errCode, errMsg);
                                    }
                                });
            }
        });
    }

    // ==================== 核心埋点方法 ====================

    /**
     * 曝光上报
     *
     * @param requestId 请求ID
     * @param itemIds 对象ID列表
     * @param itemType 对象类型
     * @param scene 场景
     * @param positions 位置列表
     */
    public static void trackExpose(
            @Nullable String requestId,
            @NonNull List<Integer> itemIds,
            @Nullable String itemType,
            @Nullable String scene,
            @Nullable List<Integer> positions) {

        JSONObject extraData = new JSONObject();
        try {
            // itemIds must be non-null: the size check below calls itemIds.size() before it looks
            // at positions. An empty positions list adds neither positions field.
            if (positions != null && !positions.isEmpty()) {
                JSONArray positionsArray = new JSONArray();
                // Each Integer is unboxed, so a null element throws NullPointerException on the
                // caller's thread before anything is sent.
                for (int pos : positions) {
                    positionsArray.put(pos);
                }
                extraData.put("positions", positionsArray);
            }
            // 如果只有一个对象且有位置信息，也放到 position 字段
            if (itemIds.size() == 1 && positions != null && !positions.isEmpty()) {
                // For example, itemIds [42] with positions [3] sends positions [3] and position 3.
                // With itemIds [42, 43], only the positions array is sent.
                extraData.put("position", positions.get(0));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONObject trackData = buildTrackData(
                EVENT_EXPOSE,
                requestId,
                itemIds,
                itemType != null ? itemType : ITEM_TYPE_FEED,
                scene,
                extraData
        );

        sendTrackRequest(trackData);
    }

    /**
     * 点击上报
     *
     * @param requestId 请求ID
     * @param itemIds 对象ID列表
     * @param itemType 对象类型
     * @param scene 场景
     */
    public static void trackClick(
            @Nullable String requestId,
            @NonNull List<Integer> itemIds,
            @Nullable String itemType,
            @Nullable String scene) {

        // A click carries no extra fields, and a null itemType falls back to feed.
        JSONObject trackData = buildTrackData(
                EVENT_CLICK,
                requestId,
                itemIds,
                itemType != null ? itemType : ITEM_TYPE_FEED,
                scene,
                null
        );

        sendTrackRequest(trackData);
    }

    /**
     * 点赞/取消点赞上报
     *
     * @param requestId 请求ID
     * @param itemIds 对象ID列表
     * @param itemType 对象类型
     * @param scene 场景
     * @param isLiked 是否为点赞（true=点赞，false=取消点赞）
     */
    public static void trackLike(
            @Nullable String requestId,
            @NonNull List<Integer> itemIds,
            @Nullable String itemType,
            @Nullable String scene,
            boolean isLiked) {

        JSONObject extraData = new JSONObject();
        try {
            // The action value mirrors the chosen event, like or unlike.
            extraData.put("action", isLiked ? ACTION_LIKE : ACTION_UNLIKE);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONObject trackData = buildTrackData(
                isLiked ? EVENT_LIKE : EVENT_UNLIKE,
                requestId,
                itemIds,
                itemType != null ? itemType : ITEM_TYPE_FEED,
                scene,
                extraData
        );

        sendTrackRequest(trackData);
    }

    /**
     * 评论上报
     *
     * @param requestId 请求ID
     * @param itemId 对象ID
     * @param itemType 对象类型
     * @param content 评论内容
     * @param scene 场景
     */
    public static void trackComment(
            @Nullable String requestId,
            int itemId,
            @Nullable String itemType,
            @NonNull String content,
            @Nullable String scene) {

        JSONObject extraData = new JSONObject();
        try {
            // The comment text is copied verbatim into the payload's content field.
            extraData.put("content", content);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The single id is wrapped in a list so that item_id goes out as a one-element array, as
        // with the other feed-style events.
        List<Integer> itemIds = new ArrayList<>();
        itemIds.add(itemId);

        JSONObject trackData = buildTrackData(
                EVENT_COMMENT,
                requestId,
                itemIds,
                itemType != null ? itemType : ITEM_TYPE_FEED,
                scene,
                extraData
        );

        sendTrackRequest(trackData);
    }

    /**
     * 分享上报
     *
     * @param requestId 请求ID
     * @param itemIds 对象ID列表
     * @param itemType 对象类型
     * @param scene 场景
     */
    public static void trackShare(
            @Nullable String requestId,
            @NonNull List<Integer> itemIds,
            @Nullable String itemType,
            @Nullable String scene) {

        JSONObject trackData = buildTrackData(
                EVENT_SHARE,
                requestId,
                itemIds,
                itemType != null ? itemType : ITEM_TYPE_FEED,
                scene,
                null
        );

        sendTrackRequest(trackData);
    }

    /**
     * 聊天上报（无场景）
     *
     * @param requestId 请求ID
     * @param targetUserId 目标用户ID
     */
    public static void trackChat(
            @Nullable String requestId,
            int targetUserId) {
        // Passing a null scene means the scene field is left out of the payload.
        trackChat(requestId, targetUserId, null);
    }

    /**
     * 聊天上报
     *
     * @param requestId 请求ID
     * @param targetUserId 目标用户ID
     * @param scene 场景
     */
    public static void trackChat(
            @Nullable String requestId,
            int targetUserId,
            @Nullable String scene) {

        JSONObject extraData = new JSONObject();
        try {
            // The target user appears twice: as target_user_id here and as the scalar item_id with
            // item_type user.
            extraData.put("target_user_id", targetUserId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONObject trackData = buildTrackData(
                EVENT_CHAT,
                requestId,
                targetUserId,
                ITEM_TYPE_USER,
                scene,
                extraData
        );

        sendTrackRequest(trackData);
    }

    /**
     * 关注上报（无场景）
     *
     * @param requestId 请求ID
     * @param targetUserId 目标用户ID
     */
    public static void trackFollow(
            @Nullable String requestId,
            int targetUserId) {
        trackFollow(requestId, targetUserId, null);
    }

    /**
     * 关注上报
     *
     * @param requestId 请求ID
     * @param targetUserId 目标用户ID
     * @param scene 场景
     */
    public static void trackFollow(
            @Nullable String requestId,
            int targetUserId,
            @Nullable String scene) {

        JSONObject extraData = new JSONObject();
        try {
            extraData.put("target_user_id", targetUserId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONObject trackData = buildTrackData(
                EVENT_FOLLOW,
                requestId,
                targetUserId,
                ITEM_TYPE_USER,
                scene,
                extraData
        );

        sendTrackRequest(trackData);
    }

    /**
     * 取消关注上报
     *
     * @param requestId 请求ID
     * @param targetUserId 目标用户ID
     */
    public static void trackUnfollow(
            @Nullable String requestId,
            int targetUserId) {

        JSONObject extraData = new JSONObject();
        try {
            extraData.put("target_user_id", targetUserId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Unfollow takes no scene parameter, so its payload never has a scene field.
        JSONObject trackData = buildTrackData(
                EVENT_UNFOLLOW,
                requestId,
                targetUserId,
                ITEM_TYPE_USER,
                null,
                extraData
        );

        sendTrackRequest(trackData);
    }

    /**
     * 送礼物上报（无场景）
     *
     * @param requestId 请求ID
     * @param targetUserId 目标用户ID
     * @param giftId 礼物ID
     * @param giftCount 礼物数量
     */
    public static void trackSendGift(
            @Nullable String requestId,
            int targetUserId,
            int giftId,
            int giftCount) {
        // Delegates with a null scene, so no scene field is sent.
        trackSendGift(requestId, targetUserId, giftId, giftCount, null);
    }

    /**
     * 送礼物上报
     *
     * @param requestId 请求ID
     * @param targetUserId 目标用户ID
     * @param giftId 礼物ID
     * @param giftCount 礼物数量
     * @param scene 场景
     */
    public static void trackSendGift(
            @Nullable String requestId,
            int targetUserId,
            int giftId,
            int giftCount,
            @Nullable String scene) {

        JSONObject extraData = new JSONObject();
        try {
            // For example, targetUserId 5, giftId 12 and giftCount 3 send target_user_id 5,
            // gift_id 12, gift_count 3, item_id 5 and item_type user. The counts are not
            // range-checked, so 0 or negative values pass through.
            extraData.put("target_user_id", targetUserId);
            extraData.put("gift_id", giftId);
            extraData.put("gift_count", giftCount);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONObject trackData = buildTrackData(
                EVENT_SEND_GIFT,
                requestId,
                targetUserId,
                ITEM_TYPE_USER,
                scene,
                extraData
        );

        sendTrackRequest(trackData);
    }

    /**
     * 进入圈子上报
     *
     * @param requestId 请求ID
     * @param groupId 圈子ID
     */
    public static void trackJoinGroup(
            @Nullable String requestId,
            int groupId) {

        JSONObject extraData = new JSONObject();
        try {
            extraData.put("group_id", groupId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The group id is sent both as group_id and as the scalar item_id, with item_type group
        // and no scene.
        JSONObject trackData = buildTrackData(
                EVENT_JOIN_GROUP,
                requestId,
                groupId,
                ITEM_TYPE_GROUP,
                null,
                extraData
        );

        sendTrackRequest(trackData);
    }

    /**
     * 跳过行为上报
     *
     * @param requestId 请求ID
     * @param itemId 对象ID
     * @param itemType 对象类型
     * @param scene 场景
     * @param durationMs 停留时长（毫秒）
     * @param scrollSpeed 滑动速度（fast/normal/slow）
     */
    public static void trackSkip(
            @Nullable String requestId,
            int itemId,
            @Nullable String itemType,
            @Nullable String scene,
            int durationMs,
            @Nullable String scrollSpeed) {

        JSONObject extraData = new JSONObject();
        try {
            // duration holds the raw milliseconds, and action holds the same number with a unit
            // suffix, for example 1500 gives "1500ms".
            extraData.put("duration", durationMs);
            // action 格式：停留时长 + 单位
            extraData.put("action", durationMs + "ms");
            // scroll_speed is left out when it is null.
            if (scrollSpeed != null) {
                extraData.put("scroll_speed", scrollSpeed);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        List<Integer> itemIds = new ArrayList<>();
        itemIds.add(itemId);

        JSONObject trackData = buildTrackData(
                EVENT_SKIP,
                requestId,
                itemIds,
                itemType != null ? itemType : ITEM_TYPE_FEED,
                scene,
                extraData
        );

        sendTrackRequest(trackData);
    }

    /**
     * 不喜欢/取消推荐上报
     *
     * @param requestId 请求ID
     * @param itemIds 对象ID列表
     * @param itemType 对象类型
     * @param scene 场景
     * @param reason 原因（可选）
     */
    public static void trackDislike(
            @Nullable String requestId,
            @NonNull List<Integer> itemIds,
            @Nullable String itemType,
            @Nullable String scene,
            @Nullable String reason) {

        JSONObject extraData = new JSONObject();
        try {
            // Without a reason, neither reason nor action is set. extraData stays empty and
            // buildTrackData merges nothing.
            if (reason != null) {
                extraData.put("reason", reason);
                // 也放到 action 字段
                extraData.put("action", reason);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONObject trackData = buildTrackData(
                EVENT_DISLIKE,
                requestId,
                itemIds,
                itemType != null ? itemType : ITEM_TYPE_FEED,
                scene,
                extraData
        );

        sendTrackRequest(trackData);
    }

    /**
     * 举报上报
     *
     * @param requestId 请求ID
     * @param itemId 对象ID
     * @param itemType 对象类型
     * @param reason 原因
     * @param content 举报内容（可选）
     * @param scene 场景
     */
    public static void trackReport(
            @Nullable String requestId,
            int itemId,
            @Nullable String itemType,
            @NonNull String reason,
            @Nullable String content,
            @Nullable String scene) {

        JSONObject extraData = new JSONObject();
        try {
            // The reason is required here and is copied into both reason and action. content is
            // added only when it is non-null.
            extraData.put("reason", reason);
            // 也放到 action 字段
            extraData.put("action", reason);

            if (content != null) {
                extraData.put("content", content);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        List<Integer> itemIds = new ArrayList<>();
        itemIds.add(itemId);

        JSONObject trackData = buildTrackData(
                EVENT_REPORT,
                requestId,
                itemIds,
                itemType != null ? itemType : ITEM_TYPE_FEED,
                scene,
                extraData
        );

        sendTrackRequest(trackData);
    }

    /**
     * 拉黑上报
     *
     * @param requestId 请求ID
     * @param targetUserId 目标用户ID
     * @param reason 原因（可选）
     */
    public static void trackBlock(
            @Nullable String requestId,
            int targetUserId,
            @Nullable String reason) {

        JSONObject extraData = new JSONObject();
        try {
            extraData.put("target_user_id", targetUserId);
            // A block without a reason still sends target_user_id, but no reason or action.
            if (reason != null) {
                extraData.put("reason", reason);
                // 也放到 action 字段
                extraData.put("action", reason);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONObject trackData = buildTrackData(
                EVENT_BLOCK,
                requestId,
                targetUserId,
                ITEM_TYPE_USER,
                null,
                extraData
        );

        sendTrackRequest(trackData);
    }

    // ==================== 便捷方法（String 类型 ID） ====================

    /**
     * 送礼（支持 String 类型 ID）
     */
    public static void trackSendGift(
            @Nullable String requestId,
            @Nullable String targetUserId,
            @Nullable String giftId,
            @Nullable String giftCount) {
        // Each id is parsed independently, for example ("88", null, "2") gives targetUserId 88,
        // giftId 0 and giftCount 2. An unparsable id still produces an event, not an error.
        trackSendGift(requestId, safeParseInt(targetUserId), safeParseInt(giftId), safeParseInt(giftCount), null);
    }

    /**
     * 送礼（支持 String 类型 ID，带场景）
     */
    public static void trackSendGift(
            @Nullable String requestId,
            @Nullable String targetUserId,
            @Nullable String giftId,
            @Nullable String giftCount,
            @Nullable String scene) {
        trackSendGift(requestId, safeParseInt(targetUserId), safeParseInt(giftId), safeParseInt(giftCount), scene);
    }

    /**
     * 关注（支持 String 类型 ID）
     */
    public static void trackFollow(
            @Nullable String requestId,
            @Nullable String targetUserId) {
        // An unparsable id such as "abc" becomes 0, and a follow of user 0 is still sent.
        trackFollow(requestId, safeParseInt(targetUserId), null);
    }

    /**
     * 关注（支持 String 类型 ID，带场景）
     */
    public static void trackFollow(
            @Nullable String requestId,
            @Nullable String targetUserId,
            @Nullable String scene) {
        // Like the two-argument form, but it passes the scene through.
        trackFollow(requestId, safeParseInt(targetUserId), scene);
    }

    /**
     * 聊天（支持 String 类型 ID）
     */
    public static void trackChat(
            @Nullable String requestId,
            @Nullable String targetUserId) {
        // Parses the id with safeParseInt and delegates with a null scene.
        trackChat(requestId, safeParseInt(targetUserId), null);
    }

    /**
     * 聊天（支持 String 类型 ID，带场景）
     */
    public static void trackChat(
            @Nullable String requestId,
            @Nullable String targetUserId,
            @Nullable String scene) {
        // Parses the id with safeParseInt and passes the scene on to the int overload.
        trackChat(requestId, safeParseInt(targetUserId), scene);
    }

}
