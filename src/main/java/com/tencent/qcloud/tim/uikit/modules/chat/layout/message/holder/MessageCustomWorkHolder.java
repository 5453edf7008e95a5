/*
 * Binds a custom message that shares a work or article card. The card shows an icon, an optional
 * title and body text, plus a bottom strip with a type label, author avatar and author name for
 * content type 9 only. The custom element's bytes are parsed twice with gson: first as a
 * MessageCustom envelope, then its content string as a MessageDynamic. View references are
 * resolved once in initVariableViews, and layoutVariableViews then fills them on each bind.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.modules.message.MessageCustom;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageDynamic;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.util.FontUtil;

public class MessageCustomWorkHolder extends MessageContentHolder {

    private TextView mTvTitle;
    private TextView mTvContent;
    private ImageView mIvIcon;
    private View mIvPlay;
    private TextView mTvType;
    private TextView mTvName;
    private ImageView mIvHeader;
    private View lineView;
    private ViewGroup workBottomLl;
    public MessageCustomWorkHolder(View itemView) {
        super(itemView);
    }

    @Override
    public int getVariableLayout() {
        return R.layout.message_adapter_item_work;
    }

    @Override
    public void initVariableViews() {
        mTvTitle = rootView.findViewById(R.id.tv_title);
        mTvContent = rootView.findViewById(R.id.tv_content);
        mIvIcon = rootView.findViewById(R.id.rriv_icon);
        mIvPlay = rootView.findViewById(R.id.iv_play);
        mTvType = rootView.findViewById(R.id.tvType);
        mTvName = rootView.findViewById(R.id.tvName);
        mIvHeader = rootView.findViewById(R.id.rrivHeader);
        lineView = rootView.findViewById(R.id.lineView);
        workBottomLl = rootView.findViewById(R.id.workBottomLl);
    }

    @Override
    public void layoutVariableViews(MessageInfo msg, int position) {
        // The inherited bubble background is removed for this card.
        msgContentFrame.setBackground(null);
        byte[] data = msg.getTimMessage().getCustomElem().getData();
        String dataStr = new String(data);
        try {
            // Title and body sizes come from FontUtil at levels 6 and 7. They are applied before
            // parsing, so they hold even when parsing fails.
            mTvTitle.setTextSize(FontUtil.getFontSize(6));
            mTvContent.setTextSize(FontUtil.getFontSize(7));
            MessageCustom messageCustom = gson.fromJson(dataStr, MessageCustom.class);
            MessageDynamic dynamic = gson.fromJson(messageCustom.content, MessageDynamic.class);
            // The icon loads from the payload URL, with a default article image resource passed
            // along.
            GlideUtil.loadIcon(itemView.getContext(), dynamic.getIcon(), mIvIcon, R.mipmap.article_default_img);
            // A null or empty title hides the title view; otherwise the title is shown with
            // surrounding whitespace trimmed.
            if (TextUtils.isEmpty(dynamic.getTitle())) {
                mTvTitle.setVisibility(View.GONE);
            } else {
                mTvTitle.setVisibility(View.VISIBLE);
                mTvTitle.setText(dynamic.getTitle().trim());
            }
            mTvContent.setText(dynamic.getContent());
            // The play overlay is hidden on every bind for this card.
            mIvPlay.setVisibility(View.GONE);
            // Visibility is set in both branches so that a recycled row does not keep the bottom
            // strip from an earlier type-9 card.
            if(dynamic.getContentType()==9){
                lineView.setVisibility(View.VISIBLE);
                workBottomLl.setVisibility(View.VISIBLE);
                mTvType.setText(dynamic.getContentType() == 9 ? "[专栏]" : "文章");
                GlideUtil.loadIcon(itemView.getContext(), dynamic.getAuthorAvatar(), mIvHeader, R.mipmap.default_icon);
                mTvName.setText(dynamic.getAuthor());
            }else{
                lineView.setVisibility(View.GONE);
                workBottomLl.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
