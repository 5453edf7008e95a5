/*
 * Renders a reply voice message as an audio bubble and plays its clip on tap. initVariableViews
 * builds the duration text and play icon once. layoutVariableViews, which needs those fields,
 * rebuilds the row on each bind: it orders the icon and text by sender side, parses the reply
 * payload from the message's custom data, writes the header naming who replied to whom, sizes the
 * bubble by duration and starts a cached download through getSound. The file path is kept on the
 * MessageInfo, and the click handler reads it before playing through the shared AudioPlayer.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.component.AudioPlayer;
import com.tencent.qcloud.tim.uikit.modules.message.MessageCustom;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageReply;
import com.tencent.qcloud.tim.uikit.utils.MD5Utils;
import com.tencent.qcloud.tim.uikit.utils.ScreenUtil;
import com.tencent.qcloud.tim.uikit.utils.TUIKitConstants;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.eltaria.net.RetrofitManagerUD;
import com.eltaria.net.progress.OnProgressListener;

import java.io.File;

public class MessageCustomReplyHolder extends MessageContentHolder {

    /**
     * Values kept in the message's customInt: UNREAD shows the unread marker on received clips,
     * and a tap sets READ.
     */
    private static final int READ = 1;
    private static final int UNREAD = 0;

    private LinearLayout audioContentView;
    private TextView audioTimeText;
    private ImageView audioPlayImage;

    /**
     * Bubble width bounds in pixels, computed once when the class loads; the width grows between
     * them with the clip length.
     */
    private static final int AUDIO_MIN_WIDTH = ScreenUtil.getPxByDp(70);
    private static final int AUDIO_MAX_WIDTH = ScreenUtil.getPxByDp(250);

    private Gson gson;

    public MessageCustomReplyHolder(View itemView) {
        super(itemView);
    }

    @Override
    public int getVariableLayout() {
        return R.layout.message_adapter_content_audio;
    }

    @Override
    public void initVariableViews() {
        gson = new Gson();
        // The time text and play icon are made in code rather than taken from the layout, so each
        // bind can re-add them to audio_content_ll in the order the sender side needs.
        audioTimeText = new TextView(itemView.getContext());
        audioTimeText.setSingleLine();
        audioTimeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        audioPlayImage = new ImageView(itemView.getContext());
        audioContentView = rootView.findViewById(R.id.audio_content_ll);
        // px1 is one dp in pixels, giving the icon 10 dp and the text 3 dp of side padding.
        int px1 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, itemView.getResources().getDisplayMetrics());
        audioPlayImage.setPadding(px1 * 10, 0, px1 * 10, 0);
        audioTimeText.setPadding(px1 * 3, 0, px1 * 3, 0);
    }

    // Downloads the voice file into the record cache unless it is already there
    private void getSound(MessageInfo msgInfo, String url) {
        // The cache name is the MD5 of the URL, so the same URL always maps to the same file of a
        // fixed-length name and is fetched only once.
        String path = TUIKitConstants.RECORD_DOWNLOAD_DIR + MD5Utils.getMD5String(url) + ".mp3";
        File file = new File(path);
        if (!file.exists()) {
            // The cache folder is made here, as no earlier download may have made it.
            file.getParentFile().mkdirs();
            // Only onCompleted sets the data path; until it runs, or if the download fails, the
            // path stays empty, so a tap shows the not-downloaded toast and the next bind calls
            // getSound again.
            RetrofitManagerUD.getInstance().donwloadFile(url, file, new OnProgressListener() {
                @Override
                public void onProgress(int progress, long currentSize, long totalsize) {
                }

                @Override
                public void onError(Throwable e) {
                }

                @Override
                public void onCompleted(Object data) {
                    msgInfo.setDataPath(path);
                }
            });
        } else {
            // A cached file is used at once with no network call.
            msgInfo.setDataPath(path);
        }
    }

    @Override
    public void layoutVariableViews(final MessageInfo msg, final int position) {
        final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // The row may be recycled from another message, so both child views are removed and
        // re-added, and rotation and unread state are set on every branch.
        audioContentView.removeAllViews();
        audioPlayImage.setImageResource(R.mipmap.voice_msg_playing_3);
        final int audioTextColor = Color.parseColor("#4D4D4D");
        if (msg.isSelf()) {
            audioContentView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            audioContentView.addView(audioTimeText);
            // Rotating by 180 mirrors the icon on the sender's own bubbles; received messages
            // reset it to 0.
            audioPlayImage.setRotation(180);
            audioContentView.addView(audioPlayImage);
            unreadAudioText.setVisibility(View.GONE);

        } else {
            audioContentView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            audioPlayImage.setRotation(0);
            audioContentView.addView(audioPlayImage);
            audioContentView.addView(audioTimeText);
            if (msg.getCustomInt() == UNREAD) {
                // The unread marker takes the layout params object read from isReadText, with
                // vertical centring and a 10 px left margin.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) isReadText.getLayoutParams();
                params.gravity = Gravity.CENTER_VERTICAL;
                params.leftMargin = 10;
                unreadAudioText.setVisibility(View.VISIBLE);
                unreadAudioText.setLayoutParams(params);
            } else {
                unreadAudioText.setVisibility(View.GONE);
            }
        }

        audioTimeText.setTextColor(audioTextColor);
        // A single empty state set matches every view state, so the tint applies whether pressed
        // or not.
        audioPlayImage.setImageTintList(new ColorStateList(new int[][]{new int[0]}, new int[]{audioTextColor}));
        audioContentView.setLayoutParams(layoutParams);
        // Messages of any type other than 131 keep only this shared layout and get no header,
        // width, download or click handler.
        if (msg.getMsgType() != 131) {
            return;
        }

        // The custom data holds a MessageCustom JSON whose content field is itself a JSON string,
        // parsed a second time into MessageReply; the bytes are decoded with the platform default
        // charset.
        final String json = new String(msg.getTimMessage().getCustomElem().getData());
        MessageCustom mc = gson.fromJson(json, MessageCustom.class);
        MessageReply mr = gson.fromJson(mc.content, MessageReply.class);

        // Without a clip URL and both user ids, binding stops here.
        if (TextUtils.isEmpty(mr.getSoundUrl()) || TextUtils.isEmpty(mr.getFromUserId()) || TextUtils.isEmpty(mr.getReplyUserId())) {
            return;
        }

        usernameText.setVisibility(View.VISIBLE);

        String loginUser = V2TIMManager.getInstance().getLoginUser();

        // Either side that is the logged-in user is shown as 我; other names pass through
        // covert2HTMLString because the joined text is rendered with Html.fromHtml. A null login
        // user never matches, so both names then take the converted form.
        String fromUserName = "";
        if (loginUser != null && loginUser.equals(mr.getFromUserId())) {
            fromUserName = "我";
        } else {
            fromUserName = TUIKitConstants.covert2HTMLString(mr.getFromUserName());
        }

        String rplyUserName = "";
        if (loginUser != null && loginUser.equals(mr.getReplyUserId())) {
            rplyUserName = "我";
        } else {
            rplyUserName = TUIKitConstants.covert2HTMLString(mr.getReplyUserName());
        }

        String txt = String.format("%s 回复 %s", fromUserName, rplyUserName);
        usernameText.setText(Html.fromHtml(txt));


        // The duration is truncated to whole seconds and 0 becomes 1, so the text never reads 0
        // and the bubble is at least 76 dp wide.
        int second = (int) mr.getDuration();
        if (second == 0) {
            second = 1;
        }

        // The download starts only when the message has no path yet, so rebinding a message whose
        // file is known fetches nothing.
        if (TextUtils.isEmpty(msg.getDataPath())) {
            getSound(msg, mr.getSoundUrl());
        }

        ViewGroup.LayoutParams msgParams = msgContentFrame.getLayoutParams();
        // Width is 70 dp plus 6 dp per second, capped at 250 dp: 10 s gives 130 dp, and from about
        // 30 s on the cap applies.
        msgParams.width = AUDIO_MIN_WIDTH + ScreenUtil.getPxByDp(6 * second);
        if (msgParams.width > AUDIO_MAX_WIDTH) {
            msgParams.width = AUDIO_MAX_WIDTH;
        }
        msgContentFrame.setLayoutParams(msgParams);
        audioTimeText.setText(second + "\'\'");

        msgContentFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In selection mode a tap only toggles the selection and refreshes this row.
                if (isShowSelect()) {
                    msg.setSelect(!msg.isSelect());
                    mAdapter.notifyItemChanged(position);
                    return;
                }

                // A tap while the shared player is playing only stops it, so tapping the playing
                // bubble again stops playback rather than restarting it.
                if (AudioPlayer.getInstance().isPlaying()) {
                    AudioPlayer.getInstance().stopPlay();
                    return;
                }

                if (TextUtils.isEmpty(msg.getDataPath())) {
                    ToastUtil.toastLongMessage("语音文件还未下载完成");
                    return;
                }

                audioPlayImage.setImageResource(R.drawable.play_voice_message);
                audioPlayImage.setImageTintList(new ColorStateList(new int[][]{new int[0]}, new int[]{audioTextColor}));
                // The cast relies on play_voice_message inflating to an AnimationDrawable; the
                // animation object is captured so the completion callback can stop it.
                final AnimationDrawable animationDrawable = (AnimationDrawable) audioPlayImage.getDrawable();
                animationDrawable.start();
                // Marking the message READ keeps the unread marker hidden when the row is bound
                // again.
                msg.setCustomInt(READ);
                unreadAudioText.setVisibility(View.GONE);
                AudioPlayer.getInstance().startPlay(msg.getDataPath(), new AudioPlayer.Callback() {
                    @Override
                    public void onCompletion(boolean success) {
                        // post runs the reset on the view's UI thread whatever thread delivers the
                        // callback, swapping the animation back for the static icon and its tint.
                        audioPlayImage.post(new Runnable() {
                            @Override
                            public void run() {
                                animationDrawable.stop();
                                audioPlayImage.setImageResource(R.mipmap.voice_msg_playing_3);
                                audioPlayImage.setImageTintList(new ColorStateList(new int[][]{new int[0]}, new int[]{audioTextColor}));
                            }
                        });
                    }
                });

                // Group messages from other users are also passed to the adapter's item-click
                // listener after playback starts.
                if (mAdapter.getOnItemClickListener() != null && msg.isGroup() && !msg.isSelf()) {
                    mAdapter.getOnItemClickListener().onMessageClick(msgContentFrame, position, msg);
                }
            }
        });
    }

}
