/*
 * Shows the result card for a successful PK boost, with the winner's and the other side's avatar
 * and nickname. The base MessageEmptyHolder inflates the layout returned by getVariableLayout. The
 * constructor then looks up the four views inside it. layoutViews decodes the custom element's
 * JSON envelope, then parses its content into a PKFollowerSuccessBean and fills the views.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.view.View;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.modules.message.MessageCustom;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.eltaria.bean.PKFollowerSuccessBean;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.widget.round.RoundRectImageView;

/**
 * pk助力成功页 holder
 */
public class MessageCustomFollowerSuccessHolder extends MessageEmptyHolder {
    /**
     * Winner-side views first, then the other side, matching the bean's win and other getters.
     */
    private RoundRectImageView winAvatarIv;
    private TextView winNickNameTv;
    private RoundRectImageView failAvatarIv;
    private TextView failNickNameTv;

    /**
     * The views are looked up after super(itemView), which is where the base class has the chance
     * to put the variable layout in place.
     */
    public MessageCustomFollowerSuccessHolder(View itemView) {
        super(itemView);
        winAvatarIv = itemView.findViewById(R.id.winAvatarIv);
        winNickNameTv = itemView.findViewById(R.id.winNickNameTv);
        failAvatarIv = itemView.findViewById(R.id.failAvatarIv);
        failNickNameTv = itemView.findViewById(R.id.failNickNameTv);
    }

    @Override
    public int getVariableLayout() {
        return R.layout.message_adapter_item_follower_success;
    }

    @Override
    public void initVariableViews() {

    }

    @Override
    public void layoutViews(MessageInfo msg, int position) {
        // The base binding runs first. The payload-specific fields are then filled on top of it.
        super.layoutViews(msg, position);
        String data = new String(msg.getTimMessage().getCustomElem().getData());
        // Wrapped in try/catch, like sibling holders, so malformed JSON or a null content
        // does not propagate out of binding.
        try {
            MessageCustom messageCustom = gson.fromJson(data, MessageCustom.class);
            PKFollowerSuccessBean pkFollowerSuccessBean = gson.fromJson(messageCustom.content, PKFollowerSuccessBean.class);

            GlideMediaUtil.loadIcon(itemView.getContext(), pkFollowerSuccessBean.getWinAvatar(), winAvatarIv);
            winNickNameTv.setText(pkFollowerSuccessBean.getWinNickname());
            GlideMediaUtil.loadIcon(itemView.getContext(), pkFollowerSuccessBean.getOtherAvatar(), failAvatarIv);
            failNickNameTv.setText(pkFollowerSuccessBean.getOtherNickname());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
