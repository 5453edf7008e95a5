package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.modules.message.MessageCustom;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageGiftWall;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.util.FontUtil;

/**
 * Shows a gift wall share card with a level title, a subtitle and, when available, one featured
 * gift. The base content holder inflates the layout from getVariableLayout, and initVariableViews
 * looks up the views in it. layoutVariableViews then decodes the envelope, parses its content into
 * a MessageGiftWall and fills those views. Group chats and one-to-one chats get different title
 * and subtitle wording.
 */
public class MessageCustomGiftWallHolder extends MessageContentHolder {

    private ViewGroup giftCl;
    private TextView mTvTitle;
    private TextView tvDesc;
    private ImageView giftIconIv;
    private TextView giftWallNameTv;
    private TextView giftNumTv;
    private ImageView defaultGiftIv;

    public MessageCustomGiftWallHolder(View itemView) {
        super(itemView);
    }

    @Override
    public int getVariableLayout() {
        return R.layout.message_adapter_item_gift_wall;
    }

    /**
     * Views are looked up here rather than in the constructor. layoutVariableViews relies on them
     * being set before it runs.
     */
    @Override
    public void initVariableViews() {
        giftCl = rootView.findViewById(R.id.giftCl);
        mTvTitle = rootView.findViewById(R.id.tvTitle);
        tvDesc = rootView.findViewById(R.id.tvDesc);
        giftIconIv = rootView.findViewById(R.id.giftIconIv);
        giftWallNameTv = rootView.findViewById(R.id.giftWallNameTv);
        giftNumTv = rootView.findViewById(R.id.giftNumTv);
        defaultGiftIv = rootView.findViewById(R.id.defaultGiftIv);
    }

    @Override
    public void layoutVariableViews(MessageInfo msg, int position) {
        msgContentFrame.setBackground(null);
        String data = new String(msg.getTimMessage().getCustomElem().getData());
        try {
            MessageCustom messageCustom = gson.fromJson(data, MessageCustom.class);
            MessageGiftWall messageGiftWall = gson.fromJson(messageCustom.content, MessageGiftWall.class);
            // Title and subtitle sizes use FontUtil levels 6 and 1 so they follow the user's font
            // setting.
            mTvTitle.setTextSize(FontUtil.getFontSize(6));
            tvDesc.setTextSize(FontUtil.getFontSize(1));
            if (msg.isGroup()) {
                // The wall level is clamped to at least 1, so a level of 0 or a missing level
                // still shows level 1.
                mTvTitle.setText(String.format("分享我的%s级礼物墙", Math.max(1, messageGiftWall.getWallLevel())));
                tvDesc.setText("为群上上分");
            } else {
                mTvTitle.setText(String.format("来看看我的%s级礼物墙", Math.max(1, messageGiftWall.getWallLevel())));
                tvDesc.setText("里面都是珍贵的情分");
            }
            // The featured gift row is shown only when both the name and the icon are non-empty.
            // Otherwise a default gift image takes its place, and the two views are always toggled
            // together.
            if (!TextUtils.isEmpty(messageGiftWall.getName()) && !TextUtils.isEmpty(messageGiftWall.getIcon())) {
                giftCl.setVisibility(View.VISIBLE);
                defaultGiftIv.setVisibility(View.GONE);
                GlideUtil.loadIcon(itemView.getContext(), messageGiftWall.getIcon(), giftIconIv);
                giftWallNameTv.setText(messageGiftWall.getName());
                // The count is shown with an x prefix, so 3 gifts display as "x3".
                giftNumTv.setText("x" + messageGiftWall.getNumber());
            } else {
                giftCl.setVisibility(View.GONE);
                defaultGiftIv.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
