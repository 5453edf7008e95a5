package com.tencent.qcloud.tim.uikit.component.gatherimage;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.utils.MD5Utils;

import java.util.List;

/**
 * Names a group's combined avatar: the id is made from the group conversation and the member
 * faces it is built from, and the last id made for each conversation is remembered, so a stored
 * avatar file can be found again before the members are fetched.
 */
public class TeamHeadSynthesizer {

    private static final String PREFS = "team_head_synthesizer";

    private static SharedPreferences prefs() {
        return TUIKit.getAppContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * The id of the avatar last built for the conversation, or "".
     */
    public static String getSynthesizedId(String conversationId) {
        if (TextUtils.isEmpty(conversationId)) {
            return "";
        }
        return prefs().getString(conversationId, "");
    }

    /**
     * The id of the avatar made from these faces for the conversation; it is remembered as the
     * conversation's current one.
     */
    public static String buildTargetSynthesizedId(String conversationId, List<Object> urls) {
        StringBuilder key = new StringBuilder(conversationId == null ? "" : conversationId);
        if (urls != null) {
            for (Object url : urls) {
                key.append('|').append(url);
            }
        }
        String id = MD5Utils.getMD5String(key.toString());
        if (!TextUtils.isEmpty(conversationId)) {
            prefs().edit().putString(conversationId, id).apply();
        }
        return id;
    }
}
