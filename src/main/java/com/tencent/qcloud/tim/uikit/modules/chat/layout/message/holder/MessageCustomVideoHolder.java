package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.modules.message.MessageCustom;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageCustomVideo;
import com.tencent.qcloud.tim.uikit.utils.DateTimeUtil;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.eltaria.net.glide.GlideUtil;

/**
 * A video uploaded to the app's server: its cover with a play button and its length; a tap plays
 * the video.
 */
public class MessageCustomVideoHolder extends MessageContentHolder {

    private static final int DEFAULT_MAX_SIZE = 200;

    private ImageView contentImage;
    private ImageView videoPlayBtn;
    private TextView videoDurationText;

    public MessageCustomVideoHolder(View itemView) {
        super(itemView);
    }

    @Override
    public int getVariableLayout() {
        return R.layout.message_adapter_content_image_custom;
    }

    @Override
    public void initVariableViews() {
        contentImage = rootView.findViewById(R.id.content_image_iv);
        videoPlayBtn = rootView.findViewById(R.id.video_play_btn);
        videoDurationText = rootView.findViewById(R.id.video_duration_tv);
    }

    @Override
    public void layoutVariableViews(final MessageInfo msg, final int position) {
        msgContentFrame.setBackground(null);
        final MessageCustomVideo video;
        try {
            MessageCustom custom = gson.fromJson(new String(msg.getTimMessage().getCustomElem().getData()), MessageCustom.class);
            video = gson.fromJson(custom.content, MessageCustomVideo.class);
        } catch (Exception e) {
            return;
        }
        if (video == null) {
            return;
        }
        int maxSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_MAX_SIZE,
                itemView.getResources().getDisplayMetrics());
        ViewGroup.LayoutParams params = contentImage.getLayoutParams();
        if (video.getWidth() <= 0 || video.getHeight() <= 0) {
            params.width = maxSize;
            params.height = maxSize;
        } else if (video.getWidth() > video.getHeight()) {
            params.width = maxSize;
            params.height = maxSize * video.getHeight() / video.getWidth();
        } else {
            params.height = maxSize;
            params.width = maxSize * video.getWidth() / video.getHeight();
        }
        contentImage.setLayoutParams(params);
        GlideUtil.loadImage(itemView.getContext(), video.getCoverUrl(), contentImage, R.drawable.shape_000000_r8);
        videoPlayBtn.setVisibility(View.VISIBLE);
        videoDurationText.setVisibility(View.VISIBLE);
        videoDurationText.setText(DateTimeUtil.formatSecondsTo00(video.getDuration()));
        contentImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowSelect()) {
                    msg.setSelect(!msg.isSelect());
                    mAdapter.notifyItemChanged(position);
                    return;
                }
                if (TextUtils.isEmpty(video.getVideoUrl())) {
                    ToastUtil.toastShortMessage("视频不存在");
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse(video.getVideoUrl()), "video/*");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    itemView.getContext().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    ToastUtil.toastShortMessage("无法播放此视频");
                }
            }
        });
        contentImage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onMessageLongClick(v, position, msg);
                }
                return true;
            }
        });
    }
}
