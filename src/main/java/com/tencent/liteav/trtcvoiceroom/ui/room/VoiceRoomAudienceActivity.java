package com.tencent.liteav.trtcvoiceroom.ui.room;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltaria.base.component.BaseActivity;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.util.AppToast;

/**
 * 语聊房观众界面：显示房间的标题与背景。
 * The audio itself needs the TRTC voice room SDK, which this build does not carry: joining the
 * audio reports failure to the user.
 */
public class VoiceRoomAudienceActivity extends BaseActivity {

    public static final String KEY_CATEGORY_NAME = "category_name";
    public static final String KEY_ROOM_TITLE = "room_title";
    public static final String KEY_ROOM_ID = "room_id";
    public static final String KEY_USER_ID = "user_id";
    public static final String KEY_USER_AVATAR = "user_avatar";
    public static final String KEY_COVER_URL = "cover_url";
    public static final String KEY_BG_IMG = "bg_img";
    public static final String KEY_SHARE_URL = "share_url";
    public static final String KEY_AUDIO_QUALITY = "audio_quality";

    public static void enterRoom(Activity activity, String categoryName, int roomId, String userId,
                                 String shareUrl, String userAvatar, String coverUrl, String bgImg,
                                 int audioQuality) {
        Intent intent = new Intent(activity, VoiceRoomAudienceActivity.class);
        intent.putExtra(KEY_CATEGORY_NAME, categoryName);
        intent.putExtra(KEY_ROOM_ID, roomId);
        intent.putExtra(KEY_USER_ID, userId);
        intent.putExtra(KEY_SHARE_URL, shareUrl);
        intent.putExtra(KEY_USER_AVATAR, userAvatar);
        intent.putExtra(KEY_COVER_URL, coverUrl);
        intent.putExtra(KEY_BG_IMG, bgImg);
        intent.putExtra(KEY_AUDIO_QUALITY, audioQuality);
        activity.startActivity(intent);
    }

    protected int roomId;
    protected String roomTitle;
    protected String categoryName;
    protected String bgImg;

    @Override
    public void initParams() {
        super.initParams();
        roomId = getIntent().getIntExtra(KEY_ROOM_ID, 0);
        roomTitle = getIntent().getStringExtra(KEY_ROOM_TITLE);
        categoryName = getIntent().getStringExtra(KEY_CATEGORY_NAME);
        bgImg = getIntent().getStringExtra(KEY_BG_IMG);
    }

    @Override
    public Object layout() {
        FrameLayout root = new FrameLayout(this);
        ImageView bgIv = new ImageView(this);
        bgIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        bgIv.setTag("bg");
        root.addView(bgIv, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        TextView titleTv = new TextView(this);
        titleTv.setTag("title");
        titleTv.setTextColor(Color.WHITE);
        titleTv.setTextSize(18);
        titleTv.setGravity(Gravity.CENTER);
        root.addView(titleTv, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return root;
    }

    @Override
    public void initViews(View rootView) {
        getTitleBarHelper().setTitle(TextUtils.isEmpty(categoryName) ? "语聊房" : categoryName);
        TextView titleTv = rootView.findViewWithTag("title");
        titleTv.setText(TextUtils.isEmpty(roomTitle) ? "房间 " + roomId : roomTitle);
        ImageView bgIv = rootView.findViewWithTag("bg");
        if (!TextUtils.isEmpty(bgImg)) {
            GlideUtil.loadImage(mContext, bgImg, bgIv);
        }
    }

    @Override
    public void loadData() {
        // No voice room SDK in this build: the audio cannot be joined.
        AppToast.showShortText(mContext, "语音连接失败");
    }
}
