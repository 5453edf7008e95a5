package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.imsdk.v2.V2TIMImageElem;
import com.tencent.imsdk.v2.V2TIMVideoElem;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.component.immedia.IMMediaUtil;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.utils.DateTimeUtil;
import com.eltaria.net.glide.GlideUtil;

/**
 * An image, video or animated face message: the picture (or the video's snapshot with a play
 * button and its length), sized to fit; a tap opens the media viewer.
 */
public class MessageImageHolder extends MessageContentHolder {

    private static final int DEFAULT_MAX_SIZE = 540;

    private ImageView contentImage;
    private ImageView videoPlayBtn;
    private TextView videoDurationText;

    public MessageImageHolder(View itemView) {
        super(itemView);
    }

    @Override
    public int getVariableLayout() {
        return R.layout.message_adapter_content_image;
    }

    @Override
    public void initVariableViews() {
        contentImage = rootView.findViewById(R.id.content_image_iv);
        videoPlayBtn = rootView.findViewById(R.id.video_play_btn);
        videoDurationText = rootView.findViewById(R.id.video_duration_tv);
    }

    /**
     * The picture's size scaled so its longer side is at most DEFAULT_MAX_SIZE pixels.
     */
    private ViewGroup.LayoutParams getImageParams(ViewGroup.LayoutParams params, MessageInfo msg) {
        int width = msg.getImgWidth();
        int height = msg.getImgHeight();
        if (width <= 0 || height <= 0) {
            params.width = DEFAULT_MAX_SIZE / 2;
            params.height = DEFAULT_MAX_SIZE / 2;
        } else if (width > height) {
            params.width = DEFAULT_MAX_SIZE;
            params.height = DEFAULT_MAX_SIZE * height / width;
        } else {
            params.height = DEFAULT_MAX_SIZE;
            params.width = DEFAULT_MAX_SIZE * width / height;
        }
        return params;
    }

    @Override
    public void layoutVariableViews(final MessageInfo msg, final int position) {
        msgContentFrame.setBackground(null);
        contentImage.setLayoutParams(getImageParams(contentImage.getLayoutParams(), msg));
        videoPlayBtn.setVisibility(View.GONE);
        videoDurationText.setVisibility(View.GONE);
        Object source = msg.getDataPath();
        if (msg.getMsgType() == MessageInfo.MSG_TYPE_IMAGE && msg.getTimMessage() != null) {
            V2TIMImageElem elem = msg.getTimMessage().getImageElem();
            if (TextUtils.isEmpty(msg.getDataPath()) && elem != null) {
                for (V2TIMImageElem.V2TIMImage image : elem.getImageList()) {
                    if (image.getType() == V2TIMImageElem.V2TIM_IMAGE_TYPE_THUMB) {
                        source = image.getUrl();
                    }
                }
            }
        } else if (msg.getMsgType() == MessageInfo.MSG_TYPE_VIDEO && msg.getTimMessage() != null) {
            V2TIMVideoElem elem = msg.getTimMessage().getVideoElem();
            videoPlayBtn.setVisibility(View.VISIBLE);
            if (elem != null) {
                videoDurationText.setVisibility(View.VISIBLE);
                videoDurationText.setText(DateTimeUtil.formatSecondsTo00(elem.getDuration()));
            }
        }
        GlideUtil.loadIcon(itemView.getContext(), source, contentImage, R.mipmap.default_icon);
        contentImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowSelect()) {
                    msg.setSelect(!msg.isSelect());
                    mAdapter.notifyItemChanged(position);
                    return;
                }
                if (msg.getMsgType() == MessageInfo.MSG_TYPE_CUSTOM_FACE) {
                    return;
                }
                IMMediaUtil.searchThenSkip(itemView.getContext(), msg.getTimMessage());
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
