/*
 * Shows the prize won from a scratch card: a tip line, the gift name and icon, and a formatted
 * coin amount. The constructor finds the views once. layoutVariableViews clears the bubble
 * background, parses the custom JSON envelope and its content into a result bean, and binds each
 * field.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.modules.message.MessageCustom;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.eltaria.bean.MessageGuaGuaResultBean;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.util.ToolNumberFormatBigNum;
import com.eltaria.widget.MediumTextView;

/**
 * 刮刮卡中奖结果
 */

public class MessageCustomGuaGuaResultHolder extends MessageContentHolder {

    private TextView successTipTv;
    private ImageView giftIconIv;
    private MediumTextView giftNameTv;
    private TextView boxCoinsTv;

    public MessageCustomGuaGuaResultHolder(View itemView) {
        super(itemView);

        successTipTv = itemView.findViewById(R.id.successTipTv);
        giftIconIv = itemView.findViewById(R.id.giftIconIv);
        giftNameTv = itemView.findViewById(R.id.giftNameTv);
        boxCoinsTv = itemView.findViewById(R.id.boxCoinsTv);


    }

    @Override
    public int getVariableLayout() {
        return R.layout.message_adapter_item_guagua_result;
    }

    @Override
    public void initVariableViews() {

    }

    @Override
    public void layoutVariableViews(MessageInfo msg, int position) {
        msgContentFrame.setBackground(null);
        String data = new String(msg.getTimMessage().getCustomElem().getData());
        MessageCustom messageCustom = gson.fromJson(data, MessageCustom.class);
        MessageGuaGuaResultBean messageGuaGuaResultBean = gson.fromJson(messageCustom.content, MessageGuaGuaResultBean.class);
        // Group messages show the tips text only when it is non-empty; otherwise the view keeps
        // whatever text it already had. One-to-one messages always show the description.
        if (msg.isGroup()) {
            if (!TextUtils.isEmpty(messageGuaGuaResultBean.getTips())) {
                successTipTv.setText(messageGuaGuaResultBean.getTips());
            }
        } else {
            successTipTv.setText(messageGuaGuaResultBean.getDesc());
        }

        giftNameTv.setText(messageGuaGuaResultBean.getName());
        GlideMediaUtil.loadIcon(itemView.getContext(), messageGuaGuaResultBean.getIcon(), giftIconIv);
        // The point value goes through the points formatter before display, and the icon is loaded
        // through the Glide helper.
        boxCoinsTv.setText(ToolNumberFormatBigNum.pointsFormatNum(messageGuaGuaResultBean.getPoint()));

    }
}
