package com.tencent.liteav.trtcvoiceroom.ui.room;

import android.app.Activity;
import android.content.Intent;

/**
 * 语聊房房主界面：以房主身份进入刚创建（或自己已有）的房间。
 */
public class VoiceRoomAnchorActivity extends VoiceRoomAudienceActivity {

    public static final String KEY_USER_NAME = "user_name";
    public static final String KEY_NEED_REQUEST = "need_request";
    public static final String KEY_IS_RECREATE = "is_recreate";

    /**
     * @param needRequest 观众上麦是否需要房主同意
     * @param isRecreate  重新进入自己已有的房间，而不是刚创建的
     */
    public static void createRoom(Activity activity, String categoryName, String roomTitle, int roomId,
                                  String userId, String userName, String userAvatar, String coverUrl,
                                  String bgImg, String shareUrl, int audioQuality,
                                  boolean needRequest, boolean isRecreate) {
        Intent intent = new Intent(activity, VoiceRoomAnchorActivity.class);
        intent.putExtra(KEY_CATEGORY_NAME, categoryName);
        intent.putExtra(KEY_ROOM_TITLE, roomTitle);
        intent.putExtra(KEY_ROOM_ID, roomId);
        intent.putExtra(KEY_USER_ID, userId);
        intent.putExtra(KEY_USER_NAME, userName);
        intent.putExtra(KEY_USER_AVATAR, userAvatar);
        intent.putExtra(KEY_COVER_URL, coverUrl);
        intent.putExtra(KEY_BG_IMG, bgImg);
        intent.putExtra(KEY_SHARE_URL, shareUrl);
        intent.putExtra(KEY_AUDIO_QUALITY, audioQuality);
        intent.putExtra(KEY_NEED_REQUEST, needRequest);
        intent.putExtra(KEY_IS_RECREATE, isRecreate);
        activity.startActivity(intent);
    }
}
