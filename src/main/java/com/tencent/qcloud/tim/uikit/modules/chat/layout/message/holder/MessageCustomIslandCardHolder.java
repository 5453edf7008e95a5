/*
 * Binds a custom message that shares a group card. After parsing the JSON payload into a
 * MessageIslandCard, it shows the name, the introduction and an avatar with a decoration, and
 * shows the join label only on messages from others. It sets no click listeners of its own.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.modules.message.MessageCustom;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageIslandCard;
import com.eltaria.util.FontUtil;
import com.eltaria.widget.GroupAvatarView;

public class MessageCustomIslandCardHolder extends MessageContentHolder {

    private ImageView mRrivHeader;
    private TextView mTvTitle;
    private TextView mTvContent;
    private TextView joinTv;
    private GroupAvatarView islandAvatarIv;
    private TextView mTopTitle;

    public MessageCustomIslandCardHolder(View itemView) {
        super(itemView);
    }

    @Override
    public int getVariableLayout() {
        return R.layout.message_adapter_item_island_card;
    }

    @Override
    public void initVariableViews() {
        // mTopTitle is only resized on bind and is never given text here.
        mTopTitle = rootView.findViewById(R.id.titleTv);
        mRrivHeader = rootView.findViewById(R.id.rriv_header);
        mTvTitle = rootView.findViewById(R.id.tv_title);
        mTvContent = rootView.findViewById(R.id.tv_content);
        joinTv = rootView.findViewById(R.id.joinTv);
        islandAvatarIv = rootView.findViewById(R.id.islandAvatarIv);
    }


    @Override
    public void layoutVariableViews(final MessageInfo msg, final int position) {

        // The content frame's background is removed, so only the card layout is drawn.
        msgContentFrame.setBackground(null);
        String strMessageCustom = new String(msg.getTimMessage().getCustomElem().getData());
        try {
            // FontUtil size levels: 6 for both titles, 1 for the introduction.
            mTopTitle.setTextSize(FontUtil.getFontSize(6));
            mTvTitle.setTextSize(FontUtil.getFontSize(6));
            mTvContent.setTextSize(FontUtil.getFontSize(1));

            MessageCustom custom = gson.fromJson(strMessageCustom, MessageCustom.class);
            final MessageIslandCard islandCard = gson.fromJson(custom.content, MessageIslandCard.class);

            mTvTitle.setText(islandCard.getIslandName());
            mTvContent.setText(islandCard.getIslandIntroduction());
            // The avatar and decoration URLs are set through chained setters, and build() ends the
            // chain.
            islandAvatarIv.setAvatarUrl(islandCard.getIslandAvatar())
                    .setDecorationUrl(islandCard.getGroupBorderIcon())
                    .build();

            // Both branches set visibility, so a reused row never keeps the previous message's
            // join state.
            if (msg.isSelf()) {
                joinTv.setVisibility(View.GONE);
            } else {
                joinTv.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            // Parse failures are printed, and the views keep their previous content.
            e.printStackTrace();
        }
    }

}
