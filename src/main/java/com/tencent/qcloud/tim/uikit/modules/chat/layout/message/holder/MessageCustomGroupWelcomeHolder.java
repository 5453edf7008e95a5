/*
 * Renders a group welcome message as a tappable @nickname followed by the welcome text.
 * initVariableViews enables link movement on the text view so the clickable span receives taps.
 * layoutVariableViews parses the custom JSON envelope and its content into a welcome bean, builds
 * the text with createAtSpan, picks a text colour from bubble settings, and moves long-press
 * handling to the text. Any exception during binding is swallowed.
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
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.message.MessageCustom;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageWelcome;
import com.eltaria.base.common.sp.SpContants;
import com.eltaria.base.common.sp.SpManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 欢迎消息，比如欢迎@XXX入群
 */
public class MessageCustomGroupWelcomeHolder extends MessageContentHolder {

    private TextView mTvContent;

    public MessageCustomGroupWelcomeHolder(View itemView) {
        super(itemView);
    }

    @Override
    public int getVariableLayout() {
        return R.layout.message_adapter_item_welcome;
    }

    @Override
    public void initVariableViews() {
        mTvContent = rootView.findViewById(R.id.tv_content);
        mTvContent.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void layoutVariableViews(final MessageInfo msg, final int position) {
        // A font size of 0 in the chat properties means no override, so the layout's own size is
        // kept.
        if (properties.getChatContextFontSize() != 0) {
            mTvContent.setTextSize(properties.getChatContextFontSize());
        }
        String data = new String(msg.getTimMessage().getCustomElem().getData());
        try {
            MessageCustom messageCustom = gson.fromJson(data, MessageCustom.class);
            MessageWelcome messageWelcome = gson.fromJson(messageCustom.content,MessageWelcome.class);
            mTvContent.setText(createAtSpan(messageWelcome,position,msg));
            mTvContent.append(" ");
            mTvContent.append(messageWelcome.getWelcomeMessage());
            int defaultColor = Color.parseColor("#4D4D4D");
            // Own messages take the stored bubble font colour if it starts with '#'. Failing that,
            // they use the right-side property colour if non-zero, and otherwise #4D4D4D. Messages
            // from others read bubble_font_color from the message's cloud custom data JSON, with
            // the left-side colour and the same default as fallbacks.
            if (msg.isSelf()) {
                String bubbleFontColor = SpManager.getUserInstance().getString(SpContants.DRESS_BUBBLE_FONT_COLOR);
                if (!TextUtils.isEmpty(bubbleFontColor) && bubbleFontColor.startsWith("#")) {
                    mTvContent.setTextColor(Color.parseColor(bubbleFontColor));
                } else if (properties.getRightChatContentFontColor() != 0) {
                    mTvContent.setTextColor(properties.getRightChatContentFontColor());
                } else {
                    mTvContent.setTextColor(defaultColor);
                }
            } else {
//对方消息
                try {
                    JSONObject cloudJson = new JSONObject(msg.getTimMessage().getCloudCustomData());
                    String bubbleFontColor = cloudJson.getString("bubble_font_color");
                    if (!TextUtils.isEmpty(bubbleFontColor) && bubbleFontColor.startsWith("#")) {
                        mTvContent.setTextColor(Color.parseColor(bubbleFontColor));
                    } else if (properties.getLeftChatContentFontColor() != 0) {
                        mTvContent.setTextColor(properties.getLeftChatContentFontColor());
                    } else {
                        mTvContent.setTextColor(defaultColor);
                    }

                } catch (JSONException e) {
                    // A missing key or unparseable cloud data throws JSONException, which skips
                    // the sender's colour and falls back to the left-side colour or the default.
                    e.printStackTrace();
                    if (properties.getLeftChatContentFontColor() != 0) {
                        mTvContent.setTextColor(properties.getLeftChatContentFontColor());
                    } else {
                        mTvContent.setTextColor(defaultColor);
                    }
                }


            }

            // Clearing the frame's listeners leaves the text view as the tap target, so the
            // nickname span and the long-press listener below handle input.
            msgContentFrame.setOnClickListener(null);
            msgContentFrame.setOnLongClickListener(null);
            if (onItemClickListener != null) {
                mTvContent.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // In multi-select mode, a long press toggles this message's selection and
                        // refreshes its row instead of being forwarded. Returning true consumes
                        // the event.
                        if (isShowSelect()) {
                            msg.setSelect(!msg.isSelect());
                            mAdapter.notifyItemChanged(position);
                        } else {
                            onItemClickListener.onMessageLongClick(v, position, msg);
                        }
                        return true;
                    }
                });
            }
        } catch (Exception e) {
        }
    }

    @Override
    public boolean showBuble() {
        return true;
    }

    private CharSequence createAtSpan(@NonNull MessageWelcome messageWelcome,final int position,final MessageInfo msgInfo) {
        final String nickName = messageWelcome.getNickname();
        SpannableStringBuilder spannableString = new SpannableStringBuilder(String.format("@%s", nickName));
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {

                if (isShowSelect()) {
                    msgInfo.setSelect(!msgInfo.isSelect());
                    mAdapter.notifyItemChanged(position);
                } else if (onItemClickListener != null) {
                    onItemClickListener.onMessageClick(widget, position, msgInfo);
                }

            }
        }, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(messageWelcome.getVipCard() == 1?"#FF7A00":"#7C63FB")) {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Clears the underline flag on the paint while this span applies its colour.
                ds.setUnderlineText(false);
                super.updateDrawState(ds);
            }
        }, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

}
