/*
 * Renders a greeting row that may carry a preview card of a dynamic: greeting text above, and
 * below it a title, content, thumbnail, play overlay and work flag. The payload is parsed into
 * MessageHelloDynamic, whose nested MessageDynamic decides whether the card shows. A tap on the
 * card container either toggles selection or logs an analytics event and opens the dynamic detail
 * page. Because rows are recycled, every bind resets visibility and listeners before setting them
 * again.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.modules.message.MessageCustom;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageDynamic;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageHelloDynamic;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.util.FontUtil;

public class MessageCustomHelloDynamicHolder extends MessageContentHolder {
    private TextView mTvTitle;
    private TextView mTvContent;
    private ImageView mIvIcon;
    private ViewGroup llDynamic;
    private ImageView mIvPlay;
    private TextView helloTv;
    private ViewGroup contentLl;
    private TextView tvWorkFlag;

    public MessageCustomHelloDynamicHolder(View itemView) {
        super(itemView);
    }

    @Override
    public int getVariableLayout() {
        return R.layout.layout_message_adapter_item_hello_dynamic;
    }

    @Override
    public void initVariableViews() {
        // contentLl and helloTv are searched from itemView. The card's children are searched only
        // inside llDynamic, so their ids resolve within that group.
        contentLl = itemView.findViewById(R.id.contentLl);
        helloTv = itemView.findViewById(R.id.helloTv);
        llDynamic = itemView.findViewById(R.id.llDynamic);
        mTvTitle = llDynamic.findViewById(R.id.tv_title);
        mTvContent = llDynamic.findViewById(R.id.tv_content);
        mIvIcon = llDynamic.findViewById(R.id.rriv_icon);
        mIvPlay = llDynamic.findViewById(R.id.iv_play);
        tvWorkFlag = llDynamic.findViewById(R.id.tvWorkFlag);
    }

    @Override
    public void layoutVariableViews(final MessageInfo msg, final int position) {
        // Clearing the bubble background lets the greeting and card layout draw without a chat
        // bubble.
        msgContentFrame.setBackground(null);
        String data = new String(msg.getTimMessage().getCustomElem().getData());
        try {
            mTvTitle.setTextSize(FontUtil.getFontSize(6));
            mTvContent.setTextSize(FontUtil.getFontSize(1));
            MessageCustom messageCustom = gson.fromJson(data, MessageCustom.class);
            // content is a nested JSON string and needs this second parse.
            final MessageHelloDynamic messageHelloDynamic = gson.fromJson(messageCustom.content, MessageHelloDynamic.class);
            // An empty greeting clears the previous text.
            if (!TextUtils.isEmpty(messageHelloDynamic.getText())) {
                helloTv.setText(messageHelloDynamic.getText());
            } else {
                helloTv.setText("");
            }
            final MessageDynamic messageDynamic = messageHelloDynamic.getMessageDynamic();

            if (null != messageDynamic) {
                llDynamic.setVisibility(View.VISIBLE);
                // The frame's listener is removed so that taps on the card reach contentLl's
                // handler instead.
                msgContentFrame.setOnClickListener(null);
                contentLl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // While isShowSelect() is true, a tap flips the message's selected flag
                        // and redraws only this position through the adapter, so no navigation
                        // happens.
                        if (isShowSelect()) {
                            msg.setSelect(!msg.isSelect());
                            mAdapter.notifyItemChanged(position);
                        } else {
                            // type is the first label when hasSameOption is true and the second
                            // otherwise. contentid is read again through getMessageDynamic(),
                            // which is the same object captured above.
                            MobAgentUtils.addAgent(itemView.getContext(), "xqd_chat_topic_user_recommend_seyhello",
                                    new Pair<>("type", messageHelloDynamic.isHasSameOption() ? "相同观点" : "相同话题"),
                                    new Pair<>("topicname", messageHelloDynamic.getTopicname()),
                                    new Pair<>("contentid", messageHelloDynamic.getMessageDynamic().getDynamicId()));

                            // The dynamic id is the only extra the detail activity receives.
                            ARouter.getInstance().build("/app/DiscoveryDynamicDetailActivity")
                                    .withString("dynamic_id", messageDynamic.getDynamicId())
                                    .navigation(itemView.getContext());
                        }
                    }
                });
                // The work flag and play overlay are hidden first on every bind. Only content type
                // 8, subtype 10 of type 5, and types 3 and 4 show them again.
                tvWorkFlag.setVisibility(View.GONE);
                // An empty title hides its view. A non-empty title is trimmed before display.
                if (TextUtils.isEmpty(messageDynamic.getTitle())) {
                    mTvTitle.setVisibility(View.GONE);
                } else {
                    mTvTitle.setVisibility(View.VISIBLE);
                    mTvTitle.setText(messageDynamic.getTitle().trim());
                }
                mTvContent.setText(messageDynamic.getContent());
                mIvPlay.setVisibility(View.GONE);
                // the thumbnail depends on the dynamic's content type
                switch (messageDynamic.getContentType()) {
                    // Voice entries use a fixed placeholder and load nothing from the network.
                    case 7://语音
                        mIvIcon.setImageResource(R.mipmap.voice_default_img);
                        break;
                    // Types 6 and 1 load the remote icon with the gallery placeholder.
                    case 6:
                    case 1:
                        GlideUtil.loadIcon(itemView.getContext(), messageDynamic.getIcon(), mIvIcon, R.mipmap.gallery_default_img);
                        break;
                    case 2:
                        mIvIcon.setImageResource(R.mipmap.icon_text);
                        break;
                    // Types 4 and 3 show the play overlay on top of the loaded icon, with
                    // default_icon as the placeholder.
                    case 4:
                    case 3:
                        mIvPlay.setVisibility(View.VISIBLE);
                        GlideUtil.loadIcon(itemView.getContext(), messageDynamic.getIcon(), mIvIcon, R.mipmap.default_icon);
                        break;
                    // Type 5 is split by contentUnType. Subtype 5 shows the link image and 6 the
                    // music image. Subtypes 4, 7, 8 and any other value load the icon with
                    // default_icon. Subtype 10 loads it with the gallery placeholder and reveals
                    // the work flag. For example, type 5 with subtype 10 leaves the play overlay
                    // hidden and shows the work flag.
                    case 5:
                        if (messageDynamic.getContentUnType() == 5) {
                            mIvIcon.setImageResource(R.mipmap.link_default_img);
                        } else if (messageDynamic.getContentUnType() == 6) {
                            mIvIcon.setImageResource(R.mipmap.music_default_img);
                        } else if (messageDynamic.getContentUnType() == 4) {
                            GlideUtil.loadIcon(itemView.getContext(), messageDynamic.getIcon(), mIvIcon, R.mipmap.default_icon);
                        } else if (messageDynamic.getContentUnType() == 7) {
                            GlideUtil.loadIcon(itemView.getContext(), messageDynamic.getIcon(), mIvIcon, R.mipmap.default_icon);
                        } else if (messageDynamic.getContentUnType() == 8) {
                            GlideUtil.loadIcon(itemView.getContext(), messageDynamic.getIcon(), mIvIcon, R.mipmap.default_icon);
                        } else if (messageDynamic.getContentUnType() == 10) {
                            GlideUtil.loadIcon(itemView.getContext(), messageDynamic.getIcon(), mIvIcon, R.mipmap.gallery_default_img);
                            tvWorkFlag.setVisibility(View.VISIBLE);
                        } else {
                            GlideUtil.loadIcon(itemView.getContext(), messageDynamic.getIcon(), mIvIcon, R.mipmap.default_icon);
                        }
                        break;
                    // Type 8 handles the thumbnail the same way as subtype 10 of type 5. A content
                    // type with no case here leaves the icon from an earlier bind.
                    case 8:
                        GlideUtil.loadIcon(itemView.getContext(), messageDynamic.getIcon(), mIvIcon, R.mipmap.gallery_default_img);
                        tvWorkFlag.setVisibility(View.VISIBLE);
                        break;
                }
            } else {
                // Without a dynamic the card is hidden and the container's listener from an
                // earlier bind is cleared.
                llDynamic.setVisibility(View.GONE);
                contentLl.setOnClickListener(null);
            }

        } catch (Exception e) {
            // A parse or binding error is printed, and the row keeps whatever state was already
            // applied.
            e.printStackTrace();
        }
    }

}
