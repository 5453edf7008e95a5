/*
 * Shows a shared-music card as a chat content bubble. The message bytes are parsed as
 * MessageCustom and then as MessageMusic. The title, the singer plus a formatted duration and the
 * cover image are then filled in, with the music icon resource passed along for the cover load.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.modules.message.MessageCustom;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageMusic;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.util.FontUtil;

public class MessageCustomMusicHolder extends MessageContentHolder {

    public MessageCustomMusicHolder(View itemView) {
        super(itemView);
    }

    private TextView mTvTitle;
    private TextView mTvContent;
    private ImageView mIvIcon;
    /**
     * mIvPlay is looked up but not otherwise used in this class.
     */
    private View mIvPlay;

    @Override
    public int getVariableLayout() {
        return R.layout.message_adapter_item_music;
    }

    @Override
    public void initVariableViews() {
        mTvTitle = rootView.findViewById(R.id.tv_title);
        mTvContent = rootView.findViewById(R.id.tv_content);
        mIvIcon = rootView.findViewById(R.id.rriv_icon);
        mIvPlay = rootView.findViewById(R.id.iv_play);
    }

    @Override
    public void layoutVariableViews(MessageInfo msg, int position) {
        // The bubble background is removed so the card layout draws without the usual message
        // frame.
        msgContentFrame.setBackground(null);

        // These lines sit outside the try block, so a missing custom element throws to the caller
        // instead of being printed.
        byte[] data = msg.getTimMessage().getCustomElem().getData();
        String jsonStr = new String(data);

        try {
            mTvTitle.setTextSize(FontUtil.getFontSize(6));
            mTvContent.setTextSize(FontUtil.getFontSize(7));
            MessageCustom msgCustom = gson.fromJson(jsonStr, MessageCustom.class);
            MessageMusic msgMusic = gson.fromJson(msgCustom.content, MessageMusic.class);
            mTvTitle.setText(msgMusic.getTitle());
            mTvContent.setText(msgMusic.getSinger() + " " + getDurationText(msgMusic.getDuration()));
            GlideMediaUtil.loadIcon(itemView.getContext(), msgMusic.getCover(), R.mipmap.icon_music, mIvIcon);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * duration is taken as seconds. totalSec holds whole minutes, and h holds hours. Minutes and
     * seconds are zero-padded to two digits. For example, 3725 gives totalSec 62, h 1, minute "02"
     * and sec "05", so "1:02:05"; 185 gives "03:05".
     */
    private String getDurationText(int duration) {
        int totalSec = duration / 60;
        int h = totalSec / 60;
        String minute = (totalSec % 60 < 10 ? "0" : "") + (totalSec % 60);
        String sec = (duration % 60 >= 10 ? "" : "0") + (duration % 60);
        if (h > 0) {
            return String.format("%d:%s:%s", h, minute, sec);
        } else {
            return String.format("%s:%s", minute, sec);
        }
    }
}
