/*
 * Binds a praise-card custom message. Each bind records a show event, split by group or one-to-one
 * chat, and then parses the JSON payload into a MessageKuaKuaBean to fill the name, praise text
 * and button. The button label depends on who sent the card and whether the current user's uid
 * matches the bean's uid. A button tap records an event chosen from that label and the chat type,
 * then forwards onMessageClick to the listener.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.bean.MessageKuaKuaBean;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.modules.message.MessageCustom;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.util.DensityUtil;
import com.eltaria.util.FontUtil;

public class MessageCustomKuaKuaHolder extends MessageContentHolder {

    ImageView imBgIv;
    TextView nameTv;
    TextView contentTv;
    TextView kuakuaBtn;


    /**
     * Scaled density of the display, read once in the constructor.
     */
    float scale;

    public MessageCustomKuaKuaHolder(View itemView) {
        super(itemView);
        scale = DensityUtil.getScaledDensity(itemView.getContext());
    }

    @Override
    public int getVariableLayout() {
        return R.layout.layout_message_adapter_item_kua_kua;
    }

    @Override
    public void initVariableViews() {
        nameTv = itemView.findViewById(R.id.nameTv);
        contentTv = itemView.findViewById(R.id.contentTv);
        kuakuaBtn = itemView.findViewById(R.id.kuakuaBtn);
        imBgIv = itemView.findViewById(R.id.imBgIv);

        // Registering even an empty click listener makes the frame clickable, so taps on it are
        // consumed here rather than passed on.
        itemView.findViewById(R.id.content_fl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    public void layoutVariableViews(final MessageInfo msg, final int position) {
        // The show event runs on every bind, so a card that is bound again records it again.
        if (msg.isGroup()) {
            MobAgentUtils.addAgent(itemView.getContext(), "xqd_show_praise_card");
        } else {
            MobAgentUtils.addAgent(itemView.getContext(), "xqd_show_chatwindow_praise_card");
        }

        msgContentFrame.setBackground(null);
        // Long presses on the frame are consumed and forwarded with this bind's position and
        // message.
        itemView.findViewById(R.id.content_fl).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onMessageLongClick(v, position, msg);
                }
                return true;
            }
        });


        String strMessageCustom = new String(msg.getTimMessage().getCustomElem().getData());
        try {
            MessageCustom custom = gson.fromJson(strMessageCustom, MessageCustom.class);
            final MessageKuaKuaBean kuaKuaBean = gson.fromJson(custom.content, MessageKuaKuaBean.class);

            // An empty praise string clears the previous text.
            if (!TextUtils.isEmpty(kuaKuaBean.praiseStr)) {
                contentTv.setText(kuaKuaBean.praiseStr);
            } else {
                contentTv.setText("");
            }

            nameTv.setTextSize(FontUtil.getFontSize(6));
            contentTv.setTextSize(FontUtil.getFontSize(1));

            if (msg.isGroup()) {
                // Group cards prefix the nickname with @.
                nameTv.setText("@" + kuaKuaBean.nickname);
            } else {
                nameTv.setText(kuaKuaBean.nickname);
            }

            // On its own messages the label depends only on group or one-to-one. On others'
            // messages, a current user whose uid equals bean.uid gets a separate label from
            // everyone else.
            if (msg.isSelf()) {
                kuakuaBtn.setText(msg.isGroup() ? "去夸夸别人" : "继续夸Ta");
            } else {
                if (UserConfig.getInstance().getUid().equals(kuaKuaBean.uid)) {
                    kuakuaBtn.setText("回谢Ta");
                } else {
                    kuakuaBtn.setText("我也去夸夸");
                }
            }

            kuakuaBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a listener nothing is recorded or forwarded. Otherwise the event
                    // name depends on whether the current label contains 打赏 and on the chat type,
                    // and then the tap goes to onMessageClick.
                    if (onItemClickListener != null) {
                        if (kuakuaBtn.getText().toString().contains("打赏")) {
                            if (msg.isGroup()) {
                                MobAgentUtils.addAgent(itemView.getContext(), "xqd_click_praise_card_reward", new Pair<String, String>("source", "群内卡片"));
                            } else {
                                MobAgentUtils.addAgent(itemView.getContext(), "xqd_click_chatwindow_praise_card_reward");
                            }
                        } else {
                            if (msg.isGroup()) {
                                MobAgentUtils.addAgent(itemView.getContext(), "xqd_click_praise_card_button");
                            } else {
                                MobAgentUtils.addAgent(itemView.getContext(), "xqd_click_chatwindow_praise_card_button");
                            }
                        }

                        onItemClickListener.onMessageClick(v, position, msg);
                    }
                }
            });
        } catch (Exception e) {
            // Parse failures are printed after the show event and the long-press wiring above have
            // already run.
            e.printStackTrace();
        }
    }
}
