/*
 * Renders a shared post as a chat bubble with no bubble background. The custom element's JSON is
 * decoded into a MessageDynamic bean, whose title, content and thumbnail fill a card.
 * getVariableLayout names the card layout, initVariableViews binds its views and
 * layoutVariableViews fills them on each bind. The play overlay and type flag are hidden before
 * the views are filled, so a recycled row does not keep them.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.modules.message.MessageCustom;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageDynamic;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.util.FontUtil;

public class MessageCustomDynamicHolder extends MessageContentHolder {
    private TextView mTvTitle;
    private TextView mTvContent;
    private ImageView mIvIcon;
    private View mIvPlay;
    private TextView tvWorkFlag;

    public MessageCustomDynamicHolder(View itemView) {
        super(itemView);
    }

    @Override
    public int getVariableLayout() {
        return R.layout.message_adapter_item_dynamic;
    }

    @Override
    public void initVariableViews() {
        mTvTitle = rootView.findViewById(R.id.tv_title);
        mTvContent = rootView.findViewById(R.id.tv_content);
        mIvIcon = rootView.findViewById(R.id.rriv_icon);
        mIvPlay = rootView.findViewById(R.id.iv_play);
        tvWorkFlag = rootView.findViewById(R.id.tvWorkFlag);
    }

    @Override
    public void layoutVariableViews(MessageInfo msg, int position) {
        //去掉背景框
        msgContentFrame.setBackground(null);
        // Without a native message or a custom element, the method returns after clearing the
        // background and leaves the other views unchanged.
        if(msg.getTimMessage() == null || msg.getTimMessage().getCustomElem() == null) {
            return;
        }
        String str = new String(msg.getTimMessage().getCustomElem().getData());
        try {
            // The envelope's content field holds the bean's own JSON, so it is parsed a second
            // time.
            MessageCustom custom = gson.fromJson(str, MessageCustom.class);
            MessageDynamic bean = gson.fromJson(custom.content, MessageDynamic.class);
            // The flag is hidden here, and only types 8 and 9 and sub-type 10 show it again.
            tvWorkFlag.setVisibility(View.GONE);
            // Sizes come from FontUtil levels: 6 for the title and 1 for the body.
            mTvTitle.setTextSize(FontUtil.getFontSize(6));
            mTvContent.setTextSize(FontUtil.getFontSize(1));
            // Empty content clears the previous text.
            if (!TextUtils.isEmpty(bean.getContent())) {
                mTvContent.setText(bean.getContent());
            } else {
                mTvContent.setText("");
            }

            // A null or empty title hides the title row. Otherwise surrounding whitespace is
            // trimmed before the title is shown.
            if (TextUtils.isEmpty(bean.getTitle())) {
                mTvTitle.setVisibility(View.GONE);
            } else {
                mTvTitle.setVisibility(View.VISIBLE);
                mTvTitle.setText(bean.getTitle().trim());
            }
            mIvPlay.setVisibility(View.GONE);
            // Types 3 and 4 show the play overlay over a loaded icon, and 2 and 7 use fixed text
            // and voice images. Types 8 and 9 load with the article placeholder and label the
            // flag, 5 branches on sub-type, and any other type loads with the gallery placeholder.
            switch (bean.getContentType()) {
                case 3:
                case 4:
                    mIvPlay.setVisibility(View.VISIBLE);
                    GlideUtil.loadIcon(itemView.getContext(), bean.getIcon(), mIvIcon, R.mipmap.default_icon);
                    break;
                case 2:
                    //处理文字动态
                    mIvIcon.setImageResource(R.mipmap.icon_text);
                    break;
                case 7:
                    mIvIcon.setImageResource(R.mipmap.voice_default_img);
                    break;
                case 8:
                case 9:
                    GlideUtil.loadIcon(itemView.getContext(), bean.getIcon(), mIvIcon, R.mipmap.article_default_img);
                    tvWorkFlag.setVisibility(View.VISIBLE);
                    // Type 9 labels the flag 专栏 and type 8 labels it 文章.
                    tvWorkFlag.setText(bean.getContentType()==9?"专栏":"文章");
                    break;
                case 5:
                    //处理其他动态
                    if (bean.getContentUnType() == 5) {
                        mIvIcon.setImageResource(R.mipmap.link_default_img);
                    } else if (bean.getContentUnType() == 6) {
                        mIvIcon.setImageResource(R.mipmap.music_default_img);
                    } else {
                        if (bean.getContentUnType() == 4) {
                            GlideUtil.loadIcon(itemView.getContext(), bean.getIcon(), mIvIcon, R.mipmap.default_icon);
                        } else if (bean.getContentUnType() == 7) {
                            GlideUtil.loadIcon(itemView.getContext(), bean.getIcon(), mIvIcon, R.mipmap.default_icon);
                        } else if (bean.getContentUnType() == 8) {
                            GlideUtil.loadIcon(itemView.getContext(), bean.getIcon(), mIvIcon, R.mipmap.default_icon);
                        } else if (bean.getContentUnType() == 10) {
                            GlideUtil.loadIcon(itemView.getContext(), bean.getIcon(), mIvIcon, R.mipmap.article_default_img);
                            tvWorkFlag.setVisibility(View.VISIBLE);
                        } else {
                            GlideUtil.loadIcon(itemView.getContext(), bean.getIcon(), mIvIcon, R.mipmap.default_icon);
                        }
                    }
                    break;
                default:
                    GlideUtil.loadIcon(itemView.getContext(), bean.getIcon(), mIvIcon, R.mipmap.gallery_default_img);
                    break;
            }
        }catch (Exception e){}
    }
}
