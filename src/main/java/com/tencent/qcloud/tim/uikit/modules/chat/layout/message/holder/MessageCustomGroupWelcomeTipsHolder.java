/*
 * Renders a custom group-chat tip that greets a member who joined. The custom element's bytes are
 * parsed as JSON into an outer wrapper, and that wrapper's content string is parsed again into the
 * welcome-tips payload. layoutVariableViews builds the title through createSpan. createSpan joins
 * plain text, an optional bold city from createBoldSpan and a clickable @nickname from
 * createAtSpan. A welcome button is shown unless the tip is about the logged-in user.
 * initVariableViews must run before layoutVariableViews, because it binds both TextViews that the
 * layout step writes to.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bytedance.applog.tracker.Tracker;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.modules.message.MessageCustom;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageWelcomeTips;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * <pre>
 *   desc   : 自定义消息， 群聊加群消息（欢迎标签）
 *   class  : MessageCustomGroupWelcomeTipsHolder
 **/
public class MessageCustomGroupWelcomeTipsHolder extends MessageContentHolder {

    private TextView mTvTitle;
    private TextView mTvWelcome;

    public MessageCustomGroupWelcomeTipsHolder(View itemView) {
        super(itemView);
    }

    @Override
    public int getVariableLayout() {
        return R.layout.message_adapter_item_welcome_tips;
    }

    @Override
    public void initVariableViews() {
        mTvTitle = rootView.findViewById(R.id.tv_title);
        mTvWelcome = rootView.findViewById(R.id.tv_welcome);
        // Without this movement method, the ClickableSpan built in createAtSpan would never
        // receive taps on the title.
        mTvTitle.setMovementMethod(LinkMovementMethod.getInstance());

    }

    @Override
    public void layoutVariableViews(final MessageInfo msg, final int position) {
        // Removes the frame background so the tip is not drawn inside the usual message frame.
        msgContentFrame.setBackground(null);
        byte[] data = msg.getTimMessage().getCustomElem().getData();
        // The bytes are decoded with the platform default charset.
        String json = new String(data);

        // Any exception from parsing or binding is swallowed, so a bad payload leaves these views
        // as they were last bound.
        try {
            MessageCustom messageCustom = gson.fromJson(json, MessageCustom.class);
            MessageWelcomeTips tips = gson.fromJson(messageCustom.content, MessageWelcomeTips.class);
            mTvTitle.setText(createSpan(tips));

            // The tip's uid is compared with the IM SDK login user, so nobody is offered a button
            // to welcome themselves.
            mTvWelcome.setVisibility(TextUtils.equals(tips.getUid(), V2TIMManager.getInstance().getLoginUser()) ? View.GONE : View.VISIBLE);
            // Type 1 picks the repeat-welcome label here and the matching wording in createSpan;
            // every other type value gets the new-member form.
            String btnText = tips.getType() == 1 ? "再次欢迎" : "欢迎新人";
            mTvWelcome.setText(btnText);
            mTvWelcome.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Tracker.onClick(v);
                    // Both the analytics event, which records the button label, and the click
                    // callback fire only when a listener has been set.
                    if (onItemClickListener != null) {
                        MobAgentUtils.addAgent(itemView.getContext(), "xqd_island_chat_welcome", new Pair<>("welcome", btnText));
                        onItemClickListener.onMessageClick(v, position, msg);
                    }
                }
            });
            // Clears any click listener left on the frame by an earlier binding of this recycled
            // holder.
            msgContentFrame.setOnClickListener(null);
        }catch (Exception e) {
        }
    }

    private CharSequence createSpan(MessageWelcomeTips tips) {
        if (tips.getType() == 1) {
            SpannableStringBuilder style = new SpannableStringBuilder();
            // A null or empty city yields an empty string, so the "from <city>" fragment is
            // dropped entirely.
            CharSequence city = TextUtils.isEmpty(tips.getCity()) ? "" : new SpannableStringBuilder("来自").append(createBoldSpan(tips.getCity())).append("的");
            return style.append(city).append(createAtSpan(tips.getUid(), tips.getNickname())).append("很受欢迎啊！要不要发张照片或发段语音让大家再深度了解下~");
        } else {

            SpannableStringBuilder style = new SpannableStringBuilder();
            return style.append("欢迎")
                    .append(TextUtils.isEmpty(tips.getCity()) ? "" : new SpannableStringBuilder("来自").append(createBoldSpan(tips.getCity())).append("的"))
                    .append(createAtSpan(tips.getUid(), tips.getNickname()))
                    .append("入群，请做下自我介绍");
        }

    }

    private CharSequence createAtSpan(String uid, String nickname) {
        SpannableStringBuilder style = new SpannableStringBuilder();
        // String.format renders a null nickname as "@null".
        CharSequence text = String.format("@%s", nickname);
        style.append(text);
        style.setSpan(new ClickableSpan() {
                          @Override
                          public void onClick(@NonNull View widget) {
                              // This check uses the app's own stored uid, not the IM login user
                              // checked in layoutVariableViews. Tapping your own name opens the
                              // main activity at tab index 4; any other uid opens that user's
                              // profile.
                              if (TextUtils.equals(uid, UserConfig.getInstance().getUid())) {
                                  ARouter.getInstance().build("/app/MainActivity").withInt("jumpTab", 4).navigation(widget.getContext());
                              } else {
                                  ARouter.getInstance().build("/app/UserInfoMainActivity").withString("UID", uid).navigation(widget.getContext());
                              }
                          }
                      }
                , 0, style.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The colour covers the whole @nickname range, and its draw-state override also turns
        // underlining off.
        style.setSpan(new ForegroundColorSpan(Color.parseColor("#189BFF")) {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
                super.updateDrawState(ds);
            }
        }, 0, style.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return style;
    }


    /**
     * Callers pass a city only after checking it is non-empty, so name.length() is never reached
     * with null here. The bold typeface is set in updateDrawState alongside the colour.
     */
    private CharSequence createBoldSpan(String name) {
        SpannableStringBuilder style = new SpannableStringBuilder(name);
        style.setSpan(new ForegroundColorSpan(Color.parseColor("#4D4D4D")) {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
                ds.setTypeface(Typeface.DEFAULT_BOLD);
                super.updateDrawState(ds);
            }
        }, 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return style;
    }
}
