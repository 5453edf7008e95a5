package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.imsdk.v2.V2TIMDownloadCallback;
import com.tencent.imsdk.v2.V2TIMElem;
import com.tencent.imsdk.v2.V2TIMSoundElem;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.component.AudioPlayer;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.utils.ScreenUtil;
import com.tencent.qcloud.tim.uikit.utils.TUIKitConstants;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.io.File;

/**
 * A voice message: speaker icon and length in a bubble whose width grows with the length; a tap
 * plays it (or stops the clip playing). Incoming clips not yet played show the unread dot.
 */
public class MessageAudioHolder extends MessageContentHolder {

    /**
     * Values kept in the message's custom int: 0 until the receiver first plays the clip, then 1.
     */
    private static final int READ = 1;
    private static final int UNREAD = 0;

    private static final int AUDIO_MIN_WIDTH = ScreenUtil.getPxByDp(70);
    private static final int AUDIO_MAX_WIDTH = ScreenUtil.getPxByDp(250);

    private LinearLayout audioContentView;
    private TextView audioTimeText;
    private ImageView audioPlayImage;

    public MessageAudioHolder(View itemView) {
        super(itemView);
    }

    @Override
    public int getVariableLayout() {
        return R.layout.message_adapter_content_audio;
    }

    @Override
    public void initVariableViews() {
        audioTimeText = new TextView(itemView.getContext());
        audioTimeText.setSingleLine();
        audioTimeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        audioPlayImage = new ImageView(itemView.getContext());
        audioContentView = rootView.findViewById(R.id.audio_content_ll);
        int px1 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, itemView.getResources().getDisplayMetrics());
        audioPlayImage.setPadding(px1 * 10, 0, px1 * 10, 0);
        audioTimeText.setPadding(px1 * 3, 0, px1 * 3, 0);
    }

    /**
     * Gets the clip into the record cache once; until then dataPath stays empty.
     */
    private void getSound(final MessageInfo msgInfo, V2TIMSoundElem soundElem) {
        final String path = TUIKitConstants.RECORD_DOWNLOAD_DIR + soundElem.getUUID();
        if (new File(path).exists()) {
            msgInfo.setDataPath(path);
            return;
        }
        soundElem.downloadSound(path, new V2TIMDownloadCallback() {
            @Override
            public void onProgress(V2TIMElem.V2ProgressInfo progressInfo) {
            }

            @Override
            public void onSuccess() {
                msgInfo.setDataPath(path);
            }

            @Override
            public void onError(int code, String desc) {
                ToastUtil.toastLongMessage("语音下载失败:" + code + "=" + desc);
            }
        });
    }

    @Override
    public void layoutVariableViews(final MessageInfo msg, final int position) {
        final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        audioContentView.removeAllViews();
        audioPlayImage.setImageResource(R.mipmap.voice_msg_playing_3);
        final int audioTextColor = Color.parseColor("#4D4D4D");
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        if (msg.isSelf()) {
            audioContentView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
            audioContentView.addView(audioTimeText);
            audioPlayImage.setRotation(180);
            audioContentView.addView(audioPlayImage);
            unreadAudioText.setVisibility(View.GONE);
        } else {
            audioContentView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            audioPlayImage.setRotation(0);
            audioContentView.addView(audioPlayImage);
            audioContentView.addView(audioTimeText);
            unreadAudioText.setVisibility(msg.getCustomInt() == UNREAD ? View.VISIBLE : View.GONE);
        }
        audioTimeText.setTextColor(audioTextColor);
        audioPlayImage.setImageTintList(new ColorStateList(new int[][]{new int[0]}, new int[]{audioTextColor}));
        audioContentView.setLayoutParams(layoutParams);

        V2TIMSoundElem soundElem = msg.getTimMessage() == null ? null : msg.getTimMessage().getSoundElem();
        if (soundElem == null) {
            return;
        }
        int second = Math.max(soundElem.getDuration(), 1);
        if (TextUtils.isEmpty(msg.getDataPath()) || !new File(msg.getDataPath()).exists()) {
            getSound(msg, soundElem);
        }
        ViewGroup.LayoutParams msgParams = msgContentFrame.getLayoutParams();
        msgParams.width = Math.min(AUDIO_MIN_WIDTH + ScreenUtil.getPxByDp(6 * second), AUDIO_MAX_WIDTH);
        msgContentFrame.setLayoutParams(msgParams);
        audioTimeText.setText(second + "\'\'");

        msgContentFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowSelect()) {
                    msg.setSelect(!msg.isSelect());
                    mAdapter.notifyItemChanged(position);
                    return;
                }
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
                final AnimationDrawable animationDrawable = audioPlayImage.getDrawable() instanceof AnimationDrawable
                        ? (AnimationDrawable) audioPlayImage.getDrawable() : null;
                if (animationDrawable != null) {
                    animationDrawable.start();
                }
                msg.setCustomInt(READ);
                unreadAudioText.setVisibility(View.GONE);
                AudioPlayer.getInstance().startPlay(msg.getDataPath(), new AudioPlayer.Callback() {
                    @Override
                    public void onCompletion(boolean success) {
                        audioPlayImage.post(new Runnable() {
                            @Override
                            public void run() {
                                if (animationDrawable != null) {
                                    animationDrawable.stop();
                                }
                                audioPlayImage.setImageResource(R.mipmap.voice_msg_playing_3);
                                audioPlayImage.setImageTintList(new ColorStateList(new int[][]{new int[0]}, new int[]{audioTextColor}));
                            }
                        });
                    }
                });
            }
        });
    }

    @Override
    public boolean showBuble() {
        return true;
    }
}
