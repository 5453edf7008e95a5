/*
 * Renders a community system notice as a chat row: an icon, a title, a time, a text line that may
 * start with an inline tag image, and a preview card whose thumbnail depends on the content type.
 * layoutViews decodes the custom element twice, first into the outer MessageCustom envelope and
 * then its content string into a MessageDynamicPerfect. getTagResourceId picks the tag image, and
 * checkWords turns the quoted part of an urge_posting message into a tappable link. The object
 * type decoded during binding also picks the label that the card's click handler logs, so the
 * handler still works when decoding failed.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.modules.message.MessageCustom;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageDynamicPerfect;
import com.tencent.qcloud.tim.uikit.utils.DateTimeUtil;
import com.eltaria.ActivityConTroller;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.util.DisplayUtil;
import com.eltaria.util.URLImageSpan;
import com.eltaria.widget.imageview.CircleImageView;

import java.util.Date;

public class MessageCustomDynamicPerfectHolder extends MessageBaseHolder {
    /**
     * Tag images for object types 1 to 4; getTagResourceId reads this table with objectType - 1.
     */
    private int[] flagResIds = new int[]{R.mipmap.icon_dynamic_perfect, R.mipmap.icon_dynamic_perfect1, R.mipmap.icon_dynamic_perfect2, R.mipmap.icon_dynamic_perfect3};

    /**
     * Labels indexed directly by objectType, not by objectType - 1, so entry 0 is the fallback
     * used when no object type was decoded.
     */
    private String[] flagDescs = new String[]{"无", "精华", "优秀", "厉害", "真棒"};


    /**
     * These field initializers run after the super constructor returns, so they depend on
     * MessageBaseHolder having already set rootView.
     */
    private CircleImageView mIvIcon = (CircleImageView) rootView.findViewById(R.id.iv_icon);
    private TextView mTvName = (TextView) rootView.findViewById(R.id.tv_name);
    private TextView mTvTime = (TextView) rootView.findViewById(R.id.tv_time);
    private TextView mTvContent = (TextView) rootView.findViewById(R.id.tv_content);
    private View mLlDynamic = rootView.findViewById(R.id.llDynamic);
    private ImageView mRrivIcon = (ImageView) rootView.findViewById(R.id.rriv_icon);
    private TextView mTvInfo = (TextView) rootView.findViewById(R.id.tv_info);
    private TextView mTvForbiddenDate = (TextView) rootView.findViewById(R.id.tv_forbidden_date);

    public MessageCustomDynamicPerfectHolder(View itemView) {
        super(itemView);
        // Without a LinkMovementMethod, the ClickableSpan added by checkWords would draw but never
        // receive taps.
        mTvContent.setMovementMethod(new LinkMovementMethod());
    }

    /**
     * Spans the text from the first double quote through the last one, both quotes included, with
     * the click handler and a blue colour without underline. For a"bc"d, start is 1 and end is 4,
     * so the span covers [1, 5). If there is no quote, the plain message is returned. If there is
     * one quote, start equals end and only that character is spanned.
     */
    private CharSequence checkWords(MessageDynamicPerfect tempMsg, ClickableSpan clickableSpan) {
        String message = tempMsg.getMessage();
        int start = message.indexOf("\"");
        int end = message.lastIndexOf("\"");
        if (end != -1) {
            SpannableStringBuilder spannableString = new SpannableStringBuilder(message);
            spannableString.setSpan(clickableSpan, start, end + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#189BFF")) {
                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setUnderlineText(false);
                    super.updateDrawState(ds);
                }
            }, start, end + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return spannableString;
        } else {
            return tempMsg.getMessage();
        }
    }

    /**
     * Returns a tag image only for the perfect and mark business IDs with objectType between 1 and
     * the table length. For example, objectType 2 gives icon_dynamic_perfect1. Every other case
     * returns -1, which callers treat as "no tag".
     */
    public int getTagResourceId(String businessID, MessageDynamicPerfect dynamicPerfect) {
        if ((TextUtils.equals(businessID, "system_community_perfect")
                || TextUtils.equals(businessID, "system_community_mark"))
                && dynamicPerfect.getObjectType() > 0
                && dynamicPerfect.getObjectType() <= flagResIds.length) {
            return flagResIds[dynamicPerfect.getObjectType() - 1];
        }
        return -1;
    }

    @Override
    public void layoutViews(final MessageInfo msg, final int position) {
        // The message time is in seconds, so it is multiplied by 1000 for Date. The long literal
        // keeps the product from overflowing int.
        mTvTime.setText(DateTimeUtil.getTimeFormatText(new Date(msg.getMsgTime() * 1000L)));
        // INVISIBLE rather than GONE hides the time for the admin sender but keeps its space in
        // the layout.
        mTvTime.setVisibility(msg.getFromUser().equals("communityAdmin") ? View.INVISIBLE : View.VISIBLE);

        String data = new String(msg.getTimMessage().getCustomElem().getData());
        MessageDynamicPerfect dynamicContentEntity = null;
        try {
            MessageCustom messageCustom = gson.fromJson(data, MessageCustom.class);

            dynamicContentEntity = gson.fromJson(messageCustom.content, MessageDynamicPerfect.class);
            GlideUtil.loadIcon(itemView.getContext(), dynamicContentEntity.getMsgIcon()
                    , mIvIcon, TextUtils.equals(msg.getTimMessage().getUserID(), "system")
                            ? R.mipmap.icon_system
                            : R.mipmap.icon_system_group);
            mTvName.setText(dynamicContentEntity.getMsgTitle());
            SpannableStringBuilder builder = new SpannableStringBuilder("");
            int resourceId = getTagResourceId(messageCustom.businessID, dynamicContentEntity);

            if (resourceId != -1) {
                // The placeholder is appended before the message text so that it always occupies
                // characters 0 to 4, where the tag span is later set.
                builder.append("<img>");
            }
            final MessageDynamicPerfect finalMessageDynamicPerfect = dynamicContentEntity;
            if (!TextUtils.isEmpty(dynamicContentEntity.getMessage())) {
                // Only urge_posting messages get the tappable quoted span. It opens the sender's
                // profile, and the tap does nothing when getFromUid is empty.
                if (TextUtils.equals(dynamicContentEntity.getMsgType(), "urge_posting")) {
                    builder.append(checkWords(dynamicContentEntity, new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View widget) {
                            if (TextUtils.isEmpty(finalMessageDynamicPerfect.getFromUid()))
                                return;
                            ActivityConTroller.toUserDetail(itemView.getContext(), finalMessageDynamicPerfect.getFromUid());
                        }

                    }));
                } else {
                    builder.append(dynamicContentEntity.getMessage());
                }
                mTvContent.setVisibility(View.VISIBLE);
            } else {
                mTvContent.setVisibility(View.GONE);
            }

            // A tag alone is enough to show the content view, even when the message is empty and
            // the view was set GONE just above.
            if (resourceId != -1) {
                mTvContent.setVisibility(View.VISIBLE);
                // the tag image replaces the 5-character "<img>" placeholder
                URLImageSpan span = new URLImageSpan.Builder()
                        .url("")
                        .placeholder(resourceId)
                        .override(DisplayUtil.dip2px(itemView.getContext(), 55), DisplayUtil.dip2px(itemView.getContext(), 25))
                        .build(mTvContent);
                builder.setSpan(span, 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            mTvContent.setText(builder, TextView.BufferType.SPANNABLE);

            mTvInfo.setText(dynamicContentEntity.getTitle());
            mTvForbiddenDate.setText(dynamicContentEntity.getReleaseTime());

            // Content types 3 and 4 load the cover. Type 5 uses fixed images for subtypes 5 and 6
            // and loads the cover otherwise. Type 7 uses the voice image and type 2 the text
            // image. Any other value loads the cover with the gallery fallback.
            switch (dynamicContentEntity.getContentType()) {
                case 3:
                case 4:
                    GlideUtil.loadIcon(itemView.getContext(), dynamicContentEntity.getCoverUrl(), mRrivIcon, R.mipmap.default_icon);
                    break;
                case 5:
                    if (dynamicContentEntity.getContentUnType() == 5) {
                        mRrivIcon.setImageResource(R.mipmap.link_default_img);
                    } else if (dynamicContentEntity.getContentUnType() == 6) {
                        mRrivIcon.setImageResource(R.mipmap.music_default_img);
                    } else if (dynamicContentEntity.getContentUnType() == 4) {
                        GlideUtil.loadIcon(itemView.getContext(), dynamicContentEntity.getCoverUrl(), mRrivIcon, R.mipmap.default_icon);
                    } else if (dynamicContentEntity.getContentUnType() == 7) {
                        GlideUtil.loadIcon(itemView.getContext(), dynamicContentEntity.getCoverUrl(), mRrivIcon, R.mipmap.default_icon);
                    } else if (dynamicContentEntity.getContentUnType() == 8) {
                        GlideUtil.loadIcon(itemView.getContext(), dynamicContentEntity.getCoverUrl(), mRrivIcon, R.mipmap.default_icon);
                    } else {
                        GlideUtil.loadIcon(itemView.getContext(), dynamicContentEntity.getCoverUrl(), mRrivIcon, R.mipmap.default_icon);
                    }
                    break;
                case 7:
                    mRrivIcon.setImageResource(R.mipmap.voice_default_img);
                    break;
                case 2:
                    mRrivIcon.setImageResource(R.mipmap.icon_text);
                    break;
                default:
                    GlideUtil.loadIcon(itemView.getContext(), dynamicContentEntity.getCoverUrl(), mRrivIcon, R.mipmap.gallery_default_img);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        MessageDynamicPerfect finalMessageDynamicPerfect = dynamicContentEntity;
        // The label index falls back to 0 when decoding failed or objectType is at least 5. For
        // example, objectType 3 logs flagDescs[3].
        int index = finalMessageDynamicPerfect != null && finalMessageDynamicPerfect.getObjectType() < flagDescs.length ? finalMessageDynamicPerfect.getObjectType() : 0;
        mLlDynamic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In multi-select mode a tap only toggles this row's selection and refreshes the
                // row. It skips the analytics event and the click callback.
                if (isShowSelect()) {
                    msg.setSelect(!msg.isSelect());
                    mAdapter.notifyItemChanged(position);
                    return;
                }
                MobAgentUtils.addAgent(itemView.getContext(), "xqd_chat_systemmessage_clicklogo", new Pair<String, String>("logoname", flagDescs[index]));
                if (onItemClickListener != null) {
                    onItemClickListener.onMessageClick(itemView, position, msg);
                }
            }
        });
    }
}
