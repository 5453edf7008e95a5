/*
 * Shows a system live-stream notice with a fixed icon, time, optional title and content, and a
 * cover, and opens the live room on tap. The constructor finds the views once. layoutViews parses
 * the custom data into MessageCustom and then MessageLiveSub, fills the views and sets an item
 * click handler that logs an analytics event and jumps to the live id.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.modules.message.MessageCustom;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageLiveSub;
import com.tencent.qcloud.tim.uikit.utils.DateTimeUtil;
import com.eltaria.ActivityConTroller;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.net.glide.GlideUtil;

import java.util.Date;

public class MessageCustomSystemLiveHolder extends MessageBaseHolder {

    private ImageView mIvIcon;
    private TextView mTvName;
    private TextView mTvTime;
    private TextView mTvContent;
    private TextView mTvTitle;
    private ImageView mRrivCover;

    public MessageCustomSystemLiveHolder(View itemView) {
        super(itemView);
        mIvIcon = (ImageView) rootView.findViewById(R.id.ivIcon);
        mTvName = (TextView) rootView.findViewById(R.id.tvName);
        mTvTime = (TextView) rootView.findViewById(R.id.tvTime);
        mTvContent = (TextView) rootView.findViewById(R.id.tvContent);
        // LinkMovementMethod lets link spans in the content text respond to taps.
        mTvContent.setMovementMethod(LinkMovementMethod.getInstance());
        mTvTitle = rootView.findViewById(R.id.tvTitle);
        mRrivCover = rootView.findViewById(R.id.rrivCover);
    }

    @Override
    public void layoutViews(final MessageInfo msg, int position) {
        String json = new String(msg.getTimMessage().getCustomElem().getData());
        try {
            MessageCustom mc = gson.fromJson(json, MessageCustom.class);
            final MessageLiveSub messageLiveSub = gson.fromJson(mc.content, MessageLiveSub.class);
            mIvIcon.setImageResource(R.mipmap.icon_system_live);
            // The timestamp is in seconds; multiplying by 1000L does the math in long, since for
            // example 1,700,000,000 × 1000 would overflow an int.
            mTvTime.setText(DateTimeUtil.getTimeFormatText(new Date(messageLiveSub.getTimestamp() * 1000L)));
            // Visibility is set on both branches because the row may come back from a message
            // whose content or title was empty.
            if (TextUtils.isEmpty(messageLiveSub.getContent())) {
                mTvContent.setVisibility(View.GONE);
            } else {
                mTvContent.setVisibility(View.VISIBLE);
                mTvContent.setText(messageLiveSub.getContent());
            }

            if (TextUtils.isEmpty(messageLiveSub.getTitle())) {
                mTvTitle.setVisibility(View.GONE);
            } else {
                mTvTitle.setVisibility(View.VISIBLE);
                mTvTitle.setText(messageLiveSub.getTitle());
            }
            // The cover loads through GlideUtil with default_img as its fallback resource.
            GlideUtil.loadIcon(itemView.getContext(), messageLiveSub.getCoverPic(), mRrivCover, R.mipmap.default_img);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The event records the chat kind (群聊 for group, 单聊 otherwise), the sender
                    // and, only for groups, the group id; a single chat sends an empty id.
                    MobAgentUtils.addAgent(itemView.getContext(), "xqd_live", new Pair<>("pagename", msg.isGroup() ? "群聊" : "单聊"), new Pair<>("fromuid", msg.getFromUser()), new Pair<>("groupid", msg.isGroup() ? msg.getTimMessage().getGroupID() : ""));
                    // A non-numeric live id throws NumberFormatException inside the click handler,
                    // which the outer try block does not cover, so it is caught here.
                    try {
                        ActivityConTroller.jumpLive(itemView.getContext(), Integer.parseInt(messageLiveSub.getLiveId()));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
