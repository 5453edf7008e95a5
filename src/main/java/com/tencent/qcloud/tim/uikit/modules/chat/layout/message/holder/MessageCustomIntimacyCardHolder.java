/*
 * Binds an intimacy-card custom message. It parses the message's JSON payload into a
 * FriendlyIntimacyCardBean, fills the text, HTML tip and button views, and hides each one whose
 * field is empty. The first bind of each message id on this holder records a show event with a
 * level label. Tapping the button records a click event and opens the intimacy screen for the
 * current C2C chat.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.modules.chat.C2CChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.message.MessageCustom;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.bean.ChatInfo;
import com.eltaria.bean.FriendlyIntimacyCardBean;
import com.eltaria.html.HtmlUtil;
import com.eltaria.util.FontUtil;

import java.util.HashSet;

public class MessageCustomIntimacyCardHolder extends MessageEmptyHolder {

    /**
     * Message ids this holder has already reported as shown. It lives per holder instance, so the
     * show event fires once per id for each holder that binds it.
     */
    HashSet<String> exposeSet = new HashSet<>();
    TextView contentTv;
    TextView tipTv;
    TextView btnTv;

    public MessageCustomIntimacyCardHolder(View itemView) {
        super(itemView);
        // Views are looked up here in the constructor, so initVariableViews stays empty.
        contentTv = rootView.findViewById(R.id.contentTv);
        tipTv = rootView.findViewById(R.id.tipTv);
        btnTv = rootView.findViewById(R.id.btnTv);
    }

    @Override
    public int getVariableLayout() {
        return R.layout.message_adapter_item_intimacy_card;
    }
    @Override
    public void initVariableViews() {
    }

    @Override
    public void layoutViews(MessageInfo msg, int position) {
        super.layoutViews(msg, position);
        String strMessageCustom = new String(msg.getTimMessage().getCustomElem().getData());
        try {
            // The text is cleared first, so a payload that fails to parse leaves the content view
            // empty.
            contentTv.setText("");
            contentTv.setTextSize(FontUtil.getFontSize(6));
            tipTv.setTextSize(FontUtil.getFontSize(6));
            MessageCustom custom = gson.fromJson(strMessageCustom, MessageCustom.class);
            FriendlyIntimacyCardBean bean = gson.fromJson(custom.content, FriendlyIntimacyCardBean.class);
            if (bean != null) {
                if (!exposeSet.contains(msg.getId())) {
                    exposeSet.add(msg.getId());
                    String level = "";
                    // Level 0 picks one of two fixed labels by whether the text contains the
                    // character 1; any other level gives the number plus a suffix, so level 3
                    // becomes "3级".
                    if (bean.level == 0) {
                        if (bean.text.contains("1")) {
                            level = "1颗心";
                        } else {
                            level = "2颗心";
                        }
                    } else {
                        level = bean.level + "级";
                    }
                    MobAgentUtils.addAgent(itemView.getContext(), "xqd_show_chat_Intimacy_levelcard", new Pair<String, String>("level", level));
                }

                tipTv.setVisibility(TextUtils.isEmpty(bean.tips) ? View.GONE : View.VISIBLE);
                if (!TextUtils.isEmpty(bean.button)) {
                    btnTv.setVisibility(View.VISIBLE);
                    btnTv.setText(bean.button);
                } else {
                    btnTv.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(bean.text)) {
                    contentTv.setVisibility(View.VISIBLE);
                    contentTv.setText(bean.text);
                } else {
                    contentTv.setVisibility(View.GONE);
                }
                // Tips are rendered as HTML; empty tips skip this, and the view was already hidden
                // above.
                if (!TextUtils.isEmpty(bean.tips)) {
                    tipTv.setText(HtmlUtil.fromHtml(bean.tips));
                }

                btnTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        C2CChatManagerKit chatManagerKit = C2CChatManagerKit.getInstance();
                        ChatInfo chatInfo = chatManagerKit.getCurrentChatInfo();
                        // Without a current chat the tap does nothing. Otherwise the chat's id and
                        // name go to the screen as toUid and nickname, along with the level.
                        if (chatInfo != null) {
                            MobAgentUtils.addAgent(itemView.getContext(), "xqd_click_chat_Intimacy_levelcard", new Pair<String, String>("level", bean.level + "级"));
                            ARouter.getInstance().build("/tim/CurrentIntimacyActivity")
                                    .withString("toUid", chatInfo.getId())
                                    .withString("nickname", chatInfo.getChatName())
                                    .withInt("level", bean.level)
                                    .navigation(itemView.getContext());
                        }
                    }
                });


            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
