/*
 * Binds a group discussion invitation card with the group's cover, name and introduction, plus the
 * sender's avatar. As a MessageBaseHolder subclass, it resolves its four views in the constructor
 * and binds everything in layoutViews. Data flows from the custom element's bytes through gson
 * into a MessageCustom envelope, whose content string is parsed again as MessageDiscussInvite.
 * Taps and long presses on the avatar and on the row are passed to the inherited
 * onItemClickListener, along with the position and message.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.component.gatherimage.UserIconView;
import com.tencent.qcloud.tim.uikit.modules.message.MessageCustom;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageDiscussInvite;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.widget.round.RoundRectImageView;

import java.util.ArrayList;
import java.util.List;

public class MessageDiscussInviteNewHolder extends MessageBaseHolder {

    private UserIconView ivHead;
    private RoundRectImageView ivCover;
    private TextView tvGroupName;
    private TextView tvGroupDesc;

    public MessageDiscussInviteNewHolder(View itemView) {
        super(itemView);

        // These lookups run once per holder instance; every later bind reuses the references.
        ivHead = rootView.findViewById(R.id.ivHead);
        ivCover = rootView.findViewById(R.id.ivCover);
        tvGroupName = rootView.findViewById(R.id.tvGroupName);
        tvGroupDesc = rootView.findViewById(R.id.tvGroupDesc);
    }

    @Override
    public void layoutViews(final MessageInfo msg, final int position) {
        byte[] data = msg.getTimMessage().getCustomElem().getData();
        String dataStr = new String(data);
        try {
            MessageCustom messageCustom = gson.fromJson(dataStr, MessageCustom.class);
            MessageDiscussInvite invite = gson.fromJson(messageCustom.content, MessageDiscussInvite.class);
            // The group cover is loaded from the invite payload, with a default header image
            // resource as the fallback argument.
            GlideUtil.loadIcon(itemView.getContext(), invite.getIslandAvatar(), ivCover, R.mipmap.default_header_icon);

            V2TIMMessage timMessage = msg.getTimMessage();
            // The sender avatar uses the message's faceUrl. When that URL is empty or null, an
            // empty list replaces any list set by an earlier bind.
            if (!TextUtils.isEmpty(timMessage.getFaceUrl())) {
                List<Object> imageUrls = new ArrayList<>();
                imageUrls.add(timMessage.getFaceUrl());
                ivHead.setIconUrls(imageUrls);
            } else {
                ivHead.setIconUrls(new ArrayList<>());
            }

            tvGroupName.setText(invite.getIslandName());
            tvGroupDesc.setText(invite.getIslandIntroduction());

            // New listeners are created on each bind to capture this position and message. The
            // null check runs when the user clicks, not when the listener is assigned.
            ivHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onUserIconClick(v, position, msg);
                    }
                }
            });
            // True marks the long press as handled, which stops a following click.
            ivHead.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onUserIconLongClick(v, position, msg);
                    }
                    return true;
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onMessageClick(v, position, msg);
                    }
                }
            });
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onMessageLongClick(v, position, msg);
                    }
                    return true;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
