/*
 * Renders a text message that can mention users. The text color comes from the sender's bubble
 * settings, the body goes through FaceManager for emoji, and each mention becomes a tappable span
 * in a fixed color. Mentions come either from a list of users matched by display name, or from a
 * single user matched as "@" plus the user name. An optional answer flag image is placed in one
 * bottom corner of the bubble, with the padding widened on that side. While multi-select is
 * active, both mention taps and long presses on the text toggle selection.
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
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.component.face.FaceManager;
import com.tencent.qcloud.tim.uikit.modules.message.MessageCustom;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageAt;
import com.eltaria.base.common.sp.SpContants;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.util.log.LogUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageCustomAtHolder extends MessageContentHolder {

    private TextView msgBodyText;
    /**
     * Holds the pixels per dp, computed once in initVariableViews and multiplied by the dp
     * paddings below. At a density of 3 it is 3.0, so 20dp of padding becomes 60px.
     */
    private float dpValue;
    /**
     * The image is created in code and reused across binds, so it must be detached from any
     * earlier parent before it is added again.
     */
    private ImageView ivAnswer;


    /**
     * In selection mode a tap toggles selection and redraws this position. Otherwise a
     * show-user-card click with the user's uid is reported, but only for a group message with a
     * non-null user and a registered listener.
     */
    private ClickableSpan createClickableSpan(MessageInfo msg, int position, @Nullable MessageAt.User user) {
        return new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (isShowSelect()) {
                    msg.setSelect(!msg.isSelect());
                    mAdapter.notifyItemChanged(position);
                    return;
                }
                if (onItemClickListener != null && user != null && msg.isGroup()) {
                    onItemClickListener.onMessageTypeClick(position, "MESSAGE_CLICK_TYPE_SHOW_USER_CARD", user.getUid());
                }
            }
        };
    }

    /**
     * Works on the text already in textView, so it must run after the body text is set. A
     * non-empty atUsers list takes precedence, and the single user is then ignored. Each name gets
     * spans only at its first occurrence, so a name mentioned twice is highlighted once.
     */
    private void setAtSpan(MessageInfo msg, int position, TextView textView, @Nullable MessageAt.User user, List<MessageAt.User> atUsers) {
        CharSequence text = textView.getText();
        // With empty text there is nothing to match, so no spans are added.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (atUsers != null && atUsers.size() > 0) {
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            for (MessageAt.User atUser : atUsers) {
                TextUtils.equals(atUser.getUid(), UserConfig.getInstance().getUid());
                //可能是群备注，也可能是个人名称
                String s = atUser.getShowName();
                int length = s.length();
                // The search runs on the original text, not on the builder. Spans add no
                // characters, so the offsets stay valid for every user.
                int start = text.toString().indexOf(s);
                if (start >= 0) {
                    //添加点击@用户
                    ClickableSpan clickableSpan = createClickableSpan(msg, position, atUser);
                    int end = start + length;
                    style.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // This span colors the mention and turns off underlining on the paint it draws
                    // with.
                    style.setSpan(new ForegroundColorSpan(Color.parseColor("#FF7011")) {
                        @Override
                        public void updateDrawState(@NonNull TextPaint ds) {
                            ds.setUnderlineText(false);//取消下划线
                            super.updateDrawState(ds);
                        }
                    }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            // The text is replaced once after all mentions are marked, even when none of them
            // matched.
            textView.setText(style);
        } else if (user != null) {
            TextUtils.equals(user.getUid(), UserConfig.getInstance().getUid());
            // Single-user mode looks for "@" followed by the user name. For example, "@Ann" has
            // length 4, so a match at index 0 gets spans over 0 to 4; if there is no match, the
            // text is left unchanged.
            String s = String.format("@%s", user.getUserName());
            int length = s.length();
            int start = text.toString().indexOf(s);
            if (start >= 0) {
                SpannableStringBuilder style = new SpannableStringBuilder(text);
                //添加点击@用户
                ClickableSpan clickableSpan = createClickableSpan(msg, position, user);
                int end = start + length;
                style.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                style.setSpan(new ForegroundColorSpan(Color.parseColor("#FF7011")) {
                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        ds.setUnderlineText(false);//取消下划线
                        super.updateDrawState(ds);
                    }
                }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                textView.setText(style);
            }
        }
    }

    public MessageCustomAtHolder(View itemView) {
        super(itemView);
    }


    @Override
    public int getVariableLayout() {
        return R.layout.message_adapter_content_text;
    }

    @Override
    public void initVariableViews() {
        dpValue = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, itemView.getResources().getDisplayMetrics());
        msgBodyText = (TextView) rootView.findViewById(R.id.msg_body_tv);
        // LinkMovementMethod is what lets the ClickableSpans receive taps inside the text view.
        msgBodyText.setMovementMethod(LinkMovementMethod.getInstance());
        ivAnswer = new ImageView(rootView.getContext());
        ivAnswer.setImageResource(R.mipmap.icon_bonus_answer_flag);
    }

    @Override
    public void layoutVariableViews(MessageInfo msg, int position) {
        msgBodyText.setVisibility(View.VISIBLE);
        try {
            // A font size of 0 in properties means unset, so the layout's own size is kept.
            if (properties.getChatContextFontSize() != 0) {
                msgBodyText.setTextSize(properties.getChatContextFontSize());
            }
            // This is the fallback color when neither the stored setting nor properties supply
            // one.
            Integer cek = Color.parseColor("#4D4D4D");
            // Own messages take their color from the locally stored dress setting, used only if it
            // starts with '#'. Failing that they use the right-side color from properties, then
            // the fallback.
            if (msg.isSelf()) {
                String color = SpManager.getUserInstance().getString(SpContants.DRESS_BUBBLE_FONT_COLOR);
                if (!TextUtils.isEmpty(color) && color.startsWith("#")) {
                    msgBodyText.setTextColor(Color.parseColor(color));
                } else {
                    if (properties.getRightChatContentFontColor() != 0) {
                        msgBodyText.setTextColor(properties.getRightChatContentFontColor());
                    } else {
                        msgBodyText.setTextColor(cek);
                    }
                }
            } else {
                try {
                    // Incoming messages read bubble_font_color from the message's cloud custom
                    // data JSON. Unparsable data or a missing key throws JSONException, which
                    // leads to the left-side color from properties or the fallback.
                    JSONObject object = new JSONObject(msg.getTimMessage().getCloudCustomData());
                    String color = object.getString("bubble_font_color");
                    // A value that starts with '#' but is not a valid color makes parseColor throw
                    // IllegalArgumentException. Only the outer catch handles it, and that ends
                    // this bind early.
                    if (!TextUtils.isEmpty(color) && color.startsWith("#")) {
                        msgBodyText.setTextColor(Color.parseColor(color));
                    } else {
                        if (properties.getLeftChatContentFontColor() != 0) {
                            msgBodyText.setTextColor(properties.getLeftChatContentFontColor());
                        } else {
                            msgBodyText.setTextColor(cek);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (properties.getLeftChatContentFontColor() != 0) {
                        msgBodyText.setTextColor(properties.getLeftChatContentFontColor());
                    } else {
                        msgBodyText.setTextColor(cek);
                    }
                }
            }

            // The bytes are decoded with the default charset and then parsed twice: first the
            // wrapper, then its content string as a MessageAt.
            String trip = new String(msg.getTimMessage().getCustomElem().getData());

            MessageCustom messageCustom = gson.fromJson(trip, MessageCustom.class);
            MessageAt messageAt = gson.fromJson(messageCustom.content, MessageAt.class);
            LogUtil.d("messageAt content:"+messageCustom.content);
            // Without content, the view keeps its earlier text and no mentions are marked.
            if (messageAt != null && messageAt.getContent() != null) {
                // The emoji handler sets the text first, and setAtSpan reads that text back, so
                // this order is required.
                FaceManager.handlerEmojiText(msgBodyText, messageAt.getContent(), false);
                setAtSpan(msg, position, msgBodyText, messageAt.getUser(), messageAt.getAtUsers());
            }

            // Detaching first avoids the IllegalStateException that addView throws for a child
            // that already has a parent, which happens when the holder is rebound.
            if (ivAnswer.getParent() instanceof ViewGroup) {
                ((ViewGroup) ivAnswer.getParent()).removeView(ivAnswer);
            }

            // For an answer, own messages put the flag at bottom-start with 20dp of left padding,
            // and others put it at bottom-end with 20dp of right padding. Without an answer, the
            // padding resets to 12dp horizontal and 10dp vertical, clearing any earlier answer
            // layout.
            if (messageAt != null && messageAt.getIsAnswer() > 0) {
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                if (msg.isSelf()) {
                    msgBodyText.setPadding((int) (20 * dpValue), (int) (10 * dpValue), (int) (12 * dpValue), (int) (10 * dpValue));
                    lp.gravity = Gravity.BOTTOM | Gravity.START;
                } else {
                    msgBodyText.setPadding((int) (12 * dpValue), (int) (10 * dpValue), (int) (20 * dpValue), (int) (10 * dpValue));
                    lp.gravity = Gravity.BOTTOM | Gravity.END;
                }
                msgContentFrame.addView(ivAnswer, lp);
            } else {
                msgBodyText.setPadding((int) (12 * dpValue), (int) (10 * dpValue), (int) (12 * dpValue), (int) (10 * dpValue));
            }
            // Frame listeners are cleared, and the long press is attached to the text view
            // instead.
            msgContentFrame.setOnClickListener(null);
            msgContentFrame.setOnLongClickListener(null);
            if (onItemClickListener != null) {
                // In selection mode a long press toggles selection; otherwise it is forwarded to
                // onMessageLongClick. Both paths return true to consume the event.
                msgBodyText.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (isShowSelect()) {
                            msg.setSelect(!msg.isSelect());
                            mAdapter.notifyItemChanged(position);
                            return true;
                        }
                        onItemClickListener.onMessageLongClick(v, position, msg);
                        return true;
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean showBuble() {
        return true;
    }

}
