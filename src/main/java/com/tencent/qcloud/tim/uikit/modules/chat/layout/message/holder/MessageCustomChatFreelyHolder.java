/*
 * Renders a custom chat card that tells the sender their message was hidden from the other side.
 * layoutViews decodes the custom element bytes into a MessageCustom, then decodes its content
 * string into a ChatFreelyConfig. It writes a fixed three-part styled notice. When a config is
 * present, it also fills the button label and icon and wires a click that opens a dialog for the
 * current conversation.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.modules.chat.C2CChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.message.MessageCustom;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.utils.ChatFreelyDialogUtil;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.bean.ChatInfo;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.glide.GlideMediaUtil;

public class MessageCustomChatFreelyHolder extends MessageEmptyHolder{

    TextView contentTv;
    ViewGroup openChatFreelyCl;
    TextView openChatFreeTv;
    ImageView freelyTagIv;

    public MessageCustomChatFreelyHolder(View itemView) {
        super(itemView);
        // Views are looked up once in the constructor, so initVariableViews has nothing to do for
        // this holder.
        contentTv = rootView.findViewById(R.id.contentTv);
        openChatFreelyCl = rootView.findViewById(R.id.openChatFreelyCl);
        openChatFreeTv = rootView.findViewById(R.id.openChatFreeTv);
        freelyTagIv = rootView.findViewById(R.id.freelyTagIv);


    }

    @Override
    public int getVariableLayout() {
        return R.layout.message_adapter_item_chat_freely;
    }

    @Override
    public void initVariableViews() {

    }

    @Override
    public void layoutViews(final MessageInfo msg, final int position) {
        super.layoutViews(msg,position);
        // The bytes are decoded with the platform default charset, and this line sits outside the
        // try, so a message without a custom element throws before any catch can run.
        String data = new String(msg.getTimMessage().getCustomElem().getData());
        try {
            // The show event is logged before parsing, so it is recorded even when the payload
            // turns out to be malformed.
            MobAgentUtils.addAgent(itemView.getContext(),"xqd_show_chatfreely_card");
            // The text is cleared first because the three append calls below add to existing text;
            // otherwise a recycled holder would show the notice repeated.
            contentTv.setText("");
            MessageCustom messageCustom =  gson.fromJson(data,MessageCustom.class);
            // Gson returns null for a null content string, and the null check below handles that
            // only after the notice has been written.
            final ChatInfo.ChatFreelyConfig chatFreelyConfig = gson.fromJson(messageCustom.content, ChatInfo.ChatFreelyConfig.class);
            SpannableString spannableString = new SpannableString("您发出的信息涉及私密性，对方无法显示,");
            // The end index 19 is the exact length of the first string. If that text changes, the
            // index must follow, or setSpan throws and the catch skips the rest of the binding.
            spannableString.setSpan(new StyleSpan(android.graphics.Typeface.NORMAL), 0, 19,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new RelativeSizeSpan(1f), 0, 19, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF4D4D4D")), 0, 19, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            SpannableString highLightSpan = new SpannableString("“开通畅聊”");
            highLightSpan.setSpan(new StyleSpan(android.graphics.Typeface.NORMAL), 0, highLightSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            highLightSpan.setSpan(new RelativeSizeSpan(1f), 0, highLightSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            highLightSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#FF1E1E1E")), 0, highLightSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            SpannableString lastSpan = new SpannableString("可显示大部分信息");
            lastSpan.setSpan(new StyleSpan(android.graphics.Typeface.NORMAL), 0, lastSpan.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            lastSpan.setSpan(new RelativeSizeSpan(1f), 0, lastSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            lastSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#FF4D4D4D")), 0, lastSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Appending three separate spans keeps each segment's own color, so only the quoted
            // middle part is darker.
            contentTv.append(spannableString);
            contentTv.append(highLightSpan);
            contentTv.append(lastSpan);
            // Without a config the notice still shows, but the label, icon and click listener keep
            // whatever this holder set on its previous bind.
            if(chatFreelyConfig == null){
                return;
            }
            // An empty button name clears the label an earlier bind left.
            if(!TextUtils.isEmpty(chatFreelyConfig.buttonName)){
                openChatFreeTv.setText(chatFreelyConfig.buttonName);
            }else{
                openChatFreeTv.setText("");
            }
            GlideMediaUtil.loadIcon(itemView.getContext(), chatFreelyConfig.icon, freelyTagIv);
            openChatFreelyCl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobAgentUtils.addAgent(itemView.getContext(),"xqd_click_chatfreely_card");
                    // The conversation id comes from the chat manager's current chat, not from the
                    // message; with no chat open, the click only logs the event.
                    final ChatInfo currentChatInfo = C2CChatManagerKit.getInstance().getCurrentChatInfo();
                    if(currentChatInfo!=null){
                        ChatFreelyDialogUtil.openChatFreely(itemView.getContext(), currentChatInfo.getId(), chatFreelyConfig, new JsonConsumer<String>(itemView.getContext()) {
                            @Override
                            public void onSuccess(String result) throws Exception {
                            }
                        });
                    }
                }
            });

        } catch (Exception e) {
            // A failure part way through leaves the views with whatever had been set before the
            // exception.
            e.printStackTrace();
        }
    }
}
