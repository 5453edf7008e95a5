/*
 * Shows a card with an avatar, a name and a one-line summary for a custom message. layoutViews
 * runs the base layout first, then parses the two-level JSON payload into a MessageBlindChild and
 * fills the views. getInfoSsb builds the summary from gender, birthday and height. When the
 * summary comes out empty, the line is hidden.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.modules.message.MessageCustom;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageBlindChild;
import com.eltaria.net.glide.GlideUtil;

public class MessageCustomBlindDateCardHolder extends MessageEmptyHolder {
    private ImageView mIvIcon;
    private TextView mTvName;
    private TextView mTvDesc;

    public MessageCustomBlindDateCardHolder(View itemView) {
        super(itemView);
        mIvIcon = rootView.findViewById(R.id.ivIcon);
        mTvName = rootView.findViewById(R.id.tvName);
        mTvDesc = rootView.findViewById(R.id.tvDesc);
    }

    @Override
    public int getVariableLayout() {
        return R.layout.message_adapter_item_blinddate_card;
    }

    @Override
    public void initVariableViews() {

    }

    @Override
    public void layoutViews(MessageInfo msg, int position) {
        super.layoutViews(msg, position);

        String data = new String(msg.getTimMessage().getCustomElem().getData());
        try {
            MessageCustom messageCustom = gson.fromJson(data, MessageCustom.class);
            MessageBlindChild messageBlossom = gson.fromJson(messageCustom.content, MessageBlindChild.class);

            GlideUtil.loadIcon(itemView.getContext(), messageBlossom.getAvatar(), mIvIcon, R.mipmap.default_header_icon);
            mTvName.setText(messageBlossom.getBlindName());
            CharSequence infoSsb = getInfoSsb(messageBlossom);
            // Visibility is set on both paths so that a recycled view hidden for an earlier
            // message shows again when it has text.
            if (TextUtils.isEmpty(infoSsb)) {
                mTvDesc.setVisibility(View.GONE);
            } else {
                mTvDesc.setText(infoSsb);
                mTvDesc.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            // A failure while parsing or binding is printed, and the remaining views keep their
            // previous content.
            e.printStackTrace();
        }
    }

    /**
     * Joins whichever of gender, birthday and height are non-empty, with " | " between them. It
     * adds "年" to the birthday and "cm" to the height unless the value already ends with them.
     * Example: gender "F", birthday "1990", height "165cm" gives "F | 1990年 | 165cm". Empty
     * gender, birthday "1990年" and height "170" give "1990年 | 170cm". If all three are empty, the
     * builder stays empty.
     */
    private CharSequence getInfoSsb(MessageBlindChild blindChild) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(blindChild.getGender())) {
            ssb.append(blindChild.getGender());
        }
        if (!TextUtils.isEmpty(blindChild.getBirthday())) {
            // The separator is added only when something already comes before it, so the string
            // never starts with " | ".
            if (!TextUtils.isEmpty(ssb)) {
                ssb.append(" | ");
            }
            ssb.append(blindChild.getBirthday());
            if (!blindChild.getBirthday().endsWith("年")) {
                ssb.append("年");
            }
        }
        if (!TextUtils.isEmpty(blindChild.getHeight())) {
            if (!TextUtils.isEmpty(ssb)) {
                ssb.append(" | ");
            }
            ssb.append(blindChild.getHeight());
            if (!blindChild.getHeight().endsWith("cm")) {
                ssb.append("cm");
            }
        }
        return ssb;
    }
}
