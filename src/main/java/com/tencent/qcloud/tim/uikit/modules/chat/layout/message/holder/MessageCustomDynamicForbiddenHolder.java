/*
 * Renders a system notice that a posted item was restricted. The chat message's custom element is
 * decoded from JSON into a MessageDynamicForbidden bean, which fills a card with a flag icon, a
 * sender icon, a fixed title, message text, the item title, its release time and a thumbnail
 * chosen by content type. The constructor looks up the views once, and layoutViews overwrites
 * their contents on each bind. When the bean's path is the customer-service scheme, one phrase in
 * the message becomes a tappable span built by createClickSpan. Both that span and the card tap
 * check the inherited selection mode before doing anything else.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.message.MessageCustom;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageDynamicForbidden;
import com.tencent.qcloud.tim.uikit.utils.DateTimeUtil;
import com.eltaria.ActivityConTroller;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.net.glide.GlideUtil;

import java.util.Date;

public class MessageCustomDynamicForbiddenHolder extends MessageBaseHolder {
    private ImageView mIvIcon;
    private TextView mTvName;
    private TextView mTvTime;
    private TextView mTvContent;
    private final View mLlDynamic;
    private final ImageView mIvFlag;

    //动态内容
    private ImageView mRrivIcon;
    private TextView mTvInfo;
    private TextView mTvForbiddenDate;

    public MessageCustomDynamicForbiddenHolder(View itemView) {
        super(itemView);
        mIvIcon = rootView.findViewById(R.id.iv_icon);
        mTvName = rootView.findViewById(R.id.tv_name);
        mTvTime = rootView.findViewById(R.id.tv_time);
        mTvContent = rootView.findViewById(R.id.tv_content);
        mLlDynamic = rootView.findViewById(R.id.llDynamic);
        mIvFlag = rootView.findViewById(R.id.ivFlag);

        //动态内容
        mRrivIcon = rootView.findViewById(R.id.rriv_icon);
        mTvInfo = rootView.findViewById(R.id.tv_info);
        mTvForbiddenDate = rootView.findViewById(R.id.tv_forbidden_date);
    }

    @Override
    public void layoutViews(MessageInfo msg, int position) {
        // Multiplying by 1000L converts the seconds value to milliseconds in long arithmetic, so
        // 60 becomes 60000 ms for Date.
        mTvTime.setText(DateTimeUtil.getTimeFormatText(new Date(msg.getMsgTime() * 1000L)));

        // The bytes are decoded with the platform default charset and then parsed twice, because
        // the MessageCustom envelope's content field holds the inner bean's JSON.
        String str = new String(msg.getTimMessage().getCustomElem().getData());
        try {
            //解析消息
            MessageCustom custom = gson.fromJson(str, MessageCustom.class);
            MessageDynamicForbidden bean = gson.fromJson(custom.content, MessageDynamicForbidden.class);

            //显示相关标识
            mIvFlag.setVisibility(bean.getObjectType() != 4 ? View.VISIBLE : View.GONE);
            mIvFlag.setImageResource(bean.getObjectType() == 5 ? R.mipmap.icon_message_photo_forbideen : R.mipmap.icon_message_dynamic_forbidden);

            //显示系统图标
            mIvIcon.setImageResource(TextUtils.equals(msg.getTimMessage().getUserID(), "system") ? R.mipmap.icon_system : R.mipmap.icon_system_group);

            //显示系统名称
            mTvName.setText("系统通知");

            if (TextUtils.isEmpty(bean.getMessage())) {
                mTvContent.setVisibility(View.GONE);
            } else {
                //显示动态描述
                mTvContent.setText(bean.getMessage());
                mTvContent.setVisibility(View.VISIBLE);
                // LinkMovementMethod passes touches to ClickableSpan. Without it, the span added
                // below would be drawn but would never fire.
                mTvContent.setMovementMethod(LinkMovementMethod.getInstance());

                //当调用联系客服时
                if ("xqd://service".equals(bean.getPath())) {
                    // The first occurrence of the four-character phrase (hence index + 4) is
                    // swapped for a span-carrying copy of itself. The visible text is unchanged,
                    // and only its color and click handling differ.
                    SpannableStringBuilder builder = new SpannableStringBuilder(mTvContent.getText());
                    int index = builder.toString().indexOf("联系客服");
                    builder.replace(index, index + 4, createClickSpan("联系客服", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // In selection mode a tap on the link toggles this message's selection
                            // and redraws its row. Otherwise it records an analytics event and
                            // opens customer service.
                            if (isShowSelect()) {
                                msg.setSelect(!msg.isSelect());
                                mAdapter.notifyItemChanged(position);
                            } else {
                                MobAgentUtils.addAgent(itemView.getContext(), "xqd_mine_customer_service");
                                ActivityConTroller.toKefu(itemView.getContext());
                            }
                        }
                    }));
                    mTvContent.setText(builder);
                }
            }

            //显示动态标题
            mTvInfo.setText(bean.getTitle());
            mTvForbiddenDate.setText(bean.getReleaseTime());
            // Type 2 gets the fixed text icon, 7 the voice image, and 3 and 4 load the cover with
            // the default-icon placeholder. Type 5 depends on the sub-type, and any other type
            // loads the cover with the gallery placeholder.
            switch (bean.getContentType()) {
                //处理文字动态
                case 2:
                    mRrivIcon.setImageResource(R.mipmap.icon_text);
                    break;
                case 3:
                case 4:
                    GlideUtil.loadIcon(itemView.getContext(), bean.getCoverUrl(), mRrivIcon, R.mipmap.default_icon);
                    break;
                //处理音频
                case 7:
                    mRrivIcon.setImageResource(R.mipmap.voice_default_img);
                    break;
                //处理其他动态
                case 5:
                    // Sub-types 5 and 6 use the fixed link and music images. Every other sub-type
                    // loads the cover URL with the default icon.
                    if (bean.getContentUnType() == 5) {
                        mRrivIcon.setImageResource(R.mipmap.link_default_img);
                    } else if (bean.getContentUnType() == 6) {
                        mRrivIcon.setImageResource(R.mipmap.music_default_img);
                    } else {
                        if (bean.getContentUnType() == 4) {
                            GlideUtil.loadIcon(itemView.getContext(), bean.getCoverUrl(), mRrivIcon, R.mipmap.default_icon);
                        } else if (bean.getContentUnType() == 7) {
                            GlideUtil.loadIcon(itemView.getContext(), bean.getCoverUrl(), mRrivIcon, R.mipmap.default_icon);
                        } else if (bean.getContentUnType() == 8) {
                            GlideUtil.loadIcon(itemView.getContext(), bean.getCoverUrl(), mRrivIcon, R.mipmap.default_icon);
                        } else {
                            GlideUtil.loadIcon(itemView.getContext(), bean.getCoverUrl(), mRrivIcon, R.mipmap.default_icon);
                        }
                    }
                    break;
                default:
                    GlideUtil.loadIcon(itemView.getContext(), bean.getCoverUrl(), mRrivIcon, R.mipmap.gallery_default_img);
                    break;
            }
        } catch (Exception e) {
        }

        //点击整个item
        mLlDynamic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selection mode takes precedence: the tap toggles the select flag, redraws the
                // row through the inherited adapter and stops there.
                if (isShowSelect()) {
                    msg.setSelect(!msg.isSelect());
                    mAdapter.notifyItemChanged(position);
                    return;
                }
                if (onItemClickListener != null) {
                    onItemClickListener.onMessageClick(itemView, position, msg);
                }
            }
        });
    }

    /**
     * Returns a copy of name with two spans over its full length: one forwards taps to listener,
     * and a null listener is ignored; the other sets the text color. SPAN_EXCLUSIVE_EXCLUSIVE
     * stops the spans from growing when text is inserted at either edge.
     */
    private CharSequence createClickSpan(String name, final View.OnClickListener listener) {
        SpannableStringBuilder builder = new SpannableStringBuilder(name);
        //点击事件监听
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                if (listener != null) {
                    listener.onClick(view);
                }
            }
        }, 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        //修改字体颜色
        String s = "#189BFF";
        builder.setSpan(new ForegroundColorSpan(Color.parseColor(s)){
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // The underline is switched off on the paint before the superclass applies the
                // color.
                ds.setUnderlineText(false);
                super.updateDrawState(ds);
            }
        }, 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return builder;
    }
}
