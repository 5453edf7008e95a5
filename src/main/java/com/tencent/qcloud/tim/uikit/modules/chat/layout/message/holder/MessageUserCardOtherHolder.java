/*
 * Renders a received user-card chat message. The message's custom payload is JSON whose content
 * field holds a second JSON document carrying the card's uid, nickname and icon.
 * layoutVariableViews decodes both layers with the inherited gson, shows the icon and nickname,
 * and forwards taps and long presses to the inherited onItemClickListener. It also records
 * analytics events through MobAgentUtils when the card's uid differs from the current user's uid
 * in UserConfig.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.view.View;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.message.MessageCustom;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageUserCard;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.util.FontUtil;
import com.eltaria.widget.round.RoundRectImageView;

public class MessageUserCardOtherHolder extends MessageContentHolder {

    private RoundRectImageView coverIv;

    private TextView nameTv;

    public MessageUserCardOtherHolder(View itemView) {
        super(itemView);
        coverIv = itemView.findViewById(R.id.coverIv);
        nameTv = itemView.findViewById(R.id.nameTv);
    }

    @Override
    public int getVariableLayout() {
        return R.layout.message_adapter_item_user_card_other;
    }

    @Override
    public void initVariableViews() {

    }

    @Override
    public void layoutVariableViews(MessageInfo msg, int position) {

        // The bytes are turned into text with the platform default charset. This line sits outside
        // the try, so an exception here leaves the method uncaught.
        String data = new String(msg.getTimMessage().getCustomElem().getData());
        try{

            nameTv.setTextSize(FontUtil.getFontSize(6));

            MessageCustom messageCustom = gson.fromJson(data,MessageCustom.class);

            // Two-step decode: content is itself a JSON string, so it is parsed a second time into
            // the card.
            MessageUserCard messageUserCard = gson.fromJson(messageCustom.content,MessageUserCard.class);

            // This runs on every bind, so scrolling the card back into view records the exposure
            // again.
            if (!UserConfig.getInstance().getUid().equals(messageUserCard.getUid())) {
                //对方 个人信息名片 曝光
                MobAgentUtils.addAgent(itemView.getContext(), "xqd_chat_userprofile_exposure");
            }

            GlideUtil.loadIcon(itemView.getContext(),messageUserCard.getIcon(),coverIv,R.mipmap.default_header_icon);

            nameTv.setText(messageUserCard.getNickName());

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read once into a local, so the null check and the call see
                    // the same value.
                    MessageLayout.OnItemClickListener listener = onItemClickListener;
                    if (listener != null) {
                        listener.onMessageClick(v, position, msg);
                    }
                }
            });
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Without a listener the long press is still consumed, but no click event is
                    // recorded.
                    if (onItemClickListener != null) {
                        if (!UserConfig.getInstance().getUid().equals(messageUserCard.getUid())) {
                            //对方 个人信息名片 点击
                            MobAgentUtils.addAgent(itemView.getContext(), "xqd_chat_userprofile_click");
                        }
                        onItemClickListener.onMessageLongClick(v, position, msg);
                    }
                    return true;
                }
            });

        }catch (Exception e){
            // A parse or display failure is printed and swallowed. The steps after it, including
            // setting both listeners, are skipped for this bind.
            e.printStackTrace();
        }
    }
}
