/*
 * Binds an invitation to a group discussion, showing the group's cover, name and introduction
 * beside the sender's avatar. The holder extends MessageBaseHolder, finds its views in the
 * constructor, and does all binding in layoutViews. The custom element's payload is parsed as a
 * MessageCustom envelope, and its content is parsed again as MessageDiscussInvite. Click and
 * long-click on the avatar and on the whole row are forwarded to the inherited
 * onItemClickListener, together with the bound position and message.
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

public class MessageDiscussInviteHolder extends MessageBaseHolder {

    private UserIconView ivHead;
    private RoundRectImageView ivCover;
    private TextView tvGroupName;
    private TextView tvGroupDesc;

    public MessageDiscussInviteHolder(View itemView) {
        super(itemView);

        // Views are looked up once per holder, so a recycled holder reuses the same references for
        // every message it binds.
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
            // The cover loads from the invite's avatar URL, passing a default header image
            // resource.
            GlideUtil.loadIcon(itemView.getContext(), invite.getIslandAvatar(), ivCover, R.mipmap.default_header_icon);

            V2TIMMessage timMessage = msg.getTimMessage();
            // The avatar comes from the message's faceUrl, not from the invite payload. When that
            // URL is null or empty, an empty list is passed instead of leaving the previous
            // sender's list in place.
            if (!TextUtils.isEmpty(timMessage.getFaceUrl())) {
                List<Object> imageUrls = new ArrayList<>();
                imageUrls.add(timMessage.getFaceUrl());
                ivHead.setIconUrls(imageUrls);
            } else {
                ivHead.setIconUrls(new ArrayList<>());
            }

            tvGroupName.setText(invite.getIslandName());
            tvGroupDesc.setText(invite.getIslandIntroduction());

            // Listeners are replaced on every bind so they capture the current position and
            // message. Each one checks onItemClickListener for null at click time, so a listener
            // assigned after binding still receives the events.
            ivHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onUserIconClick(v, position, msg);
                    }
                }
            });
            // Returning true consumes the long press, so a click does not fire as well.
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
