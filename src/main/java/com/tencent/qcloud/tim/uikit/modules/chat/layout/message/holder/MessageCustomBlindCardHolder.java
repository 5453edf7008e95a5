/*
 * Shows a profile card with two avatars, an introduction and a tip, plus a link that opens a user
 * detail page. It overrides layoutViews instead of layoutVariableViews: it calls super first, then
 * parses the payload (the MessageCustom envelope, then a MessageBlindCard). The link's click
 * handler depends on the holder's selection mode. In multi-select mode it toggles the message's
 * selected flag and asks the adapter to redraw the row. Otherwise it records an analytics event
 * with the card's uid under "opposite_uid" and navigates to that uid's detail page.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.modules.message.MessageCustom;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageBlindCard;
import com.eltaria.ActivityConTroller;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.net.glide.GlideUtil;

public class MessageCustomBlindCardHolder extends MessageEmptyHolder {
    private ImageView ivYouIcon;
    private ImageView ivMyIcon;
    private TextView tvProfile;
    private TextView tvTips;
    private View tvToPage;

    /**
     * The views are looked up here because initVariableViews is left empty.
     */
    public MessageCustomBlindCardHolder(View itemView) {
        super(itemView);
        ivYouIcon = (ImageView) rootView.findViewById(R.id.ivYouIcon);
        ivMyIcon = (ImageView) rootView.findViewById(R.id.ivMyIcon);
        tvProfile = (TextView) rootView.findViewById(R.id.tvProfile);
        tvTips = (TextView) rootView.findViewById(R.id.tvTips);
        tvToPage = rootView.findViewById(R.id.tvToPage);
    }

    @Override
    public int getVariableLayout() {
        return R.layout.message_adapter_item_blind_card;
    }

    @Override
    public void initVariableViews() {

    }

    @Override
    public void layoutViews(MessageInfo msg, int position) {
        // The base holder's layout runs before the card fields are filled in.
        super.layoutViews(msg, position);
        // Only the parsing and binding below are inside the try. An error while reading the custom
        // element here propagates to the caller.
        String data = new String(msg.getTimMessage().getCustomElem().getData());
        try {
            MessageCustom messageCustom = gson.fromJson(data, MessageCustom.class);
            MessageBlindCard messageBlossom = gson.fromJson(messageCustom.content, MessageBlindCard.class);

            GlideUtil.loadIcon(itemView.getContext(), messageBlossom.getReceiverAvatar(), ivYouIcon, R.mipmap.default_header_icon);
            GlideUtil.loadIcon(itemView.getContext(), messageBlossom.getSenderAvatar(), ivMyIcon, R.mipmap.default_header_icon);
            tvProfile.setText(messageBlossom.getIntroduce());
            tvTips.setText(messageBlossom.getTip());
            tvToPage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The selection check happens at click time, not at bind time, so switching
                    // modes changes what an already-bound card does. notifyItemChanged uses the
                    // position passed to this bind.
                    if (isShowSelect()) {
                        msg.setSelect(!msg.isSelect());
                        mAdapter.notifyItemChanged(position);
                    } else {
                        MobAgentUtils.addAgent(itemView.getContext(), "xqd_chat_loveusercard", new Pair<String, String>("opposite_uid", messageBlossom.getUid()));
                        ActivityConTroller.toUserDetail(itemView.getContext(), messageBlossom.getUid());
                    }
                }
            });
        } catch (Exception e) {
            // When parsing or binding fails, the stack trace is printed and the remaining steps
            // are skipped.
            e.printStackTrace();
        }
    }
}
